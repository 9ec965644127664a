// Stand-in for the AdMob SDK (not served here): a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    /** Error code reported when a request can't be served, as for an empty ad unit id. */
    static final int ERROR_CODE_INVALID_REQUEST = 1;
    /** Error code reported when the device has no connected network. */
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
