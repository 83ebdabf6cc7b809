/*
 * Connects the sign-up fragment to its layout: the constructor finds each view by id, assigns it
 * to the matching fragment field with a type check and wires click listeners to the fragment's
 * handler methods. unbind reverses this once, nulling the fragment's fields and detaching every
 * listener, so the fragment holds no views afterwards. The view fields kept here exist only so
 * unbind can remove their listeners.
 */
package com.soltevia.ui.community;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.soltevia.R;
import com.soltevia.ui.components.CircleImageView;

public class CommunitySignUpFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CommunitySignUpFragment target;

  /**
   * Views with click listeners, kept so unbind can detach them.
   */
  private View publishChartImageView;
  private View closePublishView;
  private View signUpButtonView;
  private View signUpFieldsLayoutView;
  private View communitySignUpLayoutView;

  public CommunitySignUpFragment_ViewBinding(final CommunitySignUpFragment target, View view) {
    this.target = target;

    // Fails when the id is missing from the layout; the description names the field and method in
    // the error message.
    View view1 = Utils.findRequiredView(view, R.id.publish_chart_image, "field 'imageView' and method 'choosePicture'");
    // Checks that the found view is a CircleImageView before storing it in the fragment.
    target.imageView = Utils.castView(view1, R.id.publish_chart_image, "field 'imageView'", CircleImageView.class);
    publishChartImageView = view1;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, so a quick double tap calls the handler once.
    publishChartImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePicture();
      }
    });
    // Each field lookup finds the view and checks its type in one step.
    target.nickNameEditText =
        Utils.findRequiredViewAsType(view, R.id.publisher_nick_name, "field 'nickNameEditText'", EditText.class);
    target.lottieAnimationView =
        Utils.findRequiredViewAsType(view, R.id.lav_actionBar, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.sureNameEditText =
        Utils.findRequiredViewAsType(view, R.id.publisher_sure_name, "field 'sureNameEditText'", EditText.class);
    target.websiteEditText =
        Utils.findRequiredViewAsType(view, R.id.publisher_website, "field 'websiteEditText'", EditText.class);
    target.emailEditText =
        Utils.findRequiredViewAsType(view, R.id.publisher_email, "field 'emailEditText'", EditText.class);
    target.phoneEditText =
        Utils.findRequiredViewAsType(view, R.id.publisher_phone, "field 'phoneEditText'", EditText.class);
    target.twitterEditText =
        Utils.findRequiredViewAsType(view, R.id.publisher_twitter, "field 'twitterEditText'", EditText.class);
    target.facebookEditText =
        Utils.findRequiredViewAsType(view, R.id.publisher_facebook, "field 'facebookEditText'", EditText.class);
    target.youtubeEditText =
        Utils.findRequiredViewAsType(view, R.id.publisher_youtube, "field 'youtubeEditText'", EditText.class);
    target.snapchatEditText =
        Utils.findRequiredViewAsType(view, R.id.publisher_snapchat, "field 'snapchatEditText'", EditText.class);
    target.descEditText =
        Utils.findRequiredViewAsType(view, R.id.publisher_desc, "field 'descEditText'", EditText.class);
    target.addPictureProfileText =
        Utils.findRequiredViewAsType(view, R.id.add_pic_text, "field 'addPictureProfileText'", TextView.class);
    // The close button only needs a click handler, so no fragment field receives it.
    View view2 = Utils.findRequiredView(view, R.id.close_publish, "method 'closeFragment'");
    closePublishView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeFragment();
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.btn_signUp, "method 'registerCommunityAccount'");
    signUpButtonView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerCommunityAccount();
      }
    });
    // Both layouts call onHideKeyboard, so tapping outside the inputs closes the keyboard.
    View view4 = Utils.findRequiredView(view, R.id.sign_up_fields_layout, "method 'onHideKeyboard'");
    signUpFieldsLayoutView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideKeyboard();
      }
    });
    View view5 = Utils.findRequiredView(view, R.id.community_sign_up_layout, "method 'onHideKeyboard'");
    communitySignUpLayoutView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideKeyboard();
      }
    });
  }

  @Override
  public void unbind() {
    CommunitySignUpFragment target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references so the destroyed view hierarchy is not kept alive through
    // them.
    target.imageView = null;
    target.nickNameEditText = null;
    target.lottieAnimationView = null;
    target.sureNameEditText = null;
    target.websiteEditText = null;
    target.emailEditText = null;
    target.phoneEditText = null;
    target.twitterEditText = null;
    target.facebookEditText = null;
    target.youtubeEditText = null;
    target.snapchatEditText = null;
    target.descEditText = null;
    target.addPictureProfileText = null;

    // Each listener is detached before its reference is dropped, so the views no longer point back
    // at the fragment.
    publishChartImageView.setOnClickListener(null);
    publishChartImageView = null;
    closePublishView.setOnClickListener(null);
    closePublishView = null;
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    signUpFieldsLayoutView.setOnClickListener(null);
    signUpFieldsLayoutView = null;
    communitySignUpLayoutView.setOnClickListener(null);
    communitySignUpLayoutView = null;
  }
}
