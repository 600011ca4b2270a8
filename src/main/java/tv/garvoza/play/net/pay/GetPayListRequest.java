/*
 * Fetches the purchasable product list. start posts the member id, pay type, caller IP and the
 * current time to a fixed address, and onRequestResult parses the reply into a response holding a
 * ProductLBean.
 */
package tv.garvoza.play.net.pay;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.ProductLBean;

/**
 * 获取产品列表
 */
public class GetPayListRequest extends BaseApiRequest<ProductLBean> {
	
	@Override
	public String getPath() {
		return "";
	}
	
	@Override
	public String getRequestUrl() {
		// BASE_PROTOCOL is joined to the host and path; a subclass can override this method alone
		// to reach another endpoint, as GetPayListForThirdRequest does.
		return String.format("%s%s", BASE_PROTOCOL, "pay.service.example/product/api/get_product_list");
	}
	
	@Override
	public void onRequestResult(String result) {
		Type type = new TypeToken<ResponseBean<ProductLBean>>() {}.getType();
		responseBean = (ResponseBean) new Gson().fromJson(result, type);
	}

	public void start(long memberid, String paytype, String updateip) {
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("memberid", String.valueOf(memberid));
		postParams.put("paytype", paytype);
		postParams.put("updateip", updateip);
		// paytime holds the epoch milliseconds at the moment of the call.
		postParams.put("paytime", String.valueOf(System.currentTimeMillis()));
		
		startRequest(postParams);
	}
	
	/**
	 * Does nothing here, so the parsed bean is dropped unless a subclass overrides this method.
	 */
	@Override
	public void onFinish(boolean success, String error, ProductLBean bean) {
		
	}

}
