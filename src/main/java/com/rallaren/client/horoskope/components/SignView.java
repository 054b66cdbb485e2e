/*
 * Custom view that draws a sign badge: a background bitmap, a white ring and the sign's large
 * icon, all centred in the largest square that fits the view. onSizeChanged computes that square,
 * the scaled rectangles and the icon bounds. setSign swaps the icon and applies the current
 * bounds, so the icon ends up placed whichever of the two runs first. onDraw only paints what
 * those methods prepared.
 */
package com.rallaren.client.horoskope.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.util.HoroscopeUtils;

public class SignView extends View {

  private final RectF squareBounds = new RectF();
  private final Paint bitmapPaint = new Paint();
  private final RectF bitmapRect = new RectF();
  private final Paint ringPaint = new Paint();
  private final RectF ringRect = new RectF();
  private final RectF outerRect = new RectF();
  private final Paint strokePaint = new Paint();
  private final Rect drawableBounds = new Rect();
  private Bitmap signBitmap;
  private Drawable signDrawable;
  private int sign;

  public SignView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    useHardwareLayer();
    loadResources();
  }

  private void loadResources() {
    signBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_background);
    bitmapPaint.setFilterBitmap(true);
    bitmapPaint.setAntiAlias(true);
    float density = getResources().getDisplayMetrics().density;
    ringPaint.setColor(Color.WHITE);
    ringPaint.setStyle(Paint.Style.STROKE);
    ringPaint.setAntiAlias(true);
    // Ring thickness is 5dp in pixels; for example, 15px at density 3.
    ringPaint.setStrokeWidth(5 * density);
    strokePaint.setStrokeWidth((density <= 2) ? 1 : 2);
  }

  /**
   * Shrinks outer by scale about its centre and writes the result into inner; for example, a
   * 100x100 outer at (0,0) with scale 0.76 gives a 76x76 rect from (12,12) to (88,88).
   */
  private static void fitCentered(RectF outer, RectF inner, float scale) {
    float newWidth = scale * outer.width();
    float newHeight = scale * outer.height();
    float left = outer.left + (outer.width() - newWidth) / 2f;
    float top = outer.top + (outer.height() - newHeight) / 2f;
    inner.set(left, top, left + newWidth, top + newHeight);
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private void useHardwareLayer() {
    this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
  }

  public int getSign() {
    return sign;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // A null source rect draws the whole bitmap, scaled into bitmapRect.
    canvas.drawBitmap(signBitmap, null, bitmapRect, bitmapPaint);
    canvas.drawOval(ringRect, ringPaint);
    if (signDrawable != null) {
      signDrawable.draw(canvas);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    if (w == h) {
      squareBounds.set(0, 0, w, h);
    } else {
      // A non-square view gets a square of its shorter side, centred; for example, w=300 and h=200
      // give dimension 200, left 50 and top 0.
      int dimension = Math.min(w, h);
      int left = (w - dimension) / 2;
      int top = (h - dimension) / 2;
      squareBounds.set(left, top, left + dimension, top + dimension);
    }

    // Each rect is a fixed fraction of the square, so the ring at 0.76 sits just outside the
    // 0.7436 bitmap.
    fitCentered(squareBounds, bitmapRect, 0.7436f);
    fitCentered(squareBounds, ringRect, 0.76f);
    fitCentered(squareBounds, outerRect, 0.965f);

    // The icon is a fixed 74dp and does not scale with the view; it is centred in the square, so
    // at density 2 it is 148px wide.
    int dipIconSize = (int) (74 * getResources().getDisplayMetrics().density);
    int left = (int) (squareBounds.left + (squareBounds.width() - dipIconSize) / 2);
    int top = (int) (squareBounds.top + (squareBounds.height() - dipIconSize) / 2);
    drawableBounds.set(left, top, left + dipIconSize, top + dipIconSize);
    if (signDrawable != null) {
      signDrawable.setBounds(drawableBounds);
    }
  }

  public void setSign(int sign) {
    // An invalid sign throws before any state changes, so the previous sign and icon stay in
    // place.
    if (!HoroscopeUtils.isValidSign(sign)) {
      throw new IllegalArgumentException("sign");
    }
    this.sign = sign;
    // getDrawable may return null; onDraw then paints only the background and ring.
    signDrawable = AppCompatResources.getDrawable(getContext(), HoroscopeUtils.getSignIconLarge(sign));
    if (signDrawable != null) {
      signDrawable.setBounds(drawableBounds);
    }
    invalidate();
  }
}
