/*
 * Shows one paged list of orders fetched with a fixed orderStatus filter: a pull down reloads from
 * page 1 and a pull up appends the next page. Every fetch goes through loadOrders, whose
 * ConfirmedRequestCallback reports back through onDataLoaded or onLoadFailed. The refreshing flag
 * links the two halves: onInit sets it so that a reply replaces items, and loadNextPage clears it
 * so that a reply is appended and a failure steps pageNo back. updatePageInfo turns the reply's
 * total into totalPages and turns off pull-up on the last page.
 */
package com.ralveno.sender.fragment;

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
import com.ralveno.sender.order.RejectionSummaryAdapter;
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

public class OrderRejectionConfirmedFragment extends BaseFragment {
	/**
	 * Package-private because ConfirmedRequestCallback ends the pull on it directly.
	 */
	PullToRefreshListView listView;
	private View rootView;
	private int pageNo = 1;
	private int pageSize = 20;
	private int totalPages;
	private LoginRlt.Person person;
	private RejectionSummaryAdapter adapter;

	/**
	 * True for a first-page load and false for a next-page load. It decides whether onDataLoaded
	 * clears items and whether onLoadFailed decrements pageNo.
	 */
	private boolean refreshing = true;
	/**
	 * The adapter is built on this same list, so the list is changed in place and the adapter is
	 * notified; the shown code never reassigns it.
	 */
	private ArrayList<OrderDoneListRlt.OrderDone.OrderItem> items = new ArrayList<OrderDoneListRlt.OrderDone.OrderItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.rejectconfirm, container,
					false);
			person = AppContext.getInstance().readUserInfo();
			adapter = new RejectionSummaryAdapter(getActivity(), items);
			listView = initListView(rootView);
			listView.setAdapter(adapter);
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

		// The pull mode is not set here, so pull-up stays as the view starts out until the first
		// updatePageInfo call.
		com.handmark.pulltorefresh.library.ILoadingLayout loadingLayout = listView.getLoadingLayoutProxy();
		loadingLayout.setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
		loadingLayout
				.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
		loadingLayout
				.setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_label));

		// The listener routes a pull down to onInit and a pull up to loadNextPage.
		listView.setOnRefreshListener(new ConfirmedRefreshListener(this));

		return listView;
	}

	/**
	 * pageNo is incremented before the bound check. Example: with totalPages 3 and pageNo 3, it
	 * becomes 4, the toast shows, no request is sent and pageNo goes back to 3. Before the first
	 * response totalPages is 0, so every next-page pull is rejected.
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
		// Without a network the toast shows and onLoadFailed runs, so an interrupted next-page
		// pull gives back its page number.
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
		// OrderRejectionUnconfirmedFragment.
		params.put("orderStatus", "11");
		System.out.println("get done order request is " + AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, params));
		HttpUtils httpUtils = new HttpUtils();
		AppConfig.buildSignedUrl(
				AppConfig.ENTRANCE_API_BACKUP_URL, params);
		RequestParams requestParams = new RequestParams();
		Set<Map.Entry<String, String>> set = params.entrySet();
		for (Map.Entry<String, String> entry : set) {
			requestParams.addQueryStringParameter(entry.getKey().toString(),
					entry.getValue().toString());
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, AppConfig.ENTRANCE_API_BACKUP_URL,
				requestParams, new ConfirmedRequestCallback(this));

	}

	public void updatePageInfo(int totalCount) {
		listView.onRefreshComplete();
		// With pageSize 20, a total of 12 gives 1 page and a total of 40 gives 2. A total of 45
		// gives 2 plus 1 for the remainder, so 3. A total of 0 also counts as one page. Pull-up
		// stays enabled (BOTH) only while pageNo is not the last page.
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
		// totalPages is updated before the items change. A refresh clears items only after its
		// reply has arrived, so the old rows stay visible while it loads.
		updatePageInfo(rlt.data.total);
		if (refreshing) {
			items.clear();
		}
		items.addAll(rlt.data.list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This label must match the one passed to onPageEnd in onPause() so the two analytics calls pair
		// up.
		MobclickAgent.onPageStart("已确认，已拒收");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("已确认，已拒收");
	}
}
