package hlx.module.news;

import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the news tab (MC_NEWS_INFO_LIST_URL): the rows, the offset of the next page
 * (start) and whether there is one (more).
 */
public class NewsListInfo extends BaseResponse {
    public int start;
    public int more;
    public List<NewsItem> newsList = new ArrayList<NewsItem>();

    /**
     * A row: type 0 is a topic (postid), type 1 a web page (newsurl).
     */
    public static class NewsItem {
        public int type;
        public long postid;
        public String newsurl;
        public String title;
        public List<String> covers = new ArrayList<String>();
        public int cmtCount;
        public long publishTime;
    }
}
