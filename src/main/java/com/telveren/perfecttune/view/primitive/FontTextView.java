package com.telveren.perfecttune.view.primitive;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.telveren.perfecttune.font.TypefaceManager;

/**
 * TextView whose font comes from TypefaceManager.
 */
public class FontTextView extends AppCompatTextView
{
    public FontTextView( Context context )
    {
        this( context, null );
    }

    public FontTextView( Context context, AttributeSet attrs )
    {
        this( context, attrs, android.R.attr.textViewStyle );
    }

    public FontTextView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        TypefaceManager.applyFont( this, attrs, defStyle );
    }
}
