/*
 * Keeps typed references to the night share list layout: a ConstraintLayout root holding a
 * SubmitButton and a RecyclerView. inflate always makes a new root, with the parent used only for
 * layout parameters. It attaches that root to the parent only on request, then binds the root.
 * bind checks btn_ok and then list_view, and throws naming the first ID it cannot find.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.core.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 分享列表（夜间）
 */
public final class ShareNightListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SubmitButton btnOk;

    @NonNull
    public final RecyclerView listView;

    public ShareNightListBinding(@NonNull ConstraintLayout rootView, @NonNull SubmitButton btnOk,
            @NonNull RecyclerView listView) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.listView = listView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Same object as getRoot(), typed as ConstraintLayout so callers need no cast.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static ShareNightListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareNightListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here, so a non-null parent only supplies LayoutParams for the new
        // root.
        View root = inflater.inflate(R.layout.m_video_dialog_share_list_night, parent, false);
        // When this is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return ShareNightListBinding.bind(root);
    }

    @NonNull
    public static ShareNightListBinding bind(@NonNull View rootView) {
        // 任一视图缺失时跳出，并按其资源名报错
        int id;
        // id holds the ID last looked up; if the button is found but the list is not, the message
        // names list_view.
        missingId: {
            id = R.id.btn_ok;
            SubmitButton btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.list_view;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or this cast throws ClassCastException after
            // both lookups succeed.
            return new ShareNightListBinding((ConstraintLayout) rootView, btnOk, listView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
