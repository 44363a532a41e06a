/*
 * Hosts the four main tabs shown after login. onCreate restores the login state, reads the stored
 * person and starts LocationSevice. initViews then maps four navigation item ids to fresh fragment
 * instances and hands that map and the content_frame container to a TabSwitcher whose listener is
 * MainActivityCallback. selectNavItem sets the title to the person's name plus a tab label and
 * marks only the chosen navigation view as selected. MobclickAgent sessions are opened in onResume
 * and closed in onPause.
 */
package com.ralveno.sender.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.sender.AppContext;
import com.ralveno.sender.R;
import com.ralveno.sender.bean.LoginRlt;
import com.ralveno.sender.fragment.OrderDoneVPFragment;
import com.ralveno.sender.fragment.OrderingFragment;
import com.ralveno.sender.fragment.SenderInfoFragment;
import com.ralveno.sender.order.TabSwitcher;
import com.ralveno.sender.service.LocationSevice;
import com.ralveno.sender.util.AppActivityManager;
import com.ralveno.sender.util.UmengUpdateHelper;
import com.priririo.CaptureFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MainActivity extends FragmentActivity {

    private TextView titleView;
    private TextView loginStatusView;
    private ImageView phoneButton;
    private TabSwitcher tabSwitcher;

    private Fragment msgFragment;

    private Fragment ordersFragment;

    private Fragment orderingFragment;

    private Fragment orderDoneFragment;

    /**
     * Keys are navigation view ids. selectNavItem calls findViewById on every key, so each key
     * must be a view in activity_main.
     */
    private Map<Integer, Fragment> fragmentMap = new HashMap<Integer, Fragment>();

    private AppContext appContext;

    private LoginRlt.Person person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MobclickAgent.updateOnlineConfig(this);

        AppActivityManager.getInstance().addActivity(this);

        setContentView(R.layout.activity_main);

        appContext = (AppContext) getApplication();
        // Login state is restored before readUserInfo so that person reflects it. With no stored
        // user the titles show no name.
        appContext.restoreLoginState();
        person = appContext.readUserInfo();
        Intent intent = new Intent(this, LocationSevice.class);
        // Runs on every onCreate. If the service is already running, Android delivers the new
        // start to the existing instance instead of creating a second one.
        startService(intent);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.fragment_id);
        loginStatusView = (TextView) findViewById(R.id.haslogin);
        phoneButton = (ImageView) findViewById(R.id.phone);
        phoneButton.setOnClickListener(new PhoneButtonListener(this));
        // Shows the logged-in label only for a stored person with a non-empty pid; with no person
        // it shows the logged-out label.
        if (person != null && !person.pid.equals("")) {
            loginStatusView.setText("已登录");
        } else {
            loginStatusView.setText("未登录");
        }
        // The map is emptied before refilling, so the TabSwitcher below receives exactly these
        // four entries.
        fragmentMap.clear();
        ordersFragment = new CaptureFragment();
        orderingFragment = new OrderingFragment();
        orderDoneFragment = new OrderDoneVPFragment();
        msgFragment = new SenderInfoFragment();
        fragmentMap.put(R.id.navi_item_orders, ordersFragment);
        fragmentMap.put(R.id.navi_item_ordering, orderingFragment);
        fragmentMap.put(R.id.navi_item_orderdone, orderDoneFragment);
        fragmentMap.put(R.id.navi_item_msg, msgFragment);
        // With no stored person the name part is empty; the title then reads " - " followed by the
        // label.
        titleView.setText((person == null ? "" : person.pname) + " - " + "配送中");

        tabSwitcher = new TabSwitcher(this, fragmentMap, R.id.content_frame);
        tabSwitcher.setListener(new MainActivityCallback(this));

    }

    /**
     * Creates a switcher with the current map only if none exists. After initViews it returns the
     * one built there, which already has its listener; one created here has none.
     */
    public TabSwitcher getTabSwitcher() {
        if (tabSwitcher == null) {
            tabSwitcher = new TabSwitcher(this, this.fragmentMap, R.id.content_frame);
        }
        return tabSwitcher;
    }

    /**
     * Always returns true. For example, itemId navi_item_msg sets the title to name + " - 信息",
     * selects that view and deselects the other three. An id not in the map leaves the title
     * unchanged and deselects all four.
     */
    boolean selectNavItem(final int itemId) {
        String name = person == null ? "" : person.pname;
        switch (itemId) {
        case R.id.navi_item_orders:
            titleView.setText(name + " - " + "接单");
            break;
        case R.id.navi_item_ordering:
            titleView.setText(name + " - " + "配送中");
            break;
        case R.id.navi_item_orderdone:
            titleView.setText(name + " - " + "已完成");
            break;
        case R.id.navi_item_msg:
            titleView.setText(name + " - " + "信息");
            break;
        }
        Set<Integer> set = fragmentMap.keySet();
        Iterator<Integer> i = set.iterator();
        while (i.hasNext()) {
            Integer id = i.next();
            if (id.intValue() == itemId) {
                findViewById(itemId).setSelected(true);
            } else {
                findViewById(id).setSelected(false);
            }
        }
        return true;

    }

    @Override
    public void onBackPressed() {
        // finish follows the default back handling, so the activity ends even if the superclass
        // did not finish it.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Runs after super.onDestroy, so the update settings are reset each time this screen is
        // destroyed.
        UmengUpdateHelper.resetUpdateSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
