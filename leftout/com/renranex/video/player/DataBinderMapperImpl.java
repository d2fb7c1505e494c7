/*
 * Data binding mapper whose a() names one further mapper, the library's base adapters mapper.
 */
package com.renranex.video.player;

import android.util.SparseIntArray;

import androidx.databinding.b_2;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends b_2 {
  static {
    new SparseIntArray(1).put(R.layout.file_access_permission_dialog, 1);
  }

  @Override
  public final List<b_2> a() {
    ArrayList<b_2> result = new ArrayList<b_2>(1);
    // The only mapper returned, so lookups are handed on to it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
