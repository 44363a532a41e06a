/*
 * Connects the pull-to-refresh list of OrderRejectionConfirmedFragment to its paging: a pull down
 * reloads the first page through onInit, and a pull up asks for the next page through
 * loadNextPage.
 */
package com.ralveno.sender.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ConfirmedRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final OrderRejectionConfirmedFragment fragment;

	ConfirmedRefreshListener(OrderRejectionConfirmedFragment fragment) {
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
