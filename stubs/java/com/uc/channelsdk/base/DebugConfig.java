// Stand-in for the UC channel SDK's debug switch (an ad SDK, not served by any registry): the
// in-tree ThreadManager logs a failing task only while it is on. Off, as in a release build.
package com.uc.channelsdk.base;

public class DebugConfig {

    public static boolean isDebug = false;
}
