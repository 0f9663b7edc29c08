/*
 * Holds typed references to the web-link screen's two dividers, three text views and three
 * buttons, filled once through the constructor by a subclass. Callers get an instance either by
 * inflating fragment_navigate_web_link or by binding a view tree already inflated from it. The
 * short overloads pass DataBindingUtil's default component on to the deprecated overloads that
 * take a component explicitly.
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

/**
 * The views of fragment_navigate_web_link.xml by id, written the way the data-binding compiler writes a binding
 * class; the layout's root carries the tag "layout/fragment_navigate_web_link_0".
 */
public abstract class FragmentNavigateWebLinkBinding extends ViewDataBinding {
  /**
   * Like every view field here, it is final and set only by the constructor.
   */
  @NonNull
  public final Button btnNavigate;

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
   * Subclasses pass in views already found in the layout. _localFieldCount is the number of
   * observed fields the base class should track.
   */
  protected FragmentNavigateWebLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNavigate,
      Button contactButton,
      View divider1,
      View divider2,
      Button moreInformation,
      TextView tvDueDate,
      TextView tvSubTitle,
      TextView tvTextDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNavigate = btnNavigate;
    this.contactButton = contactButton;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.moreInformation = moreInformation;
    this.tvDueDate = tvDueDate;
    this.tvSubTitle = tvSubTitle;
    this.tvTextDescription = tvTextDescription;
  }

  @NonNull
  public static FragmentNavigateWebLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes whatever default component DataBindingUtil holds at the time of the call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNavigateWebLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaches it only when attachToRoot is true,
    // and returns the binding built for that layout id.
    return ViewDataBinding.<FragmentNavigateWebLinkBinding>inflateInternal(inflater, R.layout.fragment_navigate_web_link, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNavigateWebLinkBinding bind(@NonNull View view) {
    // Uses the same default component as the short inflate overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNavigateWebLinkBinding bind(@NonNull View view, @Nullable Object component) {
    // bind looks up the binding for this layout id on the given view, and the cast expects that
    // binding to be of this type.
    return (FragmentNavigateWebLinkBinding)bind(component, view, R.layout.fragment_navigate_web_link);
  }
}
