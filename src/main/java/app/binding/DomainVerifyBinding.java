/*
 * Holds typed references to the eight views of the activity_domain_verify layout for use with the
 * data-binding framework. They are a submit button, a picture container, three text views, two
 * IxreLio widgets and a top navigation bar. The constructor stores each view once in a final
 * field. The static bind and inflate overloads pass the layout id to ViewDataBinding, which
 * creates the concrete subclass, and the forms without a component use the default binding
 * component.
 */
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

public abstract class DomainVerifyBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final SubmitButton submitButton;
    @androidx.annotation.NonNull
    public final LinearLayout picsLayout;
    @androidx.annotation.NonNull
    public final TextView firstText;
    @androidx.annotation.NonNull
    public final TextView secondText;
    @androidx.annotation.NonNull
    public final TextView thirdText;
    @androidx.annotation.NonNull
    public final IxreLio selectDomainWidget;
    @androidx.annotation.NonNull
    public final IxreLio verifyRealPersonWidget;
    @androidx.annotation.NonNull
    public final TopNavigationWidgets topNavigation;

    /**
     * Views are passed by position, so tv0, tv1 and tv2 go into firstText, secondText and
     * thirdText in that order. widgetSelectDomain and widgetVerifyRealPerson are both IxreLio, so
     * swapping them would still compile but would bind the wrong widget.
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
    public static DomainVerifyBinding bind(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Object component) {
        // Wraps a view already inflated from this layout. The cast assumes the layout id maps to a
        // subclass of this type.
        return (DomainVerifyBinding) ViewDataBinding.bind(component, view, R.layout.activity_domain_verify);
    }

    public static DomainVerifyBinding bind(@androidx.annotation.NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static DomainVerifyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
                                              boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // Inflates and binds in one step. When root is non-null and attachToRoot is true, the new
        // view is added to root.
        return (DomainVerifyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_domain_verify, root, attachToRoot, component);
    }

    @androidx.annotation.NonNull
    public static DomainVerifyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
                                              boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    @Deprecated
    public static DomainVerifyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Inflates with no parent, so the root gets no container layout params and stays detached.
        return (DomainVerifyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_domain_verify, null, false, component);
    }

    @androidx.annotation.NonNull
    public static DomainVerifyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
