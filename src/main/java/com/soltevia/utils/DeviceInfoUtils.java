/*
 * Builds device-identifying strings: a manufacturer and model name, and an OS version label for
 * tracking. The label walks the public fields of Build.VERSION_CODES by reflection and appends
 * each constant whose value equals the running SDK level. A field that cannot be read is reported
 * through the given UserTrackingService and skipped. Non-word characters in both results become
 * underscores.
 */
package com.soltevia.utils;

import android.os.Build;

import com.soltevia.datasource.user.UserTrackingService;

import java.lang.reflect.Field;

public class DeviceInfoUtils {
    /** Returns the consumer friendly device name */
    public static String getDeviceName() {
        // The manufacturer is dropped when the model already starts with it: "Acme" with "Acme X1"
        // gives "Acme_X1", not "Acme_Acme_X1".
        String manufacturer = Build.MANUFACTURER.replaceAll("\\W", "_");
        String model = Build.MODEL.replaceAll("\\W", "_");
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + "_" + model;
        }
    }

    public static String getDeviceOSVersion(UserTrackingService userTrackingService) {
        StringBuilder osVersion = new StringBuilder();
        osVersion.append("android_").append(Build.VERSION.RELEASE);

        for (Field field : Build.VERSION_CODES.class.getFields()) {
            String fieldName = field.getName();
            // If reading the field fails, the value stays -1. That can never equal SDK_INT, so the
            // field is not appended.
            int fieldValue = -1;

            try {
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                userTrackingService.execute("android-app", "start-app", "os-cannot-be-known" + e.getMessage());
            } catch (IllegalAccessException e) {
                userTrackingService.execute("android-app", "start-app", "os-cannot-be-known" + e.getMessage());
            } catch (NullPointerException e) {
                userTrackingService.execute("android-app", "start-app", "os-cannot-be-known" + e.getMessage());
            }

            // Every constant with a matching value is appended. For example, release 11 on SDK 30
            // gives "android_11_R_sdk_30".
            if (fieldValue == Build.VERSION.SDK_INT) {
                osVersion.append("_").append(fieldName).append("_").append("sdk_").append(fieldValue);
            }
        }
        // Release strings can contain dots, so "8.1" ends up as "8_1".
        return osVersion.toString().replaceAll("\\W", "_");
    }
}
