/*
 * Shows one order's details, loaded for the "orderId" intent extra, and lets the user confirm
 * delivery or rejection. onCreate binds the views, attaches a ProductAdapter to the shared
 * products list and calls loadOrderDetail. OrderDetailCallback is given this activity, and
 * bindOrderDetail fills the views from an OrderDetailRlt. The sign and rejection buttons open an
 * AlertPanelDialog whose listeners receive this activity and the dialog. confirmDelivery and
 * rejectDelivery each post a changeDeliverOrderStatus request, with orderStatus "7" or "8", to
 * ENTRANCE_API_BACKUP_URL.
 */
package com.ralveno.sender.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.sender.AppConfig;
import com.ralveno.sender.AppContext;
import com.ralveno.sender.R;
import com.ralveno.sender.bean.OrderDetailRlt;
import com.ralveno.sender.order.ProductAdapter;
import com.ralveno.sender.util.AppActivityManager;
import com.ralveno.sender.util.ToastUtils;
import com.ralveno.sender.util.UIHelper;
import com.ralveno.sender.view.AlertPanelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.alemon.lib.HttpUtils;
import org.alemon.lib.http.RequestParams;
import org.alemon.lib.http.client.HttpRequest;

public class OrderDetailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView orderIdView, shopNameView, createTimeView, totalPriceView, deliveryCostView
                                                                                   ,totalPayView,discountView
                            ,invoiceView, consigneeView, telView, addressView, remarkView;

    View stateView;
    private Button signButton, rejectButton;
    private ImageView backButton;
    String orderId;
    private ListView productListView;
    private AppContext appContext;
    private ProductAdapter productAdapter;
    /**
     * The same list object backs productAdapter; bindOrderDetail edits it in place and then calls
     * notifyDataSetChanged.
     */
    private List<OrderDetailRlt.ConsignerInfo.ProductItem> products = new ArrayList<OrderDetailRlt.ConsignerInfo.ProductItem>();
    /**
     * Holds this activity and is used as the dialogs' context.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        appContext = AppContext.getInstance();
        AppActivityManager.getInstance().addActivity(this);
        context = this;
        orderId = this.getIntent().getStringExtra("orderId");

        // The adapter is built over the still-empty list, so the list shows nothing until
        // bindOrderDetail fills it.
        productAdapter = new ProductAdapter(this, products);

        // productList and productListView both resolve to R.id.productList and so refer to the
        // same ListView. The adapter is set through one, and measuring and sizing go through the
        // other.
        productList = (ListView) findViewById(R.id.productList);

        orderIdView = (TextView) findViewById(R.id.order_id);

        shopNameView = (TextView) findViewById(R.id.shop_name);
        createTimeView = (TextView) findViewById(R.id.orderCreateTime);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        deliveryCostView = (TextView) findViewById(R.id.deliveryCost);
        totalPayView  =  (TextView) findViewById(R.id.total_pay);
        discountView = (TextView) findViewById(R.id.youHuiJinE);
        invoiceView = (TextView) findViewById(R.id.invoice);
        consigneeView = (TextView) findViewById(R.id.order_consignee);
        telView = (TextView) findViewById(R.id.contact_tel);
        addressView = (TextView) findViewById(R.id.contact_address);
        remarkView = (TextView) findViewById(R.id.order_remark);
        stateView = (View) findViewById(R.id.order_state);
        ((TextView) findViewById(R.id.order_id)).setText(String.format(getString(R.string.orderid, orderId + "")));
        signButton = (Button) findViewById(R.id.sign);
        rejectButton = (Button) findViewById(R.id.rejection);
        signButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        productListView = (ListView) findViewById(R.id.productList);

        productListView.setAdapter(productAdapter);

        loadOrderDetail(orderId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.sign:
            // Each listener gets both the activity and this dialog instance. The panel is chosen
            // before the buttons are set, and show is the last step.
            AlertPanelDialog paymentDialog = new AlertPanelDialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
            paymentDialog.setMessage("确认已完成妥投 ？");
            paymentDialog.showPaymentPanel();
            paymentDialog.setPositiveButton("确定", new DeliveryDialogOkListener(this, paymentDialog));
            paymentDialog.setNegativeButton("取消", new DeliveryDialogCancelListener(this, paymentDialog));
            paymentDialog.show();
            break;
        case R.id.rejection:
            AlertPanelDialog rejectDialog = new AlertPanelDialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
            rejectDialog.setMessage("确认已拒收？");
            rejectDialog.showRejectionPanel();
            rejectDialog.setPositiveButton("确定", new RejectDialogOkListener(this, rejectDialog)); 
            rejectDialog.setNegativeButton("取消", new RejectDialogCancelListener(this, rejectDialog));
            rejectDialog.show();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private ListView productList;

    /**
     * Sends nothing and only shows a toast when there is no network. Otherwise the entries go out
     * as query-string parameters on a POST, unlike the body fields used at login, and the result
     * comes back through OrderDetailCallback.
     */
    public void loadOrderDetail(final String orderId) {

        if (!AppContext.getInstance().isNetworkAvailable()) {
            ToastUtils.showToast((Context) this, this.getResources().getString(R.string.network_not_connected));
        } else {

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("t", "2014-12-11 05:24:00");
            map.put("v", "1.0");
            map.put("method", "ddsy.order.query.orderdetail");
            map.put("param", orderId);

            HttpUtils http = new HttpUtils();
            AppConfig.buildSignedUrl(AppConfig.ORDER_API_URL, map);
            RequestParams params = new RequestParams();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addQueryStringParameter(entry.getKey().toString(), entry.getValue().toString());
            }
            // buildSignedUrl is called here only to print the signed URL to standard output; the
            // request itself uses the bare ORDER_API_URL.
            System.out.println("get detail order request is " + AppConfig.buildSignedUrl(AppConfig.ORDER_API_URL, map));
            http.send(HttpRequest.HttpMethod.POST, AppConfig.ORDER_API_URL, params, new OrderDetailCallback(this));

        }

    }

    // Left-aligns the text view once its content wraps to more than one line
    private class LineCountTask extends AsyncTask {

        private TextView targetView;

        public LineCountTask(TextView targetView) {
            this.targetView = targetView;
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // The cast works because every execute call in this class passes new Integer[0]. A
            // plain Object[] would throw ClassCastException here.
            return this.computeResult((Integer[]) params);

        }

        /**
         * Ignores its arguments and always returns 1. The value is only cast back in onPostExecute
         * and then passed along.
         */
        protected Integer computeResult(Integer... params) {
            return 1;

        }

        /**
         * Runs on the UI thread after the background step. getLineCount returns 0 while the view
         * has no layout, and in that case the gravity is left as it is.
         */
        protected void applyGravity(Integer result) {

            super.onPostExecute(result);
            if (targetView.getLineCount() > 1) {
                targetView.setGravity(Gravity.LEFT);

                targetView.invalidate();
            }

        }

        @Override
        protected void onPostExecute(Object result) {
            applyGravity((Integer) result);

        }

    }

    void bindOrderDetail(OrderDetailRlt rlt) {
        // With null data nothing is bound, and every view keeps what onCreate set.
        if (rlt.data != null) {
            orderIdView.setText(orderId);
            shopNameView.setText(rlt.data.shopName);
            createTimeView.setText(rlt.data.orderCreateTime);
            // Amounts are shown as the raw field with a yuan sign in front; a totalPrice of 12.5
            // shows as "￥12.5".
            totalPriceView.setText("￥" + rlt.data.totalPrice);
            totalPayView.setText("￥" + rlt.data.totalPay);
            deliveryCostView.setText("￥" + rlt.data.deliveryCost);

            // The invoice row is only ever made visible here, never hidden again.
            if (!TextUtils.isEmpty(rlt.data.invoice)) {
                findViewById(R.id.invoice_layout).setVisibility(View.VISIBLE);
                invoiceView.setText(rlt.data.invoice);
            }
            consigneeView.setText(rlt.data.deliveryName);
            telView.setText(rlt.data.deliveryTel);
            // The phone click handler is attached only for a non-empty number; PhoneClickListener
            // receives the whole result.
            if (!TextUtils.isEmpty(rlt.data.deliveryTel)) {
                telView.setOnClickListener(new PhoneClickListener(this, rlt));
            }
            addressView.setText(rlt.data.address);

            remarkView.setText(rlt.data.remark);
            // A null productList leaves the previous products and list height untouched.
            if (rlt.data.productList != null) {
                products.clear();
                products.addAll(rlt.data.productList);
                List<OrderDetailRlt.ConsignerInfo.ProductItem> tempList = new ArrayList<OrderDetailRlt.ConsignerInfo.ProductItem>();
                // A negative price marks a discount row: its value goes to discountView and the
                // row is dropped from the list. For prices "10.0" and "-2.0", discountView shows
                // "￥-2.0" and one product remains. With several negative rows, the last one wins.
                // A price Double.valueOf cannot parse is caught, and that item stays in the list.
                for (OrderDetailRlt.ConsignerInfo.ProductItem product : products) {
                    try {
                        double priceTemp = Double.valueOf( product.productPrice);
                        Log.i("mafg","priceTemp===="+priceTemp);
                        if(priceTemp<0){
                            
                            discountView.setText("￥" + String.valueOf(priceTemp));
                            tempList.add(product);
                 
                        }
                    } catch (Exception e) {
                         e.printStackTrace();
                    }

                }
                // Rows are removed only after the loop, because removing from products while
                // iterating it would throw ConcurrentModificationException.
                products.removeAll(tempList);

                productAdapter.notifyDataSetChanged();
                this.productList.measure(0, 0);

                // Each task gets an empty Integer array, which the cast in doInBackground needs.
                new LineCountTask(addressView).execute(new Integer[0]);
                new LineCountTask(remarkView).execute(new Integer[0]);
                // Uses the adapter's count after the discount rows have been removed.
                UIHelper.setListViewHeight(this.productList, productAdapter, productAdapter.getCount());
            }
        }
    }
    
    /**
     * The password dialog's companion call for a successful delivery. It posts orderStatus "7"
     * with isPose as a string and the current pid as userId, and the result arrives through
     * DeliveryConfirmCallback. Every map value is turned into text with toString, so getPid and
     * orderId must not be null.
     */
    public  void  confirmDelivery(  String  orderId, final  int   isPose ){
            if (!AppContext.getInstance().isNetworkAvailable()) {
                ToastUtils.showToast((Context) this,  this.getResources().getString(R.string.network_not_connected));
            } else {

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("t", "2014-12-11 05:24:00");
                map.put("v", "1.0");
                map.put("method", "changeDeliverOrderStatus");
                map.put("userId", appContext.getPid());
                map.put("orderId", orderId);
                map.put("orderStatus", "7");
                map.put("isPose", String.valueOf(isPose));
                // buildSignedUrl runs three times in this method, twice only for printing; the
                // request goes to the bare ENTRANCE_API_BACKUP_URL.
                System.out.println( "妥投 rlt "  + AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, map));
                HttpUtils http = new HttpUtils();
                AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, map);
                RequestParams params = new RequestParams();
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    params.addQueryStringParameter(entry.getKey().toString(), entry.getValue().toString());
                }
                System.out.println("get confirm order request is " + AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, map));
                http.send(HttpRequest.HttpMethod.POST, AppConfig.ENTRANCE_API_BACKUP_URL, params, new DeliveryConfirmCallback(this));

            }
        
    }

    /**
     * Posts the same operation as confirmDelivery but with orderStatus "8" and reasonId in place
     * of isPose, handled by OrderRejectCallback. The same non-null rule applies to every value.
     */
    public void rejectDelivery(String orderId, final int reasonId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            ToastUtils.showToast((Context) this, this.getResources().getString(R.string.network_not_connected));
        } else {

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("t", "2014-12-11 05:24:00");
            map.put("v", "1.0");
            map.put("method", "changeDeliverOrderStatus");
            map.put("userId", appContext.getPid());
            map.put("orderId", orderId);
            map.put("reasonId", String.valueOf(reasonId));
            map.put("orderStatus", "8");

            HttpUtils http = new HttpUtils();
            AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, map);
            RequestParams params = new RequestParams();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.addQueryStringParameter(entry.getKey().toString(), entry.getValue().toString());
            }
            System.out.println("get sayno order request is " + AppConfig.buildSignedUrl(AppConfig.ENTRANCE_API_BACKUP_URL, map));
            http.send(HttpRequest.HttpMethod.POST, AppConfig.ENTRANCE_API_BACKUP_URL, params, new OrderRejectCallback(this));

        }
    }

}
