/*
 * Reads the application's debuggable flag from its ApplicationInfo.
 */
package com.welsarex.zen.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AdUtils {

    //是否为可调试的包
    public static boolean isDebug(Context context) {
        // A bit test on the flags mask: any other set flags do not affect the result.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
