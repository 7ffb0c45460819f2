package com.telveren.perfecttune.view.primitive;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.telveren.perfecttune.font.TypefaceManager;

/**
 * Button whose font comes from TypefaceManager.
 */
public class FontButton extends AppCompatButton
{
    public FontButton( Context context )
    {
        this( context, null );
    }

    public FontButton( Context context, AttributeSet attrs )
    {
        this( context, attrs, android.R.attr.buttonStyle );
    }

    public FontButton( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        TypefaceManager.applyFont( this, attrs, defStyle );
    }
}
