/*
 * Built from the fragment and an OrderDoneListRlt page. run writes rlt.data into the fragment's
 * total, orderList and orderListAdapter. isRefresh is read when run executes, not when the object
 * is built.
 */
package com.ralveno.sender.fragment;

import com.ralveno.sender.bean.OrderDoneListRlt;

/**
 * Applies a loaded page by updating the total, then replacing or appending the list.
 */
class SignConfirmedShowRunnable implements Runnable{

    /**
     * Both the fragment's list and its adapter are mutated directly through this reference.
     */
    final OrderSignConfirmedFragment fragment;
    final OrderDoneListRlt rlt;

    SignConfirmedShowRunnable(OrderSignConfirmedFragment fragment,
                                 OrderDoneListRlt rlt){
        this.fragment = fragment;
        this.rlt = rlt;
    }

    @Override
    public void run(){

        // The total comes from the server's total field, not from orderList.size(). After
        // appending 10 rows to 10 it can still read, for example, 35.
        fragment.setTotalCount(rlt.data.total);

        // A refresh clears old rows first. Otherwise the page is appended, so 10 shown plus 10
        // loaded gives 20.
        if(fragment.isRefresh){
            fragment.orderList.clear();
        }

        // Rows are added as given, so a row that appears in two pages is shown twice.
        fragment.orderList.addAll(rlt.data.list);
        // Notified once, after both the clear and the add.
        fragment.orderListAdapter.notifyDataSetChanged();

    }

}
