/*
 * Holds typed references to the twelve views of the fragment_file_approvel layout: the root, the
 * text fields, the buttons, a list, a spinner and a text input for a reason. It also offers static
 * factories that inflate or bind that layout. Each factory without a component argument passes
 * DataBindingUtil's default component to its deprecated twin, which does the work. The binding
 * object is then resolved by layout id, so for this layout it is a
 * FragmentFileApprovelBindingImpl.
 */
package edu.mit.onboarding.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import edu.mit.onboarding.core.R;

public abstract class FragmentFileApprovelBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSubmitReason;

  @NonNull
  public final Button contactButton;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final EditText edtReason;

  @NonNull
  public final ListView lvItems;

  @NonNull
  public final Button moreInformation;

  /**
   * Holds the layout's root ConstraintLayout, so callers reach the root directly through this
   * field.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final Spinner spOptions;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTextDescription;

  /**
   * The parameters come in alphabetical order of the field names, and the subclass must pass its
   * slots in this same order.
   */
  protected FragmentFileApprovelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSubmitReason, Button contactButton, View divider1, View divider2,
      EditText edtReason, ListView lvItems, Button moreInformation, ConstraintLayout relativeLayout,
      Spinner spOptions, TextView tvDueDate, TextView tvSubTitle, TextView tvTextDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmitReason = btnSubmitReason;
    this.contactButton = contactButton;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.edtReason = edtReason;
    this.lvItems = lvItems;
    this.moreInformation = moreInformation;
    this.relativeLayout = relativeLayout;
    this.spOptions = spOptions;
    this.tvDueDate = tvDueDate;
    this.tvSubTitle = tvSubTitle;
    this.tvTextDescription = tvTextDescription;
  }

  @NonNull
  public static FragmentFileApprovelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFileApprovelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot true adds the inflated views to root, while false uses
    // root only for layout parameters.
    return ViewDataBinding.<FragmentFileApprovelBinding>inflateInternal(inflater, R.layout.fragment_file_approvel, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFileApprovelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFileApprovelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout is inflated detached and without parent layout parameters.
    return ViewDataBinding.<FragmentFileApprovelBinding>inflateInternal(inflater, R.layout.fragment_file_approvel, null, false, component);
  }

  @NonNull
  public static FragmentFileApprovelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFileApprovelBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view not yet bound, its tag must still read "layout/fragment_file_approvel_0", or the
    // mapper's getDataBinder throws.
    return (FragmentFileApprovelBinding)bind(component, view, R.layout.fragment_file_approvel);
  }
}
