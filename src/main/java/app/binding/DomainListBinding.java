/*
 * Binds the views of the activity_domain_list layout through the data-binding framework and
 * exposes its one RecyclerView as a final field. Each static entry point either inflates that
 * layout or wraps a view that is already inflated. All of them end in ViewDataBinding, which picks
 * the concrete subclass for the layout id. The overloads without a component parameter pass the
 * default binding component instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.videoeditor.R;

public abstract class DomainListBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;

    public DomainListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @Deprecated
    public static DomainListBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // The layout id decides which subclass the framework builds, and the result is cast to
        // this type, so the view must come from this layout.
        return (DomainListBinding) ViewDataBinding.bind(component, view, R.layout.activity_domain_list);
    }

    public static DomainListBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static DomainListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
                                            boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // If root is null, the inflater ignores attachToRoot and the new view gets no layout
        // params from a container.
        return (DomainListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_domain_list, root, attachToRoot, component);
    }

    @androidx.annotation.NonNull
    public static DomainListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
                                            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static DomainListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Behaves like the four-argument form with no parent, so the returned root stays detached.
        return (DomainListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_domain_list, null, false, component);
    }

    @androidx.annotation.NonNull
    public static DomainListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
