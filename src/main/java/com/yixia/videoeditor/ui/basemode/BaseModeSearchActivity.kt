/*
 * Hosts BaseModeFragment under a search bar and passes each IME search action to it as a keyword;
 * the back icon finishes the activity. initData must create the fragment before any search action,
 * because the lateinit field is read inside the editor listener.
 */
package com.yixia.videoeditor.ui.basemode

import android.view.inputmethod.EditorInfo
import app.binding.BaseModeSearchBinding
import com.yixia.module.common.core.BaseActivity
import com.yixia.videoeditor.R

class BaseModeSearchActivity : BaseActivity<BaseModeSearchBinding>() {

    private lateinit var fragment: BaseModeFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_base_mode_search
    }

    override fun initView() {
    }

    override fun initData() {
        fragment = BaseModeFragment()

        supportFragmentManager.apply {
            beginTransaction().add(
                    R.id.layout_container,
                    fragment,
                    "")
                .commit()
        }
    }

    override fun initListener() {
        binding?.apply {
            // Only IME_ACTION_SEARCH starts a search. The text is trimmed, so input that is only
            // whitespace reaches fragment.search as an empty string. Returning false leaves the
            // action unconsumed, so the editor's default handling still runs.
            titleSearchInputEt.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keyword = this@BaseModeSearchActivity.binding?.titleSearchInputEt?.text.toString().trim()
                    fragment.search(keyword)
                }
                false
            }
            titleBackImg.setOnClickListener { finish() }
        }
    }

}
