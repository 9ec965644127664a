/*
 * Tests AppListActivity against a local PromotionServer, whose list address reaches the activity
 * through the droidstore.applist.url system property. setUp starts the server and clears the
 * static sAppListJson, so the list is not reused from an earlier test. tearDown stops the server
 * and removes the property. The grid fills from a background download, so tests wait with await,
 * which ImageLoaderTest also uses. Views are reached by their position in the tree below
 * android.R.id.content, not by id.
 */
package collections.droidstore.apps.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import collections.droidstore.apps.CatalogTest;
import collections.droidstore.apps.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import promotion.PromotionServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppListActivityTest {

    private PromotionServer mServer;
    private AppListActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = new PromotionServer(new File("stubs/promotion"), 0);
        // Set before any activity is built, so the activity reads this address rather than some
        // other list location.
        System.setProperty("droidstore.applist.url", mServer.address() + PromotionServer.LIST_PATH);
        // A list left from an earlier test would skip the download this test depends on.
        AppListActivity.sAppListJson = null;
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty("droidstore.applist.url");
    }

    /** Lets the app's own threads and the main looper run until the condition holds, for 10 s at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The sleep lets the app's real threads progress, and idling the fake clock delivers what
        // they posted to the main thread: 200 rounds of 50 ms each.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.call());
    }

    private ViewGroup column() {
        // The activity's root view, the first child of the content frame.
        return (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private GridView showGrid() throws Exception {
        mActivity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        // The grid is the first child of the column's second child; the wait returns once it is
        // visible, when the list has been shown.
        final GridView grid = (GridView) ((ViewGroup) column().getChildAt(1)).getChildAt(0);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getVisibility() == View.VISIBLE;
            }
        });
        return grid;
    }

    @Test
    public void gridShowsEachListedAppThatIsNotInstalled() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.runtracker";
        // One listed app is marked installed, so the grid must leave it out, and three apps
        // remain.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        GridView grid = showGrid();
        assertEquals(3, grid.getAdapter().getCount());
        String[] names = {"Puzzle Park", "Photo Frame", "Space Quiz"};
        // The caption text lives in MarqueeTextView's private mText field, read by reflection.
        Field caption = AppListActivity.MarqueeTextView.class.getDeclaredField("mText");
        caption.setAccessible(true);
        for (int i = 0; i < names.length; i++) {
            // The cell's inner group holds, by position, an image with a drawable, the icon image,
            // the caption and the download label.
            final ViewGroup cell = (ViewGroup) ((ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(0);
            assertNotNull(((ImageView) cell.getChildAt(0)).getDrawable());
            assertEquals(names[i], caption.get(cell.getChildAt(2)));
            assertEquals("DownLoad", ((TextView) cell.getChildAt(3)).getText().toString());
            // The icon is downloaded from the server (48 px; the launcher icon shown meanwhile is 96 px).
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ((BitmapDrawable) ((ImageView) cell.getChildAt(1)).getDrawable()).getBitmap().getWidth() == 48;
                }
            });
        }
    }

    @Test
    public void clickOnAnAppOpensItsStoreLink() throws Exception {
        CatalogTest.registerViewer("market://details?id=com.example.photoframe");

        GridView grid = showGrid();
        // Position 2 is Photo Frame, the app whose store link was registered above.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
        assertEquals("market://details?id=com.example.photoframe", shadowOf(mActivity).getNextStartedActivity().getDataString());

        PackageInfo installedSince = new PackageInfo();
        installedSince.packageName = "com.example.puzzlepark";
        shadowOf(mActivity.getPackageManager()).installPackage(installedSince);
        // Puzzle Park was installed after the grid was built, yet clicking it starts nothing, so
        // installation is checked again at click time.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void startButtonAndBackKeyOpenTheCatalog() throws Exception {
        // The start button is the first child of the second child of the column's first child.
        mActivity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) column().getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mActivity.isFinishing());

        mActivity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        // The back key sent straight to onKeyDown behaves like the start button: it opens
        // MainActivity and finishes this activity.
        mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void interstitialSpinnerShowsThenGoesAway() throws Exception {
        mActivity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // Five seconds passes the spinner's four, so the dialog is dismissed by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(spinner.isShowing());
    }

    @Test
    public void noServerAnswerShowsTheNetworkToast() throws Exception {
        // The server is stopped before the activity starts, so the list download fails and the
        // network toast appears.
        mServer.stop();
        mActivity = Robolectric.buildActivity(AppListActivity.class).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("Please check your network", ShadowToast.getTextOfLatestToast());
    }
}
