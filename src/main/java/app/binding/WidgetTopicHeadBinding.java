/*
 * Binds the widget_topic_head layout by inflating it straight into a caller-supplied parent, which
 * then serves as the binding's root. Unlike the other bindings there is no parentless inflate, and
 * bind does no cast, so the root can be any View. bind finds the cover image, title and share icon
 * in order. It throws a NullPointerException naming the first id missing under that root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.library.R;

public final class WidgetTopicHeadBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final SimpleDraweeView ivCover;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final AppCompatImageView tvTopicShare;

    public WidgetTopicHeadBinding(@NonNull View rootView, @NonNull SimpleDraweeView ivCover,
            @NonNull TextView tvTitle, @NonNull AppCompatImageView tvTopicShare) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.tvTitle = tvTitle;
        this.tvTopicShare = tvTopicShare;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetTopicHeadBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The @NonNull annotation is not enforced at runtime, so this check fails at once with
        // "parent" rather than deeper inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, this inflate overload attaches the inflated
        // views to parent, so the parent already owns them when bind runs.
        inflater.inflate(com.yixia.videoeditor.R.layout.widget_topic_head, parent);
        // The children are bound from the parent, so getRoot later returns that parent rather than
        // a separate inflated view.
        return bind(parent);
    }

    @NonNull
    public static WidgetTopicHeadBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        missingId: {
            id = R.id.iv_cover;
            SimpleDraweeView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // tv_topic_share is read from the fully qualified R, while iv_cover and tv_title use
            // the imported R; moving an id between them changes the integer searched.
            id = com.yixia.videoeditor.R.id.tv_topic_share;
            AppCompatImageView tvTopicShare = ViewBindings.findChildViewById(rootView, id);
            if (tvTopicShare == null) {
                break missingId;
            }

            return new WidgetTopicHeadBinding(rootView, ivCover, tvTitle, tvTopicShare);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
