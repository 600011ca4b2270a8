/*
 * Wraps the user works fragment layout: a ConstraintLayout root holding an archive section, a
 * RecyclerView, a NestedScrollView, message and tips texts, a user empty-state widget and a
 * loading widget. inflate passes the new tree to bind, which finds all seven views by id in field
 * order. bind throws a NullPointerException naming the first missing id, so it never returns a
 * binding with a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.widgets.user.UserEmptyWidget;

public final class FragmentUserWorksBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout clUserArchive;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView tvMsg;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final UserEmptyWidget widgetEmpty;

    @NonNull
    public final LoadingWidget widgetLoading;

    public FragmentUserWorksBinding(
            @NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clUserArchive,
            @NonNull RecyclerView listView, @NonNull NestedScrollView scrollView,
            @NonNull TextView tvMsg, @NonNull TextView tvTips,
            @NonNull UserEmptyWidget widgetEmpty, @NonNull LoadingWidget widgetLoading) {
        this.root = rootView;
        this.clUserArchive = clUserArchive;
        this.listView = listView;
        this.scrollView = scrollView;
        this.tvMsg = tvMsg;
        this.tvTips = tvTips;
        this.widgetEmpty = widgetEmpty;
        this.widgetLoading = widgetLoading;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentUserWorksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUserWorksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_user_works, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserWorksBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // On a break, id names the first view that was not found. For example, with clUserArchive,
        // list_view and scrollView present but tvMsg absent, the exception names tvMsg and tvTips
        // is never searched.
        missingId: {
            id = R.id.clUserArchive;
            ConstraintLayout clUserArchive = ViewBindings.findChildViewById(rootView, id);
            if (clUserArchive == null) {
                break missingId;
            }

            // Ids here come from three resource references: the imported com.yixia.videoeditor.R,
            // com.yixia.library.R for list_view, widget_empty and widget_loading, and a qualified
            // com.yixia.videoeditor.R for scrollView.
            id = com.yixia.library.R.id.list_view;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = com.yixia.videoeditor.R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tvMsg;
            TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }

            id = R.id.tvTips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = com.yixia.library.R.id.widget_empty;
            // findChildViewById is generic, so the assignment casts the found view; a widget_empty
            // view of another class fails with ClassCastException rather than the missing-view
            // message.
            UserEmptyWidget widgetEmpty = ViewBindings.findChildViewById(rootView, id);
            if (widgetEmpty == null) {
                break missingId;
            }

            id = com.yixia.library.R.id.widget_loading;
            LoadingWidget widgetLoading = ViewBindings.findChildViewById(rootView, id);
            if (widgetLoading == null) {
                break missingId;
            }

            // The root itself is cast to ConstraintLayout; it is not looked up by id.
            return new FragmentUserWorksBinding((ConstraintLayout) rootView, clUserArchive, listView,
                    scrollView, tvMsg, tvTips, widgetEmpty, widgetLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
