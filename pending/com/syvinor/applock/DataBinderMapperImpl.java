/*
 * Stands in as a data-binding mapper that binds no layouts of its own. collectDependencies hands
 * lookup off to the base-adapters mapper, while both getDataBinder overloads return null,
 * getLayoutId returns 0 for every tag and convertBrIdToString knows only BR id 0. Because the tag
 * table is empty, the tag checks never throw.
 */
package com.syvinor.applock;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Holds the layout ids whose root view must carry a tag. It is created empty, so get returns the
   * default 0 for every id and the checks below are never met.
   */
  public static final android.util.SparseIntArray tagRequiredIds = new android.util.SparseIntArray(0);

  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    java.util.ArrayList<DataBinderMapper> result = new java.util.ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if(true) {
      if(tagRequiredIds.get(layoutId) > 0) {
        if(view.getTag() == null) {throw new RuntimeException("view must have a tag");}
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(true) {
      // A null or empty array returns before views[0] is read, so no index error can occur here.
      if(views == null || views.length == 0) {
        return null;
      }
      if(tagRequiredIds.get(layoutId) > 0) {
        if(views[0].getTag() == null) {throw new RuntimeException("view must have a tag");}
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map starts empty and nothing adds to it, so known and unknown tags alike resolve to 0,
    // the same result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Only id 0 is present, mapped to "_all"; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  public static class InnerBrLookup {
    public static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(1);
static {

      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
