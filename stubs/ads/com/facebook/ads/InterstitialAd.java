// Stand-in for the Audience Network SDK (not served here): an ad service is not rebuilt. A load
// answers later on the main looper: a non-empty placement id loads, an empty one fails. show() of
// a loaded ad reports its display and impression, then its dismissal, and draws nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private InterstitialAdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPlacementId)) {
                    mAdListener.onError(InterstitialAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No placement id"));
                } else {
                    mLoaded = true;
                    mAdListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdListener.onInterstitialDisplayed(InterstitialAd.this);
                mAdListener.onLoggingImpression(InterstitialAd.this);
                mAdListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }

    public void destroy() {
        mLoaded = false;
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }
}
