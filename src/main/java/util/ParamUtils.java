/*
 * Adds the device model, the OS release and the API level to a raw map; the level goes in as a
 * boxed Integer.
 */
package util;

import android.os.Build;

import java.util.HashMap;

public class ParamUtils {
    public static void addCommonParams(HashMap map) {
        map.put("model", Build.MODEL);
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("sdkInt", Build.VERSION.SDK_INT);
    }
}
