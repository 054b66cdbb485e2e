/*
 * Shows a generated horoscope for one sign and one period. The period code is 1 for today, 2
 * tomorrow, 3 week and 4 month. onCreate sets up the toolbar and hands the launch intent to
 * ShareCallback. It then takes the same path as onNewIntent: handleIntent reads the sign and
 * period, either from a deep link or from the "sign", "range" and "time" extras, and builds a
 * HoroscopeResult with HoroscopeGenerator. updateUi then binds the header, the score views and the
 * lists. On the first window focus, two delayed tasks receive this activity. An interstitial ad is
 * shown as soon as it loads, and a banner loads into adView. The screen closes itself when it is
 * resumed more than ten minutes after its timestamp.
 */
package com.rallaren.client.horoskope.gui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.components.ColorView;
import com.rallaren.client.horoskope.components.DetailsInitTask;
import com.rallaren.client.horoskope.components.DetailsSkyTask;
import com.rallaren.client.horoskope.components.FullScreenScrollView;
import com.rallaren.client.horoskope.components.FullscreenActivity;
import com.rallaren.client.horoskope.components.ScoreView;
import com.rallaren.client.horoskope.components.SignView;
import com.rallaren.client.horoskope.components.SkyView;
import com.rallaren.client.horoskope.components.generator.HoroscopeGenerator;
import com.rallaren.client.horoskope.components.generator.HoroscopeResult;
import com.rallaren.client.horoskope.components.share.ShareCallback;
import com.rallaren.client.horoskope.components.share.ShareLauncher;
import com.rallaren.client.horoskope.util.HoroscopeUtils;
import com.rallaren.client.horoskope.util.LanguageUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DetailsActivity extends FullscreenActivity {

    private AdManagerInterstitialAd interstitialAd;
    private AdView adView;

    private HoroscopeResult horoscope;
    private ScoreView healthScore;
    private ScoreView loveScore;
    private ScoreView careerScore;
    private long timestamp;
    /**
     * Makes sure the delayed sky and init tasks are posted at most once per instance.
     */
    private boolean focusHandled = false;

    private final ShareCallback intentHandler = new ShareCallback();
    private final ShareLauncher shareHelper = new ShareLauncher();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can arrive before a horoscope exists. In that case nothing is posted, and a later
        // focus event gets another chance.
        if (hasFocus && horoscope != null) {
            if (!focusHandled) {
                final SkyView sky = findViewById(R.id.sky);
                // The two tasks run 500 ms and 800 ms after the first focus, in that order.
                sky.postDelayed(new DetailsSkyTask(this, sky), 500);
                sky.postDelayed(new DetailsInitTask(this), 800);
                focusHandled = true;
            }
        }
    }

    public void bindSky(SkyView sky) {
        sky.showConstellation(horoscope.sign);
    }

    public void bindScoreValues() {
        // The score fields are assigned in bindScores, so this must run after updateUi.
        healthScore.setScore(horoscope.health, true);
        loveScore.setScore(horoscope.love, true);
        careerScore.setScore(horoscope.career, true);
    }

    /**
     * Moves through the periods in a cycle: today, tomorrow, week, month, then back to today. It
     * opens a new details screen for the next period and finishes this one.
     */
    public void nextClick(View view) {
        String eventName;
        int nextPeriod;
        if (horoscope.titleRes == R.string.label_today) {
            nextPeriod = 2;
            eventName = "tomorrow";
        } else if (horoscope.titleRes == R.string.label_tomorrow) {
            nextPeriod = 3;
            eventName = "week";
        } else if (horoscope.titleRes == R.string.label_week) {
            nextPeriod = 4;
            eventName = "month";
        } else {
            nextPeriod = 1;
            eventName = "today";
        }
        startActivity(HoroscopeUtils.createDetailsIntent(this, horoscope.sign, nextPeriod));
        // The logged event name is "show_next_" plus the name of the target period, for example
        // "show_next_week".
        FirebaseAnalytics.getInstance(this).logEvent("show_next_" + eventName, null);
        finish();
    }

    private static int[] parseDeepLink(String url) {
        Uri uri = Uri.parse(url);
        // The raw link and the sign and period texts parsed from it are recorded as Crashlytics
        // custom keys, so a crash report shows which link was being handled.
        FirebaseCrashlytics.getInstance().setCustomKey("m18111a", url);
        String signText;
        String periodText;
        if (url.startsWith("scoping")) {
            // Lowercasing with Locale.US makes the match case-insensitive regardless of the device
            // locale.
            // A link with no authority part has no host, and so no sign.
            signText = uri.getHost() != null ? uri.getHost().toLowerCase(Locale.US) : "none";
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null && !pathSegments.isEmpty()) {
                periodText = pathSegments.get(0).toLowerCase(Locale.US);
            } else {
                periodText = "today";
            }
        } else {
            // Here the first path segment is skipped, and the sign must be the second one.
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null && pathSegments.size() >= 2) {
                signText = pathSegments.get(1).toLowerCase(Locale.US);
                if (pathSegments.size() >= 3) {
                    periodText = pathSegments.get(2).toLowerCase(Locale.US);
                } else {
                    periodText = "today";
                }
            } else {
                signText = "none";
                periodText = "today";
            }
        }
        FirebaseCrashlytics.getInstance().setCustomKey("str2", signText);
        FirebaseCrashlytics.getInstance().setCustomKey("str3", periodText);
        int sign = resolveSign(signText);
        int period;
        if ("tomorrow".equals(periodText)) {
            period = 2;
        } else if ("week".equals(periodText)) {
            period = 3;
        } else if ("month".equals(periodText)) {
            period = 4;
        } else {
            period = 1;
        }
        return new int[] { sign, period };
    }

    /**
     * Maps a lowercase sign name to 1 through 12 in zodiac order. "sco" is an extra spelling for
     * 8, and any other text gives 0.
     */
    private static int resolveSign(String text) {
        switch (text) {
            case "aries":
                return 1;
            case "taurus":
                return 2;
            case "gemini":
                return 3;
            case "cancer":
                return 4;
            case "leo":
                return 5;
            case "virgo":
                return 6;
            case "libra":
                return 7;
            case "scorpio":
                return 8;
            case "sagittarius":
                return 9;
            case "capricorn":
                return 10;
            case "aquarius":
                return 11;
            case "pisces":
                return 12;
            case "sco":
                return 8;
        }
        return 0;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with the saved language before super, so this activity's
        // resources load in that locale.
        super.attachBaseContext(LanguageUtils.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        setupToolbar();
        // onNewIntent is called directly with the launch intent, so the first intent and later
        // ones take the same path.
        intentHandler.handleIntent(this, getIntent());
        onNewIntent(getIntent());
        // This must come after setupToolbar, because setupToolbar assigns the adView that
        // loadBannerAd uses.
        loadInterstitialAd();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent always returns true, so the UI is rebuilt for each delivered intent.
        // focusHandled is not reset, so the delayed tasks are not posted again.
        if (handleIntent(intent)) {
            updateUi();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            FirebaseAnalytics.getInstance(this).logEvent("share", null);
            // Shares the horoscope currently shown. The item is still passed on to super.
            shareHelper.share(this, horoscope);
            return super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a deep link or an intent with a nonzero "time" extra sets a timestamp, so screens
        // opened without one are never closed here. overridePendingTransition(0, 0) makes the
        // close happen without an animation.
        if (isStale()) {
            finish();
            overridePendingTransition(0, 0);
        }
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private boolean handleIntent(Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();
        int sign;
        int period;

        if (Intent.ACTION_VIEW.equals(action) && !TextUtils.isEmpty(data)) {
            // A deep link is stamped with the current time, so its screen becomes stale ten
            // minutes later.
            timestamp = System.currentTimeMillis();
            int[] idPeriod = parseDeepLink(data);
            // A link with no sign or an unknown one falls back to 1, as a missing sign extra does.
            sign = HoroscopeUtils.isValidSign(idPeriod[0]) ? idPeriod[0] : 1;
            period = idPeriod[1];
        } else {
            // A missing extra falls back to 0 for the time (never stale), 1 for the sign and 1
            // (today) for the period.
            timestamp = intent.getLongExtra("time", 0);
            sign = intent.getIntExtra("sign", 1);
            period = intent.getIntExtra("range", 1);
        }

        Resources res = getResources();
        String[] messages = HoroscopeUtils.getMessages(this);
        int[] colors = res.getIntArray(R.array.colors);
        HoroscopeGenerator gen = new HoroscopeGenerator();
        Calendar cal = Calendar.getInstance();
        if (period == 2) {
            // Tomorrow's horoscope is rendered for the next day
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The generator's mode is 1 for week, 2 for month and 0 otherwise. Today and tomorrow both
        // use mode 0 and differ only in the calendar day. For example, range 3 gives mode 1 and
        // label_week.
        horoscope = gen.generate(sign, cal, period == 3 ? 1 : (period == 4 ? 2 : 0), messages, colors);
        // titleRes is the period marker that nextClick, nextDateText and nextPeriodLabel test
        // later.
        horoscope.titleRes = period == 2 ? R.string.label_tomorrow :
                (period == 3 ? R.string.label_week :
                        (period == 4 ? R.string.label_month : R.string.label_today));
        return true;
    }

    private void updateUi() {
        bindHeader();
        bindScores();
        bindLists();
    }

    private void loadInterstitialAd(){
        // The initialization listener does nothing, and the interstitial load below starts without
        // waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdManagerInterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                new AdManagerAdRequest.Builder().build(), new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                        DetailsActivity.this.interstitialAd = interstitialAd;
                        // The interstitial is shown as soon as it loads, while this activity is
                        // open.
                        DetailsActivity.this.interstitialAd.show(DetailsActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
        loadBannerAd();
    }

    private void loadBannerAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private boolean isStale() {
        // The limit is 10 * 60 * 1000 = 600,000 ms. With timestamp 1,000,000 and now 1,700,000,
        // the check 1,000,000 < 1,100,000 is true, so the screen is stale.
        return timestamp != 0 && timestamp < System.currentTimeMillis() - 10 * 60 * 1000;
    }

    /**
     * Gives the date text for the period that nextClick would open, using the same modes as
     * handleIntent. Today gives tomorrow's date in mode 0, tomorrow gives mode 1, week gives mode
     * 2, and month gives today in mode 0.
     */
    private String nextDateText() {
        switch (horoscope.titleRes) {
            case R.string.label_today:
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, 1);
                return HoroscopeUtils.formatPeriod(this, 0, cal);
            case R.string.label_tomorrow:
                return HoroscopeUtils.formatPeriod(this, 1, Calendar.getInstance());
            case R.string.label_week:
                return HoroscopeUtils.formatPeriod(this, 2, Calendar.getInstance());
            default:
                return HoroscopeUtils.formatPeriod(this, 0, Calendar.getInstance());
        }
    }

    /**
     * Gives the title of the next period in the same cycle as nextClick.
     */
    private int nextPeriodLabel() {
        switch (horoscope.titleRes) {
            case R.string.label_today:
                return R.string.label_tomorrow;
            case R.string.label_tomorrow:
                return R.string.label_week;
            case R.string.label_week:
                return R.string.label_month;
            default:
                return R.string.label_today;
        }
    }

    private void bindHeader() {
        TextView periodText = findViewById(R.id.period_label);
        periodText.setText(horoscope.titleRes);

        SignView sign = findViewById(R.id.signImageView);
        sign.setSign(horoscope.sign);

        TextView dateText = findViewById(R.id.date_label);
        dateText.setText(HoroscopeUtils.getSignDateRes(horoscope.sign));

        TextView signText = findViewById(R.id.sign_label);
        signText.setText(HoroscopeUtils.getSignNameRes(horoscope.sign));

        TextView predictionText = findViewById(R.id.prediction_label);
        predictionText.setText(horoscope.message);

        TextView nextPeriodText = findViewById(R.id.next_period_label);
        nextPeriodText.setText(nextPeriodLabel());

        TextView nextDateText = findViewById(R.id.next_date_label);
        nextDateText.setText(nextDateText());
    }

    private void bindLists() {
        LinearLayout list = findViewById(R.id.compatibility_list);
        // Each list is cleared first, so a new intent replaces the rows instead of adding to them.
        list.removeAllViews();
        // Each compatible sign gets a row with its small icon and its name.
        for (Integer compatibleSign : horoscope.compatibleSigns) {
            // Inflating with the list as parent and attach set to false gives the row the list's
            // layout params. addView then attaches it.
            View item = getLayoutInflater().inflate(R.layout.view_compatible, list, false);

            ImageView icon = item.findViewById(R.id.icon);
            icon.setImageResource(HoroscopeUtils.getSignIconSmall(compatibleSign));

            TextView label = item.findViewById(R.id.label);
            label.setText(HoroscopeUtils.getSignNameRes(compatibleSign.intValue()));

            list.addView(item);
        }

        list = findViewById(R.id.numbers_list);
        list.removeAllViews();
        for (Integer luckyNumber : horoscope.luckyNumbers) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.view_number, list, false);
            // Numbers are formatted for the default locale.
            item.setText(NumberFormat.getInstance().format(luckyNumber));

            list.addView(item);
        }

        list = findViewById(R.id.colors_list);
        list.removeAllViews();
        for (Integer luckyColor : horoscope.luckyColors) {
            ColorView colorView = (ColorView) getLayoutInflater().inflate(R.layout.view_color, list, false);
            colorView.setColor(luckyColor);
            list.addView(colorView);
        }
    }

    private void bindScores() {
        // These fields are kept so that bindScoreValues can animate the scores later.
        healthScore = findViewById(R.id.health_score);
        loveScore = findViewById(R.id.love_score);
        careerScore = findViewById(R.id.career_score);
    }

    private void setupToolbar() {
        // adView is assigned here because loadBannerAd, onPause, onResume and onDestroy all use
        // it.
        adView = findViewById(R.id.adView);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        int statusBarHeight = 0;
        // In immersive mode the toolbar is pushed down by the status bar height. Otherwise its top
        // margin is 0.
        if (supportsImmersiveMode()) {
            statusBarHeight = HoroscopeUtils.getStatusBarHeight(this);
        }

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)toolbar.getLayoutParams();
        rlp.topMargin = statusBarHeight;
        toolbar.setLayoutParams(rlp);
        Configuration scrollConfig = getResources().getConfiguration();
        // The scroll view is connected to the window and toolbar only in portrait orientation.
        if (scrollConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            FullScreenScrollView scrollView = findViewById(R.id.scroll);
            scrollView.setViews(getWindow(), toolbar);
        }
    }
}
