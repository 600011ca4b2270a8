/*
 * Turns layout resource ids into generated binding objects for this module's four layouts, and
 * names the mappers of the modules it depends on. getDataBinder maps a resource id through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local constant, then checks that the root view's tag equals the
 * expected layout tag before it builds the binding. Layouts not in the table give null.
 * getLayoutId goes the other way, from tag to resource id through LayoutTagMap, and
 * DataBindingKeys turns binding ids into names.
 */
package com.yixia.module.interaction.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import interaction.binding.CommentFragmentBindingImpl;
import interaction.binding.CommentHalfBindingImpl;
import interaction.binding.CommentSubmitBindingImpl;
import interaction.binding.ReplyCommentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, because SparseIntArray.get returns 0 for an unknown key, and
   * getDataBinder reads 0 as not this module's layout.
   */
  public static final int LAYOUT_COMMENT_HALF = 1;

  public static final int LAYOUT_COMMENT_SUBMIT = 2;

  public static final int LAYOUT_REPLAY_COMMENT = 3;

  public static final int LAYOUT_FRAGMENT_COMMENT = 4;

  /**
   * Holds the four layout-to-constant entries filled in the static block below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.interaction_sdk_activity_comment_half, LAYOUT_COMMENT_HALF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.interaction_sdk_activity_comment_submit, LAYOUT_COMMENT_SUBMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.interaction_sdk_activity_replay_comment, LAYOUT_REPLAY_COMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.interaction_sdk_fragment_comment, LAYOUT_FRAGMENT_COMMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.yixia.module.common.core.DataBinderMapperImpl());
    result.add(new com.yixia.module.intercation.core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Only id 0 is registered, so any other id returns null.
    return DataBindingKeys.KEYS.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An unknown resource id yields 0 here and skips to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMMENT_HALF: {
          // Only the exact "_0" tag builds the binding; any other tag for this layout throws
          // IllegalArgumentException with the tag it received.
          if("layout/interaction_sdk_activity_comment_half_0".equals(tag)) {
            return new CommentHalfBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for interaction_sdk_activity_comment_half is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMENT_SUBMIT: {
          if("layout/interaction_sdk_activity_comment_submit_0".equals(tag)) {
            return new CommentSubmitBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for interaction_sdk_activity_comment_submit is invalid. Received: " + tag);
        }
        case  LAYOUT_REPLAY_COMMENT: {
          if("layout/interaction_sdk_activity_replay_comment_0".equals(tag)) {
            return new ReplyCommentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for interaction_sdk_activity_replay_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_COMMENT: {
          if("layout/interaction_sdk_fragment_comment_0".equals(tag)) {
            return new CommentFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for interaction_sdk_fragment_comment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The multi-view form builds no binding for any layout here: it returns null in every case,
    // after throwing if the first view of a known layout has no tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same "not found" value as the lookup above.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagMap.LAYOUT_TAGS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by root tag and giving the layout resource id.
   */
  public static class LayoutTagMap {
    public static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<String, Integer>(4);

    static {
      LAYOUT_TAGS.put("layout/interaction_sdk_activity_comment_half_0", R.layout.interaction_sdk_activity_comment_half);
      LAYOUT_TAGS.put("layout/interaction_sdk_activity_comment_submit_0", R.layout.interaction_sdk_activity_comment_submit);
      LAYOUT_TAGS.put("layout/interaction_sdk_activity_replay_comment_0", R.layout.interaction_sdk_activity_replay_comment);
      LAYOUT_TAGS.put("layout/interaction_sdk_fragment_comment_0", R.layout.interaction_sdk_fragment_comment);
    }
  }

  public static class DataBindingKeys {
    /**
     * A single entry maps binding id 0 to "_all".
     */
    public static final SparseArray<String> KEYS = new SparseArray<String>(1);

    static {
      KEYS.put(0, "_all");
    }
  }
}
