// Stand-in for com.exxbrain.android.biometric, written from this app's calls (SplashActivity): shows the platform's
// android.hardware.biometrics.BiometricPrompt, which the host answers, and hands its results on to the app's
// callback through the app's executor.
package com.exxbrain.android.biometric;

import android.os.CancellationSignal;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

public class BiometricPrompt {

    public abstract static class AuthenticationCallback {

        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    public static class AuthenticationResult {

        AuthenticationResult() {
        }
    }

    public static class PromptInfo {

        private final CharSequence mTitle;
        private final CharSequence mSubtitle;
        private final boolean mDeviceCredentialAllowed;
        private final boolean mConfirmationRequired;

        PromptInfo(CharSequence title, CharSequence subtitle, boolean deviceCredentialAllowed, boolean confirmationRequired) {
            mTitle = title;
            mSubtitle = subtitle;
            mDeviceCredentialAllowed = deviceCredentialAllowed;
            mConfirmationRequired = confirmationRequired;
        }

        public static class Builder {

            private CharSequence mTitle;
            private CharSequence mSubtitle;
            private boolean mDeviceCredentialAllowed;
            private boolean mConfirmationRequired = true;

            public Builder() {
            }

            public Builder setTitle(CharSequence title) {
                mTitle = title;
                return this;
            }

            public Builder setSubtitle(CharSequence subtitle) {
                mSubtitle = subtitle;
                return this;
            }

            public Builder setDeviceCredentialAllowed(boolean allowed) {
                mDeviceCredentialAllowed = allowed;
                return this;
            }

            public Builder setConfirmationRequired(boolean required) {
                mConfirmationRequired = required;
                return this;
            }

            /**
             * Builds without checking anything, whereas the library's PromptInfo.Builder.build()
             * throws IllegalArgumentException when the title is empty.
             */
            public PromptInfo build() {
                return new PromptInfo(mTitle, mSubtitle, mDeviceCredentialAllowed, mConfirmationRequired);
            }
        }
    }

    private final FragmentActivity mActivity;
    private final Executor mExecutor;
    private final AuthenticationCallback mCallback;

    public BiometricPrompt(FragmentActivity activity, Executor executor, AuthenticationCallback callback) {
        mActivity = activity;
        mExecutor = executor;
        mCallback = callback;
    }

    @SuppressWarnings("deprecation")
    public void authenticate(PromptInfo info) {
        android.hardware.biometrics.BiometricPrompt.Builder builder =
                new android.hardware.biometrics.BiometricPrompt.Builder(mActivity)
                        .setTitle(info.mTitle)
                        .setSubtitle(info.mSubtitle)
                        .setConfirmationRequired(info.mConfirmationRequired)
                        .setDeviceCredentialAllowed(info.mDeviceCredentialAllowed);
        builder.build().authenticate(new CancellationSignal(), mExecutor,
                new android.hardware.biometrics.BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        mCallback.onAuthenticationError(errorCode, errString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
                        // The result passed on carries nothing from the platform result. In the
                        // library, AuthenticationResult also gives the CryptoObject used.
                        mCallback.onAuthenticationSucceeded(new AuthenticationResult());
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        mCallback.onAuthenticationFailed();
                    }
                });
    }
}
