package com.yixia.videoeditor.ui.verify

import android.content.Intent
import com.yixia.module.common.core.BaseActivity
import com.yixia.videoeditor.R
import com.yixia.videoeditor.bean.DomainBean
import app.binding.DomainVerifyBinding

/**
 * Verifies the line picked in [DomainListActivity] (its "domainBean" extra): shows the chosen line,
 * opens the real-name check from its row, and on submit answers 800, which closes the list too.
 */
class DomainVerifyActivity : BaseActivity<DomainVerifyBinding>() {

    companion object {
        const val RESULT_VERIFIED = 800
    }

    private var domainBean: DomainBean? = null

    override fun getLayoutId() = R.layout.activity_domain_verify

    override fun initView() {
        domainBean = intent.getSerializableExtra("domainBean") as DomainBean?
        binding?.selectDomainWidget?.setContent(domainBean?.name)
    }

    override fun initData() {
    }

    override fun initListener() {
        binding?.topNavigation?.getBackView()?.setOnClickListener { finish() }
        binding?.verifyRealPersonWidget?.setOnClickListener {
            startActivityForResult(Intent(this, RealPersonCertificationActivity::class.java),
                RealPersonCertificationActivity.REQUEST_CODE)
        }
        binding?.submitButton?.setOnClickListener {
            setResult(RESULT_VERIFIED, Intent().putExtra("domainBean", domainBean))
            finish()
        }
    }
}
