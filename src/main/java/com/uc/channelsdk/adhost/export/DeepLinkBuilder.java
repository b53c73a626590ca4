/*
 * Assembles a deep-link URI with the uclink scheme from a host and an app key, adding the path
 * segments and query parameters collected through chained setters. Parameters live in a HashMap,
 * so setting a key twice keeps the last value. Query order follows hash iteration, not the order
 * of the calls.
 */
package com.uc.channelsdk.adhost.export;

import android.net.Uri;

import com.uc.channelsdk.base.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeepLinkBuilder {
    private HashMap<String, String> params = new HashMap<>();
    private String appKey;
    private String host;
    private List<String> pathSegments = new ArrayList<>();
    
    public DeepLinkBuilder(String host, String appKey) {
        this.host = host;
        this.appKey = appKey;
    }
    
    public String build() {
        String link = null;
        if (!StringUtils.isEmpty(host) && !StringUtils.isEmpty(appKey)) {
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("uclink").authority(host).path(appKey);
            // Null or empty segments are skipped, so addPath(null) leaves no empty path segment.
            for (String seg : pathSegments) {
                if (!StringUtils.isEmpty(seg)) {
                    builder.appendPath(seg);
                }
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                final String name = entry.getKey();
                final String value = entry.getValue();

                // Entries with an empty name or value are dropped, so passing null to a setter
                // removes that parameter from the link.
                if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(value)) {
                    builder.appendQueryParameter(name, value);
                }
            }

            Uri uri = builder.build();
            if (uri != null) {
                link = uri.toString();
            }
        }
        return link;
    }
    
    public DeepLinkBuilder addPath(String path) {
        pathSegments.add(path);
        return this;
    }

    public DeepLinkBuilder setSourcePackage(String pkgName) {
        params.put("src_pkg", pkgName);
        return this;
    }

    public DeepLinkBuilder setSourceChannel(String channelId) {
        params.put("src_ch", channelId);
        return this;
    }
    
    public DeepLinkBuilder setAction(String action) {
        params.put("action", action);
        return this;
    }
    
    public DeepLinkBuilder setShowBack(boolean showBack) {
        params.put("show_back", showBack ? "1" : "0");
        return this;
    }
    
    public DeepLinkBuilder setBackDescription(String description) {
        params.put("src_desc", description);
        return this;
    }
    
    public DeepLinkBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public DeepLinkBuilder setSourcePage(String activityName) {
        params.put("src_page", activityName);
        return this;
    }
}
