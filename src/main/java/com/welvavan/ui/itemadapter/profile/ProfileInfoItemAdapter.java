/*
 * Binds each ProfileInfo in the list to a listitem_profile row. The row shows the nickname
 * coloured by role and gender, the avatar, the level icon, an age and gender badge and an optional
 * honor flag. Tapping the header area opens that user's info page through PageNavigator. Views are
 * looked up on every bind, because no holder is cached. Every field is rebound each time, so a
 * recycled row shows only the current user's data.
 */
package com.welvavan.ui.itemadapter.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.PageNavigator;
import com.welvavan.bbs.R;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.UserDisplayUtils;
import com.welvavan.widget.NetImageView;
import com.welvavan.widget.textview.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

public class ProfileInfoItemAdapter extends BaseAdapter {

    /**
     * Kept for the header click listener, so PageNavigator opens the page from the context the
     * adapter was created with.
     */
    private Context context;

    /**
     * Every element must be a ProfileInfo, because getView casts without checking. The caller's
     * list is held by reference, so the caller's later changes appear after notifyDataSetChanged.
     */
    private List<Object> objects;
    private LayoutInflater mInflater = null;

    public ProfileInfoItemAdapter(Context context, ArrayList<Object> objects) {
        this.objects = objects;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            // Inflated without a parent, so a new row is not attached here. A recycled row is
            // reused as it stands and overwritten by the binds below.
            v = mInflater.inflate(R.layout.listitem_profile, null);
        }

        ProfileInfo user = (ProfileInfo) getItem(position);

        EmojiTextView nick = (EmojiTextView) v.findViewById(R.id.nick);
        String nickname = StringUtils.formatNick(user.getNick());
        nick.setText(nickname);
        // The colour depends on both role and gender, so two users with the same role can differ
        // in colour.
        nick.setTextColor(UserDisplayUtils.getNickColorByRole(v.getContext(), user.getRole(), user.getGender()));

        FrameLayout layout = (FrameLayout) v.findViewById(R.id.layout_header);
        NetImageView avatar = (NetImageView) v.findViewById(R.id.avatar);
        avatar.setDefaultRes(R.drawable.discover_pic);
        avatar.loadImage80(user.getAvatar());
        layout = (FrameLayout) v.findViewById(R.id.layout_header);
        // A new listener is made on each bind and captures this user's id, so a recycled header
        // opens the user it now shows.
        layout.setOnClickListener(new UserClickListener(context, user.getUserID()));

        ImageView hulu = (ImageView) v.findViewById(R.id.img_hulu);
        hulu.setBackgroundResource(UserDisplayUtils.getLevelIcon(user.getLevel()));

        bindAgeGender(v, user);
        bindHonor(v, user);

        // These views are hidden on every bind, so this adapter never shows them whatever state a
        // recycled row was in.
        v.findViewById(R.id.iv_role).setVisibility(View.GONE);
        v.findViewById(R.id.moderator_flag).setVisibility(View.GONE);
        v.findViewById(R.id.floor).setVisibility(View.GONE);
        v.findViewById(R.id.publish_time).setVisibility(View.GONE);
        return v;
    }

    /**
     * Gender 1 gets the female background and mark; any other value falls to the male branch.
     */
    private void bindAgeGender(View view, ProfileInfo user) {
        TextView user_age = (TextView) view.findViewById(R.id.user_age);
        user_age.setText(Integer.toString(user.getAge()));

        View genderBg = view.findViewById(R.id.rl_sex_age);
        ImageView genderMark = (ImageView) view.findViewById(R.id.userlist_gender_mark);

        if (user.getGender() == 1) {
            genderBg.setBackgroundResource(R.drawable.bg_gender_female);
            genderMark.setImageResource(R.drawable.user_female);
        } else {
            //男性或者未选择性别都当作男性
            genderBg.setBackgroundResource(R.drawable.bg_gender_male);
            genderMark.setImageResource(R.drawable.user_male);
        }
    }

    /**
     * An identity colour of 0 means no honor, and the flag is hidden. Otherwise the flag's
     * background must be a GradientDrawable, or the cast fails. mutate() is called before
     * recolouring so that the change stays on this row's drawable and does not reach other rows
     * that share the resource.
     */
    @TargetApi(16)
    private void bindHonor(View v, ProfileInfo user) {
        View honor_flag = v.findViewById(R.id.honor_flag);
        if (user.getIdentityColor() != 0) {
            GradientDrawable bgHonor = (GradientDrawable) honor_flag.getBackground().mutate();
            bgHonor.setColor(user.getIdentityColor());
            TextView tv_honor = (TextView) v.findViewById(R.id.tv_honor);
            tv_honor.setText(user.getIdentityTitle());
            honor_flag.setVisibility(View.VISIBLE);
        } else {
            honor_flag.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it holds only the context and user id it is given and no reference to the
     * adapter.
     */
    static class UserClickListener implements View.OnClickListener {

        Context context;
        long userID;

        UserClickListener(Context context, long userID) {
            this.context = context;
            this.userID = userID;
        }

        @Override
        public void onClick(View v) {
            PageNavigator.openUserInfo(context, userID);
        }
    }
}
