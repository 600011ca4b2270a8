package app.binding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yixia.videoeditor.R;

/**
 * The app's own layout-to-binding map (the one the databinding compiler makes for the app is not
 * in the tree): the layouts of the built screens that bind through it. A layout it does not know
 * gives null, so other mappers can try it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_real_person_certification) {
            return new ActivityRealPersonCertificationBindingImpl(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_setting_privacy) {
            return new ActivitySettingPrivacyBindingImpl(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_basemode) {
            return new BaseModeBindingImpl(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_base_mode_search) {
            return new BaseModeSearchBindingImpl(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_domain_list) {
            return new DomainListBindingImpl(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_domain_verify) {
            return new DomainVerifyBindingImpl(bindingComponent, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
