// Stand-in for com.exxbrain.android.biometric, written from this app's calls (SplashActivity): asks the platform's
// android.hardware.biometrics.BiometricManager, which the host answers.
package com.exxbrain.android.biometric;

import android.content.Context;
import android.os.Build;

public class BiometricManager {

    public static final int BIOMETRIC_SUCCESS = android.hardware.biometrics.BiometricManager.BIOMETRIC_SUCCESS;

    private final Context mContext;

    private BiometricManager(Context context) {
        mContext = context;
    }

    public static BiometricManager from(Context context) {
        return new BiometricManager(context);
    }

    @SuppressWarnings("deprecation")
    public int canAuthenticate() {
        // Below Android Q this stub always reports the hardware unavailable, unlike the library,
        // which checks the fingerprint hardware on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
        }
        android.hardware.biometrics.BiometricManager manager =
                mContext.getSystemService(android.hardware.biometrics.BiometricManager.class);
        if (manager == null) return android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
        return manager.canAuthenticate();
    }
}
