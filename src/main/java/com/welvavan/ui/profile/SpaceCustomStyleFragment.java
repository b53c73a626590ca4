/*
 * Offers two header layouts built from the user's photos and applies the chosen one by posting its
 * model number to the space-model URL. Each tap sends one request, and its reply shows a success
 * or failure tip on the hosting activity.
 */
package com.welvavan.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;
import com.welvavan.module.SeedBaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * A header made of the user's own photos: as a banner (model 0) or as slices (model 1).
 */
public class SpaceCustomStyleFragment extends PagerFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_space_custom_style, container, false);
        view.findViewById(R.id.tv_model_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyModel(0);
            }
        });
        view.findViewById(R.id.tv_model_slice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyModel(1);
            }
        });
        return view;
    }

    /**
     * The model is sent as a string form field: the banner tap posts "0" and the slices tap posts
     * "1".
     */
    private void applyModel(int model) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", String.valueOf(model));
        HttpMgr.getInstance().performPostStringRequest(ApiUrl.SPACE_MODEL_URL, null, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // This stays null when the body cannot be parsed, and the branch below then shows
                // the generic failure text.
                SeedBaseModel reply = null;
                try {
                    reply = Json.parseJsonObject(response, SeedBaseModel.class);
                } catch (Exception e) {
                    // shown below as a failure
                }
                // The reply can arrive after the fragment has left its activity; in that case no
                // tip is shown, because getString and the tips both need the activity.
                if (getActivity() == null) {
                    return;
                }
                // On success the app's after-apply step also runs on the activity; a reply that
                // parses but is unsuccessful shows the server's own message instead.
                if (reply != null && reply.isSucc()) {
                    UiHelper.showSuccessTip(getActivity(), getString(R.string.apply_space_style_succ));
                    UiHelper.afterSpaceStyleApplied(getActivity());
                } else {
                    UiHelper.showFailureTip(getActivity(), reply == null ? getString(R.string.apply_space_style_failed) : reply.msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error gets the generic failure tip, again only while the fragment is
                // attached.
                if (getActivity() != null) {
                    UiHelper.showFailureTip(getActivity(), getString(R.string.apply_space_style_failed));
                }
            }
        }, true, false);
    }
}
