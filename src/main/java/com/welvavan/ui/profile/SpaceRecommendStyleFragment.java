/*
 * Lists the space styles fetched from the space-list URL in a grid whose adapter marks the
 * profile's current style and model. The profile and a from-home flag arrive through the fragment
 * arguments that newInstance sets. The grid is shown at once and filled when the list arrives.
 */
package com.welvavan.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.welvavan.bbs.R;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;
import com.welvavan.module.profile.SpaceListResponse;
import com.welvavan.ui.itemadapter.profile.SpaceRecommendStyleAdapter;
import com.welvavan.utils.DisplayUtils;

/**
 * The space styles the backend offers, in a grid; the one the profile uses is checked. A tap
 * opens the styles one a page.
 */
public class SpaceRecommendStyleFragment extends PagerFragment {

    private static final String EXTRA_PROFILE_INFO = "profile_info";
    private static final String EXTRA_FROM_HOME = "from_home";

    private SpaceRecommendStyleAdapter adapter;

    /**
     * onCreateView reads both arguments, so the fragment must be built here rather than with its
     * bare constructor.
     */
    public static PagerFragment newInstance(ProfileInfo profileInfo, boolean fromHome) {
        SpaceRecommendStyleFragment fragment = new SpaceRecommendStyleFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_PROFILE_INFO, profileInfo);
        args.putBoolean(EXTRA_FROM_HOME, fromHome);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_space_recommend_style, container, false);
        adapter = new SpaceRecommendStyleAdapter(getActivity(), getArguments().getBoolean(EXTRA_FROM_HOME));
        // Each picture is 160 dp tall, converted to pixels for this screen.
        adapter.setImageHeight(DisplayUtils.dipToPx(getActivity(), 160));
        ProfileInfo profile = (ProfileInfo) getArguments().getParcelable(EXTRA_PROFILE_INFO);
        // The check mark is set before the data arrives, from the profile's space id and model;
        // without a profile or its space, no style is checked.
        if (profile != null && profile.space != null) {
            adapter.setSelection(profile.space.id, profile.model);
        }
        grid.setAdapter(adapter);
        HttpMgr.getInstance().performStringRequest(ApiUrl.SPACE_LIST_URL, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body that fails to parse, like a network error, leaves the grid empty and
                // shows no message.
                try {
                    adapter.setData(Json.parseJsonObject(response, SpaceListResponse.class).spacelist);
                } catch (Exception e) {
                    // the grid stays empty
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, true, false);
        return grid;
    }
}
