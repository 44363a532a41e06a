package com.ralveno.sender.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.p;
import android.support.v4.app.t;

import com.ralveno.sender.base.BaseFragment;

import java.util.ArrayList;

/**
 * Page n is fragments.get(n), in list order.
 */
public class FragmentListPagerAdapter extends t {
	private ArrayList<BaseFragment> fragments;
	private p fragmentManager;

	public FragmentListPagerAdapter(p fm,
			ArrayList<BaseFragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		this.fragments = fragments;
	}

	public FragmentListPagerAdapter(p fm) {
		super(fm);
	}

	/**
	 * The page count is the list size, so the list must come from the two-argument constructor.
	 */
	@Override
	public int b() {
		return fragments.size();
	}

	@Override
	public Fragment a(int position) {
		return fragments.get(position);
	}

	@Override
	public int a(Object object) {
		return super.a(object);
	}
}
