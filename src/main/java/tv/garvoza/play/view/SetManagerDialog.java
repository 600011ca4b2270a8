/*
 * Bottom sheet that grants or revokes a room member's controller role in one room.
 * setRoomMemberBean supplies the member, its id and the room scid, and labels the action by the
 * member's iscontrol flag. Tapping the action sends a grant request at once or, for a member who
 * already has the role, asks for confirmation and then sends a revoke request. A successful
 * request updates iscontrol on the shared RoomMemberBean, so the next setup shows the matching
 * label.
 */
package tv.garvoza.play.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import tv.garvoza.base.view.TipsDialog;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.RoomMemberBean;
import tv.garvoza.play.net.CancelManagerRequset;
import tv.garvoza.play.net.SetManagerRequset;

public class SetManagerDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private TextView tv_set,tv_cancel;
	private LinearLayout layout_set;
	
	private RoomMemberBean roomMemberBean;//房间内人的bean类
	private long memberid;
	private String scid;
	
	public SetManagerDialog(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor stores context, which showHintDialog needs to build the confirmation
	 * dialog.
	 */
	public SetManagerDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	protected SetManagerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_manager);
		initWindow();
		setCanceledOnTouchOutside(true);
		initView();
		initdata();
	}
	
	
	private void initView(){
		
		tv_set = (TextView) findViewById(R.id.tv_set);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		layout_set = (LinearLayout) findViewById(R.id.layout_set);
		
	}
	
	private void initdata(){
		
		layout_set.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		
	}
	
	/**
	 * Docks the window to the bottom edge and stretches it to the full display width.
	 */
	private void initWindow(){
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(params);
	}
	
	/**
	 * tv_set is only looked up in onCreate, so this must run after the dialog has been shown or
	 * created; an iscontrol of 1 means the member already has the role.
	 */
	public void setRoomMemberBean(RoomMemberBean roomMemberBean,long memberid,String scid){
		this.roomMemberBean = roomMemberBean;
		this.memberid = memberid;
		this.scid = scid;
		if(roomMemberBean.getIscontrol() == 1){
			tv_set.setText("取消场控权限");
		}else{
			tv_set.setText("设为场控");
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.layout_set){
			// The flag is read again at click time, so a change made through the shared bean since
			// setup decides the action, not the label.
			if(roomMemberBean.getIscontrol() == 1){
				showHintDialog();
			}else{
				setManager();
				dismiss();
			}
		}else if(v.getId() == R.id.tv_cancel){
			dismiss();
		}
	}
	
	private void setManager(){//设置用户为管理员
		
		new SetManagerRequset(){
			@Override
			public void onFinish(boolean success, String errno,
					Map<Long, Integer> rtn) {
				super.onFinish(success, errno, rtn);
				if(success){
					// The bean changes only on success, but errno is toasted either way, so the
					// server's message shows for both outcomes.
					roomMemberBean.setIscontrol(1);
				}
				Toast.makeText(getContext(), errno, Toast.LENGTH_SHORT).show();
			}
		}.start(memberid+"", scid);
		
	}
	
	private void cancelManager(){//设置用户为不是管理员
		
		new CancelManagerRequset(){
			@Override
			public void onFinish(boolean success, String errno, String rtn) {
				super.onFinish(success, errno, rtn);
				if(success){
					roomMemberBean.setIscontrol(0);
				}
				Toast.makeText(getContext(), errno, Toast.LENGTH_SHORT).show();
			}
		}.start(memberid+"", scid);
		
	}
	
	private void showHintDialog(){
		TipsDialog dialog = new TipsDialog(context, R.style.tips_dialog_trans) {
			@Override
			public void setOKClickListener() {
				// Confirming closes the sheet first, then sends the revoke, then closes the
				// confirmation dialog itself.
				SetManagerDialog.this.dismiss();
				cancelManager();
				this.dismiss();
			}
			@Override
			public void setCancleClickListener() {
				this.dismiss();
			}
		};
		dialog.show();
		dialog.setTitle("是否取消TA的场控权限");
	}

}
