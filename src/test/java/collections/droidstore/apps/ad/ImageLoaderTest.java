/*
 * Checks ImageLoader against a local PromotionServer that serves files from stubs/promotion. The
 * first load shows the loading drawable and then the downloaded 48 px bitmap. A second load on the
 * same loader gets the very same Bitmap, a fresh loader reads the file cached under the external
 * files directory, and a request that cannot succeed ends with the error drawable. Waits go
 * through AppListActivityTest.await, which sleeps and idles the main looper so the loader's own
 * threads can finish.
 */
package collections.droidstore.apps.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import collections.droidstore.apps.ad.activity.AppListActivityTest;
import promotion.PromotionServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    /**
     * Null when the view has no drawable or a non-bitmap one, such as the ColorDrawable
     * placeholders.
     */
    private static Bitmap bitmapOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Whether this process still holds a handle that writes the file (O_WRONLY in /proc's fd flags). */
    private static boolean isOpenForWriting(File file) throws IOException {
        // Made canonical because the links under /proc/self/fd point to real absolute paths, which
        // a relative File would not equal.
        Path path = file.getCanonicalFile().toPath();
        for (String fd : new File("/proc/self/fd").list()) {
            // A descriptor may close between the listing and the read; the IOException that
            // follows is swallowed and that descriptor is skipped.
            try {
                // fdinfo holds a line such as "flags: 0100001"; the token after "flags:" is taken
                // as the octal open flags.
                String flags = new String(Files.readAllBytes(Paths.get("/proc/self/fdinfo", fd))).split("flags:\\s+")[1].split("\\s")[0];
                // The low two bits are the access mode: "0100001" parses as 32769, and 32769 & 3 =
                // 1, so it counts as write-only. A read-write handle gives 2 and is not counted.
                if (path.equals(Files.readSymbolicLink(Paths.get("/proc/self/fd", fd))) && (Integer.parseInt(flags, 8) & 3) == 1) {
                    return true;
                }
            } catch (IOException closedMeanwhile) {
            }
        }
        return false;
    }

    @Test
    public void fillsFromTheDownloadThenMemoryThenTheDiskCacheElseTheErrorImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Drawable loading = new ColorDrawable(Color.GRAY);
        final Drawable error = new ColorDrawable(Color.RED);
        // Port 0 lets the server take any free port; address() then gives the base URL the
        // requests use.
        PromotionServer server = new PromotionServer(new File("stubs/promotion"), 0);
        String url = server.address() + "/icons/app3.png";
        final ImageLoader loader = new ImageLoader(activity, loading, error);
        final ImageView downloaded = new ImageView(activity);
        try {
            loader.loadImage(url, downloaded);
            // The loading drawable is already set when loadImage returns, so the download runs
            // after the call.
            assertSame(loading, downloaded.getDrawable());
            AppListActivityTest.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return bitmapOf(downloaded) != null;
                }
            });
        } finally {
            // The server stops before the memory and disk checks, so those loads cannot be
            // answered from the network.
            server.stop();
        }
        assertEquals(48, bitmapOf(downloaded).getWidth());
        // The cache file is named by the URL passed through Uri.encode, inside the app's external
        // files directory.
        File cached = new File(activity.getExternalFilesDir(null), Uri.encode(url));
        assertTrue(cached.isFile());
        assertFalse(isOpenForWriting(cached));

        ImageView fromMemory = new ImageView(activity);
        loader.loadImage(url, fromMemory);
        // assertSame means the second load reused the Bitmap object held by this loader.
        assertSame(bitmapOf(downloaded), bitmapOf(fromMemory));

        ImageView fromDisk = new ImageView(activity);
        // This result is asserted without waiting, so a fresh loader is expected to set the bitmap
        // decoded from the cached file before loadImage returns.
        new ImageLoader(activity, loading, error).loadImage(url, fromDisk);
        assertEquals(48, bitmapOf(fromDisk).getWidth());

        final ImageView failed = new ImageView(activity);
        // The server is stopped by now, so this download cannot succeed, and the loader must set
        // the error drawable.
        new ImageLoader(activity, loading, error).loadImage(server.address() + "/icons/app4.png", failed);
        AppListActivityTest.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed.getDrawable() == error;
            }
        });
    }
}
