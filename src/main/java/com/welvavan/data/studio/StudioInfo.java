package com.welvavan.data.studio;

import android.graphics.Color;

import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of studios (all of them, or those a search found).
 */
public class StudioInfo extends BaseResponse {

    public int start;
    public int more;
    public List<StudioItem> list = new ArrayList<StudioItem>();

    public static class StudioItem {
        public int sid;
        public String name;
        public String icon;
        /** the signed-in user's place in the studio, empty when not a member */
        public String identityTitle;
        public String identityColor;

        /** The identity colour as a colour int; 0 when there is none. */
        public int getIdentityColor() {
            return identityColor == null || identityColor.isEmpty() ? 0 : Color.parseColor(identityColor);
        }
    }
}
