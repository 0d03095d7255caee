// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting): only the members this app calls.
// Used only as a parameter type.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
