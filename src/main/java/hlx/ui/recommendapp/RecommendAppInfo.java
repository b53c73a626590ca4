package hlx.ui.recommendapp;

import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of recommended apps: {status, msg, start, more, adList: [AppItem]}.
 */
public class RecommendAppInfo extends BaseResponse {

    public int start;
    public int more;
    public List<AppItem> adList = new ArrayList<AppItem>();

    /** One app: its title, icon, one-line description, package and the APK to download. */
    public static class AppItem {
        public long id;
        public String apptitle;
        public String icon;
        public String desc;
        public String packname;
        public int versionCode;
        public String appdownurl;
    }
}
