/*
 * Lists purchasable products for the chosen payment method, creates an order when one is tapped,
 * and refreshes the coin balance on request. The host must call setMethodBeans and setFootView
 * before initView, because initView builds the adapter from footView and getProductList reads
 * methodBeans[cursor] straight away. The cursor field is shared by the method picker, the
 * product-list request and the order request. The hasPay flag holds off a second order while one
 * is in flight, and a successful order goes to the OnPayListener together with the method and the
 * product.
 */
package tv.garvoza.play.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import tv.garvoza.base.base.BaseFragment;
import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.bean.WalletBean;
import tv.garvoza.base.bean.event.EventBusWalletBean;
import tv.garvoza.base.recycler.LinearLayoutManager;
import tv.garvoza.base.recycler.OnItemClickListener;
import tv.garvoza.base.view.ToastUtil;
import tv.garvoza.gift.net.GetWalletRequest;
import tv.garvoza.play.R;
import tv.garvoza.play.adapter.PayAdapter;
import tv.garvoza.play.bean.OrderBean;
import tv.garvoza.play.bean.PayMethodBean;
import tv.garvoza.play.bean.ProductBean;
import tv.garvoza.play.bean.ProductLBean;
import tv.garvoza.play.net.pay.CreateOrderRequest;
import tv.garvoza.play.net.pay.GetPayListRequest;
import tv.garvoza.play.util.NetworkUtils;
import tv.garvoza.play.view.pay.PayMethodView;

public class PayFragment extends BaseFragment {

    private RecyclerView listView;
    protected TextView coinTV;

    protected PayAdapter adapter;

    private PayMethodView payMethodView;

    /**
     * Index into methodBeans, starting at 0; the method picker sets it, and every request reads it
     * to choose the payment type or code.
     */
    protected int cursor;

    protected PayMethodBean[] methodBeans;
    protected OnPayListener onPayListener;

    /**
     * True from a product tap until CreateOrderRequest finishes; taps that arrive in between are
     * dropped.
     */
    protected boolean hasPay;

    private View footView;

    public interface OnPayListener {
        public void onPay(PayMethodBean methodBean, ProductBean productBean, OrderBean orderBean);
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected int onCreateView() {
        return R.layout.fragment_pay;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void findView() {
        listView = (RecyclerView) rootView.findViewById(android.R.id.list);
        payMethodView = (PayMethodView) rootView.findViewById(R.id.view_pay_method);
        coinTV = (TextView) rootView.findViewById(R.id.xkb_coin_tv);
    }

    @Override
    protected void initView() {
        // The adapter takes footView when it is built, so a setFootView call after this point does
        // not reach it.
        adapter = new PayAdapter(footView);
        listView.setHasFixedSize(true);
        // vertical list
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        // The picker gets the same array that getProductList indexes with cursor on the next line,
        // so methodBeans must not be null or empty here.
        payMethodView.setMethodBeans(methodBeans);

        getProductList();
    }

    @Override
    protected void setListener() {
        payMethodView.setOnItemClickListener(new PayMethodView.OnItemClickListener() {
            @Override
            public void onItemClick(int cursor) {
                // Only the cursor changes; the product list stays as it was loaded in initView,
                // while later order requests use the new method's code.
                PayFragment.this.cursor = cursor;
            }
        });

        adapter.setOnItemClickListener(listView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The connectivity check runs before the hasPay guard, so an offline tap only
                // shows the toast and never marks an order as pending.
                if (!NetworkUtils.isConnectInternet(context)) {
                    ToastUtil.show(context, "网络飘到了火星，请稍后再试");
                    return;
                }
                ProductBean productBean = adapter.getItem(position);
                if (hasPay) {
                    return;
                }
                // The flag is set before the request starts, so a quick double tap sends only one
                // CreateOrderRequest.
                hasPay = true;
                getOrderInfo(productBean);
            }
        });
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    public void setMethodBeans(PayMethodBean... methodBeans) {
        this.methodBeans = methodBeans;
    }

    public void setFootView(View footView) {
        this.footView = footView;
    }

    protected void getProductList() {
        new GetPayListRequest() {
            @Override
            public void onFinish(boolean result, String message, ProductLBean bean) {
                // The adapter is cleared before the result is checked, so a failed request leaves
                // an empty list and shows the server message.
                adapter.clear();
                if (result) {
                    coinTV.setText(String.valueOf(bean.getGoldcoin()));
                    adapter.addAll(bean.getList());
                } else {
                    ToastUtil.show(context, message);
                }
                adapter.notifyDataSetChanged();
            }
        }.start(MemberBean.getInstance().getMemberid(),
                methodBeans[cursor].getType(),
                NetworkUtils.getIpAddress(context));
    }

    protected void getOrderInfo(final ProductBean productBean) {
        new CreateOrderRequest() {
            @Override
            public void onFinish(boolean result, String message, final OrderBean orderBean) {
                // The flag is reset before the result is checked, so both success and failure let
                // the user tap again; the listener gets methodBeans[cursor] as it stands when the
                // callback runs.
                hasPay = false;
                if (result) {
                    if (orderBean != null && onPayListener != null) {
                        onPayListener.onPay(methodBeans[cursor], productBean, orderBean);
                    }
                } else {
                    ToastUtil.show(context, message);
                }
            }
        }.start(MemberBean.getInstance().getMemberid(),
                methodBeans[cursor].getCode(),
                productBean.getProductid(),
                NetworkUtils.getIpAddress(context));
    }

    /**
     * Re-reads the wallet, for example after a payment finishes, and then updates the coin label,
     * the static WalletBean.localWallet, and an EventBusWalletBean posted on the default bus with
     * the diamond, gold-coin and total-cash values.
     */
    public void verifyPayment() {
        new GetWalletRequest() {
            @Override
            public void onFinish(boolean result, String message, WalletBean bean) {
                if (result) {
                    coinTV.setText(String.valueOf(bean.getGoldcoin()));
                    WalletBean.localWallet = bean.getGoldcoin();
                    EventBus.getDefault().post(new EventBusWalletBean(bean.getDiamond(), bean.getGoldcoin(), bean.getTotalcash()));
                } else {
                    ToastUtil.show(context, message);
                }
            }
        }.start(MemberBean.getInstance().getMemberid(),
                NetworkUtils.getIpAddress(context));
    }

}
