/*
 * Receives the page of delivering orders requested by OrderingFragment.loadOrders and moves the
 * outcome onto the UI thread. A success goes into OrderListSuccessRunnable, and a failure goes
 * with its message into OrderListFailRunnable.
 */
package com.ralveno.sender.fragment;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

final class OrderListCallback extends RequestCallBack<String> {

  final OrderingFragment fragment;

  OrderListCallback(OrderingFragment outer) {
    fragment = outer;
  }

  @Override
  public void onSuccess(final ResponseInfo<String> responseInfo) {
    // Replies for a missing or finishing activity are ignored, so neither runnable is posted.
    if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
      return;
    } else {
      fragment.getActivity().runOnUiThread(new OrderListSuccessRunnable(this, responseInfo));
    }
  }

  @Override
  public void onFailure(HttpException error, String msg) {
    // 加载数据超时
    if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
      return;
    } else {
      fragment.getActivity().runOnUiThread(new OrderListFailRunnable(this, msg));
    }
  }
}
