/*
 * Switches between the unconfirmed and confirmed order views with two text tabs over a
 * CustomViewPager. Clicking a tab only moves the pager. The pager's page listener then recolours
 * both tabs and stores currentPage, so a swipe and a click take the same path. updateTabColors
 * paints the current tab at creation and on each resume, and onResume forwards onResume to both
 * child pages.
 */
package com.ralveno.sender.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveno.sender.R;
import com.ralveno.sender.base.BaseFragment;
import com.ralveno.sender.order.FragmentListPagerAdapter;
import com.ralveno.sender.view.CustomViewPager;

import java.util.ArrayList;

/**
 * Two tabs above a CustomViewPager. Page 0 is OrderUnconfirmedVPFragment and page 1 is
 * OrderConfirmedVPFragment, which is itself a pager.
 */
public class OrderDoneVPFragment extends BaseFragment {
	private TextView notFinishedTab;
	private TextView finishedTab;
	private CustomViewPager viewPager;
	private ArrayList<BaseFragment> pages;
	private View rootView;
	private FragmentListPagerAdapter pagerAdapter;
	/**
	 * Written only by TabPageChangeListener and read only by the size guard in onResume.
	 */
	private int currentPage = 0;

	/**
	 * Each tab gets its own instance, which holds the fixed pager position that tab selects.
	 */
	class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int index) {
			this.tabIndex = index;
		}

		@Override
		public void onClick(View arg0) {
			viewPager.setCurrentItem(tabIndex);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = getLayoutInflater(null).inflate(R.layout.order_done_fragment, null);
		initTabs(rootView);
		initViewPager(rootView);
		updateTabColors();
		return rootView;
	}

	private void initTabs(View rootView) {
		notFinishedTab = (TextView) rootView.findViewById(R.id.not_finished);
		finishedTab = (TextView) rootView.findViewById(R.id.finished);

		// notFinishedTab selects page 0, the OrderUnconfirmedVPFragment, and finishedTab selects
		// page 1.
		notFinishedTab.setOnClickListener(new TabClickListener(0));
		finishedTab.setOnClickListener(new TabClickListener(1));
	}

	private void initViewPager(View rootView) {
		viewPager = (CustomViewPager) rootView.findViewById(R.id.vPager);
		pages = new ArrayList<BaseFragment>();
		OrderUnconfirmedVPFragment unconfirmed = new OrderUnconfirmedVPFragment();
		OrderConfirmedVPFragment confirmed = new OrderConfirmedVPFragment();
		pages.add(unconfirmed);
		pages.add(confirmed);
		pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
	}

	class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// Highlights the tab of the selected page
		@Override
		public void onPageSelected(int position) {
			// Each case sets both tabs, so after a page change exactly one tab is blue on grey and
			// the other is black on white. A position other than 0 or 1 changes no colours but is
			// still stored.
			switch (position) {
			case 0:
				finishedTab.setTextColor(Color.BLACK);
				notFinishedTab.setTextColor(Color.BLUE);

				finishedTab.setBackgroundColor(Color.WHITE);
				notFinishedTab.setBackgroundColor(Color.GRAY);
				break;
			case 1:
				notFinishedTab.setTextColor(Color.BLACK);
				finishedTab.setTextColor(Color.BLUE);

				notFinishedTab.setBackgroundColor(Color.WHITE);
				finishedTab.setBackgroundColor(Color.GRAY);
				break;
			}
			currentPage = position;
		}
	};

	private void updateTabColors() {
		// Only the current tab is coloured here. The other tab keeps its existing colours, so on
		// first creation it shows the layout's own colours until a page change resets it.
		if (viewPager.getCurrentItem() == 0) {
			notFinishedTab.setTextColor(Color.BLUE);
			notFinishedTab.setBackgroundColor(Color.GRAY);
		}
		if (viewPager.getCurrentItem() == 1) {
			finishedTab.setTextColor(Color.BLUE);
			finishedTab.setBackgroundColor(Color.GRAY);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		updateTabColors();
		// pages is null until onCreateView has run, so an early resume forwards nothing to the
		// children.
		if (pages != null && pages.size() > currentPage) {
			for (int i = 0; i < pages.size(); i++) {
				// Forwarded to every page, not only the visible one. Page 1's onResume() calls onInit on
				// both of its lists, so each call here refetches them from page 1.
				pages.get(i).onResume();
			}
		}
		System.out.println("done---------------------onResume---------------------");
		super.onResume();
	}

}
