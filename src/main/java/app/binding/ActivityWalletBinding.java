/*
 * Wraps the wallet screen layout: inflate builds R.layout.activity_wallet and optionally attaches
 * it. bind then resolves the wallet image, the money amount and label texts, the QA text, the
 * withdraw button and the top navigation widget by id. Each view becomes a final field, and bind
 * throws a NullPointerException naming the first id it cannot find, so it never returns a binding
 * with a missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;

public final class ActivityWalletBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView imageWallet;

    @NonNull
    public final TextView tvWalletMoney;

    @NonNull
    public final TextView tvWalletMoneyText;

    @NonNull
    public final TextView tvWalletQA;

    @NonNull
    public final Button tvWalletWithdrawNow;

    @NonNull
    public final TopNavigationWidgets widgetsWalletTitle;

    public ActivityWalletBinding(
            @NonNull ConstraintLayout rootView, @NonNull ImageView imageWallet,
            @NonNull TextView tvWalletMoney, @NonNull TextView tvWalletMoneyText,
            @NonNull TextView tvWalletQA, @NonNull Button tvWalletWithdrawNow,
            @NonNull TopNavigationWidgets widgetsWalletTitle) {
        this.root = rootView;
        this.imageWallet = imageWallet;
        this.tvWalletMoney = tvWalletMoney;
        this.tvWalletMoneyText = tvWalletMoneyText;
        this.tvWalletQA = tvWalletQA;
        this.tvWalletWithdrawNow = tvWalletWithdrawNow;
        this.widgetsWalletTitle = widgetsWalletTitle;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent container and leaves the tree detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_wallet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWalletBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Lookups go in field order and the failure path reports only the first gap. For example,
        // if image_wallet, tv_wallet_money and tv_wallet_money_text are found but tv_wallet_QA is
        // not, id is R.id.tv_wallet_QA and the later views are never searched.
        missingId: {
            id = R.id.image_wallet;
            ImageView imageWallet = ViewBindings.findChildViewById(rootView, id);
            if (imageWallet == null) {
                break missingId;
            }

            id = R.id.tv_wallet_money;
            TextView tvWalletMoney = ViewBindings.findChildViewById(rootView, id);
            if (tvWalletMoney == null) {
                break missingId;
            }

            id = R.id.tv_wallet_money_text;
            TextView tvWalletMoneyText = ViewBindings.findChildViewById(rootView, id);
            if (tvWalletMoneyText == null) {
                break missingId;
            }

            id = R.id.tv_wallet_QA;
            TextView tvWalletQA = ViewBindings.findChildViewById(rootView, id);
            if (tvWalletQA == null) {
                break missingId;
            }

            id = R.id.tv_wallet_withdraw_now;
            Button tvWalletWithdrawNow = ViewBindings.findChildViewById(rootView, id);
            if (tvWalletWithdrawNow == null) {
                break missingId;
            }

            id = R.id.widgets_wallet_title;
            TopNavigationWidgets widgetsWalletTitle = ViewBindings.findChildViewById(rootView, id);
            if (widgetsWalletTitle == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout; a layout whose root has another type fails here
            // with ClassCastException instead of the missing-view message.
            return new ActivityWalletBinding((ConstraintLayout) rootView, imageWallet, tvWalletMoney,
                    tvWalletMoneyText, tvWalletQA, tvWalletWithdrawNow, widgetsWalletTitle);
        }
        // getResourceName turns the numeric id back into its package:type/entry name so the
        // message reads as the layout's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
