/*
 * Keeps typed references to the white share list layout: a ConstraintLayout root with a
 * SubmitButton and a RecyclerView. inflate inflates the white layout into a new root, with the
 * parent only lending layout parameters. It adds the root to the parent when attachToParent is
 * true, then binds it. bind finds btn_ok and list_view in that order, and if either is absent it
 * throws with that view's resource name.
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
 * 分享列表（白色）
 */
public final class ShareWhiteListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SubmitButton btnOk;

    @NonNull
    public final RecyclerView listView;

    public ShareWhiteListBinding(@NonNull ConstraintLayout rootView, @NonNull SubmitButton btnOk,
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
     * Returns the same view as getRoot(), already typed as ConstraintLayout.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static ShareWhiteListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareWhiteListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is never attached during inflation; parent, if non-null, only shapes its
        // LayoutParams.
        View root = inflater.inflate(R.layout.m_video_dialog_share_list_white, parent, false);
        // A true flag with a null parent is not allowed, because addView is called on parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return ShareWhiteListBinding.bind(root);
    }

    @NonNull
    public static ShareWhiteListBinding bind(@NonNull View rootView) {
        // 任一视图缺失时跳出，并按其资源名报错
        int id;
        // id is set before each lookup so that a break leaves it naming the missing view, for
        // example btn_ok if the button is absent.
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

            // This cast throws ClassCastException if rootView is not a ConstraintLayout, even when
            // both children were found.
            return new ShareWhiteListBinding((ConstraintLayout) rootView, btnOk, listView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
