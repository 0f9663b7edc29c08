/*
 * Keeps a reference to each of the layout's eleven views, so a fragment reaches them as fields
 * instead of looking them up by id. Objects come only from inflate, which builds the view tree
 * from R.layout.fragment_file_upload, or from bind, which attaches to a view tree already
 * inflated. Both routes go through ViewDataBinding, and because this class is abstract, the object
 * returned is always of a subclass.
 */
package edu.mit.onboarding.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import edu.mit.onboarding.core.R;

/**
 * The views of fragment_file_upload.xml by id, written the way the data-binding compiler writes a binding
 * class; the layout's root carries the tag "layout/fragment_file_upload_0".
 */
public abstract class FragmentFileUploadBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDiscardFiles;

  @NonNull
  public final Button btnSelectFiles;

  @NonNull
  public final Button btnSubmitFile;

  @NonNull
  public final Button contactButton;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ListView lvItems;

  @NonNull
  public final Button moreInformation;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTextDescription;

  protected FragmentFileUploadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDiscardFiles,
      Button btnSelectFiles,
      Button btnSubmitFile,
      Button contactButton,
      View divider1,
      View divider2,
      ListView lvItems,
      Button moreInformation,
      TextView tvDueDate,
      TextView tvSubTitle,
      TextView tvTextDescription) {
    // Java requires this call first. The root and the field count go to ViewDataBinding, while the
    // views are kept only in this class's fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDiscardFiles = btnDiscardFiles;
    this.btnSelectFiles = btnSelectFiles;
    this.btnSubmitFile = btnSubmitFile;
    this.contactButton = contactButton;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.lvItems = lvItems;
    this.moreInformation = moreInformation;
    this.tvDueDate = tvDueDate;
    this.tvSubTitle = tvSubTitle;
    this.tvTextDescription = tvTextDescription;
  }

  @NonNull
  public static FragmentFileUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFileUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_file_upload into root, attaching it only when attachToRoot is true, and
    // returns the binding for the new tree.
    return ViewDataBinding.<FragmentFileUploadBinding>inflateInternal(inflater, R.layout.fragment_file_upload, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFileUploadBinding bind(@NonNull View view) {
    // Same default-component shortcut as inflate, for a view that has already been inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFileUploadBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, hence the cast; view should be the root of an
    // inflated fragment_file_upload layout.
    return (FragmentFileUploadBinding)bind(component, view, R.layout.fragment_file_upload);
  }
}
