// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: the app only turns it
// off, so it has no text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
