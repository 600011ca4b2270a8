/*
 * Creates a pay order. start posts the member, pay type, product, caller IP and the current time
 * to a fixed payment-service address, and onRequestResult turns the reply into a response holding
 * an OrderBean for the abstract subclass.
 */
package tv.garvoza.play.net.pay;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.OrderBean;

/**
 * 创建订单
 */
public abstract class CreateOrderRequest extends BaseApiRequest<OrderBean> {
	
	@Override
	public String getRequestUrl() {
		// BASE_PROTOCOL is prefixed to the host and path to form the full address.
		return String.format("%s%s", BASE_PROTOCOL, "pay.service.example/inpour/api/create_inpour_order");
	}

	@Override
	public String getPath() {
		return null;
	}

	@Override
	public void onRequestResult(String result) {
		Type type = new TypeToken<ResponseBean<OrderBean>>() {}.getType();
		// Uses the gson instance inherited from BaseApiRequest instead of creating a new one.
		responseBean = (ResponseBean) gson.fromJson(result, type);
	}
	
	public void start(long memberid, int paytype, int productid, String updateip) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("memberid", String.valueOf(memberid));
		postParams.put("paytype", String.valueOf(paytype));
		postParams.put("productid", String.valueOf(productid));
		postParams.put("updateip", updateip);
		// paytime is the send moment in epoch milliseconds, so two calls with the same other
		// arguments still differ.
		postParams.put("paytime", String.valueOf(System.currentTimeMillis()));
		
		startRequest(postParams);
	}
}
