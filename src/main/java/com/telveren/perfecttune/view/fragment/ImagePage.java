/*
 * An image view that stores the drawable resource id given to setImage and, when tapped, passes
 * that id to the registered callback; taps are ignored until a callback is set.
 */
package com.telveren.perfecttune.view.fragment;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImagePage extends AppCompatImageView {
    ImageView btn;
    OnClickCallback cb;

    Context context;
    int id;

    public ImagePage(Context context) {
        super(context);
        init(context);
    }

    public ImagePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.setOnClickListener(v -> {
                // If setImage was never called, the callback receives the field's default id of 0.
                if(cb != null)
                    cb.onClick(id);
        });
    }

    public void setImage(int id) {
        this.id = id;
        this.setImageDrawable(getResources().getDrawable(id, null));
    }

    public void setOnClickCallback(OnClickCallback cb) {
        this.cb = cb;
    }

    public interface OnClickCallback {
        public void onClick(int id);
    }
}
