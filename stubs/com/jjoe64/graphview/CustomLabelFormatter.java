// Small stand-in for GraphView 3.x (not served in that version) that draws the series and labels.
package com.jjoe64.graphview;

public interface CustomLabelFormatter {
    String formatLabel(double value, boolean isValueX);
}
