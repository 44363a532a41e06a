/*
 * Connects the pull-to-refresh list of OrderRejectionUnconfirmedFragment to its paging: a pull
 * down restarts at the first page through onInit, and a pull up requests the following page
 * through loadNextPage.
 */
package com.ralveno.sender.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UnconfirmedRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final OrderRejectionUnconfirmedFragment fragment;

	UnconfirmedRefreshListener(OrderRejectionUnconfirmedFragment fragment) {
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
