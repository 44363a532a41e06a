/*
 * Closes the confirmation dialog opened by SearchClickListener without submitting the typed order
 * number.
 */
package com.priririo;

import android.content.DialogInterface;

class QueryCancelListener implements DialogInterface.OnClickListener {

	final SearchClickListener searchListener;

	QueryCancelListener(SearchClickListener searchListener) {
		this.searchListener = searchListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		searchListener.fragment.messageDialog.dismiss();
	}
}
