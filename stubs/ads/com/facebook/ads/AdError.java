// Stand-in for the Audience Network SDK (not served here): why a load failed.
package com.facebook.ads;

public class AdError {
    /** Reported when a load can't be served, as for an empty placement id. */
    static final int NO_FILL_ERROR_CODE = 1001;

    private final int mErrorCode;
    private final String mErrorMessage;

    AdError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
