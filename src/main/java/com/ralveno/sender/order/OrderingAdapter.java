/*
 * Binds in-progress delivery orders to list rows, each showing name, phone, address, order id and
 * create time, with confirm, reject and detail buttons. The row buttons get per-item listeners
 * that carry this adapter, so they can read its context and callback fields; the confirm and
 * reject flows end in callback calls. selectedPosition is set from outside through
 * setSelectedPosition and decides which single row shows its extra-info view; getView both reads
 * it and clears it.
 */
package com.ralveno.sender.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralveno.sender.R;
import com.ralveno.sender.bean.OrderCallback;
import com.ralveno.sender.bean.OrderingListRlt.Ordering.OrderingItem;

import java.util.ArrayList;

public class OrderingAdapter extends BaseAdapter {
	/**
	 * Package-visible so the row listeners can build dialogs and start activities with it.
	 */
	Context context;
	private ArrayList<OrderingItem> items;
	/**
	 * -1 means no row is expanded.
	 */
	private int selectedPosition = -1;
	/**
	 * Receives confirmOrder and saynoOrder calls from the dialog OK listeners.
	 */
	OrderCallback callback;

	public OrderingAdapter(Context context,
			ArrayList<OrderingItem> items, OrderCallback callback) {
		this.context = context;
		this.items = items;
		this.callback = callback;
	}

	public void setItems(ArrayList<OrderingItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Empties the list in place, so the list passed to the constructor or to setItems is emptied
	 * too; a list must be set or this throws.
	 */
	public void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}

	public void resetSelection() {
		this.selectedPosition = -1;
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
		// With no list the id is 0; otherwise the order id itself serves as the row id.
		if(items == null){
			return 0;
		}
		return items.get(position).orderID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderingHolder holder = null;
		// Only a freshly inflated row looks up its child views; a reused row gets them from the
		// holder stored as its tag.
		if (convertView == null) {
			holder = new OrderingHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ordering, null);
			holder.orderIdText = (TextView) convertView
					.findViewById(R.id.orderid);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.consigner_name);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.consigner_phone);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.consign_address);
			holder.confirmButton = (Button) convertView
					.findViewById(R.id.confirm);
			holder.sayNoButton = (Button) convertView.findViewById(R.id.sayno);
			holder.detailButton = (Button) convertView
					.findViewById(R.id.detail);
			holder.moreInfoView = convertView.findViewById(R.id.more_info);
			holder.createTimeText = (TextView) convertView
					.findViewById(R.id.create_time);
			convertView.setTag(holder);
		} else {
			holder = (OrderingHolder) convertView.getTag();
		}

		// Every listener and visibility below is set again on each call, because a reused view
		// still carries the previous item's state.
		OrderingItem item = items.get(position);
		holder.nameText.setText(item.name);
		holder.phoneText.setText(item.mobile);
		// A row without a phone number gets no phone click listener, also when its view is reused.
		if(!TextUtils.isEmpty(item.mobile)){
			holder.phoneText.setOnClickListener(new PhoneClickListener(this, item));
		}else{
			holder.phoneText.setOnClickListener(null);
		}
		holder.orderIdText.setText(String.format(
				context.getString(R.string.orderid, item.orderID)));
		holder.createTimeText.setText(String.format(
				context.getString(R.string.create_time, item.minute)));
		// Example: parts A, B, C, D and address 12 give "A-B-C-D-12"; a null part prints as
		// "null".
		holder.addressText.setText(item.provinceName + "-" + item.cityName
				+ "-" + item.areaName + "-" + item.streetName + "-"
				+ item.orderAddress);

		holder.confirmButton.setOnClickListener(new ConfirmClickListener(
						this, item));
		holder.sayNoButton.setOnClickListener(new RejectClickListener(
						this, item));

		holder.detailButton.setOnClickListener(new DetailClickListener(
				this, item));

		// Tapping the selected row again collapses its extra info
		if (selectedPosition == position) {
			// The toggle runs after setSelectedPosition and a refresh: a visible panel is hidden
			// and the selection reset to -1, and a hidden panel is shown. Visibility is read from
			// the reused view itself.
			if (holder.moreInfoView.getVisibility() == View.VISIBLE) {
				holder.moreInfoView.setVisibility(View.GONE);
				selectedPosition = -1;
			} else {
				holder.moreInfoView.setVisibility(View.VISIBLE);
			}
		} else {
			// Every other row collapses, which also closes a panel left open in a recycled view.
			holder.moreInfoView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Does not refresh the list; callers call notifyDataSetChanged so that getView applies the new
	 * value.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	class OrderingHolder {
		TextView orderIdText;
		TextView nameText;
		TextView addressText;
		TextView phoneText;
		TextView createTimeText;
		Button confirmButton;
		Button sayNoButton;
		Button detailButton;
		View moreInfoView;
	}
}
