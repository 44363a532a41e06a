/*
 * Lists finished orders with their id and the amount to collect, using the item_order_sign row
 * layout. totalPrice is parsed as a numeric string and divided by 100 before formatting. isPos
 * chooses which of two string resources shows that amount.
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

public class PaymentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OrderItem> items;

	public PaymentAdapter(Context context,
			ArrayList<OrderItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(ArrayList<OrderItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Empties the held list in place, which also empties the caller's list; a null list throws.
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
		return items == null ? 0 : items.get(position).orderID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentHolder holder = null;
		// Child views are looked up once per inflated row and cached in the holder tag.
		if (convertView == null) {
			holder = new PaymentHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_sign, null);
			holder.orderIdText = (TextView) convertView
					.findViewById(R.id.orderid);
			holder.payText = (TextView) convertView.findViewById(R.id.pay);
			convertView.setTag(holder);
		} else {
			holder = (PaymentHolder) convertView.getTag();
		}

		OrderItem item = items.get(position);
		holder.orderIdText.setText(String.format(context
				.getString(R.string.orderid, String.valueOf(item.orderID))));
		// An isPos value of 1 selects the cash_amount_receivable string; any other value selects
		// pos_amount_receivable.
		if( item.isPos == 1){
			// Example: totalPrice "1250" parses to 1250.0 and becomes 12.5 after the division; a
			// null or non-numeric string throws while the row is bound.
			holder.payText.setText(String.format(
					context.getString(R.string.cash_amount_receivable,
					Float.parseFloat(item.totalPrice) / 100)));
		}else{
			holder.payText.setText(String.format(
					context.getString(R.string.pos_amount_receivable,
					Float.parseFloat(item.totalPrice) / 100)));
		}
		return convertView;
	}

	class PaymentHolder {
		TextView orderIdText;
		TextView payText;
	}
}
