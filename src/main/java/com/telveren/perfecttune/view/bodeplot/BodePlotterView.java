/*
 * Base view for the plot layers. It converts between data values, plot coordinates measured from
 * the graph's bottom-left corner, and screen pixels, using margins and ratios from a
 * GraphProperties object that SyncProperties replaces with a shared one.
 */
package com.telveren.perfecttune.view.bodeplot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BodePlotterView extends View {
	
	GraphProperties _properties;
	
	public BodePlotterView(Context context) {
		super(context);
		_properties = new GraphProperties();
	}

	public BodePlotterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_properties = new GraphProperties();
	}
	
	/**
	 * X is logarithmic: with x2coordRatio r, a value ten times xMin maps to r. xValue must be
	 * positive, since Math.log10 gives -Infinity for 0 and NaN below it.
	 */
	protected float InterpXToCoord(float xValue) {
		return _properties.x2coordRatio * (float) (Math.log10(xValue) - Math.log10(_properties.GetXMin()));
	}
	
	protected float InterpYToCoord(float yValue) {
		return _properties.y2coordRatio * (yValue - _properties.GetYMin());
	}
	
	private float InterpCoordToX(float xCoord) {
		return (float) Math.log10(_properties.GetXMin()) + (_properties.coord2xRatio * xCoord);
	}
	
	private float InterpCoordToY(float yCoord) {
		return _properties.GetYMin() + (_properties.coord2yRatio * yCoord);
	}
	
	protected float PlotX(float xCoord) {
		return _properties.leftMargin + _properties.labelY_Width + xCoord;
	}
	
	/**
	 * Flips y because screen y grows downward, so coordinate 0 lands at topMargin plus graph
	 * height, the bottom edge. Applying this to a screen y gives the plot coordinate back.
	 */
	protected float PlotY(float yCoord) {
		return _properties.topMargin - yCoord + _properties.GetGraphHeight();
	}
	
	protected float PlotRawX(float xRawCoord) {
		return xRawCoord - _properties.leftMargin - _properties.labelY_Width;
	}
	
	protected float PlotRawy(float yRawCoord) {
		return yRawCoord - _properties.topMargin + _properties.GetGraphHeight();
	}
	
	protected float PlotValueToX(float xValue) {
		return PlotX(InterpXToCoord(xValue));
	}
	
	protected float PlotValueToY(float yValue) {
		return PlotY(InterpYToCoord(yValue));
	}
	
	/**
	 * Inverse of InterpXToCoord: raises 10 to the interpolated exponent.
	 */
	protected float GetXValue(float xCoord) {
		return (float) Math.pow(10, InterpCoordToX(xCoord));
	}
	
	protected float GetYValue(float yCoord) {
		return (float) InterpCoordToY(yCoord);
	}
	
	public void SyncProperties(GraphProperties properties) {
		_properties = properties;
	}
	
}
