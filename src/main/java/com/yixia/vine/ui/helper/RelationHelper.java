/*
 * Renders a follow-state button for a user or channel and toggles the follow through SnsAPI when
 * it is tapped. The show methods pick one of three looks (plain, recommend list, feed recommend)
 * from an integer relation code and usually attach a click listener that calls evalFollowButtom.
 * evalFollowButtom checks login, asks for confirmation before unfollowing, and calls relation,
 * which runs the follow or unfollow request on an AsyncTask. A successful response writes the new
 * code back into the same POUser or POChannel object, so the next tap sees the updated state, and
 * notifies the IObserver.
 */
package com.yixia.vine.ui.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.SnsAPI;
import com.yixia.vine.api.result.RelationResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.POChannelOper;
import com.yixia.vine.po.POUser;
import com.yixia.vine.ui.base.IObserver;
import com.yixia.vine.ui.feed.InviteFriendActivity;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.Utils;

public class RelationHelper {
	/**
	 * Weibo users get an invite button that opens InviteFriendActivity with the Weibo icon and
	 * nick as extras; everyone else is drawn in the recommend style with a follow listener.
	 */
	public static void showRelation(final Context ctx,final IObserver adapter,final TextView button, final POChannelOper user){
		if(user!=null&user.user!=null&&user.user.sinaUser){
			button.setText(R.string.relation_invite);
			button.setBackgroundResource(R.drawable.relation_none_selector);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent i=new Intent(ctx, InviteFriendActivity.class);
					i.putExtra(POUser.TOKEN.WEIBO_ICON.toString(), user.weiboIcon);
					i.putExtra(POUser.TOKEN.WEIBO_NICK.toString(), user.weiboNick);
					ctx.startActivity(i);
				}
			});
		}else{
			// Passes showDrawbleLeft as false, so the follow listener is always attached on this
			// path.
			RelationHelper.showRelationRecommend(ctx, adapter, button, user.user,false);
		}
	}
	/**
	 * 关注状态控制
	 * @param user
	 */
	public static void showRelationFeed(final Context ctx,final IObserver adapter, TextView button,final POUser user){
		// Goes to the five-argument POUser overload, which uses the plain style.
		showRelation(ctx, adapter, button, user,false);
	}
	/**
	 * 关注状态控制
	 * @param ctx
	 * @param adapter
	 * @param button
	 * @param user
	 */
	public static void showRelation(final Context ctx,final IObserver adapter, TextView button,final POUser user){
		// This four-argument overload draws the recommend style through showRelationRecommend,
		// unlike the five-argument overload below, which uses the plain style.
		showRelationRecommend(ctx,adapter,button,user,false);
	}
	/**
	 * 关注状态控制
	 * @param user
	 * @param showDrawbleLeft
	 */
	public static void showRelation(final Context ctx,final IObserver adapter, TextView button,final POUser user,boolean showDrawbleLeft){
		// The button is styled first; the listener is attached only when showDrawbleLeft is false
		// and the button exists, so with true any listener already on the view stays.
		showRelationStatus(button, user, showDrawbleLeft);
		if(!showDrawbleLeft  && button!=null){
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					evalFollowButtom(ctx,adapter, user);
				}
			});
		}
	}
	
	
	/**
	 * Reads user.relation directly, so user must be non-null here, while the other POUser
	 * overloads check for null inside their status methods.
	 */
	public static void showRelationFeedRecommend(final Context ctx,final IObserver adapter, TextView button,final POUser user,boolean showDrawbleLeft){
		showRelationStatusFeedRecommend(button, user.relation, showDrawbleLeft);
		if(!showDrawbleLeft  && button!=null){
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					evalFollowButtom(ctx,adapter, user);
				}
			});
		}
	}
	/**
	 * 推荐功能控制 以及关注频道列表用
	 * @param ctx
	 * @param adapter
	 * @param button
	 * @param user
	 * @param showDrawbleLeft
	 */
	public static void showRelationRecommend(final Context ctx,final IObserver adapter, TextView button,final POUser user,boolean showDrawbleLeft){
		showRelationStatusRecommend(button, user, showDrawbleLeft);
		if(!showDrawbleLeft  && button!=null){
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					evalFollowButtom(ctx,adapter, user);
				}
			});
		}
	}
	/**
	 * 关注状态控制
	 * @param user
	 * @param showDrawbleLeft
	 */
	public static void showRelationStatus(TextView button,POUser user,boolean showDrawbleLeft){
		// A null button or user leaves the view unchanged.
		if(button!=null && user!=null){
			int relation=user.relation;
			showRelationStatus(button, relation, showDrawbleLeft);
		}
	}
	/**
	 * 关注状态控制
	 * @param button
	 * @param user
	 * @param showDrawbleLeft
	 */
	public static void showRelationStatusRecommend(TextView button,POUser user,boolean showDrawbleLeft){
		if(button!=null && user!=null){
			int relation=user.relation;
			showRelationStatusRecommend(button, relation, showDrawbleLeft);
		}
	}
	 /**
     * 显示关注状态
     * @param relation
     */
	public static void showRelationStatus(TextView button,int relation,boolean showDrawbleLeft){
		// Padding is read before and reapplied after restyling because setBackgroundResource can
		// replace the view's padding with the new drawable's own.
		if(button!=null){
			button.setVisibility(View.VISIBLE);
			int bottom=button.getPaddingBottom();
			int top=button.getPaddingTop();
			int right=button.getPaddingRight();
			int left=button.getPaddingLeft();
			// showDrawbleLeft is not read in this style: codes 1 and 3 clear the compound
			// drawables and codes 0 and 2 always put relation_none on the left. Code 4 hides the
			// button; any other code leaves it visible with its previous look.
			switch (relation) {
			case 1://关注
				button.setText(R.string.relation_followed);
				button.setTextColor(VineApplication.getContext().getResources().getColor(R.color.feed_relation_have_relation_text_color));
				button.setBackgroundResource(R.drawable.rectangle_red_four_edges);
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				button.setPadding(left, top, right, bottom);
				break;

			case 0:
			case 2:
				button.setTextColor(VineApplication.getContext().getResources().getColor(R.color.feed_relation_text_color));
				button.setText(R.string.relation_follow);
				button.setBackgroundResource(R.drawable.rectangle_red_four_edges);
				button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_none, 0, 0, 0);
				button.setPadding(left, top, right, bottom);
				break;
			case 3://互相关注
				button.setText(R.string.relation_follow_fans);
				button.setBackgroundResource(R.drawable.rectangle_red_four_edges);
				button.setTextColor(VineApplication.getContext().getResources().getColor(R.color.feed_relation_have_relation_text_color));
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				button.setPadding(left, top, right, bottom);
				break;
			case 4:// 自己
				button.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 推荐和关注频道列表功能使用
	 * @param button
	 * @param relation
	 * @param showDrawbleLeft
	 */
	public static void showRelationStatusRecommend(TextView button,int relation,boolean showDrawbleLeft){
		if(button!=null){
			button.setVisibility(View.VISIBLE);
			int bottom=button.getPaddingBottom();
			int top=button.getPaddingTop();
			int right=button.getPaddingRight();
			int left=button.getPaddingLeft();
			// Here the left drawable changes only when showDrawbleLeft is true, so with false the
			// button keeps whatever compound drawables it already had.
			switch (relation) {
			case 1://关注
				button.setText(R.string.relation_followed);
				button.setTextColor(VineApplication.getContext().getResources().getColor(R.color.feed_relation_have_relation_text_color));
				button.setBackgroundResource(R.drawable.recommend_followed);
				if(showDrawbleLeft){
					button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_follow, 0, 0, 0);
				}
				button.setPadding(left, top, right, bottom);
				break;

			case 0:
			case 2:
				button.setTextColor(VineApplication.getContext().getResources().getColor(R.color.white));
				button.setText(R.string.relation_follow);
				button.setBackgroundResource(R.drawable.recommend_follow);
				if(showDrawbleLeft){
					button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_none, 0, 0, 0);
				}
				button.setPadding(left, top, right, bottom);
				break;
			case 3://互相关注
				button.setText(R.string.relation_follow_fans);
				button.setBackgroundResource(R.drawable.recommend_followed);
				button.setTextColor(VineApplication.getContext().getResources().getColor(R.color.feed_relation_have_relation_text_color));
				if(showDrawbleLeft){
					button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_friend, 0, 0, 0);
				}
				button.setPadding(left, top, right, bottom);
				break;
			case 4:// 自己
				button.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 仅推荐频道使用
	 * @param button
	 * @param relation
	 * @param showDrawbleLeft
	 */
	public static void showRelationStatusFeedRecommend(TextView button,int relation,boolean showDrawbleLeft){
		if(button!=null){
			button.setVisibility(View.VISIBLE);
			int bottom=button.getPaddingBottom();
			int top=button.getPaddingTop();
			int right=button.getPaddingRight();
			int left=button.getPaddingLeft();
			// This style keeps the current background and puts the icon above the text; codes 1
			// and 3 share the unfollow icon and codes 0 and 2 the follow icon.
			switch (relation) {
			case 1://关注
				button.setText(R.string.relation_followed);
				button.setTextColor(VineApplication.getContext().getResources().getColor(R.color.feed_bottom_text_color));
				button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.feed_recommend_unfollow, 0, 0);
				button.setPadding(left, top, right, bottom);
				break;

			case 0:
			case 2:
				button.setText("加关注");
				button.setTextColor(VineApplication.getContext().getResources().getColor(R.color.feed_bottom_text_color));
				button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.feed_recommned_follow, 0, 0);
				button.setPadding(left, top, right, bottom);
				break;
			case 3://互相关注
				button.setText(R.string.relation_follow_fans);
				button.setTextColor(VineApplication.getContext().getResources().getColor(R.color.feed_bottom_text_color));
				button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.feed_recommend_unfollow, 0, 0);
				button.setPadding(left, top, right, bottom);
				break;
			case 4:// 自己
				button.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 关注逻辑
	 */
	public static void evalFollowButtom(final Context ctx,final IObserver adapter,final POUser user){
		// Only acts when Utils.checkLoginAndDialog returns true.
		if(Utils.checkLoginAndDialog(ctx)){
			int r=user.relation;
			// Unfollowing waits for a non-cancelable confirmation dialog; with a null context no
			// dialog is shown and nothing is sent.
			if(r==1 || r==3){// 关注和互相关注都可取消关注
				if(ctx!=null){
					new AlertDialog.Builder(ctx).setMessage(R.string.relation_follow_cancel_confirm).setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				            dialog.dismiss();
				            relation(adapter,user,ctx);
				        }
				    }).setNegativeButton(R.string.dialog_no, null).setCancelable(false)
				    .show();
				}
			}else{
				relation(adapter,user,ctx);
			}
			try {
				// Notifies the adapter straight away with update(0, 0, ""), before the request
				// finishes or the dialog is answered; any exception, including from a null
				// adapter, is logged and swallowed.
				adapter.update(0,0, "");
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}
	/**
	 * 关注逻辑2
	 * @param adapter
	 * @param user
	 */
	public static void relation(final IObserver adapter,final POUser user, Context ctx){
		if (ctx != null) {
			new AsyncTask<Void, Void, RelationResult>(){
				@Override
				protected RelationResult doInBackground(Void... params) {
					RelationResult r=null;
					// The action follows the relation code when the task runs: 0 or 2 follows and
					// 1 or 3 unfollows by suid. Code 4 and unknown codes send nothing and return
					// null, which onPostExecute reports with the network toast.
					switch (user.relation) {
						case 0:
						case 2:
							r=SnsAPI.follow(user.suid, VineApplication.getUserToken());
							break;
						case 1:
						case 3:
							r=SnsAPI.deleteFollow(user.suid, VineApplication.getUserToken());
							break;
						case 4:
							break;
						default:
							break;
					}
					return r;
				}
				@Override
				protected void onPostExecute(RelationResult result) {
					super.onPostExecute(result);
					if(result!=null){
						// Only status 200 updates the shared user object and calls
						// adapter.update(1, 0, newRelation); other statuses show the server's
						// message.
						if(result.status==200){
							user.relation=result.relation;
							if(adapter!=null){
								adapter.update(1,0,result.relation);
							}
						}else{
							ToastUtils.showToast(result.msg);
						}
					}else{
						ToastUtils.showToast(R.string.checknetwork);
					}
				}
			}.execute();
			
		}
	}
	

	/**
	 * 关注状态控制
	 * 
	 * @param user
	 * @param showDrawbleLeft
	 */
	public static void showRelation(final Context ctx, final IObserver adapter, TextView button, final POChannel user, boolean showDrawbleLeft) {
		// Unlike the POUser overloads, this channel version always uses the plain style and
		// attaches the listener whenever the button exists; a null channel leaves the view
		// unchanged.
		if (user != null) {
			RelationHelper.showRelationStatus(button, user.relation, showDrawbleLeft);
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						evalFollowButtom(ctx, adapter, user);
					}
				});
			}
		}
	}

	/**
	 * 关注逻辑
	 */
	public static void evalFollowButtom(final Context ctx, final IObserver adapter, final POChannel user) {
		// Same flow as the POUser version, except that no immediate adapter.update(0, 0, "") is
		// made.
		if (Utils.checkLoginAndDialog(ctx)) {
			int r = user.relation;
			if (r == 1 || r == 3) {// 关注和互相关注都可取消关注
				if (ctx != null) {
					new AlertDialog.Builder(ctx).setMessage(R.string.relation_follow_cancel_confirm)
							.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									relation(adapter, user, ctx);
								}
							}).setNegativeButton(R.string.dialog_no, null).setCancelable(false).show();
				}
			} else {
				relation(adapter, user, ctx);
			}
		}
	}

	/**
	 * 关注逻辑2
	 * 
	 * @param adapter
	 * @param user
	 */
	public static void relation(final IObserver adapter, final POChannel user, Context ctx) {
		if (ctx != null) {
			new AsyncTask<Void, Void, RelationResult>() {
				@Override
				protected RelationResult doInBackground(Void... params) {
					RelationResult r = null;
					switch (user.relation) {
					case 0:
					case 2:
						// Channels are followed and unfollowed by owner_suid; the result handling
						// below matches the POUser version.
						r = SnsAPI.follow(user.owner_suid, VineApplication.getUserToken());
						break;
					case 1:
					case 3:
						r = SnsAPI.deleteFollow(user.owner_suid, VineApplication.getUserToken());
						break;
					case 4:
						break;
					default:
						break;
					}
					return r;
				}

				@Override
				protected void onPostExecute(RelationResult result) {
					super.onPostExecute(result);
					if (result != null) {
						if (result.status == 200) {
							user.relation = result.relation;
							if (adapter != null) {
								adapter.update(1, 0, result.relation);
							}
						} else {
							ToastUtils.showToast(result.msg);
						}
					} else {
						ToastUtils.showToast(R.string.checknetwork);
					}
				}
			}.execute();

		}
	}
}
