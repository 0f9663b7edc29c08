/*
 * Resolves layout ids and view tags to binding objects for five fragment layouts of this module.
 * getDataBinder turns a layout id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks
 * that the root view's tag names the same layout, and builds the matching BindingImpl. getLayoutId
 * works the other way, from a tag string to a layout id, through InnerLayoutIdLookup. Layouts that
 * are not listed give null or 0, and collectDependencies adds the base adapters mapper alongside
 * this one.
 */
package edu.mit.onboarding.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import edu.mit.onboarding.core.databinding.FragmentEmptyTaskBindingImpl;
import edu.mit.onboarding.core.databinding.FragmentFileApprovelBindingImpl;
import edu.mit.onboarding.core.databinding.FragmentFileUploadBindingImpl;
import edu.mit.onboarding.core.databinding.FragmentNavigateWebLinkBindingImpl;
import edu.mit.onboarding.core.databinding.FragmentTranscriptBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTEMPTYTASK = 1;

  private static final int LAYOUT_FRAGMENTFILEAPPROVEL = 2;

  private static final int LAYOUT_FRAGMENTFILEUPLOAD = 3;

  private static final int LAYOUT_FRAGMENTNAVIGATEWEBLINK = 4;

  private static final int LAYOUT_FRAGMENTTRANSCRIPT = 5;

  /**
   * Maps each R.layout id to a local constant from 1 to 5. SparseIntArray.get returns 0 for a
   * missing key, so 0 is never used as a constant.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(edu.mit.onboarding.core.R.layout.fragment_empty_task, LAYOUT_FRAGMENTEMPTYTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(edu.mit.onboarding.core.R.layout.fragment_file_approvel, LAYOUT_FRAGMENTFILEAPPROVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(edu.mit.onboarding.core.R.layout.fragment_file_upload, LAYOUT_FRAGMENTFILEUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(edu.mit.onboarding.core.R.layout.fragment_navigate_web_link, LAYOUT_FRAGMENTNAVIGATEWEBLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(edu.mit.onboarding.core.R.layout.fragment_transcript, LAYOUT_FRAGMENTTRANSCRIPT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the layout is not one of the five, and the method returns null without
    // looking at the view.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a root view with no tag is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The tag must be "layout/", then the layout name, then "_0". For example, a view inflated
      // from fragment_transcript must carry "layout/fragment_transcript_0", or its case throws
      // instead of building a binding.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTEMPTYTASK: {
          if ("layout/fragment_empty_task_0".equals(tag)) {
            return new FragmentEmptyTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_empty_task is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILEAPPROVEL: {
          if ("layout/fragment_file_approvel_0".equals(tag)) {
            return new FragmentFileApprovelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_approvel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILEUPLOAD: {
          if ("layout/fragment_file_upload_0".equals(tag)) {
            return new FragmentFileUploadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_upload is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNAVIGATEWEBLINK: {
          if ("layout/fragment_navigate_web_link_0".equals(tag)) {
            return new FragmentNavigateWebLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_navigate_web_link is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSCRIPT: {
          if ("layout/fragment_transcript_0".equals(tag)) {
            return new FragmentTranscriptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transcript is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, this only checks that the first view has a tag. No case builds a binding
    // here, so every path that does not throw returns null.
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
    if (tag == null) {
      return 0;
    }
    // A null or unknown tag gives 0. For example, "layout/fragment_file_upload_0" gives the
    // fragment_file_upload id.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, and it gives "_all"; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The list holds exactly one entry, the data binding library's base adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class: its table is built the first time the class is used, not when the outer
   * mapper is loaded.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Its keys are the exact tag strings that getDataBinder compares against, so both tables must
   * change together when a layout is added or renamed.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/fragment_empty_task_0", edu.mit.onboarding.core.R.layout.fragment_empty_task);
      sKeys.put("layout/fragment_file_approvel_0", edu.mit.onboarding.core.R.layout.fragment_file_approvel);
      sKeys.put("layout/fragment_file_upload_0", edu.mit.onboarding.core.R.layout.fragment_file_upload);
      sKeys.put("layout/fragment_navigate_web_link_0", edu.mit.onboarding.core.R.layout.fragment_navigate_web_link);
      sKeys.put("layout/fragment_transcript_0", edu.mit.onboarding.core.R.layout.fragment_transcript);
    }
  }
}
