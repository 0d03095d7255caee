// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting): only the members this app calls.
// Used only as the parameter type of Chart.setDescription (the app passes null).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
