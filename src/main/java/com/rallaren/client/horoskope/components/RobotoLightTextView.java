/*
 * A text view that sets the light typeface TypefaceCache returns for its context at construction;
 * the two-argument constructor delegates with default style 0.
 */
package com.rallaren.client.horoskope.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RobotoLightTextView extends AppCompatTextView
{
	public RobotoLightTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RobotoLightTextView(final Context context, final AttributeSet attrs, final int defaultStyle)
	{
		super(context, attrs, defaultStyle);
		setTypeface(TypefaceCache.getLightTypeface(context));
	}
}
