/*
 * Renders a horoscope into a PNG for sharing. createShareFile names a cache file after the sign
 * and date, then runs RenderTask on the calling thread, which paints over the back_share bitmap
 * and writes it to destFile. It then returns a FileProvider URI for that file. The draw methods
 * share paint, textPaint and arcPaint, so their order matters: drawScoreValues sets no alignment
 * or size and inherits the centered 36 px settings that drawHeader leaves behind. All coordinates
 * are fixed pixel positions on the background bitmap.
 */
package com.rallaren.client.horoskope.components.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.components.generator.HoroscopeResult;
import com.rallaren.client.horoskope.util.HoroscopeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class ShareImageRenderer {

	public final Context context;
	private final int healthColor, loveColor, careerColor;
	private final String healthLabel, loveLabel, careerLabel;
	private final Paint paint = new Paint();
	private final TextPaint textPaint = new TextPaint();
	private final Paint arcPaint = new Paint();

	public File destFile;

	/**
	 * Colors and uppercased labels are resolved once here, using the default locale, and reused
	 * for each render. Text sizes and the 10 px arc stroke are raw pixels on the bitmap.
	 */
	public ShareImageRenderer(Context context) {
		this.context = context;

		paint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		paint.setAntiAlias(true);

		textPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(20);

		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setAntiAlias(true);
		arcPaint.setStrokeWidth(10);

		Resources res = this.context.getResources();
		careerColor = ContextCompat.getColor(this.context, R.color.score_career);
		loveColor = ContextCompat.getColor(this.context, R.color.score_love);
		healthColor = ContextCompat.getColor(this.context, R.color.score_health);

		Locale defLocale = Locale.getDefault();
		healthLabel = res.getString(R.string.label_health).toUpperCase(defLocale);
		loveLabel = res.getString(R.string.label_love).toUpperCase(defLocale);
		careerLabel = res.getString(R.string.label_career).toUpperCase(defLocale);
	}

	/**
	 * inMutable is needed because RenderTask wraps the decoded bitmap in a Canvas, which draws
	 * only onto mutable bitmaps.
	 */
	public static Bitmap loadBitmap(Resources res, int drawableId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		return BitmapFactory.decodeResource(res, drawableId, options);
	}

	public void showError() {
		Toast.makeText(context, "Cannot generate horoscope snapshot", Toast.LENGTH_SHORT).show();
	}

	/**
	 * createShareFile runs it on the caller's thread and returns its URI once the file is written.
	 */
	private class RenderTask extends AsyncTask<HoroscopeResult, Void, Void> {

		@Override
		public Void doInBackground(HoroscopeResult... param) {
			HoroscopeResult horoRec = param[0];
			try {
				Resources res = context.getResources();
				Bitmap src = loadBitmap(res, R.drawable.back_share);
				Canvas canvas = new Canvas(src);

				// Labels are drawn before the header and the score values after it; this order
				// decides the paint alignment and size each call sees.
				drawLabels(canvas);
				drawHeader(canvas, horoRec);
				drawScoreValues(canvas, horoRec);
				drawSignIcon(canvas, horoRec);
				drawScoreArcs(canvas, horoRec);

				// PNG ignores the quality value of 100. try-with-resources closes the stream even
				// if compress throws.
				try (FileOutputStream out = new FileOutputStream(destFile)) {
					src.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			} catch (Exception ex) {
				showError();
				cancel(true);
			}
			return null;
		}
	}

	public void drawHeader(Canvas canvas, HoroscopeResult horoRec) {
		Resources res = context.getResources();
		Locale defLocale = Locale.getDefault();

		// The title and period are centered on x 400. The sign name, at size 36, is centered on x
		// 217.
		paint.setTextAlign(Paint.Align.CENTER);
		//Horoscope type
		paint.setTextSize(16);
		paint.setColor(0xFF555555);
		canvas.drawText(res.getString(horoRec.titleRes).toUpperCase(defLocale), 400, 242, paint);
		//Period
		paint.setColor(0xFFAAAAAA);
		canvas.drawText(HoroscopeUtils.formatPeriod(context, horoRec.mode, horoRec.date), 400, 270, paint);

		//Horoscope sign
		paint.setColor(Color.BLACK);
		paint.setTextSize(36);

		canvas.drawText(res.getString(HoroscopeUtils.getSignNameRes(horoRec.sign)).toUpperCase(defLocale), 217, 110, paint);

		//Message
		canvas.save();
		// The message wraps to a width of 300 px with no extra line spacing. The translate moves
		// the layout's origin to (473, 180), and save/restore undoes it for later drawing.
		StaticLayout textLayout = new StaticLayout(horoRec.message, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
		canvas.translate(473, 180);
		textLayout.draw(canvas);
		canvas.restore();
	}

	@SuppressLint("SetWorldReadable")
	public Uri createShareFile(HoroscopeResult horoRec) {
		try {
			File cacheDir = context.getCacheDir();
			// Calendar.MONTH is zero-based, so a date of 5 March gives a name ending in -5-3.png.
			// The same sign, day and month map to one file, which the next render overwrites.
			destFile = new File(cacheDir, "Horoscope-" + context.getString(HoroscopeUtils.getSignNameRes(horoRec.sign)) + "-" + horoRec.date.get(Calendar.DAY_OF_MONTH) + "-" + (horoRec.date.get(Calendar.MONTH) + 1) + ".png");
			if (!destFile.exists()) {
				destFile.createNewFile();
			}
			// With ownerOnly false, the file is readable by everyone, not only its owner.
			destFile.setReadable(true, false);
			new RenderTask().doInBackground(horoRec);

			return FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), destFile);
		} catch (IOException ex) {
			showError();
		}
		return null;
	}

	public void drawScoreArcs(Canvas canvas, HoroscopeResult horoRec) {
		RectF oval;
		float sweepAngle;
		arcPaint.setColor(healthColor);
		// Each oval is a 90 px square. The sweep is score × 360, and starting at 270 − sweep makes
		// every arc end at the top. Example: health 0.25 sweeps 90° clockwise from 180 (left) to
		// 270 (top).
		oval = new RectF(44, 365, 134, 455);
		sweepAngle = horoRec.health * 360f;
		canvas.drawArc(oval, 270f - sweepAngle, sweepAngle, false, arcPaint);

		arcPaint.setColor(loveColor);
		oval = new RectF(166, 365, 256, 455);
		sweepAngle = horoRec.love * 360f;
		canvas.drawArc(oval, 270f - sweepAngle, sweepAngle, false, arcPaint);

		arcPaint.setColor(careerColor);
		oval = new RectF(286, 365, 376, 455);
		sweepAngle = horoRec.career * 360f;
		canvas.drawArc(oval, 270f - sweepAngle, sweepAngle, false, arcPaint);
	}

	public void drawLabels(Canvas canvas) {
		paint.setTextAlign(Paint.Align.LEFT);
		// Left-aligned at 24 px. drawHeader later replaces these paint settings.
		paint.setTextSize(24);
		paint.setColor(healthColor);
		canvas.drawText(healthLabel, 62, 486, paint);
		paint.setColor(loveColor);
		canvas.drawText(loveLabel, 192, 486, paint);
		paint.setColor(careerColor);
		canvas.drawText(careerLabel, 312, 486, paint);
	}

	public void drawScoreValues(Canvas canvas, HoroscopeResult horoRec) {
		paint.setColor(0xFF555555);
		// Scores become percentages and are truncated, so 0.739 prints as 73. The x positions 90,
		// 210 and 330 sit close to the arc centers 89, 211 and 331.
		canvas.drawText(NumberFormat.getInstance().format((int) (horoRec.health * 100)), 90, 420, paint);
		canvas.drawText(NumberFormat.getInstance().format((int) (horoRec.love * 100)), 210, 420, paint);
		canvas.drawText(NumberFormat.getInstance().format((int) (horoRec.career * 100)), 330, 420, paint);
	}

	public void drawSignIcon(Canvas canvas, HoroscopeResult horoRec) {
		Drawable drawable = AppCompatResources.getDrawable(context, HoroscopeUtils.getSignIconLarge(horoRec.sign));
		if (drawable != null) {
			// The icon is drawn as a 140 px square. A null drawable is skipped.
			drawable.setBounds(new Rect(147, 180, 287, 320));
			drawable.draw(canvas);
		}
	}
}
