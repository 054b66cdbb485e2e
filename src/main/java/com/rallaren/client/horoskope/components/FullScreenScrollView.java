/*
 * Drives a toolbar and status bar from this scroll view's position. Each scroll event compares the
 * offset with a trigger point under an anchor child: past it the status bar turns dark, back above
 * it the status bar turns light and the toolbar fades to transparent. A second pass sums scroll
 * distance toward a header state change and, beyond a threshold, marks the header hidden or
 * restores it. setViews must supply the toolbar before scrolling, as it is used without a null
 * check.
 */
package com.rallaren.client.horoskope.components;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.components.share.ScrollAnimatorListener;

public class FullScreenScrollView extends ScrollView
{
	private final int scrollThreshold;
	
	private int anchorId;
	private int anchorOffset;
	private int scrollTrigger = 0;
	private int accumulatedScroll = 0;
	
	private boolean headerVisible = true;
	private boolean dark = false;

	private Toolbar toolbar;
	private Window window;

	public FullScreenScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		scrollThreshold = getResources().getDimensionPixelSize(R.dimen.scroll_threshold);
		
		// Index 0 of the result is the offset attribute and index 1 the trigger attribute,
		// matching this array's order; the trigger holds the anchor view's id.
		TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] {R.attr.offset, R.attr.trigger}, 0, 0);
		try
		{
			anchorId = attributes.getResourceId(1, 0);
			anchorOffset = attributes.getDimensionPixelSize(0, 0);
		}
		finally
		{
			attributes.recycle();
		}
	}
	
	private void setScrollingDown()
	{
		headerVisible = false;
	}

	private void setToolbarColor(int color, boolean animated)
	{
		// Animating needs a ColorDrawable background because the animator starts from its current
		// colour; any other background is replaced at once.
		if (animated && (toolbar.getBackground() instanceof ColorDrawable))
			setToolbarColorWithAnimation(color);
		else
			toolbar.setBackgroundColor(color);
	}
	
	private void applyDarkStatusBar()
	{
		this.dark = true;
		setStatusBarColor(ContextCompat.getColor(getContext(), R.color.dark));
	}
	
	private void showToolbar()
	{
		ViewCompat.setElevation(toolbar, getResources().getDimensionPixelSize(R.dimen.toolbar_elevation));
		setToolbarColor(ContextCompat.getColor(getContext(), R.color.status), false);
	}
	
	private void applyLightStatusBar()
	{
		this.dark = false;
		setStatusBarColor(ContextCompat.getColor(getContext(), R.color.status));
	}

	private void makeToolbarTransparent()
	{
		ViewCompat.setElevation(toolbar, 0);
		setToolbarColor(ContextCompat.getColor(getContext(), R.color.transparent), true);
	}
	
	private void resetScrollState()
	{
		headerVisible = true;
		
		if (dark)
			showToolbar();
		else
			makeToolbarTransparent();
	}
	
	private void setStatusBarColor(int color)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			setStatusBarColorLollipop(color);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setStatusBarColorLollipop(int color)
	{
		try
		{
			if (window != null)
				window.setStatusBarColor(color);
		}
		catch (Exception e)
		{
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void setToolbarColorWithAnimation(int color)
	{
		int initialColor = ((ColorDrawable) toolbar.getBackground()).getColor();
		ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), initialColor, color);
		valueAnimator.addUpdateListener(new ScrollAnimatorListener(this));
		valueAnimator.setDuration(150);
		valueAnimator.start();
	}

	public void onToolbarColorUpdate(final ValueAnimator valueAnimator)
	{
		toolbar.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
	}

	public void setViews(final Window window, final Toolbar header)
	{
		this.window = window;
		this.toolbar = header;
	}
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		
		if (scrollTrigger == 0)
			scrollTrigger = findViewById(anchorId).getTop() - anchorOffset;
		
		if (t > scrollTrigger)
		{
			if (!dark)
				applyDarkStatusBar();
		}
		else
		{
			if (dark)
			{
				applyLightStatusBar();
				makeToolbarTransparent();
			}
		}

		int dy = t - oldt;
		
		// Distance counts only while it pushes toward a change: downward while the header is
		// visible, upward while it is hidden.
		if (dy > 0 && headerVisible || dy < 0 && !headerVisible)
		{
			accumulatedScroll += dy;
		}
		
		if (accumulatedScroll > scrollThreshold || accumulatedScroll < -scrollThreshold)
		{
			boolean scrollingDown = dy > 0;
			
			if (scrollingDown)
			{
				// Hiding needs the dark state; otherwise the method returns without clearing the
				// total, so it keeps growing. With a threshold of, say, 24 px and three 10 px
				// downward steps while dark, the total reaches 30 and the header is marked hidden.
				if (headerVisible && dark)
					setScrollingDown();
				else
					return;
			}
			else
			{
				// Scrolling back up with the header hidden restores it, with an elevated toolbar
				// if dark or a transparent one otherwise, and the total is then cleared.
				if (!headerVisible)
					resetScrollState();
				else
					return;
			}
			
			accumulatedScroll = 0;
		}
	}
}
