/*
 * Robolectric tests that open DetailsActivity from an in-app intent built by
 * HoroscopeUtils.createDetailsIntent or from a view-action deep link, then check its labels,
 * lists, score and sky views, the intents it starts and whether it is finishing. The expected
 * horoscope is not written out. It is rebuilt with HoroscopeGenerator from the same sign, day and
 * resources, so the tests assume that generation gives the same result for the same inputs. Every
 * check opens a fresh activity, so no state carries over between checks.
 */
package com.rallaren.client.horoskope.gui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.components.ScoreView;
import com.rallaren.client.horoskope.components.SkyView;
import com.rallaren.client.horoskope.components.generator.HoroscopeGenerator;
import com.rallaren.client.horoskope.components.generator.HoroscopeResult;
import com.rallaren.client.horoskope.util.HoroscopeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    private static DetailsActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so checks made
        // during resume, such as the age check on the intent's time, have already run when it
        // returns.
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static DetailsActivity open(int sign, int period) {
        // The sign is numbered from 1, with 5 shown as Leo. The period is numbered from 1, with 1
        // shown as Today; the later tests show that 1 to 4 run Today, Tomorrow, Week, Month.
        return open(HoroscopeUtils.createDetailsIntent(RuntimeEnvironment.getApplication(), sign, period));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheSignsHoroscopeForThePeriod() {
        DetailsActivity details = open(5, 1);
        // The other arguments are now, 0 and the activity's own messages and colors, so this
        // result only matches the activity's if it was made for the same day.
        HoroscopeResult expected = new HoroscopeGenerator().generate(5, Calendar.getInstance(), 0,
                HoroscopeUtils.getMessages(details), details.getResources().getIntArray(R.array.colors));

        assertEquals("Leo", text(details, R.id.sign_label));
        assertEquals("Jul 23 – Aug 22", text(details, R.id.date_label));
        assertEquals("Today", text(details, R.id.period_label));
        assertEquals(expected.message, text(details, R.id.prediction_label));
        // Splitting on ". " gives four pieces, so the prediction is four sentences joined by a
        // period and a space.
        assertEquals(4, expected.message.split("\\. ").length);
        assertEquals("Tomorrow", text(details, R.id.next_period_label));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Range 0 formats a single day. add() on DAY_OF_MONTH rolls into the next month or year,
        // so this also holds on the last day of a month.
        assertEquals(HoroscopeUtils.formatPeriod(details, 0, tomorrow), text(details, R.id.next_date_label));
        assertEquals(expected.compatibleSigns.size(), ((LinearLayout) details.findViewById(R.id.compatibility_list)).getChildCount());
        // Six lucky numbers are always listed, while the compatibility and color lists follow the
        // size of the generated result.
        assertEquals(6, ((LinearLayout) details.findViewById(R.id.numbers_list)).getChildCount());
        assertEquals(expected.luckyColors.size(), ((LinearLayout) details.findViewById(R.id.colors_list)).getChildCount());

        // The score views are read only after focus is given and the main looper's clock is moved
        // on one second, so work posted with a delay at focus has run by then.
        details.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(expected.health, ((ScoreView) details.findViewById(R.id.health_score)).getScore(), 0f);
        assertEquals(expected.love, ((ScoreView) details.findViewById(R.id.love_score)).getScore(), 0f);
        assertEquals(expected.career, ((ScoreView) details.findViewById(R.id.career_score)).getScore(), 0f);

        // Leo's constellation has 10 stars; its first sits at 0.87 of the sky's width.
        SkyView sky = details.findViewById(R.id.sky);
        // Children 0 to 9 are the constellation's ten stars. Child 10 is hidden, so the sky holds
        // more star views than Leo uses.
        assertEquals(View.VISIBLE, sky.getChildAt(9).getVisibility());
        assertEquals(View.GONE, sky.getChildAt(10).getVisibility());
        int starSize = details.getResources().getDimensionPixelSize(R.dimen.sky_star_size);
        // The margin centres the star on its fraction of the width, and the float product is
        // truncated before half the star is taken off. For example, width 1000 and a 20 px star
        // give 870 - 10 = 860.
        assertEquals((int) (0.87f * sky.getWidth()) - starSize / 2,
                ((FrameLayout.LayoutParams) sky.getChildAt(0).getLayoutParams()).leftMargin);
    }

    @Test
    public void nextCyclesTodayTomorrowWeekMonthForTheSameSign() {
        // period % 4 + 1 maps 1→2, 2→3, 3→4 and 4→1, so Month wraps back to Today.
        for (int period = 1; period <= 4; period++) {
            DetailsActivity details = open(3, period);
            ((View) details.findViewById(R.id.next_period_label).getParent()).performClick();
            // Each loop opens its own activity, so this is the one intent that the click started.
            Intent next = shadowOf(details).getNextStartedActivity();
            assertEquals(3, next.getIntExtra("sign", 0));
            assertEquals(period % 4 + 1, next.getIntExtra("range", 0));
            // The current page finishes as the next one starts, so stepping through periods does
            // not stack pages.
            assertTrue(details.isFinishing());
        }
    }

    @Test
    public void shareWritesTheImageAndOpensTheChooser() throws Exception {
        DetailsActivity details = open(5, 1);
        shadowOf(details).clickMenuItem(R.id.action_share);

        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT. Its stream is a content Uri from
        // the app's file provider, not a file path.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.rallaren.client.horoskope.fileprovider", stream.getAuthority());

        Calendar now = Calendar.getInstance();
        // MONTH counts from 0, hence the + 1. For example, the 5th of March gives
        // Horoscope-Leo-5-3.png in the cache directory.
        File image = new File(details.getCacheDir(),
                "Horoscope-Leo-" + now.get(Calendar.DAY_OF_MONTH) + "-" + (now.get(Calendar.MONTH) + 1) + ".png");
        // The image is whole by the time the chooser opens.
        BufferedImage written = ImageIO.read(image);
        // Reading the file right after the chooser is started only works if the image was written
        // before the chooser was started.
        assertEquals(800, written.getWidth());
    }

    @Test
    public void upGoesHomeFromTheGridsIntentAndFromADeepLink() {
        // The deep link has no period, and the second pass checks that Up still works when no
        // in-app intent was used.
        for (DetailsActivity details : new DetailsActivity[] {open(5, 1), open(new Intent(Intent.ACTION_VIEW, Uri.parse("scoping://leo")))}) {
            // Robolectric does not carry out navigateUpTo: the test checks that Up is taken, and where to.
            assertTrue(shadowOf(details).clickMenuItem(android.R.id.home));
            // Both ways in give HomeActivity as the parent.
            assertEquals(HomeActivity.class.getName(), details.getSupportParentActivityIntent().getComponent().getClassName());
        }
    }

    @Test
    public void deepLinksOpenTheirSignAndPeriod() {
        // scoping links carry the sign as host and the period as path. https links carry both
        // after /horoscope/.
        DetailsActivity details = open(new Intent(Intent.ACTION_VIEW, Uri.parse("scoping://leo/week")));
        assertEquals("Leo", text(details, R.id.sign_label));
        assertEquals("Week", text(details, R.id.period_label));

        details = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/horoscope/pisces/month")));
        assertEquals("Pisces", text(details, R.id.sign_label));
        assertEquals("Month", text(details, R.id.period_label));

        // A capitalised three-letter start of the name is enough, and the lowercase names above
        // also match, so matching ignores case and accepts a prefix. A missing period gives Today.
        details = open(new Intent(Intent.ACTION_VIEW, Uri.parse("scoping://Sco")));
        assertEquals("Scorpio", text(details, R.id.sign_label));
        assertEquals("Today", text(details, R.id.period_label));

        details = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/horoscope/virgo")));
        assertEquals("Virgo", text(details, R.id.sign_label));
        assertEquals("Today", text(details, R.id.period_label));

        // An unknown sign opens sign 1, as a missing sign extra does.
        details = open(new Intent(Intent.ACTION_VIEW, Uri.parse("scoping://ophiuchus/week")));
        assertEquals("Aries", text(details, R.id.sign_label));
        // The period from the link is still used when the sign is unknown.
        assertEquals("Week", text(details, R.id.period_label));
    }

    @Test
    public void anInAppIntentOlderThanTenMinutesFinishesOnResume() {
        Intent intent = HoroscopeUtils.createDetailsIntent(RuntimeEnvironment.getApplication(), 2, 1);
        // time is in milliseconds. An intent 11 minutes old is too old and one 9 minutes old is
        // not, so the limit lies between them.
        intent.putExtra("time", System.currentTimeMillis() - 11 * 60 * 1000);
        assertTrue(open(intent).isFinishing());
        // The same intent is reused, and putExtra replaces the earlier time.
        intent.putExtra("time", System.currentTimeMillis() - 9 * 60 * 1000);
        assertFalse(open(intent).isFinishing());
    }
}
