// Small stand-in for GraphView 3.x (not served in that version) that draws the series and labels.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class LineGraphView extends GraphView {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineGraphView(Context context, String title) {
        super(context, title);
        line.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws only the stroked line; GraphView 3.x can also fill below it via setDrawBackground.
     */
    @Override
    protected void drawSeries(Canvas canvas, float[] xs, float[] ys, GraphViewSeries.GraphViewSeriesStyle style) {
        line.setColor(style.color);
        line.setStrokeWidth(style.thickness);
        path.reset();
        for (int i = 0; i < xs.length; i++) {
            if (i == 0) path.moveTo(xs[i], ys[i]); else path.lineTo(xs[i], ys[i]);
        }
        canvas.drawPath(path, line);
    }
}
