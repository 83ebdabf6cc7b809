/*
 * A horizontal scroll view whose scrolling is gated by mScrollable, which starts false and is not
 * changed within the class, so touches pass through to its children.
 */
package com.soltevia.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class NoneScrollHScroll extends HorizontalScrollView {
  /**
   * 可否滑动 true可以滑动
   */
  private boolean mScrollable = false;

  public NoneScrollHScroll(Context context) {
    super(context);
  }

  public NoneScrollHScroll(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NoneScrollHScroll(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      if (mScrollable) {
        return super.onTouchEvent(ev);
      }
      // Returning false on the down event means this view receives no further events of that
      // gesture.
      return mScrollable;
    }
    return super.onTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!mScrollable) {
      return false;// 不拦截事件，交给子控件处理
    } else {
      return super.onInterceptTouchEvent(ev);
    }
  }
}
