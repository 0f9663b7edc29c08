/*
 * Holds typed references to the seven views with ids in the fragment_empty_task layout, and offers
 * static factories that inflate or bind that layout. Each factory without a component argument
 * passes DataBindingUtil's default component to its deprecated twin, which does the work. The
 * binding object is then resolved by layout id, so for this layout it is a
 * FragmentEmptyTaskBindingImpl.
 */
package edu.mit.onboarding.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import edu.mit.onboarding.core.R;

public abstract class FragmentEmptyTaskBinding extends ViewDataBinding {
  @NonNull
  public final Button contactButton;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final Button moreInformation;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTextDescription;

  /**
   * The view arguments arrive already looked up and cast by the subclass. Because the fields are
   * final, each reference stays fixed for the life of the binding.
   */
  protected FragmentEmptyTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button contactButton, View divider1, View divider2, Button moreInformation,
      TextView tvDueDate, TextView tvSubTitle, TextView tvTextDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactButton = contactButton;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.moreInformation = moreInformation;
    this.tvDueDate = tvDueDate;
    this.tvSubTitle = tvSubTitle;
    this.tvTextDescription = tvTextDescription;
  }

  @NonNull
  public static FragmentEmptyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmptyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot true adds the inflated views to root, while false uses
    // root only for layout parameters.
    return ViewDataBinding.<FragmentEmptyTaskBinding>inflateInternal(inflater, R.layout.fragment_empty_task, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEmptyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmptyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout is inflated detached and without parent layout parameters.
    return ViewDataBinding.<FragmentEmptyTaskBinding>inflateInternal(inflater, R.layout.fragment_empty_task, null, false, component);
  }

  @NonNull
  public static FragmentEmptyTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmptyTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_empty_task layout. For a view not yet bound, its tag
    // must still read "layout/fragment_empty_task_0", or the mapper's getDataBinder throws.
    return (FragmentEmptyTaskBinding)bind(component, view, R.layout.fragment_empty_task);
  }
}
