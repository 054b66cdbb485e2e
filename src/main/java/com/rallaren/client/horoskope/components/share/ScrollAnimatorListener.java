/*
 * Forwards every frame of a ValueAnimator to the scroll view's onToolbarColorUpdate and passes the
 * animator along, so the view reads the animated value itself.
 */
package com.rallaren.client.horoskope.components.share;

import android.animation.ValueAnimator;

import com.rallaren.client.horoskope.components.FullScreenScrollView;

public final class ScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	private final FullScreenScrollView scrollView;

	public ScrollAnimatorListener(FullScreenScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		scrollView.onToolbarColorUpdate(animator);
	}
}
