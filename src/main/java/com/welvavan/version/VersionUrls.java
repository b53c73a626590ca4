package com.welvavan.version;

import com.welvavan.HTApplication;
import com.welvavan.module.ApiUrl;

public class VersionUrls extends ApiUrl
{
    public static final String CONFIG_URL = "https://version-check.example/mc/config_mc.txt";

    private static final String TEST_HOST = "https://test.version.example";
    /**
     * HTApplication.DEBUG selects the test host, and VERSION_URL and COUNT_URL are built from
     * whichever host is chosen.
     */
    protected static final String HOST = HTApplication.DEBUG ? TEST_HOST : "https://version.example";

    public static final String VERSION_URL = HOST + "/new/version/ANDROID/1.0";
    public static final String COUNT_URL = HOST + "/version/count/ANDROID/1.0";
}
