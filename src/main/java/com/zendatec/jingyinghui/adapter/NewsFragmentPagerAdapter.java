/*
 * Pages through a list of fragments, with one page for each entry in list order.
 */
package com.zendatec.jingyinghui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Built with a null FragmentManager and an empty fragment list; getCount returns zero until
     * fragments is filled.
     */
    protected NewsFragmentPagerAdapter() {
    	super(null);
    }

    /**
     * Returning POSITION_NONE makes the pager treat every existing page as removed on each data
     * change, so all pages are rebuilt from fragments.
     */
    @Override
    public int getItemPosition(Object object) {
    	return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
    	return super.instantiateItem(container, position);
    }

	@Override
	public Fragment getItem(int index) {
		return this.fragments.get(index);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
}
