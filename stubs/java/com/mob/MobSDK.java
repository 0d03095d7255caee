// Stand-in for MobSDK (com.mob): only the members this app calls.
// The social service is not reached, so the app key and secret are not used.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }
}
