package com.telveren.perfecttune.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.rflinkshort.model.AppData;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.view.menuview.ChannelEqView;
import com.telveren.perfecttune.view.menuview.ConfigView;
import com.telveren.perfecttune.view.menuview.DelayView;
import com.telveren.perfecttune.view.menuview.LevelView;
import com.telveren.perfecttune.view.menuview.MenuView;
import com.telveren.perfecttune.view.menuview.settingsview.SettingsView;
import com.telveren.perfecttune.view.menuview.xoverview.XoverView;

/**
 * Shows one MenuView at a time inside mLayoutMain. The drawer and intent extras pick which view is
 * shown, and each swap cross-fades from the previous view.
 */
public class AdvancedActivity extends RFActivity {

    /*******************************************
     START DEBUG/LOGY
     ******************************************/
    final boolean LOGY_CALL_ENABLE = true;
    final boolean LOGY_PRINT_ENABLE = true;
    public final static String CLASSNAME = "AdvancedActivity";
    /*******************************************
     END DEBUG/LOGY
     ******************************************/

    public static final int DRAWER_ITEM_COUNT = 7;

    /**
     * Must match the five slots filled in onCreate: channel EQ, crossover, delay, levels and home.
     */
    public static final int DRAWER_BUTTON_COUNT = 5;

    // These are used to direct the menu to switch views
    public final static int MENU_EQ_MASTER = 0;

    // These are used to direct the menu to switch views
    public final static int MENU_EQ_CHANNEL = 1;

    // These are used to direct the menu to switch views
    public final static int MENU_XOVER = 2;

    // These are used to direct the menu to switch views
    public final static int MENU_DELAY = 3;

    // These are used to direct the menu to switch views
    public final static int MENU_LEVEL = 4;

    // These are used to direct the menu to switch views
    public final static int MENU_CONFIG = 5;

    // These are used to direct the menu to switch views
    public final static int MENU_SETTINGS = 6;

    // Drawer navigation buttons
    private View   [] mDrawerButtons;

    // Drawer Outer Layout
    private DrawerLayout mDrawerLayout;

    // Drawer Layout Toggler
    private android.support.v7.app.ActionBarDrawerToggle mDrawerToggle;

    // Connected Indicator
    private CheckBox mConnectedIndicator;

    // This is the main view where the menu views are added
    private FrameLayout mLayoutMain;

    // Currently active and previously shown views
    private MenuView mCurrentView;
    /**
     * The previous view is kept so it can fade out. It is removed and cleaned up only on the
     * following swap, so the layout holds at most two menu views.
     */
    private MenuView mOldView;

    // Animation Duration in MS
    private int mShortAnimationDuration;

    // PIN entry dialog
    private AlertDialog pinAuth = null;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Logy.CallPrint(LOGY_CALL_ENABLE, CLASSNAME, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        mLayoutMain = findViewById(R.id.layout_main);

        // Enable ActionBar app icon to behave as action to toggle nav drawer
        try
        {
            // Any failure here, such as having no action bar, is ignored so the rest of the layout
            // setup still runs.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception e)
        {
            // Ignore
        }


        mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics( metrics );

        // Drawer buttons are square, sized from the screen height split into DRAWER_ITEM_COUNT
        // slots. For example, 1920 px / 7 = 274 px per side.
        int buttonDimension = metrics.heightPixels / DRAWER_ITEM_COUNT;

        RadioGroup radioDrawer = findViewById( R.id.radio_group_drawer );

        radioDrawer.getLayoutParams().width = buttonDimension;

        View connectedIndicator = findViewById( R.id.drawer_indicator_connected );
        connectedIndicator.getLayoutParams().width = buttonDimension;
        connectedIndicator.getLayoutParams().height = buttonDimension;
        mConnectedIndicator = (CheckBox) connectedIndicator;

        View menuHome = findViewById( R.id.menu_home );

        menuHome.getLayoutParams().width = buttonDimension;
        menuHome.getLayoutParams().height = buttonDimension;

        // Toggle Buttons
        mDrawerButtons = new View  [ DRAWER_BUTTON_COUNT ];

        mDrawerButtons[ 0 ] = findViewById(  R.id.menu_channel_eq );

        // Initialize with the channel EQ toggle enabled
        ((RadioButton)mDrawerButtons[ 0 ]).setChecked( true );

        mDrawerButtons[ 1 ] = findViewById(  R.id.menu_crossover );
        mDrawerButtons[ 2 ] = findViewById(  R.id.menu_delay );
        mDrawerButtons[ 3 ] = findViewById( R.id.menu_levels );
        mDrawerButtons[ 4 ] = findViewById( R.id.menu_home );

        // All of the drawer buttons utilize the common onclick handler
        for (int i = 0; i < mDrawerButtons.length; ++i)
        {
            // Slots whose id is absent from the layout stay null and get no listener.
            if( mDrawerButtons[i] != null )
                mDrawerButtons[ i ].setOnClickListener( new View.OnClickListener( )
                                                        {
                                                            @Override
                                                            public void onClick( View v )
                                                            {
                                                                OnDrawerItemSelected( v );
                                                                // Close the drawer
                                                                mDrawerLayout.closeDrawer( Gravity.START );
                                                            }
                                                        } );
        }

        // Set up the drawer listener
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerToggle = new android.support.v7.app.ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.string.drawer_open,  /* "open drawer" description */
                R.string.drawer_closed /* "close drawer" description */) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

	}

    @Override
    protected void onPostCreate( Bundle savedInstanceState )
    {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

	@Override
	protected void onResume()
	{
        Logy.CallPrint( LOGY_CALL_ENABLE, CLASSNAME, "onResume");
		super.onResume();

        followConnection( mConnectedIndicator );

        Intent incomingIntent = getIntent();

        // Grab the index, default is MENU_EQ_MASTER
        int index = incomingIntent.getIntExtra( "index", MENU_EQ_MASTER );

        // Clear the selection so it is not reused
        incomingIntent.putExtra( "index", -1 );

        // Zero (the default MENU_EQ_MASTER) and -1 (the cleared value) both fall through. The
        // saved advancedIndex is used next, then Crossover.
        if ( index > 0 )
        {
            Logy.CallPrint( LOGY_CALL_ENABLE, CLASSNAME, "onResume: Got Intent from Index");
            SwapViews( index );
        }
        else if( AppData.Data().advancedIndex > 0 )
        {
            Logy.CallPrint( LOGY_CALL_ENABLE, CLASSNAME, "onResume: Got Intent from AppData");
            // SwapViews stores every index it shows here, so this restores the last view.
            SwapViews( AppData.Data().advancedIndex );
        }
        // Default to Crossover
        else
            SwapViews( MENU_XOVER );

	}

    @Override
    public void onBackPressed() {
        // Back opens HomeActivity instead of only closing this screen.
        Intent homeIntent = new Intent( this, HomeActivity.class );
        startActivity( homeIntent );
    }

    @Override
    protected void onPause()
    {
        Logy.CallPrint( true, CLASSNAME, "onPause");
        // Finishing on every pause means this activity never outlives leaving the foreground. It
        // is rebuilt on return, and onDestroy persists AppData.
        this.finish();
        super.onPause();
    }

    protected void onStop()
    {
        Logy.CallPrint( true, CLASSNAME, "!!!!!!!!Stopping!!!!!!!");
        super.onStop();
    }

    protected void onDestroy()
    {
        Logy.CallPrint( true, CLASSNAME, "!!!!!!!!Destroying!!!!!!!");
        // Persists the shared data, including advancedIndex written by SwapViews.
        AppData.StoreData();
        super.onDestroy();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}


    public void OnDrawerItemSelected( View v ) {
        switch ( v.getId() )
        {
            case R.id.menu_channel_eq:
                // Each drawer entry skips the swap when its view type is already shown, so the
                // current view is not rebuilt.
                if( !( mCurrentView instanceof ChannelEqView ))
                    SwapViews( MENU_EQ_CHANNEL );
                break;
            case R.id.menu_crossover:
                if( !( mCurrentView instanceof XoverView ))
                    SwapViews( MENU_XOVER );
                break;
            case R.id.menu_delay:
                if( !( mCurrentView instanceof DelayView ))
                    SwapViews( MENU_DELAY );
                break;
            case R.id.menu_levels:
                if( !( mCurrentView instanceof LevelView ))
                    SwapViews( MENU_LEVEL );
                break;
            case R.id.menu_home:
                Intent homeIntent = new Intent( this, HomeActivity.class );
                startActivity( homeIntent );
                break;
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			// The toggle consumed the home icon press to open or close the drawer.
			return true;
		}

		// Help is delegated to whichever menu view is current.
		if ( item.getItemId() == R.id.menu_help )
			// Call the HelpMenuView through the mCurrentView
			mCurrentView.ShowHelp();
		else
			return super.onOptionsItemSelected(item);

		return true;
	}

	/**
	 * Called to swap the currently visible views
	 * @param index The index of which view to show: MENU_EQ_CHANNEL, MENU_XOVER, MENU_DELAY etc.
	 */
	private void SwapViews( int index )
	{
        // Store off this index
        AppData.Data().advancedIndex = index;

        // This removes the view that faded out during the previous swap, not the one currently
        // shown.
        if ( mOldView != null )
        {
            mLayoutMain.removeView( mOldView );
            mOldView.CleanUp();
        }

        // The current view becomes the old one
        mOldView = mCurrentView;

        // Set by every case that builds a view. The default case returns before it is read.
        String actionTitle;

		switch( index )
		{
            case MENU_EQ_CHANNEL:
                mCurrentView = new ChannelEqView( this );
                actionTitle = "Channel EQ";
                break;
			case MENU_XOVER:
				mCurrentView = new XoverView( this );
                actionTitle = "Crossover";
				break;
			case MENU_DELAY:
				mCurrentView = new DelayView( this );
                actionTitle = "Delay";
				break;
			case MENU_LEVEL:
				mCurrentView = new LevelView( this );
                actionTitle = "Levels";
				break;
			case MENU_CONFIG:
				mCurrentView = new ConfigView( this );
                actionTitle = "DSR1 Config";
				break;
            case MENU_SETTINGS:
                mCurrentView = new SettingsView( this );
                actionTitle = "Settings";
                break;
			default:
                // An index with no matching view restores the current reference and leaves the
                // layout unchanged. The displaced view was already removed, so clearing mOldView
                // loses nothing.
                mCurrentView = mOldView;
                mOldView = null;
                return;
		}

        // Indices 1 to 4 map to drawer slots 0 to 3. For example, MENU_DELAY (3) checks the button
        // in slot 2.
        if( index < MENU_CONFIG )
            // Check the current Radio
            ( (RadioButton)mDrawerButtons[ index - 1 ] ).setChecked( true );


        // Set the Action Bar Title
        getSupportActionBar().setTitle(actionTitle);

        // Add the new view
        mLayoutMain.addView(mCurrentView);

        // On the first swap there is no previous view, so the new view appears at full opacity
        // without a fade.
        if ( mOldView != null )
        {
            // Set the new view invisible and the animate the intro
            mCurrentView.setAlpha( 0.0f );
            mCurrentView.animate()
                    .alpha( 1.0f )
                    .setDuration(mShortAnimationDuration)
                    .setListener( null );

            // Animate the old view away, then set visibility to gone
            final MenuView fadingView = mOldView;
            fadingView.animate()
                    .alpha( 0.0f )
                    .setDuration(mShortAnimationDuration)
                    .setListener( new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationEnd( Animator animation )
                        {
                            super.onAnimationEnd( animation );
                            fadingView.setVisibility( View.GONE );
                        }
                    } );
        }

	}

    /**
     * Builds the dialog once and reuses it on later calls. It cannot be cancelled by back or an
     * outside touch; only the submit button or the keyboard action closes it.
     */
    private void ShowPinAuth()
    {
        if( pinAuth == null )
        {
            AlertDialog.Builder builder = new AlertDialog.Builder( this );

            LayoutInflater inflater   = LayoutInflater.from( this );
            View inflatedView    = inflater.inflate(R.layout.alertdialog_pinauth, null);

            // Set up a user pressing the back button or clicking outside should not
            // be able to dismiss this dialog
            builder.setCancelable(false);
            builder.setTitle( R.string.enter_pin );
            builder.setView( inflatedView );


            // Create the dialog
            pinAuth = builder.create();

            EditText pinEdit = inflatedView.findViewById( R.id.edit_pin );

            // Either the GO or DONE keyboard action closes the dialog.
            pinEdit.setOnEditorActionListener( ( TextView v, int actionId, KeyEvent event ) ->
                    {
                        if ( actionId == EditorInfo.IME_ACTION_GO ||
                                actionId == EditorInfo.IME_ACTION_DONE )
                        {
                            HidePinAuth();
                        }
                        // Returning false leaves the editor's default action handling in place.
                        return false;
                    }
            );

            View btnSubmit = inflatedView.findViewById(R.id.btn_submit);
            // Submit only dismisses the dialog; the entered text is not read here.
            btnSubmit.setOnClickListener(v -> HidePinAuth());
        }

        pinAuth.show();
    }

    private void HidePinAuth()
    {
        // Does nothing if the dialog was never built.
        if ( pinAuth != null )
            pinAuth.dismiss();
    }

}
