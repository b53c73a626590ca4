/*
 * Works out this device's IPv4 address as text: first the Wi-Fi address, then the interfaces, then
 * loopback. The Wi-Fi step runs only after OnlineUtils.init has stored a context.
 */
package com.welvavan.mconline.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own network address.
 */
public class NetworkUtils {

    /**
     * The Wi-Fi address when the device has one, else the first IPv4 address of an interface
     * that is up, else the loopback address.
     */
    public static String getHostAddress() {
        Context context = OnlineUtils.getContext();
        if (context != null) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A missing Wi-Fi service, missing connection info or the address 0 each skip to the
            // interface scan.
            int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
            if (ip != 0) {
                // The int holds the first octet in its lowest byte, so 0x0100A8C0 becomes
                // 192.168.0.1.
                return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
            }
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                // IPv6 addresses are passed over; the first IPv4 address of the first interface
                // that is up and not loopback wins.
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
