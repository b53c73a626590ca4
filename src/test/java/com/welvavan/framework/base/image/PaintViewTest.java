/*
 * Draws PaintViews into 40x40 bitmaps and reads the centre pixel to tell the placeholder, the
 * error holder and the loaded picture apart. Pictures come over HTTP from the test backend, using
 * the proxy properties set before each test, or from a local file written in the theme format.
 * waitForColor alternates short sleeps with runs of the main looper. It stops once the expected
 * colour shows or 100 rounds have passed.
 */
package com.welvavan.framework.base.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.welvavan.ImagePainter;
import com.welvavan.ThemeImage;
import com.welvavan.mctool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * PaintViews loading through the app's image pipeline (set up by the app's Application) from the
 * backend stand-in, reached through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintViewTest {

    /**
     * These are the colours the placeholder and error-holder drawables are expected to paint at
     * the view's centre.
     */
    private static final int PLACE_HOLDER = 0xffe0e0e0;
    private static final int ERROR_HOLDER = 0xfff4c7c3;

    @Before
    public void pointAtBackend() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(Backend.start()));
    }

    @After
    public void leaveProxyOnBackend() throws Exception {
        // The disk test points the proxy at port 1. Restoring the backend port afterwards lets
        // later tests in this JVM reach the backend again.
        pointAtBackend();
    }

    @Test
    public void backendPictureAndThumbnailShowAfterThePlaceholder() throws Exception {
        PaintView view = paintView(Uri.parse("http://pic.mc.example/pic/1976d2.png"));
        // This is read before the looper has run, so the placeholder must show while the load is
        // still pending.
        assertEquals(PLACE_HOLDER, shownColor(view));
        assertEquals(0xff1976d2, waitForColor(view, 0xff1976d2));
        // The thumbnail has no holders and asks for Config.NetFormat.FORMAT_160; only the arrival
        // of its colour is checked.
        PaintView thumbnail = new PaintView(RuntimeEnvironment.getApplication());
        thumbnail.setUri(Uri.parse("http://pic.mc.example/pic/fbc02d.png"),
                Config.NetFormat.FORMAT_160)
                .setImageLoader(ImagePainter.getInstance().getImageLoader());
        assertEquals(0xfffbc02d, waitForColor(thumbnail, 0xfffbc02d));
    }

    @Test
    public void brokenUrlShowsTheErrorHolder() throws Exception {
        // The backend cannot answer this path with a picture, so the load fails and the error
        // holder is expected.
        PaintView view = paintView(Uri.parse("http://pic.mc.example/pic/no-such-picture.png"));
        assertEquals(ERROR_HOLDER, waitForColor(view, ERROR_HOLDER));
    }

    @Test
    public void pictureComesFromDiskOnceMemoryIsClearedAndTheServerIsGone() throws Exception {
        Uri uri = Uri.parse("http://pic.mc.example/pic/388e3c.png");
        assertEquals(0xff388e3c, waitForColor(paintView(uri), 0xff388e3c));
        // trimMemory drops the copy held in memory. Port 1 normally has nothing listening, so the
        // second view can only get the colour from what the first load stored on disk.
        ImagePainter.getInstance().trimMemory();
        System.setProperty("http.proxyPort", "1");
        assertEquals(0xff388e3c, waitForColor(paintView(uri), 0xff388e3c));
    }

    @Test
    public void themeImageIsDecodedByItsOwnDecoder() throws Exception {
        // A solid 8x8 PNG is used so any pixel read back carries the one colour.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xffd32f2f);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        byte[] key = {0x00, 0x00, (byte) 0xBA};
        // The file sits in the app's cache directory, which Robolectric gives this test afresh.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.hth");
        FileOutputStream out = new FileOutputStream(file);
        out.write(ThemeImage.MAGIC.getBytes("US-ASCII"));
        // Each PNG byte is XORed before writing: the first three with key[i], every later one with
        // the single fixed byte. The view shows the colour only if its loader undoes exactly this
        // after MAGIC. write(int) keeps just the low 8 bits, so sign extension of negative bytes
        // does no harm.
        for (int i = 0; i < bytes.length; i++) {
            out.write(bytes[i] ^ (i < 3 ? key[i] : (byte) 0xFC));
        }
        out.close();
        assertEquals(0xffd32f2f, waitForColor(paintView(Uri.fromFile(file)), 0xffd32f2f));
    }

    /**
     * Every view gets both holders, a corner radius of 4 and the app's shared image loader,
     * chained from setUri.
     */
    private static PaintView paintView(Uri uri) {
        PaintView view = new PaintView(RuntimeEnvironment.getApplication());
        view.setUri(uri).placeHolder(R.drawable.place_holder_normal).errorHolder(R.drawable.err_holder_normal)
                .radius(4).setImageLoader(ImagePainter.getInstance().getImageLoader());
        return view;
    }

    /** Runs the main looper until the view shows the colour (or 5 s pass); returns what it shows. */
    private static int waitForColor(View view, int color) throws InterruptedException {
        // This allows at most 100 rounds of a 50 ms sleep plus 500 ms of looper time. Returning
        // what is shown, not a flag, lets the caller's assertEquals report the colour actually
        // drawn.
        for (int i = 0; i < 100 && shownColor(view) != color; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return shownColor(view);
    }

    public static int shownColor(View view) {
        // Measuring and laying out at exactly 40x40 gives the unattached view a size to draw at.
        // Pixel (20,20) is its centre, away from the corners cut by the radius of 4.
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 40, 40);
        Bitmap shot = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(20, 20);
    }
}
