// A small stand-in for the AllAngleExpandableButton library with only the members this app calls,
// written from its callers (HomeActivity).
package com.fangxu.allangleexpandablebutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row (or column, from android:orientation) of buttons: the main button (index 0) and its
 * sub-buttons (1..n), which stay hidden until the main button is tapped. Tapping the main button
 * expands or collapses; tapping a sub-button reports its index and collapses.
 */
public class AllAngleExpandableButton extends LinearLayout
{
    private final List<Button> buttons = new ArrayList<>();
    private ButtonEventListener listener;
    private boolean expanded;

    public AllAngleExpandableButton(Context context)
    {
        this(context, null);
    }

    public AllAngleExpandableButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBaselineAligned(false);
    }

    public void setButtonDatas(List<ButtonData> buttonDatas)
    {
        removeAllViews();
        buttons.clear();
        expanded = false;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < buttonDatas.size(); i++)
        {
            ButtonData data = buttonDatas.get(i);
            Button b = new Button(getContext());
            b.setBackground(data.icon);
            b.setText(data.label);
            b.setTextColor(Color.WHITE);
            b.setAllCaps(false);
            b.setTextSize(11);
            int pad = Math.round(data.iconPaddingDp * density);
            b.setPadding(pad, pad, pad, pad);
            LayoutParams lp = getOrientation() == HORIZONTAL
                    ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int margin = Math.round(2 * density);
            lp.setMargins(margin, margin, margin, margin);
            b.setLayoutParams(lp);
            final int index = i;
            b.setOnClickListener(v -> onButtonTapped(index));
            // Sub-buttons appear and vanish at once through GONE and VISIBLE in a straight row,
            // with no animation, unlike the library, which animates them out at angles around the
            // main button.
            b.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            buttons.add(b);
            addView(b);
        }
    }

    public void setButtonEventListener(ButtonEventListener listener)
    {
        this.listener = listener;
    }

    private void onButtonTapped(int index)
    {
        if (index == 0)
        {
            setExpanded(!expanded);
        }
        else
        {
            setExpanded(false);
        }
        if (listener != null)
        {
            listener.onButtonClicked(index);
        }
    }

    private void setExpanded(boolean expand)
    {
        if (expand == expanded)
        {
            return;
        }
        expanded = expand;
        for (int i = 1; i < buttons.size(); i++)
        {
            buttons.get(i).setVisibility(expand ? View.VISIBLE : View.GONE);
        }
        if (listener != null)
        {
            if (expand)
            {
                listener.onExpand();
            }
            else
            {
                listener.onCollapse();
            }
        }
    }
}
