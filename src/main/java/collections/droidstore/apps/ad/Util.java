/*
 * Static helpers for the ad package and the app list: a main-thread one-shot timer, reading assets
 * as text, bitmaps or JSON, empty checks, dp conversion, runtime permission requests, and opening
 * or fetching an app by package name. The app list flows from the apps.js asset through getJson
 * and getItemsFromName into getDataFromItems, which turns one named category into AppEntity
 * objects.
 */
package collections.droidstore.apps.ad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import collections.droidstore.apps.AppEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

    public static final int VERSION = 14;
    /**
     * Mutable at run time; when true, extra log lines are written and setTimeout prints exceptions
     * thrown by its task.
     */
    public static boolean DEBUG = false;

    /**
     * Runs task once on the main thread after delayMillis, whichever thread calls it. The posted
     * message has what 0, so callers cancel it with removeMessages(0) on the returned handler, as
     * MobInterstitialAd does. Any Throwable from the task is caught, and returning true marks the
     * message handled.
     */
    public static Handler setTimeout(long delayMillis, final Runnable task) {
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    task.run();
                } catch (Throwable e) {
                    if (Util.DEBUG)
                        e.printStackTrace();
                }
                return true;
            }
        });
        handler.sendEmptyMessageDelayed(0, delayMillis);
        return handler;
    }

    /**
     * Returns null when the asset cannot be opened or read, or the encoding name is unknown, since
     * that also raises an IOException. The stream is closed in every case.
     */
    public static String readAssetAsString(Context context, String fileName, String encoding) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return inputStreamToString(in, encoding);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    private static final int BUFFER_SIZE = 81960;

    /**
     * Reads until end of stream and decodes all bytes at once, so multibyte characters split
     * across chunk boundaries still decode correctly. The stream is left open, and the caller
     * closes it.
     */
    public static String inputStreamToString(InputStream in, String encoding) throws IOException {
        byte[] bytes = new byte[BUFFER_SIZE];
        int len = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((len = in.read(bytes, 0, BUFFER_SIZE)) != -1) {
            out.write(bytes, 0, len);
        }
        return out.toString(encoding);
    }

    /**
     * True for null or for an object whose toString() has no characters; whitespace counts as
     * content. isNotEmpty is its exact negation.
     */
    public static boolean isEmpty(Object text) {
        if (text == null)
            return true;
        return "".equalsIgnoreCase(text.toString());
    }

    public static boolean isNotEmpty(Object text) {
        if (text == null) {
            return false;
        }
        return !"".equalsIgnoreCase(text.toString());
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPixels(Context context, int dp) {
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // applyDimension multiplies by the screen density and the cast truncates: 10 dp at density
        // 2.625 gives 26.25, returned as 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, d);
    }

    /**
     * 获取权限类
     */
    public static void getPermissions(Activity activity) {
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
        // On API 23 and above, each permission not yet granted is requested in its own call; below
        // 23 nothing is asked.
        for (int i = 0; i < permission.length; i++) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(activity, permission[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{permission[i]}, 11);
                }
            }
        }
    }

    /**
     * 通过给进来的 类别名称 解析成  AppEntity 返回数组
     *
     * @param name 数组唯一name
     */
    public static ArrayList<AppEntity> getDataFromItems(Activity activity, String name) {
        ArrayList<AppEntity> appEntities = new ArrayList<>();
        try {
            //根据 name 判断 里面是否存在
            JSONArray list = Util.getItemsFromName(activity, name);
            // An unknown category name gives an empty list, never null.
            if (list == null) {
                return appEntities;
            }
            // Each item needs string values for company, icon, name and pkg. A missing key raises
            // JSONException, which ends the loop and returns the entities built before it.
            for (int i = 0; i < list.length(); i++) {
                JSONObject info = list.getJSONObject(i);
                //取出对应的名称
                String company = (String) info.get("company");
                String icon = (String) info.get("icon");
                String appName = (String) info.get("name");
                String pkg = (String) info.get("pkg");

                AppEntity appEntity = new AppEntity(company, icon, appName, pkg);
                appEntities.add(appEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appEntities;
    }

    /**
     * 判断给进来的 name 有没有在 apps.js 里面。 并返回这个 name 的所有
     * @param name  需要查找的对应的类型名称itemsname
     */
    private static JSONArray getItemsFromName(Activity activity, String name) {
        JSONArray items = null;
        try {
            JSONArray list = new JSONArray(getJson(activity));
            // Every entry is checked, so when several share the name, the last one's items win. An
            // entry without name throws and ends the search, hiding the entries after it. Null is
            // returned when nothing matched or the file did not parse.
            for (int i = 0; i < list.length(); i++) {
                //itemList
                JSONObject info = list.getJSONObject(i);
                //尝试获取到 name ，如果获取失败说明没有设置对应的数据
                Object itemsName = info.get("name");
                if (itemsName.equals(name)) {
                    items = info.getJSONArray("items");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (DEBUG)
            Log.e("Items:", "Size=" + (items == null ? 0 : items.length()));

        return items;
    }

    private static String getJson(Activity activity) {
        String json = "";
        try {
            InputStream in = activity.getAssets().open("apps.js");
            // Sizes the buffer from available() and reads once. On an I/O failure the text stays
            // empty, which the JSON parse rejects, so the category lookup returns null.
            int size = in.available();
            byte[] bytes = new byte[size];
            in.read(bytes);
            in.close();
            json = new String(bytes, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Util.DEBUG)
            Log.e("getJson:", "apps.js:");
        return json;
    }

    public static Bitmap getBitmap(Context context, String name) {
        Bitmap bitmap = null;
        try {
            InputStream in = context.getAssets().open(name);
            // Stays null when the asset is missing or cannot be decoded as an image.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 判断该 包名 的APP是否在手机上，如果存在则打开的，
     * 否则跳转到GooglePlay 去下载该应用
     */
    public static void openApp(Context context, String pkg) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The package lookup failed, so the app is not installed: try the store app's details
        // page, then a web store page, and show a toast if nothing can handle either.
        if (info == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + pkg));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "fault", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(info.packageName);

            // Installed: looks for a launcher activity in the package and, if one exists, starts
            // the package's launch intent; with none, nothing happens.
            List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);

            ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;

                Intent i = packageManager.getLaunchIntentForPackage(packageName);
                context.startActivity(i);
            }
        }
    }
}
