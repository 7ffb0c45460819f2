/*
 * A check box with the same three public value slots, a string, an int and a float; every
 * constructor hands straight to CheckBox, with no font step.
 */
package com.telveren.perfecttune.view.primitive;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class ValueCheckBox extends CheckBox
{
    public String mString;
    public int mInt;
    public float mFloat;

    public ValueCheckBox( Context context )
    {
        super( context );
    }

    public ValueCheckBox( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public ValueCheckBox( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }
}
