/*
 * Shows the "New Free" app list in a vertical RecyclerView. The list is read once in onCreate, and
 * every view built by onCreateView shows it through a fresh RecycleAdapter.
 */
package collections.droidstore.apps.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import collections.droidstore.apps.AppEntity;
import collections.droidstore.apps.R;
import collections.droidstore.apps.ad.Util;

import java.util.ArrayList;

public class NewFreeFragment extends Fragment {


    private ArrayList<AppEntity> mNewFreeList;
    private RecyclerView mRecycler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded per fragment instance, not per view, so recreating the view does not read the
        // data again.
        mNewFreeList = Util.getDataFromItems(getActivity(), "New Free");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_new_free, container, false);
        mRecycler = inflate.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(linearLayoutManager);
        // The fragment's context is passed for row inflation and for the click handlers that start
        // activities.
        final RecycleAdapter recycleAdapter = new RecycleAdapter(getContext(), mNewFreeList);
        mRecycler.setAdapter(recycleAdapter);
        return inflate;
    }
}
