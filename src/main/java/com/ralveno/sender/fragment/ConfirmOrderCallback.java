package com.ralveno.sender.fragment;

import com.ralveno.sender.R;
import com.ralveno.sender.bean.ConfirmOrderRlt;
import com.ralveno.sender.bean.JSONResult;
import com.ralveno.sender.util.ToastUtils;

import org.alemon.lib.http.ResponseInfo;
import org.alemon.lib.http.callback.RequestCallBack;
import org.alemon.lib.http.exception.HttpException;

final class ConfirmOrderCallback extends RequestCallBack<String> {

  final OrderingFragment fragment;
  final String orderId;

  ConfirmOrderCallback(OrderingFragment outer, String orderId) {
    fragment = outer;
    this.orderId = orderId;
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
                ConfirmOrderRlt textRlt = (ConfirmOrderRlt) data;
                if (!ConfirmOrderRlt.SUCCESS.equals(textRlt.result)) {
                  ToastUtils.showToast(fragment.q(), textRlt.msg);
                } else {
                  ToastUtils.showToast(fragment.q(), "您已成功完成配送。");
                  fragment.onInit();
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
          JSONResult<ConfirmOrderRlt> jsonParser = JSONResult.decodeJSON(ConfirmOrderRlt.class,
              responseInfo.result, successFun, failureFun);
          jsonParser.run();
        
        }
      });
    }
    
  }
  @Override
  public void onFailure(HttpException error, String msg) {
    if (fragment.q() == null || fragment.q().isFinishing()) {
      return;
    } else {
      ToastUtils.showToast(fragment.q(), fragment.q().getResources().getString(R.string.network_not_connected));
      
    }
    
  }
}
