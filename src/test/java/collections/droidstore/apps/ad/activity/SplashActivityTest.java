/*
 * Checks the app's launch path under Robolectric. The package's launch intent must resolve to
 * SplashActivity, and its first content view must be a full-screen stretched image with a
 * drawable. After more than a second and a drained main looper, SplashActivity must have started
 * WelcomeActivity and be finishing.
 */
package collections.droidstore.apps.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsSplashThenWelcomeAfterOneSecond() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("collections.droidstore.apps");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Child 0 of android.R.id.content is the root of the activity's own layout, and the image
        // is that root's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) root.getChildAt(0);
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().height);
        assertTrue(image.getDrawable() != null);

        // Waits 1500 ms, half a second past the one second in the test's name, then idle() runs
        // what the main looper has pending so the started activity is recorded.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null if nothing was started, in which case the next line throws instead of failing
        // an assert.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
