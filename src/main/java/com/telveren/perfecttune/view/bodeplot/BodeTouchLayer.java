/*
 * Turns touches on the plot into callbacks and draws a marker at the selected critical point. A
 * touch listener routes down, move and up events to methods that record the touch position in the
 * shared properties, find the horizontally nearest critical point and the y value under the
 * finger, and report them to an OnInteractListener. A small gesture detector times each down/up
 * pair and reports a fling or a scroll. The selection index is set from outside through
 * SelectCritical and drawn in onDraw.
 */
package com.telveren.perfecttune.view.bodeplot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BodeTouchLayer extends BodePlotterView {
	Paint xTouchPaint;
	Paint xSelectPaint;
	OnInteractListener _onInteractListener = null;
	GestureDetector mGestureDetector;
	View.OnTouchListener mTouchListener;		
	/**
	 * Index into xCritical and yCritical of the marked point; -1 means none. BodePlot reads it
	 * when the critical points change.
	 */
	int selectedCrit = -1;

	public BodeTouchLayer(Context context) {
		super(context);
		Init();
	}

	public BodeTouchLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	private void Init() {
		
		mGestureDetector = new GestureDetector(new OnFlingListener() {
			
			@Override
			public void OnFling(float xVel, float yVel) {
				_onInteractListener.OnFling(xVel, yVel);
			}
			
			@Override
			public void OnScroll(float xVel, float yVel) {
				_onInteractListener.OnScroll(xVel, yVel);				
			}
		});
		
		mTouchListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On down, the touch callback fires before gesture timing starts. On up, the touch
				// is cleared before the gesture is measured.
				switch(event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN: {
						TouchedAt(event.getX(), event.getY());
						mGestureDetector.onDown(event.getX(), event.getY());
						break;
					} 
					case MotionEvent.ACTION_MOVE: {
						DraggedAt(event.getX(), event.getY());
						break;
					} 
					case MotionEvent.ACTION_UP: {
						EndTouch();
						mGestureDetector.onUp(event.getX(), event.getY());
						break;
					}
				}	
				// Returning true consumes every event, including unhandled ones, so the view keeps
				// receiving the rest of the gesture after the down.
				return true;
			}
		};
		
		setOnTouchListener(mTouchListener);
		
		xTouchPaint = new Paint();
		xTouchPaint.setStrokeWidth(_properties.strokeTouch);
		xTouchPaint.setColor(_properties.colorTouchLine);
		
		xSelectPaint = new Paint();
		xSelectPaint.setStrokeWidth(_properties.strokeSelect);
		xSelectPaint.setColor(_properties.colorSelectLine);
		xSelectPaint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		//Show the selected critical point
		if(selectedCrit > -1) {
			// The vertical line runs from yMax to yMin in two pieces, leaving a gap of
			// radiusSelect above and below the point so it stops at the circle's edge.
			float _cx = PlotValueToX(_properties.xCritical[selectedCrit]);
			float _cy = PlotValueToY(_properties.yCritical[selectedCrit]);
			canvas.drawLine(_cx, PlotValueToY(_properties.GetYMax()), _cx, _cy - _properties.radiusSelect, xSelectPaint);
			canvas.drawLine(_cx, _cy + _properties.radiusSelect, _cx, PlotValueToY(_properties.GetYMin()), xSelectPaint);
			canvas.drawCircle(_cx, _cy, _properties.radiusSelect, xSelectPaint);
		}
	}
	
	public void DisableTouch(){
		// Removing the listener stops both the touch callbacks and the gesture timing, since both
		// run from it.
		setOnTouchListener(null);
	}
	
	public void EnableTouch(){
		setOnTouchListener(mTouchListener);
	}
	
	public void TouchedAt(float x, float y) {
		// xTouch is kept in plot coordinates, while the nearest-point search below uses the screen
		// x.
		_properties.xTouch = PlotRawX(x);
		if(_onInteractListener != null)
			_onInteractListener.OnTouch(GetClosestCritical(x), GetPrettyYVal(y));
		invalidate();
	}
	
	public void DraggedAt(float x, float y) {
		_properties.xTouch = PlotRawX(x);
		if(_onInteractListener != null)
			_onInteractListener.OnDrag(GetClosestCritical(x), GetPrettyYVal(y));
		invalidate();
	}
	
	public void SelectCritical(int i) {
		// An index outside the current points, or a null point array, leaves nothing selected.
		// With a null array the method returns before invalidating.
		selectedCrit = -1;
		if(_properties.xCritical == null)
			return;
		if(i > -1 && i < _properties.xCritical.length)
			selectedCrit = i;
		invalidate();
	}
	
	/**
	 * Compares screen x positions only, ignoring y, and returns -1 when there are no points.
	 * Because the search starts at 10000, a point farther than 10000 pixels away is never chosen.
	 */
	private int GetClosestCritical(float x) {
		boolean crit = true;
		if(_properties.xCritical == null || _properties.yCritical == null)
			crit = false;
		else if(_properties.xCritical.length <= 0 || _properties.yCritical.length <= 0)
			crit = false;
		int _closest = -1;
		float _min = 10000f;
		
		if(crit) {
			for(int i = 0; i < _properties.xCritical.length; i++) {
				float _cx = PlotValueToX(_properties.xCritical[i]);
				PlotValueToY(_properties.yCritical[i]);
				float _dist = Math.abs(_cx - x);
				if(_dist < _min) {
					_min = _dist;
					_closest = i;
				}
			}
		}
		
		return _closest;
	}
	
	private float GetPrettyYVal(float yCoord) {
		// PlotY turns the screen y into a coordinate above the graph bottom, and GetYValue maps
		// that to a data value. The value is then rounded half-up to one decimal, so 12.25 becomes
		// 12.3.
		float yVal = GetYValue(PlotY(yCoord));
		BigDecimal bd = new BigDecimal(yVal);
		bd = bd.setScale(1, RoundingMode.HALF_UP);
		return bd.floatValue();
	}
	
	public void EndTouch(){
		// -1 marks that no finger is down.
		_properties.xTouch = -1;
		invalidate();
	}
	
	public void SetOnInteractListener(OnInteractListener listener) {
		_onInteractListener = listener;
	}
	
	public interface OnInteractListener {
		public void OnTouch(int i, float y);
		public void OnDrag(int i, float y);
		public void OnFling(float xVel, float yVel);
		public void OnScroll(float xVel, float yVel);
	}
	
	interface OnFlingListener {
		public void OnFling(float xVel, float yVel);
		public void OnScroll(float xVel, float yVel);
	}
	
	/**
	 * Velocity is total displacement over total time between down and up, in pixels per second,
	 * not the speed at release.
	 */
	class GestureDetector {
		float xStart;
		float yStart;
		float xEnd;
		float yEnd;
		float xDist;
		float yDist;
		long touchStart;
		long touchEnd;
		long touchDuration;
		float xVelocity;
		float yVelocity;
		float flingThreshold = 600;
		float scrollThreshold = 30;
		
		OnFlingListener listener;
		
		public GestureDetector(OnFlingListener _listener) {
			listener = _listener;
		}
		
		public void onDown(float _x, float _y) {
			touchStart = System.currentTimeMillis();
			xStart = _x;
			yStart = _y;
		}
		
		public void onUp(float _x, float _y) {
			touchEnd = System.currentTimeMillis();
			xEnd = _x;
			yEnd = _y;
			xDist = xEnd - xStart;
			yDist = yEnd - yStart;
			touchDuration = touchEnd - touchStart;
			// For example, 300 px in 250 ms gives 1200 px/s, a fling, and 20 px in 500 ms gives 40
			// px/s, a scroll. Below 30 px/s on both axes nothing is reported. A zero duration
			// gives Infinity, which counts as a fling, or NaN when there was no movement, which
			// fails both tests.
			xVelocity = xDist / (touchDuration / 1000f);
			yVelocity = yDist / (touchDuration / 1000f);
			
			// Fling is tested first, so a fast gesture never also reports a scroll.
			if(Math.abs(xVelocity) >= flingThreshold || Math.abs(yVelocity) >= flingThreshold) {
				listener.OnFling(xVelocity, yVelocity);
			} else if(Math.abs(xVelocity) >= scrollThreshold || Math.abs(yVelocity) >= scrollThreshold) {
				listener.OnScroll(xVelocity, yVelocity);
			}
		}
	}
}
