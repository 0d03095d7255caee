package com.veltabex.veltabex_1001_shop.activitys;

import android.app.Activity;
import android.os.Bundle;

/**
 * Placeholder activity that closes itself as soon as it is created.
 */
public class AssistActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing during onCreate means no UI is ever shown.
        finish();
    }
}
