/*
 * Binds the fragment_index_home layout: a ConstraintLayout root holding a search button and label,
 * a logo image, a top navigation layout, a MagicIndicator tab strip and a ViewPager. inflate
 * builds the root detached, attaches it to parent on request, and passes it to bind. bind looks up
 * six children by id and throws a NullPointerException naming the first absent one. layoutRoot and
 * rootView end up as the same ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.module.common.ui.widgets.TopNavigationLayout;
import com.yixia.videoeditor.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentIndexHomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final AppCompatImageView imageLogo;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final TopNavigationLayout layoutTop;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final ViewPager viewPagerParent;

  public FragmentIndexHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnSearch, @NonNull AppCompatImageView imageLogo,
      @NonNull ConstraintLayout layoutRoot, @NonNull TopNavigationLayout layoutTop,
      @NonNull MagicIndicator magicIndicator, @NonNull TextView tvSearch,
      @NonNull ViewPager viewPagerParent) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.imageLogo = imageLogo;
    this.layoutRoot = layoutRoot;
    this.layoutTop = layoutTop;
    this.magicIndicator = magicIndicator;
    this.tvSearch = tvSearch;
    this.viewPagerParent = viewPagerParent;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null only when attachToParent is true; a null parent otherwise just
    // leaves the root without parent layout params.
    View root = inflater.inflate(R.layout.fragment_index_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // The order of lookups decides which id is reported when several views are missing: btn_search
    // is checked first, view_pager_parent last.
    missingId: {
      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.image_logo;
      AppCompatImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      // The root is reused as layoutRoot instead of being looked up, so this step cannot fail and
      // leaves id unchanged.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      // This id comes from a second R class named in full rather than the imported one, so the
      // layout_top view must carry the id declared in those resources.
      id = com.yixia.library.R.id.layout_top;
      TopNavigationLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.view_pager_parent;
      ViewPager viewPagerParent = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerParent == null) {
        break missingId;
      }

      return new FragmentIndexHomeBinding((ConstraintLayout) rootView, btnSearch, imageLogo,
          layoutRoot, layoutTop, magicIndicator, tvSearch, viewPagerParent);
    }
    // getResourceName turns the numeric id held when the block was left into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
