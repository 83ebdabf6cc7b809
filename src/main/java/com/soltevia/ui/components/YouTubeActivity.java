/*
 * Plays one YouTube video full screen and, when the user closes it, asks whether the YouTube
 * tutorial should keep appearing. onCreate sets up the window, binds the views, wires the close
 * button and starts player initialization with the joined key; the video id comes from the
 * YOUTUBE_LINK_INTENT_KEY extra of the launching intent. The player library then calls either
 * onInitializationSuccess, which loads that id, or onInitializationFailure, which reports the
 * error. Closing posts two sticky EventBus events that carry the choice dialog, then finishes the
 * activity.
 */
package com.soltevia.ui.components;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.soltevia.R;
import com.soltevia.datasource.core_data.SharedPreferencesUtils;
import com.soltevia.ui.MainActivityEvents;
import com.soltevia.ui.SelectionDialog;

import org.greenrobot.eventbus.EventBus;

public class YouTubeActivity extends YouTubeBaseActivity
    implements YouTubePlayer.OnInitializedListener {

  /**
   * Intent extra key; its string value is passed unchanged to loadVideo as the video id.
   */
  public static final String YOUTUBE_LINK_INTENT_KEY = "linkToYouTubeCode";

  /**
   * The four parts are joined in order, 1 to 4, into the single key string passed to initialize.
   */
  public static final String API_KEY_PART_1 = "YOUR_API_KEY_PART_1";
  public static final String API_KEY_PART_2 = "YOUR_API_KEY_PART_2";
  public static final String API_KEY_PART_3 = "YOUR_API_KEY_PART_3";
  public static final String API_KEY_PART_4 = "YOUR_API_KEY_PART_4";

  /**
   * Request code handed to the library's recovery error dialog.
   */
  private static final int RECOVERY_DIALOG_REQUEST = 1;
  /**
   * Set only when a fresh, not restored, player is delivered; otherwise it stays null.
   */
  private YouTubePlayer youTubePlayer;
  private String youtubeId;
  @BindView(R.id.youtube_view)
  YouTubePlayerView youTubeView;
  @BindView(R.id.you_tube_close_image)
  ImageView closeImageView;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Must run before setContentView, because Android rejects window features requested after
    // content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.you_tube_activity);
    ButterKnife.bind(this);
    // Stops a touch outside the window from finishing the activity.
    setFinishOnTouchOutside(false);

    closeImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The dialog goes out as sticky events before finish(). A subscriber that registers after
        // this activity is gone can still receive them.
        showSelectionDialog(getResources().getString(R.string.selection_msg));
        YouTubeActivity.this.finish();
      }
    });

    youTubeView.initialize(API_KEY_PART_1 + API_KEY_PART_2 + API_KEY_PART_3 + API_KEY_PART_4, this);
    // getStringExtra gives null if the launching intent carries no such extra.
    youtubeId = getIntent().getStringExtra(YOUTUBE_LINK_INTENT_KEY);

  }

  @Override
  public void onInitializationSuccess(YouTubePlayer.Provider provider,
      YouTubePlayer player, boolean wasRestored) {
    // Only a freshly created player loads the video and sets the style. When wasRestored is true,
    // nothing here runs.
    if (!wasRestored) {
      youTubePlayer = player;
      player.loadVideo(youtubeId);
      player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
    }
  }

  @Override
  public void onInitializationFailure(YouTubePlayer.Provider provider,
      YouTubeInitializationResult errorReason) {
    // A user-recoverable error shows the library's dialog so the user can resolve the cause. Any
    // other error only shows its text in a long toast.
    if (errorReason.isUserRecoverableError()) {
      errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
    } else {
      String errorMessage = String.format("Error: %s", errorReason.toString());
      Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Builds a SelectionDialog whose two answers write the YouTube tutorial preference: onShowAgain
   * stores true and onCloseForever stores false. The message and the dialog travel as two separate
   * sticky events, message first.
   */
  private void showSelectionDialog(String msg) {
    SelectionDialog selectionDialog = new SelectionDialog();
    selectionDialog.setSelectionDialog(new SelectionDialog.SelectionDialogInterface() {
      @Override
      public void onShowAgain() {
        SharedPreferencesUtils.setShowYoutubeTutorial(true);
      }

      @Override
      public void onCloseForever() {
        SharedPreferencesUtils.setShowYoutubeTutorial(false);
      }
    });
    EventBus.getDefault().postSticky(new SelectionDialog.SelectionDialogEvent(msg));
    EventBus.getDefault().postSticky(new MainActivityEvents.ShowDialogFragment(selectionDialog));
  }

}
