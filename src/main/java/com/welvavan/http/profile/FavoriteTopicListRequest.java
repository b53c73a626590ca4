package com.welvavan.http.profile;

import com.welvavan.module.ApiUrl;

/**
 * One page of a user's favourite topics.
 */
public class FavoriteTopicListRequest extends ProfileTopicTask {

    @Override
    protected String listUrl() {
        return ApiUrl.POST_FAVORITE_LIST_URL;
    }
}
