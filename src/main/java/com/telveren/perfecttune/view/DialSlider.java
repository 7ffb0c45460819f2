/*
 * Draws a ring-shaped dial slider whose knob travels along an arc from a start angle to an end
 * angle, and maps the knob angle to and from a progress value in 0..max. Init reads style
 * attributes and builds the paints and the touch handler. onMeasure derives the center and radii
 * from the view size, then builds the ring outline, the fill outline and the knob position that
 * onDraw later paints. Touch drags and the SetProgress calls both write the shared angle
 * mPosition, then rebuild the knob box and the fill path before invalidating. onDraw only paints
 * these cached shapes and the centered text.
 */
package com.telveren.perfecttune.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.math.RFMath;

/**
 * Angles here are in degrees counterclockwise from the positive X axis with Y pointing up, so
 * screen points are built as mCenterX + x and mCenterY - y.
 */
public class DialSlider extends View  {

    private final static String CLASSNAME = "DialSlider";

    // Debug logging
    private final static boolean LOGY_ENABLE = false;

    // UI
    Paint mPaintLine;
    Paint mPaintKnob;
    Paint mPaintFill;
    Paint mPaintText;

    // Data
    String mText;
    /**
     * Progress 0 sits at mStart and full progress at mEnd. The path builders step from mStart
     * toward lower angles, as with the defaults 240 and -60.
     */
    float mStart;
    float mEnd;
    /**
     * Whole-degree arc length, 300 for the defaults, which sets how many 4-degree steps the ring
     * outline takes.
     */
    int mSpan;

    // Dimensions
    float mRadiusOuter;
    float mRadiusInner;
    float mRadiusKnobOffset;
    /**
     * The knob radius is half the band width, so the knob circle spans the band, and
     * mRadiusKnobOffset is the band's midline.
     */
    float mRadiusKnob;

    // Members
    float mPosition = 180;
    /**
     * mPosition is the knob angle. The starting 180 puts the knob at the left, which with the
     * default angles and max 100 reads as progress 20.
     */
    float mCenterX, mCenterY, mCenterYText, mWidthView, mHeightView;
    /**
     * Square box 3.5 knob radii wide around the knob, used for the ACTION_DOWN hit test and as the
     * knob's drawing center.
     */
    Rect mRectKnob;
    Rect mRectText;
    float mMaxProgress;
    Path mPathRing, mPathFill;
    /**
     * Stroke width of the ring outline, also used to size the closing overlap in CreateRingPath.
     */
    int mStroke;
    /**
     * Set on ACTION_DOWN and cleared only on ACTION_UP or ACTION_CANCEL; MOVE events do nothing
     * while it is false.
     */
    boolean bTouchValid = false; //user touch start in knob was valid
    /**
     * Also lets a rejected jump put the knob back where it was.
     */
    float mLastPosition = 180;  //used to determine if value changed enough for listener calllback

    // Style attributes
    int mColorProgress;
    /**
     * Fill gradient end colors, running from the left to the right edge of the view.
     */
    int mColorProgress2;
    int mColorLine;
    int mColorOuterKnob;
    int mColorInnerKnob;
    int mColorText;
    float mRatioInner;  //value from 1-0, (0 meaning dial will be 100% fill)
    float mRatioOuter;
    float mTextSize;

    // Callbacks
    OnChangeListener mOnChangeListener;

    /**
     * Fired only from the touch handler, never from SetProgress or SetProgressAndText.
     */
    public interface OnChangeListener{
        void OnChange();
    }

    public DialSlider(Context context) {
        super(context);
        Init(null, 0);
    }

    public DialSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(attrs, 0);
    }

    public DialSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(attrs, defStyle);
    }

    /**
     * Values fall back to the RFtheme_DialSlider style and then to the literal defaults below; the
     * TypedArray is recycled only after every attribute has been read.
     */
    private void Init(AttributeSet attrs, int defStyle) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DialSlider, defStyle, R.style.RFtheme_DialSlider);
        mText = typedArray.getString(R.styleable.DialSlider_ds_text);
        mMaxProgress = typedArray.getInt( R.styleable.DialSlider_ds_maxprogress, 100);
        mColorLine = typedArray.getColor(R.styleable.DialSlider_ds_line_color, 0xFFAAAAAA);
        mColorText = typedArray.getColor(R.styleable.DialSlider_ds_text_color, 0xFFFFFFFF);
        mColorProgress = typedArray.getColor(R.styleable.DialSlider_ds_progress_color, 0xFFFFFFFF);
        mColorProgress2 = typedArray.getColor(R.styleable.DialSlider_ds_progress_color_2, 0xFF000000);
        mColorInnerKnob = typedArray.getColor(R.styleable.DialSlider_ds_inner_knob_color, 0xFF5555FF);
        mColorOuterKnob = typedArray.getColor(R.styleable.DialSlider_ds_outer_knob_color, 0x555555FF);
        mRatioInner = typedArray.getFloat(R.styleable.DialSlider_ds_ratio_inner, 0.6f);
        mRatioOuter = typedArray.getFloat(R.styleable.DialSlider_ds_ratio_outer, 0.95f);
        mStroke = typedArray.getInteger(R.styleable.DialSlider_ds_stroke, 2);
        mTextSize = typedArray.getDimension(R.styleable.DialSlider_ds_text_size, 40);
        mStart = typedArray.getFloat(R.styleable.DialSlider_ds_start_angle, 240f);
        mEnd = typedArray.getFloat(R.styleable.DialSlider_ds_end_angle, -60f);

        // Setup Paints
        mPaintLine = new Paint();
        mPaintLine.setStrokeWidth(mStroke);
        mPaintLine.setColor(mColorLine);
        mPaintLine.setStyle(Paint.Style.STROKE);

        mPaintFill = new Paint();
        mPaintFill.setColor(mColorProgress);
        mPaintFill.setStyle(Paint.Style.FILL);

        mPaintKnob = new Paint();
        mPaintKnob.setColor(mColorOuterKnob);
        mPaintKnob.setStyle(Paint.Style.FILL);

        mPaintText = new Paint();
        mPaintText.setColor(mColorText);
        mPaintText.setTextSize(mTextSize);
        mPaintText.setTextAlign(Paint.Align.CENTER);

        typedArray.recycle();

        //Setup other variables
        mSpan = (int) Math.abs(mEnd - mStart);
        mRectKnob = new Rect();
        mRectText = new Rect();

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch up to this many pixels inside the inner radius or outside the outer
                // radius still counts as on the ring.
                int TOUCH_BEYONDSIDE_TOLERANCE = 10;
                int touchCode = event.getAction();
                switch (touchCode) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        bTouchValid = false;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        if (mRectKnob.contains((int) event.getX(), (int) event.getY()))
                            bTouchValid = true;

                        // A touch on the ring itself (within tolerance) is also valid
                        double touchRadius = RFMath.CartesianDistance(event.getX(), event.getY(), mCenterX,mCenterY);
                        // With inner 90 and outer 142.5, a touch at distance 85 passes, while one
                        // at 155 fails.
                        if (touchRadius > (mRadiusInner - TOUCH_BEYONDSIDE_TOLERANCE)
                                && touchRadius < (mRadiusOuter + TOUCH_BEYONDSIDE_TOLERANCE) )
                            bTouchValid = true;

                        // Returning true claims the gesture so that the MOVE and UP events reach
                        // this handler. A touch off both the knob and the ring is still claimed,
                        // but leaves bTouchValid unchanged.
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // Update Knob position
                        if (bTouchValid && isEnabled()){
                            mLastPosition = mPosition;

                            // Shifts to a Y-up frame around the center so atan2 gives the usual
                            // counterclockwise angle in -180..180, and negative results are then
                            // moved into 0..360.
                            float cartX = event.getX() - mCenterX;
                            float cartY = mCenterY - event.getY();
                            mPosition = (float) Math.toDegrees(Math.atan2(cartY, cartX));

                            if (mPosition < 0.0f)
                                mPosition += 360.0f;

                            // This handles the gap below the dial. With the defaults, 241..270
                            // clamp to the start at 240. Angles above 270, which include the valid
                            // arc below 0 degrees, drop by 360: 330 becomes -30, while 280 becomes
                            // -80 and is clamped to -60.
                            if (mPosition > mStart || mPosition < mEnd){
                                if (mPosition <= 270)
                                    mPosition = mStart;
                                else
                                    mPosition = Math.max(mPosition - 360, mEnd);
                            }

                            // Crossing the gap can snap the knob from -60 to 240, a delta of 300.
                            // Any delta over 100 restores the last angle, and the shapes below are
                            // rebuilt either way.
                            float delta = Math.abs(mPosition - mLastPosition);
                            // Ignore jumps that are too large
                            if (delta > 100) {
                                mPosition = mLastPosition;
                            }else if(delta > 0.01){
                                // Don't execute callback if change is too small
                                if (mOnChangeListener != null)
                                    mOnChangeListener.OnChange();
                            }

                            // Both updates read the clamped mPosition, and invalidate schedules
                            // onDraw to paint them.
                            UpdateKnobPosition();
                            UpdateFillPath();
                            invalidate();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Geometry comes from the raw spec sizes before super.onMeasure records them. Example with the
     * default ratios: 400 by 300 gives radius 150, inner 90, outer 142.5, midline 116.25, knob
     * radius 26.25 and a 91-pixel knob box. Center and radii are set first because the path and
     * knob builders read them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "OnMeasure()");

        mWidthView = MeasureSpec.getSize(widthMeasureSpec);
        mHeightView = MeasureSpec.getSize(heightMeasureSpec);
        float radius = (Math.min(mWidthView, mHeightView)) / 2;
        mCenterX = mWidthView/2;
        mCenterY = mHeightView/2;

        mRadiusInner = radius * mRatioInner;
        mRadiusOuter = radius * mRatioOuter;
        mRadiusKnobOffset = ((float)(mRadiusOuter + mRadiusInner)) / 2;
        mRadiusKnob = ((float)(mRadiusOuter - mRadiusInner)) / 2;
        // Placing the box at the origin only fixes its size; UpdateKnobPosition then moves it and
        // keeps its width and height.
        mRectKnob.set(0, 0, (int) (mRadiusKnob * 3.5), (int) (mRadiusKnob * 3.5));

        CreateRingPath();
        UpdateFillPath();
        UpdateKnobPosition();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Paint order sets the layering: the fill first, the ring outline over it, then the knob, then
     * the text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        long startTime = System.currentTimeMillis();

        if (mPathFill != null && !mPathFill.isEmpty()){

            // The gradient is rebuilt on every draw across the view width, so it follows the
            // current enabled state and size.
            if (isEnabled())
                mPaintFill.setShader(new LinearGradient( 0,0, mWidthView, 0, mColorProgress, mColorProgress2, Shader.TileMode.MIRROR) );
            else
                mPaintFill.setShader(new LinearGradient( 0,0, mWidthView, 0, Color.DKGRAY, Color.GRAY, Shader.TileMode.MIRROR) );

            canvas.drawPath(mPathFill, mPaintFill);
        }

        if (mPathRing != null && !mPathRing.isEmpty()){
            canvas.drawPath(mPathRing, mPaintLine);
        }

        // Two concentric circles are drawn, the outer one spanning the band and the inner one at
        // half that radius; when disabled, fixed colors are used.
        if (mRectKnob != null){
            if (isEnabled())
                mPaintKnob.setColor(mColorOuterKnob);
            else
                mPaintKnob.setColor(0x55F44842);
            canvas.drawCircle(mRectKnob.centerX(), mRectKnob.centerY(), mRadiusKnob, mPaintKnob );

            if (isEnabled())
                mPaintKnob.setColor(mColorInnerKnob);
            else
                mPaintKnob.setColor(0xFFF44842);
            canvas.drawCircle(mRectKnob.centerX(), mRectKnob.centerY(), mRadiusKnob / 2, mPaintKnob);
        }


        if (mText != null && mText.length() > 0){

            mPaintText.getTextBounds(mText, 0, mText.length(), mRectText);
            // The baseline moves down by half the measured text height so the glyphs sit around
            // mCenterY; Align.CENTER handles the horizontal centering.
            mCenterYText = mCenterY + (mRectText.bottom - mRectText.top) / 2;
            canvas.drawText(mText, mCenterX, mCenterYText, mPaintText);
        }


        long endTime = System.currentTimeMillis();
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "onDraw() took: " + (endTime - startTime));
    }

    /**
     * Traces outer start, then inner start, then the inner arc from mStart toward mEnd, then inner
     * and outer end, then the outer arc back. Each arc uses points at i = 1, 5, 9 and so on below
     * mSpan, which for a span of 300 is 75 points per arc and a logged count of 153.
     */
    public void CreateRingPath(){

        long startTime = System.currentTimeMillis();
        int linesCounter = 0;

        // Path is an outline: outer start, inner curve to end, then outer curve back to start
        mPathRing = new Path();

        double startAngle = Math.toRadians(mStart);

        float outerStartX = (float) Math.cos(startAngle) * mRadiusOuter;
        float outerStartY = (float) Math.sin(startAngle) * mRadiusOuter;
        mPathRing.moveTo(mCenterX + outerStartX, mCenterY - outerStartY); //our outer start point
        linesCounter++;

        double innerRad = Math.toRadians(mStart);
        float innerX = (float) Math.cos(innerRad) * mRadiusInner;
        float innerY = (float) Math.sin(innerRad) * mRadiusInner;
        mPathRing.lineTo(mCenterX + innerX, mCenterY - innerY); //jump to mRadiusInner

        //draw curved line of using 4 degree increments, each a straight line
        int iStep = 4;
        for (int i=1; i < mSpan; i+=iStep){
            linesCounter++;
            double incrementRad = Math.toRadians(mStart - i);
            float iX = (float) Math.cos(incrementRad) * mRadiusInner;
            float iY = (float) Math.sin(incrementRad) * mRadiusInner;
            mPathRing.lineTo(mCenterX + iX, mCenterY - iY);
        }

        //now draw a straight line from last inner point to mEnd
        double endRad = Math.toRadians(mEnd);
        float endX = (float) Math.cos(endRad) * mRadiusInner;
        float endY = (float) Math.sin(endRad) * mRadiusInner;
        mPathRing.lineTo(mCenterX + endX, mCenterY - endY); //jump to last
        linesCounter++;

        //now draw a straight line to MaxRadius
        float straightX = (float) Math.cos(endRad) * mRadiusOuter;
        float straightY = (float) Math.sin(endRad) * mRadiusOuter;
        mPathRing.lineTo(mCenterX + straightX, mCenterY - straightY);
        linesCounter++;

        //draw curved line of using 4 degree increments, each a straight line
        for (int i=1; i < mSpan; i+=iStep){
            linesCounter++;
            double incrementRad = Math.toRadians(mEnd + i);
            float iX = (float) Math.cos(incrementRad) * mRadiusOuter;
            float iY = (float) Math.sin(incrementRad) * mRadiusOuter;
            mPathRing.lineTo(mCenterX + iX, mCenterY - iY);
        }

        //Close it up by completing the circle, slightly past the start angle (0.2 degree per stroke unit)
        double startAngle_two = Math.toRadians(mStart + (0.2 * mStroke));
        float outerStartX_two = (float) Math.cos(startAngle_two) * mRadiusOuter;
        float outerStartY_two = (float) Math.sin(startAngle_two) * mRadiusOuter;
        mPathRing.lineTo(mCenterX + outerStartX_two, mCenterY - outerStartY_two);

        long endTime = System.currentTimeMillis();
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "CreateRingPath() Lines:" + linesCounter + " | Time Taken: " + (endTime - startTime));
    }

    /**
     * Builds the same outline as the ring, but ending at mPosition. It stays empty while the knob
     * is at or above mStart, and onDraw checks for that and skips the fill. Example: at a knob
     * angle of 90 the fill_span is 150, giving arc points at i = 1..149, 38 per side.
     */
    public void UpdateFillPath(){

        long startTime = System.currentTimeMillis();
        int linesCounter = 0;

        // Path is an outline: outer start, inner curve to position, then outer curve back to start
        mPathFill = new Path();

        if (mPosition < mStart){

            // Truncated to whole degrees; the lineTo at mPosition covers the remaining fraction.
            int fill_span = (int) Math.abs(mPosition - mStart);

            double startAngle = Math.toRadians(mStart);

            float outerStartX = (float) Math.cos(startAngle) * mRadiusOuter;
            float outerStartY = (float) Math.sin(startAngle) * mRadiusOuter;
            mPathFill.moveTo(mCenterX + outerStartX, mCenterY - outerStartY); //our outer start point
            linesCounter++;

            double innerRad = Math.toRadians(mStart);
            float innerX = (float) Math.cos(innerRad) * mRadiusInner;
            float innerY = (float) Math.sin(innerRad) * mRadiusInner;
            mPathFill.lineTo(mCenterX + innerX, mCenterY - innerY); //jump to mRadiusInner

            //draw curved line of using 4 degree increments, each a straight line
            int iStep = 4;
            for (int i=1; i < fill_span; i+=iStep){
                linesCounter++;
                double incrementRad = Math.toRadians(mStart - i);
                float iX = (float) Math.cos(incrementRad) * mRadiusInner;
                float iY = (float) Math.sin(incrementRad) * mRadiusInner;
                mPathFill.lineTo(mCenterX + iX, mCenterY - iY);
            }

            //now draw a straight line from last inner point to mPosition
            double endRad = Math.toRadians(mPosition);
            float endX = (float) Math.cos(endRad) * mRadiusInner;
            float endY = (float) Math.sin(endRad) * mRadiusInner;
            mPathFill.lineTo(mCenterX + endX, mCenterY - endY); //jump to last
            linesCounter++;

            //now draw a straight line to MaxRadius
            float straightX = (float) Math.cos(endRad) * mRadiusOuter;
            float straightY = (float) Math.sin(endRad) * mRadiusOuter;
            mPathFill.lineTo(mCenterX + straightX, mCenterY - straightY);
            linesCounter++;

            //draw curved line of using 4 degree increments, each a straight line
            for (int i=1; i < fill_span; i+=iStep){
                linesCounter++;
                double incrementRad = Math.toRadians(mPosition + i);
                float iX = (float) Math.cos(incrementRad) * mRadiusOuter;
                float iY = (float) Math.sin(incrementRad) * mRadiusOuter;
                mPathFill.lineTo(mCenterX + iX, mCenterY - iY);
            }
        }

        long endTime = System.currentTimeMillis();
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "UpdateFillPath() " + "Lines: " + linesCounter + " | Time Taken: " + (endTime - startTime));
    }

    /**
     * Puts the knob box center on the band midline at mPosition, with each coordinate truncated to
     * whole pixels.
     */
    private void UpdateKnobPosition() {

        // Determine new position on the ring
        double position_rad = Math.toRadians(mPosition);
        float x = (float) Math.cos(position_rad) * mRadiusKnobOffset;
        float y = (float) Math.sin(position_rad) * mRadiusKnobOffset;

        // Set rectangle to be centered at new position
        mRectKnob.offsetTo((int) mCenterX + (int) x - mRectKnob.width() / 2, ((int) mCenterY) - ((int) y) - mRectKnob.height() / 2);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The redraw makes onDraw switch between the enabled and disabled colors.
        super.setEnabled(enabled);
        this.invalidate();
    }

    public void SetOnChangeListener(OnChangeListener onChangeListener){
        mOnChangeListener = onChangeListener;
    }

    public void SetText(String text){
        mText = text;
        invalidate();
    }

    /**
     * Values of zero or below are ignored, so the divisions in SetProgress and GetProgress never
     * divide by zero. mPosition is not changed, so GetProgress rescales to the new max.
     */
    public void SetMax(int max){
        if (max > 0)
            mMaxProgress = max;
    }

    public float GetMax(){
        return mMaxProgress;
    }

    /**
     * Clamps to 0..max and maps linearly to an angle. With the defaults and max 100, progress 50
     * gives 240 + 50 * -300 / 100 = 90, the top of the dial. No listener call is made.
     */
    public void SetProgress(float progress){
        if (progress < 0)
            progress = 0;

        if (progress > mMaxProgress)
            progress = mMaxProgress;

        mPosition = mStart + (progress * (mEnd - mStart) / mMaxProgress);
        UpdateKnobPosition();
        UpdateFillPath();
        invalidate();
    }

    /**
     * Uses the same clamping and mapping as SetProgress, with the text set first so a single
     * invalidate shows both.
     */
    public void SetProgressAndText(float progress, String text){

        mText = text;

        if (progress < 0)
            progress = 0;

        if (progress > mMaxProgress)
            progress = mMaxProgress;

        mPosition = mStart + (progress * (mEnd - mStart) / mMaxProgress);
        UpdateKnobPosition();
        UpdateFillPath();

        invalidate();
    }

    /**
     * Inverse of the SetProgress mapping: angle 90 gives (90 - 240) * 100 / -300 = 50. Dragging
     * keeps the angle between -60 and 240 for the defaults, so the result stays within 0..max.
     */
    public float GetProgress(){

        return (mPosition - mStart) * mMaxProgress/ (mEnd - mStart);
    }

}
