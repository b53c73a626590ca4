/*
 * Builds the rows of a profile action menu, choosing each row's icon and optional count from the
 * item's index, and sends taps on a row to the matching screen. getView stores the index in the
 * row's tag and attaches one shared click listener. That listener reads the tag back to decide
 * where to go. Indexes 0 through 7 are handled; any other index gets only its title and does
 * nothing when tapped. Taps open the login screen while no one is logged in, and do nothing while
 * profileInfo is null.
 */
package com.welvavan.ui.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.data.profile.ProfileActionItem;
import com.welvavan.UiHelper;
import com.welvavan.utils.StringUtils;

import java.util.List;

public class ProfileItemAdapter extends ArrayAdapter<ProfileActionItem> {
    private Context context;
    /**
     * Supplies the counts and the user id passed to each target screen; when it is null, counts
     * show 0 and taps stop after the login check.
     */
    private ProfileInfo profileInfo;
    /**
     * Used only to pick the icon for index 2; the click listener works out ownership again from
     * the session.
     */
    private boolean isOther;

    public ProfileItemAdapter(Context context, List<ProfileActionItem> objects,
            ProfileInfo profileInfo,
            boolean isOther) {
        // The base adapter inflates item_profile and fills R.id.title itself; getView then
        // overwrites that text with getName.
        super(context, R.layout.item_profile, R.id.title, objects);
        this.context = context;
        this.profileInfo = profileInfo;
        this.isOther = isOther;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates a new row or reuses convertView, so everything set below must
        // be reset on every bind.
        View v = super.getView(position, convertView, parent);
        ProfileActionItem actionItem = getItem(position);

        ImageView icon = (ImageView) v.findViewById(R.id.icon);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView count = (TextView) v.findViewById(R.id.count);

        title.setText(actionItem.getName());
        v.setTag(actionItem.getIndex());
        v.setOnClickListener(clickListener);

        // Hidden by default so a recycled row that showed a count for index 4 to 7 does not keep
        // it on rows 0 to 3.
        count.setVisibility(View.GONE);
        if (actionItem.getIndex() == 0) {
            icon.setImageResource(R.drawable.ic_space_topic);
        } else if (actionItem.getIndex() == 1) {
            icon.setImageResource(R.drawable.ic_space_comment);
        } else if (actionItem.getIndex() == 2) {

            // Index 2 opens albums for another user and view history for oneself, so the icon
            // follows the same split.
            if (isOther)
                icon.setImageResource(R.drawable.ic_space_album);
            else
                icon.setImageResource(R.drawable.ic_space_history);
        } else if (actionItem.getIndex() == 3) {
            icon.setImageResource(R.drawable.ic_space_favor);
        } else if (actionItem.getIndex() == 4) {
            icon.setImageResource(R.drawable.ic_space_idol);
            long actionCount = profileInfo == null ? 0 : profileInfo.getFollowingCount();
            // The count is turned into a decimal string and passed through StringUtils.truncate
            // with a limit of 5 before display.
            count.setText(StringUtils.truncate(String.valueOf(actionCount), 5));
            count.setVisibility(View.VISIBLE);
        } else if (actionItem.getIndex() == 5) {
            icon.setImageResource(R.drawable.ic_space_fans);
            long actionCount = profileInfo == null ? 0 : profileInfo.getFollowerCount();
            count.setText(StringUtils.truncate(String.valueOf(actionCount), 5));
            count.setVisibility(View.VISIBLE);
        } else if (actionItem.getIndex() == 6) {
            icon.setImageResource(R.drawable.ic_space_jifen2);
            long actionCount = profileInfo == null ? 0 : profileInfo.getIntegral();
            count.setText(StringUtils.truncate(String.valueOf(actionCount), 5));
            count.setVisibility(View.VISIBLE);
        } else if (actionItem.getIndex() == 7) {
            icon.setImageResource(R.drawable.ic_space_hulu2);
            long actionCount = profileInfo == null ? 0 : profileInfo.getCredits();
            count.setText(StringUtils.truncate(String.valueOf(actionCount), 5));
            count.setVisibility(View.VISIBLE);
        }
        return v;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The login check comes before the null check, so a logged-out tap always leads to
            // login, even without profile data.
            if (!SessionManager.getInstance().isLoggedIn()) {
                UiHelper.startLogin(context);
                return;
            }
            if (profileInfo == null) {
                return;
            }

            // the tag holds the item index set in getView
            int index = Integer.valueOf(String.valueOf(v.getTag()));
            // Each case must match the index branches in getView, since the tag set there is the
            // only link between a row and its action.
            switch (index) {
                case 0:
                    UiHelper.startTopics(context, profileInfo.getUserID());
                    break;
                case 1:
                    UiHelper.startComments(context, profileInfo.getUserID());
                    break;
                case 2:
                    // Ownership is recomputed here by comparing the session user with the
                    // profile's user id.
                    boolean isOther = SessionManager.getInstance().getUserid() != profileInfo
                            .getUserID();
                    if (isOther) {
                        // For another user with no photos a toast is shown and no screen opens;
                        // one's own profile goes straight to view history.
                        if (profileInfo.getPhotos().isEmpty()) {
                            UiHelper.showToast(context, "该用户还没有上传照片");
                            break;
                        }
                    }
                    if (isOther) {
                        UiHelper.startAlbums(context, profileInfo, isOther);
                    } else {
                        UiHelper.startViewHistory(context);
                    }
                    break;
                case 3:
                    UiHelper.startFavorites(context, profileInfo.getUserID());
                    break;
                case 4:
                    UiHelper.startIdols(context, profileInfo.getUserID());
                    break;
                case 5:
                    UiHelper.startFans(context, profileInfo.getUserID());
                    break;
                case 6:
                    // Indexes 6 and 7 open the same score detail screen, differing only in the
                    // type constant from ProfileScoreActivity.
                    UiHelper.openScoreDetail(context, profileInfo, ProfileScoreActivity.TL_TYPE);
                    break;
                case 7:
                    UiHelper.openScoreDetail(context, profileInfo, ProfileScoreActivity.HULU_TYPE);
                    break;
                default:
                    break;
            }
        }
    };
}
