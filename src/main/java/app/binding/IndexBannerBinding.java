/*
 * Binds the widget_index_banner layout, whose root is itself a SimpleDraweeView, so rootView and
 * ivCover refer to the same view. inflate creates that view detached, optionally adds it to the
 * parent, and then bind wraps it without looking up any child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;

public final class IndexBannerBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    public final SimpleDraweeView rootView;

    @androidx.annotation.NonNull
    public final SimpleDraweeView ivCover;

    public IndexBannerBinding(@androidx.annotation.NonNull SimpleDraweeView rootView,
                              @androidx.annotation.NonNull SimpleDraweeView ivCover) {
        this.rootView = rootView;
        this.ivCover = ivCover;
    }

    @androidx.annotation.NonNull
    public SimpleDraweeView getRootView() {
        return rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static IndexBannerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static IndexBannerBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                             @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.widget_index_banner, parent, false);
        // A true attachToParent needs a non-null parent, since the root is added here directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static IndexBannerBinding bind(@androidx.annotation.NonNull View rootView) {
        // Null is rejected explicitly because casting null succeeds, so it would otherwise pass
        // into the holder unnoticed.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cover image is the root view itself.
        SimpleDraweeView ivCover = (SimpleDraweeView) rootView;

        // A root that is not a SimpleDraweeView throws ClassCastException at these casts.
        return new IndexBannerBinding((SimpleDraweeView) rootView, ivCover);
    }
}
