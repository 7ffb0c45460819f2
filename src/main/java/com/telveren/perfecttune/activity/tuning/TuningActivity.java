/*
 * Base screen for the tuning pages: it inflates a layout with a side drawer, sizes the drawer
 * items from the screen height, and wires each drawer button to open the matching tuning activity.
 * Subclasses call its onCreate, put their own MenuView into mLayoutMain, store it in mCurrentView
 * and check their drawer button through mapDrawerButtons. The type of mCurrentView stops a tap
 * from relaunching the screen already shown, and the help menu entry is forwarded to that view.
 * The action bar toggle opens and closes the drawer, and on destroy app data is saved.
 */
package com.telveren.perfecttune.activity.tuning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.activity.RFActivity;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.view.menuview.ChannelEqView;
import com.telveren.perfecttune.view.menuview.DelayView;
import com.telveren.perfecttune.view.menuview.LevelView;
import com.telveren.perfecttune.view.menuview.MenuView;
import com.telveren.perfecttune.view.menuview.xoverview.XoverView;

import java.util.HashMap;
import java.util.Map;

public class TuningActivity extends RFActivity {
    public static final String CLASSNAME = "AdvancedActivity";
    final boolean LOGY_CALL_ENABLE = true;
    final boolean LOGY_PRINT_ENABLE = true;
    public static final int DRAWER_BUTTON_COUNT = 5;
    /**
     * The screen height is split into this many slots to get the edge length of a drawer button.
     */
    public static final int DRAWER_ITEM_COUNT = 7;
    protected FrameLayout mLayoutMain;
    protected MenuView mCurrentView;
    private int mShortAnimationDuration;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private CheckBox mConnectedIndicator;

    /**
     * Drawer buttons keyed by their own view id and filled in onCreate. Subclasses read it to
     * check their own entry.
     */
    protected Map<Integer, View> mapDrawerButtons = new HashMap<>();
    private AlertDialog pinAuth = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logy.CallPrint(LOGY_CALL_ENABLE, CLASSNAME, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mLayoutMain = findViewById(R.id.layout_main);

        // Retrieve and cache the system's default "short" animation time.
        mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // Integer division gives a square button edge. For example, a screen 1920 pixels high
        // gives 1920 / 7 = 274 pixels, and the remainder is dropped.
        int buttonHeight = dm.heightPixels / DRAWER_ITEM_COUNT;

        // Drawer items
        RadioGroup rg = findViewById(R.id.radio_group_drawer);
        // The drawer column is made one button edge wide, so its items come out square.
        rg.getLayoutParams().width = buttonHeight;

        // Drawer
        View v = findViewById(R.id.drawer_indicator_connected);
        v.getLayoutParams().width = buttonHeight;
        v.getLayoutParams().height = buttonHeight;

        v = findViewById(R.id.menu_home);
        v.getLayoutParams().width = buttonHeight;
        v.getLayoutParams().height = buttonHeight;

        // This is the same view sized just above, kept so onResume can pass it to
        // followConnection.
        mConnectedIndicator = findViewById(R.id.drawer_indicator_connected);

        mapDrawerButtons.put(R.id.menu_channel_eq, findViewById(R.id.menu_channel_eq));
        mapDrawerButtons.put(R.id.menu_crossover, findViewById(R.id.menu_crossover));
        mapDrawerButtons.put(R.id.menu_delay, findViewById(R.id.menu_delay));
        mapDrawerButtons.put(R.id.menu_levels, findViewById(R.id.menu_levels));
        mapDrawerButtons.put(R.id.menu_home, findViewById(R.id.menu_home));

        // Each listener reads mDrawerLayout when clicked, not when it is created. The field is
        // assigned below, and clicks only arrive after onCreate has finished.
        for (View view : mapDrawerButtons.values()) {
            view.setOnClickListener(v1 -> {
                OnDrawerItemSelected(v1);
                mDrawerLayout.closeDrawer(Gravity.START);
            });
        }

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Opening or closing the drawer invalidates the options menu, so the action bar menu is
        // rebuilt for the new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_closed) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called here so the toggle's indicator matches the drawer state after onCreate and any
        // state restore have completed.
        mDrawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        Logy.CallPrint(LOGY_CALL_ENABLE, CLASSNAME, "onResume");

        // Hands the connection checkbox to followConnection, inherited from RFActivity, before the
        // super call.
        followConnection(mConnectedIndicator);

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back starts HomeActivity and skips the default handler, so this activity is not finished
        // here.
        startActivity(new Intent(this, HomeActivity.class));
    }

    @Override
    protected void onPause() {
        Logy.CallPrint(LOGY_CALL_ENABLE, CLASSNAME, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Logy.CallPrint(LOGY_CALL_ENABLE, CLASSNAME, "!!!!!!!!Stopping!!!!!!!");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logy.CallPrint(LOGY_CALL_ENABLE, CLASSNAME, "!!!!!!!!Destroying!!!!!!!");

        // App data is saved before the super call, while this activity still exists.
        AppData.StoreData();

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_activity_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Starts the activity for the tapped drawer id, but skips it when mCurrentView already has
     * that screen's view type. Home is always started, and any id not listed does nothing. This
     * activity is not finished, so each switch starts a new activity.
     */
    public void OnDrawerItemSelected(View v) {
        switch (v.getId()) {
            case R.id.menu_channel_eq:
                if (!(mCurrentView instanceof ChannelEqView)) {
                    startActivity(new Intent(this, ChannelEqActivity.class));
                }
                break;

            case R.id.menu_crossover:
                if (!(mCurrentView instanceof XoverView)) {
                    startActivity(new Intent(this, XoverActivity.class));
                }
                break;

            case R.id.menu_delay:
                if (!(mCurrentView instanceof DelayView)) {
                    startActivity(new Intent(this, DelayActivity.class));
                }
                break;

            case R.id.menu_home:
                startActivity(new Intent(this, HomeActivity.class));
                break;

            case R.id.menu_levels:
                if (!(mCurrentView instanceof LevelView)) {
                    startActivity(new Intent(this, LevelActivity.class));
                }
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item))
            return true;

        switch (item.getItemId()) {
            case R.id.menu_help:
                // This relies on a subclass having set mCurrentView in onCreate; the base class
                // leaves it null.
                mCurrentView.ShowHelp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
