/*
 * Binds a widget_kv item view to typed references: the root, an enter arrow, an icon, a key text
 * and a value text. bind looks up the four children in a fixed order and stops at the first one
 * that is missing. It then throws with that view's resource name. inflate adds the layout to the
 * parent and binds the parent as the root.
 */
package ixrelio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.module.common.ui.R;

public final class KvItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final ImageView ivEnterArrow;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvKey;
    @NonNull
    public final TextView tvValue;

    public KvItemBinding(@NonNull View rootView, @NonNull ImageView ivEnterArrow, @NonNull ImageView ivIcon,
                         @NonNull TextView tvKey, @NonNull TextView tvValue) {
        this.rootView = rootView;
        this.ivEnterArrow = ivEnterArrow;
        this.ivIcon = ivIcon;
        this.tvKey = tvKey;
        this.tvValue = tvValue;
    }

    @Override
    @NonNull
    public View getRoot() {

        return this.rootView;
    }


    @NonNull
    public static KvItemBinding bind(@NonNull View rootView) {

        // id always holds the id being looked up. If, say, iv_icon is missing, id still equals
        // R.id.iv_icon when the exception is built, and the message names it.
        int id = R.id.iv_enter_arrow;
        ImageView ivEnterArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivEnterArrow != null) {

            id = R.id.iv_icon;
            ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIcon != null) {

                id = R.id.tv_key;
                TextView tvKey = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvKey != null) {

                    id = R.id.tv_value;
                    TextView tvValue = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvValue != null) {

                        return new KvItemBinding(rootView, ivEnterArrow, ivIcon, tvKey, tvValue);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static KvItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // The @NonNull annotation is not enforced at run time, so a null parent is rejected here
        // explicitly.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // With a non-null root, LayoutInflater attaches the layout to the parent. The parent is
        // therefore what gets bound and what getRoot returns.
        inflater.inflate(R.layout.widget_kv, parent);

        return bind(parent);

    }
}
