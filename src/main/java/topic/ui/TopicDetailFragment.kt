/*
 * Shows a topic's detail page. It reads the topic id and stid from its arguments in onCreate,
 * fetches the topic info, and fills a header on success or an error view on failure; clicking the
 * error view retries. A view pager is linked to a tab navigator, and choosing a tab moves the
 * pager. The binding exists only between onCreateView and onDestroyView, so every view access uses
 * safe calls.
 */
package topic.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.TopicFragmentBinding
import app.bootstrap.TopicInfoRequest
import app.channel.ChannelStateAdapter
import app.common.BaseFragment
import app.user.ui.HotLatestTabAdapter
import com.yixia.videoeditor.bean.TopicInfoBean
import net.lucode.hackware.magicindicator.ViewPagerHelper
import sharedialog.TopicUserFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import app.network.ApiClient
import app.network.RequestCallback

/**
 * 话题详情页
 */
class TopicDetailFragment : BaseFragment() {

    /**
     * Read from the "id" argument and sent as topicId as is, even when null.
     */
    private var topicId: String? = null
    /**
     * Sent with the request only when it is neither null nor empty.
     */
    private var stid: String? = null

    /**
     * Non-null only while the view exists; a response that arrives after onDestroyView updates
     * nothing.
     */
    private var viewBinding: TopicFragmentBinding? = null

    companion object {
        @JvmStatic
        fun newInstance(id: String?, stid: String?) : TopicDetailFragment {
            return TopicDetailFragment().apply {
                this.arguments = Bundle().apply {
                    putString("id", id)
                    putString("stid", stid)
                }
            }
        }
    }

    override fun getLayoutId(): Int = 0

    override fun initViews(view: View) {
        // 设置列表
        viewBinding?.viewPager?.setSaveEnabled(false)
        viewBinding?.viewPager?.adapter = ChannelStateAdapter(this, 0, topicId, stid)
        // 关联tab
        val commonNavigator = CommonNavigator(context)
        // HotLatestTabAdapter reports tab clicks to onTabClick, which turns the click into a page
        // change.
        commonNavigator.setAdapter(HotLatestTabAdapter(::onTabClick))
        commonNavigator.isAdjustMode = true
        viewBinding?.tabLayout?.setNavigator(commonNavigator)
        val binding = viewBinding
        // Keeps the tab indicator in step when the pager is swiped.
        ViewPagerHelper.bind(binding?.tabLayout, binding?.viewPager)
    }

    override fun initData() {
        loadTopicInfo()
    }

    override fun initListeners(view: View) {
        viewBinding?.widgetEmpty?.setOnClickListener(::onEmptyClick)
        viewBinding?.widgetHeader?.setShareOnClickListener(::onShareClick)
    }

    //---------------------------------------Method---------------------------------------//
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 话题id、stid
        arguments?.run {
            topicId = getString("id")
            stid = getString("stid")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = TopicFragmentBinding.inflate(inflater, container, false)
        return viewBinding?.rootView
    }

    override fun onDestroyView() {
        viewBinding = null
        super.onDestroyView()
    }

    private fun loadTopicInfo() {
        val request = TopicInfoRequest()
        request.addParam("topicId", topicId)
        if (!TextUtils.isEmpty(stid)) {
            request.addParam("stid", stid)
        }
        // The request is kept in disposables alongside the fragment's other work.
        disposables.add(ApiClient.execute(request, object : RequestCallback<TopicInfoBean> {

            override fun onBeforeResult(code: Int) {}

            override fun onSuccess(data: TopicInfoBean?) {
                // Stores the result, possibly null, under "topicInfo", where onShareClick passes
                // it on through arguments.
                arguments?.putSerializable("topicInfo", data)
                viewBinding?.widgetEmpty?.visibility = View.GONE
                viewBinding?.widgetHeader?.setTopicInfo(data)
                viewBinding?.widgetHeader?.visibility = View.VISIBLE
            }

            override fun onAfterResult(code: Int) {}

            override fun onFailure(errCode: Int, errMsg: String) {
                // Hides the header so only the error view shows; clicking the error view calls
                // loadTopicInfo again.
                viewBinding?.widgetHeader?.visibility = View.GONE
                viewBinding?.widgetEmpty?.showError(errCode, errMsg)
            }
        }))
    }

    //---------------------------------------Click Bindings---------------------------------------//
    private fun onEmptyClick(retry: View) {
        loadTopicInfo()
    }

    private fun onShareClick(share: View) {
        val fragment = TopicUserFragment()
        // Gives the share dialog this fragment's arguments, which hold id, stid and, once loaded,
        // topicInfo.
        fragment.arguments = arguments
        requireFragmentManager().beginTransaction().add(fragment,  "").commit()
    }

    /**
     * 切换列表页
     */
    private fun onTabClick(type: Int, view: View?, index: Int) {
        // The index is the tab position, which matches the pager page.
        viewBinding?.viewPager?.currentItem = index
    }
}
