package com.telveren.perfecttune.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.utilities.Foreground;
import com.telveren.perfecttune.utilities.Logy;

/**
 * Splash screen that moves on to HomeActivity after DELAY.
 */
public class LoadingActivity extends RFActivity
{
  private static final String CLASSNAME = "LoadingActivity";
  private static final boolean LOGY_ENABLE = true;
  /**
   * Delay in milliseconds, so 4000 is 4 seconds.
   */
  private static final int DELAY = 4000;
  private final Handler handler = new Handler();

  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.activity_loading );
    Foreground.get().removeListener( foregroundListener );
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    handler.postDelayed( new Runnable()
    {
      @Override
      public void run()
      {
        GoToHome();
      }
    }, DELAY );
  }

  public void GoToHome()
  {
    startActivity( new Intent( this, HomeActivity.class ) );
    finish();
  }

  @Override
  protected void onPause()
  {
    Logy.CallPrint( LOGY_ENABLE, CLASSNAME, "onPause: cleaning up Loading Activity" );
    // The pending start is dropped, so leaving the splash starts nothing; onResume posts it
    // again. GoToHome finishes the splash, which keeps it off the back stack.
    handler.removeCallbacksAndMessages( null );
    super.onPause();
  }
}
