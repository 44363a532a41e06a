/*
 * Forwards each tab selection from the tab switcher to MainActivity, passing the index unchanged
 * to its navigation selector.
 */
package com.ralveno.sender.activity;

import com.ralveno.sender.order.TabSwitcher.TabChangeListener;

class MainActivityCallback extends TabChangeListener {

    final MainActivity activity;

    MainActivityCallback(MainActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public void onTabSelected(int index) {
        activity.selectNavItem(index);
    }
}
