/*
 * Master EQ screen built on RFActivity rather than on the drawer-based TuningActivity: it shows a
 * MasterEqView in its own layout, with a back button and a help menu entry. Each time it is
 * created and resumed it asks MaestroAgent whether the master EQ is ok, and shows or hides
 * viewMaestroWarn from the answer. On destroy it saves app data through AppData.StoreData.
 */
package com.telveren.perfecttune.activity.tuning;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.activity.HomeActivity;
import com.telveren.perfecttune.activity.RFActivity;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.agents.MaestroAgent;
import com.telveren.perfecttune.view.menuview.MasterEqView;
import com.telveren.perfecttune.view.menuview.MenuView;

public class MasterEqActivity extends RFActivity {
    public static final String CLASSNAME = "MasterEqActivity";
    final boolean LOGY_CALL_ENABLE = true;
    final boolean LOGY_PRINT_ENABLE = true;
    protected FrameLayout mLayoutMain;
    protected MenuView mCurrentView;
    protected View viewMaestroWarn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logy.CallPrint(LOGY_CALL_ENABLE, CLASSNAME, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_master_eq);
        mLayoutMain = findViewById(R.id.layout_main);

        MasterEqView view = new MasterEqView(this);
        mCurrentView = view;
        mLayoutMain.addView(view);

        // This lookup must come before checkIsMaestro runs, because that method's callback sets
        // this view's visibility.
        this.viewMaestroWarn = findViewById(R.id.maestroWarning);

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        checkIsMaestro();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        Logy.CallPrint(LOGY_CALL_ENABLE, CLASSNAME, "onResume");
        // Runs the check on every resume, so on first launch it runs twice: once from onCreate and
        // once here.
        checkIsMaestro();
        super.onResume();
    }

    /**
     * Back starts HomeActivity and skips the default handler, so this activity is not finished
     * here.
     */
    @Override
    public void onBackPressed() {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_help:
                // mCurrentView is set in onCreate, so it is not null by the time a menu item can
                // be chosen.
                mCurrentView.ShowHelp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void checkIsMaestro() {
        Logy.CallPrint(LOGY_CALL_ENABLE, CLASSNAME, "checkIsMAestro, CHECKING");

        // Passes 10000 to isMasterEqOk and subscribes. Each result is applied through
        // runOnUiThread so the visibility change happens on the UI thread whatever thread delivers
        // it. Errors are only logged and leave the visibility as it was.
        MaestroAgent.isMasterEqOk(10000).subscribe(b -> runOnUiThread(() -> {
            // True shows viewMaestroWarn. False sets it to GONE, so it takes no layout space.
            if(b)
                this.viewMaestroWarn.setVisibility(View.VISIBLE);
            else
                this.viewMaestroWarn.setVisibility(View.GONE);
            Logy.CallPrint(LOGY_CALL_ENABLE, CLASSNAME, "checkIsMaestro, is MasterEq ok to show? " + b);
        }), e -> Logy.ErrorPrint(LOGY_PRINT_ENABLE, CLASSNAME, "checkIsMaestro() MaestroAgent.isMasterEqOk subscription", e.toString()));
    }
}
