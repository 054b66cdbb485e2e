/*
 * Feedback form screen: the send button checks name, email, feedback type and message in turn,
 * stopping at the first bad field, then either shows a rewarded ad or sends at once. A
 * FeedbackTask posts the form and reports back through onTaskFinished, which on HTTP 200 shows
 * success and resets the form. onCreateView must run first, since it stores the host activity in a
 * static field and finds the views that the other methods use. The loaded rewarded ad is also
 * static, so it is shared by every instance of this fragment.
 */
package com.rallaren.client.horoskope.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.components.MessageSnackbar;
import com.rallaren.client.horoskope.core.AppConfig;
import com.rallaren.client.horoskope.task.AsyncDialogTask;
import com.rallaren.client.horoskope.task.FeedbackTask;
import com.rallaren.client.horoskope.task.TaskListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.apache.http.HttpStatus;


public class ContactFragment extends Fragment implements TaskListener {


    /**
     * Set in onCreateView and used for ads, the task, toasts and the UI-thread hop in resetForm.
     */
    private static Activity hostActivity;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Both are filled by the send click just before showRewardThenSend; sendFeedback reads the
     * fields directly instead.
     */
    private String message;
    private String subject;

    private AdView adView;

    private Button sendButton;
    private EditText nameEditText, emailEditText, messageEditText;
    private Spinner typeSpinner;
    private TextView successTextView;


    /**
     * Holds the ad from the last successful load, or null while loading, after a failed load, or
     * once it has been shown.
     */
    private static RewardedAd rewardedAd;

    /**
     * Each view is null-checked, so the form can be reset whether or not onCreateView has found
     * that view yet.
     */
    private void resetForm() {
        // Default value.
        if (nameEditText != null) {
            nameEditText.setText("");
            nameEditText.setError(null);
        }
        if (emailEditText != null) {
            emailEditText.setText("");
            emailEditText.setError(null);
        }

        if (messageEditText != null) {
            messageEditText.setText("");
            messageEditText.setError(null);
        }

        if (typeSpinner != null) {
            // Goes back to item 0, the prompt, and rewrites its label. #232F3C restores the normal
            // color after the red error state from the click handler.
            typeSpinner.setSelection(0);
            TextView selectedView = (TextView) typeSpinner.getSelectedView();
            if (selectedView != null) {
                selectedView.setTextColor(Color.parseColor("#232F3C"));
                selectedView.setError(null);
                selectedView.setText(getString(R.string.choose_feedback_type));
            }
        }


        if (successTextView != null) {
            // hide the success label after a delay
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(8000);
                    } catch (InterruptedException e) {
                    }
                    // Views may be touched only on the UI thread, so the hide is posted back
                    // through the host activity.
                    hostActivity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    successTextView.setVisibility(View.GONE);
                                }
                            });
                }
            }.start();
        }
    }

    @SuppressLint("StringFormatInvalid")
    private String buildMessage(String name, String email, String body) {
        String messageFormat = getResources().getString(R.string.feedbackmessagemessage_format);
        // The format resource receives its arguments in the order name, email, body.
        return String.format(messageFormat, name, email, body);
    }

    @SuppressLint("StringFormatInvalid")
    private String buildSubject(String type) {
        String subjectFormat = getResources().getString(R.string.feedbackmessagesubject_format);
        return String.format(subjectFormat, type);
    }

    /**********************************************AdMob*****************************************/
    private void initAds() {
        // The completion listener is empty, so the ad loads below do not wait for initialization
        // to finish.
        MobileAds.initialize(hostActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    private void loadBannerAd() {

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Banner Ads
        adView.loadAd(adRequest);
    }

    private void loadRewardedAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // The load runs asynchronously; until a callback fires, rewardedAd keeps its previous
        // value, and a send made in the meantime is decided by that value.
        RewardedAd.load(hostActivity, "YOUR_REWARDED_AD_UNIT_ID",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        ContactFragment.rewardedAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError ad) {
                        // After a failed load the field stays null, so the next send goes straight
                        // to sendFeedback without an ad.
                        ContactFragment.rewardedAd = null;
                    }
                });

    }
    /**********************************************AdMob*****************************************/


    /********************************TaskListener implementation***********************************/
    @Override
    public void onTaskFinished(AsyncDialogTask task, int result) {
        // Only HttpStatus.SC_OK (200) is handled; any other result leaves the form as filled and
        // shows nothing.
        if (result == HttpStatus.SC_OK) {
            successTextView.setVisibility(View.VISIBLE);
            Toast.makeText(hostActivity, getString(R.string.message_sent_successfully), Toast.LENGTH_LONG).show();
            // The success text goes out twice, as a toast and as a snackbar in the coordinator
            // layout, before resetForm clears the fields and schedules the label to hide.
            MessageSnackbar.showMessage(coordinatorLayout, 0, true, getString(R.string.message_sent_successfully));
            resetForm();
        }
    }
    /********************************TaskListener implementation***********************************/


    /********************************Fragment interface implementation****************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create the view
        hostActivity = getActivity();

        View view = inflater.inflate(R.layout.fragment_contact, container, false);

        adView = view.findViewById(R.id.adView);
        sendButton = view.findViewById(R.id.sendButton);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        successTextView = view.findViewById(R.id.successTextView);

        AppConfig.logScreen("Contact Page");

        nameEditText = view.findViewById(R.id.nameEditText);

        emailEditText = view.findViewById(R.id.emailEditText);


        messageEditText = view.findViewById(R.id.bodyEditText);

        typeSpinner = view.findViewById(R.id.typeSpinner);
        // Called only after all form views are found, so the spinner starts on its prompt item
        // with the normal color.
        resetForm();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate fields and show warnings
                if (nameEditText.getText().toString().matches("")) {
                    nameEditText.setError(getString(R.string.please_dont_leave_blank));
                    return;
                }
                else {
                    nameEditText.setError(null);

                }

                if (emailEditText.getText().toString().matches("")) {
                    emailEditText.setError(getString(R.string.please_dont_leave_blank));
                    return;
                }
                else {
                    // Blank and badly formed emails get different messages; the format check is
                    // delegated to AppConfig.isValidEmail.
                    if (!AppConfig.isValidEmail(emailEditText.getText().toString())) {
                        emailEditText.setError(getString(R.string.please_type_email_correctly));
                        return;
                    }
                    else {
                        emailEditText.setError(null);
                    }
                }

                // Item id 0 is the prompt item that resetForm selects; the prompt row is recolored
                // red and relabeled as the error, and resetForm undoes this later.
                if (typeSpinner.getSelectedItemId() == 0) {
                    TextView errorLabel = (TextView)typeSpinner.getSelectedView();
                    errorLabel.setError("");
                    errorLabel.setTextColor(Color.RED);
                    errorLabel.setText(getString(R.string.please_dont_leave_blank));

                    return;
                }


                if (messageEditText.getText().toString().matches("")) {
                    messageEditText.setError(getString(R.string.please_dont_leave_blank));
                    return;
                }
                else {
                    messageEditText.setError(null);
                }

                // The subject uses the spinner's selected item text as the feedback type.
                subject = buildSubject(typeSpinner.getSelectedItem().toString());
                message = buildMessage(nameEditText.getText().toString(),
                        emailEditText.getText().toString(),
                        messageEditText.getText().toString());

                // Reached only when every check above has passed; each failed check returns early,
                // so at most one new error is shown per tap.
                showRewardThenSend();

            }
        });

        // Ads are set up last, after the form is wired, with the rewarded ad loading alongside the
        // banner.
        initAds();
        loadRewardedAd();
        loadBannerAd();

        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Clears the form each time the fragment becomes visible again, before the base class
        // handles the change.
        if (!hidden) resetForm();
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    /**************************Fragment interface implementation****************************************/

    /******************************************Contact Here********************************************/
    public void sendFeedback() {
        // Reads the current field values rather than the built subject and message.
        FeedbackTask task = new FeedbackTask(hostActivity,
                nameEditText.getText().toString(),
                emailEditText.getText().toString(),
                typeSpinner.getSelectedItem().toString(),
                messageEditText.getText().toString());
        task.setActivity(hostActivity);
        // Passing this as the listener is what routes the task's result code into onTaskFinished.
        task.start(hostActivity, this, false, "Loading...", "", false);
    }

    public void showRewardThenSend() {

        // While an ad is loaded, feedback is sent only from onUserEarnedReward. If the ad closes
        // before a reward is earned, nothing is sent. An ad shows once, so the next one is loaded.
        if (rewardedAd != null) {
            rewardedAd.show(hostActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    sendFeedback();
                }
            });
            // Cleared right after show, so a second tap cannot show the same ad again; it goes to
            // sendFeedback directly unless the new load has finished.
            rewardedAd = null;
            loadRewardedAd();
        } else {
            // No ad is ready, because it is still loading or the load failed, so feedback is sent
            // without one.
            sendFeedback();
        }
    }
    /******************************************Contact Here********************************************/
}
