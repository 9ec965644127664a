/*
 * Adapts a Google Mobile Ads interstitial to PlatformInterstitialAd. The SDK ad object is built
 * lazily on the first call to show, load, isLoading or isLoaded, and its listener forwards each
 * SDK event (closed, failed load, loaded, clicked, impression) to the one MobAdObserver set by
 * setObserver. Loading and loaded state come straight from the SDK ad.
 */
package collections.droidstore.apps.ad;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class AdMobInterstitialAd implements PlatformInterstitialAd {

    private static final String TAG = AdMobInterstitialAd.class.getName();

    /**
     * Created once by getAd and reused for every later load and show.
     */
    private InterstitialAd mPlatformAd;
    private String mId;
    private Context mContext;
    private MobAdObserver mObserver;


    public AdMobInterstitialAd(Context context, String id) {
        this.mId = id;
        this.mContext = context;
    }

    private InterstitialAd getAd() {
        if (mPlatformAd == null) {
            mPlatformAd = new InterstitialAd(mContext);
            mPlatformAd.setAdUnitId(mId);

            if (Util.DEBUG) {
                Log.d(TAG, "广告ID：" + mId);
            }

            // The listener calls mObserver without a null check, so setObserver must be called
            // before any ad event can arrive.
            mPlatformAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mObserver.onClose();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    mObserver.onFailedLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    mObserver.onLoad();
                }

                @Override
                public void onAdClicked() {
                    mObserver.onClicked();
                }

                @Override
                public void onAdImpression() {
                    mObserver.onImpression();
                }
            });
        }
        return mPlatformAd;
    }

    @Override
    public void show() {
        getAd().show();
    }

    @Override
    public void load() {
        if (Util.DEBUG) {
            Log.d(TAG, "加载 " + mId);
        }
        // Each load sends a fresh default request; the result arrives later through onAdLoaded or
        // onAdFailedToLoad.
        getAd().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void setObserver(MobAdObserver observer) {
        mObserver = observer;
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isLoading() {
        return getAd().isLoading();
    }

    @Override
    public boolean isLoaded() {
        return getAd().isLoaded();
    }
}
