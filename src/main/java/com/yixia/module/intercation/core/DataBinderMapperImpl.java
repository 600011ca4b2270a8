/*
 * A data binding mapper for a module with no binding layouts of its own. Its tag table and
 * name-to-layout map are empty, so getDataBinder returns null and getLayoutId returns 0 for any
 * input. The only BR id it can name is 0. collectDependencies returns the base-adapters mapper and
 * the common module mapper, so the framework can look up bindings in those instead.
 */
package com.yixia.module.intercation.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper
{
  /**
   * Empty, so get returns the default 0 for every layoutId and the tag checks below never throw.
   */
  public static final SparseIntArray tagRequiredLayouts=new SparseIntArray(0);

  public DataBinderMapperImpl()
  {
    super();
  }

  @Override
  public List<DataBinderMapper> collectDependencies()
  {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> dependencies=new ArrayList<>(2);
    dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    dependencies.add(new com.yixia.module.common.core.DataBinderMapperImpl());
    return dependencies;
  }

  @Override
  public String convertBrIdToString(int id)
  {
    // SparseArray.get returns null for any id other than 0, which maps to "_all".
    return DataBinderMapperImpl.IdToNameHolder.idToName.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId)
  {
    if ((tagRequiredLayouts.get(layoutId) > 0) && (view.getTag() == null))
      throw new RuntimeException("view must have a tag");
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId)
  {
    // The null and length checks run first so views[0] is never read from a null or empty array.
    if ((views != null) && (views.length != 0) && (tagRequiredLayouts.get(layoutId) > 0) && (views[0].getTag() == null))
      throw new RuntimeException("view must have a tag");
    return null;
  }

  @Override
  public int getLayoutId(String tag)
  {
    // Both a null tag and an unknown tag yield 0, meaning no layout.
    if (tag == null)
      return 0;
    Integer layoutId = DataBinderMapperImpl.StringToIdHolder.nameToId.get(tag);
    if (layoutId != null)
      return layoutId.intValue();
    return 0;
  }

  public static class IdToNameHolder
  {
    public static final SparseArray<String> idToName = new SparseArray<>(1);

    static
    {
      idToName.put(0, "_all");
    }
  }

  public static class StringToIdHolder
  {
    public static final HashMap<String, Integer> nameToId = new HashMap<>(0);
  }
}
