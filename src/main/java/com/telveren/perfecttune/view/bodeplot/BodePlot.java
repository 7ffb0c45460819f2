/*
 * Builds a Bode-style plot from three stacked layers inflated from one layout: a value layer that
 * draws the data paths, a touch layer that handles input and marks the selected critical point,
 * and a graph layer with the grid and axes. All three are pointed at the single GraphProperties
 * held here, so data, ranges and sizes set through this class reach every layer. Measuring updates
 * that shared object before the children are measured. Touch events from the touch layer pass
 * through an internal adapter to an optional GraphListener.
 */
package com.telveren.perfecttune.view.bodeplot;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.telveren.perfecttune.R;

import java.security.InvalidParameterException;
import java.util.Arrays;

public class BodePlot extends RelativeLayout {

	BodeValueLayer _valueLayer;
	BodeTouchLayer _touchLayer;
	BodeGraphLayer _graphLayer;
	GraphListener _graphListener = null;
	public GraphProperties mProperties = new GraphProperties();
	
	public interface GraphListener {
		public void OnTouch(int i, float y);
		public void OnDrag(int i, float y);
		public void OnFling(float xVel, float yVel);
		public void OnScroll(float xVel, float yVel);
	}
	
	/**
	 * Forwards each touch-layer callback to the outside listener; the null checks let the plot run
	 * with no listener set.
	 */
	BodeTouchLayer.OnInteractListener _touchSelectListener = new BodeTouchLayer.OnInteractListener() {
		
		@Override
		public void OnTouch(int i, float y) {
			if(_graphListener != null)
				_graphListener.OnTouch(i, y);
		}
		
		@Override
		public void OnDrag(int i, float y) {
			if(_graphListener != null)
				_graphListener.OnDrag(i, y);
		}

		@Override
		public void OnFling(float xVel, float yVel) {
			if(_graphListener != null)
				_graphListener.OnFling(xVel, yVel);
		}
		
		@Override
		public void OnScroll(float xVel, float yVel) {
			if(_graphListener != null)
				_graphListener.OnScroll(xVel, yVel);
		}
	};
     
	public BodePlot(Context context) {
		super(context);
		Init();
	}

	public BodePlot(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}
	
	public void Init() {
		// Only the layout editor preview gets the black background.
		if(this.isInEditMode()) setBackgroundColor(Color.BLACK);
				
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated layers as children of this layout, which the
		// findViewById calls below rely on.
		inflater.inflate(R.layout.view_bodeplot, this);
				
		_valueLayer = findViewById(R.id.bode_path);		
		_touchLayer = findViewById(R.id.bode_band);
		_graphLayer = findViewById(R.id.bode_graph);
		
		// Each layer starts with its own GraphProperties. Replacing them here makes all three
		// share mProperties, so this step must follow the lookups above.
		_valueLayer.SyncProperties(mProperties);
		_touchLayer.SyncProperties(mProperties);
		_graphLayer.SyncProperties(mProperties);
		
		_touchLayer.SetOnInteractListener(_touchSelectListener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getSize ignores the spec mode, so the stored size is the offered size even under
		// AT_MOST.
		mProperties.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		mProperties.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		mProperties.top = getTop();
		mProperties.left = getLeft();
		// Dimensions and ratios are recomputed from the new size before super.onMeasure measures
		// the children.
		mProperties.CalculateGraphDimensions();
		mProperties.CalculateRatios();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void DisableTouch() {
		_touchLayer.DisableTouch();
	}
	
	public void EnableTouch() {
		_touchLayer.EnableTouch();
	}

	/**
	 * Invalidates every child view, not only the three layers looked up in Init.
	 */
	public void RedrawAll() {
		int _count = getChildCount();
		for (int i = 0; i < _count; i++) {
			View v = getChildAt(i);
			v.invalidate();
		}
	}

	public void RedrawValueLayer() {
		_valueLayer.invalidate();
	}
	
	public void RedrawSecondaryLines() {
		_valueLayer.PlotSecondaryPaths();
	}

	public void RedrawTouchLayer() {
		_touchLayer.invalidate();
	}
	
	public void RedrawGraphLayer(){
		_graphLayer.invalidate();
	}
	
	/**
	 * Only stores the flag; nothing is redrawn until one of the redraw methods is called.
	 */
	public void SetBarGraph(boolean isBarGraph)
	{
		mProperties.isBarGraph = isBarGraph;
	}
	
	public void SelectCritical(int i) {
		_touchLayer.SelectCritical(i);
	}
	
	public void SetYMinMax(float yMin, float yMax) {
		mProperties.yMin = yMin;
		mProperties.yMax = yMax;
		RedrawAll();
	}
	
	public void SetXYValues(float[] xValues, float[] yValues) {
		// Arrays of unequal length are cut to the shorter one; for example, 5 x values and 3 y
		// values keep the first 3 of each. Equal-length arrays are stored as given.
		int _entry = Math.min(xValues.length, yValues.length);
		if(xValues.length > _entry)
			xValues = Arrays.copyOfRange(xValues, 0, _entry);
		if(yValues.length > _entry)
			yValues = Arrays.copyOfRange(yValues, 0, _entry);
		mProperties.primaryXValues = xValues;
		mProperties.primaryYValues = yValues;
		_valueLayer.PlotPath(xValues, yValues);
	}
	
	public void SetXYValues(double[] xValues, double[] yValues) {
		// These arrays take each input's full length, but only the first _entry slots are filled.
		// The float overload then trims the longer one, so the unfilled tail never reaches the
		// properties.
		float[] _xValues = new float[xValues.length];
		float[] _yValues = new float[yValues.length];
		int _entry = Math.min(xValues.length, yValues.length);	
		
		for(int i = 0; i < _entry; i++) {
			_xValues[i] = (float) xValues[i];
			_yValues[i] = (float) yValues[i];
		}
		
		SetXYValues(_xValues, _yValues);
	}
	
	/**
	 * Stores the line keyed by frequency without replotting; RedrawSecondaryLines does the
	 * replotting.
	 */
	public void AddSecondaryXYValues(int frequency, float[] xValues, float[] yValues) {
		mProperties.AddSecondaryLine(frequency, xValues, yValues);		
	}
	
	public void AddSecondaryXYValues(int frequency, double[] xValues, double[] yValues) {
		float[] _xValues = new float[xValues.length];
		float[] _yValues = new float[yValues.length];
		// Unlike SetXYValues, mismatched lengths are rejected here rather than trimmed.
		if(xValues.length != yValues.length)
			throw new InvalidParameterException("Array length mismatch");
		
		for(int i = 0; i < xValues.length; i++) {
			_xValues[i] = (float) xValues[i];
			_yValues[i] = (float) yValues[i];
		}
		
		AddSecondaryXYValues(frequency, _xValues, _yValues);
		
	}
	
	/**
	 * Removes the line from both the stored properties and the value layer's paths.
	 */
	public void RemoveSecondaryXYValues(int frequency) {
		mProperties.RemoveSecondaryLine(frequency);
		_valueLayer.RemoveSecondaryPath(frequency);
	}

	/**
	 * The arrays are stored as given, with no length check. The touch layer keeps its selection
	 * only while it indexes the new points.
	 */
	public void SetXYCritical(float[] xPoints, float[] yPoints) {
		mProperties.xCritical = xPoints;
		mProperties.yCritical = yPoints;
		_touchLayer.SelectCritical(_touchLayer.selectedCrit);
	}
	
	public void SetXYCritical(double[] xPoints, double[] yPoints) {
		float[] _xPoints = new float[xPoints.length];
		float[] _yPoints = new float[yPoints.length];
		if(xPoints.length != yPoints.length)
			throw new InvalidParameterException("Array length mismatch");
		
		for(int i = 0; i < xPoints.length; i++) {
			_xPoints[i] = (float) xPoints[i];
			_yPoints[i] = (float) yPoints[i];
		}
		
		SetXYCritical(_xPoints, _yPoints);
	}
	
	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void SetGraphListener(GraphListener listener) {
		_graphListener = listener;
	}
	
}
