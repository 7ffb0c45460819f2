package com.telveren.perfecttune.view.bodeplot;

import android.graphics.Paint;
import android.graphics.Rect;

public class GraphProperties
{
    public int left, top;
    public int viewWidth, viewHeight;

    /**
     * X is frequency on a log scale, so xMin must stay above zero. Y is linear.
     */
    public float xMin = 20.0f;
    public float xMax = 22000.0f;
    public float yMin = -30.0f;
    public float yMax = 28.0f;

    public float x2coordRatio, y2coordRatio, coord2xRatio, coord2yRatio;

    public float[] primaryXValues;
    public float[] primaryYValues;
    // Secondary lines are optional; the arrays are allocated on the first add
    public float[][] secondaryXArr;
    public float[][] secondaryYArr;
    /**
     * This is read only when the arrays are allocated, in BodeValueLayer Init and on the first
     * AddSecondaryLine. Later changes do not resize them. colorsSecondary must have at least this
     * many entries.
     */
    public int maxSecondaryLines = 8;
    public float[] xCritical, yCritical;

    public float xTouch = -1.0f;

    // Bar graph mode: Draws a normal bar graph from start! Uses xCritical and yCritical values
    public boolean isBarGraph = false;

    // LABEL COUNT
    public int labelYCount = 6;

    // LABEL TEXT FORMATTING
    public int labelSize = 20;
    public int labelY_OffsetX = -10;
    public int labelY_OffsetY = 10;
    public int labelX_OffsetX = 0;
    public int labelX_OffsetY = 5;
    public int labelY_Width = 0;
    public int labelX_Height = 0;
    public String labelFormat = "%,d %s";
    public String labelYAxisSuffix = "dB";
    public String labelXAxisSuffix = "Hz";

    // STROKES
    public int strokeAxis = 8;
    public int strokeXIntercept = 2;
    public int strokeYIntercept = 2;
    public int strokeFill = 0;
    public int strokeLineGraph = 4;
    public int strokeTouch = 3;
    public int strokeSelect = 4;

    // RADIUSES
    public int radiusSelect = 15;
    public int radiusCritical = 8;

    // bar width
    public int barWidth = 150;

    // COLORS
    // Grey
    public int colorAxis = 0xFFAAAAAA;
    public int colorLabel = 0xFFFFFFFF;
    // Grey
    public int colorXIntercept = 0xFF777777;
    public int colorYIntercept = 0xFF777777;
    // Blue
    public int colorCriticalPoints = 0xFF0088FF;
    public int colorLineGraph = 0xFF0088FF;
    /**
     * An alpha of 0x55 keeps the fill translucent under the line.
     */
    public int colorFill = 0x550088FF;


    public int colorTouchLine = 0xFFFF0000;
    public int colorSelectLine = 0xFF0088FF;
    public int[] colorsSecondary = new int[]{
            0xFF00ADEE, 0xFF29B473, 0xFF29B473, 0xFF3CC0C9, 0xFFF6921E, 0xFFFFFFFF, 0xFFEE4036, 0xFFEE4036
    };

    // MARGINS
    public int topMargin = 25;
    public int botMargin = 20;
    public int leftMargin = 20;
    public int rightMargin = 5;

    // Internal params
    private int graphWidth = 100;
    private int graphHeight = 100;

    // Methods
    // xyRatios
    // Ratios between values (log10 scale for X) and graph coordinates
    public void CalculateRatios()
    {
        // With the defaults the span is log10(22000) - log10(20), about 3.04 decades, so a width
        // of 600 px gives about 197 px per decade. Equal min and max values, or a width of zero,
        // give infinite ratios.
        x2coordRatio = (float) (graphWidth / (Math.log10(xMax) - Math.log10(xMin)));
        // The default 58 dB range over 290 px gives 5 px per dB. The coord2 ratios are the
        // inverses.
        y2coordRatio = graphHeight / (yMax - yMin);
        coord2xRatio = (float) ((Math.log10(xMax) - Math.log10(xMin)) / graphWidth);
        coord2yRatio = (yMax - yMin) / graphHeight;
    }

    // Measure the label sizes and calculate graph positions
    public void CalculateGraphDimensions()
    {
        Paint paint = new Paint();
        paint.setTextSize(labelSize);

        Rect labelY1Bounds = new Rect();
        Rect labelY2bounds = new Rect();
        Rect labelXbounds = new Rect();

        // labelFormat must take an int and then a string. Values are truncated, so -30 gives "-30
        // dB" and 22000 gives "22,000 Hz" in a comma-grouping locale.
        String labelY1 = String.format(labelFormat, (int) yMin, labelYAxisSuffix);
        String labelY2 = String.format(labelFormat, (int) yMax, labelYAxisSuffix);
        String labelX = String.format(labelFormat, (int) xMax, labelXAxisSuffix);

        paint.getTextBounds(labelY1, 0, labelY1.length(), labelY1Bounds);
        paint.getTextBounds(labelY2, 0, labelY2.length(), labelY2bounds);
        paint.getTextBounds(labelX, 0, labelX.length(), labelXbounds);

        labelY_Width = (labelY1Bounds.width() > labelY2bounds.width()) ? labelY1Bounds.width() : labelY2bounds.width();
        labelX_Height = labelXbounds.height();

        // The graph takes up the view, minus the margins and the label sizes.
        graphWidth = viewWidth - leftMargin - rightMargin - labelY_Width;
        graphHeight = viewHeight - topMargin - botMargin - labelX_Height;
    }

    // Stores a secondary line's values at the given position, allocating the arrays if needed
    public void AddSecondaryLine(int position, float[] xVals, float[] yVals)
    {
        // position must be below maxSecondaryLines.
        if (secondaryXArr == null)
            secondaryXArr = new float[maxSecondaryLines][];

        if (secondaryYArr == null)
            secondaryYArr = new float[maxSecondaryLines][];

        secondaryXArr[position] = xVals;
        secondaryYArr[position] = yVals;
    }

    // Clears the secondary line values at the given position
    public void RemoveSecondaryLine(int position)
    {
        // Does nothing before the first AddSecondaryLine.
        if (secondaryXArr != null && secondaryYArr != null)
        {
            secondaryXArr[position] = null;
            secondaryYArr[position] = null;
        }
    }

    // Clean way to set all our outer values
    public void SetXYMinMax(float minX, float maxX, float minY, float maxY)
    {
        xMin = minX;
        xMax = maxX;
        yMin = minY;
        yMax = maxY;
        // Dimensions come first, since the ratios divide by graphWidth and graphHeight.
        CalculateGraphDimensions();
        CalculateRatios();
    }

    ////////////////////////////////////////////////
    // GETTERS


    public int GetGraphWidth()
    {
        return graphWidth;
    }

    public int GetGraphHeight()
    {
        return graphHeight;
    }

    public float GetXMin()
    {
        return xMin;
    }

    public float GetXMax()
    {
        return xMax;
    }

    public float GetYMin()
    {
        return yMin;
    }

    public float GetYMax()
    {
        return yMax;
    }
}
