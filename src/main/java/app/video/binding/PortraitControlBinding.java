/*
 * Keeps typed references to the sixteen views of the portrait player control layout: image
 * buttons, submit and centre buttons, two seek bars with a seek layout and seek text, plain
 * background views, a constraint layout and an info widget. inflate attaches the layout's views
 * into a parent the caller gives and binds that parent, so every lookup runs against the parent,
 * and the parent is the root. bind builds the binding only when all sixteen views are found.
 * Otherwise it throws, naming the first view missing in its lookup order.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.view.CenterButton;
import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.view.SeekBarLayout;
import com.yixia.module.video.core.widgets.portrait.PortraitControlInfoWidget;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

/**
 * 竖屏播放器控制界面
 */
public final class PortraitControlBinding implements ViewBinding {
    /**
     * After inflate, this is the caller's parent; other children of that parent may sit beside the
     * bound views, and the binding does not create or own it.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final View bgBottom;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final CenterButton btnComment;

    @NonNull
    public final SubmitButton btnFavorites;

    @NonNull
    public final ImageButton btnHorizontalScreen;

    @NonNull
    public final SubmitButton btnLike;

    @NonNull
    public final ImageView btnPlay;

    @NonNull
    public final ImageButton btnShare;

    @NonNull
    public final ConstraintLayout layoutFragmentBottom;

    @NonNull
    public final View layoutGradientBottom;

    @NonNull
    public final SeekBarLayout layoutSeekBar;

    /**
     * A SeekBar bound from the progress_bar ID; it is a separate view from seekBar below, even
     * though both have the same type.
     */
    @NonNull
    public final SeekBar progressBar;

    @NonNull
    public final SeekBar seekBar;

    /**
     * Declared as the module's Button type, not TextView, so callers get that type despite the tv
     * prefix.
     */
    @NonNull
    public final Button tvComment;

    @NonNull
    public final TextView tvSeek;

    /**
     * The layout's info widget, handed over as found; this binding does not set it up.
     */
    @NonNull
    public final PortraitControlInfoWidget widgetVideoInfo;

    /**
     * Parameter order must match the final call in bind. Several parameters share a type (three
     * ImageButton, two SubmitButton, two SeekBar, two View), so swapping two of them still
     * compiles and silently binds the wrong view.
     */
    public PortraitControlBinding(@NonNull View rootView, @NonNull View bgBottom,
            @NonNull ImageButton btnBack, @NonNull CenterButton btnComment, @NonNull SubmitButton btnFavorites,
            @NonNull ImageButton btnHorizontalScreen, @NonNull SubmitButton btnLike,
            @NonNull ImageView btnPlay, @NonNull ImageButton btnShare,
            @NonNull ConstraintLayout layoutFragmentBottom, @NonNull View layoutGradientBottom,
            @NonNull SeekBarLayout layoutSeekBar, @NonNull SeekBar progressBar, @NonNull SeekBar seekBar,
            @NonNull Button tvComment, @NonNull TextView tvSeek,
            @NonNull PortraitControlInfoWidget widgetVideoInfo) {
        this.rootView = rootView;
        this.bgBottom = bgBottom;
        this.btnBack = btnBack;
        this.btnComment = btnComment;
        this.btnFavorites = btnFavorites;
        this.btnHorizontalScreen = btnHorizontalScreen;
        this.btnLike = btnLike;
        this.btnPlay = btnPlay;
        this.btnShare = btnShare;
        this.layoutFragmentBottom = layoutFragmentBottom;
        this.layoutGradientBottom = layoutGradientBottom;
        this.layoutSeekBar = layoutSeekBar;
        this.progressBar = progressBar;
        this.seekBar = seekBar;
        this.tvComment = tvComment;
        this.tvSeek = tvSeek;
        this.widgetVideoInfo = widgetVideoInfo;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PortraitControlBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Needed because bind searches parent; with a null parent nothing would be attached and
        // there would be no root to search.
        Objects.requireNonNull(parent, "parent");
        // Without an attach flag and with a non-null root, the inflated views are added straight
        // into parent; the returned view is not used.
        inflater.inflate(R.layout.m_video_widget_control_portrait, parent);
        return PortraitControlBinding.bind(parent);
    }

    @NonNull
    public static PortraitControlBinding bind(@NonNull View rootView) {
        // 任一视图缺失时跳出，并按其资源名报错
        int id;
        // id is updated before each lookup, so when a break leaves this block it names the view
        // that was not found.
        missingId: {
            id = R.id.bg_bottom;
            View bgBottom = ViewBindings.findChildViewById(rootView, id);
            if (bgBottom == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_comment;
            CenterButton btnComment = ViewBindings.findChildViewById(rootView, id);
            if (btnComment == null) {
                break missingId;
            }

            id = R.id.btn_favorites;
            SubmitButton btnFavorites = ViewBindings.findChildViewById(rootView, id);
            if (btnFavorites == null) {
                break missingId;
            }

            id = R.id.btn_horizontal_screen;
            ImageButton btnHorizontalScreen = ViewBindings.findChildViewById(rootView, id);
            if (btnHorizontalScreen == null) {
                break missingId;
            }

            id = R.id.btn_like;
            SubmitButton btnLike = ViewBindings.findChildViewById(rootView, id);
            if (btnLike == null) {
                break missingId;
            }

            id = R.id.btn_play;
            ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
            if (btnPlay == null) {
                break missingId;
            }

            id = R.id.btn_share;
            ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.layout_fragment_bottom;
            ConstraintLayout layoutFragmentBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutFragmentBottom == null) {
                break missingId;
            }

            id = R.id.layout_gradient_bottom;
            View layoutGradientBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutGradientBottom == null) {
                break missingId;
            }

            id = R.id.layout_seek_bar;
            SeekBarLayout layoutSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutSeekBar == null) {
                break missingId;
            }

            // progress_bar is checked before seek_bar, so if both are absent the message names
            // progress_bar.
            id = R.id.progress_bar;
            SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.tv_comment;
            Button tvComment = ViewBindings.findChildViewById(rootView, id);
            if (tvComment == null) {
                break missingId;
            }

            id = R.id.tv_seek;
            TextView tvSeek = ViewBindings.findChildViewById(rootView, id);
            if (tvSeek == null) {
                break missingId;
            }

            id = R.id.widget_video_info;
            PortraitControlInfoWidget widgetVideoInfo = ViewBindings.findChildViewById(rootView, id);
            if (widgetVideoInfo == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeed; a partial binding is never returned.
            return new PortraitControlBinding(rootView, bgBottom, btnBack, btnComment, btnFavorites,
                    btnHorizontalScreen, btnLike, btnPlay, btnShare, layoutFragmentBottom,
                    layoutGradientBottom, layoutSeekBar, progressBar, seekBar, tvComment, tvSeek,
                    widgetVideoInfo);
        }
        // getResourceName throws Resources.NotFoundException rather than the exception below if
        // the ID is not known to rootView's resources.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name; for example, if only the play view is absent
        // it ends in id/btn_play.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
