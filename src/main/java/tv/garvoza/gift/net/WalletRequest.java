package tv.garvoza.gift.net;

import tv.garvoza.base.bean.WalletBean;

/**
 * The member's wallet (GetWalletRequest) for callers that take the wallet and whether it came.
 */
public abstract class WalletRequest extends GetWalletRequest {

    @Override
    public void onFinish(boolean isSuccess, String errorMsg, WalletBean data) {
        onFinish(data, isSuccess && data != null);
    }

    public abstract void onFinish(WalletBean walletBean, boolean success);
}
