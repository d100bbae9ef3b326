// Small stand-in for GraphView 3.x (not served in that version) that draws the series and labels.
package com.jjoe64.graphview;

public class GraphViewSeries {
    final String description;
    final GraphViewSeriesStyle style;
    final GraphView.GraphViewData[] values;

    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphView.GraphViewData[] values) {
        this.description = description;
        this.style = style;
        this.values = values;
    }

    public static class GraphViewSeriesStyle {
        public int color, thickness;

        public GraphViewSeriesStyle(int color, int thickness) { this.color = color; this.thickness = thickness; }
    }
}
