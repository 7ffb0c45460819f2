/*
 * Shows device information for a DSR1 unit and a Maestro unit as labelled rows of text. onCreate
 * gives each layout row its label and maps a characteristic UUID to that row's value TextView. It
 * then subscribes to DSR1InfoAgent and, on the UI thread, writes each emitted value into the view
 * mapped to its UUID. onResume requests a read of each of the eleven mapped UUIDs every time the
 * screen comes to the front. onDestroy ends the subscription.
 */
package com.telveren.perfecttune.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.utilities.agents.DSR1InfoAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.Subscription;

public class DeviceDetailsActivity extends RFActivity
{
  private static final String CLASSNAME = "DeviceDetailsActivity";
  private static final boolean LOGY_PRINT = true;

  /**
   * Keys are RxBtManager2 UUIDs and values are the row TextViews that show them; data whose UUID
   * has no entry here is ignored.
   */
  private Map<UUID, TextView> mapTextViews = new HashMap<UUID, TextView>();

  /**
   * Kept so onDestroy can unsubscribe; it stays null until onCreate subscribes.
   */
  Subscription subToReadRx;

  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.sub_activity_device_details );

    //Connect and set our device information
    View row1 = findViewById( R.id.row_manufacturer_name );
    // Each row layout holds a label view and a text view: the label gets fixed text and the text
    // view is stored for later updates.
    TextView tv1 = row1.findViewById( R.id.label );
    tv1.setText( R.string.manufacture_name );
    mapTextViews.put( RxBtManager2.DSR1_MANUFACTURER_NAME, (TextView) row1.findViewById( R.id.text ) );

    View row2 = findViewById( R.id.row_model_number );
    TextView tv2 = row2.findViewById( R.id.label );
    tv2.setText( "Model Number" );
    mapTextViews.put( RxBtManager2.DSR1_MODEL_NUMBER, (TextView) row2.findViewById( R.id.text ) );

    View row3 = findViewById( R.id.row_serial_number );
    TextView tv3 = row3.findViewById( R.id.label );
    tv3.setText( "Serial Number" );
    mapTextViews.put( RxBtManager2.DSR1_SERIAL_NUMBER, (TextView) row3.findViewById( R.id.text ) );

    View row4 = findViewById( R.id.row_hardware_ver );
    TextView tv4 = row4.findViewById( R.id.label );
    tv4.setText( "Hardware Version" );
    mapTextViews.put( RxBtManager2.DSR1_HARDWARE_VER, (TextView) row4.findViewById( R.id.text ) );

    View row5 = findViewById( R.id.row_bootloader_ver );
    TextView tv5 = row5.findViewById( R.id.label );
    tv5.setText( "Bootloader Version" );
    mapTextViews.put( RxBtManager2.DSR1_BOOTLOADER_VER, (TextView) row5.findViewById( R.id.text ) );

    View row6 = findViewById( R.id.row_software_ver );
    TextView tv6 = row6.findViewById( R.id.label );
    tv6.setText( "Application Version" );
    // This row's id says software, but it is labelled "Application Version" and shows
    // DSR1_FIRMWARE_VER.
    mapTextViews.put( RxBtManager2.DSR1_FIRMWARE_VER, (TextView) row6.findViewById( R.id.text ) );

    View row7 = findViewById( R.id.row_maestro_serial );
    TextView tv7 = row7.findViewById( R.id.label );
    // The Maestro rows reuse the DSR1 label texts such as "Serial Number", so only the layout's
    // placement tells the two devices apart.
    tv7.setText( "Serial Number" );
    mapTextViews.put( RxBtManager2.MAESTRO_SERIAL_NUMBER, (TextView) row7.findViewById( R.id.text ) );

    View row8 = findViewById( R.id.row_maestro_firmware_name );
    TextView tv8 = row8.findViewById( R.id.label );
    tv8.setText( "Firmware Name" );
    mapTextViews.put( RxBtManager2.MAESTRO_FIRMWARE_NAME, (TextView) row8.findViewById( R.id.text ) );

    View row9 = findViewById( R.id.row_maestro_firmware_ver );
    TextView tv9 = row9.findViewById( R.id.label );
    tv9.setText( "Firmware Version" );
    mapTextViews.put( RxBtManager2.MAESTRO_FIRMWARE_VER, (TextView) row9.findViewById( R.id.text ) );

    View row10 = findViewById( R.id.row_maestro_hardware_ver );
    TextView tv10 = row10.findViewById( R.id.label );
    tv10.setText( "Hardware Version" );
    mapTextViews.put( RxBtManager2.MAESTRO_HARDWARE_VER, (TextView) row10.findViewById( R.id.text ) );

    View row11 = findViewById( R.id.row_maestro_bootloader_ver );
    TextView tv11 = row11.findViewById( R.id.label );
    tv11.setText( "Bootloader Version" );
    mapTextViews.put( RxBtManager2.MAESTRO_BOOTLOAD_VER, (TextView) row11.findViewById( R.id.text ) );

    //Subscribe and display DSR1 Device Properties information
    DSR1InfoAgent.refresh();
    // The agent's callback may arrive off the main thread, so the view update is posted with
    // runOnUiThread; the shown text is data.toString().
    subToReadRx = DSR1InfoAgent.subscribe( data -> runOnUiThread( () ->
    {
      // Without this check, a UUID with no mapped row would make get return null and setText
      // throw.
      if ( mapTextViews.containsKey( data.getUUID() ) )
      {
        mapTextViews.get( data.getUUID() ).setText( data.toString() );
      }
    } ) );

    // Back Button
    findViewById( R.id.btn_back ).setOnClickListener( ( View view ) ->
    {
      onDetailsBackPressed();
    } );

  }

  public void onDetailsBackPressed()
  {
    // Starts BluetoothActivity without calling finish, so this screen stays on the back stack.
    startActivity( new Intent( this, BluetoothActivity.class ) );
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    getSupportActionBar().setTitle( "Device Details" );

    // Reading the Device Information
    RxBtManager2.read( RxBtManager2.DSR1_MANUFACTURER_NAME );
    // Reading again on every resume refreshes the rows after the user comes back to this screen.
    RxBtManager2.read( RxBtManager2.DSR1_MODEL_NUMBER );
    RxBtManager2.read( RxBtManager2.DSR1_SERIAL_NUMBER );
    RxBtManager2.read( RxBtManager2.DSR1_HARDWARE_VER );
    RxBtManager2.read( RxBtManager2.DSR1_BOOTLOADER_VER );
    RxBtManager2.read( RxBtManager2.DSR1_FIRMWARE_VER );
    RxBtManager2.read( RxBtManager2.MAESTRO_SERIAL_NUMBER );
    RxBtManager2.read( RxBtManager2.MAESTRO_FIRMWARE_NAME );
    RxBtManager2.read( RxBtManager2.MAESTRO_FIRMWARE_VER );
    RxBtManager2.read( RxBtManager2.MAESTRO_HARDWARE_VER );
    RxBtManager2.read( RxBtManager2.MAESTRO_BOOTLOAD_VER );

    getSupportActionBar().setDisplayHomeAsUpEnabled( false );
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onDestroy()
  {
    // Skips the call when onCreate never set the subscription or it has already ended.
    if ( subToReadRx != null && !subToReadRx.isUnsubscribed() )
    {
      subToReadRx.unsubscribe();
    }
    super.onDestroy();
  }
}
