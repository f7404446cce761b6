/*
 * Reads the first signing certificate of the app's own package from the PackageManager and returns
 * it as hex text, with an empty string as the fallback.
 */
package com.syrovia.yfsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class ApkSignature {

    /**
     * @return the app's signing certificate as hex text, or "" when it has none
     */
    public String getSignatureInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // A missing or empty array, or a failed package lookup, ends at the empty-string
            // return.
            if (signatures != null && signatures.length > 0) {
                return signatures[0].toCharsString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
