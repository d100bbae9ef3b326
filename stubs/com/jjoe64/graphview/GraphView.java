// Small stand-in for GraphView 3.x (not served in that version) that draws the series and labels.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class GraphView extends View {
    private final String title;
    private final List<GraphViewSeries> series = new ArrayList<>();
    private final GraphViewStyle style = new GraphViewStyle();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CustomLabelFormatter formatter;
    private boolean showLegend, manualY;
    private double minY, maxY;

    public GraphView(Context context, String title) {
        super(context);
        this.title = title;
    }

    public static class GraphViewData {
        public final double x, y;

        public GraphViewData(double x, double y) { this.x = x; this.y = y; }
    }

    public void removeAllSeries() { series.clear(); invalidate(); }
    public void addSeries(GraphViewSeries s) { series.add(s); invalidate(); }
    public void setCustomLabelFormatter(CustomLabelFormatter f) { formatter = f; invalidate(); }
    public void setShowLegend(boolean show) { showLegend = show; invalidate(); }
    public GraphViewStyle getGraphViewStyle() { return style; }

    /**
     * The bounds are sorted, so either order works, where GraphView 3.x takes the maximum first.
     */
    public void setManualYAxisBounds(double a, double b) {
        minY = Math.min(a, b);
        maxY = Math.max(a, b);
        manualY = true;
        invalidate();
    }

    protected abstract void drawSeries(Canvas canvas, float[] xs, float[] ys, GraphViewSeries.GraphViewSeriesStyle style);

    private String label(double v, boolean isX) {
        String s = formatter == null ? null : formatter.formatLabel(v, isX);
        return s != null ? s : v == (long) v ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    /**
     * Draws only labels, an optional one-line legend and the series, with no grid lines or
     * scrolling as in GraphView 3.x.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        double x0 = Double.MAX_VALUE, x1 = -x0, y0 = x0, y1 = -x0;
        for (GraphViewSeries s : series) for (GraphViewData d : s.values) {
            if (d == null) continue;
            x0 = Math.min(x0, d.x); x1 = Math.max(x1, d.x);
            y0 = Math.min(y0, d.y); y1 = Math.max(y1, d.y);
        }
        if (x0 > x1) { x0 = y0 = 0; x1 = y1 = 1; }
        if (manualY) { y0 = minY; y1 = maxY; }
        float ts = style.textSize, left = 0;
        int nv = Math.max(1, style.numV), nh = Math.max(1, style.numH);
        text.setTextSize(ts);
        String[] vl = new String[nv];
        for (int i = 0; i < nv; i++) {
            vl[i] = label(y1 - i * (y1 - y0) / Math.max(1, nv - 1), false);
            left = Math.max(left, text.measureText(vl[i]));
        }
        left += ts / 2;
        float top = showLegend ? ts * 1.8f : ts / 2, bottom = getHeight() - ts * 1.5f, right = getWidth() - ts;
        text.setColor(style.vColor);
        text.setTextAlign(Paint.Align.LEFT);
        if (showLegend) {
            StringBuilder sb = new StringBuilder(title == null ? "" : title);
            for (GraphViewSeries s : series) sb.append("  ").append(s.description);
            canvas.drawText(sb.toString(), left, ts, text);
        }
        text.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < nv; i++)
            canvas.drawText(vl[i], left - ts / 4, top + i * (bottom - top) / Math.max(1, nv - 1) + ts / 3, text);
        text.setColor(style.hColor);
        text.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < nh; i++) {
            String l = label(x0 + i * (x1 - x0) / Math.max(1, nh - 1), true);
            canvas.drawText(l, left + i * (right - left) / Math.max(1, nh - 1), getHeight() - ts / 4, text);
        }
        double dx = x1 == x0 ? 1 : x1 - x0, dy = y1 == y0 ? 1 : y1 - y0;
        for (GraphViewSeries s : series) {
            int n = 0;
            float[] xs = new float[s.values.length], ys = new float[s.values.length];
            for (GraphViewData d : s.values) {
                if (d == null) continue;
                xs[n] = (float) (left + (d.x - x0) / dx * (right - left));
                ys[n++] = (float) (bottom - (d.y - y0) / dy * (bottom - top));
            }
            drawSeries(canvas, Arrays.copyOf(xs, n), Arrays.copyOf(ys, n), s.style);
        }
    }
}
