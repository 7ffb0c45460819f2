/*
 * Extends EditText with static helpers that parse a TextView's text as int, float or double,
 * returning a given default when the text is empty, and a method that moves the cursor to the end
 * of the text.
 */
package com.telveren.perfecttune.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

public class SmartEditText extends EditText
{
    public SmartEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public SmartEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SmartEditText(Context context){
        super(context);

    }

    /**
     * Only empty text yields the default. Non-empty text that is not a valid integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int ParseInt(TextView textView, int defaultNumber)
    {
        if(textView.getText().length()>=1)
        {
            return(Integer.parseInt(textView.getText().toString()));
        }
        else
        {
            return(defaultNumber);
        }
    }
    /**
     * Same rule as ParseInt, using Float.parseFloat.
     */
    public static float ParseFloat(TextView textView, float defaultFloat)
    {
        if(textView.getText().length()>=1)
        {
            return(Float.parseFloat(textView.getText().toString()));
        }
        else
        {
            return(defaultFloat);
        }
    }
    /**
     * Same rule as ParseInt, using Double.parseDouble.
     */
    public static double ParseDouble(TextView textView, double defaultDouble)
    {
        if(textView.getText().length()>=1)
        {
            return(Double.parseDouble(textView.getText().toString()));
        }
        else
        {
            return(defaultDouble);
        }
    }
    /**
     * A collapsed selection at the text length puts the caret after the last character.
     */
    public void SetCursorToEnd()
    {
        int position = this.length();
        Editable etext = this.getText();
        Selection.setSelection(etext, position);
    }



}
