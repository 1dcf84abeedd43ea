package com.belritia.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.view.BaseActivity;
import com.belritia.view.BaseFragment;

import java.util.ArrayList;

/**
 * Orders tab: one FragmentListItem per status (in progress, awaiting payment, done, cancelled) in
 * a pager under tabs.
 */
public class FragmentOrder extends BaseFragment implements View.OnClickListener {

    /**
     * Tab order; the titles in R.array.screens_order_tabs follow it.
     */
    private static final int[] TYPES = {FragmentListItem.TYPE_GOING, FragmentListItem.TYPE_WAITIN,
            FragmentListItem.TYPE_DONE, FragmentListItem.TYPE_CANCEL};

    /**
     * Rebuilt on each onCreateView; reloadAll and the pager both read this list.
     */
    private ArrayList<FragmentListItem> list_fragment = new ArrayList<FragmentListItem>();
    private String[] titles;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not cached like the other tabs: the child fragment manager is new each time this
        // fragment is added again, so the pager and its lists are built anew.
        View view = inflater.inflate(R.layout.fragment_order, container, false);

        ((TextView) view.findViewById(R.id.title)).setText(R.string.screens_order_title);
        View view_right = view.findViewById(R.id.right);
        view_right.setVisibility(View.VISIBLE);
        view_right.setOnClickListener(this);

        // Indexed by pager position, so the array needs at least TYPES.length entries or
        // getPageTitle throws.
        titles = getResources().getStringArray(R.array.screens_order_tabs);
        list_fragment.clear();
        for (int i = 0; i < TYPES.length; i++) {
            list_fragment.add(FragmentListItem.newInstance(TYPES[i]));
        }
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The child fragment manager is used because the lists are fragments nested in this one.
        viewPager.setAdapter(new OrderPagerAdapter(getChildFragmentManager()));
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * Reloads every list from its first page, e.g. after a payment. Lists not shown yet skip it
     * and load when they are.
     */
    public void reloadAll() {
        for (int i = 0; i < list_fragment.size(); i++) {
            list_fragment.get(i).reload();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right) {
            ((BaseActivity) getActivity()).showDialogTel();
        }
    }

    class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when the manager holds no fragment for
            // that position yet.
            return list_fragment.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // The page count follows the list, so TYPES sets how many tabs exist.
            return list_fragment.size();
        }
    }
}
