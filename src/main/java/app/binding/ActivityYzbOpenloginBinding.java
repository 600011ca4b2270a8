/*
 * Binds the activity_yzb_openlogin layout, whose ConstraintLayout root holds a text login button,
 * a logo image and a top navigation bar. inflate builds the view tree and hands it to bind. bind
 * looks up the three children in order and either returns a binding holding all of them or throws
 * a NullPointerException naming the first id it could not find. Callers then use the final fields
 * directly and take the root from getRoot to set as content or add to a container.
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

import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;

public final class ActivityYzbOpenloginBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView btnLogin;

    @NonNull
    public final ImageView ivYzbLogo;

    @NonNull
    public final TopNavigationWidgets widgetsTopBar;

    public ActivityYzbOpenloginBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnLogin, @NonNull ImageView ivYzbLogo,
            @NonNull TopNavigationWidgets widgetsTopBar) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.ivYzbLogo = ivYzbLogo;
        this.widgetsTopBar = widgetsTopBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityYzbOpenloginBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the returned root must be placed in the
        // hierarchy by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityYzbOpenloginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always deferred to the addView below, and only done when asked, so a null
        // parent is allowed only when attachToParent is false.
        View root = inflater.inflate(R.layout.activity_yzb_openlogin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityYzbOpenloginBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        // Lookups run btn_login, iv_yzb_logo, widgets_top_bar. If iv_yzb_logo is absent, the
        // button already found is dropped, the error names iv_yzb_logo, and the top bar is never
        // searched.
        missingId: {
            id = R.id.btn_login;
            TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.iv_yzb_logo;
            ImageView ivYzbLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivYzbLogo == null) {
                break missingId;
            }

            id = R.id.widgets_top_bar;
            TopNavigationWidgets widgetsTopBar = ViewBindings.findChildViewById(rootView, id);
            if (widgetsTopBar == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout for this cast to succeed.
            return new ActivityYzbOpenloginBinding((ConstraintLayout) rootView, btnLogin, ivYzbLogo,
                    widgetsTopBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
