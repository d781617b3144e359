// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: colour palettes,
// createColors(int[]) and rgb(String). The palettes are plain, distinct colours chosen for this stand-in.
package com.github.mikephil.charting.utils;

import java.util.ArrayList;
import java.util.List;

public class ColorTemplate {

    public static final int[] MATERIAL_COLORS = {
            rgb("#1e88e5"), rgb("#43a047"), rgb("#fb8c00"), rgb("#e53935")
    };
    public static final int[] JOYFUL_COLORS = {
            rgb("#d81b60"), rgb("#fdd835"), rgb("#00acc1"), rgb("#7cb342"), rgb("#8e24aa")
    };
    public static final int[] LIBERTY_COLORS = {
            rgb("#5c6bc0"), rgb("#26a69a"), rgb("#ffa726"), rgb("#8d6e63"), rgb("#78909c")
    };
    public static final int[] VORDIPLOM_COLORS = {
            rgb("#9ccc65"), rgb("#ffee58"), rgb("#ffca28"), rgb("#4fc3f7"), rgb("#f48fb1")
    };

    /** "#rrggbb" (or "rrggbb") to an opaque colour int. */
    public static int rgb(String hex) {
        String digits = hex.startsWith("#") ? hex.substring(1) : hex;
        return 0xff000000 | (int) Long.parseLong(digits, 16);
    }

    public static List<Integer> createColors(int[] colors) {
        List<Integer> result = new ArrayList<>();
        if (colors != null) {
            for (int c : colors) result.add(c);
        }
        return result;
    }
}
