/*
 * Draws the static background of the plot: a logarithmic grid of vertical lines for x, evenly
 * spaced labelled horizontal lines for y, and the two axes. It extends BodePlotterView for
 * value-to-pixel conversion and reads every range, margin, colour and size from GraphProperties.
 * Each redraw first wipes the whole canvas to transparent so this layer can sit in a stack with
 * the other layers.
 */
package com.telveren.perfecttune.view.bodeplot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

public class BodeGraphLayer extends BodePlotterView {
	Paint xLabelPaint;
	Paint yLabelPaint;
	Paint xInterceptPaint;
	Paint yInterceptPaint;
	Paint graphAxisPaint;
	Paint clearPaint;

	public BodeGraphLayer(Context context) {
		super(context);
		Init();
	}

	public BodeGraphLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	/**
	 * The paints are built from the properties present at construction, which is this view's own
	 * GraphProperties instance. A later SyncProperties call swaps in another instance but does not
	 * rebuild these paints.
	 */
	private void Init() {
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		xLabelPaint = new Paint();
		xLabelPaint.setColor(_properties.colorLabel);
		xLabelPaint.setTextSize(_properties.labelSize);
		xLabelPaint.setTextAlign(Paint.Align.LEFT);

		xInterceptPaint = new Paint();
		xInterceptPaint.setColor(_properties.colorXIntercept);
		xInterceptPaint.setStrokeWidth(_properties.strokeXIntercept);

		yLabelPaint = new Paint();
		yLabelPaint.setColor(_properties.colorLabel);
		yLabelPaint.setTextSize(_properties.labelSize);
		yLabelPaint.setTextAlign(Paint.Align.RIGHT);

		yInterceptPaint = new Paint();
		yInterceptPaint.setColor(_properties.colorYIntercept);
		yInterceptPaint.setStrokeWidth(_properties.strokeYIntercept);

		graphAxisPaint = new Paint();
		graphAxisPaint.setColor(_properties.colorAxis);
		graphAxisPaint.setStrokeWidth(_properties.strokeAxis);

	}

	@Override
	public void onDraw(Canvas canvas) {
		// The CLEAR transfer mode sets every pixel to transparent instead of painting a colour.
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), clearPaint);

		/* Draw log x-axis */
		int _base = (int) _properties.GetXMin();
		float _xCoord;
		int _xVal;
		int lowerVal = (int) _properties.GetXMin();
		// Rounds the start down to a multiple of ten; for example, xMin 25 gives 20.
		_base -= lowerVal % 10;
		// Step size for the decade the first grid line falls in
		int _inc = 100000;
		if (_base <= 10)
			_inc = 1;
		else if (_base <= 100)
			_inc = 10;
		else if (_base <= 1000)
			_inc = 100;
		else if (_base <= 10000)
			_inc = 1000;
		else if (_base <= 100000)
			_inc = 10000;

		// Trace for xMin 20: a step of 10 draws lines at 20, 30 … 100. At 100, (100/10)%10 is 0,
		// so the step grows to 100 and "100" is labelled. Lines then follow at 200 … 1000, where
		// the step becomes 1000, and so on up to xMax.
		_xVal = _base;

		while (_xVal <= _properties.GetXMax()) {
			_xCoord = PlotValueToX(_xVal);
			canvas.drawLine(_xCoord,
					PlotValueToY(_properties.GetYMax()),
					_xCoord,
					PlotValueToY(_properties.GetYMin()), xInterceptPaint);
			// At each decade boundary, widen the step and label the line
			if ((_xVal / _inc) % 10 == 0) {
				_inc *= 10;
				// Values of 10 and below get a line but no label. Labels sit below the yMin line,
				// pushed down by the label height plus its offset.
				if (_xVal > 10) {
					canvas.drawText(String.format(_properties.labelFormat,
							_xVal, _properties.labelXAxisSuffix), _xCoord
							+ _properties.labelX_OffsetX, PlotValueToY(_properties.GetYMin())
							+ _properties.labelX_Height
							+ _properties.labelX_OffsetY, xLabelPaint);
				}
			}
			_xVal += _inc;
		}

		/* Draw y-axis */
		_inc = (int) (_properties.GetYMax() - _properties.GetYMin())
				/ (_properties.labelYCount);
		for (int i = 0; i <= _properties.labelYCount; i++ ){
			int _yVal = (int) _properties.GetYMin() + (_inc * i);

			float _left = PlotX(0);
			float _right = PlotX(_properties.GetGraphWidth());
			float _yCoord = PlotValueToY(_yVal);
			canvas.drawText(String.format(_properties.labelFormat, _yVal,
					_properties.labelYAxisSuffix), _left
					+ _properties.labelY_OffsetX, _yCoord
					+ _properties.labelY_OffsetY, yLabelPaint);
			canvas.drawLine(_left, _yCoord, _right,
					_yCoord, yInterceptPaint);
		}
		
		// Draw the axis lines, do an extra 'stroke/2' pixels in each direction to account for overlap at corners
		int _adj = _properties.strokeAxis / 2;
		canvas.drawLine(PlotX(0) - _adj,
				PlotY(0),
				PlotX(_properties.GetGraphWidth()) + _adj,
				PlotY(0),
				graphAxisPaint);
		
		canvas.drawLine(PlotX(0),
				PlotY(0),
				PlotX(0),
				PlotY(_properties.GetGraphHeight()) - _adj,
				graphAxisPaint);
	}
}
