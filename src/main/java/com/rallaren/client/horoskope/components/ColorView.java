/*
 * Draws a filled circle with a fixed light grey outline, sized from the view's width and centred
 * in its bounds; setColor changes only the fill colour and triggers a redraw.
 */
package com.rallaren.client.horoskope.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.rallaren.client.horoskope.R;

public class ColorView extends View
{
	private final PointF center = new PointF();
	private final Paint fillPaint = new Paint();
	private final Paint strokePaint = new Paint();
	private final float strokeWidth;

	private float radius;

	public ColorView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);

		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		strokeWidth = getResources().getDimension(R.dimen.circle_stroke);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xFFE3E3E3);
		strokePaint.setStrokeWidth(strokeWidth);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Both circles use the radius minus the stroke width so the outline, which straddles the
		// path, stays inside the view: with width 100 and a 4 px stroke the circle is drawn at 46
		// and the stroke covers about 44 to 48.
		canvas.drawCircle(center.x, center.y, radius - strokeWidth, fillPaint);
		canvas.drawCircle(center.x, center.y, radius - strokeWidth, strokePaint);
	}

	@Override
	public void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// The radius comes from the width alone; the height only sets the vertical centre.
		radius = 1f * w / 2;
		center.set(radius, 1f * h / 2);
	}

	public void setColor(final int color)
	{
		// Until this is called the fill paint keeps the Paint default colour, black.
		fillPaint.setColor(color);
		invalidate();
	}
}
