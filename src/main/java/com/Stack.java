package com;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

/**
 * Device identifiers for the SDK's requests.
 */
public class Stack {

    public static String secureGetString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }

    /**
     * @return the device serial; throws SecurityException without the phone-state permission
     */
    public static String getDeviceId() {
        return Build.getSerial();
    }
}
