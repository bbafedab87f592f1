package com.belsavia.solarpower;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class OptimizationActivity extends AppCompatActivity {
    private static final String TAG;
    private AdView mAdView;
    private HorizontalWheelView horizontalWheelView;
    private TextView tvAngle;
    private ImageView rotatePanel;
    private TextView tvOrientation;
    private TextView azimuth_opt;
    private HorizontalWheelView wheelView_orientation;
    private String side_detailed = "NW";
    private ConsentInformation consentInformation;

    ProgressBar progressBar;
    private Double orientation_angle;
    public static int ITERATIONS;
    private Boolean checker = true;
    String locale = "us";

    private void requestConsentForm() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                // A failed form load still falls through to the canRequestAds
                                // check, so previously stored consent can still enable ads.
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.w(TAG, String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });


        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Uses consent stored from an earlier session so ads can start loading before the
            // update request returns; the guard in initializeMobileAdsSdk keeps a later callback
            // from loading a second time.
            initializeMobileAdsSdk();
        }
    }

    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    private void initializeMobileAdsSdk() {
        // getAndSet makes this run at most once per activity instance, even though it is reached
        // both from the consent callback and directly at the end of requestConsentForm.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);

        // Load an ad.
        AdRequest adRequect = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequect);
    }
    private void updateText() {
        // The wheel angle is divided by 4 for both the label and the panel rotation, so a wheel
        // angle of 180 degrees shows and rotates as 45.
        String text = String.format(Locale.US, "%.0f", horizontalWheelView.getDegreesAngle()/4);
        tvAngle.setText(text);
        rotatePanel.setRotation((float) (horizontalWheelView.getDegreesAngle()/4));
    }

    private void updateImage() {
        double rotatePanel = horizontalWheelView.getDegreesAngle();
    }

    private void updateText_orientation() {
        // A negative angle matches none of the sectors, so side_detailed keeps its previous value,
        // which is "NW" before the first update.
        orientation_angle = wheelView_orientation.getDegreesAngle();
        // update N orientation
        if (orientation_angle>337.5 || orientation_angle>= 0.0 && orientation_angle <= 22.5 ) {
            side_detailed = "N";
        }
        // update NE orientation
        if (orientation_angle>22.5 && orientation_angle<= 67.5 ) {
            side_detailed = "NE";
        }
        // update E orientation
        if (orientation_angle>67.5 && orientation_angle<= 112.5) {
            side_detailed = "E";
        }
        // update SE orientation
        if (orientation_angle>112.5 && orientation_angle<= 157.5) {
            side_detailed = "SE";
        }
        // update S orientation
        if (orientation_angle>157.5 && orientation_angle<= 202.5) {
            side_detailed = "S";
        }
        // update SW orientation
        if (orientation_angle>202.5 && orientation_angle<= 247.5) {
            side_detailed = "SW";
        }
        // update W orientation
        if (orientation_angle>247.5 && orientation_angle<= 292.5) {
            side_detailed = "W";
        }
        // update NW orientation
        if (orientation_angle>292.5 && orientation_angle<= 337.5) {
            side_detailed = "NW";
        }
        azimuth_opt.setText(side_detailed);
        // update value of orientation
        String text_orientation = String.format(Locale.US, "%.0f", wheelView_orientation.getDegreesAngle());
        tvOrientation.setText(text_orientation);
    }

    public class MyAsyncTaskProgress extends AsyncTask<
            String, Integer, Boolean> {
        private Context mContext;
        private ProgressDialog mProgress = null;

        MyAsyncTaskProgress(Context context) {
            mContext = context;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs on a background thread, so the loop reads checker and ITERATIONS without
            // touching any views.
            for (int i = 0; i < ITERATIONS; i++) {
                myLongRunningOperations();
                // Because checker starts as true, the loop stops after the first 700 ms sleep
                // unless checker is set to false elsewhere; with ITERATIONS at 0 or below nothing
                // sleeps.
                if (checker) {
                    break;
                }
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the progress bar is
            // shown before any waiting starts.
            progressBar.setVisibility(View.VISIBLE);
            // Hide the soft keyboard if a view has focus
            View view = OptimizationActivity.this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread once doInBackground returns, so hiding the progress bar here
            // is allowed.
            progressBar.setVisibility(View.GONE);
        }

        private void myLongRunningOperations() {
            try {
                // An interrupted sleep is swallowed, so that iteration simply ends early and the
                // loop continues.
                Thread.sleep(700);
            } catch (InterruptedException e) { }
        }
    }

    private Boolean getCountry() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = manager.getNetworkCountryIso();
        // An empty network country (for example, with no SIM) falls back to the device locale's
        // country. Only in that case is the locale field overwritten; otherwise it keeps "us".
        if (countryCodeValue.isEmpty()) {
            countryCodeValue = getApplicationContext().getResources().getConfiguration().locale.getCountry();
            locale = countryCodeValue;
        }
        // The network code is compared in both cases because it may come back lower case while the
        // locale country is upper case.
        if (countryCodeValue.equals("us") || countryCodeValue.equals("US")) {
            return true;
        }
        return false;
    }
}
