// Stands in for AndroidAutoSize's me.jessyan.autosize.utils.LogUtils (the library is not served):
// the one member the app calls, logging under the library's tag.
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String message) {
        Log.d("AndroidAutoSize", message);
    }
}
