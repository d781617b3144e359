// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: one legend line.
package com.github.mikephil.charting.components;

public class LegendEntry {

    public String label;
    public int formColor;

    public LegendEntry(String label, int formColor) {
        this.label = label;
        this.formColor = formColor;
    }
}
