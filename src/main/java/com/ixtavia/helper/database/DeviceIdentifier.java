/*
 * Builds and caches a device identifier of the form deviceId-androidId-model from the telephony
 * device ID, the secure Android ID and Build.MODEL, and puts "emulator" in place of both IDs when
 * the build looks like an emulator.
 */
package com.ixtavia.helper.database;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public final class DeviceIdentifier {

    private static String deviceId;
    private static String androidId;

    private static String udid;

    /**
     * Get device identifier
     * 
     * @param context
     * @return device identifier
     */
    public static String getUdid(Context context) {
        // The first result is kept in a static field for the life of the process, so later calls
        // return it whatever context they pass.
        if (udid == null) {
            if (deviceId == null && context != null) {
                if (isEmulator()) {
                    deviceId = "emulator";
                } else {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        deviceId = tm.getDeviceId();
                    }
                }
            }

            // String.valueOf turns a missing deviceId into the text "null"; for example, a null
            // context on the first call yields "null-null-" plus the model, and that value is then
            // cached.
            StringBuilder builder = new StringBuilder(String.valueOf(deviceId)).append("-");

            if (androidId == null && context != null) {
                String secureId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (isEmulator()) {
                    androidId = "emulator";
                } else {
                    androidId = secureId;
                }
            }

            udid = builder.append(androidId).append("-").append(Build.MODEL).toString();
        }
        return udid;
    }

    private static boolean isEmulator() {
        // All three Build values must match; a device matching only some of them counts as real
        // hardware.
        return "unknown".equals(Build.BOARD) && "generic".equals(Build.DEVICE) 
                && "generic".equals(Build.BRAND);
    }
}
