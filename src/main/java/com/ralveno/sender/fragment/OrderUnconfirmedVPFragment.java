/*
 * Hosts two unconfirmed-order lists, sign and rejection, as pages of a ViewPager with a row of
 * indicator dots. onCreateView builds the pager first and the dots second, and the page listener
 * keeps the selected dot and currentPage in step as the user swipes. On every resume each child's
 * onInit runs, so both lists reload, not only the visible one.
 */
package com.ralveno.sender.fragment;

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

/**
 * Shows two child lists in a ViewPager, with one indicator dot per page.
 */
public class OrderUnconfirmedVPFragment extends BaseFragment {

	private View rootView;
	private ViewPager viewPager;
	private ArrayList<BaseFragment> fragments;
	private FragmentListPagerAdapter pagerAdapter;
	/**
	 * Starts at 0 to match the first page and is changed only by onPageSelected.
	 */
	private int currentPage;
	/**
	 * Its length must match the number of pages, because onPageSelected indexes it by page
	 * position.
	 */
	ImageView[] indicators = new ImageView[2];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout_ attributes of the XML root are not applied
		// against the container.
		rootView = getLayoutInflater(null).inflate(R.layout.order_finished_fragment, null);
		initViewPager(rootView);
		initIndicators(rootView);
		return rootView;
	}

	private void initIndicators(View rootView) {
		ViewGroup group = (ViewGroup) rootView.findViewById(R.id.indicator);
		for (int i = 0; i < indicators.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			// Sizes and margins here are in pixels.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
			lp.setMargins(10, 20, 10, 20);
			imageView.setLayoutParams(lp);
			indicators[i] = imageView;
			// Page 0 is shown first, so its dot starts with the selected drawable,
			// message_no_read.
			if (i == 0)
				indicators[i].setBackgroundResource(R.drawable.message_no_read);
			else
				indicators[i].setBackgroundResource(R.drawable.message_read);
			// Dots are added in page order, so indicators[i] and the group's child i both belong
			// to page i.
			group.addView(imageView);
		}
	}

	private void initViewPager(View rootView) {
		viewPager = (ViewPager) rootView.findViewById(R.id.vPager);
		fragments = new ArrayList<BaseFragment>();
		OrderSignUnconfirmedFragment sign = new OrderSignUnconfirmedFragment();
		OrderRejectionUnconfirmedFragment rejection = new OrderRejectionUnconfirmedFragment();
		fragments.add(sign);
		fragments.add(rejection);
		// The child fragment manager ties the pages to this fragment's lifecycle, not the
		// activity's.
		pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());

	}

	@Override
	public void onResume() {
		super.onResume();
		// 当重新回到界面的时候,调用子类的刷新，刷新当前界面
		if (fragments != null && fragments.size() > currentPage) {
			for (int i = 0; i < fragments.size(); i++) {
				// Children are refreshed in list order, sign first and then rejection.
				fragments.get(i).onInit();
			}
		}
		System.out
				.println("OrderUnConfirmedVPFragment--------------onResume------------------");

	}

	/**
	 * Only onPageSelected does any work, and the scroll callbacks are left empty.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Every dot is reset first, then the selected page's dot is marked. position must stay
			// below indicators.length.
			for (int i = 0; i < indicators.length; i++) {
				indicators[i].setBackgroundResource(R.drawable.message_read);
			}
			indicators[position].setBackgroundResource(R.drawable.message_no_read);
			// Recorded so that onResume's size check compares against the page last shown.
			currentPage = position;
		}
	}

}
