/*
 * Opens a confirmation dialog with the rejection-cause panel for one order row. Its positive
 * button goes to RejectOkListener and its negative button to RejectCancelListener.
 */
package com.ralveno.sender.order;

import android.view.View;

import com.ralveno.sender.bean.OrderingListRlt.Ordering.OrderingItem;
import com.ralveno.sender.view.AlertPanelDialog;

class RejectClickListener implements View.OnClickListener {
	final OrderingItem order;
	final OrderingAdapter outer;

	RejectClickListener(OrderingAdapter outer, OrderingItem o) {
		this.outer = outer;
		this.order = o;
	}

	@Override
	public void onClick(View v) {
		AlertPanelDialog ad = new AlertPanelDialog(outer.context,
				android.R.style.Theme_DeviceDefault_Light_Dialog);
		ad.setMessage("确认已拒收？");
		ad.showRejectionPanel();
		// Passing this lets the OK listener reach the order and, through it, the adapter's
		// callback.
		ad.setPositiveButton("确定", new RejectOkListener(this, ad));
		ad.setNegativeButton("取消", new RejectCancelListener(this, ad));
		ad.show();
	}

}
