/*
 * Holds typed references to the transcript screen's divider, three text views, two buttons, an
 * IconButton and a GridView, filled once through the constructor by a subclass. Instances come
 * from inflating fragment_transcript or from binding a view tree already inflated from it. The
 * short overloads pass DataBindingUtil's default component on to the deprecated overloads that
 * take one explicitly.
 */
package edu.mit.onboarding.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import edu.mit.hui.button.IconButton;
import edu.mit.onboarding.core.R;

/**
 * The views of fragment_transcript.xml by id, written the way the data-binding compiler writes a binding
 * class; the layout's root carries the tag "layout/fragment_transcript_0".
 */
public abstract class FragmentTranscriptBinding extends ViewDataBinding {
  @NonNull
  public final Button contactButton;

  @NonNull
  public final View divider1;

  /**
   * Typed as IconButton, so the matching slot must hold that view type for the subclass cast to
   * succeed.
   */
  @NonNull
  public final IconButton ibQRCode;

  /**
   * A GridView despite the lv prefix.
   */
  @NonNull
  public final GridView lvItems;

  @NonNull
  public final Button moreInformation;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTextDescription;

  /**
   * Subclasses pass in views already found in the layout. _localFieldCount is how many observed
   * fields the base class tracks.
   */
  protected FragmentTranscriptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button contactButton,
      View divider1,
      IconButton ibQRCode,
      GridView lvItems,
      Button moreInformation,
      TextView tvDueDate,
      TextView tvSubTitle,
      TextView tvTextDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactButton = contactButton;
    this.divider1 = divider1;
    this.ibQRCode = ibQRCode;
    this.lvItems = lvItems;
    this.moreInformation = moreInformation;
    this.tvDueDate = tvDueDate;
    this.tvSubTitle = tvSubTitle;
    this.tvTextDescription = tvTextDescription;
  }

  @NonNull
  public static FragmentTranscriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil holds at call time.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTranscriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_transcript under root, attaching it only when attachToRoot is true, and
    // returns its binding.
    return ViewDataBinding.<FragmentTranscriptBinding>inflateInternal(inflater, R.layout.fragment_transcript, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTranscriptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTranscriptBinding bind(@NonNull View view, @Nullable Object component) {
    // bind looks up the binding for this layout id on the view, and the cast expects that binding
    // to be of this type.
    return (FragmentTranscriptBinding)bind(component, view, R.layout.fragment_transcript);
  }
}
