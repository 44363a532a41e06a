/*
 * Shows a paged list of orders under a different fixed orderStatus, with a header that shows the
 * reply's total count. A pull down calls onInit to reload page 1 and replace the items; a pull up
 * calls loadNextPage to append the next page. Each request is built in loadOrders and answered
 * through UnconfirmedRequestCallback, which calls onDataLoaded or onLoadFailed on the UI thread.
 * The refreshing flag set by those two entry points decides whether a reply replaces or extends
 * items and whether a failure rolls pageNo back.
 */
package com.ralveno.sender.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.sender.AppConfig;
import com.ralveno.sender.AppContext;
import com.ralveno.sender.R;
import com.ralveno.sender.base.BaseFragment;
import com.ralveno.sender.bean.LoginRlt;
import com.ralveno.sender.bean.OrderDoneListRlt;
import com.ralveno.sender.order.RejectionAdapter;
import com.ralveno.sender.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.alemon.lib.HttpUtils;
import org.alemon.lib.http.RequestParams;
import org.alemon.lib.http.client.HttpRequest;

public class OrderRejectionUnconfirmedFragment extends BaseFragment {
	/**
	 * Package-private so that UnconfirmedRequestCallback can end the pull animation on it.
	 */
	PullToRefreshListView listView;
	private View rootView;
	private int pageNo = 1;
	private int pageSize = 20;
	private int totalPages;
	private LoginRlt.Person person;
	private RejectionAdapter adapter;

	/**
	 * Starts true, so the load started by onCreateView replaces items the way a pull down would.
	 */
	private boolean refreshing = true;
	private ArrayList<OrderDoneListRlt.OrderDone.OrderItem> items = new ArrayList<OrderDoneListRlt.OrderDone.OrderItem>();
	private TextView headerView;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.rejectunconfirm,
					container, false);
			person = AppContext.getInstance().readUserInfo();
			adapter = new RejectionAdapter(getActivity(), items);
			listView = initListView(rootView);
			listView.setAdapter(adapter);
			headerView = (TextView) rootView
					.findViewById(R.id.listview_header);
			// Shown before any data arrives; its text is set only after a reply succeeds.
			headerView.setVisibility(View.VISIBLE);
			if (person != null) {
				loadOrders(person.pid);
			}
		return rootView;
	}

	private PullToRefreshListView initListView(View rootView) {
		PullToRefreshListView listView = (PullToRefreshListView) rootView
				.findViewById(R.id.orderlist);
		ListView realListView = listView.getRefreshableView();
		realListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		realListView.setFastScrollEnabled(false);
		realListView.setVerticalScrollBarEnabled(false);
		// Both pull directions start enabled. updatePageInfo narrows this to pull-down only once
		// the last page is reached or the total fits on one page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		com.handmark.pulltorefresh.library.ILoadingLayout loadingLayout = listView.getLoadingLayoutProxy();

		loadingLayout.setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
		loadingLayout
				.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
		loadingLayout
				.setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_label));

		listView.setOnRefreshListener(new UnconfirmedRefreshListener(this));

		return listView;
	}

	/**
	 * pageNo is incremented before the bound check and goes back when it passes totalPages.
	 * totalPages is 0 before the first response, so an early next-page pull is rejected.
	 */
	final void loadNextPage() {
		refreshing = false;
		pageNo++;
		if (pageNo > totalPages) {
			ToastUtils.showToast(getActivity(), "没有更多数据了！");
			onLoadFailed();
			return;
		}
		if (person != null) {
			loadOrders(person.pid);
		}
	}

	@Override
	public void onInit() {
		refreshing = true;
		pageNo = 1;
		if (person != null) {
			loadOrders(person.pid);
		}
	}

	public void loadOrders(String userId) {
		if (!AppContext.getInstance().isNetworkAvailable()) {
			ToastUtils.showToast(getActivity(), getActivity().getResources()
					.getString(R.string.network_not_connected));
			onLoadFailed();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("t", "2014-12-11 05:24:00");
		params.put("v", "1.0");
		params.put("method", "queryDeliverOrder");
		params.put("userId", userId);
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));
		// orderStatus is the only parameter that differs from the request built by
		// OrderRejectionConfirmedFragment. Apart from userId and the two paging values, every
		// parameter is fixed.
		params.put("orderStatus", "8");
		System.out.println("get done order request is " + AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, params));
		HttpUtils httpUtils = new HttpUtils();
		AppConfig.buildSignedUrl(
				AppConfig.ENTRANCE_API_BACKUP_URL, params);
		RequestParams requestParams = new RequestParams();
		Set<Map.Entry<String, String>> set = params.entrySet();
		// Every entry goes into the query string of the POST. Because a HashMap is used, the order
		// of the parameters is not fixed.
		for (Map.Entry<String, String> entry : set) {
			requestParams.addQueryStringParameter(entry.getKey().toString(),
					entry.getValue().toString());
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, AppConfig.ENTRANCE_API_BACKUP_URL,
				requestParams, new UnconfirmedRequestCallback(this));

	}

	public void updatePageInfo(int totalCount) {
		listView.onRefreshComplete();
		// With pageSize 20, a total of 45 gives 45 / 20 = 2 plus 1 for the remainder of 5, so 3
		// pages. With pageNo 3 only pull-down stays on; with pageNo 1 or 2 both directions do. A
		// total below 20, including 0, counts as one page.
		if (totalCount < pageSize) {
			totalPages = 1;
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			return;
		} else {
			totalPages = totalCount / pageSize;
			if (totalCount % pageSize > 0) {
				totalPages += 1;
			}
			if (pageNo == totalPages) {
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				listView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	}

	/**
	 * Ends the pull after a request that brought no page. A next page is stepped back, so the next
	 * pull asks for it again.
	 */
	void onLoadFailed() {
		listView.onRefreshComplete();
		if (!refreshing) {
			pageNo--;
		}
	}

	public void onDataLoaded(OrderDoneListRlt rlt) {
		updatePageInfo(rlt.data.total);
		if (refreshing) {
			items.clear();
		}
		items.addAll(rlt.data.list);
		// The adapter is notified and the header is updated only when headerView exists. The
		// header shows the reply's total, not the rows loaded: with a total of 45 and one page of
		// 20 shown, it still reads 45.
		if (headerView != null) {
			adapter.notifyDataSetChanged();
			headerView.setText(String.format(getActivity().getResources().getString(R.string.declined,""+rlt.data.total)));
			headerView.setVisibility(View.VISIBLE);
			// The header container is looked up again on each reply and made visible along with
			// the text.
			rootView.findViewById(R.id.header).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This label must match the one passed to onPageEnd in onPause() so the two analytics calls pair
		// up.
		MobclickAgent.onPageStart("待确认，已拒收");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("待确认，已拒收");
	}
}
