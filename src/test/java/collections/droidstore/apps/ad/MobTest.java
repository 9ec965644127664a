/*
 * Exercises Mob and MobInterstitialAd in Robolectric by showing interstitials and advancing the
 * clock past the spinner. Results come from two places: the close reasons the observer collects,
 * and the lines MobInterstitialAd logs while Util.DEBUG is on. Going by the assertions, reason 0
 * follows a shown ad and reason 1 a show that failed everywhere it was tried. Mob keeps static
 * state (sInited, sShowPrepared), and Util.DEBUG is static too, so tearDown resets the flags after
 * each test.
 */
package collections.droidstore.apps.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobTest {

    private Activity mActivity;
    /**
     * Close reasons the observer received, in order.
     */
    private final List<Integer> mHeard = new ArrayList<>();
    private final Mob.AdObserver mObserver = new Mob.AdObserver() {
        @Override
        public void onAdClosed(int reason) {
            mHeard.add(reason);
        }
    };

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Static flags outlive a test; clearing them keeps one test's debug mode or prepared
        // resume out of the next test.
        Util.DEBUG = false;
        Mob.sShowPrepared = false;
    }

    /** Runs the main looper past the ad layer's 4 s spinner. */
    private static void runAds() {
        // Five seconds is one more than the spinner's four, so its dismissal and every callback
        // posted before it get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** What the ad layer logged in debug mode for one ad: "loads" or "closes" (see MobInterstitialAd). */
    private static int logged(String what, String platformAndId) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobInterstitialAd")) {
            // Load lines end with a space and then the platform and id, and close lines start with
            // them and then a space: "... facebook.fb-id" counts as a load, "facebook.fb-id ..."
            // as a close.
            if (what.equals("loads") ? item.msg.endsWith(" " + platformAndId) : item.msg.startsWith(platformAndId + " ")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void initRunsOncePerProcessAndStaysOutOfDebugWithoutDebugConfig() throws Exception {
        // sInited is private, so reflection clears it and lets the next init run as if for the
        // first time.
        Field inited = Mob.class.getDeclaredField("sInited");
        inited.setAccessible(true);
        inited.set(null, false);
        Util.DEBUG = true;

        // Without a debug config, init switches DEBUG off and shows no toast.
        Mob.init(mActivity, "app-id");
        assertFalse(Util.DEBUG);
        assertNull(ShadowToast.getLatestToast());

        Util.DEBUG = true;
        // The second init in the same process does nothing, so the DEBUG set just before stays on.
        Mob.init(mActivity, "app-id");
        assertTrue(Util.DEBUG);
    }

    @Test
    public void defaultPlatformIsShownAndReloadsAfterItCloses() {
        Util.DEBUG = true;
        Mob mob = new Mob(mActivity, "admob-id", "fb-id");
        mob.setDefaultPlatform(Platform.facebook);
        mob.showInterstitialAd(mObserver);
        runAds();

        // In debug mode the logs name AdMob by the fixed id below, not by the "admob-id" passed to
        // the constructor.
        assertEquals(1, logged("closes", "facebook.fb-id"));
        assertEquals(0, logged("closes", "admob.ca-app-pub-3940256099942544/1033173712"));
        // Facebook is loaded twice, once for the show and once more to reload after its close,
        // while AdMob is loaded once and never shown.
        assertEquals(2, logged("loads", "facebook.fb-id"));
        assertEquals(1, logged("loads", "admob.ca-app-pub-3940256099942544/1033173712"));
        assertEquals(1, mHeard.size());
        assertEquals(0, (int) mHeard.get(0));
        // The spinner dialog has been dismissed by the time the ad is closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedDefaultFallsBackToTheOtherPlatformOnce() {
        // With the AdMob id empty and no default set, the show still ends in one close with reason
        // 0, through the other platform.
        new Mob(mActivity, "", "fb-id").showInterstitialAd(mObserver);
        runAds();
        assertEquals(1, mHeard.size());
        assertEquals(0, (int) mHeard.get(0));

        mHeard.clear();
        // With both ids empty, the default and its single fallback both fail, and the observer
        // hears one close with reason 1, not two.
        Mob both = new Mob(mActivity, "", "");
        both.setDefaultPlatform(Platform.facebook);
        both.showInterstitialAd(mObserver);
        runAds();
        assertEquals(1, mHeard.size());
        assertEquals(1, (int) mHeard.get(0));
    }

    @Test
    public void aReloadThatFailsAfterANormalCloseShowsNoFallback() {
        Util.DEBUG = true;
        final ShadowConnectivityManager network = shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE));
        new Mob(mActivity, "admob-id", "fb-id").showInterstitialAd(new Mob.AdObserver() {
            @Override
            public void onAdClosed(int reason) {
                mHeard.add(reason);
                // The network drops inside the close callback, so the reload that follows fails.
                // That failure must not show a fallback ad.
                network.setActiveNetworkInfo(null);
            }
        });
        runAds();
        // The second run gives the failing reload time to finish before the logs are counted.
        runAds();
        assertEquals(1, logged("closes", "admob.ca-app-pub-3940256099942544/1033173712"));
        assertEquals(0, logged("closes", "facebook.fb-id"));
        assertEquals(1, mHeard.size());
    }

    @Test
    public void aShowWhoseLoadFailedIsNotShownByALaterLoad() {
        ConnectivityManager connectivity = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // With no active network the load behind show() fails. Restoring the network and loading
        // again must leave the ad loaded but unshown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MobInterstitialAd ad = new MobInterstitialAd(mActivity, Platform.admob, "admob-id", true);
        ad.show();
        runAds();
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        ad.load();
        runAds();
        assertTrue(ad.isLoaded());
    }

    @Test
    public void platformShowsReportTheirOwnResultWithoutFallback() {
        // The Facebook id is empty, so showFbInterstitialAd reports 1 and showAdMobInterstitialAd
        // reports 0. Neither falls back to the other platform.
        Mob mob = new Mob(mActivity, "admob-id", "");
        mob.showFbInterstitialAd(mObserver);
        runAds();
        mob.showAdMobInterstitialAd(mObserver);
        runAds();
        assertEquals(2, mHeard.size());
        assertEquals(1, (int) mHeard.get(0));
        assertEquals(0, (int) mHeard.get(1));
    }

    @Test
    public void showResumeShowsOneInterstitialPerPrepare() {
        Util.DEBUG = true;
        String admob = "admob.ca-app-pub-3940256099942544/1033173712";
        Mob mob = new Mob(mActivity, "admob-id", "fb-id");
        // Without prepareResume first, showResume shows nothing.
        mob.showResume();
        runAds();
        assertEquals(0, logged("closes", admob));

        mob.prepareResume();
        // The prepared state is not tied to one Mob: a second Mob's showResume uses it up and
        // shows the only ad, so the first Mob's showResume after it adds no close.
        new Mob(mActivity, "admob-id", "fb-id").showResume();
        runAds();
        mob.showResume();
        runAds();
        assertEquals(1, logged("closes", admob));
    }

    @Test
    public void printKeyHashPrintsEachSignatureDigestOrTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] certificate = {1, 2, 3, 4};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(certificate)};
        // The expected text is the Base64 of the certificate's SHA digest, in the form
        // Base64.DEFAULT writes it.
        String expected = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(certificate), Base64.DEFAULT);

        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // stdout is swapped so printKeyHash's output can be read; the finally block restores it
        // even if a call throws.
        System.setOut(new PrintStream(printed, true));
        try {
            Mob.printKeyHash(app);
            // A wrapper that reports an unknown package makes the package lookup fail, so the
            // printed text must carry the NameNotFoundException.
            Mob.printKeyHash(new ContextWrapper(app) {
                @Override
                public String getPackageName() {
                    return "no.such.app";
                }
            });
        } finally {
            System.setOut(stdout);
        }
        String out = printed.toString();
        assertTrue(out, out.startsWith("printKeyHash:" + expected));
        assertTrue(out, out.contains("NameNotFoundException:"));
    }
}
