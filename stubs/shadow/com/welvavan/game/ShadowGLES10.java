package com.welvavan.game;

import android.app.Activity;
import android.opengl.GLES10;
import android.view.View;

import com.welvavan.mcinterface.GameInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Stand-in for the game's renderer as the app reads it (GL viewport and frame pixels, for
 * screenshots): the viewport is the game activity's screen, and the frame is the stand-in world's
 * sky, one colour. robolectric.properties applies it.
 */
@Implements(GLES10.class)
public class ShadowGLES10 {

    private static final byte[] SKY = {(byte) 0x87, (byte) 0xce, (byte) 0xeb, (byte) 0xff};

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        Activity activity = GameInterface.getActivity() == null ? null : GameInterface.getActivity().get();
        View screen = activity == null ? null : activity.getWindow().getDecorView();
        params[offset] = 0;
        params[offset + 1] = 0;
        params[offset + 2] = screen == null || screen.getWidth() == 0 ? 320 : screen.getWidth();
        params[offset + 3] = screen == null || screen.getHeight() == 0 ? 180 : screen.getHeight();
    }

    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        ByteBuffer buf = (ByteBuffer) pixels;
        for (int n = 0; n < width * height && buf.remaining() >= 4; n++) {
            buf.put(SKY);
        }
    }
}
