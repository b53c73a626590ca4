/*
 * Feeds StudioMembersActivity's member list. Each row shows the avatar, nickname, a role label, an
 * optional identity title, an age and gender badge and, in edit mode, a remove button. The remove
 * button starts a kick through StudioManager. The activity changes the rows through setDatas,
 * removeUser and setEditMode, and each of these calls notifyDataSetChanged so that getView rebinds
 * every visible row. applyTheme gives the theme library the colour attributes for the row's views.
 */
package com.welvavan.ui.itemadapter.profile;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.LoginManager;
import com.welvavan.data.profile.StudioInfo;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.widget.roundedImageView.RoundedImageView;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.StudioManager;
import com.welvavan.ui.profile.StudioMembersActivity;
import com.welvavan.utils.ShapeUtils;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;
import java.util.List;

public class StudioMembersAdapter extends BaseAdapter implements ColorfulView {

    /**
     * Starts empty and is only ever mutated, never replaced. setDatas copies the given elements in
     * with addAll, so the caller's list object itself is not kept.
     */
    List<StudioInfo.StudioUser> datas = new ArrayList<>();
    StudioMembersActivity activity;
    boolean editMode;

    public StudioMembersAdapter(StudioMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return getStudioUser(position);
    }

    public StudioInfo.StudioUser getStudioUser(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and shift after removeUser.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudioInfo.StudioUser studioUser = getStudioUser(position);
        final UserBaseInfo user = studioUser.user;
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the root's layout params
            // apply but the list still adds the row itself.
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_studio_members, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.ageView = (TextView) convertView.findViewById(R.id.user_age);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.roleView = (TextView) convertView.findViewById(R.id.chief);
            holder.removeView = (TextView) convertView.findViewById(R.id.remove);
            holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.image);
            holder.mRootView = convertView.findViewById(R.id.root_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The theme is checked on every bind, so the default avatar follows a switch between day
        // and night mode on the next redraw.
        boolean isDayMode = ThemeManager.isDayMode();
        holder.avatarView.setDefaultImageResId(isDayMode ? R.drawable.discover_pic :
                R.drawable.discover_pic_night);
        holder.avatarView.setImageUrl(user.avatar, HttpMgr.getInstance().getImageLoader());
        holder.nameView.setText(user.nick);
        bindRole(holder, studioUser, user);
        // The button shows only in edit mode and only for members whose isStudio is not 1, so the
        // studio head's row never gets one.
        holder.removeView.setVisibility((editMode && studioUser.isStudio != 1) ? View.VISIBLE :
                View.GONE);
        // Rebuilt on each bind so the click captures this row's member. It shows progress on the
        // activity and StudioManager's loading, then passes the studio id, the user id and the
        // StudioUser object to kickUser.
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showProgress(true);
                StudioManager.showLoading();
                StudioManager.kickUser(studioUser.sid, user.getUserID(), studioUser);
            }
        });
        // The row root is disabled while editing and enabled again when edit mode ends.
        boolean enableDetail = !editMode;
        holder.mRootView.setEnabled(enableDetail);
        bindAgeGender(holder, user);
        bindTitle(holder, user);
        return convertView;
    }

    /**
     * The branch order decides the label. The current user who is also isStudio 1 matches the
     * first branch and gets "我" in the topic-detail colour, not "室长". For example, login id 42
     * with a member id 42 and isStudio 1 gives "我". Another member with isStudio 1 gets "室长" in
     * the secondary text colour. The else branch hides the label, so a recycled row does not keep
     * an old one.
     */
    private void bindRole(ViewHolder holder, StudioInfo.StudioUser studioUser, UserBaseInfo user) {
        if (user.getUserID() == LoginManager.getInstance().getUserid()
                && studioUser.isStudio == 1) {
            holder.roleView.setVisibility(View.VISIBLE);
            holder.roleView.setText("我");
            holder.roleView.setTextColor(ThemeManager.getColor(activity, R.attr.text_studio_topic_detail));
        } else if (studioUser.isStudio == 1) {
            holder.roleView.setText("室长");
            holder.roleView.setVisibility(View.VISIBLE);
            holder.roleView.setTextColor(ThemeManager.getColor(activity, android.R.attr.textColorSecondary));
        } else if (user.getUserID() == LoginManager.getInstance().getUserid()) {
            holder.roleView.setText("我");
            holder.roleView.setVisibility(View.VISIBLE);
            holder.roleView.setTextColor(ThemeManager.getColor(activity, R.attr.text_studio_topic_detail));
        } else {
            holder.roleView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty identity title hides the view. Otherwise a background is built from the identity
     * colour by ShapeUtils and applied to the title.
     */
    private void bindTitle(ViewHolder holder, UserBaseInfo user) {
        if (UtilsFunction.empty(user.getIdentityTitle())) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(user.getIdentityTitle());
            Drawable background = ShapeUtils.createDrawable(activity, user.getIdentityColor(), 2);
            ShapeUtils.applyBackground(holder.titleView, background);
        }
    }

    /**
     * Gender 1 gets the female background and icon; any other value gets the male ones. The icon
     * is set as the age text's left compound drawable.
     */
    private void bindAgeGender(ViewHolder holder, UserBaseInfo user) {
        holder.ageView.setText(String.valueOf(user.getAge()));
        if (user.getGender() == 1) {
            holder.ageView.setBackgroundResource(R.drawable.bg_gender_female);
            holder.ageView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                    .getDrawable(R.drawable.user_female), null, null, null);
        } else {
            holder.ageView.setBackgroundResource(R.drawable.bg_gender_male);
            holder.ageView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                    .getDrawable(R.drawable.user_male), null, null, null);

        }
    }

    /**
     * When clearData is true the contents are replaced; when false the new items are appended. For
     * example, 20 rows plus a page of 20 with clearData false gives 40 rows.
     */
    public void setDatas(List<StudioInfo.StudioUser> data, boolean clearData) {
        if (clearData) {
            datas.clear();
        }
        datas.addAll(data);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean isEdited) {
        editMode = isEdited;
        notifyDataSetChanged();
    }

    /**
     * The match uses the StudioUser's equals. If nothing matches, the list stays the same but is
     * still redrawn.
     */
    public void removeUser(StudioInfo.StudioUser user) {
        datas.remove(user);
        notifyDataSetChanged();
    }

    /**
     * Maps view ids in the row to theme attributes, so the remove button, name and divider
     * recolour when the theme changes.
     */
    @Override
    public void applyTheme(ThemeSetter setter) {
        setter.textColor(R.id.remove, R.attr.kick_out_text)
                .textColor(R.id.name, android.R.attr.textColorPrimary)
                .background(R.id.remove, R.attr.remove_bg).background(R.id.divideline, R.attr
                .splitColor);
    }

    /**
     * Attached to the row with setTag on first inflate, and read back with getTag when a row is
     * recycled.
     */
    public static class ViewHolder {
        TextView nameView;
        TextView ageView;
        TextView roleView;
        TextView titleView;
        TextView removeView;
        View mRootView;
        RoundedImageView avatarView;
    }

}
