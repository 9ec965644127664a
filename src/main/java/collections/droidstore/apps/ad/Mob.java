/*
 * Manages one AdMob and one Facebook interstitial for an activity, loading both on construction
 * and reloading each after it closes. showInterstitialAd shows the default platform and routes its
 * result through a static AdObserverWrapper, which on failure shows the other platform once before
 * reporting to the caller. Each platform's events reach whichever AdObserver was last stored in
 * its AdData. Static state is shared across instances: init sets up both SDKs and debug mode once,
 * and sShowPrepared lets prepareResume and showResume defer a show.
 */
package collections.droidstore.apps.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Mob {

    private static final String SDK_DIR = "nio";

    /**
     * Set by prepareResume and consumed by showResume, so each prepare allows one show.
     */
    public static boolean sShowPrepared = false;

    private AdData mAdMobAd = new AdData();
    private AdData mFbAd = new AdData();
    private Platform mDefaultPlatform = Platform.admob;

    /**
     * Static, so every Mob instance shares one wrapper and each new show replaces its caller and
     * fallback.
     */
    private static AdObserverWrapper sWrapper;

    private static class AdObserverWrapper implements AdObserver {
        AdObserver mProxy;
        AdData mFallbackAd;

        @Override
        public void onAdClosed(int reason) {
            // 如果广告关闭原因是因为失败了，且有备用广告的话，播放备用广告；
            // 备用广告关闭后，最终反馈给客户端。
            if (reason == 1) {
                // The fallback is cleared before it is shown, so a second failure reports 1 to the
                // caller instead of looping between platforms. Example with AdMob as default:
                // AdMob fails, Facebook is shown; if Facebook fails too, the caller receives
                // onAdClosed(1).
                if (mFallbackAd != null) {
                    mFallbackAd.observer = this;
                    MobInterstitialAd fallbackAd = mFallbackAd.adInstance;
                    mFallbackAd = null;
                    fallbackAd.show();
                } else {
                    if (mProxy != null) {
                        mProxy.onAdClosed(1);
                    }
                }
            } else {
                // Dropped after a normal close so a later close or failed reload cannot notify
                // this caller again, nor show the fallback.
                mFallbackAd = null;
                if (mProxy != null) {
                    mProxy.onAdClosed(0);
                    mProxy = null;
                }
            }
        }
    }

    /**
     * Pairs a platform's ad with the observer its events are forwarded to; the observer stays set
     * until the next show on that platform replaces it.
     */
    private static class AdData {
        public MobInterstitialAd adInstance;
        public AdObserver observer;
    }

    public interface AdObserver {
        /**
         * @param reason 0：广告关闭（播放完成），1：广告播放失败
         */
        void onAdClosed(int reason);
    }

    private Activity mActivity;

    public void setDefaultPlatform(Platform platform) {
        mDefaultPlatform = platform;
    }

    public Mob(Activity activity, String interstitialAdMobId, String interstitialFBId) {
        mActivity = activity;
        loadInterstitialAd(interstitialAdMobId, interstitialFBId);
    }

    public void loadInterstitialAd(String interstitialAdMobId, String interstitialFBId) {
        if (Util.DEBUG) {
            // In debug mode the AdMob unit id passed in is replaced by a fixed id string; the
            // Facebook id is kept.
            interstitialAdMobId = "ca-app-pub-3940256099942544/1033173712";
        }
        // Each platform's ad is created only once, so later calls with other ids leave existing
        // ads unchanged.
        if (mAdMobAd.adInstance == null) {
            final MobInterstitialAd adInstance = new MobInterstitialAd(mActivity, Platform.admob, interstitialAdMobId, true);
            mAdMobAd.adInstance = adInstance;
            adInstance.setObserver(new MobAdObserver() {
                @Override
                public void onClose() {
                    if (mAdMobAd.observer != null) {
                        mAdMobAd.observer.onAdClosed(0);
                    }
                    // Reloads right after closing so the next show has a fresh ad ready.
                    adInstance.load();
                }

                @Override
                public void onFailedLoad(int errorCode) {
                    // A load failure reports reason 1 to the current observer and does not retry
                    // the load.
                    if (mAdMobAd.observer != null) {
                        mAdMobAd.observer.onAdClosed(1);
                    }
                }
            });
            adInstance.load();
        }

        // Same setup for the Facebook unit, reporting through its own AdData.
        if (mFbAd.adInstance == null) {
            final MobInterstitialAd adInstance = new MobInterstitialAd(mActivity, Platform.facebook, interstitialFBId, true);
            mFbAd.adInstance = adInstance;
            adInstance.setObserver(new MobAdObserver() {
                @Override
                public void onClose() {
                    if (mFbAd.observer != null) {
                        mFbAd.observer.onAdClosed(0);
                    }
                    adInstance.load();
                }

                @Override
                public void onFailedLoad(int errorCode) {
                    if (mFbAd.observer != null) {
                        mFbAd.observer.onAdClosed(1);
                    }
                }
            });
            adInstance.load();
        }

    }

    public void showInterstitialAd() {
        showInterstitialAd(null);
    }

    private void showInterstitialAd(Platform platform, AdObserver observer) {
        AdData adData;
        // Any platform other than facebook, including null, selects AdMob.
        boolean isFb = Platform.facebook == platform;
        if (isFb) {
            adData = mFbAd;
        } else {
            adData = mAdMobAd;
        }

        if (adData.adInstance == null) {
            // Thrown only if loadInterstitialAd never created this platform's ad.
            throw new IllegalStateException("Call loadInterstitialAd() first.");
        } else {
            // Stored before show so events from this show reach this observer.
            adData.observer = observer;
            adData.adInstance.show();
        }
    }

    public void showInterstitialAd(AdObserver observer) {
        if(sWrapper == null) {
            sWrapper = new AdObserverWrapper();
        }
        sWrapper.mProxy = observer;
        if (Platform.facebook.equals(mDefaultPlatform)) {
            // The fallback is the platform not chosen as default: AdMob when Facebook is default,
            // otherwise Facebook.
            sWrapper.mFallbackAd = mAdMobAd;
        } else {
            sWrapper.mFallbackAd = mFbAd;
        }
        showInterstitialAd(mDefaultPlatform, sWrapper);
    }

    public void showFbInterstitialAd(AdObserver observer) {
        showInterstitialAd(Platform.facebook, observer);
    }

    public void showAdMobInterstitialAd(AdObserver observer) {
        showInterstitialAd(Platform.admob, observer);
    }

    public void prepareResume() {
        sShowPrepared = true;
    }

    public void showResume() {
        if (sShowPrepared) {
            // Cleared before showing so a second showResume without a new prepareResume does
            // nothing.
            sShowPrepared = false;
            showInterstitialAd();
        }
    }

    private static String getSdkFilePath(String fileName) {
        return SDK_DIR + "/" + fileName;
    }

    private static boolean sInited = false;

    public static void init(Context context, String admobAppId) {
        if (sInited) {
            return;
        }
        // Set before the setup work, so any later call returns early even if this one failed
        // partway.
        sInited = true;

        String debugModeDirectoryPath = getSdkFilePath("debug.config");
        // Debug mode is on when the asset at nio/debug.config has text that Util.isEmpty does not
        // treat as empty; it is then logged and shown in a toast.
        String debugMode = Util.readAssetAsString(context, debugModeDirectoryPath, "utf-8");
        Util.DEBUG = !Util.isEmpty(debugMode);
        if (Util.DEBUG) {
            Log.d("Mob", "---------------ADSDK-v14调试模式开启----------------");
            Toast.makeText(context, "---------------ADSDK-v14调试模式开启----------------", Toast.LENGTH_SHORT).show();
        }

        MobileAds.initialize(context.getApplicationContext(), admobAppId);
        // In debug mode this device is registered as a Facebook test device before the Audience
        // Network SDK is initialized.
        if (Util.DEBUG) {
            //测试模式
            AdSettings.addTestDevice("a9107b0b-76b3-470d-9069-b6dcb3f63a3f");
        }
        AudienceNetworkAds.initialize(context);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);

    }

    /**
     * For each signing signature of this package, prints the SHA-1 digest in Base64 to standard
     * output; a missing package or digest algorithm is printed instead of thrown.
     */
    public static void printKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {//這裡是遍歷，有可能有多個簽名
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                System.out.println("printKeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("NameNotFoundException:" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException:" + e.getMessage());
        }
    }
}
