/*
 * Handles the server's reply to a reject request made through SayNoOrderCallback, which supplies
 * both the fragment and the rejected orderId. On code 0 it drops every row of fragment.orders with
 * that id, redraws orderAdapter and toasts success. Any other code toasts failure and leaves the
 * list alone. The list and adapter belong to the fragment and are shared with what the screen
 * shows.
 */
package com.ralveno.sender.fragment;

import com.ralveno.sender.bean.OrderListRlt;
import com.ralveno.sender.bean.OrderingListRlt;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

import org.alemon.lib.http.ResponseInfo;

/**
 * Handles the reject reply. The body is parsed as OrderListRlt and only its code is read.
 */
class SayNoOrderResultRunnable implements Runnable{

    /**
     * The callback is the only link to the list being edited and to the id that was rejected.
     */
    final SayNoOrderCallback callback;
    final ResponseInfo<String> responseInfo;

    SayNoOrderResultRunnable(SayNoOrderCallback callback,ResponseInfo<String> responseInfo){
        this.callback = callback;
        this.responseInfo = responseInfo;
    }

    @Override
    public void run() {
        System.out.println("拒收结果 " + responseInfo.result);

        String result = responseInfo.result;

        // Only rlt.code is read here. Any data the reply carries is ignored, and the local list is
        // edited directly instead of being reloaded.
        OrderListRlt rlt = DataUtil.parseReply(result, OrderListRlt.class);
        // Matches are collected first and removed after the loop, because removing inside the
        // for-each would throw ConcurrentModificationException.
        List<OrderingListRlt.Ordering.OrderingItem> list = new ArrayList<OrderingListRlt.Ordering.OrderingItem>();
        // For example, with orderId "10004" and orders holding ids 10003, 10004 and 10004, two
        // items are collected and only 10003 remains.
        if(rlt.code==0){
            // remove the rejected order from the shown list
            for(OrderingListRlt.Ordering.OrderingItem item : callback.fragment.orders){
               // long == Long unboxes, so ids compare by value. Every item with that id is
               // removed, duplicates included, and a non-numeric orderId throws
               // NumberFormatException.
               if(item.orderID == Long.valueOf(callback.orderId)){
                   list.add(item);
               }
            }

            // removeAll works by equals, so it removes the collected objects themselves from the
            // shared list.
            callback.fragment.orders.removeAll(list);
            // Refreshed after removeAll so the view matches orders.
            callback.fragment.orderAdapter.notifyDataSetChanged();
            // The success toast uses a literal string, not a resource.
            ToastUtils.showToast(callback.fragment.getActivity(), "拒收成功");
        }else{
            // Any non-zero code leaves orders untouched.
            ToastUtils.showToast(callback.fragment.getActivity(), "拒收失败，请检查网络连接或订单状态");
        }
    }
}
