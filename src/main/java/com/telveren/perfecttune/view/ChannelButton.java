/*
 * Compound view that inflates view_channel_button into itself and exposes the inflated
 * ValueCheckBox and TextView as public fields, so owners can style and wire them directly.
 */
package com.telveren.perfecttune.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.primitive.ValueCheckBox;

public class ChannelButton extends FrameLayout
{
    public TextView mTextView;
    public ValueCheckBox mValCheckBox;


    public ChannelButton(Context context)
    {
        super(context);
        Init();
    }

    public ChannelButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Init();
    }

    /**
     * Both constructors end here, so the two fields are set only after inflation has added the
     * child views.
     */
    private void Init()
    {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_channel_button, this);

        mValCheckBox = findViewById(R.id.btn_channel);
        mTextView = findViewById(R.id.text);
    }


}
