/*
 * Connects the two pull gestures of the delivering list to OrderingFragment. Pulling down restarts
 * from page 1 through onInit, and pulling up asks loadNextPage for the following page.
 */
package com.ralveno.sender.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

  final OrderingFragment fragment;

  PullRefreshListener(OrderingFragment outer) {
    this.fragment = outer;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    // 下拉刷新
    fragment.onInit();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    // 加载更多
    fragment.loadNextPage();
  }
}
