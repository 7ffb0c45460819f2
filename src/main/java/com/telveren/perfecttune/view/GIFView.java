/*
 * Plays an animated image from a raw resource named by the GIFView styled attribute, looping it
 * centred in the view. Init decodes the stream into a Movie once. onDraw picks the frame from the
 * time elapsed since the first draw and then requests another draw, so the view redraws
 * continuously while a movie is loaded.
 */
package com.telveren.perfecttune.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.telveren.perfecttune.R;

import java.io.IOException;
import java.io.InputStream;

public class GIFView extends View{

    public Movie mMovie;
    public long mMovieStart;


    public GIFView(Context context) {
        super(context);
        Init(null, 0);
    }

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(attrs, 0);
    }

    public GIFView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(attrs, defStyle);
    }

    private void Init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final Context context = getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GIFView, defStyle, R.style.RFtheme_GIFView);
        int resourceId = a.getResourceId(0,0);
        a.recycle();
        //each view should know what gif it will draw
        InputStream is = context.getResources().openRawResource(resourceId);
        mMovie = Movie.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            // nothing more to release
        }


        mMovieStart = 0;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0x00000000);

        super.onDraw(canvas);

        long now = SystemClock.uptimeMillis();

        // Zero means not yet started, so the first draw fixes the start time.
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        if (mMovie != null) {

            int dur = mMovie.duration();
            // Elapsed time wraps at the duration so the movie loops: 2500 ms elapsed with a 1000
            // ms movie shows the frame at 500 ms. A zero duration always shows the first frame.
            int relTime = dur > 0 ? (int) ((now - mMovieStart) % dur) : 0;

            // Set the time position to show
            mMovie.setTime(relTime);

            // Render the image
            mMovie.draw(canvas, getWidth() / 2 - mMovie.width() / 2, getHeight() / 2 - mMovie.height() / 2);
            invalidate();
        }
    }
}
