// Small stand-in for GraphView 3.x (not served in that version) that draws the series and labels.
package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewStyle {
    int hColor = Color.GRAY, vColor = Color.GRAY, numV = 5, numH = 5;
    float textSize = 20f;

    public void setHorizontalLabelsColor(int c) { hColor = c; }
    public void setVerticalLabelsColor(int c) { vColor = c; }
    public void setNumVerticalLabels(int n) { numV = n; }
    public void setNumHorizontalLabels(int n) { numH = n; }
    public void setTextSize(float s) { textSize = s; }
}
