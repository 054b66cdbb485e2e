/*
 * Builds and shows a message bar pinned to the top that fades in and out, with a success or error
 * background and a matching icon on the left. showMessage is the one-call path. make inflates
 * snackbar_view, removes padding and margins, anchors the bar to the top and sets its background.
 * setMessage then fills in the text and icon, and show displays the bar. ContentCallback fades the
 * inflated content using the delay and duration the base bar supplies.
 */
package com.rallaren.client.horoskope.components;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.rallaren.client.horoskope.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.ContentViewCallback;


public class MessageSnackbar extends BaseTransientBottomBar<MessageSnackbar> {
	/**
	 * Private, so every instance comes through make, which applies the styling the base bar does
	 * not.
	 */
	private MessageSnackbar(ViewGroup parent, View content, ContentCallback contentCallback) {
		super(parent, content, contentCallback);
	}

	/**
	 * The same success flag goes to make and setMessage, so the background and the icon match for
	 * each call.
	 */
	public static void showMessage(ViewGroup parent, int duration, boolean success, String message) {
		MessageSnackbar.make(parent, duration, success).setMessage(message, success).show();
	}

	public static MessageSnackbar make(ViewGroup parent, int duration, boolean success) {
		// attachToRoot is false because parent only supplies the layout params and the context
		// here. The base bar adds the content to its own view.
		View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.snackbar_view, parent, false);
		ContentCallback contentCallback = new ContentCallback(content);

		MessageSnackbar snackbar = new MessageSnackbar(parent, content, contentCallback);
		// With zero padding, the drawable background fills the bar from edge to edge.
		snackbar.getView().setPadding(0, 0, 0, 0);
		snackbar.setDuration(duration);
		snackbar.setAnimationMode(ANIMATION_MODE_FADE);
		applyLayoutParams(snackbar);
		applyBackground(parent.getContext(), snackbar, success);

		return snackbar;
	}

	private static void applyLayoutParams(MessageSnackbar snackbar) {
		// The cast throws ClassCastException unless the bar's view carries CoordinatorLayout
		// params. Gravity TOP with all margins at zero places the bar flush against the top edge.
		CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) snackbar.getView().getLayoutParams();
		p.gravity = Gravity.TOP;
		p.topMargin = 0;
		p.leftMargin = 0;
		p.rightMargin = 0;
		p.bottomMargin = 0;
	}

	private static void applyBackground(Context context, MessageSnackbar snackbar, boolean success) {
		snackbar.getView().setBackground(AppCompatResources.getDrawable(context, success ? R.drawable.success_message : R.drawable.error_message));
	}

	public MessageSnackbar setMessage(CharSequence message, boolean success) {
		// A null message hides the text view and sets no icon. Otherwise the text is shown with
		// the success or error icon to its left.
		TextView textView = getView().findViewById(R.id.snackbar_text);
		if (message == null) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(message);
			textView.setVisibility(View.VISIBLE);
			textView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(success ? R.drawable.icon_success_notification : R.drawable.icon_error_notification),
					null, null, null);
		}
		return this;
	}

	/**
	 * The two callbacks mirror each other: animateContentIn fades from 0 to 1, animateContentOut
	 * from 1 to 0.
	 */
	private static class ContentCallback implements ContentViewCallback {
		private View view;

		public ContentCallback(View view) {
			this.view = view;
		}

		@Override
		public void animateContentIn(int delay, int duration) {
			// Alpha is set to 0 first, so the fade starts from a known value even if an earlier
			// animation left the view part-way.
			ViewCompat.setAlpha(view, 0f);
			ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
			animator.alpha(1f);
			animator.setDuration(duration);
			animator.setStartDelay(delay);
		}

		@Override
		public void animateContentOut(int delay, int duration) {
			ViewCompat.setAlpha(view, 1f);
			ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
			animator.alpha(0f);
			animator.setDuration(duration);
			animator.setStartDelay(delay);
		}
	}
}
