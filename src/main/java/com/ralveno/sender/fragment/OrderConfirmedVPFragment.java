/*
 * Shows two order lists in a ViewPager, OrderSignConfirmedFragment first and
 * OrderRejectionConfirmedFragment second, with two dot indicators beside them. onCreateView builds
 * the pager and its adapter, then adds the dots. The page listener then recolours the dots
 * whenever the selected page changes and records the position in currentPage. Each resume calls
 * onInit on both pages.
 */
package com.ralveno.sender.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralveno.sender.R;
import com.ralveno.sender.base.BaseFragment;
import com.ralveno.sender.order.FragmentListPagerAdapter;

import java.util.ArrayList;

public class OrderConfirmedVPFragment extends BaseFragment {
	private ViewPager viewPager;
	private ArrayList<BaseFragment> pages;
	private View rootView;
	private FragmentListPagerAdapter pagerAdapter;
	/**
	 * Filled by initIndicators with one dot per page, so its indices match the pager positions.
	 */
	ImageView[] indicators = new ImageView[2];
	private Context context;

	private int currentPage;
	class IndicatorPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		// Highlights the indicator of the selected page
		@Override
		public void onPageSelected(int position) {
			// Every dot is reset first so that only the selected one keeps the highlight drawable;
			// for example, selecting position 1 sets dot 0 back to message_read and dot 1 to
			// message_no_read.
			for (int i = 0; i < indicators.length; i++) {
				indicators[i].setBackgroundResource(R.drawable.message_read);
			}
			indicators[position].setBackgroundResource(R.drawable.message_no_read);
			// Read by the size guard in onResume().
			currentPage = position;
		}
	};

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			rootView = getLayoutInflater(null).inflate(R.layout.order_finished_fragment, null);
			initViewPager(rootView);
			initIndicators(rootView);
		return rootView;
	}

	private void initViewPager(View rootView) {
		viewPager = (ViewPager) rootView.findViewById(R.id.vPager);
		pages = new ArrayList<BaseFragment>();
		OrderSignConfirmedFragment sign = new OrderSignConfirmedFragment();
		OrderRejectionConfirmedFragment rejection = new OrderRejectionConfirmedFragment();
		pages.add(sign);
		pages.add(rejection);
		pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new IndicatorPageListener());
	}

	private void initIndicators(View rootView) {
		ViewGroup group = (ViewGroup) rootView.findViewById(R.id.indicator);
		// Dot 0 starts highlighted to match the pager's first page. The size and margins are plain
		// pixel values and are not scaled for screen density.
		for (int i = 0; i < 2; i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 20, 20);
			params.setMargins(10, 20, 10, 20);
			imageView.setLayoutParams(params);
			indicators[i] = imageView;
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.message_no_read);
			} else {
				indicators[i].setBackgroundResource(R.drawable.message_read);
			}

			group.addView(indicators[i]);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// pages is null until onCreateView has run, so a resume before the view exists reloads
		// nothing.
		if(pages!=null && pages.size()>currentPage){
			for(int i = 0 ;i<pages.size();i++){
				pages.get(i).onInit();
			}
		}
		System.out.println("OrderConfirmedVPFragment--------------onResume------------------");
	}
}
