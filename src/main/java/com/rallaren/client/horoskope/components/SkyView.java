/*
 * Draws a sign's constellation as a star map. A fixed pool of 22 dot views is created once.
 * showConstellation shows as many dots as the chosen constellation has stars, moves each to its
 * fractional position and turns on line drawing. onDraw then strokes a translucent line for each
 * link, using the same fractions of the recorded size, so lines run through star centres.
 * onSizeChanged records the size and parks every dot at the centre, so showConstellation must run
 * after the view is sized, and again after any later resize.
 */
package com.rallaren.client.horoskope.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.util.HoroscopeUtils;

public class SkyView extends FrameLayout {

  /**
   * Dot edge in pixels, used as each child's width and height and subtracted at half size from
   * margins, so a position names the dot's centre.
   */
  private final int starSize;

  /**
   * Last size from onSizeChanged; it stays 0x0 before the first layout, which would centre every
   * star on the top-left corner.
   */
  private final Point size = new Point();
  private final Paint linePaint = new Paint();

  /**
   * Off until the first showConstellation, so onDraw draws no links before stars are placed and
   * signIndex is chosen.
   */
  private boolean drawLines = false;

  public SkyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Resources resources = getResources();

    starSize = resources.getDimensionPixelSize(R.dimen.sky_star_size);

    // ARGB colour of white with alpha 0x55, so links are translucent over the background.
    linePaint.setColor(0x55ffffff);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setAntiAlias(true);
    linePaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.sky_line_size));
    // A FrameLayout skips onDraw by default; without this call the links would never be painted.
    setWillNotDraw(false);
    addStarViews();
  }

  private void addStarViews() {
    Context context = getContext();
    // 22 is the star count of the largest entry in the table, so one pool covers every sign; an
    // entry with more stars needs this count raised here and in the other loops.
    for (int i = 0; i < 22; i++) {
      View starView = new View(context);
      starView.setBackgroundResource(R.drawable.back_dot);
      // Hidden with GONE until setSign chooses which dots to show.
      starView.setVisibility(View.GONE);
      addView(starView, starSize, starSize);
    }
  }

  /**
   * One entry per sign, indexed by sign minus one. Star x and y are fractions of the view's width
   * and height, so the map stretches with the view. Links name star indices within the same entry.
   */
  private final Constellation[] constellations = new Constellation[] {
      new Constellation(new Star[] {
          new Star(0.07f, 0.38f, 3), new Star(0.70f, 0.47f, 3), new Star(0.90f, 0.57f, 2), new Star(0.94f, 0.68f, 2),
      }, new Link[] {
          new Link(0, 1), new Link(1, 2), new Link(2, 3),
      }),

      new Constellation(new Star[] {
          new Star(0.20f, 0.22f, 3), new Star(0.38f, 0.37f, 2), new Star(0.45f, 0.48f, 1), new Star(0.45f, 0.54f, 1),
          new Star(0.50f, 0.55f, 1), new Star(0.53f, 0.59f, 1), new Star(0.62f, 0.68f, 3), new Star(0.84f, 0.76f, 2),
          new Star(0.87f, 0.83f, 2), new Star(0.14f, 0.42f, 2), new Star(0.39f, 0.57f, 1), new Star(0.47f, 0.59f, 1),
      }, new Link[] {
          new Link(0, 1), new Link(1, 2), new Link(2, 3), new Link(3, 4), new Link(4, 5), new Link(5, 6), new Link(6, 7),
          new Link(7, 8), new Link(9, 10), new Link(10, 11), new Link(11, 5),
      }),

      new Constellation(new Star[] {
          new Star(0.23f, 0.25f, 3), new Star(0.38f, 0.29f, 1), new Star(0.48f, 0.35f, 1), new Star(0.62f, 0.42f, 1),
          new Star(0.76f, 0.47f, 2), new Star(0.74f, 0.57f, 3), new Star(0.67f, 0.69f, 3), new Star(0.46f, 0.60f, 1),
          new Star(0.33f, 0.56f, 1), new Star(0.18f, 0.49f, 3), new Star(0.14f, 0.40f, 3), new Star(0.87f, 0.47f, 3),
          new Star(0.63f, 0.82f, 2),
      }, new Link[] {
          new Link(0, 1), new Link(1, 2), new Link(2, 3), new Link(3, 4), new Link(4, 5), new Link(5, 6), new Link(6, 7),
          new Link(7, 8), new Link(8, 9), new Link(9, 10), new Link(10, 0), new Link(4, 11), new Link(6, 12),
      }),

      new Constellation(new Star[] {
          new Star(0.16f, 0.19f, 3), new Star(0.38f, 0.45f, 2), new Star(0.43f, 0.56f, 2), new Star(0.84f, 0.69f, 3),
          new Star(0.37f, 0.83f, 3),
      }, new Link[] {
          new Link(0, 1), new Link(1, 2), new Link(2, 3), new Link(2, 4),
      }),

      new Constellation(new Star[] {
          new Star(0.87f, 0.24f, 3), new Star(0.75f, 0.18f, 3), new Star(0.63f, 0.34f, 3), new Star(0.66f, 0.44f, 3),
          new Star(0.80f, 0.50f, 3), new Star(0.83f, 0.64f, 3), new Star(0.35f, 0.75f, 2), new Star(0.19f, 0.82f, 1),
          new Star(0.12f, 0.84f, 2), new Star(0.31f, 0.60f, 2),
      }, new Link[] {
          new Link(0, 1), new Link(1, 2), new Link(2, 3), new Link(3, 4), new Link(4, 5), new Link(5, 6), new Link(6, 7),
          new Link(7, 8), new Link(8, 9), new Link(9, 3),
      }),

      new Constellation(new Star[] {
          new Star(0.48f, 0.22f, 3), new Star(0.58f, 0.35f, 2), new Star(0.44f, 0.52f, 2), new Star(0.35f, 0.52f, 1),
          new Star(0.31f, 0.54f, 2), new Star(0.11f, 0.62f, 3), new Star(0.90f, 0.25f, 3), new Star(0.80f, 0.38f, 2),
          new Star(0.71f, 0.42f, 2), new Star(0.62f, 0.57f, 2), new Star(0.61f, 0.73f, 2), new Star(0.41f, 0.79f, 2),
          new Star(0.38f, 0.75f, 1), new Star(0.27f, 0.81f, 3),
      }, new Link[] {
          new Link(0, 1), new Link(1, 2), new Link(2, 3), new Link(3, 4), new Link(4, 5), new Link(6, 7), new Link(7, 8),
          new Link(8, 9), new Link(9, 10), new Link(10, 11), new Link(11, 12), new Link(12, 13), new Link(1, 8),
          new Link(2, 10),
      }),

      new Constellation(new Star[] {
          new Star(0.21f, 0.64f, 3), new Star(0.31f, 0.53f, 2), new Star(0.40f, 0.44f, 2), new Star(0.37f, 0.20f, 3),
          new Star(0.68f, 0.23f, 3), new Star(0.80f, 0.56f, 3), new Star(0.63f, 0.78f, 2), new Star(0.67f, 0.86f, 1),
      }, new Link[] {
          new Link(0, 1), new Link(1, 2), new Link(2, 3), new Link(3, 4), new Link(4, 5), new Link(5, 6), new Link(6, 7),
          new Link(3, 5),
      }),

      new Constellation(new Star[] {
          new Star(0.21f, 0.60f, 2), new Star(0.14f, 0.69f, 2), new Star(0.08f, 0.73f, 1), new Star(0.17f, 0.83f, 3),
          new Star(0.31f, 0.83f, 2), new Star(0.44f, 0.8f, 3), new Star(0.50f, 0.57f, 3), new Star(0.59f, 0.44f, 2),
          new Star(0.63f, 0.4f, 3), new Star(0.7f, 0.37f, 2), new Star(0.87f, 0.28f, 3), new Star(0.88f, 0.39f, 2),
          new Star(0.87f, 0.5f, 3), new Star(0.80f, 0.20f, 2),
      }, new Link[] {
          new Link(0, 1), new Link(1, 2), new Link(2, 3), new Link(3, 4), new Link(4, 5), new Link(5, 6), new Link(6, 7),
          new Link(7, 8), new Link(8, 9), new Link(9, 10), new Link(10, 11), new Link(11, 12), new Link(10, 13),
      }),

      new Constellation(new Star[] {
          new Star(0.46f, 0.87f, 3), new Star(0.27f, 0.80f, 2), new Star(0.21f, 0.71f, 2), new Star(0.09f, 0.55f, 2),
          new Star(0.13f, 0.47f, 2), new Star(0.24f, 0.37f, 3), new Star(0.40f, 0.41f, 3), new Star(0.46f, 0.47f, 3),
          new Star(0.53f, 0.42f, 3), new Star(0.63f, 0.36f, 3), new Star(0.68f, 0.47f, 3), new Star(0.79f, 0.47f, 3),
          new Star(0.92f, 0.36f, 3), new Star(0.38f, 0.74f, 2), new Star(0.46f, 0.37f, 3), new Star(0.39f, 0.24f, 2),
          new Star(0.34f, 0.25f, 2), new Star(0.23f, 0.18f, 2), new Star(0.45f, 0.20f, 2), new Star(0.69f, 0.19f, 3),
          new Star(0.67f, 0.56f, 3), new Star(0.72f, 0.62f, 2),
      }, new Link[] {
          new Link(0, 1), new Link(1, 2), new Link(2, 3), new Link(3, 4), new Link(4, 5), new Link(5, 6), new Link(6, 7),
          new Link(7, 8), new Link(8, 9), new Link(9, 10), new Link(10, 11), new Link(11, 12), new Link(1, 13),
          new Link(6, 14), new Link(8, 14), new Link(14, 15), new Link(15, 16),
          new Link(16, 17), new Link(15, 18), new Link(9, 19), new Link(10, 20), new Link(20, 21),
      }),

      new Constellation(new Star[] {
          new Star(0.86f, 0.17f, 3), new Star(0.84f, 0.29f, 3), new Star(0.75f, 0.78f, 3), new Star(0.72f, 0.85f, 3),
          new Star(0.60f, 0.85f, 2), new Star(0.42f, 0.85f, 2), new Star(0.27f, 0.80f, 2), new Star(0.14f, 0.78f, 3),
          new Star(0.22f, 0.71f, 2), new Star(0.36f, 0.65f, 2), new Star(0.51f, 0.58f, 3),
      }, new Link[] {
          new Link(0, 1), new Link(1, 2), new Link(2, 3), new Link(3, 4), new Link(4, 5), new Link(5, 6), new Link(6, 7),
          new Link(7, 8), new Link(8, 9), new Link(9, 10), new Link(10, 1),
      }),

      new Constellation(new Star[] {
          new Star(0.75f, 0.16f, 3), new Star(0.54f, 0.30f, 3), new Star(0.31f, 0.44f, 3), new Star(0.31f, 0.56f, 2),
          new Star(0.25f, 0.56f, 2), new Star(0.25f, 0.66f, 2), new Star(0.40f, 0.88f, 2), new Star(0.44f, 0.74f, 2),
          new Star(0.57f, 0.72f, 2), new Star(0.63f, 0.75f, 1), new Star(0.73f, 0.79f, 3), new Star(0.48f, 0.52f, 2),
          new Star(0.63f, 0.50f, 3),
      }, new Link[] { new Link(0, 1), new Link(1, 2), new Link(2, 3), new Link(3, 4), new Link(4, 5), new Link(5, 6),
          new Link(6, 7), new Link(7, 8), new Link(8, 9), new Link(9, 10), new Link(2, 11), new Link(11, 12),
      }),

      new Constellation(new Star[] {
          new Star(0.18f, 0.78f, 3), new Star(0.29f, 0.84f, 1), new Star(0.37f, 0.77f, 1), new Star(0.52f, 0.77f, 2),
          new Star(0.69f, 0.81f, 2), new Star(0.81f, 0.84f, 3), new Star(0.74f, 0.76f, 1), new Star(0.60f, 0.60f, 3),
          new Star(0.57f, 0.50f, 2), new Star(0.50f, 0.34f, 2), new Star(0.47f, 0.25f, 3), new Star(0.42f, 0.21f, 2),
          new Star(0.43f, 0.16f, 2), new Star(0.49f, 0.11f, 2), new Star(0.56f, 0.14f, 2), new Star(0.59f, 0.21f, 2),
          new Star(0.53f, 0.25f, 2),
      }, new Link[] {
          new Link(0, 1), new Link(1, 2), new Link(2, 3), new Link(3, 4), new Link(4, 5), new Link(5, 6), new Link(6, 7),
          new Link(7, 8), new Link(8, 9), new Link(9, 10), new Link(10, 11), new Link(11, 12), new Link(12, 13),
          new Link(13, 14), new Link(14, 15), new Link(15, 16), new Link(16, 10),
      }),
  };

  /**
   * Index of the current constellation; onDraw reads it only once drawLines is set.
   */
  private int signIndex;

  private void setSign(int sign) {
    // Signs are 1-based: sign 1 selects constellations[0].
    signIndex = sign - 1;

    for (int i = 0; i < 22; i++) {
      View view = getChildAt(i);
      // Shows exactly as many dots as the constellation has stars; the first entry has 4, so
      // children 0 to 3 become visible and 4 to 21 GONE.
      if (i < constellations[signIndex].stars.length) {
        view.setVisibility(View.VISIBLE);
      } else {
        view.setVisibility(View.GONE);
      }
    }
  }

  public void showConstellation(int sign) {
    if (!HoroscopeUtils.isValidSign(sign)) {
      // A sign that fails the check falls back to 1 instead of throwing, so the first
      // constellation is shown.
      sign = 1;
    }
    setSign(sign);

    // Each star is centred on its fraction of the view's size, then onDraw draws the links.
    Star[] stars = constellations[signIndex].stars;
    for (int i = 0; i < stars.length; i++) {
      View star = getChildAt(i);
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) star.getLayoutParams();
      // The margin is the star's fraction of the size minus half a dot, which centres the dot
      // there; with a 400x300 view and a 20px dot, star (0.07, 0.38) gets left 28-10=18 and top
      // 114-10=104.
      params.leftMargin = (int) (stars[i].x * size.x) - starSize / 2;
      params.topMargin = (int) (stars[i].y * size.y) - starSize / 2;
      // Reassigning the params requests a new layout, so the margins take effect.
      star.setLayoutParams(params);
    }
    drawLines = true;
    // Redraws, so onDraw adds the links for the new sign.
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (!drawLines) {
      return;
    }

    // Each link becomes one line between two star centres, recomputed from the fractions on every
    // draw, so no line coordinates need updating when the size changes.
    for (int i = 0; i < constellations[signIndex].links.length; i++) {
      int from = constellations[signIndex].links[i].from;
      int to = constellations[signIndex].links[i].to;

      float fromX = size.x * constellations[signIndex].stars[from].x;
      float fromY = size.y * constellations[signIndex].stars[from].y;
      float toX = size.x * constellations[signIndex].stars[to].x;
      float toY = size.y * constellations[signIndex].stars[to].y;
      canvas.drawLine(fromX, fromY, toX, toY, linePaint);
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // showConstellation and onDraw both read the view's size only from here.
    size.set(w, h);

    // Every dot, visible or not, is reset to the centre; for example, a 400x300 view with 20px
    // dots gives margins 190 and 140. Stars placed earlier lose their positions, while onDraw
    // keeps drawing links at the new fractions.
    for (int i = 0; i < 22; i++) {
      View child = getChildAt(i);
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
      params.leftMargin = w / 2 - starSize / 2;
      params.topMargin = h / 2 - starSize / 2;
      child.setLayoutParams(params);
    }
  }

  /**
   * A point on the map given as fractions of width and height, each between 0 and 1 in the table.
   */
  private class Star {

    public final float x;
    public final float y;

    public Star(float x, float y, float size) {
      this.x = x;
      this.y = y;
    }
  }

  /**
   * An edge given as two indices into the owning constellation's stars array; both must be below
   * that array's length, or onDraw fails with an index error.
   */
  private class Link {

    public final int from;
    public final int to;

    public Link(int from, int to) {
      this.from = from;
      this.to = to;
    }
  }

  /**
   * Pairs a star list with the links drawn between those stars; the arrays are kept exactly as
   * given.
   */
  private class Constellation {

    public final Star[] stars;
    public final Link[] links;

    public Constellation(Star[] stars, Link[] links) {
      this.stars = stars;
      this.links = links;
    }
  }
}
