/*
 * Offers eight buttons for the RCA maximum output voltage; each stores a fixed index from 0 to 7
 * in the Config and every one names Step_6a_InputChannelCfg next, so the choice changes only the
 * stored value, not the path.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.util.AttributeSet;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.primitive.FontButton;

public class Step_5aaa_RcaMaxoutVoltage extends AbstractStep
{
    public Step_5aaa_RcaMaxoutVoltage( Context context )
    {
        super( context );
    }

    public Step_5aaa_RcaMaxoutVoltage( Context context, AttributeSet attr )
    {
        super( context, attr );
    }

    @Override
    protected void Init()
    {
        Inflate( R.layout.step_5aaa_rca_maxout_voltage );

        ( (FontButton) findViewById( R.id.btn_a )).setOnClickListener( view ->
        {
            // The stored number is an index, not a voltage; what each index means lies with Config
            // and whatever reads it.
            config.SetRCALevelOutputVoltage( 0 );
            NextStep( Step_6a_InputChannelCfg.class );
        } );
        ( (FontButton) findViewById( R.id.btn_b )).setOnClickListener( view ->
        {
            config.SetRCALevelOutputVoltage( 1 );
            NextStep( Step_6a_InputChannelCfg.class );
        } );
        ( (FontButton) findViewById( R.id.btn_c )).setOnClickListener( view ->
        {
            config.SetRCALevelOutputVoltage( 2 );
            NextStep( Step_6a_InputChannelCfg.class );
        } );
        ( (FontButton) findViewById( R.id.btn_d )).setOnClickListener( view ->
        {
            config.SetRCALevelOutputVoltage( 3 );
            NextStep( Step_6a_InputChannelCfg.class );
        } );
        ( (FontButton) findViewById( R.id.btn_e )).setOnClickListener( view ->
        {
            config.SetRCALevelOutputVoltage( 4 );
            NextStep( Step_6a_InputChannelCfg.class );
        } );
        ( (FontButton) findViewById( R.id.btn_f )).setOnClickListener( view ->
        {
            config.SetRCALevelOutputVoltage( 5 );
            NextStep( Step_6a_InputChannelCfg.class );
        } );
        ( (FontButton) findViewById( R.id.btn_g )).setOnClickListener( view ->
        {
            config.SetRCALevelOutputVoltage( 6 );
            NextStep( Step_6a_InputChannelCfg.class );
        } );
        ( (FontButton) findViewById( R.id.btn_h )).setOnClickListener( view ->
        {
            // btn_h gives the top index, 7; a ninth option needs another listener with 8 and a
            // matching id in the layout.
            config.SetRCALevelOutputVoltage( 7 );
            NextStep( Step_6a_InputChannelCfg.class );
        } );
    }
}
