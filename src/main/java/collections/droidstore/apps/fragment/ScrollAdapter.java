/*
 * Supplies the five category fragments and their tab titles to a ViewPager. The fragments are
 * created once in the constructor, and getItem returns the same instance for a given position.
 * TAB_TITLES fixes both the page count and the order of the titles.
 */
package collections.droidstore.apps.fragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import collections.droidstore.apps.R;

public class ScrollAdapter extends FragmentPagerAdapter {

    /**
     * The order must match the cases in getItem: free, paid, grossing, new free, new paid.
     */
    private static final int[] TAB_TITLES = new int[]{
            R.string.title_free, R.string.title_paid,
            R.string.title_gross, R.string.title_new_free,
            R.string.title_new_paid
    };

    private FreeFragment freeFragment;
    private PaidFragment paidFragment;
    private GrossFragment grossFragment;
    private NewFreeFragment newFreeFragment;
    private NewPaidFragment newPaidFragment;

    private Context mContext;


    public ScrollAdapter(FragmentManager fm, Context context) {
        super(fm);
        // Runs before mContext is set, which is fine because init only creates fragments.
        init();
        this.mContext = context;
    }

    private void init() {
        freeFragment = new FreeFragment();
        paidFragment = new PaidFragment();
        grossFragment = new GrossFragment();
        newFreeFragment = new NewFreeFragment();
        newPaidFragment = new NewPaidFragment();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 4 return null; getCount keeps the pager inside that range.
        Fragment f = null;
        switch (position) {
            case 0:
                f = freeFragment;
                break;
            case 1:
                f = paidFragment;
                break;
            case 2:
                f = grossFragment;
                break;
            case 3:
                f = newFreeFragment;
                break;
            case 4:
                f = newPaidFragment;
                break;
            default:
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Resolves the string resource for the position; a position outside TAB_TITLES throws
        // ArrayIndexOutOfBoundsException.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }
}
