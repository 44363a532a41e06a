/*
 * Maps the awaiting-confirmation list's pull gestures onto OrderSignUnconfirmedFragment: pull-down
 * reloads page one via onInit, and pull-up requests the next page via loadNextPage.
 */
package com.ralveno.sender.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderUnconfirmedRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final OrderSignUnconfirmedFragment fragment;

	OrderUnconfirmedRefreshListener(OrderSignUnconfirmedFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.onInit();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadNextPage();
	}
}
