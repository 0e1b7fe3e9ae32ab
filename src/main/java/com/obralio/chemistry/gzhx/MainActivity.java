/*
 * Runs the app's home screen: it hosts MainFragment in a layout with a drawer and builds a
 * right-hand sliding menu from four entries under a header view. init sets up the drawer and menu
 * once. onResume then redraws the header from the "login_user" shared preferences every time the
 * screen returns, so it reflects logins done in other screens. Taps on menu rows are dispatched by
 * comparing the row's title with string resources. The action bar's sliding item opens or closes
 * the same drawer.
 */
package com.obralio.chemistry.gzhx;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.obralio.chemistry.common.drawer.NavDrawerItem;
import com.obralio.chemistry.common.drawer.NavDrawerListAdapter;
import com.obralio.chemistry.user.Login;
import com.obralio.chemistry.user.UserMain;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    protected DrawerLayout drawerLayout;
    protected ListView rightSliderMenu;
    private View rightSlidingMenuHeader;

    @Override
    protected Fragment getFragment() {
        return new MainFragment();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.common_activity_with_drawer;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The home screen shows no up arrow in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rightSliderMenu = (ListView) findViewById(R.id.right_slidermenu);
        initSlidingMenu();
        // Asks the Umeng update agent to check for a newer release each time the activity
        // initialises.
        UmengUpdateAgent.update(this);
    }

    private void initSlidingMenu() {
        List<NavDrawerItem> rightNavItems = new ArrayList<>();
        rightNavItems.add(new NavDrawerItem(getResources().getString(R.string.fontsize), R.drawable.icon_font_size));
        rightNavItems.add(new NavDrawerItem(getResources().getString(R.string.menu_feedback), R.drawable.icon_direction));
        rightNavItems.add(new NavDrawerItem(getResources().getString(R.string.menu_eval), R.drawable.icon_heart));
        rightNavItems.add(new NavDrawerItem(getResources().getString(R.string.menu_about), R.drawable.icon_info));
        // The header is added before setAdapter, because older platform ListViews reject
        // addHeaderView after an adapter is set.
        setRightSlidingMenuHeader();
        rightSliderMenu.setAdapter(new NavDrawerListAdapter(getApplicationContext(), rightNavItems));
        setRightSlidingMenuClick();
    }

    private void setRightSlidingMenuHeader() {
        LayoutInflater inflator = LayoutInflater.from(this);
        // Passing the ListView as parent with attachToRoot false lets the header's layout params
        // resolve against the list, while addHeaderView does the actual attaching.
        rightSlidingMenuHeader = inflator.inflate(R.layout.slidingmenu_header, rightSliderMenu, false);
        // The header is not selectable, so tapping it never reaches onItemClick; its own click
        // listeners are set in refreshRightSlidingMenuHeader.
        rightSliderMenu.addHeaderView(rightSlidingMenuHeader, null, false);
    }

    private void setRightSlidingMenuClick() {
        rightSliderMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes on every row tap, including one whose branch then does
                // nothing.
                drawerLayout.closeDrawer(rightSliderMenu);
                // getItemAtPosition goes through the header-wrapped adapter, so position 1 yields
                // the first NavDrawerItem (font size), not position 0.
                NavDrawerItem item = (NavDrawerItem) rightSliderMenu.getItemAtPosition(position);
                // Rows are matched by displayed title, so every title in rightNavItems must be
                // distinct and have its own branch here.
                if (item.getTitle().equals(getResources().getString(R.string.fontsize))) {
                    DialogFragment settingFragment = new FontSizeSettingFragment();
                    settingFragment.setCancelable(true);
                    settingFragment.show(getFragmentManager(), null);
                } else if (item.getTitle().equals(getResources().getString(R.string.menu_feedback))) {
                    FeedbackAgent agent = new FeedbackAgent(MainActivity.this);
                    agent.setWelcomeInfo(getResources().getString(R.string.welcome_feedback));
                    agent.startFeedbackActivity();
                } else if (item.getTitle().equals(getResources().getString(R.string.menu_eval))) {
                    // Opens this app's own listing through a market: URI built from the package
                    // name.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no installed activity can handle the market URI, the tap only closes the
                    // drawer, which avoids ActivityNotFoundException from startActivity.
                    List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, 0);
                    boolean availableMarketAPP = resolveInfos.size() > 0;
                    if (availableMarketAPP) {
                        startActivity(intent);
                    }
                } else if (item.getTitle().equals(getResources().getString(R.string.menu_about))) {
                    Intent i = new Intent(MainActivity.this, AboutActivity.class);
                    startActivity(i);
                } else if (item.getTitle().equals(getResources().getString(R.string.ask_question))) {

                } else if (item.getTitle().equals(getResources().getString(R.string.my_question_list))) {

                } else if (item.getTitle().equals(getResources().getString(R.string.participate_question_list))) {

                }
            }
        });
    }

    private void refreshRightSlidingMenuHeader() {
        // The header views are looked up again on every refresh rather than cached in fields.
        ImageView image = (ImageView) rightSlidingMenuHeader.findViewById(R.id.headImage);
        TextView text = (TextView) rightSlidingMenuHeader.findViewById(R.id.nameText);
        // A missing key and an empty value both count as logged out.
        String loginName = getApplicationContext().getSharedPreferences("login_user", MODE_PRIVATE)
                .getString("loginName", "");
        if (TextUtils.isEmpty(loginName)) {
            image.setImageResource(R.drawable.user_profile_anon);
            text.setText(R.string.loginOrReg);
            // One listener is shared by the avatar and the name, so tapping either goes to Login.
            // Each refresh replaces the listeners, which keeps them in step with the current login
            // state.
            View.OnClickListener loginClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MainActivity.this, Login.class);
                    startActivity(i);
                    drawerLayout.closeDrawer(rightSliderMenu);
                }
            };
            image.setOnClickListener(loginClick);
            text.setOnClickListener(loginClick);
        } else {
            image.setImageResource(R.drawable.user_profile);
            text.setText(loginName);
            // When logged in, the same two views instead open UserMain with the stored name shown.
            View.OnClickListener userClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MainActivity.this, UserMain.class);
                    startActivity(i);
                    drawerLayout.closeDrawer(rightSliderMenu);
                }
            };
            image.setOnClickListener(userClick);
            text.setOnClickListener(userClick);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The action bar's sliding item toggles the right drawer, so one button both opens and
            // closes it.
            case R.id.right_sliding:
                if (drawerLayout.isDrawerOpen(rightSliderMenu)) {
                    drawerLayout.closeDrawer(rightSliderMenu);
                } else {
                    drawerLayout.openDrawer(rightSliderMenu);
                }
                result = true;
                break;
            default:
                // Any other item, such as one from menu_main without a case here, goes to the base
                // class.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in init makes the header update after returning from Login
        // or UserMain.
        refreshRightSlidingMenuHeader();
    }
}
