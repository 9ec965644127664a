/*
 * Shows the "Paid" app list in a vertical RecyclerView. The list comes from Util.getDataFromItems
 * once in onCreate, and onCreateView binds it to a new RecycleAdapter each time the view is built.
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

public class PaidFragment extends Fragment {

    private ArrayList<AppEntity>mPaidList;
    private RecyclerView mRecycler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance; onCreateView runs after onCreate, so the list is ready
        // there.
        mPaidList = Util.getDataFromItems(getActivity(), "Paid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_paid, container, false);
        mRecycler = inflate.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(linearLayoutManager);
        // The adapter uses this context to inflate rows and to start activities from row clicks.
        final RecycleAdapter recycleAdapter = new RecycleAdapter(getContext(), mPaidList);
        mRecycler.setAdapter(recycleAdapter);


        return inflate;
    }
}
