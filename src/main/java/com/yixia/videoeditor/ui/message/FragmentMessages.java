/*
 * Shows a pull-to-refresh list of POMessage rows of several types (comment, atme, forward, follow,
 * like, donate, activity, msg), and getView picks the nickname, avatar, summary and picture for
 * each type. Loading and paging come from FragmentPagePull, while onPreLoad and onDataLoaded here
 * only swap visibility between the loading view and the list. A refresh starts after view creation
 * when the user is logged in, whenever the page becomes visible while attached, and on a
 * login_success notification. Row taps go through onItemClicked, which routes by type and action
 * to a user page, the video page, another tab or a comment dialog. Avatar taps go through onClick,
 * which reads the row position back from the view's tag.
 */
package com.yixia.videoeditor.ui.message;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.CommentApi;
import model.PageResult;
import model.ApiResult;
import com.yixia.videoeditor.model.ItemList;
import com.yixia.videoeditor.po.POMessage;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.find.FindRecommendFolllowActivity;
import com.yixia.videoeditor.ui.home.HomeViewUtils;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.videoeditor.message.ui.MessageActivity;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.text.ContentFormatter;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.TimeUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 与我相关消息首页
 */
@Deprecated
public class FragmentMessages extends FragmentPagePull<POMessage> implements View.OnClickListener
{

	private PageResult<POMessage> adapter = null;

	/**
	 * Filled from a string resource in onViewCreated, so it stays null until the view has been
	 * created.
	 */
	private String emptyText;

	/**
	 * Replaced with a new empty list on every onViewCreated; rows are read through getItem and
	 * items from the base class, not from this list.
	 */
	ItemList<POMessage> messageList = null;

	/** Told each time the page becomes visible; nothing in the tree sets it. */
	PageListener pageListener;

	/**
	 * Callback invoked from setUserVisibleHint after refresh has been started, and only while the
	 * fragment is attached.
	 */
	interface PageListener
	{
		void onPageVisible();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_message_message, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Created after the base setup, so each recreated view starts with an empty list.
		messageList = new ItemList<POMessage>();

		emptyText = getString(R.string.maybe_know_load_failed);

		// Logged-out users get no initial load; loading waits for a login_success update or for
		// the page becoming visible.
		if (VideoApplication.isLoggedIn())
		{
			refresh();
		}

	}

	private LocalBroadcastManager localBroadcastManager;
	private BroadcastReceiver receiver;

	@Override
	public void onDestroyView()
	{
		// The unregister call runs only when both the manager and the receiver are set, and it
		// runs before super so it happens while the view still exists.
		if (localBroadcastManager != null && receiver != null)
		{
			localBroadcastManager.unregisterReceiver(receiver);
		}
		super.onDestroyView();
	}

	@Override
	protected void onPreLoad()
	{
		super.onPreLoad();
		// The loading view replaces the list only on the first load or while the empty view is
		// showing; later refreshes keep the current list on screen. isFirstLoad, emptyView,
		// loadingView and listView come from the base class.
		if (isFirstLoad || (emptyView != null && emptyView.isShown()))
		{
			loadingView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDataLoaded(List<POMessage> data, String info)
	{
		super.onDataLoaded(data, info);

		// Results can arrive after the fragment has been detached, and isAdded keeps the view
		// updates from running then.
		if (isAdded())
		{
			loadingView.setVisibility(View.GONE);

			// A null list, an empty list or any non-empty info string hides the list; for example,
			// three items arriving with a non-empty info still leave the list hidden.
			if (data == null || data.size() == 0 || StringUtils.isNotEmpty(info))
			{
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);

			} else
			{
				listView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}

		}

	}

	// 监听登录状态
	@Override
	public void update(Observable observable, Object data)
	{
		super.update(observable, data);
		// Observer callback: data is matched with equals against two literal strings, and any
		// other value is ignored.
		if (data != null)
		{
			if (data.equals("login_success"))
			{
				// Before reloading after login, the first item's createTime is zeroed and paging
				// is reset to page 1 as the first page, so the next load starts from the top; this
				// step is skipped when there are no items.
				if (items != null && items.size() > 0)
				{
					items.get(0).createTime = 0;
					firstPage = true;
					pageIndex = 1;
				}
				refresh();
			} else if (data.equals("logout_succss"))
			{
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		// Records the click event before the view id is dispatched.
		NBSEventTrace.onClickEvent(view);
		switch (view.getId())
		{

			case R.id.icon:

				// Without a network connection an error toast is shown and no page is opened.
				if (!NetworkUtils.isNetworkAvailable(getActivity()))
				{
					ToastUtils2.showNetworkError();
					return;
				}
				// The avatar tag holds the row position set in getView; parseInt falls back to -1
				// when the tag does not parse, and that -1 is passed straight to getItem.
				POMessage message = getItem(DensityUtils.parseInt(view.getTag().toString(), -1));
				openMessageTarget(message);
				break;

			default:
				break;
		}
	}

	protected boolean isMyChannel(POMessage channel)
	{
		// True only when the message's channel suid is non-empty and equal to the current user's
		// suid.
		return channel != null && !StringUtils.isEmpty(channel.channel.suid) && channel.channel.suid.equals(VideoApplication.getSuid());
	}

	private void openMessageTarget(POMessage message)
	{
		// message.type is read before any null check, so callers must pass a non-null message.
		String type = message.type;
		// Comment rows open the sender's page through openUserPage. Other known types build a
		// MyPage intent carrying nick and suid from either the mentioned user or the sender, and
		// unknown types return without starting anything.
		if ("comment".equals(type))
		{
			if (message != null && message.fromUser != null && StringUtils.isNotEmpty(message.fromUser.suid) && message.fromUser != null)
			{
				openUserPage(message.fromUser);
			}

		} else
		{
			// The intent is built before the type is checked and is still started when the chosen
			// user is null, in which case it carries no nick or suid extras.
			Intent intent = new Intent(getActivity(), MyPage.class);
			if ("atme".equals(type))
			{
				if (message.user != null)
				{
					intent.putExtra("nick", message.user.nickname);
					intent.putExtra("suid", message.user.suid);
				}
			} else if ("forward".equals(type) || "follow".equals(type) || "like".equals(type))
			{
				if (message.fromUser != null)
				{
					intent.putExtra("nick", message.fromUser.nickname);
					intent.putExtra("suid", message.fromUser.suid);
				}
			} else if ("msg".equals(type))
			{
				// Warning messages whose action is sys add no extras; other warnings and all
				// non-warning msg rows take nick and suid from message.user.
				if (message.isWarn())
				{
					if (!StringUtils.equals("sys", message.action))
					{
						if (message.user != null)
						{
							intent.putExtra("nick", message.user.nickname);
							intent.putExtra("suid", message.user.suid);
						}
					}

				} else
				{
					if (message.user != null)
					{
						intent.putExtra("nick", message.user.nickname);
						intent.putExtra("suid", message.user.suid);
					}
				}
			} else
			{
				return;
			}
			startActivity(intent);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The usual convertView reuse applies: a holder is created once per inflated row and
		// cached in the row's tag.
		POMessage message = getItem(position);

		ViewHolder holder;

		if (convertView == null)
		{
			// Inflated with a null parent, so the list does not apply the layout params declared
			// on the root element.
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_message, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The row position is stored on the summary here and on the avatar at the end of the
		// method; onClick reads it back from the avatar tag.
		holder.summary.setTag(position);

		// The fragment handles every avatar tap and dispatches on the view id R.id.icon.
		holder.avatar.setOnClickListener(this);

		if (message != null)
		{
			holder.updateTime.setText(TimeUtils.formatTime(message.createTime, getActivity()));
			String type = message.type;

			// A recycled row may still carry visibility from another type, so these optional views
			// are reset before the type branch shows the ones it needs.
			holder.bigIcon.setVisibility(View.GONE);
			holder.sinaVIcon.setVisibility(View.GONE);
			holder.arrowRight.setVisibility(View.VISIBLE);
			holder.picture.setVisibility(View.GONE);

			holder.pauseIcon.setVisibility(View.GONE);
			holder.newMessageTips.setVisibility(View.GONE);
			holder.warnIcon.setVisibility(View.GONE);

			if ("comment".equals(type))
			{
				// 评论的内容
				holder.arrowRight.setVisibility(View.GONE);
				// For one fixed sender suid the row shows weiboNick instead of the sender's
				// nickname.
				if (message.fromUser != null && StringUtils.isNotEmpty(message.fromUser.suid) && "z0OkUePa49LqXiPO".equals(message.fromUser.suid))
				{
					holder.nickname.setText(message.weiboNick);
				} else if (message.fromUser != null)
				{
					holder.nickname.setText(message.fromUser.nickname);
				}
				// The nickname just set is used to strip a leading "@nickname :" prefix before
				// formatting; for example, content "@Ann :nice" with nickname Ann becomes "nice".
				holder.summary.setText(ContentFormatter.format(getActivity(), stripMentionPrefix(message.content, holder.nickname.getText().toString())));

				HomeViewUtils.setupLinks(getActivity(), holder.summary, position, convertView, null);

				// The avatar and the video picture are set only when a non-empty URI string
				// exists.
				if (message.fromUser != null && StringUtils.isNotEmpty(message.fromUser.icon))
				{
					holder.avatar.setVisibility(View.VISIBLE);
					holder.avatar.setImageURI(Uri.parse(message.fromUser.icon));
				}

				if (message.channel != null && StringUtils.isNotEmpty(message.channel.getPic()))
				{
					holder.picture.setVisibility(View.VISIBLE);
					holder.picture.setImageURI(Uri.parse(message.channel.getPic()));
				}

				holder.pauseIcon.setVisibility(View.GONE);

				if (message.fromUser != null)
					VerifiedBadgeUtils.setVerifiedIcon(holder.sinaVIcon, message.fromUser.talent_v, message.fromUser.sinaV);

			} else if ("atme".equals(type))
			{
				// @的内容
				if (message.user != null)
				{
					holder.nickname.setText(message.user.nickname);
					if (StringUtils.isNotEmpty(message.user.icon))
					{
						holder.avatar.setVisibility(View.VISIBLE);
						holder.avatar.setImageURI(Uri.parse(message.user.icon));
					}

					VerifiedBadgeUtils.setVerifiedIcon(holder.sinaVIcon, message.user.talent_v, message.user.sinaV);
				}

				holder.arrowRight.setVisibility(View.GONE);
				if (message.channel != null && StringUtils.isNotEmpty(message.channel.getPic()))
				{
					holder.picture.setVisibility(View.VISIBLE);
					holder.picture.setImageURI(Uri.parse(message.channel.getPic()));
				}
				holder.summary.setText(ContentFormatter.format(getActivity(), stripMentionPrefix(message.content, holder.nickname.getText().toString())));

				HomeViewUtils.setupLinks(getActivity(), holder.summary, position, convertView, null);

			} else if ("forward".equals(type))
			{

				if (message.fromUser != null && message.channel != null)
				{
					holder.nickname.setText(message.fromUser.nickname);
					holder.summary.setText(R.string.message_forward_summary);
					if (StringUtils.isNotEmpty(message.fromUser.icon))
					{
						holder.avatar.setVisibility(View.VISIBLE);
						holder.avatar.setImageURI(Uri.parse(message.fromUser.icon));
					}
					if (StringUtils.isNotEmpty(message.channel.getPic()))
					{
						holder.picture.setVisibility(View.VISIBLE);
						holder.picture.setImageURI(Uri.parse(message.channel.getPic()));
					}
					holder.pauseIcon.setVisibility(View.GONE);
					holder.summary.setText(ContentFormatter.format(getActivity(), stripMentionPrefix(message.content, holder.nickname.getText().toString())));

					HomeViewUtils.setupLinks(getActivity(), holder.summary, position, convertView, null);

					VerifiedBadgeUtils.setVerifiedIcon(holder.sinaVIcon, message.fromUser.talent_v, message.fromUser.sinaV);

				}
			} else if ("follow".equals(type))
			{
				// 关注

				if (message.fromUser != null)
				{
					// Keeps the summary from taking focus so the list row still receives item
					// clicks.
					holder.summary.setFocusable(false);

					holder.nickname.setText(message.fromUser.nickname);
					holder.summary.setText(R.string.message_follow_summary);
					if (StringUtils.isNotEmpty(message.fromUser.icon))
					{
						holder.avatar.setVisibility(View.VISIBLE);
						holder.avatar.setImageURI(Uri.parse(message.fromUser.icon));
					}
					VerifiedBadgeUtils.setVerifiedIcon(holder.sinaVIcon, message.fromUser.talent_v, message.fromUser.sinaV);
				}
			} else if ("like".equals(type))
			{
				holder.summary.setFocusable(false);

				holder.arrowRight.setVisibility(View.GONE);
				if (message.fromUser != null && message.channel != null)
				{
					holder.nickname.setText(message.fromUser.nickname);
					holder.summary.setText(R.string.message_like_summary);
					if (StringUtils.isNotEmpty(message.fromUser.icon))
					{
						holder.avatar.setVisibility(View.VISIBLE);
						holder.avatar.setImageURI(Uri.parse(message.fromUser.icon));
					}
					if (StringUtils.isNotEmpty(message.channel.getPic()))
					{
						holder.picture.setVisibility(View.VISIBLE);
						holder.picture.setImageURI(Uri.parse(message.channel.getPic()));
					}

					holder.pauseIcon.setVisibility(View.GONE);
					VerifiedBadgeUtils.setVerifiedIcon(holder.sinaVIcon, message.fromUser.talent_v, message.fromUser.sinaV);
				}
			} else if ("donate".equals(type))
			{
				// 赞赏
				if (message.fromUser != null)
				{
					holder.nickname.setText(message.fromUser.nickname);
					holder.summary.setText(R.string.message_donate_summary);
					if (StringUtils.isNotEmpty(message.fromUser.icon))
					{
						holder.avatar.setVisibility(View.VISIBLE);
						holder.avatar.setImageURI(Uri.parse(message.fromUser.icon));
					}

				}
			} else if ("activity".equals(type))
			{

				holder.summary.setFocusable(false);

				holder.nickname.setText(R.string.lable_activity_notification);
				// nullToEmpty keeps null content from failing, and every space is removed; for
				// example, " a b " becomes "ab".
				holder.summary.setText(StringUtils.nullToEmpty(message.content).replace(" ", "").trim());
				holder.avatar.setVisibility(View.VISIBLE);
				holder.avatar.setImageResource(R.drawable.app_icon);
				holder.arrowRight.setVisibility(View.VISIBLE);

			} else if ("msg".equals(type))
			{
				holder.avatar.setImageResource(R.drawable.app_icon);
				holder.avatar.setVisibility(View.VISIBLE);

				holder.summary.setText(ContentFormatter.format(getActivity(), stripMentionPrefix(message.content, holder.nickname.getText().toString())));

				HomeViewUtils.setupLinks(getActivity(), holder.summary, position, convertView, null);

				// Warnings show the helper label and the warning icon, invite rows show the
				// inviting user, and any other msg row drops the arrow and clears the summary's
				// compound drawables.
				if (message.isWarn())
				{
					holder.nickname.setText(R.string.lable_miaopai_helper);
					holder.warnIcon.setVisibility(View.VISIBLE);
				} else if (StringUtils.equals("invite", message.action))
				{

					if (message.user != null)
					{

						holder.nickname.setText(message.user.nickname);
						if (StringUtils.isNotEmpty(message.user.icon))
						{
							holder.avatar.setVisibility(View.VISIBLE);
							holder.avatar.setImageURI(Uri.parse(message.user.icon));
						}

						VerifiedBadgeUtils.setVerifiedIcon(holder.sinaVIcon, message.user.talent_v, message.user.sinaV);
					}

				} else
				{
					holder.arrowRight.setVisibility(View.GONE);
					holder.nickname.setText(R.string.lable_miaopai_helper);
					holder.summary.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}

			}
		}

		holder.avatar.setTag(position);
		// Applied to every row last so a focusable summary cannot take taps away from
		// onItemClicked.
		holder.summary.setFocusable(false);
		return convertView;
	}

	private String stripMentionPrefix(String content, String string)
	{
		String prefix = "@" + string + " :";
		if (StringUtils.isNotEmpty(content) && content.startsWith(prefix))
		{
			content = content.substring(prefix.length());
		}
		return content;
	}

	/**
	 * Looks up each child view once per inflated row so getView can rebind it without repeated
	 * findViewById calls.
	 */
	public class ViewHolder
	{
		public ImageView sinaVIcon;
		public SimpleDraweeView avatar;
		public ImageView newMessageTips;
		public ImageView bigIcon;
		public SimpleDraweeView picture;
		public TextView nickname;
		public TextView summary;
		public TextView updateTime;
		public ImageView pauseIcon;
		public ImageView arrowRight;
		public ImageView warnIcon;

		public ViewHolder(View convertView)
		{
			sinaVIcon = (ImageView) convertView.findViewById(R.id.sina_v);
			avatar = (SimpleDraweeView) convertView.findViewById(R.id.icon);
			newMessageTips = (ImageView) convertView.findViewById(R.id.new_message_tips);
			bigIcon = (ImageView) convertView.findViewById(R.id.iconBig);
			picture = (SimpleDraweeView) convertView.findViewById(R.id.pic);
			nickname = (TextView) convertView.findViewById(R.id.nickname);
			summary = (TextView) convertView.findViewById(R.id.summary);
			updateTime = (TextView) convertView.findViewById(R.id.updatetime);
			pauseIcon = (ImageView) convertView.findViewById(R.id.video_pause_ico);
			arrowRight = (ImageView) convertView.findViewById(R.id.arrow_right);
			warnIcon = (ImageView) convertView.findViewById(R.id.img_warn);
		}
	}

	/**
	 * 点击每一项
	 * 
	 * @see com.yixia.videoeditor.ui.base.fragment.FragmentPagePull#onItemClicked(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	protected void onItemClicked(AdapterView parent, View view, int position, long id)
	{
		// Routes by type: activity opens MessageActivity, comment shows the action dialog, like
		// and atme open the video by scid when a channel is present, follow opens the sender's
		// page, and msg acts on its action.
		POMessage message = getItem(position);
		if (!NetworkUtils.isNetworkAvailable(getActivity()))
		{
			ToastUtils2.showNetworkError();
		} else if (message != null)
		{
			if (StringUtils.equals(message.type, "activity"))
			{
				openActivity(MessageActivity.class);
			} else if (StringUtils.equals(message.type, "comment"))
			{
				// The dialog is shown only when the video id, the sender's nickname and the
				// comment id are all present, because each of these feeds a choice in
				// handleDialogChoice.
				if (message.channel != null && message.fromUser != null && StringUtils.isNotEmpty(message.channel.scid) && StringUtils.isNotEmpty(message.fromUser.nickname) && StringUtils.isNotEmpty(message.scmtid))
				{

					showCommentDialog(position);
				}
			} else if (StringUtils.equals(message.type, "like"))
			{

				// For "like" and "atme" rows, the video page opens only when a channel is present.
				if (message.channel != null)
					openActivityWithExtra(VideoDetailActivity1.class, "scid", message.channel.scid);

			} else if (StringUtils.equals(message.type, "follow"))
			{
				if (message != null && message.fromUser != null)
				{
					openUserPage(message.fromUser);
				}
			} else if (StringUtils.equals(message.type, "atme"))
			{
				if (message.channel != null)
					openActivityWithExtra(VideoDetailActivity1.class, "scid", message.channel.scid);
			} else if (StringUtils.equals(message.type, "msg"))
			{
				// The invite, warn and bonus actions do nothing when tapped.
				if (StringUtils.equals(message.action, "invite"))
				{

				} else if (StringUtils.equals(message.action, "hot"))
				{

					// The host activity must be a FragmentTabsActivity, or the cast throws
					// ClassCastException; the hot action switches tabs by simulating a click on
					// its bottom friend layout.
					if (((FragmentTabsActivity) getActivity()).bottomFriendLayout != null)
					{
						((FragmentTabsActivity) getActivity()).bottomFriendLayout.performClick();
					}

				} else if (StringUtils.equals(message.action, "warn"))
				{

				} else if (StringUtils.equals(message.action, "bonus"))
				{

				} else if (StringUtils.equals(message.action, "talent"))
				{

					Intent intent2 = new Intent(getActivity(), FindRecommendFolllowActivity.class);
					// message.data must be an integer string, or Integer.parseInt throws
					// NumberFormatException; for example, "12" is passed as the id extra 12.
					intent2.putExtra("id", Integer.parseInt(message.data));
					intent2.putExtra("title", getString(R.string.miaopai_master));
					startActivity(intent2);
				}
			}

		}

	}

	private void openUserPage(POUser user)
	{
		// A null user starts nothing; otherwise MyPage gets suid and nick.
		if (user != null)
		{
			Intent intent = new Intent(getActivity(), MyPage.class);
			intent.putExtra("suid", user.suid);
			intent.putExtra("nick", user.nickname);
			startActivity(intent);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Runs only when the fragment is shown to the user and attached; for a logged-out user the
		// list is hidden, but refresh is still called.
		if (isVisibleToUser && isAdded())
		{

			if (!VideoApplication.isLoggedIn())
			{
				listView.setVisibility(View.GONE);
			}

			refresh();

			if (pageListener != null)
				pageListener.onPageVisible();

		}
	}

	@Override
	protected List<com.yixia.videoeditor.po.POMessage> loadPage(int page, int pageCount) throws Exception
	{
		// Every page request returns a new empty list, whatever page and pageCount are passed.
		return new ArrayList<com.yixia.videoeditor.po.POMessage>(0);
	}

	/**
	 * These lifecycle overrides only delegate to the base class.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	private void showCommentDialog(final int position)
	{
		// The listener below captures message and items, so a chosen index always maps back to
		// this same array and row.
		final POMessage message = getItem(position);
		final String[] items = getCommentMenuItems(message);

		AlertDialog d = new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (message != null && message.channel != null)
				{
					// The same fixed sender suid as in getView selects weiboNick as the reply
					// nickname; a message with a null fromUser or null channel does nothing on
					// selection.
					if (message.fromUser != null && "z0OkUePa49LqXiPO".equals(message.fromUser.suid))
					{
						handleDialogChoice(which, items, message.channel.scid, message.scmtid, message.weiboNick, position, dialog);
					} else if (message.fromUser != null)
					{
						handleDialogChoice(which, items, message.channel.scid, message.scmtid, message.fromUser.nickname, position, dialog);
					}
				}

			}
		}).create();

		// Tapping outside the dialog closes it without calling the item listener.
		d.setCanceledOnTouchOutside(true);
		d.show();

	}

	private String[] getCommentMenuItems(POMessage message)
	{
		return isMyChannel(message) ? getResources().getStringArray(R.array.message_comment_my_dialog_list) : getResources().getStringArray(
				R.array.message_comment_my_dialog_list);
	}

	private void handleDialogChoice(int which, final String[] items, final String scid, final String scmtid, final String nickname, final int position,
			DialogInterface dialog)
	{
		// Index meanings: 0 deletes the comment, 1 opens the video with the input shown and a
		// reply text built from nickname, 2 opens the video, and 3 only dismisses; -1 skips
		// everything, including the dismiss.
		if (which != -1)
		{
			if (which == 1)
			{
				Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
				intent.putExtra("fromMessageMsg", getString(R.string.message_comment_defaulttext, nickname));
				intent.putExtra("scid", scid);
				intent.putExtra("isShowInput", true);
				startActivity(intent);
			} else if (which == 0)
			{
				// The delete request runs in runInBackground, and its result is handled in
				// onTaskDone.
				new ThreadTask<Void, Void, ApiResult>()
				{

					@Override
					protected ApiResult runInBackground(Void... params)
					{
						// 删除评论消息
						return CommentApi.deleteComment(scmtid, VideoApplication.getToken());
					}

					@Override
					protected void onTaskDone(ApiResult msg)
					{
						super.onTaskDone(msg);
						if (msg != null)
						{
							// Only code 200 removes the row. Other codes show the server's
							// message, and a null result shows a generic error toast.
							if (msg.code == 200)
							{
								// The row is removed only if the fragment is still attached;
								// position was captured when the dialog opened, so it must still
								// point at the same row.
								if (FragmentMessages.this.isAdded())
								{
									removeItemAt(position);
									notifyDataChanged();
								}

								ToastUtils.show(R.string.operation_success);
							} else
							{
								ToastUtils.show(msg.message);
							}
						} else
						{
							ToastUtils.show(R.string.operation_error);
						}
					}

				}.execute();
			} else if (which == 2)
			{
				Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
				intent.putExtra("scid", scid);
				startActivity(intent);
			} else if (which == 3)
			{
				dialog.dismiss();
			}
			// Every handled choice closes the dialog here, including after the delete task has
			// been started.
			dialog.dismiss();
		}
	}

	private POMessage selectedMessage = null;

}
