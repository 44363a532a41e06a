/*
 * Opens OrderDetailActivity for one order row, passing the order id under the "orderId" extra.
 */
package com.ralveno.sender.order;

import android.content.Intent;
import android.view.View;

import com.ralveno.sender.activity.OrderDetailActivity;
import com.ralveno.sender.bean.OrderingListRlt.Ordering.OrderingItem;

class DetailClickListener implements View.OnClickListener {
	final OrderingItem order;
	final OrderingAdapter outer;

	DetailClickListener(OrderingAdapter outer, OrderingItem o) {
		this.outer = outer;
		this.order = o;
	}

	@Override
	public void onClick(View v) {
		// Concatenating with an empty string turns the numeric id into text, e.g. 1024 becomes
		// "1024".
		String orderId = order.orderID+"";
		Intent i = new Intent(outer.context, OrderDetailActivity.class);
		i.putExtra("orderId", orderId);
		outer.context.startActivity(i);
	}

}
