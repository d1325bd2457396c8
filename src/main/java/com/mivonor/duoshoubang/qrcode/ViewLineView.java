/*
 * Draws the scan-line image across the camera framing rectangle, starting at the rectangle's
 * top-left corner. Its up-and-down motion comes from the animation that CaptureActivity sets on
 * this view once the surface is created.
 */
package com.mivonor.duoshoubang.qrcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mivonor.duoshoubang.R;

/**
 * 扫描线条
 */
public final class ViewLineView extends View {

  private Bitmap bitmap = null;
  private final Paint paint = new Paint();

  /**
   * 构造方法
   *
   * @param context      上下文
   * @param attributeSet 属性
   */
  public ViewLineView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    //获取自定义扫描线条的xml属性
    TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.ViewLineBackground);
    // The drawable is the first attribute of the ViewLineBackground styleable, decoded once when
    // the view is built.
    bitmap = BitmapFactory.decodeResource(array.getResources(), array.getResourceId(0, -1));
    //获取后最好释放TypedArray中的对象
    array.recycle();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Rect frame = CameraManager.get().getFramingRect();
    // Nothing is drawn until CameraManager has a framing rectangle.
    if (null != frame) {
      int frameWidth = frame.right - frame.left;
      int frameHeight = bitmap.getHeight();
      // Each draw swaps the bitmap for a copy scaled to the frame width, keeping the image's own
      // height.
      bitmap = Bitmap.createScaledBitmap(bitmap, frameWidth, frameHeight, true);
      canvas.drawBitmap(bitmap, frame.left, frame.top, paint);
    }
  }
}
