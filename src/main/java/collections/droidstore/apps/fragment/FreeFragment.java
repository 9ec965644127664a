/*
 * Shows the "Free" app list in a vertical RecyclerView with dividers. The list is read once in
 * onCreate through Util.getDataFromItems; onCreateView builds the layout manager, divider and
 * RecycleAdapter over that same list each time the view is made.
 */
package collections.droidstore.apps.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import collections.droidstore.apps.AppEntity;
import collections.droidstore.apps.R;
import collections.droidstore.apps.ad.Util;

import java.util.ArrayList;

public class FreeFragment extends Fragment {


    private RecyclerView mRecycler;
    private ArrayList<AppEntity> mFreeList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded in onCreate rather than onCreateView, so a recreated view reuses this list
        // without reading it again.
        mFreeList = Util.getDataFromItems(getActivity(), "Free");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_free, container, false);
        mRecycler = inflate.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The divider takes the layout manager's vertical orientation; the other four tab
        // fragments add no decoration.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), linearLayoutManager.getOrientation());
        mRecycler.addItemDecoration(dividerItemDecoration);
        mRecycler.setLayoutManager(linearLayoutManager);
        // The hosting activity is the context the adapter uses to inflate rows and start
        // activities.
        final RecycleAdapter recycleAdapter = new RecycleAdapter(getActivity(), mFreeList);
        mRecycler.setAdapter(recycleAdapter);

        return inflate;
    }
}
