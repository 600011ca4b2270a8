/*
 * Immutable holder of one integer wallet switch, read from the JSON key "isOpenWallet".
 */
package ad.paster;

import com.google.gson.annotations.SerializedName;

public final class WalletSwitch {
    @SerializedName("isOpenWallet")
    public final int openWallet;

    public final int getOpenWallet() {
        return openWallet;
    }

    public WalletSwitch(int openWallet) {
        this.openWallet = openWallet;
    }
}
