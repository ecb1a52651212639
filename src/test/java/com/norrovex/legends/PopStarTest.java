/*
 * Drives the PopStar activity under Robolectric and checks its consent dialog, banner and
 * interstitial ads, store links, exit dialog and billing. Each test launches the activity from its
 * launcher intent and then runs the main looper's queued work before checking anything. Private
 * fields of PopStar, its billing manager and the ad views are read through one reflection helper.
 * Tests switch the billing, consent and ads classes through their public static fields, and the
 * After method puts those fields back after every test.
 */
package com.norrovex.legends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.d;
import com.android.billingclient.api.h;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.g_2;
import com.google.android.gms.ads.j;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopStarTest {
    /**
     * Store intents are checked against this prefix plus a package id, so "com.norrovex.legends"
     * must give exactly STORE_PAGE + "com.norrovex.legends".
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * Restores the defaults each test may change: purchase flows answer user-cancelled, the
     * request location counts as EEA or unknown, and the consent form loads without error.
     */
    @After
    public void resetStandIns() {
        d.paid = false;
        ConsentInformation.requestLocationInEeaOrUnknown = true;
        ConsentForm.loadError = null;
    }

    /** Starts PopStar as Android does, from the manifest's launcher intent. */
    static ActivityController<PopStar> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norrovex.legends");
        // setup() takes the activity through create, start, resume and visible; idling afterwards
        // runs queued work, such as the interstitial's load callback, before the test looks at
        // anything.
        ActivityController<PopStar> controller = Robolectric.buildActivity(PopStar.class, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object owner, String name) throws Exception {
        // A Class owner means a static field of that class, read with a null receiver; any other
        // owner is read on its runtime class. getDeclaredField finds no inherited fields, and a
        // null owner throws NullPointerException.
        boolean isStatic = owner instanceof Class;
        Field field = (isStatic ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(isStatic ? null : owner);
    }

    private static g_2 banner(PopStar popStar) throws Exception {
        // Null when PopStar made no banner, as on the launch after ads were removed.
        return get(popStar, "adView");
    }

    private static String npa(g_2 banner) throws Exception {
        // Needs a loaded request: on a banner whose request is null, get(null, ...) throws. With
        // no AdMobAdapter extras this gives null, which the tests read as personalized ads, and
        // "1" means non-personalized.
        Map<Class<?>, Bundle> extras = get(get(banner, "request"), "networkExtras");
        return extras.containsKey(AdMobAdapter.class) ? extras.get(AdMobAdapter.class).getString("npa") : null;
    }

    private static int dialogsShown() {
        // Counts the dialogs shown so far in this test. Tests compare the count before and after a
        // second launch to prove that launch opened no consent dialog.
        return ShadowDialog.getShownDialogs().size();
    }

    private static AlertDialog latestAlertDialog() {
        // Idles first, so a dialog shown from queued work is already the latest one.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        // getButton gives null for a button the dialog never set, so clicking it throws; the idle
        // afterwards lets the click's queued effects finish.
        dialog.getButton(button).performClick();
        idle();
    }

    private static void assertStorePage(PopStar popStar, String id) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row check two
        // successive starts.
        Intent intent = shadowOf(popStar).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE_PAGE + id, intent.getDataString());
    }

    @Test
    public void launchChecksConsentAndConnectsBilling() throws Exception {
        PopStar popStar = launch().get();
        // With the location in the EEA or unknown and no saved status, launch shows the consent
        // form's dialog.
        assertTrue(latestAlertDialog().isShowing());
        BillingManager billingManager = get(PopStar.class, "billingManager");
        assertSame(popStar, billingManager.getContext());
        // 0 is the OK code the billing client reports on connecting.
        assertEquals(0, billingManager.getBillingClientResponseCode());
        assertEquals("com.norrovex.legends.removeads", get(get(billingManager, "mSkuDetails"), "productId"));
        assertEquals("inapp", get(get(billingManager, "mSkuDetails"), "productType"));
    }

    @Test
    public void exitDialogCancelsRatesAndQuits() {
        PopStar popStar = launch().get();
        PopStar.exitGame();
        AlertDialog dialog = latestAlertDialog();
        assertEquals("Do you want to quit the game?", shadowOf(dialog).getMessage());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // Each exitGame call opens a new dialog, so the test fetches the latest one before each
        // button.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(PopStar.nowIsRating);

        PopStar.exitGame();
        dialog = latestAlertDialog();
        assertEquals("Rate", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertStorePage(popStar, "com.norrovex.legends");
        assertFalse(PopStar.nowIsRating);

        PopStar.exitGame();
        dialog = latestAlertDialog();
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(popStar.isFinishing());
    }

    @Test
    public void moreGamesAndRateUsOpenTheirStorePages() {
        PopStar popStar = launch().get();
        PopStar.moreGame();
        idle();
        assertStorePage(popStar, "com.nightspeed2carrace.top");
        PopStar.rateUS();
        idle();
        assertStorePage(popStar, "com.norrovex.legends");
    }

    @Test
    public void consentChoiceIsSavedAndUsedOnTheNextLaunch() throws Exception {
        PopStar popStar = launch().get();
        // The negative button is the form's non-personalized choice; it is saved in
        // SharedPreferences, which the second launch in the same test reads back.
        click(latestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", npa(banner(popStar)));

        int dialogs = dialogsShown();
        PopStar next = launch().get();
        assertEquals(dialogs, dialogsShown());
        assertEquals("1", npa(banner(next)));
    }

    @Test
    public void consentFormThatFailsToLoadStillGivesNonPersonalizedAds() throws Exception {
        ConsentForm.loadError = "offline";
        // Even when the form fails to load, the banner request still asks for non-personalized
        // ads.
        assertEquals("1", npa(banner(launch().get())));
    }

    @Test
    public void personalizedAdsWhenSavedOrOutsideTheEea() throws Exception {
        ConsentInformation.requestLocationInEeaOrUnknown = false;
        assertNull(npa(banner(launch().get())));
        assertEquals(0, dialogsShown());

        ConsentInformation.requestLocationInEeaOrUnknown = true;
        // Writes the saved status that the next launch reads, so no form is needed.
        ConsentInformation.a(RuntimeEnvironment.getApplication()).a(ConsentStatus.PERSONALIZED);
        assertNull(npa(banner(launch().get())));
        assertEquals(0, dialogsShown());
    }

    @Test
    public void bannerSitsAtTheBottomShowsHidesAndFollowsTheActivity() throws Exception {
        // Outside the EEA no consent dialog is shown, as the previous test shows.
        ConsentInformation.requestLocationInEeaOrUnknown = false;
        ActivityController<PopStar> controller = launch();
        g_2 banner = banner(controller.get());
        assertSame(controller.get().findViewById(android.R.id.content), banner.getParent());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(PopStar.AD_UNIT_ID, get(banner, "adUnitId"));
        assertNotNull(get(banner, "request"));

        PopStar.HideAd();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        PopStar.ShowAd();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // PopStar forwards pause, resume and destroy to the banner, whose state field records the
        // last call.
        controller.pause();
        assertEquals("paused", get(banner, "state"));
        controller.resume();
        assertEquals("resumed", get(banner, "state"));
        controller.pause().stop().destroy();
        assertEquals("destroyed", get(banner, "state"));
    }

    @Test
    public void interstitialShowsWhenLoadedAndReloadsAfterClosing() {
        ConsentInformation.requestLocationInEeaOrUnknown = false;
        launch();
        j first = PopStar._interstitialAd;
        assertTrue(first.a());

        // While nowIsRating is true, showAdvertisment leaves the loaded interstitial unshown and
        // opens no dialog.
        PopStar.nowIsRating = true;
        PopStar.showAdvertisment();
        assertTrue(first.a());
        assertEquals(0, dialogsShown());

        PopStar.nowIsRating = false;
        PopStar.showAdvertisment();
        // Showing clears the loaded flag and opens a full-screen dialog.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(first.a());

        // With nothing loaded, showAdvertisment replaces the interstitial with a new one that is
        // still loading; a further call while it loads keeps that same object.
        PopStar.showAdvertisment();
        j loading = PopStar._interstitialAd;
        assertNotSame(first, loading);
        assertTrue(loading.b());
        PopStar.showAdvertisment();
        assertSame(loading, PopStar._interstitialAd);

        // Dismissing fires the ad-closed callback, which starts one more interstitial; the idle
        // lets its load finish.
        ad.dismiss();
        idle();
        assertNotSame(loading, PopStar._interstitialAd);
        assertTrue(PopStar._interstitialAd.a());
    }

    @Test
    public void removeAdsIsPaidOnlyWhenTheStoreSaysSo() throws Exception {
        PopStar popStar = launch().get();
        // Accepts personalized ads so that the only dialogs left are those removeAds opens.
        click(latestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // d.paid is still false, so the purchase flow answers user-cancelled and nothing changes.
        PopStar.removeAds();
        assertEquals(0, PopStar.GetIsAdsFree());
        assertFalse(PopStar.nowIsRating);

        d.paid = true;
        PopStar.removeAds();
        // A paid flow sets the ads-free flag, saves "isadsfree", hides the banner and shows the
        // acknowledgement toast.
        assertEquals(1, PopStar.GetIsAdsFree());
        assertTrue(popStar.getSharedPreferences("popstardata", 0).getBoolean("isadsfree", false));
        assertEquals(View.INVISIBLE, banner(popStar).getVisibility());
        assertEquals("Purchase Acknowledged", ShadowToast.getTextOfLatestToast());

        int dialogs = dialogsShown();
        PopStar next = launch().get();
        assertEquals(dialogs, dialogsShown());
        // The saved ads-free flag stops the next launch from making a banner or showing a consent
        // dialog.
        assertNull(banner(next));
    }

    @Test
    public void alreadyOwnedRestoresAdsFreeAndCancelledDoesNot() {
        BillingManager billingManager = new BillingManager(launch().get());
        // Code 1, user cancelled, leaves the ads-free flag at 0; code 7, already owned, sets it to
        // 1 with no purchase list.
        billingManager.onPurchasesUpdated(new h(1), null);
        assertEquals(0, PopStar.GetIsAdsFree());
        billingManager.onPurchasesUpdated(new h(7), null);
        assertEquals(1, PopStar.GetIsAdsFree());
    }

    @Test
    public void billingReconnectsWhenDisconnectedAndDestroyEndsTheConnection() throws Exception {
        BillingManager billingManager = new BillingManager(launch().get());
        d client = get(billingManager, "mBillingClient");
        // b() marks the client not ready; the manager's connected flag is cleared by reflection so
        // both agree it is disconnected.
        client.b();
        Field connected = BillingManager.class.getDeclaredField("mIsServiceConnected");
        connected.setAccessible(true);
        connected.set(billingManager, false);

        // queryPurchases finds the service disconnected and reconnects, which sets the client
        // ready and the flag true again.
        billingManager.queryPurchases();
        assertTrue(client.a());
        assertTrue((Boolean) connected.get(billingManager));

        billingManager.destroy();
        assertFalse(client.a());
    }
}
