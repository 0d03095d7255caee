// Stand-in for AutoLayout 1.4.5 (com.zhy.autolayout): only the members this app calls.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * The real class swaps inflated layouts for auto-scaling ones; here layouts keep their sizes.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
