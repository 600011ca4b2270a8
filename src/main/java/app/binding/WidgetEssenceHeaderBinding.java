/*
 * Binds a header widget whose layout is inflated straight into a caller-supplied parent, so the
 * parent view itself serves as the binding's root. bind finds the banner, icon, arrow image,
 * announcement frame and message text under that root and throws, naming the first missing id.
 * There is no detached inflate overload, so a parent is required, and getRoot returns that parent
 * rather than a view created by this layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;

public final class WidgetEssenceHeaderBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ConvenientBanner banner;

  @NonNull
  public final SimpleDraweeView icon;

  @NonNull
  public final ImageView iconEnterArrow;

  @NonNull
  public final FrameLayout layoutAnnouncement;

  @NonNull
  public final TextView tvMsg;

  public WidgetEssenceHeaderBinding(@NonNull View rootView, @NonNull ConvenientBanner banner,
      @NonNull SimpleDraweeView icon, @NonNull ImageView iconEnterArrow,
      @NonNull FrameLayout layoutAnnouncement, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.banner = banner;
    this.icon = icon;
    this.iconEnterArrow = iconEnterArrow;
    this.layoutAnnouncement = layoutAnnouncement;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEssenceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because it is both the inflation target and the root handed to bind;
    // a null parent is rejected with a NullPointerException naming the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so bind below searches
    // parent for the children.
    inflater.inflate(R.layout.widget_essence_header, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetEssenceHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in field order, and the first one that returns null leaves its id in id for the
    // error message.
    missingId: {
      id = R.id.banner;
      ConvenientBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.icon;
      SimpleDraweeView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_enter_arrow;
      ImageView iconEnterArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconEnterArrow == null) {
        break missingId;
      }

      id = R.id.layout_announcement;
      FrameLayout layoutAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAnnouncement == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, so any View type works as the root here.
      return new WidgetEssenceHeaderBinding(rootView, banner, icon, iconEnterArrow,
          layoutAnnouncement, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
