/*
 * Adapts a Facebook Audience Network interstitial to PlatformInterstitialAd, building the SDK ad
 * lazily in getAd with the unit id and wiring its listener to the MobAdObserver set by
 * setObserver. Loading state is tracked here in mLoading: load sets it, and the listener clears it
 * on either a successful load or an error. isLoaded also rejects ads the SDK has invalidated.
 */
package collections.droidstore.apps.ad;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialAd implements PlatformInterstitialAd {

    private static final String TAG = FacebookInterstitialAd.class.getName();

    private InterstitialAd mPlatformAd;
    private String mId;
    private Context mContext;
    private MobAdObserver mObserver;
    /**
     * True from load until onAdLoaded or onError.
     */
    private boolean mLoading;

    public FacebookInterstitialAd(Context context, String id) {
        this.mId = id;
        this.mContext = context;
    }

    private InterstitialAd getAd() {
        if (mPlatformAd == null) {
            mPlatformAd = new InterstitialAd(mContext, mId);

            InterstitialAdListener adListener = new InterstitialAdListener() {

                // Impressions are reported when the ad is displayed; onLoggingImpression below is
                // left empty.
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    //展示广告
                    mObserver.onImpression();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    //关闭广告
                    mObserver.onClose();
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    if (Util.DEBUG) {
                        Log.d(TAG, "加载广告失败,错误码:" + error.getErrorCode() + "," + error.getErrorMessage());
                    }
                    mLoading = false;
                    // The SDK error code is passed through unchanged as the failure code.
                    mObserver.onFailedLoad(error.getErrorCode());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    mLoading = false;
                    mObserver.onLoad();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    mObserver.onClicked();
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            mPlatformAd.setAdListener(adListener);
        }
        return mPlatformAd;
    }

    @Override
    public void show() {
        getAd().show();
    }

    @Override
    public void load() {
        mLoading = true;
        getAd().loadAd();
    }

    @Override
    public void setObserver(MobAdObserver observer) {
        mObserver = observer;
    }

    @Override
    public void destroy() {
        // Goes through getAd, so calling destroy before any load first creates the SDK ad and then
        // destroys it.
        getAd().destroy();
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public boolean isLoaded() {
        // An ad counts as ready only when loaded and not invalidated; getAd returns the same
        // object for both checks.
        return getAd().isAdLoaded() && !getAd().isAdInvalidated();
    }
}
