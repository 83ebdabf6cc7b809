/*
 * Message classes posted to MainActivity, one class per kind of request, so the class alone tells
 * the receiver what to do. Most are empty markers. The rest carry what the receiver needs: a
 * fragment, a dialog fragment, a video id, an image URL or the text of a message.
 * ShowInformationMessageDialog has three constructors, and each one fills a different mix of text
 * and resource fields.
 */
package com.soltevia.ui;

import com.soltevia.R;
import com.soltevia.ui.fragments.BaseDialogFragment;
import com.soltevia.ui.fragments.BaseFragment;

/**
 * Events handled by MainActivity: fragments and dialogs to show, splash, messages and app-wide
 * requests.
 */
public class MainActivityEvents {

    /**
     * Carries the fragment instance to show; the field is final, so the receiver gets the very
     * object the sender built.
     */
    public static class ShowFragment {
        public final BaseFragment baseFragment;

        public ShowFragment(BaseFragment baseFragment) {
            this.baseFragment = baseFragment;
        }
    }

    public static class ShowDialogFragment {
        public final BaseDialogFragment baseDialogFragment;

        public ShowDialogFragment(BaseDialogFragment baseDialogFragment) {
            this.baseDialogFragment = baseDialogFragment;
        }
    }

    /**
     * A message by resource ids or by text. A resource id of 0 means the text field is used.
     */
    public static class ShowInformationMessageDialog {
        /**
         * Each constructor sets only one field of each text and resource pair; the other stays
         * null or 0.
         */
        public String title;
        public String message;
        public int resIdTitle;
        public int resIdMessage;
        // true hides the "don't show again" check box
        public boolean hideBtn = true;

        /**
         * Title and message both come from string resources; the two text fields stay null.
         */
        public ShowInformationMessageDialog(int resIdTitle, int resIdMessage) {
            this.resIdTitle = resIdTitle;
            this.resIdMessage = resIdMessage;
        }

        /**
         * Plain text only; both resource ids stay 0, and by the rule above that means the text
         * fields are used.
         */
        public ShowInformationMessageDialog(String title, String message) {
            this.title = title;
            this.message = message;
        }

        /**
         * A message from the server; the user may hide it for good.
         */
        public ShowInformationMessageDialog(String message) {
            // This constructor mixes the two forms. The title comes from a resource id, while
            // resIdMessage stays 0, so the message text is used. hideBtn is set to false, so the
            // check box is shown.
            this.resIdTitle = R.string.msg_from_soltevia;
            this.message = message;
            this.hideBtn = false;
        }
    }

    public static class ShowYoutubeActivity {
        /**
         * The id is passed to the receiver unchanged.
         */
        public final String marketWatchTutorialId;

        public ShowYoutubeActivity(String marketWatchTutorialId) {
            this.marketWatchTutorialId = marketWatchTutorialId;
        }
    }

    public static class ShowAdvertisementDialog {
        public final String imageUrl;

        public ShowAdvertisementDialog(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * This class and those below carry no data; posting an instance is the whole request.
     */
    public static class HideFragment {
    }

    public static class ShowMarketWatchFragment {
    }

    public static class UserLoginSubscriptionDialog {
    }

    public static class ShowSplashScreen {
    }

    public static class HideSplashScreen {
    }

    public static class LoadSavedFragment {
    }

    public static class CheckIfAppStartedFromNotification {
    }

    public static class ShowSnackBar {
    }

    public static class ReloadChartDrawings {
    }

    public static class ReloadViews {
    }

    public static class CloseApplication {
    }

    public static class RestartActivity {
    }

    public static class ShowCommunityDialog {
    }

    public static class HideKeyPad {
    }

    public static class ShowCompanyDetailsAndToggleTabBarViews {
    }

    public static class ShowGeneralSettingsFragment {
    }

    public static class ShowMarketDetailsGeneralSettingsFragment {
    }

    public static class ShowCompanyDetailsGeneralSettingsFragment {
    }
}
