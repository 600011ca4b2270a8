/*
 * Keeps typed references to the share panel layout: a LinearLayout root, seventeen buttons (five
 * SubmitButton and twelve module Button) and a RecyclerView. inflate always creates a fresh root
 * view, using the parent only for layout parameters. It adds the root to the parent only when
 * asked, then binds that new root. bind looks up all eighteen child IDs in a fixed order, throws
 * at the first one missing, and requires the root itself to be a LinearLayout.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.core.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 分享面板
 */
public final class ShareIndexBinding2 implements ViewBinding {
    /**
     * The layout's own top view, cast to LinearLayout in bind; it is not the parent given to
     * inflate.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * The five SubmitButton fields differ in type from the twelve Button fields; bind looks each
     * one up with its own type.
     */
    @NonNull
    public final SubmitButton btnBlackAuthor;

    @NonNull
    public final Button btnCache;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final SubmitButton btnDislike;

    @NonNull
    public final SubmitButton btnFavorites;

    @NonNull
    public final SubmitButton btnFeedback;

    @NonNull
    public final Button btnGroup;

    @NonNull
    public final SubmitButton btnLaterRead;

    @NonNull
    public final Button btnLink;

    @NonNull
    public final Button btnQq;

    @NonNull
    public final Button btnQz;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final Button btnSpeed;

    @NonNull
    public final Button btnSubtitle;

    @NonNull
    public final Button btnSystem;

    @NonNull
    public final Button btnWechat;

    @NonNull
    public final Button btnWeibo;

    /**
     * A RecyclerView found under the layout_list_header ID; no adapter or layout manager is set
     * here.
     */
    @NonNull
    public final RecyclerView layoutListHeader;

    /**
     * Parameter order must match the final call in bind. Twelve parameters share the Button type
     * and five share SubmitButton, so a swap among them compiles and binds the wrong view.
     */
    public ShareIndexBinding2(@NonNull LinearLayout rootView,
            @NonNull SubmitButton btnBlackAuthor, @NonNull Button btnCache, @NonNull Button btnCancel,
            @NonNull SubmitButton btnDislike, @NonNull SubmitButton btnFavorites,
            @NonNull SubmitButton btnFeedback, @NonNull Button btnGroup,
            @NonNull SubmitButton btnLaterRead, @NonNull Button btnLink, @NonNull Button btnQq,
            @NonNull Button btnQz, @NonNull Button btnSave, @NonNull Button btnSpeed,
            @NonNull Button btnSubtitle, @NonNull Button btnSystem, @NonNull Button btnWechat,
            @NonNull Button btnWeibo, @NonNull RecyclerView layoutListHeader) {
        this.rootView = rootView;
        this.btnBlackAuthor = btnBlackAuthor;
        this.btnCache = btnCache;
        this.btnCancel = btnCancel;
        this.btnDislike = btnDislike;
        this.btnFavorites = btnFavorites;
        this.btnFeedback = btnFeedback;
        this.btnGroup = btnGroup;
        this.btnLaterRead = btnLaterRead;
        this.btnLink = btnLink;
        this.btnQq = btnQq;
        this.btnQz = btnQz;
        this.btnSave = btnSave;
        this.btnSpeed = btnSpeed;
        this.btnSubtitle = btnSubtitle;
        this.btnSystem = btnSystem;
        this.btnWechat = btnWechat;
        this.btnWeibo = btnWeibo;
        this.layoutListHeader = layoutListHeader;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Returns the same object as getRoot(), typed as LinearLayout so callers need no cast.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    /**
     * With no parent, the root's layout attributes from the XML produce no LayoutParams, and the
     * root is left unattached for the caller to place.
     */
    @NonNull
    public static ShareIndexBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareIndexBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false. A non-null parent only supplies the LayoutParams for root,
        // so root is a new view, not parent.
        View root = inflater.inflate(R.layout.m_video_dialog_share_index_white, parent, false);
        // Passing attachToParent as true needs a non-null parent, because addView is then called
        // on it.
        if (attachToParent) {
            // Adds root as the last child of parent, using the LayoutParams generated during
            // inflation.
            parent.addView(root);
        }
        return ShareIndexBinding2.bind(root);
    }

    @NonNull
    public static ShareIndexBinding2 bind(@NonNull View rootView) {
        // 任一视图缺失时跳出，并按其资源名报错
        int id;
        // id is assigned before each lookup, so when a break leaves the block it holds the ID of
        // the view that was missing.
        missingId: {
            id = R.id.btn_black_author;
            SubmitButton btnBlackAuthor = ViewBindings.findChildViewById(rootView, id);
            if (btnBlackAuthor == null) {
                break missingId;
            }

            id = R.id.btn_cache;
            Button btnCache = ViewBindings.findChildViewById(rootView, id);
            if (btnCache == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_dislike;
            SubmitButton btnDislike = ViewBindings.findChildViewById(rootView, id);
            if (btnDislike == null) {
                break missingId;
            }

            id = R.id.btn_favorites;
            SubmitButton btnFavorites = ViewBindings.findChildViewById(rootView, id);
            if (btnFavorites == null) {
                break missingId;
            }

            id = R.id.btn_feedback;
            SubmitButton btnFeedback = ViewBindings.findChildViewById(rootView, id);
            if (btnFeedback == null) {
                break missingId;
            }

            id = R.id.btn_group;
            Button btnGroup = ViewBindings.findChildViewById(rootView, id);
            if (btnGroup == null) {
                break missingId;
            }

            // The lookups follow the layout's IDs in the order written here. If both
            // btn_later_read and btn_link are absent, the message names btn_later_read.
            id = R.id.btn_later_read;
            SubmitButton btnLaterRead = ViewBindings.findChildViewById(rootView, id);
            if (btnLaterRead == null) {
                break missingId;
            }

            id = R.id.btn_link;
            Button btnLink = ViewBindings.findChildViewById(rootView, id);
            if (btnLink == null) {
                break missingId;
            }

            id = R.id.btn_qq;
            Button btnQq = ViewBindings.findChildViewById(rootView, id);
            if (btnQq == null) {
                break missingId;
            }

            id = R.id.btn_qz;
            Button btnQz = ViewBindings.findChildViewById(rootView, id);
            if (btnQz == null) {
                break missingId;
            }

            id = R.id.btn_save;
            Button btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btn_speed;
            Button btnSpeed = ViewBindings.findChildViewById(rootView, id);
            if (btnSpeed == null) {
                break missingId;
            }

            id = R.id.btn_subtitle;
            Button btnSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (btnSubtitle == null) {
                break missingId;
            }

            id = R.id.btn_system;
            Button btnSystem = ViewBindings.findChildViewById(rootView, id);
            if (btnSystem == null) {
                break missingId;
            }

            id = R.id.btn_wechat;
            Button btnWechat = ViewBindings.findChildViewById(rootView, id);
            if (btnWechat == null) {
                break missingId;
            }

            id = R.id.btn_weibo;
            Button btnWeibo = ViewBindings.findChildViewById(rootView, id);
            if (btnWeibo == null) {
                break missingId;
            }

            id = R.id.layout_list_header;
            RecyclerView layoutListHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutListHeader == null) {
                break missingId;
            }

            // Reached only after all eighteen lookups succeed. rootView must also be a
            // LinearLayout, or this cast throws ClassCastException instead of returning.
            return new ShareIndexBinding2((LinearLayout) rootView, btnBlackAuthor, btnCache,
                    btnCancel, btnDislike, btnFavorites, btnFeedback, btnGroup, btnLaterRead,
                    btnLink, btnQq, btnQz, btnSave, btnSpeed, btnSubtitle, btnSystem, btnWechat,
                    btnWeibo, layoutListHeader);
        }
        // getResourceName gives the full package:type/entry name; a missing weibo button yields a
        // message ending in id/btn_weibo.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
