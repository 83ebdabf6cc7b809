/*
 * Runs a preference screen of six switches: being followed, idea likes and idea comments, each by
 * mobile and by email. onCreateView finds the switches, and each switch change writes "1" or "0"
 * into its section of one shared NotificationRequest, then sends the whole request through
 * communityService. Between onStart and onStop the screen receives sticky
 * NotificationSettingsResponse events on the main thread; each one replaces the request and resets
 * all six switches. That request object is the only state the listeners and the subscriber share.
 */
package com.soltevia.ui.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.soltevia.R;
import com.soltevia.TcServices;
import com.soltevia.datasource.community.CommunityService;
import com.soltevia.datasource.community.NotificationRequest;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationScreen extends PreferenceFragmentCompat {

  /**
   * The keys must match those in R.xml.app_prefs, because findPreference returns null for a key it
   * does not know.
   */
  public final static String LIKED_YOUR_IDEA_MOBILE_KEY = "pref_key_like_your_idea_mobile";
  public final static String LIKED_YOUR_IDEA_EMAIL_KEY = "pref_key_like_your_idea_email";

  public final static String COMMENT_IDEA_EMAIL_KEY = "pref_key_comment_your_idea_email";
  public final static String COMMENT_IDEA_MOBILE_KEY = "pref_key_comment_your_idea_mobile";

  public final static String FOLLOWED_YOU_EMAIL_KEY = "pref_key_followed_you_email";
  public final static String FOLLOWED_YOU_MOBILE_KEY = "pref_key_followed_you_mobile";

  private SwitchPreference followedYouMobile;
  private SwitchPreference followedYouEmail;
  private SwitchPreference likedIdeaMobile;
  private SwitchPreference likedIdeaEmail;
  private SwitchPreference commentIdeaMobile;
  private SwitchPreference commentIdeaEmail;


  /**
   * Filled by TcServices.inject in onCreate; the switch listeners use it to send every change.
   */
  @Inject public CommunityService communityService;

  private NotificationRequest notificationRequest;


  public NotificationScreen() {
    // Starts as an empty request and is used until a settings response replaces it.
    notificationRequest = new NotificationRequest();
  }

  @Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    addPreferencesFromResource(R.xml.app_prefs);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    // Injection runs before the base onCreate, so communityService is set before any preference
    // code runs.
    TcServices.inject(this);
    super.onCreate(savedInstanceState);
  }

  @Override public void onStart() {
    super.onStart();
    // Registering here delivers any sticky settings response that was already posted. onCreateView
    // has run by this point, so the switch fields are set when the subscriber uses them.
    EventBus.getDefault().register(this);
  }

  @Override public void onStop() {
    super.onStop();
    // The sticky event stays on the bus, so the next onStart applies the settings again.
    EventBus.getDefault().unregister(this);
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view= super.onCreateView(inflater, container, savedInstanceState);
      view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.community_main_background_color));
    followedYouMobile = (SwitchPreference) findPreference(FOLLOWED_YOU_MOBILE_KEY);
    followedYouEmail = (SwitchPreference) findPreference(FOLLOWED_YOU_EMAIL_KEY);

    likedIdeaMobile = (SwitchPreference) findPreference(LIKED_YOUR_IDEA_MOBILE_KEY);
    likedIdeaEmail = (SwitchPreference) findPreference(LIKED_YOUR_IDEA_EMAIL_KEY);

    commentIdeaMobile = (SwitchPreference) findPreference(COMMENT_IDEA_MOBILE_KEY);
    commentIdeaEmail = (SwitchPreference) findPreference(COMMENT_IDEA_EMAIL_KEY);



    // Returning false tells the preference framework not to apply the value itself; setChecked
    // applies it instead. Example: turning on the mobile switch for being followed sets that flag
    // to "1" and sends the whole request, so the other five flags go along unchanged.
    followedYouMobile.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean isOn = (Boolean) newValue;
      followedYouMobile.setChecked(isOn);
      notificationRequest.getNotificationUserFollow().setNotifyMobile(isOn ? "1" :"0");
      communityService.saveNotificationSettings(notificationRequest);
      return false;
    });

    followedYouEmail.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean isOn = (Boolean) newValue;
      followedYouEmail.setChecked(isOn);
      notificationRequest.getNotificationUserFollow().setNotifyEmail(isOn ? "1" :"0");
      communityService.saveNotificationSettings(notificationRequest);
      return false;
    });




    likedIdeaMobile.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean isOn = (Boolean) newValue;
      likedIdeaMobile.setChecked(isOn);
      notificationRequest.getNotificationIdeaLike().setNotifyMobile(isOn ? "1" :"0");
      communityService.saveNotificationSettings(notificationRequest);
      return false;
    });

    likedIdeaEmail.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean isOn = (Boolean) newValue;
      likedIdeaEmail.setChecked(isOn);
      notificationRequest.getNotificationIdeaLike().setNotifyEmail(isOn ? "1" :"0");
      communityService.saveNotificationSettings(notificationRequest);
      return false;
    });








    commentIdeaMobile.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean isOn = (Boolean) newValue;
      commentIdeaMobile.setChecked(isOn);
      notificationRequest.getNotificationIdeaComment().setNotifyMobile(isOn ? "1" :"0");
      communityService.saveNotificationSettings(notificationRequest);
      return false;
    });

    commentIdeaEmail.setOnPreferenceChangeListener((preference, newValue) -> {
      boolean isOn = (Boolean) newValue;
      commentIdeaEmail.setChecked(isOn);
      notificationRequest.getNotificationIdeaComment().setNotifyEmail(isOn ? "1" :"0");
      communityService.saveNotificationSettings(notificationRequest);
      return false;
    });
  return view;
  }

  /**
   * Values must be numeric strings, since parseInt throws otherwise. The server's settings become
   * the shared request, so later saves carry them along with the switches changed here.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onNotificationSettingsResponse(NotificationSettingsResponse settingsResponse) {
    notificationRequest = settingsResponse.notificationRequest;

    // Only a value of 1 checks a switch; "0", or any other number, leaves it unchecked.
    followedYouMobile.setChecked(Integer.parseInt(notificationRequest.getNotificationUserFollow().getNotifyMobile()) == 1 ?
        true : false );
    followedYouEmail.setChecked(Integer.parseInt(notificationRequest.getNotificationUserFollow().getNotifyEmail()) == 1 ?
        true : false );

    likedIdeaMobile.setChecked(Integer.parseInt(notificationRequest.getNotificationIdeaLike().getNotifyMobile()) == 1 ?
        true : false );

    likedIdeaEmail.setChecked(Integer.parseInt(notificationRequest.getNotificationIdeaLike().getNotifyEmail()) == 1 ?
        true : false );

    commentIdeaMobile.setChecked(Integer.parseInt(notificationRequest.getNotificationIdeaComment().getNotifyMobile()) == 1 ?
        true : false );

    commentIdeaEmail.setChecked(Integer.parseInt(notificationRequest.getNotificationIdeaComment().getNotifyEmail()) == 1 ?
        true : false );

  }

  /**
   * The event consumed by onNotificationSettingsResponse; its request becomes the screen's shared
   * request.
   */
  public static class NotificationSettingsResponse {

    public final NotificationRequest notificationRequest;

    public NotificationSettingsResponse(NotificationRequest notificationResponse) {
      this.notificationRequest = notificationResponse;
    }
  }
}
