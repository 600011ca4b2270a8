/*
 * Maps the teenager module's layout resource ids to their generated binding classes for the
 * data-binding runtime. A static table turns each layout id into a local code from 1 to 4, and
 * getDataBinder switches on that code, checks the root view's tag and builds the matching binding.
 * getLayoutId reverses the lookup from tag to layout id. collectDependencies hands the runtime two
 * other mappers, so layouts outside this module are resolved there.
 */
package com.yixia.module.teenager.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import teenager.databinding.ActivityModeBindingImpl;
import teenager.databinding.PasswordCloseBindingImpl;
import teenager.databinding.PasswordOpenBindingImpl;
import teenager.databinding.SmsBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final int LAYOUT_ID_MODE = 1;
    public static final int LAYOUT_ID_PASSWORD_CLOSE = 2;
    public static final int LAYOUT_ID_PASSWORD_OPEN = 3;
    public static final int LAYOUT_ID_SMS = 4;
    /**
     * Keyed by layout resource id with values 1 to 4. A missing key reads back as 0, which the
     * binder methods treat as "not this module's layout".
     */
    public static final SparseIntArray layoutCodes = new SparseIntArray(4);

    public static class LayoutTagMap {
        /**
         * Tag-to-layout lookup used only by getLayoutId; the "_0" suffix must match the tag
         * checked in getDataBinder for the same layout.
         */
        public static final HashMap<String, Integer> layoutIdByTag = new HashMap<>(4);

        static {
            layoutIdByTag.put("layout/teenager_sdk_activity_mode_0", Integer.valueOf(R.layout.teenager_sdk_activity_mode));
            layoutIdByTag.put("layout/teenager_sdk_activity_password_close_0", Integer.valueOf(R.layout.teenager_sdk_activity_password_close));
            layoutIdByTag.put("layout/teenager_sdk_activity_password_open_0", Integer.valueOf(R.layout.teenager_sdk_activity_password_open));
            layoutIdByTag.put("layout/teenager_sdk_activity_sms_0", Integer.valueOf(R.layout.teenager_sdk_activity_sms));
        }
    }

    static {
        layoutCodes.put(R.layout.teenager_sdk_activity_mode, 1);
        layoutCodes.put(R.layout.teenager_sdk_activity_password_close, 2);
        layoutCodes.put(R.layout.teenager_sdk_activity_password_open, 3);
        layoutCodes.put(R.layout.teenager_sdk_activity_sms, 4);
    }

    public DataBinderMapperImpl() {
        super();
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Unknown layout ids give 0 and fall through to the null return, so another mapper can
        // handle them.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId > 0) {
            // The root view's tag must be exactly the expected string; a null tag throws
            // RuntimeException, and any other tag throws IllegalArgumentException in its case
            // below.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/teenager_sdk_activity_mode_0".equals(tag)) {
                        return new ActivityModeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for teenager_sdk_activity_mode is invalid. Received: " + tag);
                case 2:
                    if ("layout/teenager_sdk_activity_password_close_0".equals(tag)) {
                        return new PasswordCloseBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for teenager_sdk_activity_password_close is invalid. Received: " + tag);
                case 3:
                    if ("layout/teenager_sdk_activity_password_open_0".equals(tag)) {
                        return new PasswordOpenBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for teenager_sdk_activity_password_open is invalid. Received: " + tag);
                case 4:
                    if ("layout/teenager_sdk_activity_sms_0".equals(tag)) {
                        return new SmsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for teenager_sdk_activity_sms is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Multi-view roots are not built here: the result is null for a null or empty array, a
        // foreign layout, or a first view that has a tag. Only a known layout whose first view
        // lacks a tag throws.
        if (views == null || views.length == 0 || layoutCodes.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag or an unregistered tag both return 0.
        if (tag == null || (tmpVal = LayoutTagMap.layoutIdByTag.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localizedLayoutId) {
        // Only key 0 is registered, mapping to "_all"; any other id returns null from the
        // SparseArray.
        return InnerBrLookup.sKeys.get(localizedLayoutId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Both dependency mappers are created fresh on every call.
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.yixia.module.common.core.DataBinderMapperImpl());
        return result;
    }

    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<>(1);

        static {
            sKeys.put(0, "_all");
        }
    }
}
