package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.videoeditor.R;

/**
 * Data binding base for the domain list layout; instances come only from the static factories.
 */
public abstract class DomainListBinding extends ViewDataBinding {
    @b.m0_2
    public final RecyclerView recyclerView;

    public DomainListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @Deprecated
    public static DomainListBinding bind(@b.m0_2 View view, @b.o0_2 Object component) {
        // The cast assumes the view was inflated from this layout; a view from another layout
        // fails at the cast.
        return (DomainListBinding) ViewDataBinding.c0(component, view, R.layout.activity_domain_list);
    }

    public static DomainListBinding bind(@b.m0_2 View view) {
        // Uses the default binding component, so callers need not supply one.
        return bind(view, androidx.databinding.n_2.i());
    }

    @b.m0_2
    @Deprecated
    public static DomainListBinding inflate(@b.m0_2 LayoutInflater inflater, @b.o0_2 ViewGroup root,
                                            boolean attachToRoot, @b.o0_2 Object component) {
        // With attachToRoot false, root only supplies layout params and the inflated view stays
        // detached.
        return (DomainListBinding) ViewDataBinding.M0(inflater, R.layout.activity_domain_list, root, attachToRoot, component);
    }

    @b.m0_2
    public static DomainListBinding inflate(@b.m0_2 LayoutInflater inflater, @b.o0_2 ViewGroup root,
                                            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.n_2.i());
    }

    @b.m0_2
    @Deprecated
    public static DomainListBinding inflate(@b.m0_2 LayoutInflater inflater, @b.o0_2 Object component) {
        // Passing no parent means layout params from the root tag are not applied.
        return (DomainListBinding) ViewDataBinding.M0(inflater, R.layout.activity_domain_list, null, false, component);
    }

    @b.m0_2
    public static DomainListBinding inflate(@b.m0_2 LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.n_2.i());
    }
}
