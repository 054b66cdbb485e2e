/*
 * An AppCompatEditText that only forwards its context and attributes to the parent constructor,
 * adding no behaviour.
 */
package com.rallaren.client.horoskope.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PressRestrictedEditText extends AppCompatEditText
{
	public PressRestrictedEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
