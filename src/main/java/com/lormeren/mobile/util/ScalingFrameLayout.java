package com.lormeren.mobile.util;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that scales its content, keeping the aspect ratio, to the largest size that fits
 * the room its parent gives it. The content is laid out at its own size and scaled from its top
 * left corner.
 */
public class ScalingFrameLayout extends FrameLayout {

  public ScalingFrameLayout(Context context) {
    super(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // the content's own size
    super.onMeasure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
    int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
    float scale = 1f;
    if (width > 0 && height > 0 && maxWidth > 0 && maxHeight > 0) {
      scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
    }
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.setPivotX(0);
      child.setPivotY(0);
      child.setScaleX(scale);
      child.setScaleY(scale);
    }
    setMeasuredDimension((int) (width * scale), (int) (height * scale));
  }
}
