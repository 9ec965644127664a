/*
 * Wraps one lazily created platform-specific interstitial ad behind the same interface, adding an
 * optional blocking spinner and a deferred show. show() either displays an ad that is already
 * loaded, or records a pending show in mWaitShow and starts a load. The wrapper observer installed
 * on the platform ad completes that pending show when loading ends, and forwards every event to
 * the caller's observer. With a spinner, a 4-second timer and the load callback share the
 * decision, and whichever of them runs later shows the ad. destroy() cancels the timer and
 * releases the platform ad, and later calls rebuild it.
 */
package collections.droidstore.apps.ad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;

class MobInterstitialAd implements PlatformInterstitialAd {
    private static final String TAG = "MobInterstitialAd";
    private Platform mPlatform;
    private String mPlatformAdId;
    private ProgressDialog mProgressDialog;
    private Handler mTimeout;
    /**
     * True while a show() call is waiting for the load or the timer; cleared when the ad is shown
     * or the load fails.
     */
    private boolean mWaitShow;
    private Context mContext;
    private PlatformInterstitialAd mPlatformEntity;
    /**
     * Built once and reused, so a platform ad recreated after destroy() gets the same forwarding
     * observer.
     */
    private MobAdObserver mObserverWrapper;
    @Nullable
    private MobAdObserver mObserver;

    public Platform getPlatform() {
        return mPlatform;
    }

    public MobInterstitialAd(Activity activity, Platform platform, String platformAdId) {
        this(activity, platform, platformAdId, true);
    }

    /**
     * The activity is forced to portrait, and a failure to set the orientation is ignored. When
     * showProgress is false no dialog exists, every dialog branch below is skipped, and the ad
     * shows as soon as it is loaded.
     */
    public MobInterstitialAd(Activity activity, Platform platform, String platformAdId, boolean showProgress) {
        try {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        mContext = activity;
        mPlatform = platform;
        mPlatformAdId = platformAdId;

        if (showProgress) {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("Loading ...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
        }
    }

    /**
     * Creates the platform ad on first use from mPlatform and attaches the forwarding observer, so
     * isLoading() and isLoaded() also create it. After destroy() the field is null again, and the
     * next call builds a fresh instance.
     */
    private PlatformInterstitialAd getPlatformEntity() {
        if (mPlatformEntity == null) {
            if (Platform.admob == mPlatform) {
                mPlatformEntity = new AdMobInterstitialAd(mContext, mPlatformAdId);
            } else if (Platform.facebook == mPlatform) {
                mPlatformEntity = new FacebookInterstitialAd(mContext, mPlatformAdId);
            }
            mPlatformEntity.setObserver(getPlatformAdObserver());
        }
        return mPlatformEntity;
    }

    @Override
    public void show() {
        try {
            if (mProgressDialog != null) {
                // A visible spinner means an earlier show() is still pending, so repeated calls
                // are ignored until it is dismissed.
                if (mProgressDialog.isShowing()) {
                    return;
                } else {
                    mProgressDialog.show();
                    // The timer is cancelled elsewhere by removing message 0, the message
                    // Util.setTimeout posts. Example: if the load ends at 1.5 s, onLoad sees the
                    // timer pending and waits, and at 4 s this callback shows the ad. If the load
                    // ends at 6 s, this callback at 4 s finds nothing loaded and only drops the
                    // spinner, and onLoad then sees mTimeout null and shows the ad.
                    mTimeout = Util.setTimeout(4000, new Runnable() {
                        @Override
                        public void run() {
                            mTimeout = null;
                            if (getPlatformEntity().isLoaded())
                                dismissAndShow();
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                        }
                    });
                }
            }
            if (getPlatformEntity().isLoading()) {
                mWaitShow = true;
                return;
            } else if (!getPlatformEntity().isLoaded()) {
                mWaitShow = true;
                load();
                return;
            }
            // A loaded ad is not shown yet when a spinner is used. onLoad will not fire again, so
            // the timer callback shows it once the spinner has been up for 4 seconds.
            if (mProgressDialog != null) {
                mWaitShow = true;
            } else {
                if (Util.DEBUG) Log.d(TAG, "显示 " + mPlatform + "." + mPlatformAdId);
                getPlatformEntity().show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears the pending flag first so a later onLoad cannot show the ad a second time; a failing
     * dismiss is ignored so the show still happens.
     */
    private void dismissAndShow() {
        mWaitShow = false;
        try {
            mProgressDialog.dismiss();
        } catch (Exception e) {
        }
        getPlatformEntity().show();
    }

    @Override
    public void load() {
        // A load already in progress is not restarted, and its result arrives through the
        // forwarding observer.
        if (getPlatformEntity().isLoading())
            return;
        if (Util.DEBUG) Log.d(TAG, "加载插页 " + mPlatform + "." + mPlatformAdId);
        getPlatformEntity().load();
    }

    @Override
    public void setObserver(@Nullable MobAdObserver observer) {
        mObserver = observer;
    }

    @Override
    public void destroy() {
        // Removing message 0 stops a pending timer from showing an ad on the released platform
        // instance.
        if (mTimeout != null) {
            mTimeout.removeMessages(0);
            mTimeout = null;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        if (null != mPlatformEntity) {
            mPlatformEntity.destroy();
        }
        mPlatformEntity = null;
    }

    @Override
    public boolean isLoading() {
        return getPlatformEntity().isLoading();
    }

    @Override
    public boolean isLoaded() {
        return getPlatformEntity().isLoaded();
    }

    /**
     * Forwards each platform event to mObserver when one is set, and adds the spinner and
     * pending-show handling on top of load success and failure.
     */
    private MobAdObserver getPlatformAdObserver() {
        if (mObserverWrapper == null) {
            mObserverWrapper = new MobAdObserver() {
                @Override
                public void onClose() {
                    if (Util.DEBUG)
                        Log.d(TAG, mPlatform + "." + mPlatformAdId + " 已关闭。");
                    if (mObserver != null)
                        mObserver.onClose();
                }

                @Override
                public void onFailedLoad(int errorCode) {
                    // On failure the spinner and the timer are both dropped, so the timer cannot
                    // later try to show anything.
                    if (mProgressDialog != null) {
                        try {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                        } catch (Exception e) {
                        }
                        if (mTimeout != null) {
                            mTimeout.removeMessages(0);
                            mTimeout = null;
                        }
                    }
                    Log.d(TAG, mPlatform + "广告[" + mPlatformAdId + "]加载失败。错误码：" + errorCode);
                    // The show that waited on this load is over, so a later load must not show.
                    mWaitShow = false;
                    if (mObserver != null) {
                        mObserver.onFailedLoad(errorCode);
                    }
                }

                @Override
                public void onLoad() {
                    if (Util.DEBUG)
                        Log.d(TAG, mPlatform + "广告[" + mPlatformAdId + "]已加载。");
                    if (mObserver != null)
                        mObserver.onLoad();
                    // With a spinner, nothing is shown here while the timer is still pending
                    // (mTimeout non-null), because the timer callback handles it. The caller's
                    // observer hears onLoad before any show happens.
                    if (mProgressDialog != null) {
                        if (mTimeout == null) {
                            if (mWaitShow) dismissAndShow();
                        }
                    } else {
                        if (mWaitShow) {
                            mWaitShow = false;
                            getPlatformEntity().show();
                        }
                    }
                }

                @Override
                public void onClicked() {
                    if (Util.DEBUG)
                        Log.d(TAG, "点击广告.");
                    if (mObserver != null)
                        mObserver.onClicked();
                }

                @Override
                public void onImpression() {
                    if (mObserver != null)
                        mObserver.onImpression();
                }
            };
        }
        return mObserverWrapper;
    }
}
