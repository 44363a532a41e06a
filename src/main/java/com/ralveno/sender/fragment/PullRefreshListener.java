package com.ralveno.sender.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.d<ListView> {

  final OrderingFragment fragment;

  PullRefreshListener(OrderingFragment outer) {
    this.fragment = outer;
  }

  @Override
  public void a(PullToRefreshBase<ListView> refreshView) {
    // 下拉刷新
    fragment.onInit();
  }

  @Override
  public void b(PullToRefreshBase<ListView> refreshView) {
    // 加载更多
    fragment.loadNextPage();
  }
}
