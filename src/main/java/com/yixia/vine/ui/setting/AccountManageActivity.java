/*
 * Lists the saved accounts and lets the user switch to one, delete one, or add one through a Weibo
 * sign-in footer. onCreate loads the saved accounts into AccountAdaper. The title's right button
 * flips isChangeToDelete, and changeDeleteRadio then reveals each bound row's radio icon with an
 * animation. Every row that getView binds is recorded in viewHolderArrayList, which is the list
 * changeDeleteRadio walks. In delete mode, tapping a row's radio swaps it for a delete text whose
 * click removes that account. Outside delete mode, tapping a row makes that user current and
 * reopens the main tabs screen.
 */
package com.yixia.vine.ui.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.keep.AccessTokenKeeper;
import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.login.ui.LoginBaseActivity;
import com.yixia.vine.ui.view.CircleImageView;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AccountManageActivity extends LoginBaseActivity {

    private AccountAdaper accountAdaper;
    private ProgressDialog progressDialog;
    /**
     * True while the list is in delete mode. The title's right button toggles it, and a row tap
     * clears it.
     */
    private boolean isChangeToDelete;
    /**
     * Holders of bound rows, filled by getView. onCreate creates this list only when at least one
     * account is saved.
     */
    private ArrayList<AccountAdaper.ViewHolder> viewHolderArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manage_activity);

        titleLeft.setImageResource(R.drawable.back);
        titleLeft.setVisibility(View.VISIBLE);

        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManageActivity.this.onBackPressed();
            }
        });

        titleText.setText(R.string.manage_account_lable);

        titleRight.setImageResource(R.drawable.account_manage_icon);
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChangeToDelete = !isChangeToDelete;
                changeDeleteRadio();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progessbar_toast_opeateing));

        initTitlebar();

        // Footer inflated from a layout whose first child acts as the Weibo login button.
        LinearLayout linearLayout = (LinearLayout) View.inflate(this, R.layout.button_textview, null);
        // 使用新浪微博登录
        linearLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginForSina();
            }
        });
        ListView listView = (ListView) findViewById(R.id.list_view);
        ArrayList<POUser> pouserlist = Utils.getSaveAccount();
        if (pouserlist != null && pouserlist.size() > 0) {
            viewHolderArrayList = new ArrayList<AccountAdaper.ViewHolder>();
        }
        // The footer is added before setAdapter, so the ListView wraps the adapter with footer
        // support.
        listView.addFooterView(linearLayout);
        accountAdaper = new AccountAdaper(this, 0, pouserlist);
        listView.setAdapter(accountAdaper);
    }

    /**
     * On entering delete mode, sets isRemoveIcon on each holder so that its next bind plays the
     * radio's slide-out, then shows the radio with a slide-in. On leaving delete mode, rebinds the
     * rows through notifyDataSetChanged, and getView then hides the radios.
     */
    public void changeDeleteRadio() {

        if (viewHolderArrayList != null && viewHolderArrayList.size() > 0) {
            for (int i = 0; i < viewHolderArrayList.size(); i++) {
                AccountAdaper.ViewHolder holder = viewHolderArrayList.get(i);

                if (isChangeToDelete) {

                    holder.isRemoveIcon = true;
                    holder.radioImageView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
                    holder.radioImageView.setVisibility(View.VISIBLE);
                } else {
                    accountAdaper.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sums the measured heights of all rows plus one divider between each adjacent pair, then sets
     * that total as the list's fixed height. Example: three rows of 60 px with 2 px dividers give
     * 180 + 2 * 2 = 184. Returns without change if no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Rows are built without a parent, so each is measured unconstrained before its height
            // is read.
            View listItem = listAdapter.getView(i, null, null);
            listItem.measure(0, 0);

            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);

        listView.setLayoutParams(params);
    }

    private void initTitlebar() {

    }

    /**
     * Binds POUser entries to rows. Rows are recycled through convertView, so each holder carries
     * its own animation flags from one bind to the next.
     */
    public class AccountAdaper extends ArrayAdapter<POUser> {

        private Context context;

        public AccountAdaper(Context context, int textViewResourceId, List<POUser> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
        }

        /** Makes user the current account, with its own Weibo token in place of the stored one. */
        private void switchTo(POUser user) {
            // The old session is logged out before the user is installed as current.
            Utils.Logout(vineApplication);

            // The flags are set through getCurrentUser, so they land on the object just installed
            // as the current user.
            VineApplication.setCurrentUser(user);
            VineApplication.getCurrentUser().status = 200;
            VineApplication.getCurrentUser().isWeibo = true;

            // Stored Weibo token is cleared and replaced with the user's token and expiry.
            AccessTokenKeeper.clear(context);
            Oauth2AccessToken accessToken = new Oauth2AccessToken();
            accessToken.setToken(user.getWeiboToken());
            accessToken.setExpiresTime(user.weiboExpiresTime);

            AccessTokenKeeper.keepAccessToken(context, accessToken);
            Utils.saveUserInfo(context, user);
            Utils.putSaveAccount(context, user);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final POUser user = getItem(position);
            ViewHolder holder;

            // A new row gets a new holder stored in its tag. A recycled row reuses its existing
            // holder, including its isRemove flags.
            if (view == null) {
                view = View.inflate(context, R.layout.account_manage_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // A non-empty icon URL is loaded through mImageFetcher with head_small as the
            // placeholder. An empty URL shows head_small directly.
            if (StringUtils.isNotEmpty(user.icon)) {
                if (mImageFetcher != null) {

                    mImageFetcher.loadImage(user.icon, holder.headImageView, R.drawable.head_small);

                }
            } else {
                holder.headImageView.setImageResource(R.drawable.head_small);
            }
            // Added on every bind, including rebinds of a recycled row, so the same holder can
            // appear in the list more than once.
            viewHolderArrayList.add(holder);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // In delete mode, a row tap only leaves delete mode and rebinds the rows.
                    // Otherwise it switches to this user, opens the tabs screen with CLEAR_TOP and
                    // finishes this activity.
                    if (isChangeToDelete) {

                        isChangeToDelete = false;
                        accountAdaper.notifyDataSetChanged();
                    } else {
                        switchTo(user);

                        startActivity(new Intent(v.getContext(),
                                FragmentTabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();

                    }
                }

            });
            if (!isChangeToDelete) {
            }
            // isRemoveIcon is set by changeDeleteRadio. It makes this bind play the radio's
            // slide-out while moving the head and nick back; the radio is then hidden whether or
            // not the flag is set.
            if (holder.isRemoveIcon) {
                holder.radioImageView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_left_out));
                holder.headImageView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_to_left));
                holder.nick.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_to_left2));
            }
            holder.radioImageView.setVisibility(View.GONE);
            holder.headImageView.setVisibility(View.VISIBLE);
            holder.nick.setVisibility(View.VISIBLE);
            // Every row after the first gets the share_account_text colour.
            if (position > 0) {
                holder.nick.setTextColor(getResources()
                        .getColor(R.color.share_account_text));
            }
            // isRemoveText is set once the delete text has been shown. This bind plays the delete
            // text's slide-out a single time, then clears the flag.
            if (holder.isRemoveText) {

                holder.deleteTextView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_out));
                holder.isRemoveText = false;
            }
            holder.deleteTextView.setVisibility(View.GONE);
            holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    POUser mUser = null;
                    // When the first row is deleted and more remain, the account at index 1 is
                    // captured before removal so it can become current.
                    if (position == 0 && getCount() > 1) {
                        mUser = getItem(1);
                    }
                    Utils.removeAccount(v.getContext(), user);
                    remove(user);
                    // Removing the last account logs out and opens login. Removing the first of
                    // several switches to the captured account and closes this screen. Removing
                    // any other row only drops it from the list.
                    if (getCount() == 0) {
                        vineApplication.logout();
                        Utils.startLoginActivity(v.getContext());
                        finish();
                    } else if (position == 0 && mUser != null) {
                        switchTo(mUser);
                        finish();
                    }

                }
            });

            final ViewHolder holder2 = holder;
            holder.radioImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Acts only in delete mode. It hides this row's radio, slides the head and
                    // nick, and reveals the delete text. It then flips the flags so the next bind
                    // animates the delete text away rather than the radio.
                    if (isChangeToDelete) {
                        v.setAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.push_left_out));
                        v.setVisibility(View.GONE);
                        holder2.headImageView.setAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.move_to_left));
                        holder2.headImageView.setVisibility(View.VISIBLE);
                        holder2.nick.setAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.move_to_left2));
                        holder2.nick.setVisibility(View.VISIBLE);
                        holder2.deleteTextView.setAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.push_right_in));
                        holder2.deleteTextView.setVisibility(View.VISIBLE);

                        holder2.isRemoveText = true;
                        holder2.isRemoveIcon = false;
                    }
                }
            });

            holder.nick.setText(user.nickname);
           

            return view;
        }

        private class ViewHolder {

            public View radioImageView;
            public TextView nick, deleteTextView;
            public CircleImageView headImageView;

            public boolean isRemoveText;
            public boolean isRemoveIcon;

            public ViewHolder(View view) {
                radioImageView = view.findViewById(R.id.radio_first);
                nick = (TextView) view.findViewById(R.id.main_text);
                deleteTextView = (TextView) view.findViewById(R.id.delete_account);
                headImageView = ((CircleImageView) view.findViewById(R.id.head_imageview));

            }
        }
    }

    @Override
    protected void onCallbackResult(POUser user) {
    }

    /** The base's own sign-ins are not started here; accounts come through loginForSina. */
    @Override
    protected void onUserUpdated(com.yixia.videoeditor.po.POUser user) {
    }

}
