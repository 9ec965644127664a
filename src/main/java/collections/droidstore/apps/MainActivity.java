/*
 * Entry screen that pages through ScrollAdapter's fragments in a ViewPager and binds a TabLayout
 * to it, so swiping pages and tapping tabs stay in step.
 */
package collections.droidstore.apps;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import collections.droidstore.apps.fragment.ScrollAdapter;

public class MainActivity extends AppCompatActivity {

    private ViewPager mScrollPage;
    private ScrollAdapter mScrollAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mScrollPage = findViewById(R.id.scroll_page);
        // The adapter gets the support FragmentManager, which holds the page fragments, plus this
        // activity.
        mScrollAdapter = new ScrollAdapter(getSupportFragmentManager(), this);
        mScrollPage.setAdapter(mScrollAdapter);

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(mScrollPage);
    }
}
