/*
 * Buys a red packet or a ticket through the payment service. Each start variant gathers its fields
 * plus the current time and turns them into one encrypted payparams string signed by SignUtil.
 * Only that string goes to startRequest. onRequestResult parses the reply into a response holding
 * a GiftBean; onFinish is empty here, so callers override it to receive the result.
 */
package tv.garvoza.play.net.pay;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.base.util.ConstantKey;
import tv.garvoza.base.util.EncryptUtil;
import tv.garvoza.play.bean.GiftBean;
import tv.garvoza.play.util.SignUtil;

public class SendRedRequest extends BaseApiRequest<GiftBean> {
	
	@Override
	public String getPath() {
		return "/gift/api/buy";
	}
	@Override
	public String getRequestUrl() {
		return String.format("%s%s", BASE_PROTOCOL, "pay.service.example/redPacket/api/buy");
	}
	@Override
	public void onRequestResult(String result) {
		Type type = new TypeToken<ResponseBean<GiftBean>>() {}.getType();
		responseBean = (ResponseBean) new Gson().fromJson(result, type);
	}
	
	@Override
	public void onFinish(boolean success, String error, GiftBean bean) {
		
	}

	public void start(String giftid, String fromid, String scid, String anchor) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("giftid", giftid);
		postParams.put("fromid", fromid);
		postParams.put("scid", scid);
		postParams.put("anchor", anchor);
		// paytime is epoch milliseconds at the call and goes into both the signed map and the
		// encrypted string.
		postParams.put("paytime", String.valueOf(System.currentTimeMillis()));
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("payparams", getSecParams(postParams));
		// Only payparams is posted; the plain map exists just to build it.
		startRequest(map);
	}
	
	private String getSecParams(Map<String, String> params) {
    	StringBuilder secParams = new StringBuilder();
    	// The order is fixed: giftid, fromid, scid, paytime, anchor, then a sign over the whole
    	// map; a null field is appended as the text "null".
    	secParams.append("giftid=").append(params.get("giftid"));
    	secParams.append("&fromid=").append(params.get("fromid"));
    	secParams.append("&scid=").append(params.get("scid"));
    	secParams.append("&paytime=").append(params.get("paytime"));
    	secParams.append("&anchor=").append(params.get("anchor"));
    	secParams.append("&sign=").append(SignUtil.getSign(params));
    	
    	String payparams = "";
		try {
			// If encryption throws, the stack trace is printed and payparams is sent empty.
			payparams = EncryptUtil.encrypt(secParams.toString(), ConstantKey.getKey563());
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return payparams;
    }
	
	/**
	 * 购买票
	 */
	public void startForTicket(String giftid, String fromid, String scid, String anchor, String couponnum, String coupontype) {
		// A ticket purchase adds couponnum and coupontype, which also go into the signature and
		// the encrypted string.
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("giftid", giftid);
		postParams.put("fromid", fromid);
		postParams.put("scid", scid);
		postParams.put("anchor", anchor);
		postParams.put("couponnum", couponnum);
		postParams.put("coupontype", coupontype);
		postParams.put("paytime", String.valueOf(System.currentTimeMillis()));
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("payparams", getSecParamsForTicket(postParams));
		startRequest(map);
	}
	
	private String getSecParamsForTicket(Map<String, String> params) {
    	StringBuilder secParams = new StringBuilder();
    	// Same order as getSecParams, with couponnum and coupontype before sign, for example
    	// "giftid=5&fromid=1&scid=a&paytime=1000&anchor=2&couponnum=1&coupontype=0&sign=...".
    	secParams.append("giftid=").append(params.get("giftid"));
    	secParams.append("&fromid=").append(params.get("fromid"));
    	secParams.append("&scid=").append(params.get("scid"));
    	secParams.append("&paytime=").append(params.get("paytime"));
    	secParams.append("&anchor=").append(params.get("anchor"));
    	secParams.append("&couponnum=").append(params.get("couponnum"));
    	secParams.append("&coupontype=").append(params.get("coupontype"));
    	secParams.append("&sign=").append(SignUtil.getSign(params));
    	
    	String payparams = "";
		try {
			// Same fallback as getSecParams: an encryption failure yields an empty payparams.
			payparams = EncryptUtil.encrypt(secParams.toString(), ConstantKey.getKey563());
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return payparams;
    }
}
