/*
 * Loads an image URL into an ImageView through three caches in turn: an in-memory map, a file
 * under the app's external files directory, and finally an HTTP download on an AsyncTask. A hit at
 * one level fills the levels above it: a file hit is put in the map, and a download is put in the
 * map and written to the file. The view's tag holds the URL it was last asked for, so results that
 * arrive after the view has moved on to another URL are dropped.
 */
package collections.droidstore.apps.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    private Context context;
    private Drawable loadingImage, errorImage;
    /**
     * Synchronized because the download thread writes to it while the UI thread reads it.
     */
    private Map<String, Bitmap> cacheMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());//一级缓存

    public ImageLoader(Context context, Drawable loadingImage, Drawable errorImage) {
        this.context = context;
        this.loadingImage = loadingImage;
        this.errorImage = errorImage;
    }

    public void loadImage(String url, ImageView iv) {
        // Set before any lookup so a pending download for an older URL on this view sees the tag
        // has changed.
        iv.setTag(url);
        Bitmap bm;
        bm = getFromFirstCache(url);
        if (bm != null) {
            iv.setImageBitmap(bm);
            return;
        }
        bm = getFromSecondCache(url);
        if (bm != null) {
            iv.setImageBitmap(bm);
            cacheMap.put(url, bm);
            return;
        }
        loadBitmapFromThirdCache(url, iv);//从第三级缓存——网络中读取。因为是耗时操作要开启异步任务
    }

    private void loadBitmapFromThirdCache(final String url, final ImageView iv) {
        new AsyncTask<Void, Void, Bitmap>() {
            protected void onPreExecute() {
                // Runs on the UI thread before the download, so the view shows the loading
                // drawable until a result arrives.
                iv.setImageDrawable(loadingImage);
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bm = null;
                try {
                    String tag = (String) iv.getTag();
                    // Skips the network if the view was already given another URL before this task
                    // started running.
                    if (tag != url)
                        return null;

                    URL address = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) address.openConnection();  //获取连接
                    // 5000 ms bounds both connecting and reading, so a stalled server ends in the
                    // catch and the error image.
                    conn.setConnectTimeout(5000);       //设置超时
                    conn.setReadTimeout(5000);
                    conn.connect();                        //打开连接
                    // Only a 200 response is decoded; any other code leaves bm null, which shows
                    // the error image.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        InputStream is = conn.getInputStream();
                        bm = BitmapFactory.decodeStream(is);
                        is.close();
                        if (bm != null) {
                            cacheMap.put(url, bm);
                            // The file name is the whole url, encoded, so each url has its own file.
                            String filename = Uri.encode(url);
                            File dirFile = context.getExternalFilesDir(null);
                            //开始储存
                            String path = dirFile.getAbsolutePath() + "/" + filename;
                            FileOutputStream out = new FileOutputStream(path);
                            // Stored as PNG at quality 100 so getFromSecondCache can decode the
                            // same file on a later lookup.
                            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                        }
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // Failures are printed and swallowed; bm is returned as it stood, so a bitmap
                    // decoded before a failed file write still reaches the view.
                    e.printStackTrace();
                }
                return bm;
            }

            protected void onPostExecute(Bitmap result) {
                String tag = (String) iv.getTag();
                // Drops the result if the view was reassigned to another URL while the download
                // ran.
                if (tag != url)
                    return;

                if (result == null)
                    iv.setImageDrawable(errorImage);
                else
                    iv.setImageBitmap(result);
            }
        }.execute();
    }

    private Bitmap getFromSecondCache(String url) {
        String filename = Uri.encode(url);
        File dirFile = context.getExternalFilesDir(null);
        String path = dirFile.getAbsolutePath() + "/" + filename;
        // decodeFile returns null for a missing or undecodable file, which sends loadImage on to
        // the download.
        return BitmapFactory.decodeFile(path);
    }

    private Bitmap getFromFirstCache(String url) {
        return cacheMap.get(url);
    }
}
