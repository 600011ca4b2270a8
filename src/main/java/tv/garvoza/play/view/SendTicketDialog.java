/*
 * Dialog that lets a viewer send a chosen number of red-packet tickets of one gift to the room.
 * Opening it starts a spinner and requests the ticket list for giftId. The reply fills the adapter
 * and preselects the first ticket when it still has sends left. Every selection goes through
 * setTicketBean, which stores bean and resets the count field. The text watcher then toggles the
 * send button's selected state, and onClick checks that state, the audience size and the ticket's
 * limit before dismissing and sending; show and dismiss keep RedUtil.isShow in step.
 */
package tv.garvoza.play.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.bean.event.EventBusBean;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.adapter.TicketAdapter;
import tv.garvoza.play.bean.GiftBean;
import tv.garvoza.play.bean.TicketBean;
import tv.garvoza.play.net.GetTicketListRequest;
import tv.garvoza.play.net.pay.SendRedRequest;
import tv.garvoza.play.util.RedUtil;

/**
 * 发送红包的dialog
 */
public class SendTicketDialog extends Dialog implements View.OnClickListener{
	
	private ImageView iv_progress;
	private RecyclerView listview;
	private TextView tv_last,tv_now;
	private EditText et_num;
	private TextView tv_send;
	private TextView tv_zhang;
	private ImageView iv_close;
	
	private List<TicketBean> list = new ArrayList<TicketBean>();
	private TicketAdapter adapter;
	
	/**
	 * Null until a ticket is picked, and onClick refuses to send without it.
	 */
	private TicketBean bean;//当前选中的红包
	private LiveBean liveBean;
	private PlayInfoView playInfoView;
	
	private Context context;
	private long giftId; //红包id
	private ObjectAnimator animator; //加载动画
	
	public SendTicketDialog(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor stores context and giftId, which the list request, the adapter, the
	 * layout manager and every toast read.
	 */
	public SendTicketDialog(Context context, int theme, long giftId) {
		super(context, theme);
		this.context = context;
		this.giftId = giftId;
	}
	
	protected SendTicketDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_sendticket);
		findView();
		initData();
	}

	private void findView(){
		listview = (RecyclerView) findViewById(R.id.listview);
		et_num = (EditText) findViewById(R.id.et_num);
		tv_last = (TextView) findViewById(R.id.tv_last);
		tv_now = (TextView) findViewById(R.id.tv_now);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_zhang = (TextView) findViewById(R.id.tv_zhang);
		iv_progress = (ImageView) findViewById(R.id.iv_progress);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		
	}
	
	private void initData(){
		
		et_num.addTextChangedListener(new MyTextWatcher());//设置输入框的监听
		listview.setLayoutManager(new LinearLayoutManager(context));//设置列表的布局管理器
		
		// The adapter's setSelect hook routes a tapped row to setTicketBean, so taps and the
		// first-ticket preselection share one path.
		adapter = new TicketAdapter(context,list) {
			
			@Override
			public void setSelect(TicketBean bean) {//点击某个红包
				setTicketBean(bean);
			}
		};
		listview.setAdapter(adapter);//设置数据
		
		// The spinner must start before the request, because onFinish cancels animator and expects
		// it to exist.
		setProgress();
		
		new GetTicketListRequest() {//获取红包数据
			
			@Override
			public void onFinish(boolean success, String errno,
					List<TicketBean> rtn) {
				
				iv_progress.setVisibility(View.GONE);
				iv_progress.clearAnimation();
				animator.cancel();
				
				if(success){
					// A null or empty list leaves the dialog open with no ticket selected, so the
					// send button does nothing.
					if(rtn != null && rtn.size() > 0){
					    // 让输入框获取焦点
					    et_num.setFocusable(true);
					    et_num.setFocusableInTouchMode(true);
					    et_num.requestFocus();
					    
						list.addAll(rtn);
						// The first ticket is preselected only when sendmax is above zero;
						// otherwise the rows are just redrawn, since setTicketBean is what
						// normally refreshes the adapter.
						if(rtn.get(0).getSendmax() > 0){
							setTicketBean(rtn.get(0));
						}else{
							adapter.notifyDataSetChanged();
						}
					}
				}else{
					// On failure the dialog closes and the server's errno text becomes the toast.
					dismiss();
					ToastUtil.show(context,errno);
				}
				
			}
		}.start(giftId + "");//按红包id获取
		
		tv_send.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		
	}
	
	/**
	 * Must be called before the user can send, because onClick reads the audience count from
	 * playInfoView and the scid from liveBean.
	 */
	public void setData(LiveBean liveBean, PlayInfoView playInfoView){//设置LiveBean和PlayInfoView
		this.liveBean = liveBean;
		this.playInfoView = playInfoView;
	}
	
	/**
	 * Rows are matched by type, not by object, so every row whose type equals the picked ticket's
	 * is marked selected and all others cleared. Clearing et_num also fires the text watcher,
	 * which turns the send button off until a new count is typed; with sendmax 3 the label reads
	 * the remaining count 3.
	 */
	private void setTicketBean(TicketBean bean){
		// With no rows loaded the call does nothing, not even storing bean.
		if(list == null || list.size() == 0)return;
		for(int i = 0;i < list.size();i++){
			if(list.get(i).getType() == bean.getType()){
				list.get(i).setSelected(true);//把点击item红包的提示信息设为true
			}else{
				list.get(i).setSelected(false);//如果有点击其他的红包则把之前的红包提示信息设为false
			}
		}
		adapter.notifyDataSetChanged();
		this.bean = bean;
		tv_last.setText(String.format("%s%s%s","剩余",bean.getSendmax(),"张"));//提示用户红包数量
		et_num.setText("");//输入框清空
		tv_now.setText("");//当前显示的红包数量清空
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tv_send){//发送红包的按钮
			// The selected state, set by the text watcher, means the field holds a non-empty count
			// other than a lone 0.
			if(tv_send.isSelected() && bean != null){//处于可点击状态
				if("".equals(et_num.getText().toString())){//如果输入框的值为空
					ToastUtil.show(context,"请输入红包数量");
				}else{
					// The count may be at most the online number plus one: with 10 online, 11
					// passes and 12 is refused.
					if(Integer.valueOf(et_num.getText().toString()) > playInfoView.getOnLineNum() + 1){//如果输入值大于在线人数
						ToastUtil.show(context,"发送数量不能大于当前观看人数");
					}else{
						// The count must also not exceed the ticket's sendmax: with sendmax 5, 5
						// is sent and 6 is refused.
						if(Integer.valueOf(et_num.getText().toString()) > bean.getSendmax()){//如果输入值大于剩余数量
							ToastUtil.show(context,"发送数量不能大余剩余数量");
						}else{
						    // 关闭弹窗
                            this.dismiss();
							// The dialog closes before the request goes out, so only a failure is
							// reported, as a toast with errno; the count is passed as the raw
							// input text.
							new SendRedRequest(){// 发送红包
								@Override
								public void onFinish(boolean success,
										String errno, GiftBean rtn) {
									super.onFinish(success, errno, rtn);
									if(!success){
										ToastUtil.show(context,errno);
									}
								}
							}.startForTicket(bean.getGiftid()+"", MemberBean.getInstance().getMemberid()+"", liveBean.getScid(), "1", et_num.getText().toString(), bean.getType()+"");
							
							
						}
					}
				}
			}
		}else if(v.getId() == R.id.iv_close){
			dismiss();
		}
	}
	
	class MyTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			if("".equals(s.toString())){//输入框内数据为空
				tv_now.setText("");//左边发送的红包数清空
				tv_send.setSelected(false);//发送按钮设为不可点击
				tv_zhang.setVisibility(View.INVISIBLE);//“张”字消失
			}else if("0".equals(s.toString())){
				et_num.setText("");//输入框清空
				tv_now.setText("");//左边发送的红包数清空
				tv_zhang.setVisibility(View.INVISIBLE);//“张”字消失
				ToastUtil.show(context,"第一位数不能为0");
				tv_send.setSelected(false);
			}else{
				tv_now.setText(s.toString());//改变左边发送红包数量
				tv_send.setSelected(true);//设置为可点击状态
				tv_zhang.setVisibility(View.VISIBLE);
			}
			
		}
		
	}
	
	private void setProgress(){//设置加载状态时的动画
		
		animator = ObjectAnimator.ofFloat(iv_progress, "rotation", 0,360);
		// A repeat count of -1 means infinite. The loop stops only when the list request finishes
		// and the view is hidden and the animator cancelled.
		animator.setDuration(800).setRepeatCount(-1);//循环播放动画
		animator.start();
		
	}

	@Override
	public void show() {
		super.show();
		// The flag is set after the window is shown and cleared after it is dismissed.
		RedUtil.isShow = true;//红包显示
	}

	@Override
	public void dismiss() {
		super.dismiss();
		RedUtil.isShow = false;//红包消失

        // Every dismissal, whether by the close button, a send or a failed list request, posts an
        // EventBusBean with code 1365 and empty text on the default EventBus.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusBean(1365, ""));
	}
}
