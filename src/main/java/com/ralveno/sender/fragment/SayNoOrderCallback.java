/*
 * Receives the reply to the refusal request sent by OrderingFragment.saynoOrder. On success the
 * response goes to SayNoOrderResultRunnable on the UI thread, with this callback, whose orderId
 * names the refused order. On failure the not-connected toast is shown.
 */
package com.ralveno.sender.fragment;

import com.ralveno.sender.R;
import com.ralveno.sender.util.ToastUtils;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

final class SayNoOrderCallback extends RequestCallBack<String> {

  final OrderingFragment fragment;
  final String orderId;

  SayNoOrderCallback(OrderingFragment outer, String orderId) {
    fragment = outer;
    this.orderId = orderId;
  }
  
  @Override
  public void onSuccess(final ResponseInfo<String> responseInfo) {
    // A reply that arrives after the activity is gone or finishing is dropped, because there is no
    // screen left to update.
    if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
      return;
    } else {
      fragment.getActivity().runOnUiThread(new SayNoOrderResultRunnable(this, responseInfo));
    }
    
  }
  @Override
  public void onFailure(HttpException error, String msg) {
    if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
      return;
    } else {
      ToastUtils.showToast(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.network_not_connected));
      
    }
    
  }
}
