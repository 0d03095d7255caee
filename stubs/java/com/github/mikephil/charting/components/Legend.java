// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
