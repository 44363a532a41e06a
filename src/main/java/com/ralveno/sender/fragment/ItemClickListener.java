/*
 * Marks the tapped row of the delivering list as the adapter's selection and redraws the list.
 */
package com.ralveno.sender.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
  final OrderingFragment fragment;
  ItemClickListener(OrderingFragment outer) {
    fragment = outer;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // List positions run one ahead of adapter rows here, so position 1 selects adapter row 0.
      fragment.orderAdapter.setSelectedPosition(position - 1);
      fragment.orderAdapter.notifyDataSetChanged();
  }
}
