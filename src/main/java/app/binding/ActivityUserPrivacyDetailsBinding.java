package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.videoeditor.R;

/**
 * Base type for the activity_user_privacy_details binding. Subclasses supply the concrete views,
 * and every inflate or bind goes through ViewDataBinding using this layout id.
 */
public abstract class ActivityUserPrivacyDetailsBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatRadioButton firstButton;
    @NonNull
    public final AppCompatRadioButton secondButton;
    @NonNull
    public final AppCompatRadioButton thirdButton;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final TopNavigationWidgets topToolbar;

    /**
     * @param _bindingComponent The binding component.
     * @param _root The root view of the layout.
     * @param _localFieldCount The number of local fields observed by this binding.
     * @param btn1 Binding field corresponding to the firstButton field in this class.
     * @param btn2 Binding field corresponding to the secondButton field in this class.
     * @param btn3 Binding field corresponding to the thirdButton field in this class.
     * @param listView Binding field corresponding to the listView field in this class.
     * @param radioGroup Binding field corresponding to the radioGroup field in this class.
     * @param topToolbar Binding field corresponding to the topToolbar field in this class.
     */
    public ActivityUserPrivacyDetailsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AppCompatRadioButton btn1, AppCompatRadioButton btn2,
        AppCompatRadioButton btn3, RecyclerView listView, RadioGroup radioGroup,
        TopNavigationWidgets topToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = btn1;
        this.secondButton = btn2;
        this.thirdButton = btn3;
        this.listView = listView;
        this.radioGroup = radioGroup;
        this.topToolbar = topToolbar;
    }

    /**
     * Uses the default binding component, does not attach to a parent, and has no parent to take
     * layout params from.
     */
    @NonNull
    public static ActivityUserPrivacyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the four-argument form, but with the default binding component.
     */
    @NonNull
    public static ActivityUserPrivacyDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityUserPrivacyDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // The cast holds only while this layout's binding class extends this type; inflateInternal
        // chooses the class from the layout id.
        return (ActivityUserPrivacyDetailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_user_privacy_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ActivityUserPrivacyDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityUserPrivacyDetailsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_user_privacy_details, null, false, bindingComponent);
    }

    /**
     * view must be the root of an inflated activity_user_privacy_details; binding a different
     * layout makes the cast fail.
     */
    public static ActivityUserPrivacyDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityUserPrivacyDetailsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityUserPrivacyDetailsBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_user_privacy_details);
    }
}
