/*
 * After a successful acceptance, closes the shared dialog and switches the host activity to its
 * ordering tab. The cast throws ClassCastException if the fragment sits in any activity other than
 * MainActivity.
 */
package com.priririo;

import android.content.DialogInterface;

import com.ralveno.sender.R;
import com.ralveno.sender.activity.MainActivity;

class ViewOrdersListener implements DialogInterface.OnClickListener{

	final OrderAcceptRunnable dialogOwner;
	
	ViewOrdersListener(OrderAcceptRunnable dialogOwner){
		this.dialogOwner = dialogOwner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogOwner.callback.fragment.messageDialog.dismiss();
		((MainActivity) dialogOwner.callback.fragment.getActivity()).getTabSwitcher().selectTab(
				R.id.navi_item_ordering);
	}

}
