/*
 * Runs the game's Cocos2d-x activity and keeps its ads, consent and ad-free state in static
 * fields, so game code can call static methods without an instance. onCreate loads the ad-free
 * flag from the "popstardata" preferences and, when the user is not ad-free, starts a consent
 * check and a BillingManager. Consent results lead to showPersonalizedAds or
 * showNonPersonalizedAds, which set usePersonal and then build the banner and the interstitial
 * whose requests read it. exitGame, moreGame and rateUS post codes to mHandler, which opens the
 * exit dialog or a store page. nowIsRating blocks interstitials while the exit dialog or a
 * purchase is in progress.
 */
package com.norrovex.legends;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e.b;
import com.google.android.gms.ads.e.c;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.g_2;
import com.google.android.gms.ads.j;
import com.google.android.gms.ads.l;

import java.net.MalformedURLException;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PopStar extends Cocos2dxActivity {
    /**
     * Message codes for mHandler; exitGame, moreGame and rateUS post them, and handleMessage maps
     * each one to its dialog or store page.
     */
    public static final int SHOW_EXIT_DIALOG = 10086;
    public static final int OPEN_SHARE = 10087;
    public static final int OPEN_RATEUS = 10088;
    /**
     * Set on every onCreate before the task-root check, and read by the static methods that touch
     * views, preferences or intents.
     */
    static PopStar activity = null;
    /**
     * Replaced by each createInterstitial call; it stays null until consent handling first builds
     * one.
     */
    static j _interstitialAd = null;
    /**
     * Chooses the request type in createBanner and createInterstitial; both show*Ads methods set
     * it before building either ad.
     */
    static boolean usePersonal = true;
    public static String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static String AD_PAGE_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * True while the exit dialog or a purchase flow is open, and showAdvertisment returns early
     * while it is set; the dialog buttons and the end of BillingManager.onPurchasesUpdated clear
     * it.
     */
    public static boolean nowIsRating = false;

    /**
     * Loaded in onCreate and set by SaveAdsFreeData; once it is true, ShowAd, HideAd,
     * showAdvertisment and removeAds return at once.
     */
    private static boolean isAdsFree = false;
    private static BillingManager billingManager = null;

    /**
     * Reports the flag as an int, 1 for ad-free and 0 otherwise.
     */
    public static int GetIsAdsFree() {
        if (isAdsFree) {
            return 1;
        }
        return 0;
    }

    /**
     * Posts a message instead of acting directly, so the dialog is built on the thread mHandler
     * was created on.
     */
    public static void exitGame() {
        mHandler.sendEmptyMessage(SHOW_EXIT_DIALOG);
    }

    public static void moreGame() {
        mHandler.sendEmptyMessage(OPEN_SHARE);
    }

    public static void rateUS() {
        mHandler.sendEmptyMessage(OPEN_RATEUS);
    }

    /**
     * 创建广告条
     */
    private g_2 adView;
    /**
     * Built by requestConsent and shown by showForm once the form's loaded callback fires.
     */
    private ConsentForm form;
    private String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        activity = this;

        // An instance that is not the task root keeps the static activity reference but skips
        // preferences, consent and billing.
        if (!isTaskRoot()) {
            return;
        }

        nowIsRating = false;
        try {
            // Any failure while reading preferences falls back to showing ads.
            SharedPreferences prefs = getSharedPreferences("popstardata", MODE_PRIVATE);
            isAdsFree = prefs.getBoolean("isadsfree", false);
        } catch (Exception ex) {
            isAdsFree = false;
        }
        // For an ad-free user this instance creates no consent check, banner, interstitial or
        // BillingManager.
        if (!isAdsFree) {
            checkForConsent();

            try {
                // A failure during construction is swallowed and no new manager is stored.
                billingManager = new BillingManager(this);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Handles only the three message codes above; any other what value is ignored.
     */
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_EXIT_DIALOG:
                    showExit();
                    break;

                case OPEN_SHARE:
                    showShare();
                    break;
                case OPEN_RATEUS:
                    showRateus();
                    break;
                default:
                    break;
            }
        }
    };

    public static void ShowAd() {
        if (isAdsFree) {
            return;
        }
        // Views may only be changed on the UI thread, so the work is posted there; it returns
        // quietly if the banner has not been created yet.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.adView == null) {
                    return;
                }
                if (!activity.adView.isEnabled()) {
                    activity.adView.setEnabled(true);
                }
                // Only an INVISIBLE banner is made visible again, which is the state HideAd leaves
                // it in.
                if (activity.adView.getVisibility() == View.INVISIBLE) {
                    activity.adView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static void HideAd() {
        if (isAdsFree) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.adView == null) {
                    return;
                }
                if (activity.adView.getVisibility() != View.INVISIBLE) {
                    activity.adView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public static void SaveAdsFreeData() {
        // HideAd must run before the flag is set, because it returns at once when isAdsFree is
        // true; swapping these lines would leave the banner on screen.
        HideAd();
        isAdsFree = true;
        try {
            // Without an activity the flag is set in memory only and is lost on restart; commit
            // writes synchronously.
            if (activity != null) {
                SharedPreferences prefs = activity.getSharedPreferences("popstardata", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isadsfree", true);
                editor.commit();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner calls run only once a banner exists; adView stays null for ad-free users and
        // until consent handling creates it.
        if (adView != null) {
            adView.a();
        }
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.c();
        }
        super.onDestroy();
    }

    /**
     * PERSONALIZED and NON_PERSONALIZED pick the matching ads; UNKNOWN shows the consent form when
     * ConsentInformation.a(...).e() is true and shows personalized ads otherwise.
     */
    private void checkForConsent() {
        try {
            ConsentInformation consentInformation = ConsentInformation.a(this);
            String[] publisherIds = {"YOUR_PUBLISHER_ID"};
            consentInformation.a(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void a(ConsentStatus consentStatus) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            Log.i(TAG, "Showing Personalized ads");
                            showPersonalizedAds();
                            break;
                        case NON_PERSONALIZED:
                            Log.i(TAG, "Showing Non-Personalized ads");
                            showNonPersonalizedAds();
                            break;
                        case UNKNOWN:
                            Log.i(TAG, "Requesting Consent");
                            if (ConsentInformation.a(getBaseContext()).e()) {
                                requestConsent();
                            } else {
                                // Otherwise default to personalized ads.
                                showPersonalizedAds();
                            }
                            break;
                    }

                }

                @Override
                public void a(String errorDescription) {
                    Log.i(TAG, "FailedToUpdateConsentInfo");
                    // A failure to update consent information falls back to personalized ads, as
                    // does any exception thrown while starting the check.
                    showPersonalizedAds();
                }
            });
        } catch (Exception ex) {
            // Fall back to personalized ads.
            showPersonalizedAds();
        }
    }

    private void showPersonalizedAds() {
        usePersonal = true;
        initAdmob();
        createBanner();
        createInterstitial();
    }

    private void requestConsent() {
        URL privacyUrl;
        try {
            // If the policy URL fails to parse, the builder is given null.
            privacyUrl = new URL("http://www.privacy-policy.example/col.jsp?id=102");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            privacyUrl = null;
        }

        // The form is not shown right after it is built; the listener's loaded callback calls
        // showForm, and any failure from form.a() below is swallowed.
        form = new ConsentForm.Builder(this, privacyUrl)
                .a(new ConsentFormListener() {
                    @Override
                    public void a() {
                        Log.i(TAG, "Requesting Consent: onConsentFormLoaded");
                        //since the consent form is loaded, show it
                        try {
                            showForm();
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void b() {
                        Log.i(TAG, "Requesting Consent: onConsentFormOpened");
                    }

                    @Override
                    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.i(TAG, "Requesting Consent: onConsentFormClosed");
                        // Choosing ad-free on the form only logs: no choice is saved, isAdsFree is
                        // not set, and no banner or interstitial is created.
                        if (userPrefersAdFree) {
                            Log.i(TAG, "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.i(TAG, "Requesting Consent: Requesting consent again");
                            // The status is saved before ads are built; UNKNOWN is treated as
                            // non-personalized here, unlike the UNKNOWN fallback in
                            // checkForConsent.
                            saveChoose(consentStatus);
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void a(String errorDescription) {
                        Log.i(TAG, "Requesting Consent: onConsentFormError. Error - " + errorDescription);
                        // A form error falls back to non-personalized ads, while a consent-info
                        // failure in checkForConsent falls back to personalized ones.
                        showNonPersonalizedAds();
                    }
                })
                .a()
                .b()
                .c();
        try {
            form.a();
        } catch (Exception ex) {
        }
    }

    public void saveChoose(ConsentStatus choose) {
        try {
            ConsentInformation consentInformation = ConsentInformation.a(this);
            // Stores the chosen status through ConsentInformation; errors are ignored.
            consentInformation.a(choose);
        } catch (Exception ex) {
        }
    }

    private void showNonPersonalizedAds() {
        usePersonal = false;
        initAdmob();
        createBanner();
        createInterstitial();
    }

    private void showForm() {
        // Logs and shows nothing when requestConsent has not built a form.
        if (form == null) {
            Log.i(TAG, "Consent form is null");
        }
        if (form != null) {
            Log.i(TAG, "Showing consent form");
            form.b();
        } else {
            Log.i(TAG, "Not Showing consent form");
        }
    }

    private void initAdmob() {
        try {
            // Failures are swallowed so that banner and interstitial creation still go ahead; the
            // completion callback ignores its status.
            l.a(this, new c() {
                @Override
                public void a(b initializationStatus) {
                    // nothing to do here.
                }
            });
        } catch (Exception ex) {
        }
    }

    private void createBanner() {
        try {
            // Each call makes a new banner view and adds it to the screen.
            adView = new g_2(this);
            adView.setAdSize(e_2.a);
            adView.setAdUnitId(AD_UNIT_ID);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Anchors the banner at the bottom centre of the content frame.
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // Personalized requests carry no extras; otherwise the npa bundle is attached for
            // AdMobAdapter, so usePersonal false gives a request with npa=1.
            d_2 adRequest = usePersonal ? new d_2.a_2().a() : new d_2.a_2().a(AdMobAdapter.class, getNonPersonalizedAdsBundle()).a();
            adView.a(adRequest);
            adView.setBackgroundColor(Color.BLACK);
            // The final background is transparent, since this overwrites the black set on the line
            // before.
            adView.setBackgroundColor(Color.TRANSPARENT);
            // addContentView layers the banner on top of the existing game view rather than
            // replacing it.
            addContentView(adView, params);
        } catch (Exception ex) {
        }
    }

    public static void showAdvertisment() {
        // Skipped for ad-free users and while nowIsRating is set.
        if (isAdsFree || nowIsRating) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If a() is true the ad's c() runs; otherwise, when b() is also false, a fresh
                    // interstitial is built. Any exception is swallowed, including one from a null
                    // _interstitialAd before consent is resolved.
                    if (_interstitialAd.a()) {
                        _interstitialAd.c();
                    } else {
                        if (!_interstitialAd.b()) {
                            createInterstitial();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    public static void createInterstitial() {
        try {
            // Replaces any earlier interstitial; ToastAdListener's close callback calls this
            // method again, so a fresh ad is requested after each close.
            _interstitialAd = new j(activity);
            _interstitialAd.a(AD_PAGE_ID);
            // The request follows usePersonal as last set by the show*Ads methods.
            d_2 adRequest = usePersonal ? new d_2.a_2().a() : new d_2.a_2().a(AdMobAdapter.class, getNonPersonalizedAdsBundle()).a();
            _interstitialAd.a(new ToastAdListener(activity));
            _interstitialAd.a(adRequest);
        } catch (Exception ex) {
        }
    }

    public static Bundle getNonPersonalizedAdsBundle() {
        // A new bundle is built on each call, carrying npa=1, the extra the AdMob adapter reads to
        // request non-personalized ads.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    //=========================================================================================================================================
    //应用添加推荐功能
    public static void showRateus() {
        // Opens this app's Play Store listing with an ACTION_VIEW intent.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.norrovex.legends");
        Intent it = new Intent();
        it.setData(uri);
        it.setAction(Intent.ACTION_VIEW);
        activity.startActivity(it);
    }

    public static void showShare() {
        // Reached from moreGame; it opens a different package's store listing, not this game's.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.nightspeed2carrace.top");
        Intent it = new Intent();
        it.setData(uri);
        it.setAction(Intent.ACTION_VIEW);
        activity.startActivity(it);
    }

    public static void removeAds() {
        if (isAdsFree) {
            return;
        }
        // Set before launching so that no interstitial interrupts the purchase;
        // BillingManager.onPurchasesUpdated clears it.
        nowIsRating = true;
        billingManager.startPurchase();
    }

    public static void showExit() {
        // Blocks interstitials while the dialog is open; each of the three buttons clears the
        // flag.
        nowIsRating = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.message_exit).setPositiveButton(R.string.message_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                nowIsRating = false;
                activity.finish();
            }
        }).setNeutralButton(R.string.message_rate, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The rate button closes the dialog, then opens this app's store listing, the same
                // page as showRateus.
                dialog.dismiss();
                nowIsRating = false;
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.norrovex.legends");
                Intent it = new Intent();
                it.setData(uri);
                it.setAction(Intent.ACTION_VIEW);
                activity.startActivity(it);
            }
        }).setNegativeButton(R.string.message_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                nowIsRating = false;
            }
        });

        // The dialog is skipped while the activity is finishing.
        if (!activity.isFinishing()) {
            builder.create().show();
        }
    }
}
