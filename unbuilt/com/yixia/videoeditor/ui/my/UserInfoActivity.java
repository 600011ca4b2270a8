/*
 * Shows the profile of a user passed as a serialized "user" extra and lets the logged-in viewer
 * block or unblock that user. onCreate binds the views, then fills them once through bindUser. The
 * title bar's right button opens a menu built from the user's current shield value. Blocking
 * (shield 0) goes through a confirmation dialog; unblocking goes straight to updateShield.
 * updateShield posts to shield.json in the background, flips user.shield on success and broadcasts
 * the change. When blocking is confirmed, SessionTask additionally closes a chat session with the
 * user and deletes the matching local chat records. RelationUtils calls back into onCallback so
 * the relation label can be refreshed.
 */
package com.yixia.videoeditor.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.api.ChatApi;
import com.yixia.videoeditor.db.DbHelper;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.task.BaseAsyncTask2;
import com.yixia.videoeditor.po.POMessageTalk;
import com.yixia.videoeditor.po.POPrivateMessage;
import com.yixia.videoeditor.po.POSessionStart;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.helper.RelationUtils;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.base.BaseFragmentCallback;
import com.yixia.videoeditor.ui.home.ChannelViewBinder;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import com.yixia.videoeditor.ui.view.ListDialog2;
import com.yixia.videoeditor.ui.view.LoadingDialog;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.TimeUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class UserInfoActivity extends BaseActivity implements BaseFragmentCallback {

	private SimpleDraweeView avatarView;
	private ImageView sinaVIcon;
	private TextView nicknameView;
	private TextView statusView;
	private TextView signedDescView;
	private TextView descView;
	private TextView genderView;
	private TextView addressView;
	private TextView regTimeView;
	private TextView weiboNickView;
	private TextView weiboReasonView;
	private LinearLayout weiboLayout;
	private SimpleDraweeView weiboIconView;
	private ImageView weiboSinaVIcon;
    /**
     * Set only from the intent, and mutated in place: updateShield toggles its shield field after
     * a successful request.
     */
    private POUser user;
	private LoadingDialog loadingDialog;
	private ConfirmDialog confirmDialog;
	private ListDialog2 menuDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViews();
		// bindUser dereferences user's fields directly, so this path expects the intent to carry a
		// non-null "user" extra.
		if(getIntent() != null){
			user = (POUser) getIntent().getSerializableExtra("user");
			bindUser();
		}

		this.titleText.setText(R.string.lable_userinfo);
		
		this.titleRightImageView.setVisibility(ImageView.VISIBLE);
		this.titleRightImageView.setImageResource(R.drawable.ico_more);
		this.titleRightImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu receives the current shield value, and the value is captured now. After
				// a successful toggle, the next tap on the button rebuilds the menu with the
				// updated value.
				if(user != null){
					showMoreMenu(user.shield);
				}
			}
		});
	}

    private void initViews() {
        avatarView = (SimpleDraweeView) findViewById(R.id.icon);
        sinaVIcon = (ImageView) findViewById(R.id.icon_sina_v);
        weiboSinaVIcon = (ImageView) findViewById(R.id.weibo_sina_v);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        statusView = (TextView) findViewById(R.id.status);
        signedDescView = (TextView) findViewById(R.id.signed_desc);
        descView = (TextView) findViewById(R.id.desc);
        genderView = (TextView) findViewById(R.id.tv_gender);
        addressView = (TextView) findViewById(R.id.tv_address);
        regTimeView = (TextView) findViewById(R.id.reg_time);
        descView = (TextView) findViewById(R.id.desc);
        weiboIconView = (SimpleDraweeView) findViewById(R.id.weibo_icon);
        weiboNickView = (TextView) findViewById(R.id.tv_weibo_nickname);
        weiboReasonView = (TextView) findViewById(R.id.tv_weibo_reason);
        weiboLayout = (LinearLayout) findViewById(R.id.weibo_layout);
    }

    /**
     * Copies user fields into the views, using empty text wherever a string field is empty. Both
     * the avatar and the weibo icon are drawn from user.icon, falling back to the same bundled
     * resource URI.
     */
    private void bindUser() {
        ImageLoader.display(
                avatarView, 
                (user != null && StringUtils.isNotEmpty(user.icon)) ? Uri.parse(user.icon) : Uri.parse("res:///2130838482")
                );
        ChannelViewBinder.showTalentIcon(sinaVIcon, user.talent_v, user.sinaV);
        nicknameView.setText((user != null && StringUtils.isNotEmpty(user.nickname)) ? user.nickname : "");
        RelationUtils.bindRelation(this, this, statusView, user);
        // The signed-info row is hidden through the label's parent LinearLayout, so the whole row
        // disappears rather than just the text.
        if(StringUtils.isNotEmpty(user.signed_info)){
            ((LinearLayout)signedDescView.getParent()).setVisibility(View.VISIBLE);
            signedDescView.setText((user != null && StringUtils.isNotEmpty(user.signed_info)) ? user.signed_info : "");
        }else{
            ((LinearLayout)signedDescView.getParent()).setVisibility(View.GONE);
        }
        
        descView.setText((user != null && StringUtils.isNotEmpty(user.desc)) ? user.desc : "");
        // Gender 0 shows the "girl" label; any other value, including unexpected ones such as 2,
        // shows "boy".
        genderView.setText(user.gender == 0 ? getString(R.string.lable_girl) : getString(R.string.lable_boy));
        addressView.setText((user != null && StringUtils.isNotEmpty(user.area)) ? user.area : "");
        // A registration time of 0 or less leaves the field blank; a positive value is formatted
        // as yyyy-MM-dd.
        regTimeView.setText((user != null && user.reg_time > 0) ? TimeUtils.format(user.reg_time, "yyyy-MM-dd") : "");

        weiboLayout.setVisibility(View.VISIBLE);
        weiboNickView.setText((user != null && StringUtils.isNotEmpty(user.weiboNick)) ? user.weiboNick : "");
        weiboReasonView.setText((user != null && StringUtils.isNotEmpty(user.weibovReason)) ? user.weibovReason : "");
        ImageLoader.display(
                weiboIconView, 
                (user != null && StringUtils.isNotEmpty(user.icon)) ? Uri.parse(user.icon) : Uri.parse("res:///2130838482")
                );
        ChannelViewBinder.showWeiboIcon(weiboSinaVIcon, user.talent_v, user.sinaV);
    }
	
	//更多菜单
  	public void showMoreMenu(int shield){
  		// Copied into a final local so the anonymous listener can read it. 0 means not blocked:
  		// that path asks for confirmation before blocking. Any other value unblocks immediately.
  		final int action = shield;
  		menuDialog = new ListDialog2(this, R.style.ListDialog, shield);
  		menuDialog.setOnItemClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				switch (v.getId()) {
  				case R.id.tv_add_blackuser:
  					// Nothing happens unless checkLogin passes, so no shield request is ever sent
  					// for a logged-out viewer.
  					if(PreferenceUtils.checkLogin(UserInfoActivity.this)){
  						if(action == 0){
  							showBlockConfirm(action);
  						}else{
  							if(user != null && StringUtils.isNotEmpty(user.suid)){
  								updateShield(user, action);
  							}
  						}	
  					}
  					break;
  				default:
  					break;
  				}
  			}
  		});
  	     
        if (menuDialog != null) {
        	menuDialog.showAt(Gravity.BOTTOM);
        }
  	}

    /**
     * Maps the current shield value to the request. For example, shield 0 sends action "post"
     * (block); on success user.shield becomes 1 and the add-blacklist toast shows. Shield 1 sends
     * "delete"; on success user.shield becomes 0 and the removal toast shows.
     */
    private void updateShield(final POUser target, final int shield) {
        if(target != null && !StringUtils.isEmpty(target.suid)){
           final HashMap<String, String> params = new HashMap<String, String>();
           params.put("token", VideoApplication.getToken());
           params.put("suid", target.suid);
           params.put("action", shield == 0 ? "post" : "delete");
           params.put("black_obj", "user");
           new BaseAsyncTask<Void, Void, Boolean>() {
   			@Override
   			protected void onTaskStart() {
   				showLoading();
   			}

   			@Override
   			protected Boolean runInBackground(Void... args) {
   				// Runs off the UI thread. Success is decided solely by ResponseUtils.isSuccess on
   				// the raw response text.
   				String result = ApiClient.post(ApiClient.getBaseUrl()+"shield.json", params);
   				return ResponseUtils.isSuccess(result);
   			}

   			@Override
   			protected void onTaskResult(Boolean result) {
   				// The dialog is dismissed before the finishing check, so it is closed even if the
   				// activity is going away.
   				hideLoading();
   				if(!isFinishing()){
   					if(result){
   						// The toggle happens only after the server confirms. A failed request
   						// leaves user.shield unchanged, and the failure toast is shown instead.
   						target.shield = (shield > 0 ? 0 : 1);
   		  				ToastUtils.show(shield > 0 ? getResources().getString(R.string.remove_blackuser_message) : getResources().getString(R.string.add_blackuser_message));
   		  				// Other screens can listen for this action to refresh their state; the
   		  				// intent carries no extras about which user changed.
   		  				UserInfoActivity.this.sendBroadcast(new Intent("com.yixia.videoeditor.broadcast.action.shield"));
   		  			}else{
   		  				ToastUtils.show(getString(R.string.operation_error));
   		  			}
   				}
   				
   			}
   		}.start();
        }
    }
    
    /**
     * On confirm, starts the shield request and, if logged in, the SessionTask cleanup. The two
     * tasks run independently, with no ordering between them and no check that the block
     * succeeded.
     */
    private void showBlockConfirm(final int shield){
    	confirmDialog = new ConfirmDialog.Builder(this).setTitle(R.string.hint)
    			.setMessage(R.string.add_blackuser_dialogtip_message)
    			.setPositiveButton(R.string.dialog_confirm,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(user != null && StringUtils.isNotEmpty(user.suid)){
							updateShield(user, shield);
							if(VideoApplication.isLoggedIn()){
                                new SessionTask().launch(new Void[] {});
                            }
						}
					}
				}).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
        confirmDialog.show();
    }

	/**
	 * All parameters are ignored. The relation label is redrawn from user.relation, and
	 * ChannelViewBinder is notified with a fresh random UUID string on every call.
	 */
	@Override
	public void onCallback(int requestCode, int position, Object obj, String message) {
		if(user != null && StringUtils.isNotEmpty(user.suid)){
			RelationUtils.updateRelation(UserInfoActivity.this, statusView, user.relation, user.suid);
			ChannelViewBinder.notifyUserChanged(UUID.randomUUID().toString(), user);
		}
	}

    /**
     * The dialog is created lazily on first use and reused for later requests.
     */
    protected void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}
    
    protected void hideLoading() {
		if(loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
    
    /**
     * Does the background cleanup after blocking. A session is started with the user, and the
     * steps inside the status check run only when it answers 200: that session is closed, then
     * this viewer's local chat records for the user are deleted. Any other status leaves local
     * data untouched.
     */
    class SessionTask extends BaseAsyncTask2<Void, Void, Void>{
        @Override
        protected Void runInBackground(Void... args) {
            POSessionStart sessionStart = ChatApi.startSession(user.suid);
            if(sessionStart != null && sessionStart.getStatus() == 200){
                ChatApi.closeSession(sessionStart.getResult().getSsid());
                //删除聊天列表记录user
                DbHelper<POPrivateMessage> tmpPrivateMessageDB = new DbHelper<POPrivateMessage>();
                // The chat-list entry is matched by the user's nickname rather than suid, so a
                // nickname change since the entry was stored means no row is found.
                POPrivateMessage privateMessage = tmpPrivateMessageDB.findFirst(POPrivateMessage.class, "login",  VideoApplication.getLoginSuid() , "nickName", user.nickname);
                if(privateMessage != null){
                    tmpPrivateMessageDB.delete(POPrivateMessage.class, "login",  VideoApplication.getLoginSuid() , "nickName", user.nickname);
                }
                
                //删除聊天详细记录
                DbHelper<POMessageTalk> temtDB = new DbHelper<POMessageTalk>();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("loginUserSuid", VideoApplication.getLoginSuid());
                params.put("suid", user.suid);
                List<POMessageTalk> messageTalkList = temtDB.findAll(POMessageTalk.class,params);
                // Deletion happens only when findAll returned at least one record for this viewer
                // and user; each delete uses the same viewer and suid filter.
                for(int i = 0; i< messageTalkList.size(); i++){
                    temtDB = new DbHelper<POMessageTalk>();
                    temtDB.delete(POMessageTalk.class,"loginUserSuid", VideoApplication.getLoginSuid(),"suid",user.suid);
                }
            }
            return null;
        }
    }
}
