/*
 * Supplies the main pager's four pages, matching each title in a fixed array with the fragment at
 * the same index in a list built once in the constructor. getCount uses the title array's length,
 * so the title array and the fragment list must keep the same length and order.
 */
package org.zennovex.dutchpay.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import org.zennovex.dutchpay.fragment.CompareFragment;
import org.zennovex.dutchpay.fragment.DutchpayFragment;
import org.zennovex.dutchpay.fragment.MartWebViewFragment;
import org.zennovex.dutchpay.fragment.ShoppingListFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private static final String[] mTitles = {
            "각자내기",
            "장바구니",
            "단위가격",
            "가격비교"
    };

    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);

        mFragmentList.add(new DutchpayFragment());
        mFragmentList.add(new ShoppingListFragment());
        mFragmentList.add(new CompareFragment());
        mFragmentList.add(new MartWebViewFragment());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same pre-built instance on every call rather than creating a new fragment.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }
}
