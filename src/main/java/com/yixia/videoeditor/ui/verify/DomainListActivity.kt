/*
 * Shows server-provided DomainBean entries and opens DomainVerifyActivity for the one the user
 * taps. initView builds the adapter and attaches it to the RecyclerView. initData fills the
 * adapter from the request. initListener routes taps to onDomainItemClick, which marks the tapped
 * row selected and starts verification with request code 700.
 */
package com.yixia.videoeditor.ui.verify

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.yixia.module.common.core.BaseActivity
import com.yixia.videoeditor.R
import com.yixia.videoeditor.bean.DomainBean
import network.HttpCallback
import network.HttpRequest
import api.DomainListRequest
import app.domain.DomainListAdapter
import app.binding.DomainListBinding

class DomainListActivity : BaseActivity<DomainListBinding>() {

    private var adapter: DomainListAdapter? = null

    override fun getLayoutId() = R.layout.activity_domain_list

    override fun initView() {
        adapter = DomainListAdapter()
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        binding?.recyclerView?.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so result 800 from any activity started here closes
        // this list too.
        if (resultCode == 800) {
            finish()
        }
    }

    private fun onDomainItemClick(position: Int, itemView: View?, viewType: Int) {
        // 跳转到线路验证页面
        val size = adapter?.itemCount
        if (size != null && size > 0) {
            // Resets every row so only the tapped one stays selected: tapping position 2 of 4 sets
            // index 2 true and 0, 1 and 3 false.
            for (index in 0 until size) {
                val bean = adapter?.getItem(index) as DomainBean?
                bean?.isSelected = index == position
            }
            adapter?.notifyDataSetChanged()
        }
        val bean = (adapter?.getItem(position) as DomainBean?)
        val domain = bean?.domain
        // A null or empty domain closes the list instead of opening verification, after the
        // selection has already been updated.
        if (domain == null || domain.isEmpty()) {
            finish()
            return
        }
        val intent = Intent(this, DomainVerifyActivity::class.java)
        intent.putExtra("domainBean", bean)
        startActivityForResult(intent, 700)
    }

    override fun initData() {
        // 域名列表
        disposables.add(
            HttpRequest.send(
                DomainListRequest(),
                object : HttpCallback<List<DomainBean>>() {
                    override fun onSuccess(t: List<DomainBean>?) {
                        super.onSuccess(t)
                        // A null or empty reply leaves the currently shown list untouched; only a
                        // non-empty one replaces it.
                        if (t != null && t.isNotEmpty()) {
                            adapter?.clear()
                            adapter?.addAll(t)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }))
    }

    override fun initListener() {
        // The adapter comes from initView; if it is still null here, no click listener is
        // attached.
        adapter?.setOnItemClickListener(binding?.recyclerView) { viewType, itemView, position ->
            onDomainItemClick(position, itemView, viewType)
        }
    }

}
