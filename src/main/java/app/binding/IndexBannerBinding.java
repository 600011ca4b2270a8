package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;

/**
 * View binding where the banner layout is one drawee view, so the root and the cover are the same
 * object.
 */
public final class IndexBannerBinding implements d3.b_2 {
    @b.m0_2
    public final SimpleDraweeView rootView;

    @b.m0_2
    public final SimpleDraweeView ivCover;

    public IndexBannerBinding(@b.m0_2 SimpleDraweeView rootView,
                              @b.m0_2 SimpleDraweeView ivCover) {
        this.rootView = rootView;
        this.ivCover = ivCover;
    }

    @b.m0_2
    public SimpleDraweeView getRootView() {
        return rootView;
    }

    @Override
    @b.m0_2
    public View getRoot() {
        return rootView;
    }

    @b.m0_2
    public static IndexBannerBinding inflate(@b.m0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @b.m0_2
    public static IndexBannerBinding inflate(@b.m0_2 LayoutInflater inflater,
                                             @b.o0_2 ViewGroup parent, boolean attachToParent) {
        // Always inflated detached and added afterwards, so a null parent is fine unless
        // attachToParent is true.
        View root = inflater.inflate(R.layout.widget_index_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @b.m0_2
    public static IndexBannerBinding bind(@b.m0_2 View rootView) {
        // An explicit null check gives a clear message instead of a failure inside the casts.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cover image is the root view itself.
        SimpleDraweeView ivCover = (SimpleDraweeView) rootView;

        return new IndexBannerBinding((SimpleDraweeView) rootView, ivCover);
    }
}
