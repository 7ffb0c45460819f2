/*
 * Overlay that starts hidden, shows itself when a layout is inflated into it, and on any tap
 * removes its children and hides again. bVisible is updated alongside each visibility change so
 * other code can read the help state.
 */
package com.telveren.perfecttune.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.telveren.perfecttune.properties.BooleanProperty;

public class HelpView extends FrameLayout {

    public BooleanProperty bVisible;

    public HelpView(Context context) {
        super(context);
        Init();
    }

    public HelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }


    public void Init(){
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearChildrenAndHideSelf();
            }
        });
        bVisible = new BooleanProperty(false);
        this.setVisibility(View.GONE);
    }

    public void SetHelpViewChild(int layoutResID){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated views are added to this frame. Children from earlier calls stay until
        // ClearChildrenAndHideSelf runs.
        inflater.inflate(layoutResID,this);
        this.setVisibility(View.VISIBLE);
        bVisible.Set(true);
    }
    public void ClearChildrenAndHideSelf(){
        this.removeAllViews();
        this.setVisibility(View.GONE);
        bVisible.Set(false);
    }
}
