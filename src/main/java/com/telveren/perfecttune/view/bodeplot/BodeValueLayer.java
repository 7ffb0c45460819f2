/*
 * Draws the graph's data layer on top of the axes that BodePlotterView provides, using the data,
 * colors and sizes held in the shared _properties (GraphProperties). PlotPath and
 * PlotSecondaryPaths turn the value arrays into Path objects through the inherited PlotValueToX
 * and PlotValueToY, store them in fields, and then call invalidate. onDraw then paints the stored
 * paths and the critical-point circles. onMeasure rebuilds the primary path on each measure pass.
 * Secondary lines need GraphProperties.AddSecondaryLine to run before PlotSecondaryPaths, because
 * AddSecondaryLine is what allocates the arrays that PlotSecondaryPaths reads.
 */
package com.telveren.perfecttune.view.bodeplot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.Stopwatch;

/**
 * <p>This View is where the graph lines are drawn over the axis.</p>
 *
 * <p>The color, thickness, and fill of the main line are controlled using the
 * colorLineGraph, strokeLineGraph, etc. in {@link GraphProperties}</p>
 *
 * @see BodePlotterView
 * @see GraphProperties
 */
public class BodeValueLayer extends BodePlotterView
{
    private static final boolean LOGY_ENABLE = false;
    private final static String CLASSNAME = "BodeValueLayer";
    private static final boolean LOGY_STOPWATCH = true;

    /**
     * PlotPath fills _pathLine and _pathFill in line mode and _barPaths in bar mode; onDraw reads
     * them and never rebuilds them.
     */
    protected Path _pathLine = null;
    protected Path _pathFill = null;
    /**
     * Each index here matches the same index in secondaryXArr, secondaryYArr and colorsSecondary.
     */
    protected Path[] _secondaryPaths = null;
    protected Path[] _barPaths = null;

    /**
     * These paints are set up from _properties only once, in Init, so later changes to colors or
     * strokes do not reach them. The one exception is the secondary color, which onDraw sets on
     * every pass.
     */
    Paint fillPaint, linePaint, secondaryPaint, critPaint;
    boolean bFillUnderLine = true;

    public BodeValueLayer(Context context) {
        super(context);
        Init();
    }

    public BodeValueLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    private void Init()
    {
        secondaryPaint = new Paint();
        secondaryPaint.setStrokeWidth(_properties.strokeLineGraph);
        secondaryPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(_properties.colorFill);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(_properties.strokeFill);

        linePaint = new Paint();
        linePaint.setColor(_properties.colorLineGraph);
        linePaint.setStrokeWidth(_properties.strokeLineGraph);
        linePaint.setStyle(Paint.Style.STROKE);

        // critPaint keeps the default FILL style of Paint, so the critical points are drawn as
        // solid circles.
        critPaint = new Paint();
        critPaint.setColor(_properties.colorCriticalPoints);

        // Just init the max array, will save us from having to call array.length from here and assume
        // consistency between the activities
        _secondaryPaths = new Path[_properties.maxSecondaryLines];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The primary data is plotted only when both arrays are non-null and non-empty; otherwise
        // the paths from earlier calls stay in place.
        boolean bPlotDefault = ((_properties.primaryXValues != null) && (_properties.primaryYValues != null));
        if (bPlotDefault)
            bPlotDefault = ((_properties.primaryXValues.length > 0) && (_properties.primaryYValues.length > 0));

        if (bPlotDefault)
            PlotPath(_properties.primaryXValues, _properties.primaryYValues);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Stopwatch timer = Stopwatch.createStarted("BodevalueLayer onDraw", LOGY_STOPWATCH);
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "onDraw");

        int left = this.getLeft();
        int top = this.getTop();

        // Draw the secondary paths first, so they're under the main line
        for (int i = 0; i < _secondaryPaths.length; i++)
        {
            // Null slots are skipped: either they were never plotted or RemoveSecondaryPath
            // cleared them. colorsSecondary needs at least _secondaryPaths.length entries, because
            // it is indexed with the same i.
            if (_secondaryPaths[i] != null)
            {
                secondaryPaint.setColor(_properties.colorsSecondary[i]);
                canvas.drawPath(_secondaryPaths[i], secondaryPaint);
            }
        }

        // Drawing order decides stacking: secondary lines go at the bottom, then each fill, then
        // its outline on top.
        if (_properties.isBarGraph)
        {
            // We'll plop down a series of rectangle paths
            if ((_barPaths != null) && (_barPaths.length > 0))
            {
                for (int i = 0; i < _barPaths.length; i++)
                {
                    if ((_barPaths[i] != null) && (!_barPaths[i].isEmpty()))
                    {
                        // Each bar path is open on its baseline side. The fill paint fills it as
                        // if it were closed, while the stroke outlines only the two sides and the
                        // top.
                        canvas.drawPath(_barPaths[i], fillPaint);
                        canvas.drawPath(_barPaths[i], linePaint);
                    }
                }
            }
        }
        else
        {
            if (_pathFill != null && (!_pathFill.isEmpty()))
                canvas.drawPath(_pathFill, fillPaint);

            if (_pathLine != null && (!_pathLine.isEmpty()))
                canvas.drawPath(_pathLine, linePaint);
        }

        // Draw the critical points if the input is good
        boolean bDrawCrit = ((_properties.xCritical != null) && (_properties.yCritical != null));
        // Critical points are drawn in both bar and line mode, but only when their x and y arrays
        // have equal length.
        if (bDrawCrit)
            bDrawCrit = (_properties.xCritical.length == _properties.yCritical.length);

        if (bDrawCrit)
        {
            float[] crits_x = _properties.xCritical;
            float[] crits_y = _properties.yCritical;
            for (int i = 0; i < crits_x.length; i++)
            {
                float critPlotX = PlotValueToX(crits_x[i]);
                float critPlotY = PlotValueToY(crits_y[i]);
                canvas.drawCircle(critPlotX, critPlotY, _properties.radiusCritical, critPaint);
            }
        }

        timer.stop();
    }

    /**
     * Optional utility function to plot a data path on a graph supplied with X and Y coordinate arrays.
     *
     * @param xValues X-axis coordinates
     * @param yValues Y-axis coordinates
     */
    public void PlotPath(float[] xValues, float[] yValues)
    {
        // Check all values
        if (xValues == null)
            return;

        // Null or empty input leaves the existing paths untouched and does not request a redraw. A
        // non-empty x array paired with a y array of a different length throws instead.
        if (yValues == null)
            return;

        if (xValues.length == 0)
            return;

        int length = xValues.length;

        if (xValues.length != yValues.length)
            throw new RuntimeException(
                    String.format("X and Y coordinate array mismatch! X was %d, Y was %d",
                    xValues.length, yValues.length));


        // Check if we have critical points
        boolean useCrit = ((_properties.xCritical != null) && (_properties.yCritical != null));
        if (useCrit)
        {
            int c_length = _properties.xCritical.length;
            length = _properties.yCritical.length;
        }

        int tempIndex = 0;

        // Bar mode ignores xValues and yValues and builds one bar per critical point. yCritical
        // must be at least as long as xCritical.
        if (this._properties.isBarGraph && (_properties.xCritical != null) && (_properties.xCritical.length > 0))
        {
            // Bar graph: one rectangle path per critical point
            _barPaths = new Path[_properties.xCritical.length];

            float[] xCrit = _properties.xCritical;
            float[] yCrit = _properties.yCritical;

            // Every bar starts from the screen y of the axis minimum and rises to the screen y of
            // its own value.
            float barLow = this.PlotValueToY(this._properties.GetYMin());
            // The width is shared among the bar count plus two, using integer division, and the
            // result overwrites _properties.barWidth. For example, a graph 600 wide with 4 bars
            // gives 600 / 6 = 100. The half width on each side is barWidth / 2, also integer, so a
            // width of 101 gives 50.
            this._properties.barWidth = _properties.GetGraphWidth() / (xCrit.length + 2);

            while (tempIndex < xCrit.length)
            {
                float barCenter = PlotValueToX(xCrit[tempIndex]);
                float barPeak = PlotValueToY(yCrit[tempIndex]);

                float left, right;
                left = barCenter - (this._properties.barWidth / 2);
                right = barCenter + (this._properties.barWidth / 2);

                // Construct a rectangle!
                Path bar = new Path();
                bar.moveTo(left, barLow);
                bar.lineTo(left, barPeak);
                bar.lineTo(right, barPeak);
                bar.lineTo(right, barLow);

                _barPaths[tempIndex] = bar;

                tempIndex++;
            }
        }
        else
        {
            _pathFill = new Path();
            _pathLine = new Path();

            int set_index = xValues.length;
            int start_index = 0;
            // First skip data points that don't fall on the graph
            while (start_index < set_index - 1 && xValues[start_index] < _properties.GetXMin()) start_index++;

            float x_plot = PlotValueToX(xValues[start_index]);
            // Taking the smaller of the two screen y values keeps a point from going past the
            // coordinate of yMin in the direction of larger screen y. The same clamp is applied to
            // every point.
            float y_plot = Math.min(PlotValueToY(_properties.GetYMin()), PlotValueToY(yValues[start_index]));

            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "PlotPath (" + x_plot + ", " + y_plot + ")");
            // Our start point, move to the first data point
            _pathFill.moveTo(x_plot, y_plot);
            _pathLine.moveTo(x_plot, y_plot);

            // Connect the remaining data points
            for (int i = start_index + 1; i < set_index; i++)
            {
                x_plot = PlotValueToX(xValues[i]);
                y_plot = Math.min(PlotValueToY(_properties.GetYMin()), PlotValueToY(yValues[i]));
                Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "PlotPath Mid Lines " + xValues[i] + ", " + yValues[i] + " (" + x_plot + ", " + y_plot + ")");
                _pathLine.lineTo(x_plot, y_plot);
                _pathFill.lineTo(x_plot, y_plot);
            }
            
            // Finish out the fill path
            _pathFill.lineTo(PlotValueToX(xValues[set_index - 1]), PlotY(0.0f));
            _pathFill.lineTo(PlotValueToX(xValues[start_index]), PlotY(0.0f));

            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "PlotPath Bottom Right (" + PlotValueToX(xValues[set_index - 1]) + ", " + PlotY(0.0f) + ")");
        }

        // The new paths only show up after this redraw request.
        invalidate();


    }

    public void PlotSecondaryPaths()
    {
        // The loop runs over the number of slots allocated by AddSecondaryLine, which is
        // maxSecondaryLines, the same size as _secondaryPaths.
        for (int i = 0; i < _properties.secondaryXArr.length; i++)
        {
            // A slot skipped here keeps whatever Path it had before. Data cleared with
            // GraphProperties.RemoveSecondaryLine therefore stays on screen until
            // RemoveSecondaryPath also clears that slot.
            boolean bInvalidValues = (_properties.secondaryXArr[i] == null) || (_properties.secondaryYArr[i] == null);
            bInvalidValues = bInvalidValues || (_properties.secondaryXArr[i].length == 0) || (_properties.secondaryYArr[i].length == 0);

            // If any of the above checks are true, then bInvalidValues is true, and we skip
            // this calculation
            if (bInvalidValues)
                continue;

            float[] xValues = _properties.secondaryXArr[i];
            float[] yValues = _properties.secondaryYArr[i];

            if (xValues.length != yValues.length)
                throw new RuntimeException(
                        String.format("X and Y coordinate array mismatch! X was %d, Y was %d",
                                xValues.length, yValues.length));

            _secondaryPaths[i] = new Path();

            int set_index = _properties.secondaryXArr[i].length;
            int start_index = 0;

            // First skip data points that don't fall on the graph
            while (start_index < set_index - 1 && xValues[start_index] < _properties.GetXMin()) start_index++;

            float x_plot = PlotValueToX(xValues[start_index]);
            float y_plot = PlotValueToY(yValues[start_index]);

            _secondaryPaths[i].moveTo(x_plot, y_plot);

            for (int j = start_index + 1; j < set_index; j++)
            {
                x_plot = PlotValueToX(xValues[j]);
                y_plot = PlotValueToY(yValues[j]);

                _secondaryPaths[i].lineTo(x_plot, y_plot);
            }
        }

        // Request a redraw
        invalidate();
    }

    /**
     * Only the drawn path is cleared here; the data in GraphProperties stays. A later
     * PlotSecondaryPaths call rebuilds the line unless RemoveSecondaryLine has also cleared that
     * position. A position outside 0 to length − 1 throws.
     */
    public void RemoveSecondaryPath(int position)
    {
        if (_secondaryPaths == null) return;
        if (position >= _secondaryPaths.length || position < 0)
            throw new IllegalArgumentException("position out of bounds. Position was: " + position);

        _secondaryPaths[position] = null;

        invalidate();
    }
}
