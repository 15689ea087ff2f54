/*
 * Hosts the app's single activity: it builds the shared handler, settings and discovery objects,
 * then inflates the drawer layout and wires a navigation controller to the toolbar and drawer.
 * Other classes reach this activity for mHandler, mDataSetting and mLastDataConn, so init must run
 * before any of them is used. Screen changes go through Navigate, and the drawer handler lets the
 * earphone screen open only while mLastDataConn is ConnectedAndReady. The toolbar back button pops
 * the back stack, and it finishes the activity when the current destination is the connection
 * screen.
 */
package com.garlevel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavHostController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.garlevel.bt.BTDiscover;
import com.garlevel.data.DataConn;
import com.garlevel.data.DataSetting;
import com.garlevel.databinding.ActivityOwsMainBinding;
import com.garlevel.msg.MsgHandler;
import com.garlevel.ui.utils.CustomNavigator;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    /**
     * Public so that classes holding the activity can share one message handler, settings object,
     * discovery object and last data connection.
     */
    public MsgHandler mHandler;
    public DataSetting mDataSetting;
    public BTDiscover mBTDiscover;
    /**
     * Not assigned in this class; checkLastDataConnIsConnectedAndReadly treats null here as not
     * ready.
     */
    public DataConn mLastDataConn;
    MainActivity mContext;
    String TAG = getClass().getSimpleName();
    AppBarConfiguration mAppBarConfiguration;
    NavigationView navigationView;
    NavController navController;
    ActivityOwsMainBinding binding;

    /**
     * Fills the version label in the first drawer header as the header string, then ": v", then
     * getAppVersion(); it needs binding and mContext, so it runs last in onCreate.
     */
    void setAppVersion() {
        View headerView = binding.navView.getHeaderView(0);
        TextView txtAppVersion = (TextView)
                headerView.findViewById(R.id.txtAppVersion);
        String verString = mContext.getResources().getString(R.string.nav_header_app_version);
        txtAppVersion.setText(String.format(Locale.US, "%s: v%s",
                verString, getAppVersion()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before inflation so the handler, settings and discovery objects exist before
        // any fragment or listener can reach them.
        init();

        binding = ActivityOwsMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.appBarMain.toolbar);

        DrawerLayout drawer = binding.drawerLayout;
        navigationView = binding.navView;

        mAppBarConfiguration = new AppBarConfiguration.Builder()
                .setDrawerLayout(drawer)
                .build();

        navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // The custom navigator is registered before setGraph, so that graph destinations which use
        // its navigator can be resolved when the graph loads.
        navController.getNavigatorProvider()
                .addNavigator(new CustomNavigator(this, getSupportFragmentManager(), R.id.nav_host_fragment_content_main));

        navController.setGraph(R.navigation.mobile_navigation);

        // Replaces the listener installed by setupWithNavController, so drawer clicks go through
        // onNavigationItemSelected and its connection check instead of plain destination
        // selection.
        navigationView.setNavigationItemSelectedListener(this::onNavigationItemSelected);

        //setup toolbar navigation
        binding.appBarMain.toolbar.setNavigationIcon(R.drawable.ic_back);
        // The toolbar back icon is routed to onNavigationButtonClick rather than to navigateUp, so
        // leaving the connection screen finishes the activity.
        binding.appBarMain.toolbar.setNavigationOnClickListener(this::onNavigationButtonClick);

        setAppVersion();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.top_right, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // NavigationUI handles up with the drawer configuration; the default handling runs only
        // when that returns false.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The top-right more item opens the drawer from the end edge, which is the same edge that
        // onNavigationItemSelected closes.
        if (item.getItemId() == R.id.action_more) {
            binding.drawerLayout.openDrawer(Gravity.END);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void init(){
        mContext = MainActivity.this;
        mHandler = new MsgHandler(this);
        mDataSetting = new DataSetting(this);
        mBTDiscover = new BTDiscover(this);
    }

    @Override
    public void onDestroy(){
        // Calls BTDiscover.finalize directly to release discovery before the activity is
        // destroyed.
        if(null != mBTDiscover) mBTDiscover.finalize();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Navigates by action or destination id, then re-enables the back-pressed callback so that the
     * system back key pops the new fragment instead of leaving the activity.
     */
    public void Navigate(int actionId){
        navController.navigate(actionId);

        //force enable back pressed callback after move to next fragment
        if(navController instanceof NavHostController) {
            ((NavHostController) navController).enableOnBackPressed(true);
        }
    }

    /**
     * Ends the activity when the current destination is the connection screen;
     * onNavigationButtonClick still calls popBackStack afterwards.
     */
    void onNavigationBackCheckIsFinish(){
        NavDestination id = navController.getCurrentDestination();
        if(null != id) {
            Log.d(TAG, String.format("onNavigationBackCheck, %s", id.getLabel()));
            if (id.getId() == R.id.nav_connection) {
                finish();
            }
        }
    }

    public void onNavigationButtonClick(View view) {
        onNavigationBackCheckIsFinish();
        navController.popBackStack();
    }

    /**
     * True only when a last data connection exists and its state is ConnectedAndReady; null or any
     * other state gives false.
     */
    public boolean checkLastDataConnIsConnectedAndReadly(){
        return (null != mLastDataConn) &&
                (mLastDataConn.getConnState() == DataConn.ConnState.ConnectedAndReady);
    }

    /**
     * Returns true when navigation happened. Choosing the earphone screen without a ready
     * connection shows a toast instead, and the Bluetooth settings item returns false while
     * opening the system screen. The drawer is closed in every case.
     */
    public boolean onNavigationItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.nav_connection) {
            Navigate(R.id.nav_connection);
            result = true;
        }else if (item.getItemId() == R.id.nav_earphone) {
            if(!checkLastDataConnIsConnectedAndReadly()){
                Toast.makeText(mContext, R.string.note_ChoiceOneFromMyEarphoneList, Toast.LENGTH_SHORT).show();
            }else {
                Navigate(R.id.nav_earphone);
                result = true;
            }
        }else if (item.getItemId() == R.id.bt_settings) {
                // Opens the system Bluetooth settings screen through the standard settings action.
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
        }else if (item.getItemId() == R.id.nav_help) {
            Navigate(R.id.nav_help);
            result = true;
        }else {
            // Any other item falls back to NavigationUI, which matches the item id to a
            // destination in the graph.
            NavigationUI.onNavDestinationSelected(item, navController);
            result = true;
        }
        DrawerLayout mDrawerLayout;
        mDrawerLayout = findViewById(R.id.drawer_layout);
        //close navigation drawer
        mDrawerLayout.closeDrawer(Gravity.END);
        return result;
    }

    /**
     * Fixed version text shown by setAppVersion.
     */
    String getAppVersion(){
        return "1.0.6 (20230712)";
    }
}
