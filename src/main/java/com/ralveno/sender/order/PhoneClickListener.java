/*
 * One listener is built per row, holding the adapter and that row's OrderingItem. A click builds a
 * tel: URI from order.mobile and starts ACTION_DIAL through the adapter's context. ACTION_DIAL
 * only fills in the dialer and places no call.
 */
package com.ralveno.sender.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralveno.sender.bean.OrderingListRlt.Ordering.OrderingItem;

/**
 * Opens the dialer with this row's consignee phone.
 */
class PhoneClickListener implements View.OnClickListener {
	final OrderingItem order;
	final OrderingAdapter outer;

	PhoneClickListener(OrderingAdapter outer, OrderingItem o) {
		this.outer = outer;
		this.order = o;
	}

	@Override
	public void onClick(View v) {
		// The number is concatenated as stored, so mobile 13800001001 gives the URI
		// tel:13800001001.
		outer.context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.mobile)));
	}

}
