/*
 * Click handler that opens the system dialer prefilled with the shown order's deliveryTel. Nothing
 * is dialled until the user confirms in the dialer.
 */
package com.ralveno.sender.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralveno.sender.bean.OrderDetailRlt;

/**
 * Opens the dialer with the consignee's number of the shown order.
 */
class PhoneClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final OrderDetailRlt detail;

    PhoneClickListener(OrderDetailActivity theActivity, OrderDetailRlt rlt) {
        activity = theActivity;
        detail = rlt;
    }

    @Override
    public void onClick(View v) {
        // The number is put into the tel: URI as it is, so a null deliveryTel gives the text
        // tel:null.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.data.deliveryTel)));
    }
}
