/*
 * Fetches the product list from another endpoint; start, parsing and the empty onFinish all come
 * from GetPayListRequest, and only the address changes.
 */
package tv.garvoza.play.net.pay;

/**
 * 获取产品列表ext
 */
public class GetPayListForThirdRequest extends GetPayListRequest {
	
	@Override
	public String getPath() {
		return "";
	}
	
	@Override
	public String getRequestUrl() {
		return String.format("%s%s", BASE_PROTOCOL, "pay.service.example/product/api/get_product_list_by_third");
	}
}
