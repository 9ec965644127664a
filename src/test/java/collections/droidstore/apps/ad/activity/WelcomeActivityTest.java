/*
 * Drives WelcomeActivity through its pages and its native ad slot under Robolectric. The helpers
 * read the activity's column by child index: 1 is the page image, 2 holds the page texts and the
 * button, 3 is the ad body and 4 is the bottom. One test walks the three pages by click and back
 * key, then checks that the final click opens AppListActivity. The other test drains the main
 * looper so the loaded ad is inflated into the body, then checks that the first click empties the
 * body.
 */
package collections.droidstore.apps.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import collections.droidstore.apps.R;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Each test sets this first, since every helper reads its views through it.
     */
    private WelcomeActivity mActivity;

    /** The activity's own column: top banner, page image, page texts and button, ad body, bottom. */
    private ViewGroup column() {
        return (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Row 0 is the caption, row 1 the description and row 2 the button label, which also takes
     * clicks; each row is a group whose first child is the TextView.
     */
    private TextView pageText(int row) {
        ViewGroup tab = (ViewGroup) column().getChildAt(2);
        return (TextView) ((ViewGroup) tab.getChildAt(row)).getChildAt(0);
    }

    /**
     * The expected values are resource ids. The image is matched by the resource its background
     * drawable was created from, read through Robolectric's shadow, not by comparing pixels.
     */
    private void assertPage(int caption, int description, int image, int label) {
        assertEquals(mActivity.getString(caption), pageText(0).getText().toString());
        assertEquals(mActivity.getString(description), pageText(1).getText().toString());
        assertEquals(image, shadowOf(column().getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(mActivity.getString(label), pageText(2).getText().toString());
    }

    @Test
    public void clicksStepThroughThreePagesThenOpenTheAppList() {
        mActivity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertPage(R.string.welcome_page1_text1, R.string.welcome_page1_text2, R.mipmap.welcome_img1, R.string.welcome_next);

        pageText(2).performClick();
        assertPage(R.string.welcome_page2_text1, R.string.welcome_page2_text2, R.mipmap.welcome_img2, R.string.welcome_next);
        // The bottom view, child 4 of the column, must be visible on page 2.
        assertEquals(View.VISIBLE, column().getChildAt(4).getVisibility());

        // On page 2 the back key returns true, so it is consumed, and it advances to page 3. The
        // next two asserts confirm that it neither started an activity nor finished this one.
        assertTrue(mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertPage(R.string.welcome_page3_text1, R.string.welcome_page3_text2, R.mipmap.welcome_img3, R.string.welcome_go);
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertFalse(mActivity.isFinishing());

        // Only this click on page 3, the one labelled with welcome_go, leaves the walk: it starts
        // AppListActivity and finishes this activity.
        pageText(2).performClick();
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void loadedNativeAdIsInflatedIntoTheBodyUntilTheFirstClick() {
        mActivity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        FrameLayout body = (FrameLayout) column().getChildAt(3);
        NativeAdLayout adLayout = (NativeAdLayout) body.getChildAt(0);
        // Runs the ad's load answer, which is posted to the main looper, before the inflated ad
        // view is read as child 0 of the ad layout.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout adView = (LinearLayout) adLayout.getChildAt(0);
        // The ad-choices container must be the ad view's first child and hold exactly one
        // AdOptionsView.
        assertEquals(R.id.ad_choices_container, adView.getChildAt(0).getId());
        LinearLayout choices = adView.findViewById(R.id.ad_choices_container);
        assertEquals(1, choices.getChildCount());
        assertTrue(choices.getChildAt(0) instanceof AdOptionsView);
        assertEquals("", ((TextView) adView.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("", ((TextView) adView.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
        // The stand-in ad has no call to action: the button keeps its place but is hidden.
        assertEquals(View.INVISIBLE, ((Button) adView.findViewById(R.id.native_ad_call_to_action)).getVisibility());

        // A single click on page 1 must leave the ad body with no children.
        pageText(2).performClick();
        assertEquals(0, body.getChildCount());
    }
}
