/*
 * Lists the courier's orders in delivery, page by page, in a pull-to-refresh list, and posts
 * status changes for single orders. A load runs from loadOrders to OrderListCallback, and results
 * come back into onOrdersLoaded, which sets the page count through updatePaging and then either
 * replaces or extends the shared orders list shown by OrderingAdapter. The fields pageNo,
 * totalPages and refreshing carry the paging state between calls. onInit restarts at page 1 in
 * replace mode, loadNextPage steps forward in append mode, and onLoadFailed undoes a step that
 * brought nothing. The adapter holds this fragment as its OrderCallback, which is how its row
 * actions reach confirmOrder and saynoOrder.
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
import com.ralveno.sender.bean.OrderCallback;
import com.ralveno.sender.bean.OrderingListRlt;
import com.ralveno.sender.order.OrderingAdapter;
import com.ralveno.sender.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.alemon.lib.HttpUtils;
import org.alemon.lib.http.RequestParams;
import org.alemon.lib.http.client.HttpRequest;

/**
 * 派送中
 */
public class OrderingFragment extends BaseFragment implements OrderCallback {
  
  private View  rootView;

  /**
   * Its mode is switched by updatePaging, which removes pull-up only when the total is below one
   * page size.
   */
  PullToRefreshListView pullList;
  OrderingAdapter       orderAdapter;
  private ListView      listView;
  private LoginRlt.Person person;
  /**
   * Set by updatePaging from the server total; loadNextPage refuses to request a page beyond it.
   */
  private int           totalPages;
  
  /**
   * OrderingAdapter is given this same list instance, so it must be changed in place and never
   * reassigned, or the adapter would stop seeing updates.
   */
  ArrayList<OrderingListRlt.Ordering.OrderingItem> orders = new ArrayList<OrderingListRlt.Ordering.OrderingItem>();
  
  /**
   * 1-based number of the page to request. While a next-page request is in flight, it already
   * holds the advanced value.
   */
  private int pageNo            = 1;
  private int pageSize          = 20;
  /**
   * True for a fresh load from page 1, where results replace the list. False for a next-page load,
   * where results are appended and a failure steps pageNo back.
   */
  private boolean  refreshing       = true;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.ordering_fragment, container, false);
    
    person = AppContext.getInstance().readUserInfo();
    
    // The adapter receives this fragment as its OrderCallback, so its order actions land in
    // confirmOrder and saynoOrder.
    orderAdapter = new OrderingAdapter(getActivity(), orders, this);
    
    pullList = initListView(rootView);
    pullList.setAdapter(orderAdapter);
    // Without a stored user no request is made and the list stays empty.
    if(person != null){
      loadOrders(person.pid);
    }
    
    return rootView;
  }
  
  private PullToRefreshListView initListView(View view) {
    
    final PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) view
        .findViewById(R.id.orderinglist);
    
    listView = pullToRefreshListView.getRefreshableView();

    // A transparent selector hides the list's own press highlight.
    listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    listView.setFastScrollEnabled(false);
    listView.setVerticalScrollBarEnabled(false);
    
    // Both pulls are allowed until the first result arrives; updatePaging may then narrow this.
    pullToRefreshListView.setMode(Mode.BOTH);
    // 设置下拉刷新加载更多的标签文本
    ILoadingLayout loadingLayoutProxy = pullToRefreshListView.getLoadingLayoutProxy();
    loadingLayoutProxy.setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
    loadingLayoutProxy.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
    loadingLayoutProxy.setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_label));

    pullToRefreshListView.setOnRefreshListener(new PullRefreshListener(this));
    
    return pullToRefreshListView;
    
  }
  
  final void loadNextPage(){
    // Append mode, so onOrdersLoaded keeps the existing rows and onLoadFailed can roll the page
    // back.
    refreshing = false;
    pageNo = pageNo + 1;
    // 最后一页
    if(pageNo > totalPages){
      ToastUtils.showToast(getActivity(), "没有更多数据了！");
      onLoadFailed();
    }else {
      if(person != null){
        loadOrders(person.pid);
      }
    }
    
  }
  
  public void loadOrders(String courierId) {
    // With no network the pull is closed through onLoadFailed, which also undoes a page step made
    // by loadNextPage.
    if (!AppContext.getInstance().isNetworkAvailable()) {
      ToastUtils
      .showToast((Context) getActivity(), getActivity().getResources().getString(R.string.network_not_connected));
      onLoadFailed();
    } else {
      
      Map<String, String> params = new HashMap<String, String>();

      params.put("t", "2014-12-11 05:24:00");
      params.put("v", "1.0");
      params.put("method", "queryDeliverOrder");
      // The list is requested by the person's pid, while the status changes in this class send
      // person.userId.
      params.put("userId", courierId); 
      // pageNo has already been advanced by loadNextPage or reset by onInit before this call.
      params.put("pageNo", String.valueOf(this.pageNo));
      params.put("pageSize", String.valueOf(this.pageSize));
      params.put("orderStatus", "6");
      
      System.out.println("get sending order request is "
          + AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, params));
      
      HttpUtils httpUtils = new HttpUtils();
      AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, params);
      
      RequestParams requestParams = new RequestParams();
      Set<Map.Entry<String, String>> keys = params.entrySet();
      
      for (Map.Entry<String, String> entry:keys) {
        // Every parameter is sent in the query string, although the request method is POST.
        requestParams.addQueryStringParameter(entry.getKey().toString(), entry.getValue().toString());  
      }
      
      // The reply arrives asynchronously in OrderListCallback, which checks the activity again
      // before touching the UI.
      httpUtils.send(HttpRequest.HttpMethod.POST, AppConfig.ENTRANCE_API_BACKUP_URL, requestParams, new OrderListCallback(this));
      
    }
  }
  
  public void updatePaging(int total){
    
    // Example with pageSize 20: total 15 gives one page and pull-down only. A total of 0 also
    // lands here and counts as one page.
    if(total < pageSize){
      // 只有一页
      totalPages = 1;
      pullList.setMode(Mode.PULL_FROM_START);
    }else {
      // Example: total 45 gives 2 full pages with 5 left over, so 3 pages; total 40 gives exactly
      // 2. Exactly 20 gives 1 page but keeps both pulls.
      int pages = total / pageSize;
      if((total % pageSize) > 0){
        totalPages = pages + 1;
      }else {
        totalPages = pages;
      }
      // Pull-up is turned back on, since an earlier short result may have switched it off.
      pullList.setMode(Mode.BOTH);
    }
    // Ends the running pull animation, whichever end started it.
    pullList.onRefreshComplete();
  }
  
  /**
   * Ends the pull after a request that brought no page. A next page is stepped back, so the next
   * pull asks for it again.
   */
  void onLoadFailed(){
    pullList.onRefreshComplete();
    if(!refreshing){
      pageNo--;
    }
  }
  
  public void onOrdersLoaded(OrderingListRlt result){
    
    // Paging is taken from result.data.total before the rows are used, so result and result.data
    // must be non-null here.
    updatePaging(result.data.total);
    
    // A fresh load replaces the rows, and a next-page load appends them.
    if(refreshing){
      orders.clear();      
    }
    orders.addAll(result.data.list);
    
    orderAdapter.notifyDataSetChanged();
    // Row taps are handled only once data has arrived.
    listView.setOnItemClickListener(new ItemClickListener(this));

  }
  
  @Override
  public void acceptOrder(String orderId) {
    
  }
  
  @Override
  public void confirmOrder(String orderId  , int isPose) {

    // Unlike loadOrders, there is no list pull to close here, so only the toast is shown.
    if (!AppContext.getInstance().isNetworkAvailable()) {
      ToastUtils.showToast((Context) getActivity(), getActivity().getResources().getString(R.string.network_not_connected));
    } else {
      
      Map<String, String> params = new HashMap<String, String>();

      params.put("t", "2014-12-11 05:24:00");
      params.put("v", "1.0");
      params.put("method", "changeDeliverOrderStatus");
      // Uses userId, not pid as loadOrders does; person must be non-null at this point.
      params.put("userId", String.valueOf(person.userId)); 
      params.put("orderId", orderId);
      params.put("orderStatus", "7");
      // isPose is forwarded unchanged as text.
      params.put("isPose", String.valueOf(isPose));
      System.out.println("妥投 rlt " +
          AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, params));
      
      HttpUtils httpUtils = new HttpUtils();
      AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, params);
      
      RequestParams requestParams = new RequestParams();
      Set<Map.Entry<String, String>> keys = params.entrySet();
      
      for (Map.Entry<String, String> entry:keys) {
        requestParams.addQueryStringParameter(entry.getKey().toString(), entry.getValue().toString());  
      }
      
      System.out.println("get confirm order request is "
          + AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, params));
      
      // ConfirmOrderCallback keeps orderId for its result handler.
      httpUtils.send(HttpRequest.HttpMethod.POST, AppConfig.ENTRANCE_API_BACKUP_URL,
          requestParams, new ConfirmOrderCallback(this, orderId));
    }    
    
  }
  
  @Override
  public void saynoOrder(String orderId, int reasonId) {
    if (!AppContext.getInstance().isNetworkAvailable()) {
      ToastUtils.showToast((Context) getActivity(), getActivity().getResources().getString(R.string.network_not_connected));
    } else {      
      Map<String, String> params = new HashMap<String, String>();

      params.put("t", "2014-12-11 05:24:00");
      params.put("v", "1.0");
      params.put("method", "changeDeliverOrderStatus");
      // As in confirmOrder, person must be non-null here.
      params.put("userId", String.valueOf(person.userId)); 
      params.put("orderId", orderId);
      // reasonId is forwarded as text, and orderStatus is set to a different value than in
      // confirmOrder.
      params.put("reasonId", String.valueOf(reasonId));
      params.put("orderStatus", "8");
      
      HttpUtils httpUtils = new HttpUtils();
      AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, params);
      
      RequestParams requestParams = new RequestParams();
      Set<Map.Entry<String, String>> keys = params.entrySet();
      
      for (Map.Entry<String, String> entry:keys) {
        requestParams.addQueryStringParameter(entry.getKey().toString(), entry.getValue().toString());  
      }
      
      System.out.println("get sayno order request is "
          + AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, params));
      
      // SayNoOrderCallback is given orderId along with this fragment.
      httpUtils.send(HttpRequest.HttpMethod.POST, AppConfig.ENTRANCE_API_BACKUP_URL,
          requestParams, new SayNoOrderCallback(this, orderId));
      
    }
  }
  
  @Override
  public void detailOrder(String orderId) {
    
  }

  @Override
  public void onInit() {
    // Both fields are reset first, so the reply replaces the list and a failure does not step the
    // page back below 1.
    refreshing = true;
    this.pageNo = 1;
    if(person != null){
      loadOrders(person.pid);
    }
  }
  
  /**
   * Set on pause and cleared on stop or destroy. As a result onResume reloads only after a pause
   * that did not reach onStop, and the first resume never reloads.
   */
  private boolean reloadOnShow = false;

  @Override
  public void onResume() {
    super.onResume();
    // Paired with onPageEnd in onPause, so analytics time for this page covers only the resumed
    // period.
    MobclickAgent.onPageStart("配送中");
    if (reloadOnShow) {
      onInit();
    } 
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("配送中");

    reloadOnShow = true;
  }

  @Override
  public void onStop() {
    super.onStop();
    reloadOnShow = false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    reloadOnShow = false;
  }


}
