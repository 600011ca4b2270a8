/*
 * Reads wallet income totals without the shared request base. start builds the member id, caller
 * IP and time, packs them into one encrypted payparams value plus _secdata, and runs the POST on a
 * new thread. getRequest reads and parses the reply by hand into the bean and isSuccess fields. It
 * then posts an empty message to a Handler, whose callback calls onFinish on the Looper of the
 * thread that created the object. Those two fields are shared between the worker thread and that
 * callback.
 */
package tv.garvoza.play.net.pay;

import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.base.network.HttpClient;
import tv.garvoza.base.security.SecDataHelper;
import tv.garvoza.base.network.StreamReader;
import tv.garvoza.base.util.ByteStreamUtil;
import tv.garvoza.base.util.ConstantKey;
import tv.garvoza.base.util.EncryptUtil;
import tv.garvoza.play.bean.WalletInnerVoBean;
import tv.garvoza.play.util.SignUtil;

public abstract class GetWalletInnerRequest {
	
	private WalletInnerVoBean bean;
	
	private boolean isSuccess;
	
	public void start(long memberid, String updateip) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("memberid", String.valueOf(memberid));
		postParams.put("updateip", updateip);
		postParams.put("paytime", String.valueOf(System.currentTimeMillis()));
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("payparams", getSecParams(postParams));
		// The plain fields travel only inside the encrypted payparams; _secdata is sent beside it
		// as its own parameter.
		map.put("_secdata", SecDataHelper.getSecData());
		
		// Each start call runs the network call on its own fresh thread; the result comes back
		// only through handler.
		new Thread() {
			public void run() {
				getRequest(map);
			}
		}.start();
	}
	
	private String getSecParams(Map<String, String> params) {
    	StringBuilder secParams = new StringBuilder();
    	// Fields are appended in a fixed order whatever the map order, for example
    	// "memberid=42&paytime=1000&updateip=x&sign=...", and the sign is computed over the whole
    	// map.
    	secParams.append("memberid=").append(params.get("memberid"));
    	secParams.append("&paytime=").append(params.get("paytime"));
    	secParams.append("&updateip=").append(params.get("updateip"));
    	secParams.append("&sign=").append(SignUtil.getSign(params));
    	
    	String payparams = "";
		// If encryption throws, the stack trace is printed and an empty string is sent as
		// payparams.
		try {
			payparams = EncryptUtil.encrypt(secParams.toString(), ConstantKey.getKey563());
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return payparams;
    }
	
	private void getRequest(Map<String, String> postParams) {
		try {
			InputStream inputStream = new HttpClient().request(String.format("%s%s", BaseApiRequest.BASE_PROTOCOL, "pay.service.example/wallet/api/get_replay_wallet"), postParams);
			if(inputStream != null) {
				StreamReader reader = new StreamReader();
				InputStream is = reader.readStream(inputStream);
				byte[] content = ByteStreamUtil.readBytes(is);
				String result = new String(content, "UTF-8");
				inputStream.close();
				
				bean = new WalletInnerVoBean();
				// Malformed text or a missing data object throws, and the catch turns that into
				// isSuccess false; optInt and optLong give 0 for absent fields.
				JSONObject responseJson = new JSONObject(result);
				if (responseJson != null) {
					bean.setResult(responseJson.optInt("result"));
					bean.setMsg(responseJson.optString("msg"));
					
					JSONObject data = responseJson.getJSONObject("data");
					bean.setGiftincomesum(data.optLong("giftincomesum"));
					bean.setGiftgetgoldcoin(data.optLong("giftgetgoldcoin"));
					isSuccess = true;
				} else {
					isSuccess = false;
				}
			} else {
				isSuccess = false;
			}
		} catch (Exception e) {
			isSuccess = false;
			e.printStackTrace();
		}
		
		// Sent after the try whether or not it succeeded, so onFinish runs once per completed
		// getRequest.
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Handler(Callback) binds to the Looper of the thread that constructs this object, so the
	 * instance must be created on a thread that has a Looper; handleMessage then runs on that
	 * thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			onFinish(bean, isSuccess);
			return false;
		}
	});
	
	public abstract void onFinish(WalletInnerVoBean bean, boolean isSuccess);
}
