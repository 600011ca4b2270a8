/*
 * Data binding mapper for a module that declares no bindings of its own. Its tables start out with
 * no layouts and only the "_all" binding id. As shown, the binder lookups always return null,
 * layout lookups return 0, and real binding is left to the base adapters mapper that
 * collectDependencies returns.
 */
package com.yixia.module.common.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    public DataBinderMapperImpl() {
        super();
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    public static class IdMap {
        /**
         * Empty map, so every name lookup in getLayoutId falls through to 0.
         */
        public static final HashMap<String, Integer> idsByName = new HashMap<String, Integer>(0);
    }

    public static class NameMap {
        public static final SparseArray<String> namesById = new SparseArray<String>(1);

        static {
            // Binding id 0 is the only id registered, so convertBrIdToString returns null for any
            // other id.
            namesById.put(0x0, "_all");
        }
    }


    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for ids that were never put.
        return NameMap.namesById.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // a positive entry marks a layout that requires a tag
        int localizedLayoutId = tagRequiredIds.get(layoutId) - 1;

        // A missing key reads as 0, which becomes -1 and skips the check. An entry of 3 would give
        // 2, and the view would then need a tag.
        if (localizedLayoutId >= 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns early, so views[0] below is always present.
        if (views == null || views.length == 0) {
            return null;
        }
        // a positive entry marks a layout that requires a tag
        int localizedLayoutId = tagRequiredIds.get(layoutId) - 1;

        if (localizedLayoutId >= 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Starts empty. Both getDataBinder overloads read it with a subtract-one offset, so an absent
     * layout (0) never requires a tag.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public int getLayoutId(String name) {
        if (name == null) {
            return 0;
        }

        Integer tmpVal = IdMap.idsByName.get(name);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

}
