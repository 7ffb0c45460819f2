/*
 * Draws a horizontal bar with two vertical knob lines that the user drags, and converts between
 * pixel positions, a progress scale from 0 to mMaxProgress, and caller-facing values. Values come
 * in through Setup, SetKnob or SetKnobSafe and pass through the converter's Value2Progress, then
 * through Progress2Position once the view has been measured. Touch goes the other way, through
 * MoveKnob, Position2Progress and Bar2Value, to the listener. The knob values are stored so that
 * onMeasure can place the knobs again once the width is known. Call SetKnobEnable before Setup,
 * because disabled knobs are skipped when values are set.
 */
package com.telveren.perfecttune.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.RFMath;

/**
 * Horizontal slider with two independently selectable knobs.
 */
public class DualSlider extends View {

    final private static String CLASSNAME = "DualSlider";
    final private static boolean LOGY_ENABLE = false;
    final private static boolean LOGY_ENABLE_POSITION = false;
    final private static boolean LOGY_ENABLE_TOUCH = false;
    final private static boolean LOGY_ENABLE_OVERLAP = false;
    final private static boolean LOGY_ENABLE_DRAW = false;



    Paint mPaintFill;
    Paint mPaintBorder;
    Paint mPaintKnob;

    int mColorKnob1;
    int mColorKnob2;

    float mViewWidth;
    float mViewHeight;
    float mVertCenter;
    float mTrackMin;
    float mTrackMax;
    float mTrackWidth;
    /**
     * Pixel x of each knob, between mTrackMin and mTrackMax. Drawing and
     * GetLeftValue/GetRightValue read these positions, not the stored values.
     */
    float mPosition1=0;
    float mPosition2=0;
    float mKnobHalfWidth =10;

    /**
     * False until the first onMeasure. Before then the track width is unknown, so the setters only
     * store the value and leave the position alone.
     */
    boolean bHasMeasured = false;
    /**
     * Last value set for each knob, in caller units. onMeasure replays it to place the knob.
     */
    float mKnob1Val=0;
    float mKnob2Val=0;

    boolean bIsKnob1Enabled = true;
    boolean bIsKnob2Enabled = true;
    /**
     * Converts caller values to progress and back. Init installs one that returns its input, so by
     * default the value equals the progress.
     */
    Progress2ValueConverter mValConverter;
    DualSliderListener mListener = null;

    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int BOTH = 3;


    /**
     * Knob that touch moves drive. After ACTION_UP it is 0, meaning none, so MoveKnob changes
     * nothing.
     */
    int mSelectedKnob = LEFT;
    /**
     * Top of the progress scale: progress 0 is the left edge of the track and this value is the
     * right edge.
     */
    int mMaxProgress = 100;


    public DualSlider(Context context) {
        super(context);
        Init(null, 0);
    }
    public DualSlider(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Init(attrs, 0);
    }

    public DualSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        Init(attrs, defStyle);
    }

    public void Init(AttributeSet attrs, int defStyle){
        // Load attributes
        final Context context = getContext();
        // Reads attributes by index within the DualSlider styleable, falling back to a default
        // theme style. The array is recycled once the reads below are done.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DualSlider, defStyle, R.style.RFtheme_DualSlider);

        int colorGray = a.getColor(1,0xFFAAAAAA);
        int colorBorderGray = a.getColor(5, 0xFF999999);
        mColorKnob1 = a.getColor(4,0xFF3399FF);
        mColorKnob2 = a.getColor(7,0xFF33FF99);
        int borderWidth = a.getDimensionPixelSize(3,20);
        int borderRadius = a.getDimensionPixelSize(6,10);
        int knobRadius = a.getDimensionPixelSize(2,15);
        mKnobHalfWidth = 5;
        mMaxProgress = a.getInt(0,100);
        a.recycle();



        mPaintFill = new Paint();
        mPaintFill.setColor(colorGray);
        mPaintFill.setStyle(Paint.Style.STROKE);
        mPaintFill.setStrokeWidth(knobRadius);

        mPaintBorder = new Paint();
        mPaintBorder.setColor(colorBorderGray);
        mPaintBorder.setStyle(Paint.Style.STROKE);
        mPaintBorder.setStrokeWidth(borderRadius);

        mPaintKnob = new Paint();
        // Placeholder colour: onDraw sets the knob colour before drawing each knob line, so one
        // paint serves both knobs.
        mPaintKnob.setColor(0xFF3399FF);
        mPaintKnob.setStyle(Paint.Style.STROKE);
        mPaintKnob.setStrokeWidth(borderWidth);

        mValConverter = new Progress2ValueConverter()
        {
            @Override
            public float Value2Progress(float val)
            {
                return val;
            }

            @Override
            public float Bar2Value(float progress)
            {
                return progress;
            }

        };

        this.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        Logy.CallPrint(LOGY_ENABLE_TOUCH,CLASSNAME,"onTouch: Ac_Down");

                        // ACTION_DOWN only chooses which knob to drag; the knob does not jump to
                        // the touch point until a move arrives. With both knobs enabled the nearer
                        // one wins and a tie goes to LEFT: knobs at 100 and 300 touched at 200 are
                        // both 100 away, so LEFT is selected. If neither knob is enabled, the
                        // selection is left as it was.
                        float dist1 = Math.abs(mPosition1 - event.getX());
                        float dist2 = Math.abs(mPosition2 - event.getX());


                        if(bIsKnob1Enabled && bIsKnob2Enabled){
                            Logy.CallPrint(LOGY_ENABLE_TOUCH,CLASSNAME,"Entered correct path. dist1 =" + dist1 + " dist2 =" + dist2);
                            if(dist1 <= dist2) {
                                mSelectedKnob = LEFT;
                                Logy.CallPrint(LOGY_ENABLE_TOUCH,CLASSNAME,"onTouch: Selected Left ");
                            }
                            else {
                                mSelectedKnob = RIGHT;
                                Logy.CallPrint(LOGY_ENABLE_TOUCH,CLASSNAME,"onTouch: Selected Right");
                            }
                        }else if(bIsKnob1Enabled){
                            Logy.CallPrint(LOGY_ENABLE_TOUCH,CLASSNAME,"onTouch: Left by default");
                            mSelectedKnob = LEFT;
                        }else if(bIsKnob2Enabled){
                            Logy.CallPrint(LOGY_ENABLE_TOUCH,CLASSNAME,"onTouch: Right by default ");
                            mSelectedKnob = RIGHT;
                        }

                        // Returning true claims the gesture, so the view keeps receiving the move
                        // events that follow.
                        return true;
                    case MotionEvent.ACTION_MOVE:{
                        Logy.CallPrint(LOGY_ENABLE_TOUCH,CLASSNAME,"onTouch: Ac_Move " + mSelectedKnob);
                        MoveKnob(event.getX());
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                        // Clears the selection so that no knob moves until the next press.
                        mSelectedKnob = 0;
                        break;

                }
                return false;
            }
        });

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"onMeasure");



        // Uses the size part of each spec as given, whatever the mode. The track spans the full
        // width, starting at 0.
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        mViewHeight = MeasureSpec.getSize(heightMeasureSpec);


        mTrackMin = 0;
        mTrackMax = mViewWidth;
        mTrackWidth = mTrackMax - mTrackMin;

        mVertCenter = mViewHeight/2;

        // Turns the stored knob values into positions for the new width. SetKnobSafe only does
        // this for enabled knobs.
        bHasMeasured = true;
        SetKnobSafe(LEFT,mKnob1Val);
        SetKnobSafe(RIGHT,mKnob2Val);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"OnDraw");
        // The border covers the whole view with fixed corner radii of 20. The grey line joining
        // the knobs is drawn only when both knobs are enabled.
        canvas.drawRoundRect(0,0,mViewWidth,mViewHeight,20,20, mPaintBorder);
        if(bIsKnob1Enabled && bIsKnob2Enabled)
            canvas.drawLine(mPosition1,mVertCenter,mPosition2,mVertCenter,mPaintFill);
        if(bIsKnob1Enabled){
            mPaintKnob.setColor(mColorKnob1);
            // Each knob is a vertical line at its current pixel position, inset 10 pixels from the
            // top and bottom.
            canvas.drawLine(mPosition1,10,mPosition1,mViewHeight-10,mPaintKnob);
        }
        if(bIsKnob2Enabled){
            mPaintKnob.setColor(mColorKnob2);
            canvas.drawLine(mPosition2,10,mPosition2,mViewHeight-10,mPaintKnob);
        }
    }

    /**
     * Moves only the selected knob to the touch x, clamped to the track, so dragging past an edge
     * pins the knob there. The listener hears only about a knob whose position actually changed,
     * with a value computed fresh from the new position. The view then redraws.
     */
    private void MoveKnob(float newPosition){
        float oldLPos = mPosition1;
        float oldRPos = mPosition2;
        if(mSelectedKnob == LEFT) {
            mPosition1 = RFMath.Clamp(newPosition,mTrackMin,mTrackMax);
        } else if(mSelectedKnob == RIGHT){
            mPosition2 = RFMath.Clamp(newPosition,mTrackMin,mTrackMax);
        }
        if(bIsKnob1Enabled)
            Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"MoveKnob: Left Pos: " + mPosition1);
        if(bIsKnob2Enabled)
            Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"MoveKnob: Right Pos: " + mPosition2);
        if(mListener != null){
            if(oldLPos != mPosition1){
                mListener.OnLeftValueChange(GetLeftValue());
            }
            if(oldRPos != mPosition2){
                mListener.OnRightValueChange(GetRightValue());
            }
        }
        invalidate();
    }

    /**
     * Setup Dual Slider knob position based on given value
     * @param knob : must be LEFT or RIGHT
     * @param val : must be in the provided value range
     */
    public void SetKnob(int knob, float val){
        // Unlike SetKnobSafe, this ignores the enabled flags. The value is always stored, but the
        // pixel position is set only after measuring; otherwise onMeasure places the knob later if
        // it is enabled then. A knob code other than LEFT or RIGHT changes nothing but still
        // triggers a redraw.
        float progress = mValConverter.Value2Progress(val);
        if(knob == LEFT){
            mKnob1Val = val;
            if(bHasMeasured) {
                mPosition1 = Progress2Position(progress);
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetKnob Left -> val: " + val + " | progress: " + progress + " | pos: " + mPosition1);
            }
        }
        if(knob == RIGHT){
            mKnob2Val = val;
            if(bHasMeasured) {
                mPosition2 = Progress2Position(progress);
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetKnob Right -> val: " + val + " | progress: " + progress + " | pos: " + mPosition2);
            }
        }
        invalidate();
    }
    /**
     * Works like SetKnob but skips a disabled knob entirely, leaving its stored value and position
     * unchanged. It does not call invalidate. The converter is not called when both knobs are
     * disabled.
     */
    public boolean SetKnobSafe(int knob, float val){
        float progress = 0;
        if(bIsKnob1Enabled || bIsKnob2Enabled)
            progress = mValConverter.Value2Progress(val);
        if(knob == LEFT && bIsKnob1Enabled){
            mKnob1Val = val;
            if(bHasMeasured) {
                mPosition1 = Progress2Position(progress);
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetKnobSafe Left -> val: " + val + " | progress: " + progress + " | pos: " + mPosition1);
            }
        }
        if(knob == RIGHT && bIsKnob2Enabled){
            mKnob2Val = val;
            if(bHasMeasured) {
                mPosition2 = Progress2Position(progress);
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "SetKnobSafe Right -> val: " + val + " | progress: " + progress + " | pos: " + mPosition1);
            }
        }
        return false;
    }
    public void SetKnobEnable(int knob, boolean enabled){
        if(knob == LEFT){
            bIsKnob1Enabled = enabled;
            Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"SetKnobEnable: knob 1 enabled = " + enabled);
        }else if(knob == RIGHT){
            bIsKnob2Enabled = enabled;
            Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"SetKnobEnable: knob 2 enabled = " + enabled);
        }else {
            bIsKnob1Enabled = enabled;
            bIsKnob2Enabled = enabled;
            Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"SetKnobEnable: both knobs enabled = " + enabled);
        }
        invalidate();
    }

    public void Setup(float leftVal, float rightVal, Progress2ValueConverter valueConverter ){
        Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"Setup");
        // A null converter keeps the current one, which is the pass-through from Init unless it
        // was replaced earlier.
        if(valueConverter != null){
            mValConverter = valueConverter;
        }
        // Goes through SetKnobSafe, so values for knobs that are disabled at this point are not
        // stored.
        SetKnobSafe(LEFT,leftVal);
        SetKnobSafe(RIGHT,rightVal);
        invalidate();
    }

    public void SetDualSliderListener(DualSliderListener dsl){
        mListener = dsl;
    }
    public void SetMaxProgress(int maxProg){
        // Only changes the scale for later conversions. Knobs keep their pixel positions until
        // they are set again or the view is measured again.
        mMaxProgress = maxProg;
    }

    public float GetLeftValue(){
        // Reads back from the pixel position rather than the stored value, so the result reflects
        // dragging.
        return mValConverter.Bar2Value(Position2Progress(mPosition1));
    }
    public float GetRightValue(){
        return mValConverter.Bar2Value(Position2Progress(mPosition2));
    }



    /**
     * Linear map from pixels to progress. With a 400-pixel track and mMaxProgress 100, position
     * 200 gives 200 * (100 / 400) = 50. The int is divided by a float, so the division is done in
     * floating point and nothing is truncated.
     */
    private float Position2Progress(float knobPosition){
        float saveProgress;
        knobPosition -= mTrackMin;
        saveProgress = 0;
        saveProgress += knobPosition * ((mMaxProgress - 0)/(mTrackMax - mTrackMin));
        saveProgress += 0;
        return saveProgress;
    }

    /**
     * Inverse of Position2Progress. With the same 400-pixel track and maximum 100, progress 25
     * gives 0 + 25 * (400 / 100) = 100 pixels. Progress outside 0 to mMaxProgress is not clamped
     * here.
     */
    private float Progress2Position(float progress){
        Logy.CallPrint(LOGY_ENABLE,CLASSNAME,"Progress2Position: Track Max: " + mTrackMax + " Track Min: " + mTrackMin);
        float knobPosition = mTrackMin;
        progress -= 0;
        knobPosition += progress * ((mTrackMax - mTrackMin)/(mMaxProgress - 0));
        return knobPosition;
    }

    /**
     * Bar2Value turns progress into a caller value and Value2Progress does the reverse. A value
     * set in code reads back unchanged only when the two are inverses of each other.
     */
    public interface Progress2ValueConverter{
        float Bar2Value(float val);
        float Value2Progress(float progress);
    }

    /**
     * Called only from MoveKnob during drags, not when values are set in code.
     */
    public interface DualSliderListener{
        void OnLeftValueChange(float val);
        void OnRightValueChange(float val);
    }


}
