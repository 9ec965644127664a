/*
 * Shows a full-screen grid of promoted apps read from a remote JSON list, with a start button that
 * leaves for MainActivity. onCreate installs the static HttpObserver and then calls getWebJson,
 * whose worker thread stores the response text in the static sAppListJson and then calls the
 * observer. The observer hands Util.setTimeout a task that either shows a network toast or parses
 * the text, drops packages already installed, binds a RecomAdapter and swaps the progress bar for
 * the grid. Tapping a cell launches that app if it is installed and otherwise opens its store
 * page; Back and the start button both go to MainActivity and finish this screen.
 */
package collections.droidstore.apps.ad.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import collections.droidstore.apps.MainActivity;
import collections.droidstore.apps.R;
import collections.droidstore.apps.ad.ImageLoader;
import collections.droidstore.apps.ad.Mob;
import collections.droidstore.apps.ad.Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListActivity extends Activity {

    /**
     * Assigned in each onCreate; getWebJson's thread calls it unconditionally when it ends, so it
     * must be set before any fetch completes.
     */
    public static HttpObserver sHttpObserver;
    /**
     * Written only by getWebJson after a 200 response; getWebJson never resets it, so being
     * static, text from an earlier fetch stays in place when a later fetch fails.
     */
    public static String sAppListJson = null;

    private GridView mGridView;
    private ProgressBar mProgressBar;
    private LinearLayout mBodyLL;
    /**
     * The click listener indexes this list by grid position, so it must stay the same list object
     * the adapter was given; unInstalled filters it in place to keep that true.
     */
    private ArrayList<RecomEntity> mArrayList;// apps.json解析后 list

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must stay ahead of setContentView at the end of this method, because the platform
        // rejects window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout rootLL = new LinearLayout(this);
        rootLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLL.setBackground(getResources().getDrawable(R.mipmap.recommend_1_bg));
        rootLL.setOrientation(LinearLayout.VERTICAL);


        sHttpObserver = new HttpObserver() {
            @Override
            public void onCall() {
                Util.setTimeout(100, new Runnable() {
                    @Override
                    public void run() {
                        // Null here means the request failed, threw, or never returned HTTP 200.
                        if (sAppListJson != null) {
                            initArrayList(mGridView);
                            // The body was centred only to centre the spinner; clearing the
                            // gravity lets the grid fill from the top-left.
                            mBodyLL.setGravity(Gravity.NO_GRAVITY);
                            mGridView.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(AppListActivity.this, "Please check your network", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        // The fields the observer touches (mGridView, mBodyLL, mProgressBar) are assigned further
        // down in this same method.
        getWebJson();// 异步加载json

        // 标题栏
        LinearLayout headLL = new LinearLayout(this);
        LinearLayout headTitleLL = new LinearLayout(this);
        LinearLayout headStartLL = new LinearLayout(this);

        // 内容
        mBodyLL = new LinearLayout(this);

        //GridVIew

        mGridView = new GridView(this);

        // Header and body share the height by weight, 1 to 4, so the header takes a fifth; inside
        // it, title and button split the width 4 to 1.
        headLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        rootLL.addView(headLL);
        headTitleLL.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4));
        headStartLL.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        headTitleLL.setGravity(Gravity.CENTER);
        headStartLL.setGravity(Gravity.CENTER);
        headLL.addView(headTitleLL);
        headLL.addView(headStartLL);


        TextView appTitle = new TextView(this);
        appTitle.setText(getApplicationNameByPackageName(this));
        appTitle.setTextColor(Color.WHITE);
        appTitle.setTextSize(20);
        headTitleLL.addView(appTitle);


        Button startButton = new Button(this);
        LinearLayout.LayoutParams startButtonParams = new LinearLayout.LayoutParams(Util.dpToPixels(this, 70), Util.dpToPixels(this, 28));

        startButton.setLayoutParams(startButtonParams);
        startButton.setBackground(getResources().getDrawable(R.mipmap.start));
        headStartLL.addView(startButton);


        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4);
        mBodyLL.setLayoutParams(bodyParams);
        mBodyLL.setGravity(Gravity.CENTER);

        // AUTO_FIT fits as many 90 dp columns as the width allows, e.g. a 360 dp screen minus the
        // 10 dp left padding leaves 350 dp, giving 3 columns.
        mGridView.setNumColumns(GridView.AUTO_FIT);
        mGridView.setColumnWidth(Util.dpToPixels(this, 90));
        mGridView.setPadding(Util.dpToPixels(this, 10), 0, 0, 0);

        mProgressBar = new ProgressBar(this);
        mBodyLL.addView(mGridView);
        mBodyLL.addView(mProgressBar);
        // The grid stays hidden and the spinner visible until the observer finds data.
        mGridView.setVisibility(View.GONE);


        rootLL.addView(mBodyLL);

        setContentView(rootLL);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity();
            }
        });


        //启动广告
        Mob.init(this, SplashActivity.APP_ID);
        new Mob(this, SplashActivity.AD_INTERSTITIAL, SplashActivity.FB_INTERSTITIAL).showFbInterstitialAd(null);

    }


    /**
     * Runs only once sAppListJson is non-null; a parse failure yields an empty list and so an
     * empty grid, not an error.
     */
    private void initArrayList(GridView gv) {

        //解析获取的json文件
        mArrayList = (ArrayList<RecomEntity>) parseJsonFromApps(sAppListJson);
        //过滤已安装的app
        mArrayList = unInstalled(this, mArrayList);

        gv.setAdapter(new RecomAdapter(this, mArrayList));

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openApp(mArrayList.get(position).getPkg());
            }
        });

    }


    /**
     * Expects an object whose "data" array holds items with application_name, icon_link and
     * package_name; a missing key throws and ends the loop, so if item 3 lacks icon_link, items 0
     * to 2 are still returned.
     */
    private List<RecomEntity> parseJsonFromApps(String json) {

        List<RecomEntity> recomEntities = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray dataArray = root.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {

                JSONObject item = dataArray.getJSONObject(i);

                String caption = item.getString("application_name");

                String icon = item.getString("icon_link");

                String pkg = item.getString("package_name");

                if (Util.DEBUG) {//【测试】

                    Log.e("parseJsonFromApps:", "正在解析apps.json");
                }

                RecomEntity recomEntity = new RecomEntity(caption, icon, pkg);
                recomEntities.add(recomEntity);
            }
        } catch (JSONException e) {
            if (Util.DEBUG) {//【测试】
                Log.e("parseJsonFromApps:", "解析apps.json出错");
            }

            e.printStackTrace();
        }

        return recomEntities;
    }


    /**
     * Scrolls the caption by hand rather than through the platform marquee: a handler message loop
     * shifts the drawing x one pixel left every 50 ms and onDraw paints the text at that x.
     */
    @SuppressLint("AppCompatCustomView")
    public class MarqueeTextView extends TextView {
        private Handler mHandler;
        private float mCoordinateX;
        private float mTextWidth;

        private boolean mStopMarquee;
        private String mText;

        public MarqueeTextView(Context context) {
            super(context);
            init();
        }

        /**
         * This String overload leaves the TextView's own text unset, so only onDraw paints the
         * caption; each call resets x and restarts the 2 s start delay, which restarts the scroll
         * whenever a recycled cell is rebound.
         */
        public void setText(String text) {
            this.mText = text;
            mTextWidth = getPaint().measureText(mText);
            mCoordinateX = 0;
            if (mHandler.hasMessages(0)) {
                mHandler.removeMessages(0);
            }
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }

        public MarqueeTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        // For text 100 px wide the limit is 140, so x steps from 0 to -141 in 141
                        // ticks, about 7 s, then snaps back to 0 and pauses 1 s.
                        if (Math.abs(mCoordinateX) > mTextWidth + 40) {
                            mCoordinateX = 0;
                            invalidate();
                            if (!mStopMarquee) {
                                sendEmptyMessageDelayed(0, 1000);
                            }
                        } else {
                            mCoordinateX -= 1;
                            invalidate();
                            if (!mStopMarquee) {
                                sendEmptyMessageDelayed(0, 50);
                            }
                        }
                    }
                    super.handleMessage(msg);
                }
            };
        }

        @Override
        protected void onAttachedToWindow() {
            // Resumes scrolling on attach, while the detach hook below stops it and removes
            // pending ticks, so no message keeps arriving for a view that is off screen.
            mStopMarquee = false;
            if (mHandler.hasMessages(0))
                mHandler.removeMessages(0);
            if (!Util.isEmpty(mText))
                mHandler.sendEmptyMessageDelayed(0, 2000);
            super.onAttachedToWindow();
        }

        @Override
        protected void onDetachedFromWindow() {
            mStopMarquee = true;
            if (mHandler.hasMessages(0))
                mHandler.removeMessages(0);
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!Util.isEmpty(mText)) {
                // Baseline sits 20 dp from the top, which equals the 20 dp height the adapter
                // gives this view.
                canvas.drawText(mText, mCoordinateX, Util.dpToPixels(getApplicationContext(), 20), getPaint());
            }
        }
    }


    /**
     * Builds each grid cell in code, keeps its child views in a RecomGridView tag so recycled
     * cells skip the build, and colours cells from six backgrounds by position.
     */
    class RecomAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<RecomEntity> mArrayList;
        private ImageLoader imageLoader;
        private RecomEntity mRecomEntity;
        private ArrayList<Drawable> mList;

        public RecomAdapter(Context context, ArrayList<RecomEntity> arrayList) {

            this.mContext = context;
            this.mArrayList = arrayList;
            initList();

        }

        private void initList() {

            Drawable defDrawable = getResources().getDrawable(R.mipmap.ic_launcher);
            imageLoader = new ImageLoader(AppListActivity.this, defDrawable, defDrawable);
            mList = new ArrayList<>();
            Drawable d1 = getResources().getDrawable(R.mipmap.applist1_bg_1);
            Drawable d2 = getResources().getDrawable(R.mipmap.applist1_bg_2);
            Drawable d3 = getResources().getDrawable(R.mipmap.applist1_bg_3);
            Drawable d4 = getResources().getDrawable(R.mipmap.applist1_bg_4);
            Drawable d5 = getResources().getDrawable(R.mipmap.applist1_bg_5);
            Drawable d6 = getResources().getDrawable(R.mipmap.applist1_bg_6);
            mList.add(d1);
            mList.add(d2);
            mList.add(d3);
            mList.add(d4);
            mList.add(d5);
            mList.add(d6);

        }

        @Override
        public int getCount() {
            return mArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            // The click listener reads the activity's list directly, so these placeholder returns
            // do not affect taps.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            RecomGridView recomGV;
            RelativeLayout itemLayout;

            // A recycled view already carries the holder set at the end of the build branch.
            if (view != null) {
                recomGV = (RecomGridView) view.getTag();
            } else {
                itemLayout = new RelativeLayout(this.mContext);
                view = itemLayout;

                RelativeLayout cellLayout = new RelativeLayout(this.mContext);
                // Cell width matches the grid's 90 dp column width.
                cellLayout.setLayoutParams(new RelativeLayout.LayoutParams(Util.dpToPixels(this.mContext, 90), Util.dpToPixels(this.mContext, 150)));

                itemLayout.addView(cellLayout);

                ImageView ad = new ImageView(this.mContext);
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(Util.dpToPixels(this.mContext, 20), Util.dpToPixels(this.mContext, 20));
                adParams.setMargins(Util.dpToPixels(this.mContext, 60), 0, 0, 0);
                ad.setLayoutParams(adParams);
                // Each new cell decodes this badge image from a resource inside the app's
                // classpath.
                ad.setImageDrawable(
                        Drawable.createFromStream(
                                getClass().getClassLoader().getResourceAsStream(
                                        "assets/nio/applist/layoutimg/ad.png"), "null"));


                cellLayout.addView(ad);

                ImageView icon = new ImageView(this.mContext);

                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(Util.dpToPixels(this.mContext, 50), Util.dpToPixels(this.mContext, 50));
                iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconParams.setMargins(Util.dpToPixels(this.mContext, 25), Util.dpToPixels(this.mContext, 20), 0, 0);
                icon.setLayoutParams(iconParams);
                cellLayout.addView(icon);

                MarqueeTextView captionTV = new MarqueeTextView(this.mContext);
                RelativeLayout.LayoutParams captionParams = new RelativeLayout.LayoutParams(Util.dpToPixels(this.mContext, 80), Util.dpToPixels(this.mContext, 20));
                captionTV.setTextSize(16);
                captionTV.setSingleLine();//单行显示
                captionTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                captionTV.setMarqueeRepeatLimit(-1);
                captionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                captionTV.setTextColor(Color.WHITE);
                // Side margins are raw pixels, not dp; the 86 dp top margin places the caption
                // under the icon, which ends at 20 + 50 = 70 dp.
                captionParams.setMargins(10, Util.dpToPixels(this.mContext, 86), 10, 10);
                captionTV.setLayoutParams(captionParams);
                captionTV.bringToFront();
                cellLayout.addView(captionTV);

                TextView downTV = new TextView(this.mContext);
                RelativeLayout.LayoutParams downParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Util.dpToPixels(this.mContext, 30));
                downTV.setTextSize(10);
                downTV.setTextColor(Color.WHITE);
                // At 110 dp this label sits below the caption, which ends at 86 + 20 = 106 dp.
                downParams.setMargins(0, Util.dpToPixels(this.mContext, 110), 0, 0);
                downTV.setText("DownLoad");


                downParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                downTV.setLayoutParams(downParams);
                downTV.setPadding(10, 10, 10, 10);


                float outerRad = 20;
                // Eight values give an x and y radius for each of the four corners; with no inset
                // it is a solid rounded rectangle, filled white at alpha 60 of 255.
                RoundRectShape roundRectShape = new RoundRectShape(new float[]{outerRad, outerRad, outerRad, outerRad, outerRad, outerRad, outerRad, outerRad}, null, null);
                ShapeDrawable background = new ShapeDrawable(roundRectShape);
                background.getPaint().setColor(Color.argb(60, 255, 255, 255));
                background.getPaint().setStyle(Paint.Style.FILL);
                downTV.setBackground(background);
                cellLayout.addView(downTV);

                recomGV = new RecomGridView();
                recomGV.mIcon = icon;
                recomGV.mCaption = captionTV;
                recomGV.mCellLayout = cellLayout;

                view.setTag(recomGV);
            }

            // Chosen by position, not by view, so item 7 always gets index 1 (applist1_bg_2)
            // whichever recycled view shows it.
            recomGV.mCellLayout.setBackground(mList.get(i % 6));

            this.mRecomEntity = this.mArrayList.get(i);
            // Concatenating "" turns a null icon into the text "null" before it reaches the
            // loader.
            this.imageLoader.loadImage(this.mRecomEntity.getIcon() + "", recomGV.mIcon);

            recomGV.mCaption.setText(this.mRecomEntity.getCaption());
            return view;
        }
    }

    /**
     * Holder stored as a cell's tag so getView can rebind without searching the view tree.
     */
    private static class RecomGridView {
        private RelativeLayout mCellLayout;
        private ImageView mIcon;
        private MarqueeTextView mCaption;
    }

    class RecomEntity {

        private String caption;
        private String icon;
        private String pkg;

        public RecomEntity() {

        }

        public RecomEntity(String caption, String icon, String pkg) {
            this.caption = caption;
            this.icon = icon;
            this.pkg = pkg;
        }

        @Override
        public String toString() {
            return "RecomEntity{" +
                    "caption='" + caption + '\'' +
                    ", icon='" + icon + '\'' +
                    ", pkg='" + pkg + '\'' +
                    '}';
        }


        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPkg() {
            return pkg;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }


    }

    /**
     * Filters the given list in place and returns it: it collects the indexes of entries whose
     * package appears among installed packages, then removes them from the highest index down so
     * earlier removals do not shift indexes still pending, e.g. [1, 3] removes 3 then 1.
     */
    private ArrayList<RecomEntity> unInstalled(Context context, ArrayList<RecomEntity> arrayList) {

        ArrayList<Integer> installList = new ArrayList<>();

        // On platforms that apply package visibility rules, this returns only packages visible to
        // this app.
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                for (int j = 0; j < installedPackages.size(); j++) {

                    if (installedPackages.get(j).packageName.equals(arrayList.get(i).getPkg())) {
                        installList.add(i);
                    }
                }
            }
        }

        if (installList.size() > 0) {
            for (int i = installList.size() - 1; i >= 0; i--) {
                // intValue selects remove(int index); passing the Integer would call
                // remove(Object), which looks for an equal element and removes nothing.
                arrayList.remove(installList.get(i).intValue());//移除
            }
        }

        return arrayList;
    }

    /**
     * An installed package is started through its launch intent; otherwise the store's market
     * scheme is tried, then the web store page, then a toast.
     */
    private void openApp(String pkgName) {
        PackageInfo pi = null;

        try {
            // Throws NameNotFoundException when the package is absent, leaving pi null and sending
            // control to the store branch.
            pi = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pi == null) {
            if (Util.DEBUG) {//【测试】

                Log.e("openApp:", "正在启动浏览器或市场");
            }

            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setData(Uri.parse("market://details?id=" + pkgName));
            // Checking for a handler first keeps startActivity from throwing when nothing can open
            // the link.
            if (viewIntent.resolveActivity(getPackageManager()) != null) {

                startActivity(viewIntent);
            } else {
                viewIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));

                //启动失败，没有程序处理，在浏览器处理
                if (viewIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(viewIntent);
                } else {
                    Toast.makeText(this, "没浏览器,没市场", Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(pi.packageName);

            List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, 0);

            // The first launcher activity only confirms one exists; the start itself uses
            // getLaunchIntentForPackage, and with no launcher activity nothing happens.
            ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;

                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);

                startActivity(launchIntent);

            }
        }

    }


    /**
     * Returns this app's own label, or "" when the lookup throws.
     */
    private static String getApplicationNameByPackageName(Context context) {// 获取应用程序名称
        PackageManager packageManager = context.getPackageManager();
        String name = "";
        try {
            name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return name;
    }


    private void nextActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing here means Back in MainActivity does not return to this list.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown, so instead of the default behaviour it opens
        // MainActivity and finishes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.nextActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Fetches on a new thread and always calls sHttpObserver afterwards, success or failure, so
     * the observer alone decides what the screen shows.
     */
    public static void getWebJson() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The setting "droidstore.applist.url" points the app at another promotion server.
                    String applistUrl = System.getProperty("droidstore.applist.url", "http://api.appstore.example/api/promotion.AppList/query");
                    if (Util.DEBUG) {
                        Log.w("getWebJson", "加载:" + applistUrl);
                    }

                    URL url = new URL(applistUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // 5000 ms limit for connecting only.
                    connection.setConnectTimeout(5 * 1000);
                    connection.setUseCaches(false);
                    connection.connect();
                    // For error statuses HttpURLConnection throws here, sending control to the
                    // catch block.
                    InputStream inputStream = connection.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        StringBuffer stringBuffer = new StringBuffer();
                        String temp;
                        // Lines are joined without separators, which leaves JSON content intact.
                        while ((temp = bufferedReader.readLine()) != null) {
                            stringBuffer.append(temp);
                        }
                        sAppListJson = stringBuffer.toString();
                        if (Util.DEBUG) {

                            Log.w("Mob", "加载网络JSON：" + sAppListJson);
                        }
                    }
                    bufferedReader.close();
                    connection.disconnect();
                } catch (Exception e) {
                    if (Util.DEBUG) {
                        Log.w("getWebJson", "加载网络JSON：出错");
                    }
                    e.printStackTrace();

                }
                // Runs on this worker thread, not the main thread.
                sHttpObserver.onCall();
            }
        }).start();

    }

    public interface HttpObserver {

        void onCall();
    }

}
