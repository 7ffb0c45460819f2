/*
 * A button with three public value slots, a string, an int and a float, for callers to attach
 * data; after the base button is built, it passes itself, its attributes and default style to
 * TypefaceManager.applyFont.
 */
package com.telveren.perfecttune.view.primitive;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.telveren.perfecttune.font.TypefaceManager;

public class ValueButton extends AppCompatButton
{
    public String mString;
    public int mInt;
    public float mFloat;

    public ValueButton( Context context )
    {
        this( context, null );
    }

    public ValueButton( Context context, AttributeSet attrs )
    {
        // Both shorter constructors chain here with the text view style, so every path reaches the
        // font call.
        this( context, attrs, android.R.attr.textViewStyle );
    }

    public ValueButton( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        TypefaceManager.applyFont( this, attrs, defStyle );
    }
}
