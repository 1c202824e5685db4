/*
 * Feeds a ViewPager from a caller-supplied list of fragments and lets that list be swapped at
 * runtime. Swapping removes the old fragments through the fragment manager, stores the new list
 * and tells the pager to rebuild.
 */
package com.zendatec.jingyinghui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TabmenuPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	private FragmentManager fragmentManager;

	public TabmenuPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as gone whenever notifyDataSetChanged runs, so
		// the pager builds all pages again from the current list.
		return POSITION_NONE;
	}

	public final void setFragments(ArrayList<Fragment> fragments) {
	    if(this.fragments == null) {
	        
	    } else {
	        final FragmentTransaction ft = fragmentManager.beginTransaction();
	        for (Fragment f : this.fragments) {
	            ft.remove(f);
	        }
	        ft.commitAllowingStateLoss();
	        // The removal runs at once, so the fragment manager has dropped the old fragments
	        // before the pager rebuilds and calls getItem for the new list.
	        fragmentManager.executePendingTransactions();
	    }
		this.fragments = fragments;
		this.notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

}
