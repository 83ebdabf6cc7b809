/*
 * Extends BaseCell with a per-column background color and a colored flash overlay for value
 * changes. init runs from BaseCell's constructor after binding; it colors the text view and builds
 * one reusable fade-in/fade-out set. animateCell shows the overlay in the given color and plays
 * the set. The set's end listener, or any later setText, hides the overlay again.
 */
package com.soltevia.ui.custom_columns;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindColor;
import butterknife.BindView;

import com.soltevia.R;
import com.soltevia.datasource.custom_columns.IColumnType;
import com.soltevia.datasource.custom_columns.MarketWatchColumnType;

public class BasicDataCell extends BaseCell {

  @BindView(R.id.fade_in_out_animation_layout) View fadeInOutAnimationView;
  @BindColor(R.color.market_watch_ask_cell) int askCellBackground;
  @BindColor(R.color.market_watch_bid_cell) int bidCellBackground;
  @BindColor(R.color.market_watch_price_cell) int mainCellsColor;
  /**
   * Assigned inside init, which runs during the superclass constructor. Giving this field an
   * initializer would overwrite that assignment once BaseCell's constructor returns.
   */
  private AnimationSet fadeInFadeOutAnimationSet;

  public BasicDataCell(Context context, IColumnType columnType) {
    super(context, columnType);
  }

  @Override protected void init(Context context) {
    super.init(context);
    // Columns outside the switch get 0, the transparent color int.
    textView.setBackgroundColor(getCellBackgroundColor());

    Animation fadeInAnimation = new AlphaAnimation(0.0f, ANIMATION_FROM_ALPHA);
    fadeInAnimation.setInterpolator(new DecelerateInterpolator());
    fadeInAnimation.setDuration(ANIMATION_DURATION_MILLIS);

    Animation fadeOutAnimation = new AlphaAnimation(ANIMATION_FROM_ALPHA, 0.0f);
    fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
    // Starts when the fade-in ends: fade-in runs from 0 to 400 ms and fade-out from 400 to 800 ms,
    // so one flash lasts 800 ms.
    fadeOutAnimation.setStartOffset(ANIMATION_DURATION_MILLIS);
    fadeOutAnimation.setDuration(ANIMATION_DURATION_MILLIS);

    // false lets each animation keep its own interpolator instead of sharing one.
    fadeInFadeOutAnimationSet = new AnimationSet(false);
    fadeInFadeOutAnimationSet.addAnimation(fadeInAnimation);
    fadeInFadeOutAnimationSet.addAnimation(fadeOutAnimation);
    fadeInFadeOutAnimationSet.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        fadeInOutAnimationView.setVisibility(INVISIBLE);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
  }

  @Override public void setText(String text) {
    super.setText(text);
    // New text always hides a flash overlay that is still showing.
    fadeInOutAnimationView.setVisibility(INVISIBLE);
  }

  public void animateCell(int color) {
    fadeInOutAnimationView.setVisibility(VISIBLE);
    fadeInOutAnimationView.setBackgroundColor(color);
    // The same set object is replayed on every call.
    fadeInOutAnimationView.startAnimation(fadeInFadeOutAnimationSet);
  }

  private int getCellBackgroundColor() {
    if (columnType instanceof MarketWatchColumnType) {
      MarketWatchColumnType temp = (MarketWatchColumnType) columnType;
      // Last, last volume and close share the main color; bid columns use one color and offer
      // columns another.
      switch (temp) {
        case LAST:
        case LAST_VOLUME:
        case CLOSE: return mainCellsColor;
        case BID_VOLUME:
        case BID: return bidCellBackground;
        case OFFER_VOLUME:
        case OFFER: return askCellBackground;
        default: return 0;
      }
    }
    return 0;
  }
}
