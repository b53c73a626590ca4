package com.welvavan.module.news;

import com.welvavan.module.BaseResponse;

import java.util.ArrayList;

/**
 * One page of news: the articles, where the next page starts and whether there is one.
 */
public class NewsListInfo extends BaseResponse {
    public int start;
    public int more;
    public ArrayList<NewsItem> list = new ArrayList<NewsItem>();
}
