/*
 * Covers Util's static helpers in Robolectric: permission requests, opening an installed app or
 * its store page, a cancellable delayed task, reading the catalog from assets, emptiness checks
 * and dp conversion. Each test sets up what it needs itself, such as an activity, granted
 * permissions, fake packages or a registered viewer. Results are checked through Robolectric
 * shadows or the helpers' return values.
 */
package collections.droidstore.apps.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import collections.droidstore.apps.AppEntity;
import collections.droidstore.apps.CatalogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void getPermissionsRequestsEachMissingPermissionWithCode11() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Four permissions are granted up front, so the request must list only the one still
        // missing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);

        Util.getPermissions(activity);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code Util uses is 11; a handler for the permission result would match on it.
        assertEquals(11, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, request.requestedPermissions);
    }

    @Test
    public void openAppLaunchesAnInstalledAppElseTheWebPageElseAToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName launcher = new ComponentName("com.example.installed", "com.example.installed.Main");
        // The package manager returns a launch intent only when the activity exists and carries a
        // MAIN/LAUNCHER filter, so both are registered.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        Util.openApp(activity, "com.example.installed");
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
        PackageInfo noLauncher = new PackageInfo();
        noLauncher.packageName = "com.example.nolauncher";
        // The package is installed but has no launcher activity, so openApp starts nothing for it.
        shadowOf(activity.getPackageManager()).installPackage(noLauncher);
        Util.openApp(activity, "com.example.nolauncher");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An absent package, with nothing able to view its web page, gives no start and a "fault"
        // toast.
        Util.openApp(activity, "com.example.absent");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("fault", ShadowToast.getTextOfLatestToast());

        String page = "https://play.google.com/store/apps/details?id=com.example.absent";
        // Once a viewer for the Play page of that package exists, openApp starts exactly one VIEW
        // intent for the page.
        CatalogTest.registerViewer(page);
        Util.openApp(activity, "com.example.absent");
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setTimeoutRunsOnceAfterTheDelaySwallowsErrorsAndCanBeCancelled() {
        final List<String> ran = new ArrayList<>();
        Util.setTimeout(100, new Runnable() {
            @Override
            public void run() {
                ran.add("task");
                // The task throws, and the test still passes, so setTimeout catches the error
                // instead of letting it escape from the looper.
                throw new IllegalStateException("swallowed");
            }
        });
        Handler cancelled = Util.setTimeout(100, new Runnable() {
            @Override
            public void run() {
                ran.add("cancelled");
            }
        });
        // Removing messages with what 0 cancels the second task, so setTimeout posts with what 0
        // on the Handler it returns.
        cancelled.removeMessages(0);
        // At 99 ms, 1 ms short of the delay, neither task has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one entry: the first task ran once, and the cancelled one never ran.
        assertEquals(1, ran.size());
        assertEquals("task", ran.get(0));
    }

    @Test
    public void assetHelpersReadTheCatalogAndGiveNullOrEmptyForWhatIsMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The catalog asset is a JSON array.
        assertTrue(Util.readAssetAsString(activity, "apps.js", "utf-8").trim().startsWith("["));
        // A missing asset yields null, not an exception.
        assertNull(Util.readAssetAsString(activity, "no/such.file", "utf-8"));

        // Category "Paid" yields three entries. The second is the chess app whose package
        // CatalogTest also uses.
        List<AppEntity> paid = Util.getDataFromItems(activity, "Paid");
        assertEquals(3, paid.size());
        assertEquals("Chess Master", paid.get(1).getName());
        assertEquals("Board Minds", paid.get(1).getCompany());
        assertEquals("com.boardminds.chess", paid.get(1).getPkg());
        assertNotNull(Util.getBitmap(activity, paid.get(1).getIcon()));
        // An unknown category gives an empty list, and a missing icon gives a null bitmap.
        assertTrue(Util.getDataFromItems(activity, "No Such Category").isEmpty());
        assertNull(Util.getBitmap(activity, "icons/none.png"));
    }

    @Test
    public void emptinessCountsNullAndEmptyText() {
        Object emptyText = new Object() {
            @Override
            public String toString() {
                return "";
            }
        };
        // An object whose toString is "" counts as empty, so the check uses the text form. " " is
        // not empty, so whitespace is not trimmed.
        assertTrue(Util.isEmpty(null));
        assertTrue(Util.isEmpty(emptyText));
        assertFalse(Util.isEmpty(" "));
        assertFalse(Util.isNotEmpty(null));
        assertFalse(Util.isNotEmpty(emptyText));
        assertTrue(Util.isNotEmpty("a"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpToPixelsScalesByTheScreenDensity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // xhdpi has density 2.0, so 16 dp gives 32 px.
        assertEquals(32, Util.dpToPixels(activity, 16));
    }
}
