package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.yixia.module.common.ui.view.IxreLio;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;

/**
 * Data binding base for the domain verify screen, holding the submit button, picture row, three
 * text lines, two key/value widgets and the top bar.
 */
public abstract class DomainVerifyBinding extends ViewDataBinding {
    @b.m0_2
    public final SubmitButton submitButton;
    @b.m0_2
    public final LinearLayout picsLayout;
    @b.m0_2
    public final TextView firstText;
    @b.m0_2
    public final TextView secondText;
    @b.m0_2
    public final TextView thirdText;
    @b.m0_2
    public final IxreLio selectDomainWidget;
    @b.m0_2
    public final IxreLio verifyRealPersonWidget;
    @b.m0_2
    public final TopNavigationWidgets topNavigation;

    /**
     * The three texts bind in order: tv0, tv1 and tv2 become first, second and third text, so
     * reordering the parameters swaps the labels silently.
     */
    public DomainVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               SubmitButton btnSubmit, LinearLayout layoutPics, TextView tv0, TextView tv1, TextView tv2, IxreLio widgetSelectDomain, IxreLio widgetVerifyRealPerson, TopNavigationWidgets widgetsTopBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = btnSubmit;
        this.picsLayout = layoutPics;
        this.firstText = tv0;
        this.secondText = tv1;
        this.thirdText = tv2;
        this.selectDomainWidget = widgetSelectDomain;
        this.verifyRealPersonWidget = widgetVerifyRealPerson;
        this.topNavigation = widgetsTopBar;
    }

    @Deprecated
    public static DomainVerifyBinding bind(@b.m0_2 View view, @b.o0_2 Object component) {
        // The cast assumes the view came from the domain verify layout; any other layout fails at
        // the cast.
        return (DomainVerifyBinding) ViewDataBinding.c0(component, view, R.layout.activity_domain_verify);
    }

    public static DomainVerifyBinding bind(@b.m0_2 View view) {
        return bind(view, androidx.databinding.n_2.i());
    }

    @b.m0_2
    @Deprecated
    public static DomainVerifyBinding inflate(@b.m0_2 LayoutInflater inflater, @b.o0_2 ViewGroup root,
                                              boolean attachToRoot, @b.o0_2 Object component) {
        // With attachToRoot false, root only supplies layout params and the inflated view stays
        // detached.
        return (DomainVerifyBinding) ViewDataBinding.M0(inflater, R.layout.activity_domain_verify, root, attachToRoot, component);
    }

    @b.m0_2
    public static DomainVerifyBinding inflate(@b.m0_2 LayoutInflater inflater, @b.o0_2 ViewGroup root,
                                              boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.n_2.i());
    }

    @b.m0_2
    @Deprecated
    public static DomainVerifyBinding inflate(@b.m0_2 LayoutInflater inflater, @b.o0_2 Object component) {
        // Passing no parent means layout params from the root tag are not applied.
        return (DomainVerifyBinding) ViewDataBinding.M0(inflater, R.layout.activity_domain_verify, null, false, component);
    }

    @b.m0_2
    public static DomainVerifyBinding inflate(@b.m0_2 LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.n_2.i());
    }
}
