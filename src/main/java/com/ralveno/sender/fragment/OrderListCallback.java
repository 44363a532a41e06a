package com.ralveno.sender.fragment;

import com.ralveno.sender.AppContext;
import com.ralveno.sender.bean.JSONResult;
import com.ralveno.sender.bean.OrderingListRlt;
import com.ralveno.sender.util.ToastUtils;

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
    if (fragment.q() == null || fragment.q().isFinishing()) {
      return;
    } else {
      fragment.q().runOnUiThread(new Runnable() {

        @Override
        public void run() {

          JSONResult.JSONCallback successFun = new JSONResult.JSONCallback() {
            @Override
            public void safeRun(Object data) {
              if (data != null) {
                OrderingListRlt textRlt = (OrderingListRlt) data;
                if (!OrderingListRlt.SUCCESS.equals(textRlt.result)) {
                  ToastUtils.showToast(fragment.q(), textRlt.msg);
                } else {
                  fragment.onOrdersLoaded(textRlt);
                }
              }             
            }
          };

          JSONResult.NetErrorCallback failureFun = new JSONResult.NetErrorCallback() {
            @Override
            public void safeRun(int code, String errorMsg) {
              ToastUtils.showToast(fragment.q(), errorMsg);
            }
          };

          JSONResult<OrderingListRlt> rlt = JSONResult.decodeJSON(
              OrderingListRlt.class, responseInfo.result, successFun, failureFun);

          if (fragment != null) {
            rlt.run();            
          }
        }
      });
    }
  }

  @Override
  public void onFailure(HttpException error, String msg) {
    // 加载数据超时
    if (fragment.q() == null || fragment.q().isFinishing()) {
      return;
    } else {
      fragment.q().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          AppContext.showToast("加载出错=_=");
        }
      });
    }
  }
}
