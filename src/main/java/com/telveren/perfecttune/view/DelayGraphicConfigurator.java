/*
 * Draws a top-down plan of a listening area scaled from a 1920x1080 design grid, with six speaker
 * icons on its edges and a draggable cursor, and turns the cursor position into distances to each
 * speaker. onMeasure derives the scale ratios, the boundary rectangle, the speaker anchor points
 * and the confirm button. onDraw and the touch handlers rely on those values, so nothing is drawn
 * or accepted before the first measure. Touches inside the boundary move the cursor and run
 * CalcDistances, which reports a DelayObject to the registered listener. DisplayWarning switches
 * to a modal state that hides the cursor, blocks position changes and reports nothing until a tap
 * on the button, which calls OnBasicEnable.
 */
package com.telveren.perfecttune.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telveren.perfecttune.R;

public class DelayGraphicConfigurator extends View {
    //Boundaries (and Configurator) get placed exactly like screen/background
    private Rect rectBoundary; //Origin in 16:9 Ratio (Width 1920x1080 Pixels)
    /**
     * Confirm button for the warning, centered on the bottom boundary edge; its 320x80 size is in
     * screen pixels and is not scaled like the boundary.
     */
    private Rect rectButton;

    private DelayConfigListener mDelayConfigListener;
    private float mGraphHeight = 1;
    private float mGraphWidth = 1;

    /**
     * Ideal-grid units per screen pixel (1920 / measured width, 1080 / measured height);
     * GetRealDistance multiplies pixel offsets by these, so for a 960-pixel-wide view the width
     * ratio is 2.
     */
    private float mUpRatioHeight;   //Pixel to ideal size
    private float mUpRatioWidth;    //Pixel to ideal size
    /**
     * Screen pixels per ideal-grid unit (measured size / 1920 or 1080), used to place the boundary
     * and by RealDistance2Pixel; for a 960x540 view both are 0.5.
     */
    private float mDownRatioHeight;
    private float mDownRatioWidth;


    //Fixed Points for 1920x1080/16:9 (left/top/right/bottom)
    public static final float LEFT = 240f;
    public static final float TOP = 135f;
    public static final float RIGHT = 1680f;
    public static final float BOTTOM = 945f;
    public static final float IDEAL_WIDTH = 1920f;
    public static final float IDEAL_HEIGHT = 1080f;
    /**
     * Real units per ideal pixel: 1920 × 0.008333334 is about 16 and 1080 × 0.008333334 is about
     * 9, matching REAL_WIDTH and REAL_HEIGHT below.
     */
    public static final float IDEAL_2_REAL_RATIO_WIDTH = 0.008333334F;
    public static final float IDEAL_2_REAL_RATIO_HEIGHT = 0.008333334F;
    public static final float REAL_2_IDEAL_RATIO_WIDTH = 0.008333334F;
    public static final float REAL_2_IDEAL_RATIO_HEIGHT = 0.008333334F;
    private static final float BTN_WIDTH = 320F;
    private static final float BTN_HEIGHT = 80F;


    //Position of speakers in pixels
    float mPosCenterVert;
    float mPosCenterHoriz;
    float mPosFront;
    float mPosRear;

    Paint linePaint;
    Paint paintGraphics;

    /**
     * Cursor position in screen pixels; -1 means not placed, and onDraw draws the cursor only when
     * both values are above zero.
     */
    private float mCursorX = -1;
    private float mCursorY = -1;
    private int cursorInnerRadius = 15;
    private int cursorOuterRadius = 25;
    private int mColorCursorInner = 0;
    private int mColorCursorOuter = 0;
    /**
     * While true, every onMeasure recenters the cursor and recomputes distances; the first
     * accepted touch clears it, so later layouts keep the user's position.
     */
    public boolean bUseDefaultPosition = true;

    /**
     * Set by DisplayWarning and cleared by a tap on rectButton; while it is set, touches cannot
     * move the cursor and CalcDistances notifies no listener.
     */
    private boolean bDisplayWarning = false;
    private String mStrWarning;
    private String mStrOk;

    Bitmap mBmpCenterSpeaker;
    Bitmap mBmpSub;
    Bitmap mBmpLeftSpeaker;
    Bitmap mBmpRightSpeaker;

    /**
     * Top-left drawing corners of the bitmaps, computed in onMeasure by shifting each anchor by
     * half the bitmap size.
     */
    private float mPosXCenter;
    private float mPosYCenter;
    private float mPosXSub;
    private float mPosYSub;

    private float mPosXFrontRight;
    private float mPosYFrontRight;
    private float mPosXRearRight;
    private float mPosYRearRight;

    private float mPosXFrontLeft;
    private float mPosYFrontLeft;
    private float mPosXRearLeft;
    private float mPosYRearLeft;

    //Distances from the cursor to each speaker
    private float mDistCenter;
    private float mDistFrontLeft;
    private float mDistFrontRight;
    private float mDistRearLeft;
    private float mDistRearRight;
    private float mDistSub;

    /**
     * Wires touch input, resolves colors and strings and decodes the bitmaps. Both constructors
     * call it, and it has to run before onMeasure reads mBmpRightSpeaker.
     */
    public void Init(){
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN and MOVE both go to OnTouch so the cursor follows a drag; UP only matters
                // for the warning button.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        OnTouch(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        OnTouchUp(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        OnTouch(event.getX(), event.getY());
                        break;
                }

                // Returning true consumes ACTION_DOWN, which is what lets the view receive the
                // MOVE and UP events that follow.
                return true;
            }
        });

        Context context = getContext();
        mColorCursorInner = ContextCompat.getColor(context, R.color.colorDelayCursorInner);
        mColorCursorOuter = ContextCompat.getColor(context, R.color.colorDelayCursorOuter);

        linePaint = new Paint();
        linePaint.setColor(Color.BLUE);
        linePaint.setStrokeWidth(3.0f);

        paintGraphics = new Paint();
        paintGraphics.setColor(Color.GRAY);
        paintGraphics.setStyle(Paint.Style.STROKE);

        // The warning text may hold several lines separated by newline characters; onDraw draws
        // each on its own row.
        mStrWarning = getContext().getResources().getString(R.string.msg_warnOverwriteDelay);
        mStrOk = getContext().getResources().getString(R.string.btn_overwrite);

        mBmpCenterSpeaker = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.speaker_left_light);
        mBmpSub = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.speaker_right_light);
        mBmpLeftSpeaker = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.speaker_up_light);
        mBmpRightSpeaker = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.speaker_down_light);

    }

    public DelayGraphicConfigurator(Context context) {
        super(context);
        Init();
    }

    public DelayGraphicConfigurator(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of each spec is used, whatever the mode; the specs are still passed
        // to super.onMeasure at the end, which records the measured dimensions.
        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);

        mGraphWidth = width;
        mGraphHeight = height;

        mDownRatioWidth = mGraphWidth / IDEAL_WIDTH;
        mDownRatioHeight = mGraphHeight / IDEAL_HEIGHT;

        mUpRatioWidth = IDEAL_WIDTH / mGraphWidth;
        mUpRatioHeight = IDEAL_HEIGHT / mGraphHeight;

        // Example for a 960x540 view: both ratios are 0.5, so the boundary is left 120, top 67,
        // right 840, bottom 472 after truncation to int.
        rectBoundary = new Rect((int)(LEFT * mDownRatioWidth),
                (int)(TOP * mDownRatioHeight),
                (int)(RIGHT * mDownRatioWidth),
                (int)(BOTTOM * mDownRatioHeight));

        // Integer division on the Rect ints: with the example boundary, 67 + (405 / 2) = 269
        // vertically and 120 + 360 = 480 horizontally.
        mPosCenterVert = rectBoundary.top + ((rectBoundary.bottom - rectBoundary.top) / 2);
        mPosCenterHoriz = rectBoundary.left + ((rectBoundary.right - rectBoundary.left) / 2);

        // Front sits a quarter of the width in and rear three quarters in: 120 + 180 = 300 and 120
        // + 180 × 3 = 660 for the example.
        mPosFront = rectBoundary.left + ((rectBoundary.right - rectBoundary.left) / 4);
        mPosRear = rectBoundary.left + (((rectBoundary.right - rectBoundary.left) / 4) * 3);

        rectButton = new Rect((int)(mPosCenterHoriz - BTN_WIDTH / 2),
                (int) (rectBoundary.bottom - (BTN_HEIGHT / 2)),
                (int)(mPosCenterHoriz + (BTN_WIDTH / 2)),
                (int) (rectBoundary.bottom + (BTN_HEIGHT / 2)));

        // Half of the right-speaker bitmap's width and height, divided as ints before widening, is
        // the offset applied to all six icons.
        float speakerAjdustX = mBmpRightSpeaker.getWidth() / 2;
        float speakerAdjustY = mBmpRightSpeaker.getHeight() / 2;

        //Center speaker
        mPosXCenter = rectBoundary.left - speakerAjdustX;
        mPosYCenter = mPosCenterVert - speakerAdjustY;

        //Subwoofer
        mPosXSub = rectBoundary.right - speakerAjdustX;
        mPosYSub = mPosCenterVert - speakerAdjustY;

        //Front Right
        mPosXFrontRight = mPosFront - speakerAjdustX;
        mPosYFrontRight = rectBoundary.top - speakerAdjustY;

        //Rear Right
        mPosXRearRight = mPosRear - speakerAjdustX;
        mPosYRearRight = rectBoundary.top - speakerAdjustY;

        //Front Left
        mPosXFrontLeft = mPosFront - speakerAjdustX;
        mPosYFrontLeft = rectBoundary.bottom - speakerAdjustY;

        //Rear Left
        mPosXRearLeft = mPosRear - speakerAjdustX;
        mPosYRearLeft = rectBoundary.bottom - speakerAdjustY;

        // Each remeasure in default mode recenters the cursor and calls CalcDistances, so a
        // registered listener hears a position change after layout unless the warning shows.
        if (bUseDefaultPosition){
            mCursorX = rectBoundary.centerX();
            mCursorY = rectBoundary.centerY();

            CalcDistances(mCursorX, mCursorY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas){
        // Before the first measure there is no geometry to draw.
        if (rectBoundary == null){
            return;
        }
        //Draw the boundaries
        canvas.drawLine(rectBoundary.left, rectBoundary.top, rectBoundary.right, rectBoundary.top, linePaint);
        canvas.drawLine(rectBoundary.left, rectBoundary.bottom, rectBoundary.right, rectBoundary.bottom, linePaint);
        canvas.drawLine(rectBoundary.left, rectBoundary.top, rectBoundary.left, rectBoundary.bottom, linePaint);
        canvas.drawLine(rectBoundary.right, rectBoundary.top, rectBoundary.right, rectBoundary.bottom, linePaint);

        // paintGraphics is reset on every draw because the end of the previous draw left it red,
        // with text settings applied.
        paintGraphics.setColor(mColorCursorOuter);
        paintGraphics.setStyle(Paint.Style.FILL);

        // In warning mode the button and the red message replace the cursor; the speakers are
        // still drawn afterwards.
        if (bDisplayWarning) {
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(48f);

            paint.setColor(Color.GRAY);
            canvas.drawRoundRect(rectButton.left, rectButton.top, rectButton.right, rectButton.bottom, 5f, 5f, paint);

            paint.setColor(Color.BLACK);
            // Adding 24, half the 48 text size, lowers the baseline so the label sits roughly in
            // the middle of the button.
            canvas.drawText(mStrOk, rectButton.centerX(), rectButton.centerY() + 24, paint);

            paint.setColor(Color.RED);
            paint.setFakeBoldText(true);
            int xPos = (int)rectBoundary.centerX();
            int yPos = (int)rectBoundary.centerY();

            // Each line starts at the boundary center, and the next one moves down by descent
            // minus ascent, the font's line height.
            for (String part : mStrWarning.split("\n")){
                canvas.drawText(part, xPos, yPos, paint);
                yPos = (int) (yPos + (paint.descent() - paint.ascent()));
            }
        } else if (mCursorX > 0 && mCursorY > 0) {
            canvas.drawCircle(mCursorX, mCursorY, cursorOuterRadius, paintGraphics);
            paintGraphics.setColor(mColorCursorInner);
            canvas.drawCircle(mCursorX, mCursorY, cursorInnerRadius, paintGraphics);
        }

        paintGraphics.setColor(Color.RED);
        paintGraphics.setTextAlign(Paint.Align.CENTER);
        paintGraphics.setTextSize(24f);

        //Draw Speakers
        canvas.drawBitmap(mBmpCenterSpeaker, mPosXCenter, mPosYCenter, paintGraphics);
        canvas.drawBitmap(mBmpSub, mPosXSub, mPosYSub, paintGraphics);
        canvas.drawBitmap(mBmpRightSpeaker, mPosXFrontRight, mPosYFrontRight, paintGraphics);
        canvas.drawBitmap(mBmpRightSpeaker, mPosXRearRight, mPosYRearRight, paintGraphics);
        canvas.drawBitmap(mBmpLeftSpeaker, mPosXFrontLeft, mPosYFrontLeft, paintGraphics);
        canvas.drawBitmap(mBmpLeftSpeaker, mPosXRearLeft, mPosYRearLeft, paintGraphics);
    }

    /**
     * Sets the cursor without clearing bUseDefaultPosition, recalculating distances, notifying the
     * listener or invalidating; a later onMeasure in default mode overwrites it.
     */
    public void SetCursor(float posX, float posY){
        mCursorX = posX;
        mCursorY = posY;
    }

    /**
     * The warning stays until a touch lifts inside rectButton.
     */
    public void DisplayWarning(){
        bDisplayWarning = true;
        invalidate();
    }
    
    

    /*
        Real-world size of the surface: top left is (0, 0), bottom right is (16, 9)
     */
    public static final float REAL_WIDTH = 16f;
    public static final float REAL_HEIGHT = 9f;

    //Distances are converted from feet to inches
    protected void CalcDistances(float x, float y){
        // Each speaker is measured to its anchor on the boundary. Example for a 1920x1080 view
        // with the cursor at (960, 540): the center anchor is (240, 540), and 720 × 1 ×
        // 0.008333334 = 6, so mDistCenter is 72. Front right at (600, 135) gives 3 and 3.375,
        // about 4.52, so about 54.2.
        mDistCenter = (float)(GetRealDistance(x, y, rectBoundary.left, mPosCenterVert) * 12.0F);
        mDistFrontLeft = (float)(GetRealDistance(x, y, mPosFront, rectBoundary.bottom) * 12.0F);
        mDistFrontRight = (float)(GetRealDistance(x, y, mPosFront, rectBoundary.top) * 12.0F);
        mDistRearLeft = (float)(GetRealDistance(x, y, mPosRear, rectBoundary.bottom) * 12.0F);
        mDistRearRight = (float)(GetRealDistance(x, y, mPosRear, rectBoundary.top) * 12.0F);
        mDistSub = (float)(GetRealDistance(x, y, rectBoundary.right, mPosCenterVert) * 12.0F);


        // The listener gets one DelayObject per call, including calls from onMeasure, but only
        // outside warning mode.
        if(!bDisplayWarning && mDelayConfigListener != null){
            DelayObject delayObject = new DelayObject(x, y, mDistCenter, mDistFrontLeft, mDistFrontRight, mDistRearLeft, mDistRearRight, mDistSub);
            mDelayConfigListener.OnPositionChange(delayObject);
        }

    }

    /**
     * Inverse of the height scaling: 6 real units / 0.008333334 = 720 ideal pixels, and × 0.5
     * gives 360 screen pixels in a 540-high view. Only the height ratios are used.
     */
    protected float RealDistance2Pixel(float realDist){
        return realDist / IDEAL_2_REAL_RATIO_HEIGHT * mDownRatioHeight;
    }

    //Returns the distance in pixels between two pixel coordinates
    public float GetPixelDistance(float x1, float y1, float x2, float y2){
        // Straight-line distance with no scaling, so the result depends on the view's size.
        float dist1 = Math.abs(x1 - x2);
        float dist2 = Math.abs(y1 - y2);
        return (float)Math.sqrt(dist1 * dist1 + dist2 * dist2);
    }
    
    //Takes the PIXEL POSITION, returns the REAL WORLD distance between two points
    public float GetRealDistance(float x1, float y1, float x2, float y2){
        //Remap from pixelDimension to 1920x1080 to apply ratio
        float xAdjust = Math.abs(x1 - x2) * mUpRatioWidth * IDEAL_2_REAL_RATIO_WIDTH;
        float yAdjust = Math.abs(y1 - y2)  * mUpRatioHeight * IDEAL_2_REAL_RATIO_HEIGHT;

        // Each axis is scaled separately, so in a view that is not 16:9 the boundary still spans
        // 16 by 9 real units. Example for a 960-pixel-wide view: dx 360 × 2 × 0.008333334 = 6.
        return (float)Math.sqrt(xAdjust * xAdjust + yAdjust * yAdjust);
    }



    /**
     * Touches outside the boundary, and any touch while the warning shows, are ignored and leave
     * the cursor where it was. Coordinates are truncated to int for Rect.contains, which excludes
     * the right and bottom edges.
     */
    protected void OnTouch(float x, float y){
        if(rectBoundary != null && !bDisplayWarning && rectBoundary.contains((int)x, (int)y)){
            bUseDefaultPosition = false;
            mCursorX = x;
            mCursorY = y;
            CalcDistances(x, y);

            invalidate();
        }
    }

    /**
     * Only a lift inside the button counts, and only while the warning shows. OnBasicEnable runs
     * after the flag clears, and no position is reported until the next accepted touch.
     */
    protected void OnTouchUp(float x, float y){
        if (rectButton != null && bDisplayWarning && rectButton.contains((int)x, (int)y)){
            bDisplayWarning = false;
            if (mDelayConfigListener != null) {
                mDelayConfigListener.OnBasicEnable();
            }
            invalidate();
        }
    }

    /**
     * Only one listener is held; setting another replaces it.
     */
    public void SetDelayChangeListener(DelayConfigListener dcl){
        mDelayConfigListener = dcl;
    }

    public void RemoveDelayChangeListener() { mDelayConfigListener = null; }

    /**
     * OnPositionChange receives each position reported by CalcDistances; OnBasicEnable fires when
     * the warning is dismissed.
     */
    public interface DelayConfigListener {
        void OnPositionChange(DelayObject delayObject);
        void OnBasicEnable();
    }

    /**
     * Holds one reading: the cursor position in screen pixels and the six distances in inches as
     * computed by CalcDistances.
     */
    public static class DelayObject{
        public float posX;
        public float posY;
        public float distCenter = 0f;
        public float distFrontLeft = 0f;
        public float distFrontRight = 0f;
        public float distRearLeft = 0f;
        public float distRearRight = 0f;
        public float distSubwoofer = 0f;


        public DelayObject(float x, float y, float dCenter, float dFrontLeft, float dFrontRight,
                           float dRearLeft, float dRearRight, float dSub){
            this.posX = x;
            this.posY = y;
            this.distCenter = dCenter;
            this.distFrontLeft = dFrontLeft;
            this.distFrontRight = dFrontRight;
            this.distRearLeft = dRearLeft;
            this.distRearRight = dRearRight;
            this.distSubwoofer = dSub;
        }

    }
}
