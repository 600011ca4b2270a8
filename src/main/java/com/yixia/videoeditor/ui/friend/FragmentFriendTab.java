/*
 * Hosts a three-page friends screen on top of FragmentTabs, which pages through the fragments
 * built by createFragment and ties each one to a radio button listed in getTabIds. onViewCreated
 * sets up the title bar, where the right text opens the invite dialog and the left item goes back.
 * It also styles the radio group's underline, jumps to the second page when the "isFrom" argument
 * is 1, and opens the search screen from the search bar. showInviteDialog reuses one lazily built
 * InviteDialog and gives it a listener that picks a share route from the tapped view's id.
 * onDetach clears the support Fragment's private child manager by reflection.
 */
package com.yixia.videoeditor.ui.friend;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.ui.base.fragment.FragmentTabs;
import com.yixia.videoeditor.ui.find.search.ui.SearchFindActivity;
import com.yixia.videoeditor.ui.helper.ClickStats;
import com.yixia.videoeditor.ui.view.PagerTabNestRadioGroup;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.utils.ScreenUtils;

import java.lang.reflect.Field;

@Deprecated
public class FragmentFriendTab extends FragmentTabs {

    /**
     * Built on the first showInviteDialog call and kept for the fragment's lifetime, so later taps
     * reuse the same dialog while its listener is replaced on each show.
     */
    private InviteDialog inviteDialog;
    /**
     * Read from the "isFrom" argument. A value of 1 opens the pager on page 1 (contact friends in
     * createFragment); 0, the default, leaves the page choice to the base class.
     */
    private int fromSource = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragmentfriend, container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText.setText(R.string.menu_friend);
        // getArguments() is null when the fragment was created without a bundle, and fromSource
        // then stays 0.
        if (getArguments() != null) {
            fromSource = getArguments().getInt("isFrom", 0);
        }

        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(R.string.invite_friend);
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                showInviteDialog();
            }
        });
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                goBack();
            }
        });

        ((PagerTabNestRadioGroup)radioGroup).setLineColor(getResources().getColor(R.color.yellow));
        ((PagerTabNestRadioGroup)radioGroup).setPaddingBottom(0);
        ((PagerTabNestRadioGroup)radioGroup).setLineWidth(ScreenUtils.getScreenWidth(getActivity())/2);

        // Runs after the indicator width is set to half the screen, so switching pages here
        // already uses the styled radio group; viewPager comes from the base class and may be
        // null.
        if (viewPager != null && fromSource == 1) {
            viewPager.setCurrentItem(1);
        }
        ((PagerTabNestRadioGroup)radioGroup).setOnPageChangeListener(pageChangeListener);

        // The search bar is part of this fragment's own layout; search_type 0 is passed to
        // SearchFindActivity unchanged.
        LinearLayout searchView = (LinearLayout) view.findViewById(R.id.search_view);
        TextView searchTextView = (TextView) searchView.findViewById(R.id.search_textview);
        searchTextView.setText(R.string.labe_search_miaopaiuser);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent(getActivity(), SearchFindActivity.class);
                intent.putExtra("search_type",0);
                startActivity(intent);
            }
        });
    }

    /**
     * Positions 0 to 2 match getTabCount and getTabIds; any other index falls back to the
     * recommend tab.
     */
    @Override
    protected Fragment createFragment(int position) {

        switch (position) {
            case 0:
                return new FragmentFriendRecommend();
            case 1:
                return new FragmentContactFriend();
            case 2:
                return new FragmentNewSinaFriend();
            default:
                return new FragmentFriendRecommend();
       }
    }

    /**
     * Assumes the radio group's direct children are RadioButtons in page order; a child of any
     * other type at that index would make the cast throw ClassCastException.
     */
    @Override
    protected void onTabSelected(int position) {
        ((RadioButton)radioGroup.getChildAt(position)).setChecked(true);
    }

    /**
     * Must stay equal to the length of getTabIds and to the cases in createFragment.
     */
    @Override
    protected int getTabCount() {
        return 3;
    }

    /**
     * Clicks from the view with id titleRightTextView are consumed with no action here, while
     * every other id is handed to FragmentTabs.onClick.
     */
    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.titleRightTextView:
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /* 邀请朋友*/
    public void showInviteDialog() {

        if (inviteDialog == null) {
            inviteDialog = new InviteDialog(getActivity(), R.style.ListDialog);
        }
        inviteDialog.setCanceledOnTouchOutside(true);
        // The listener is set again on every call, and each click builds a new FeedUtils. Every
        // branch first records a ClickStats tag, then passes the current user's nickname, so
        // VideoApplication.getUser() must be non-null when a target is tapped.
        inviteDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                FeedUtils util = new FeedUtils(getActivity());
                switch (v.getId()) {
                    case R.id.qq_zone:// QQ空间
                        ClickStats.trackInvite(getActivity(), "qq_zone");
                        util.doShareToQzone(VideoApplication.getUser().nickname, getString(R.string.invite_text3), getString(R.string.miaopai_web_url), null, "");
                        break;
                    case R.id.qq:// QQ
                        ClickStats.trackInvite(getActivity(), "qq");
                        util.inviteToQQ(VideoApplication.getUser().nickname, getString(R.string.invite_text4), getString(R.string.miaopai_web_url));
                        break;
                    case R.id.sina_weibo:// 新浪微博
                        ClickStats.trackInvite(getActivity(), "weibo");
                        util.sendWeiboMessage(getActivity(), VideoApplication.getUser().nickname, getString(R.string.invite_text3), getString(R.string.miaopai_web_url));
                        break;
                    case R.id.weixin:// 微信
                        ClickStats.trackInvite(getActivity(), "weixin");
                        // The two cases differ only in text resource and the final flag:
                        // invite_text4 with false here, invite_text3 with true for the next case.
                        util.sendWXForShareMiaopai(VideoApplication.getUser().nickname, getString(R.string.invite_text4), "", getString(R.string.miaopai_web_url), false);
                        break;
                    case R.id.weixin_friends: // 微信朋友圈
                        ClickStats.trackInvite(getActivity(), "weixin_friends");
                        util.sendWXForShareMiaopai(VideoApplication.getUser().nickname, getString(R.string.invite_text3), "", getString(R.string.miaopai_web_url), true);
                        break;
                    case R.id.phone:// 短信邀请通讯录好友
                        ClickStats.trackInvite(getActivity(), "phone_friends");
                        try {
                            // An "smsto:" URI with no number leaves the recipient for the user to
                            // pick. The body is the invite text followed directly by the URL with
                            // no separator, and any exception (for example, no activity handling
                            // ACTION_SENDTO) is swallowed.
                            Uri smsToUri = Uri.parse("smsto:");
                            Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                            mIntent
                                    .putExtra(
                                            "sms_body",
                                            getString(R.string.invite_text3)
                                                    + getString(R.string.miaopai_web_url));
                            startActivity(mIntent);
                        } catch (Exception e) {

                        }
                        break;
                    default:
                        break;
                }
            }
        });

        if (inviteDialog != null) {
            // showAtGravity does not use the title argument; the dialog is simply shown pinned to
            // the bottom of the window.
            inviteDialog.showAtGravity("test", Gravity.BOTTOM);
        }
   }

    @Override
    protected int[] getTabIds() {
        // Index i here pairs with createFragment(i), and the array length must equal
        // getTabCount().
        return new int[]{R.id.radio_button0, R.id.radio_button1, R.id.radio_button2};
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 清除子 FragmentManager，避免 detach 后再次 attach 时出错
        try {
            // Nulls Fragment's private mChildFragmentManager so a later attach gets a fresh child
            // manager. If the support library has no such field, the NoSuchFieldException is
            // logged and detach still completes.
            Field declaredField = Fragment.class.getDeclaredField("mChildFragmentManager");
            declaredField.setAccessible(true);
            declaredField.set(this, null);
        } catch (NoSuchFieldException e) {
            Logger.error(e);
        } catch (IllegalAccessException e) {
            Logger.error(e);
        }
    }

    /**
     * Full-width share-target dialog: each target button comes back to onClick, which tags the
     * view, forwards it to the outer listener and then dismisses.
     */
    public static class InviteDialog extends Dialog implements View.OnClickListener {

        private Context context;

        private View.OnClickListener listener;

        private String tagText;

        /**
         * Copied onto the clicked view before forwarding: tagObject when non-null, otherwise
         * tagText.
         */
        private Object tagObject;

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public InviteDialog(Context context, int theme) {

            super(context, theme);

            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.invatefriends);
            // Called after setContentView so the window layout is applied once content exists:
            // full width, height wrapping the content.
            setFullWidth();

            // Seven ids are routed to this dialog's onClick, so their order here does not matter.
            findViewById(R.id.sina_weibo).setOnClickListener(this);
            findViewById(R.id.weixin).setOnClickListener(this);
            findViewById(R.id.qq).setOnClickListener(this);
            findViewById(R.id.phone).setOnClickListener(this);
            findViewById(R.id.weixin_friends).setOnClickListener(this);
            findViewById(R.id.qq_zone).setOnClickListener(this);
            findViewById(R.id.cancel_button).setOnClickListener(this);
            setCanceledOnTouchOutside(true);
        }

        public void setGravityAndShow(int gravity){

            Window window = getWindow();
            // Gravity is set on the window before show() so the first display is already placed
            // correctly.
            window.setGravity(gravity);

            show();
        }
        public void showAtGravity(String title,int gravity){
            setGravityAndShow(gravity);
        }


        public void setFullWidth(){
            // 设置布局大小
            Window window = getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {

                case R.id.btn_cancel:
                    dismiss();
                    break;
                // dismiss() runs even when no listener is set, so any tap that reaches this branch
                // closes the dialog.
                default: {
                    if (listener != null) {
                        if (tagObject == null) {
                            v.setTag(tagText);
                        } else {
                            v.setTag(tagObject);
                        }
                        listener.onClick(v);
                    }
                    dismiss();
                }break;
            }

        }
    }
}
