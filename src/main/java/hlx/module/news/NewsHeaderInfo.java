package hlx.module.news;

import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The tiles above the news list (MC_NEWS_HEADER_LIST_URL): the big one and the two small ones
 * beside it, each list flipping through its pictures.
 */
public class NewsHeaderInfo extends BaseResponse {
    public List<NewsHeaderImage> bigList = new ArrayList<NewsHeaderImage>();
    public List<NewsHeaderImage> topList = new ArrayList<NewsHeaderImage>();
    public List<NewsHeaderImage> bottomList = new ArrayList<NewsHeaderImage>();
}
