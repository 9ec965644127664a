/*
 * Runs a three-page welcome walkthrough set among ads, then opens AppListActivity. onCreate starts
 * the ad SDK and builds the whole screen in code as one vertical stack: a top banner slot, the
 * page image, the caption, description and button block, the native ad body, and a bottom slot
 * that starts hidden. Each press of the button, or of the back key, raises mWelcomeNumber and
 * swaps the texts and image through setTabView. The first press also clears the top banner and the
 * native ad and shows the bottom frame. The press made on page three starts AppListActivity and
 * finishes this screen.
 */
package collections.droidstore.apps.ad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import collections.droidstore.apps.R;
import collections.droidstore.apps.ad.Mob;
import collections.droidstore.apps.ad.Util;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity {

    /**
     * Counts button and back-key presses; the click handler compares it with 1 and 2 to choose
     * page two or page three.
     */
    private int mWelcomeNumber = 0;

    private LinearLayout mMainLayout;
    /**
     * Banner ad unit IDs, filled only by initAd in the order of the three welcome banner
     * constants.
     */
    private ArrayList<String> mAdBannerList;
    /**
     * Shows the current page image as its background; with weight 1 it shares the spare height
     * equally with the body frame.
     */
    private FrameLayout mFrameLayoutTop;
    /**
     * Wrap-content slot above the image, kept at least 100 px tall; emptied on the first press.
     */
    private FrameLayout mFrameLayoutTopBanner;
    /**
     * Starts GONE; the first press makes it visible, and the click handler also uses that
     * visibility as its one-time first-press test.
     */
    private FrameLayout mFrameLayoutBottom;
    /**
     * Receives the native ad container; weight 1 plus 200 px of top padding.
     */
    private FrameLayout mFrameLayoutBody;
    private TextView mCaptionView;
    private TextView mDescriptionView;
    /**
     * Acts as the next/go button; setTabView sets its label.
     */
    private TextView mLastPageView;
    /**
     * Number of banner AdViews initAd creates; it indexes mAdBannerList, so it must not exceed
     * that list's three entries or get(i) throws.
     */
    private int mCountSum = 3;
    private Context mContext;
    /**
     * Set on the second press, before page three is shown, so that page's button reads "go" and
     * the next press leaves the screen.
     */
    private boolean mLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        /**
         * 设置我们获取的Ad App ID
         */
        Mob.init(this, SplashActivity.APP_ID);
        createMainLayout();
    }

    private void createMainLayout() {
        // The fullscreen flag and the no-title feature are set before setContentView at the end of
        // this method; requestWindowFeature throws if content has already been added.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mMainLayout = new LinearLayout(WelcomeActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mMainLayout.setLayoutParams(params);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        mFrameLayoutTop = new FrameLayout(WelcomeActivity.this);
        mFrameLayoutTopBanner = new FrameLayout(WelcomeActivity.this);
        mFrameLayoutBottom = new FrameLayout(WelcomeActivity.this);
        mFrameLayoutBody = new FrameLayout(WelcomeActivity.this);

        mFrameLayoutBody.setPadding(0, 200, 0, 0);

        mFrameLayoutTopBanner.setMinimumHeight(100);
        // The add order fixes the on-screen order from top to bottom: banner, image, text and
        // button block, native ad body, bottom slot. The two weighted frames split the height left
        // by the wrap-content children, half each.
        createFrameLayoutAd(mMainLayout, mFrameLayoutTopBanner);
        createFrameLayoutAd(mMainLayout, mFrameLayoutTop, 1);
        createTabView(mMainLayout);
        createFrameLayoutAd(mMainLayout, mFrameLayoutBody, 1);
        createFrameLayoutAd(mMainLayout, mFrameLayoutBottom);
        mFrameLayoutBottom.setVisibility(View.GONE);
        setContentView(mMainLayout);
        // Starts the native ad request; the ad fills mFrameLayoutBody later, when onAdLoaded
        // fires.
        loadFbNative(this);
    }

    /**
     * Adds an empty NativeAdLayout to the body frame at once and starts the request; the layout
     * stays empty until onAdLoaded calls inflateAd. The first button press removes every view from
     * mFrameLayoutBody, including this layout.
     */
    private void loadFbNative(final Activity activity) {
        final NativeAdLayout nativeAdLayout = new NativeAdLayout(this);
        NativeAd nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one created here, so only this
                // request can inflate views.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateAd(activity, nativeAd, nativeAdLayout);
                // Native ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();

        // Add the Ad view into the ad container.
        mFrameLayoutBody.addView(nativeAdLayout);
    }

    /**
     * Fills nativeAdLayout with the ad's views; called from onAdLoaded after a successful load.
     */
    private void inflateAd(Activity activity,NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fbnative_ad_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false so the layout params come from nativeAdLayout, then
        // added explicitly.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // Cleared first so that repeated inflation does not stack several AdOptionsView controls;
        // index 0 puts it first in the container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are registered as clickable; the media and
        // icon views are passed separately for the SDK to fill.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Creates a SMART_BANNER AdView for each index from 0 to mCountSum - 1 and starts loading it.
     * In debug builds every banner uses the same test unit; otherwise banner i uses entry i of
     * mAdBannerList.
     */
    private void initAd() {
        mAdBannerList = new ArrayList<>();
        mAdBannerList.add(SplashActivity.AD_WELCOME_BANNER1);
        mAdBannerList.add(SplashActivity.AD_WELCOME_BANNER2);
        mAdBannerList.add(SplashActivity.AD_WELCOME_BANNER3);
        for (int i = 0; i < mCountSum; i++) {
            AdView adView = new AdView(WelcomeActivity.this);
            adView.setAdSize(AdSize.SMART_BANNER);
            if (Util.DEBUG) {
                //Google admob测试广告ID ca-app-pub-3940256099942544/6300978111
                adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            } else {
                adView.setAdUnitId(mAdBannerList.get(i));
            }
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();

                }
            });
            // Each banner gets its own default request.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Zero height plus a weight makes the frame take a share of the leftover height in proportion
     * to weight.
     */
    private void createFrameLayoutAd(ViewGroup viewGroup, FrameLayout frameLayout, int weight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0, weight
        );
        frameLayout.setLayoutParams(params);
        viewGroup.addView(frameLayout);
    }

    /**
     * Wrap-content variant: the frame is only as tall as its content, so an empty frame has no
     * height unless a minimum is set, as for the top banner.
     */
    private void createFrameLayoutAd(ViewGroup viewGroup, FrameLayout frameLayout) {
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        frameLayout.setLayoutParams(params);
        viewGroup.addView(frameLayout);
    }

    /**
     * Builds the caption, description and button block, shows page one, and wires the button that
     * drives the walkthrough.
     */
    private void createTabView(ViewGroup viewGroup) {
        LinearLayout linearLayoutTab = new LinearLayout(WelcomeActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // 60 px side margins inset the whole block from the screen edges.
        params.setMargins(60, 0, 60, 0);
        linearLayoutTab.setLayoutParams(params);
        linearLayoutTab.setOrientation(LinearLayout.VERTICAL);

        LinearLayout topLayout = new LinearLayout(WelcomeActivity.this);
        ViewGroup.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        topLayout.setLayoutParams(params1);
        topLayout.setGravity(Gravity.CENTER);
        mCaptionView = new TextView(WelcomeActivity.this);
        mCaptionView.setPadding(0, 10, 0, 50);
        mCaptionView.setTextSize(30);
        // Single-line text views do not wrap, so the block keeps the same height from page to
        // page.
        mCaptionView.setSingleLine();
        mCaptionView.setGravity(Gravity.CENTER);
        topLayout.addView(mCaptionView);
        linearLayoutTab.addView(topLayout);

        LinearLayout secondLayout = new LinearLayout(WelcomeActivity.this);
        ViewGroup.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        secondLayout.setLayoutParams(params2);
        secondLayout.setGravity(Gravity.CENTER);
        mDescriptionView = new TextView(WelcomeActivity.this);
        mDescriptionView.setGravity(Gravity.CENTER);
        mDescriptionView.setPadding(6, 0, 6, 0);
        mDescriptionView.setSingleLine();
        mDescriptionView.setTextSize(20);
        mCaptionView.setGravity(Gravity.CENTER);
        secondLayout.addView(mDescriptionView);
        linearLayoutTab.addView(secondLayout);

        LinearLayout thirdLayout = new LinearLayout(WelcomeActivity.this);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1
        );
        // Leaves 60 px above the button and 30 px below it.
        params3.setMargins(0, 60, 0, 30);
        thirdLayout.setLayoutParams(params3);
        thirdLayout.setGravity(Gravity.CENTER);
        mLastPageView = new TextView(WelcomeActivity.this);
        mLastPageView.setGravity(Gravity.CENTER);
        mLastPageView.setBackground(getResources().getDrawable(R.drawable.btn_bg));
        mLastPageView.setTextSize(20);
        // 100 dp is converted to pixels so the button keeps a similar minimum width across screen
        // densities.
        mLastPageView.setMinWidth(Util.dpToPixels(WelcomeActivity.this, 100));
        thirdLayout.addView(mLastPageView);

        linearLayoutTab.addView(thirdLayout);
        // Page one always starts with the "next" label.
        setTabView(
                getResources().getString(R.string.welcome_page1_text1),
                getResources().getString(R.string.welcome_page1_text2),
                R.mipmap.welcome_img1, false
        );
        viewGroup.addView(linearLayoutTab);

        mLastPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: press 1 makes it 1 and shows page two with "next"; press 2 makes it 2,
                // sets mLastPage and shows page three with "go"; press 3 finds mLastPage true and
                // calls nextActivity.
                mWelcomeNumber++;
                if (!mLastPage) {
                    // Must run before the setTabView call below so page three receives isLastPage
                    // true.
                    if (mWelcomeNumber == 2) {
                        mLastPage = true;
                    }
                    if (mWelcomeNumber == 1) {
                        setTabView(
                                getResources().getString(R.string.welcome_page2_text1),
                                getResources().getString(R.string.welcome_page2_text2),
                                R.mipmap.welcome_img2, mLastPage
                        );
                    }
                    if (mWelcomeNumber == 2) {
                        setTabView(
                                getResources().getString(R.string.welcome_page3_text1),
                                getResources().getString(R.string.welcome_page3_text2),
                                R.mipmap.welcome_img3, mLastPage
                        );
                    }
                    // The bottom frame's visibility serves as a first-press flag: only the first
                    // press clears the top banner and body frames and shows the bottom frame.
                    if (mFrameLayoutBottom.getVisibility() == View.GONE) {
                       /**
                        * 跳转页面的时候，最上面的广告就移除了
                        * 显示底部框架图
                        * */
                        mFrameLayoutTopBanner.removeAllViews();
                        mFrameLayoutBottom.setVisibility(View.VISIBLE);
                        mFrameLayoutBody.removeAllViews();
                    }
                    // Emptied on every press, so anything placed in the bottom frame lasts only
                    // until the next page.
                    mFrameLayoutBottom.removeAllViews();
                } else {
                    nextActivity();
                }
            }
        });
    }

    /**
     * Sets the page image as the top frame's background. isLastPage picks the button label: "go"
     * on the last page, "next" otherwise.
     */
    private void setTabView(String caption, String description, int drawableId, boolean isLastPage) {
        mCaptionView.setText(caption);
        mDescriptionView.setText(description);
        mFrameLayoutTop.setBackground(getResources().getDrawable(drawableId));
        if (isLastPage) {
            mLastPageView.setText(R.string.welcome_go);
        } else {
            mLastPageView.setText(R.string.welcome_next);
        }
    }

    /**
     * finish() removes the welcome screen from the back stack, so going back from AppListActivity
     * does not return here.
     */
    private void nextActivity() {
        if (Util.DEBUG) {
            Log.d(getClass().getName(), "欢迎页结束,启动主界面.===AppListActivity");
        }
        startActivity(new Intent(WelcomeActivity.this, AppListActivity.class));
        finish();
    }

    /**
     * Back is consumed and turned into a button press. It steps through the pages, and on the last
     * page it opens AppListActivity, so back never simply closes this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mLastPageView.callOnClick();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
