/*
 * Shows the confirmed orders as a paged pull-to-refresh list. onCreateView and onInit load page
 * one, and loadNextPage loads the pages after it. loadOrders posts the query, and
 * OrderConfirmedCallback returns the outcome. The fields pageNo, totalPages and isRefresh carry
 * the paging state between these calls. setTotalCount works out the page count and switches
 * pull-up on or off. onLoadFailed ends the pull and undoes an advanced page.
 */
package com.ralveno.sender.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralveno.sender.AppConfig;
import com.ralveno.sender.AppContext;
import com.ralveno.sender.R;
import com.ralveno.sender.base.BaseFragment;
import com.ralveno.sender.bean.LoginRlt;
import com.ralveno.sender.bean.OrderDoneListRlt;
import com.ralveno.sender.bean.OrderDoneListRlt.OrderDone.OrderItem;
import com.ralveno.sender.order.SignedAdapter;
import com.ralveno.sender.util.ToastUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import org.alemon.lib.HttpUtils;
import org.alemon.lib.http.RequestParams;
import org.alemon.lib.http.client.HttpRequest;

public class OrderSignConfirmedFragment extends BaseFragment {

	PullToRefreshListView listView;
	SignedAdapter orderListAdapter;
	/**
	 * 1-based page sent as pageNo. loadNextPage raises it, onInit resets it to 1, and onLoadFailed
	 * lowers it again after a failed next-page load.
	 */
	private int pageNo = 1;
	/**
	 * Stays 0 until setTotalCount runs. A pull-up before that raises pageNo from 1 to 2, finds 2 >
	 * 0, and is refused and rolled back to 1.
	 */
	private int totalPages;
	/**
	 * True for a reload from page one and false for a next-page load. onLoadFailed only undoes
	 * pageNo++ when this is false.
	 */
	boolean isRefresh = true;
	private int pageSize = 20;
	ArrayList<OrderItem> orderList = new ArrayList<OrderItem>();
	private LoginRlt.Person person;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.signconfirm, container, false);

		// Every load is guarded by person != null, so with no stored user this fragment sends no
		// request, not even on pulls.
		person = AppContext.getInstance().readUserInfo();
		orderListAdapter = new SignedAdapter(getActivity(), orderList);
		listView = initListView(rootView);
		listView.setAdapter(orderListAdapter);

		if (person != null) {
			loadOrders(person.pid);
		}

		return rootView;
	}

	private PullToRefreshListView initListView(View rootView) {
		PullToRefreshListView listView = (PullToRefreshListView) rootView
				.findViewById(R.id.orderlist);
		ListView actualListView = listView.getRefreshableView();
		actualListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		actualListView.setFastScrollEnabled(false);
		actualListView.setVerticalScrollBarEnabled(false);

		// Starts with both pull directions enabled. setTotalCount narrows the mode to
		// PULL_FROM_START once the last page is known.
		listView.setMode(Mode.BOTH);
		ILoadingLayout loadingLayout = listView.getLoadingLayoutProxy();
		loadingLayout
				.setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
		loadingLayout
				.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
		loadingLayout
				.setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
		listView.setOnRefreshListener(new OrderConfirmedRefreshListener(this));
		return listView;
	}

	/**
	 * pageNo is advanced before the bound check, and goes back when it passes the last page.
	 */
	final void loadNextPage() {
		isRefresh = false;
		pageNo++;

		if (pageNo > totalPages) {
			ToastUtils.showToast((Context) getActivity(), "没有更多数据了！");
			onLoadFailed();
			return;
		}

		if (person != null) {
			loadOrders(person.pid);
		}
	}
	
	@Override
	public void onInit() {
		isRefresh = true;
		// isRefresh is set to true together with the reset, so a failed reload leaves pageNo at 1
		// instead of dropping it to 0.
		pageNo = 1;
		
		if (person != null) {
			loadOrders(person.pid);
		}
	}

	public void loadOrders(String userId) {

		// With no network, nothing is sent, but onLoadFailed still runs so the pull indicator
		// stops and a next-page step is undone.
		if (!AppContext.getInstance().isNetworkAvailable()) {
			ToastUtils.showToast((Context) this.getActivity(), this.getActivity()
					.getResources().getString(R.string.network_not_connected));
			onLoadFailed();
		} else {

			// pageNo and pageSize are read at call time, so a caller must set the paging fields
			// before calling this.
			HashMap<String, String> queryMap = new HashMap<String, String>();
			queryMap.put("t", "2014-12-11 05:24:00");
			queryMap.put("v", "1.0");
			queryMap.put("method", "queryDeliverOrder");
			queryMap.put("userId", userId);
			queryMap.put("pageNo", String.valueOf(pageNo));
			queryMap.put("pageSize", String.valueOf(pageSize));
			queryMap.put("orderStatus", "9");

			System.out.println("get done order request is "
					+ AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, queryMap));

			HttpUtils http = new HttpUtils();
			AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, queryMap);

			RequestParams params = new RequestParams();

			// Each entry of queryMap is copied into params as a query-string parameter of the
			// POST.
			Set<Entry<String, String>> entrySet = queryMap.entrySet();
			Iterator<Entry<String, String>> it = entrySet.iterator();

			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				params.addQueryStringParameter(entry.getKey().toString(),
						entry.getValue().toString());
			}

			// OrderConfirmedCallback handles the outcome of this request.
			http.send(HttpRequest.HttpMethod.POST, AppConfig.ENTRANCE_API_BACKUP_URL, params,
					new OrderConfirmedCallback(this));

		}
	}

	/**
	 * 设置总条目，并根据总页数设定刷新方式
	 */
	public void setTotalCount(int totalCount) {
		listView.onRefreshComplete();

		// For example, with pageSize 20, a totalCount of 45 gives 45/20 = 2 with remainder 5, so 3
		// pages. A totalCount of 40 gives exactly 2. A totalCount from 0 to 19 gives 1 page and
		// turns off pull-up.
		if (totalCount < pageSize) {
			totalPages = 1;
			listView.setMode(Mode.PULL_FROM_START);

		} else {
			int countPages = totalCount / pageSize;
			if (totalCount % pageSize > 0) {
				totalPages = countPages + 1;
			} else {
				totalPages = countPages;
			}
			// For example, with 3 pages, pull-up stays on for pages 1 and 2. On page 3 only the
			// pull-down gesture remains.
			if (pageNo == totalPages) {
				/**
				 * 刷新模式只有上边可以刷新（下边在底部，可关闭）
				 */
				listView.setMode(Mode.PULL_FROM_START);
			} else {
				/**
				 * 刷新模式两边都可以刷新
				 */
				listView.setMode(Mode.BOTH);
			}

		}
	}

	/**
	 * Ends the pull after a request that brought no page. A next page is stepped back, so the next
	 * pull asks for it again.
	 */
	void onLoadFailed() {
		listView.onRefreshComplete();
		if (!isRefresh) {
			pageNo--;
		}
	}

	public void onOrdersLoaded(final OrderDoneListRlt rlt) {
		// SignConfirmedShowRunnable applies the loaded result on the UI thread.
		getActivity().runOnUiThread(new SignConfirmedShowRunnable(this, rlt));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same label is passed to onPageStart here and to onPageEnd in onPause. Together they
		// bracket the time this screen is visible.
		MobclickAgent.onPageStart("已确认，已妥投"); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("已确认，已妥投");
	}

}
