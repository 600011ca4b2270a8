package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.ui.view.CenterButton;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.view.CirclePgBar;

public final class SplashAdBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final CenterButton btnJump;

    public final SimpleDraweeView splashAdContent;

    public final ImageView splashAdCopyright;

    public final ImageView splashAdLogo;

    public final CirclePgBar splashAdProgressBar;

    public SplashAdBinding(ConstraintLayout rootView, CenterButton btnJump,
            SimpleDraweeView splashAdContent, ImageView splashAdCopyright, ImageView splashAdLogo,
            CirclePgBar splashAdProgressBar) {
        this.rootLayout = rootView;
        this.btnJump = btnJump;
        this.splashAdContent = splashAdContent;
        this.splashAdCopyright = splashAdCopyright;
        this.splashAdLogo = splashAdLogo;
        this.splashAdProgressBar = splashAdProgressBar;
    }

    /**
     * Returns the root typed as ConstraintLayout; it is the same view that getRoot returns as
     * View.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SplashAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static SplashAdBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with parent but not attached, so its layout params come from
        // parent. When attachToParent is true, parent must be non-null because addView is called
        // on it.
        View root = inflater.inflate(R.layout.fragment_splash_ad_mp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashAdBinding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with the id of the missing view
        int id;
        // Order matters only for the error message. If both splash_ad_logo and
        // splash_ad_progress_bar are absent, id is left at splash_ad_logo and the exception names
        // that view.
        missingId: {
            id = R.id.btn_jump;
            CenterButton btnJump = (CenterButton) ViewBindings.findChildViewById(rootView, id);
            if (btnJump == null) {
                break missingId;
            }

            id = R.id.splash_ad_content;
            // A view with this id that is not a SimpleDraweeView fails the cast with
            // ClassCastException, not with the missing-view NullPointerException.
            SimpleDraweeView splashAdContent = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
            if (splashAdContent == null) {
                break missingId;
            }

            id = R.id.splash_ad_copyright;
            ImageView splashAdCopyright = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (splashAdCopyright == null) {
                break missingId;
            }

            id = R.id.splash_ad_logo;
            ImageView splashAdLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (splashAdLogo == null) {
                break missingId;
            }

            id = R.id.splash_ad_progress_bar;
            CirclePgBar splashAdProgressBar = (CirclePgBar) ViewBindings.findChildViewById(rootView, id);
            if (splashAdProgressBar == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout. The children come from
            // ViewBindings.findChildViewById, which searches only below rootView, so the root's
            // own id never counts as a match.
            return new SplashAdBinding((ConstraintLayout) rootView, btnJump, splashAdContent,
                    splashAdCopyright, splashAdLogo, splashAdProgressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
