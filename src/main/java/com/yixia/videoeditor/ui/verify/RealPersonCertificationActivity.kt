/*
 * Runs a two-step real-name check: the server first verifies the ID number and name, then a face
 * scan confirms the person. onCreate installs the face SDK and reads its meta info, which both
 * server requests send along. onSubmitClick checks that both fields are filled, then calls
 * submitIdCard. A non-null string in that reply becomes the certify id for startFaceVerify, whose
 * callback sends the certification request. On success the cached user gets status 1, RESULT_CODE
 * goes back to the caller and the screen closes.
 */
package com.yixia.videoeditor.ui.verify

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.aliyunface.api.ZIMFacade
import com.aliyun.aliyunface.api.ZIMFacadeBuilder
import com.aliyun.aliyunface.api.ZIMResponse
import com.yixia.module.common.core.BaseActivity
import com.yixia.videoeditor.R
import network.HttpCallback
import network.HttpRequest
import api.CertifyParams
import api.VerifyParams
import account.AccountManager
import util.ToastUtils
import app.binding.ActivityRealPersonCertificationBinding

/**
 * Registered with ARouter under this path, so other screens can open it by route string instead of
 * by class.
 */
@Route(path = "/home/real/verify")
class RealPersonCertificationActivity : BaseActivity<ActivityRealPersonCertificationBinding>() {

    companion object {
        const val REQUEST_CODE = 2000
        const val RESULT_CODE = 1009
    }

    /**
     * Set once in onCreate and sent unchanged with both the ID check and the certification
     * request; it is null until onCreate has run.
     */
    private var metaInfo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZIMFacade.install(this)
        metaInfo = ZIMFacade.getMetaInfos(this)
    }

    override fun getLayoutId() = R.layout.activity_real_person_certification

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initListener() {
        binding?.widgetsTopBar?.getBackView()?.setOnClickListener { onBackClick(it) }
        binding?.editId?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }

        })

        binding?.editName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }

        })
        binding?.btnSubmit?.setOnClickListener { onSubmitClick(it) }
    }

    private fun updateSubmitState() {
        // Only changes the button's selected look, true when both fields hold at least one
        // character; taps still reach onSubmitClick, which repeats the empty checks.
        binding?.btnSubmit?.isSelected = !TextUtils.isEmpty(
            binding?.editId?.text?.toString() ?: "") && !TextUtils.isEmpty(
            binding?.editName?.text?.toString() ?: "")
    }

    /**
     * 提交人脸识别校验
     */
    private fun startFaceVerify(certifyId: String, idCard: String, realName: String) {
        // Starts the face scan with the server-issued certify id; the callback forwards every
        // response to submitCertification together with the same id, ID number and name.
        ZIMFacadeBuilder
            .create(this)
            .verify(certifyId, true) { response ->
                submitCertification(idCard, realName, certifyId, response)
            }
    }

    /**
     * 提交人脸识别认证结果到服务器
     */
    private fun submitCertification(
        idCard: String,
        realName: String,
        certifyId: String,
        response: ZIMResponse
    ): Boolean {
        // Carries the same ID number, name and meta info as the ID check, plus the certify id
        // taken from that check's reply.
        val certifyParams = CertifyParams()
        certifyParams.addParam("idCard", idCard)
        certifyParams.addParam("realName", realName)
        certifyParams.addParam("metaInfo", metaInfo)
        certifyParams.addParam("certifyId", certifyId)

        disposables.add(
            HttpRequest.send(
                certifyParams,
                object : HttpCallback<Any>() {
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        // Shows the server's message, or a generic failure text when the message
                        // is null or empty.
                        ToastUtils.show(
                            this@RealPersonCertificationActivity,
                            if (msg.isNullOrEmpty()) "认证失败" else msg
                        )
                    }

                    override fun onSuccess(t: Any?) {
                        super.onSuccess(t)
                        // 认证成功,保存实名状态
                        AccountManager.getInstance().user.realNameStatus = 1
                        // After the cached user is marked with status 1, the caller receives 1009
                        // and this screen closes.
                        setResult(RESULT_CODE)
                        finish()
                        ToastUtils.show(this@RealPersonCertificationActivity, "认证成功")
                    }
                }
            )
        )
        // Returns true as soon as the request is queued, before its outcome is known.
        return true
    }

    /**
     * 提交身份证校验数据
     */
    private fun submitIdCard(idCard: String, realName: String) {
        val verifyParams = VerifyParams()
        verifyParams.addParam("idCard", idCard)
        verifyParams.addParam("realName", realName)
        verifyParams.addParam("metaInfo", metaInfo)

        disposables.add(
            HttpRequest.send(
                verifyParams,
                object : HttpCallback<String?>() {
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        ToastUtils.show(
                            this@RealPersonCertificationActivity,
                            "姓名或者身份证号不正确"
                        )
                    }

                    override fun onSuccess(t: String?) {
                        super.onSuccess(t)
                        // A non-null reply is used as the certify id; a null reply gets the same
                        // error message as a failed request.
                        if (t != null) {
                            // 开启人脸识别
                            startFaceVerify(t, idCard, realName)
                            return
                        }
                        ToastUtils.show(
                            this@RealPersonCertificationActivity,
                            "姓名或者身份证号不正确"
                        )
                    }
                }
            )
        )
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onSubmitClick(v: View) {
        val idCard = binding?.editId?.text.toString()
        val realName = binding?.editName?.text.toString()
        // 提交人脸认证
        if (idCard.isEmpty()) {
            // The ID number is checked first, so the name is only checked once an ID has been
            // entered.
            ToastUtils.show(this, "身份证号码不能为空")
            return
        }
        if (realName.isEmpty()) {
            ToastUtils.show(this, "姓名不能为空")
            return
        }
        // 提交姓名、身份证、访问数据到服务校验数据
        submitIdCard(idCard, realName)
    }

}
