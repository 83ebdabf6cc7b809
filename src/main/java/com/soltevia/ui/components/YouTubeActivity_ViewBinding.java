/*
 * Connects YouTubeActivity's two view fields to views found by id, and disconnects them again.
 * unbind nulls both fields and its own target reference, so a second unbind throws
 * IllegalStateException.
 */
package com.soltevia.ui.components;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.youtube.player.YouTubePlayerView;
import com.soltevia.R;

public class YouTubeActivity_ViewBinding implements Unbinder {
  private YouTubeActivity target;

  public YouTubeActivity_ViewBinding(YouTubeActivity target) {
    // The decor view is the root of the whole window, so ids from the activity's content layout
    // are found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  public YouTubeActivity_ViewBinding(YouTubeActivity target, View source) {
    this.target = target;

    target.youTubeView = Utils.findRequiredViewAsType(source, R.id.youtube_view, "field 'youTubeView'", YouTubePlayerView.class);
    target.closeImageView = Utils.findRequiredViewAsType(source, R.id.you_tube_close_image, "field 'closeImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    YouTubeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.youTubeView = null;
    target.closeImageView = null;
  }
}
