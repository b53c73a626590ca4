package com.welvavan.mcsdk;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the game library's script-host state: the Android context the game runs in, the
 * leave and join-server requests a script makes, and where texture overrides are kept.
 */
public class DTSDKManager {

    public static Context androidContext;
    public static boolean requestLeaveGame;
    public static JoinServerRequest requestJoinServer;
    public static boolean isRemote;

    public static class JoinServerRequest {
        public String serverAddress;
        public int serverPort;

        public JoinServerRequest() {
        }
    }

    /** Texture names a script asks for, for one item. */
    public static class TextureRequest {
        public String[] names;
    }

    /** An override of a game file lives under the app's files dir, at the file's own path. */
    public static File getTextureOverrideFile(String name) {
        return new File(new File(androidContext.getFilesDir(), "textures"), name);
    }
}
