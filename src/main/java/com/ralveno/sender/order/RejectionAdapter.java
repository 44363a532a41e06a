/*
 * Lists rejected orders with their id and an amount, using the item_order_rejection row layout and
 * the same rejected_amount_receivable string for every row. Rows cache their child views in a
 * holder tag. totalPrice is read as a numeric string and divided by 100.
 */
package com.ralveno.sender.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.sender.R;
import com.ralveno.sender.bean.OrderDoneListRlt.OrderDone.OrderItem;

import java.util.ArrayList;

public class RejectionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OrderItem> items;

	public RejectionAdapter(Context context,
			ArrayList<OrderItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(ArrayList<OrderItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Clears the held list in place, which affects the caller's list too; a list must be set or
	 * this throws.
	 */
	public void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Order ids double as row ids; with no list the id is 0.
		return items == null ? 0 : items.get(position).orderID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RejectionHolder holder = null;
		if (convertView == null) {
			holder = new RejectionHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_rejection, null);
			holder.orderIdText = (TextView) convertView
					.findViewById(R.id.orderid);
			holder.payText = (TextView) convertView.findViewById(R.id.pay);
			convertView.setTag(holder);
		} else {
			holder = (RejectionHolder) convertView.getTag();
		}

		OrderItem item = items.get(position);
		holder.orderIdText.setText(String.format(context
				.getString(R.string.orderid, String.valueOf(item.orderID))));
		// Example: totalPrice "300" passes 3.0 to the format; a non-numeric string throws
		// NumberFormatException while the row is bound.
		holder.payText.setText(String.format(context.getString(R.string.rejected_amount_receivable, Float.parseFloat(item.totalPrice)/100)));
		return convertView;
	}

	class RejectionHolder {
		TextView orderIdText;
		TextView payText;
	}
}
