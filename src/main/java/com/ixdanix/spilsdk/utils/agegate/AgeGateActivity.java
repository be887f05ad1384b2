/*
 * Shows a full-screen age question and reports the chosen age range to the SDK's age gate
 * callbacks. onCreate picks question, description and reject text from the configured age gates by
 * device language, falling back to the default English gate and then to empty strings. It reads
 * the required age and the blocking flag from the intent extras and wires three range buttons to
 * checkAge. A passing choice stores the range in SDK storage, reports success and finishes; a
 * rejected choice shows the reject message, reports failure and keeps the screen open. Back
 * presses are ignored, and onDestroy clears the static instance and the SDK's showing flag.
 */
package com.ixdanix.spilsdk.utils.agegate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.ixdanix.spilsdk.R;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.config.spil.SpilConfigManager;
import com.ixdanix.spilsdk.models.config.AgeGate;

import java.util.Iterator;

/**
 * Activity for the age gate
 */

public class AgeGateActivity extends Activity {

    /**
     * Set in onCreate and cleared in onDestroy; the SDK and config lookups in this class use it as
     * their context.
     */
    public static AgeGateActivity activity;
    /**
     * These labels are also the switch keys in checkAge, so changing one changes which branch its
     * button takes.
     */
    private static final String AGE_RANGE_1 = "0-12";
    private static final String AGE_RANGE_2 = "13-15";
    private static final String AGE_RANGE_3 = "16+";
    private String question = "";
    private String description = "";
    private String rejectMessage = "";
    /**
     * Minimum age from the intent extra, 0 when absent; it is also substituted for # in the reject
     * message.
     */
    private int ageGateRequirement;
    /**
     * When false, every range passes regardless of ageGateRequirement.
     */
    private boolean ageGateShouldBlock;

    private TextView ageGateQuestion;
    private TextView ageGateDescription;
    private Button ageGateFirstChoiceButton;
    private Button ageGateSecondChoiceButton;
    private Button ageGateThirdChoiceButton;
    private TextView ageGateRejectMessage;

    /**
     * Returns the intent's extras; for a null intent it does not call getExtras and returns the
     * DexBridge-generated Bundle instead.
     */
    public static Bundle safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
        if (intent == null) {
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        return intent.getExtras();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_gate);

        activity = this;

        try {
            // A failure to apply the transition animation is ignored so the gate still opens.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        catch (Exception ignore){}

        //Bind UI components
        ImageView ageGateImage = (ImageView) findViewById(R.id.ageGateImage);
        ageGateQuestion = (TextView) findViewById(R.id.ageGateQuestion);
        ageGateDescription = (TextView) findViewById(R.id.ageGateDescription);
        ageGateFirstChoiceButton = (Button) findViewById(R.id.ageGateFirstChoiceButton);
        ageGateSecondChoiceButton = (Button) findViewById(R.id.ageGateSecondChoiceButton);
        ageGateThirdChoiceButton = (Button) findViewById(R.id.ageGateThirdChoiceButton);
        ageGateRejectMessage = (TextView) findViewById(R.id.ageGateRejectMessage);

        try {
            String resourceName = "";
            // Picks an app-supplied drawable by name for the current orientation; getIdentifier
            // returns 0 when the app has none, which leaves the layout's own image background.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                resourceName = "privacy_policy_portrait_custom";
            } else {
                resourceName = "privacy_policy_landscape_custom";
            }
            int resourceId = getResources().getIdentifier(resourceName, "drawable", getPackageName());
            if (resourceId != 0) {
                ageGateImage.setBackgroundResource(resourceId);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        //Fetch the device locale
        String deviceLocale;
        // From API level 24 (N) the first entry of the locale list is used, before that the single
        // configured locale; only the language code, such as "nl", is compared below.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            deviceLocale = getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else{
            deviceLocale = getResources().getConfiguration().locale.getLanguage();
        }

        //Determine which question to take based on the device locale
        boolean foundRequiredLocale = false;
        // The first age gate whose locale equals the device language exactly wins; later matches
        // are not checked.
        Iterator<AgeGate> ageGates = SpilConfigManager.getInstance(activity).spil.ageGates.iterator();
        while (ageGates.hasNext()) {
            AgeGate ageGate = ageGates.next();

            if (ageGate.locale.equals(deviceLocale)) {
                foundRequiredLocale = true;
                question = ageGate.question;
                description = ageGate.description;
                rejectMessage = ageGate.rejectMessage;
                break;
            }
        }

        // With no match, the default English gate is used, and without one all three texts become
        // empty.
        if (!foundRequiredLocale) {
            AgeGate englishAgeGate = SpilConfigManager.getInstance(activity).spil.getDefaultEnglishAgeGate();
            if (englishAgeGate != null) {
                question = englishAgeGate.question;
                description = englishAgeGate.description;
                rejectMessage = englishAgeGate.rejectMessage;
            }
            else {
                question = "";
                description = "";
                rejectMessage = "";
            }
        }

        Bundle extras = safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(getIntent());
        // Texts, labels and button handlers are set up only when the intent carries extras.
        if (extras != null) {
            ageGateRequirement = extras.getInt("ageGateRequirement", 0);
            ageGateShouldBlock = extras.getBoolean("ageGateShouldBlock", false);

            ageGateQuestion.setText(question);
            ageGateDescription.setText(description);

            // Shared by all three buttons: ACTION_DOWN shows the highlight drawable, ACTION_UP
            // restores the normal drawable and calls performClick, which runs the button's click
            // listener; returning true consumes both events, so the view's own touch handling does
            // not add a second click.
            View.OnTouchListener btnHighlight = new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    boolean result = false;
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        result = true;
                        ((Button) view).setBackground(getResources().getDrawable(R.drawable.accept_button_highlight));
                    }
                    else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        result = true;
                        ((Button) view).setBackground(getResources().getDrawable(R.drawable.accept_button));
                        ((Button) view).performClick();
                    }

                    return result;
                }
            };

            ageGateFirstChoiceButton.setText(AGE_RANGE_1);
            ageGateFirstChoiceButton.setOnTouchListener(btnHighlight);
            ageGateFirstChoiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAge(AGE_RANGE_1);
                }
            });

            ageGateSecondChoiceButton.setText(AGE_RANGE_2);
            ageGateSecondChoiceButton.setOnTouchListener(btnHighlight);
            ageGateSecondChoiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAge(AGE_RANGE_2);
                }
            });

            ageGateThirdChoiceButton.setText(AGE_RANGE_3);
            ageGateThirdChoiceButton.setOnTouchListener(btnHighlight);
            ageGateThirdChoiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAge(AGE_RANGE_3);
                }
            });
        }
    }

    /**
     * With blocking on and a requirement of 16, "0-12" and "13-15" are rejected and "16+" passes;
     * with a requirement of 13, "0-12" is rejected and "13-15" passes.
     */
    private void checkAge(String ageRange) {

        switch (ageRange) {
            case AGE_RANGE_1:
                if (ageGateShouldBlock) {

                    // "0-12" is rejected only when the required age is above 12, such as 13 or 16.
                    if (ageGateRequirement > 12) {
                        setAgeGateRetries(AGE_RANGE_1);
                    }
                    else {
                        setAgeGateValues(AGE_RANGE_1, false);
                        finish();
                    }
                }
                else {
                    setAgeGateValues(AGE_RANGE_1, false);
                    finish();
                }
                break;

            case AGE_RANGE_2:
                if (ageGateShouldBlock) {

                    // "13-15" is rejected only when the required age is above 15, such as 16.
                    if (ageGateRequirement > 15) {
                        setAgeGateRetries(AGE_RANGE_2);
                    }
                    else {
                        setAgeGateValues(AGE_RANGE_2, false);
                        finish();
                    }
                }
                else {
                    setAgeGateValues(AGE_RANGE_2, false);
                    finish();
                }
                break;

            case AGE_RANGE_3:
                // "16+" passes whatever the blocking flag or requirement, and is the only path
                // reporting isSixteenPlus as true.
                setAgeGateValues(AGE_RANGE_3, true);
                finish();
                break;
        }
    }

    /**
     * Used for every passing choice, including 0-12 and 13-15 when not blocked, so ageGatePassed
     * is stored as true and the callback gets true as well.
     */
    private void setAgeGateValues(String ageRange, boolean isSixteenPlus) {
        SpilSdk.getInstance(activity).getStorageUtil().putString("ageGateAge", ageRange);
        SpilSdk.getInstance(activity).getStorageUtil().putBoolean("ageGateAsked", true);
        SpilSdk.getInstance(activity).getStorageUtil().putBoolean("ageGatePassed", true);
        SpilSdk.getInstance(activity).getAgeGateCallbacks().ageGateStatus(true, ageRange, isSixteenPlus);
    }

    /**
     * Rejection stores nothing and leaves the activity open so the user can pick another range.
     */
    private void setAgeGateRetries(String ageRange) {
        ageGateQuestion.setVisibility(View.INVISIBLE);
        ageGateRejectMessage.setVisibility(View.VISIBLE);

        // For example, "You must be # or older" with a requirement of 16 becomes "You must be 16
        // or older"; the field itself is rewritten, so later rejections reuse the filled-in text.
        if (rejectMessage.contains("#")) {
            rejectMessage = rejectMessage.replace("#", String.valueOf(ageGateRequirement));
        }
        ageGateRejectMessage.setText(rejectMessage);

        SpilSdk.getInstance(activity).getAgeGateCallbacks().ageGateStatus(false, ageRange, false);
    }

    /**
     * Left empty so the back button cannot close the gate; only a passing choice finishes it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the SDK flag and the static reference however the activity ends, so the gate can
        // be shown again later.
        SpilSdk.getInstance(activity).isShowingAgeGate = false;
        activity = null;
    }
}
