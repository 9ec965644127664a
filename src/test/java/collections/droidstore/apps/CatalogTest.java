/*
 * Drives MainActivity in Robolectric to check the catalog: its five tabs, the three rows each tab
 * lists from assets/apps.js, and what a click on a row or its install button starts. showTab
 * selects a page of the ViewPager and idles the main looper so that page's fragment has a view
 * before its RecyclerView is read. registerViewer adds a fake activity that resolves a VIEW intent
 * for one link. The store tests call it before clicking, and other test classes reuse it because
 * it is public. Started intents are read back from the activity's Robolectric shadow.
 */
package collections.droidstore.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    /**
     * String ids of the tab titles in tab order; entry i is compared with the text of tab i.
     */
    private static final int[] TITLES = {R.string.title_free, R.string.title_paid, R.string.title_gross,
            R.string.title_new_free, R.string.title_new_paid};
    /** The first app of each category in assets/apps.js, in tab order. */
    private static final String[][] FIRST_APPS = {{"Note Pad", "Paper Works"}, {"Pro Camera", "Lens Craft"},
            {"Castle Clash Kingdom", "Tower Games"}, {"Plant Care", "Green Thumb"}, {"Pixel Painter", "Art Forge"}};

    /**
     * Each test assigns this before calling showTab, because showTab reads the pager from it.
     */
    private MainActivity mMain;

    /**
     * Selects the tab, runs the main looper, then takes the view of the fragment the adapter's
     * getItem returns for that position and finds its RecyclerView.
     */
    private RecyclerView showTab(int position) {
        ViewPager pager = mMain.findViewById(R.id.scroll_page);
        pager.setCurrentItem(position);
        // Idling runs the queued page change and fragment work; without it the selected page may
        // have no view yet.
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        return page.findViewById(R.id.recycler);
    }

    /** Puts an app on the device that can view the given link (the store app, or a browser). */
    public static void registerViewer(String link) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "Viewer";
        // Registered for ACTION_VIEW with exactly this Uri, so only this link resolves to the fake
        // viewer; a different link still finds no handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)), viewer);
    }

    @Test
    public void fiveTabsListTheirCategoriesFromAppsJs() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = mMain.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(mMain.getString(TITLES[i]), tabs.getTabAt(i).getText().toString());
            RecyclerView list = showTab(i);
            // Each category in the asset holds three apps.
            assertEquals(3, list.getAdapter().getItemCount());
            // Only the first tab's list has an item decoration; the other four tabs have none.
            assertEquals(i == 0 ? 1 : 0, list.getItemDecorationCount());
            View row = list.getChildAt(0);
            assertEquals(FIRST_APPS[i][0], ((TextView) row.findViewById(R.id.name)).getText().toString());
            assertEquals(FIRST_APPS[i][1], ((TextView) row.findViewById(R.id.company)).getText().toString());
            // The icon must be a BitmapDrawable holding a bitmap; a different drawable type fails
            // the cast, and a missing bitmap fails the assertion.
            assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.icon)).getDrawable()).getBitmap());
        }
    }

    @Test
    public void rowButtonOpensTheStoreOnce() {
        registerViewer("market://details?id=com.boardminds.chess");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 1 is the paid tab (TITLES[1]). Its second row is expected to be the app whose store
        // link was registered above.
        showTab(1).getChildAt(1).findViewById(R.id.install).performClick();

        Intent store = shadowOf(mMain).getNextStartedActivity();
        assertEquals("market://details?id=com.boardminds.chess", store.getDataString());
        // A second poll that returns null shows the click started exactly one activity.
        assertNull(shadowOf(mMain).getNextStartedActivity());
    }

    @Test
    public void rowClickOpensItsDetailsWhoseButtonOpensTheStore() {
        registerViewer("market://details?id=com.lexistudio.wordquest");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A click on the row itself, not its button, is expected to open DetailsActivity instead
        // of the store.
        showTab(2).getChildAt(1).performClick();
        Intent details = shadowOf(mMain).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());

        // The captured intent is replayed to build the details screen, so the screen gets the
        // extras of the clicked row.
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        assertEquals("Word Quest", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("Lexi Studio", ((TextView) activity.findViewById(R.id.company)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.icon)).getDrawable()).getBitmap());

        // The store button is reached as the fourth child of the layout's root view, so reordering
        // that layout changes which view is clicked.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(3).performClick();
        assertEquals("market://details?id=com.lexistudio.wordquest",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void detailsButtonDoesNothingWithAnEmptyPackage() {
        // Builds the extras DetailsActivity reads: a Bundle under "data" that holds the AppEntity
        // under "app", here with an empty package.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("app", new AppEntity("Nobody", "icons/free1.png", "No App", ""));
        intent.putExtra("data", bundle);
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();

        // inStall is called directly with a null view. With an empty package it must neither start
        // an activity nor show a toast.
        activity.inStall(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }
}
