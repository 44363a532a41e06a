/*
 * Switches between tab fragments in one container, keyed by the view id of each tab button. The
 * constructor adds the fragment for the ordering tab and wires every key view to this listener.
 * Later clicks or selectTab add the target fragment if needed and call onPause on the leaving
 * fragment and onResume on the entering one directly. showTab then hides every fragment but the
 * chosen one. getSelectedFragment reads selectedId, so that id must be a key of the map.
 */
package com.ralveno.sender.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralveno.sender.R;

import java.util.Map;

public class TabSwitcher implements View.OnClickListener{

	/**
	 * A class with an empty method rather than an interface, so a listener overrides only
	 * onTabSelected; it runs after each switch.
	 */
	public static class TabChangeListener {
		public void onTabSelected(int tabId){}
	}

	private FragmentActivity activity;
	private Map<Integer, Fragment> fragments;
	private TabChangeListener listener;
	private int selectedId = R.id.navi_item_ordering;
	private int containerId;

	public TabSwitcher(FragmentActivity activity, Map<Integer, Fragment> fragments, int containerId){
		this.fragments = fragments;
		this.activity = activity;
		this.containerId = containerId;

		// The map must contain navi_item_ordering, and every key must name a view in the
		// activity's layout, or the lookups below fail.
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.add(containerId, fragments.get(selectedId));
		transaction.commit();
		activity.findViewById(selectedId).setSelected(true);

		for(int viewId : fragments.keySet()){
			activity.findViewById(viewId).setOnClickListener(this);
		}
	}

	public void showTab(int id){
		// Commits one transaction for each map entry.
		for(Map.Entry<Integer, Fragment> entry : fragments.entrySet()){
			int tabId = entry.getKey();
			Fragment tabFragment = entry.getValue();

			FragmentTransaction transaction = beginTransaction();
			if (id == tabId){
				transaction.show(tabFragment).commit();
			}else{
				transaction.hide(tabFragment).commit();
			}
		}
		selectedId = id;
	}

	private FragmentTransaction beginTransaction() {
		return activity.getSupportFragmentManager().beginTransaction();
	}

	public int getSelectedId(){
		return this.selectedId;
	}

	public Fragment getSelectedFragment(){
		return fragments.get(selectedId);
	}

	public TabChangeListener getListener() {
		return listener;
	}

	public void setListener(TabChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Fragment targetFragment = fragments.get(id);
		FragmentTransaction transaction = beginTransaction();

		getSelectedFragment().onPause();

		if(targetFragment.isAdded()){
			targetFragment.onResume();
		}else{
			transaction.add(containerId, targetFragment);
            transaction.commit();
		}
		showTab(id);
		if(listener != null){
			listener.onTabSelected(id);
		}
	}

	public void selectTab(int id) {
		Fragment targetFragment = fragments.get(id);
		FragmentTransaction transaction = beginTransaction();

		getSelectedFragment().onPause();

		if(targetFragment.isAdded()){
			targetFragment.onResume();
		}else{
			transaction.add(containerId, targetFragment).commit();
		}
		showTab(id);
		if(listener != null){
			listener.onTabSelected(id);
		}
		
	}
}
