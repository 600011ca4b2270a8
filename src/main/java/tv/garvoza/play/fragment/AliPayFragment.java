/*
 * Runs the Alipay branch of the shared pay screen: it registers one pay method, loads that
 * method's products, creates a server order for the chosen product and passes the signed order to
 * the Alipay SDK. Control runs getOrderInfo, then onPayListener.onPay, then aliPay. aliPay blocks
 * on a worker thread and posts the SDK's result string to mHandler. The last order is kept so a
 * failed payment can be retried without creating a new order.
 */
package tv.garvoza.play.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.yixia.pay.thirdparty.alipay.PayResult;

import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.base.util.DensityUtil;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.OrderBean;
import tv.garvoza.play.bean.PayMethodBean;
import tv.garvoza.play.bean.ProductBean;
import tv.garvoza.play.bean.ProductLBean;
import tv.garvoza.play.net.pay.CreateOrderRequest;
import tv.garvoza.play.net.pay.GetPayListForThirdRequest;
import tv.garvoza.play.util.NetworkUtils;
import tv.garvoza.play.view.pay.PayMsgInfoView;

public class AliPayFragment extends PayFragment {
	/**
	 * Set by the listener in setListener each time onPay fires; the retry dialog sends this same
	 * order again.
	 */
	private OrderBean orderBean;
	
	private PayMethodBean aliPay;
	
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This bean is the single entry given to setMethodBeans, and it is also the bean passed to
		// payFailedTips.
		aliPay = new PayMethodBean(1, R.drawable.alipay_icon_pay, "支付宝", "alipay", 0);
		
		setMethodBeans(aliPay);
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		// The footer row is 50dp tall, converted to pixels for the device's density.
		ViewGroup.LayoutParams footViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50f));
		
		PayMsgInfoView payMsgInfoView = new PayMsgInfoView(context);
		
		payMsgInfoView.setLayoutParams(footViewParams);
		
		setFootView(payMsgInfoView);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		setOnPayListener(new OnPayListener() {
			@Override
			public void onPay(PayMethodBean methodBean, ProductBean productBean, OrderBean orderBean) {
				AliPayFragment.this.orderBean = orderBean;
				aliPay(orderBean);
			}
		});
	}
	
	@Override
	protected void getProductList() {
		// Every reply clears the product list first. On success it fills the balance text and the
		// products; on failure it toasts the reason and leaves the list empty. The request uses
		// the type of the method at cursor.
		new GetPayListForThirdRequest() {
			@Override
			public void onFinish(boolean good, String reason, ProductLBean productLBean) {
				adapter.clear();
				
				if(good){
					coinTV.setText(String.valueOf(productLBean.getGoldcoin()));
					adapter.addAll(productLBean.getList());
				}else{
					ToastUtil.show(context, reason);
				}
				
				adapter.notifyDataSetChanged();
			}
		}.start(MemberBean.getInstance().getMemberid(), methodBeans[cursor].getType(), NetworkUtils.getIpAddress(context));
	}
	
	@Override
	protected void getOrderInfo(final ProductBean productBean) {
		new CreateOrderRequest() {
			@Override
			public String getRequestUrl() {
				return String.format("%s%s", BaseApiRequest.BASE_PROTOCOL, "pay.live.example/inpour/api/create_inpour_order_by_third");
			}
			
			@Override
			public void onFinish(boolean good, String reason, OrderBean orderBean) {
				// Cleared before the early returns, so every reply resets it, including a null
				// order or a missing listener.
				hasPay = false;
				if(good){
					if(orderBean == null){
						return ;
					}
					
					if(onPayListener == null){
						return ;
					}
					
					onPayListener.onPay(methodBeans[cursor], productBean, orderBean);
				}else{
					ToastUtil.show(context, reason);
				}
			}
		}.start(MemberBean.getInstance().getMemberid(), methodBeans[cursor].getCode(), productBean.getProductid(), NetworkUtils.getIpAddress(context));
	}
	
	public void aliPay(OrderBean orderBean) {
		// 订单
		String orderInfo = orderBean.getOrderInfo();
		
		// RSA 签名
		String sign = orderBean.getSign();
		
		// 完整的符合支付宝参数规范的订单信息
		String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		
		final String payInfo2 = payInfo;
		// PayTask.pay blocks until the SDK returns, so it runs on a new thread and hands its
		// result to mHandler instead of touching views here.
		Runnable payRunnable = new Runnable() {
			
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(context);
				
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo2, true);
				
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		
		// 在子线程中发起支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw SDK string, and only its status code picks the branch.
				// Any code other than the four named ones ends in the generic failure dialog.
				PayResult payResult = new PayResult((String) msg.obj);
				
				String resultStatus = payResult.getResultStatus();
				
				// “9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					verifyPayment();
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
						
					} else {
						// 其他值判断为支付失败
						if (TextUtils.equals(resultStatus, "6001")) {
							payFailedTips(aliPay, "用户中途取消支付");
						} else if (TextUtils.equals(resultStatus, "6002")) {
							payFailedTips(aliPay, "网络链接出错");
						} else {
							payFailedTips(aliPay, "支付失败");
						}
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
			// Returning true marks every message as handled, including unknown ones.
			return true;
		}
	});
	
	private void payFailedTips(final PayMethodBean methodBean, String tips) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setMessage("支付失败,需要重新支付吗?");
		
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A retry reuses the stored order instead of requesting a new one, so the same
				// signed order info goes to the SDK again.
				aliPay(AliPayFragment.this.orderBean);
			}
		});
		
		builder.setNegativeButton("否", null);
		
		builder.create().show();
	}
}
