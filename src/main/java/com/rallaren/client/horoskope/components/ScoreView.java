/*
 * Draws a score between 0 and 1 as a coloured arc over a lighter full ring, with the percentage in
 * the middle. setScore clamps the value and formats the text, then either sets the arc angle
 * directly or starts a runnable on the view's Handler that grows the arc from zero. onSizeChanged
 * derives stroke, text size and bounds from the view size, and onDraw paints nothing until it has
 * run once.
 */
package com.rallaren.client.horoskope.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.util.HoroscopeUtils;

import java.text.NumberFormat;

public class ScoreView extends View
{
	private float startAngle;
	private float sweepAngle;
	private String scoreText;
	private boolean hasLayout = false;
	private final RectF arcBounds = new RectF();
	private final PointF textPosition = new PointF();
	private final Paint trackPaint = new Paint();
	private final Paint arcPaint = new Paint();
	private final Paint textPaint = new Paint();

	private int color = 0xffff0000;

	public float score;

	public final Handler handler = new Handler();

	public float animatedScore = 0.0f;
	public long animationStart = 0L;

	public final Runnable animationRunnable = new AnimateRunnable();

	public ScoreView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaints();
		TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{R.attr.paint}, 0, 0);

		try
		{
			setColor(attributes.getColor(0, color));
		}
		finally
		{
			attributes.recycle();
		}
		// In the layout editor a sample score of 0.71 is shown, so the ring and the text 71 are
		// visible.
		if (isInEditMode())
			setScore(0.71F, false);
		else
			setScore(0.0F, false);
	}

	private void initPaints()
	{
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setAntiAlias(true);
		textPaint.setColor(0xff333333);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	private float getFontHeight()
	{
		Rect bounds = new Rect();
		textPaint.getTextBounds("00", 0, "00".length(), bounds);
		return bounds.bottom - bounds.top;
	}

	public void setProgressAngle(final float percent)
	{
		sweepAngle = 360.0f * percent;
		// The arc always ends at 270 degrees, the top of the circle, and extends back from there:
		// a score of 0.25 gives a 90 degree sweep starting at 180.
		startAngle = 270.0f - sweepAngle;
	}

	public void setScore(final float score, final boolean isAnimated)
	{
		this.score = HoroscopeUtils.clampFloat(score, 0.0f, 1.0f);
		// The text is the truncated percentage in the locale's number format, so 0.716 shows as
		// 71.
		scoreText = NumberFormat.getInstance().format((int) (100.0f * this.score));

		if (!isAnimated)
			setProgressAngle(this.score);
		else
		{
			animationStart = System.currentTimeMillis();
			animatedScore = 0.0f;
			// Removing pending callbacks first keeps a restarted animation from running two loops
			// at once.
			handler.removeCallbacks(animationRunnable);
			handler.post(animationRunnable);
		}
		invalidate();
	}

	public float getScore()
	{
		return this.score;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (hasLayout)
		{
			canvas.drawOval(arcBounds, trackPaint);
			canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);
			if (scoreText != null)
				canvas.drawText(scoreText, textPosition.x, textPosition.y, textPaint);
		}
	}

	@Override
	public void onPopulateAccessibilityEvent(AccessibilityEvent event)
	{
		super.onPopulateAccessibilityEvent(event);
		event.getText().add(scoreText);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Stroke is 8% of the width and the bounds are inset by half of it so the stroke stays
		// inside: at 100 by 100 the stroke is 8, the oval spans 4 to 96 and the text size is 30.
		float strokeWidth = 0.08f * w;
		float offset = strokeWidth / 2;
		trackPaint.setStrokeWidth(strokeWidth);
		arcPaint.setStrokeWidth(strokeWidth);
		textPaint.setTextSize(h * 0.30f);
		arcBounds.set(offset, offset, w - offset, h - offset);
		// The baseline sits half the digit height below the centre, so digits measured by
		// getFontHeight appear vertically centred.
		textPosition.set(w / 2.0f, (h + getFontHeight()) / 2.0f);
		hasLayout = true;
	}

	public void setColor(final int color)
	{
		this.color = color;
		arcPaint.setColor(color);
		trackPaint.setColor(HoroscopeUtils.lightenColor(this.color, 0.2f));
		invalidate();
	}

	class AnimateRunnable implements Runnable
	{
		public void run()
		{
			// Elapsed milliseconds times 1/1500 means a full score takes 1.5 s; a score of 0.5
			// finishes after 750 ms, clamped so the arc never overshoots, and the runnable reposts
			// itself every 10 ms until then.
			animatedScore = (System.currentTimeMillis() - animationStart) * 0.00066666666F;
			if (animatedScore > score)
				animatedScore = score;
			setProgressAngle(animatedScore);
			invalidate();
			if (animatedScore < score)
				handler.postDelayed(animationRunnable, 10L);
		}
	}
}
