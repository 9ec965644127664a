/*
 * Shows a full-screen splash image and after one second opens WelcomeActivity and finishes itself.
 * A Timer schedules the move and onDestroy cancels it. The constants hold ad identifiers, some of
 * which AppListActivity also reads (APP_ID, AD_INTERSTITIAL, FB_INTERSTITIAL). showAD offers a
 * second route that loads an interstitial ad and moves on once it closes or fails to load.
 */
package collections.droidstore.apps.ad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import collections.droidstore.apps.R;
import collections.droidstore.apps.ad.Mob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

    /**
     * Ad identifiers passed to Mob and to the interstitial ad.
     */
    public static final String APP_ID = "ca-app-pub-3940256099942544~3347511713";

    public static final String AD_INTERSTITIAL = "ca-app-pub-3940256099942544/8691691433";
    public static final String FB_INTERSTITIAL = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

    public static final String AD_WELCOME_BANNER1 = "ca-app-pub-3940256099942544/6300978111";
    public static final String AD_WELCOME_BANNER2 = "ca-app-pub-3940256099942544/6300978111";
    public static final String AD_WELCOME_BANNER3 = "ca-app-pub-3940256099942544/6300978111";

    public static final String FB_NATIVE1 = "YOUR_FB_NATIVE1_PLACEMENT_ID";
    public static final String FB_NATIVE2 = "YOUR_FB_NATIVE2_PLACEMENT_ID";
    public static final String FB_NATIVE3 = "YOUR_FB_NATIVE3_PLACEMENT_ID";

    public static final String AD_HOME_BANNER = "YOUR_ADMOB_HOME_BANNER_ID";

    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.initView();

        //延时跳转
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own background thread, so startActivity and finish
                // are called from there.
                nextActivity();
            }
        };
        mTimer = new Timer();
        mTimer.schedule(task, 1000);// 1s

    }

    /**
     * Initialises Mob, then shows the ad as soon as it loads.
     */
    private void showAD() {

        Mob.init(this, SplashActivity.APP_ID);

        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(AD_INTERSTITIAL);
        ad.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Moving on both when the ad closes and when it fails to load means the user is
                // never left on the splash.
                nextActivity();


            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ad.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                nextActivity();

            }

            @Override
            public void onAdClicked() {

                super.onAdClicked();

            }

        });
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);

    }

    private void nextActivity() {

        Intent intent = new Intent(this, WelcomeActivity.class);

        startActivity(intent);
        // Finishing keeps Back on the welcome screen from returning to the splash.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A splash left within the second starts no welcome screen.
        mTimer.cancel();
        super.onDestroy();
    }

    private void initView() {
        // 页面布局
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout layout = new RelativeLayout(this);

        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.splash);
        // FIT_XY stretches the image to fill the screen without keeping its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(iv, params);

        setContentView(layout, params);

    }


}
