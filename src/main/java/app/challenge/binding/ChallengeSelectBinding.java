/*
 * Wraps the challenge-select layout's views in one object. inflate adds the layout under a given
 * parent and then hands that parent to bind. bind looks up nine required child views by resource
 * id in a fixed order and keeps them in public final fields. Callers then read the header,
 * message, the two buttons, the radio group with its two radio buttons, and the footer straight
 * off the binding. Lookups stop at the first view that is absent and throw with that view's
 * resource name, so a binding is either complete or never built.
 */
package app.challenge.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.stripe.android.stripe3ds2.views.ThreeDS2Button;
import com.stripe.android.stripe3ds2.views.ThreeDS2HeaderTextView;
import com.stripe.android.stripe3ds2.views.ThreeDS2TextView;

import res.R;

/**
 * Immutable after construction; getRoot returns the view the binding was made from, which after
 * inflate is the parent passed in rather than a newly inflated view.
 */
public final class ChallengeSelectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ThreeDS2HeaderTextView headerText;

  @NonNull
  public final ThreeDS2TextView messageText;

  @NonNull
  public final ThreeDS2Button submitButton;

  @NonNull
  public final ThreeDS2Button resendButton;

  @NonNull
  public final RadioButton firstRadio;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton secondRadio;

  @NonNull
  public final ThreeDS2TextView footerText;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private ChallengeSelectBinding(@NonNull View rootView, @NonNull FrameLayout container,
      @NonNull ThreeDS2HeaderTextView headerText, @NonNull ThreeDS2TextView messageText,
      @NonNull ThreeDS2Button submitButton, @NonNull ThreeDS2Button resendButton,
      @NonNull RadioButton firstRadio, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton secondRadio, @NonNull ThreeDS2TextView footerText) {
    this.rootView = rootView;
    this.container = container;
    this.headerText = headerText;
    this.messageText = messageText;
    this.submitButton = submitButton;
    this.resendButton = resendButton;
    this.firstRadio = firstRadio;
    this.radioGroup = radioGroup;
    this.secondRadio = secondRadio;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent at run time, so this check fails early with
    // a message naming the argument instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload of inflate attaches the inflated views to parent, so parent, not a fresh view,
    // is what bind searches and what becomes the root.
    inflater.inflate(R.layout.challenge_select, parent);
    return bind(parent);
  }

  @NonNull
  public static ChallengeSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported: if both header_text and
      // resend_button are missing, the error names header_text because it is checked first.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.header_text;
      ThreeDS2HeaderTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.message_text;
      ThreeDS2TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.submit_button;
      ThreeDS2Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.resend_button;
      ThreeDS2Button resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.first_radio;
      RadioButton firstRadio = ViewBindings.findChildViewById(rootView, id);
      if (firstRadio == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.second_radio;
      RadioButton secondRadio = ViewBindings.findChildViewById(rootView, id);
      if (secondRadio == null) {
        break missingId;
      }

      id = R.id.footer_text;
      ThreeDS2TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new ChallengeSelectBinding(rootView, container, headerText, messageText,
          submitButton, resendButton, firstRadio, radioGroup, secondRadio, footerText);
    }
    // id still holds the id of the lookup that failed, since each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
