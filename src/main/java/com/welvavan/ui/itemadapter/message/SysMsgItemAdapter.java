/*
 * Renders system message rows in a list. getView inflates the shared message layout when no
 * recycled view is passed in. bindContent then hides the parts of that layout this row type does
 * not use and fills the sender's nick, age and gender badge, honor title, medals, role badge,
 * avatar, time, text and photo grid from the item's content user. setData replaces the backing
 * list and notifies the list, and applyTheme maps view ids to theme attributes. Each bind sets
 * every view it touches, because recycled rows still carry the previous row's state.
 */
package com.welvavan.ui.itemadapter.message;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.data.Medal;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.message.SysMsgItem;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.utils.UserDisplayUtils;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.TimeFormatter;
import com.welvavan.widget.photowall.CrackPhotoWall;
import com.welvavan.widget.textview.EmojiTextView;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;
import java.util.List;

public class SysMsgItemAdapter extends BaseAdapter implements ColorfulView {
    private LayoutInflater mInflater = null;
    /**
     * Typed as Object, but getView casts every entry to SysMsgItem; only setData fills it, and it
     * copies in SysMsgItem entries, so the cast holds for data added that way.
     */
    private List<Object> items = new ArrayList<Object>();
    /**
     * Computed once from 5 dp in the constructor and passed to UiHelper.displayAvatar for every
     * row.
     */
    private int avatarSize = 0;
    /**
     * Overwritten on each getView call, so it holds only the most recently bound item, not
     * necessarily the one a given row view shows.
     */
    private SysMsgItem currentItem;

    private Context context;

    public SysMsgItemAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        avatarSize = DisplayUtils.dipToPx(context, 5);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row to reuse; otherwise the passed view is
        // rebound in place.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.include_message_item, null);
        }
        // getItem returns Object, so this cast depends on the list holding only SysMsgItem
        // entries.
        currentItem = (SysMsgItem) getItem(position);
        bindContent(convertView, currentItem);
        return convertView;
    }

    /**
     * Copies the given entries into the adapter's own list rather than keeping the caller's list,
     * so later changes to msgItems are not seen until setData is called again.
     */
    public void setData(List<SysMsgItem> msgItems) {
        items.clear();
        items.addAll(msgItems);
        notifyDataSetChanged();
    }

    private void bindNick(View v, UserBaseInfo user) {
        EmojiTextView nick = (EmojiTextView) v.findViewById(R.id.nick);
        // The nick is shortened through StringUtils.truncate with a limit of 10 before display,
        // and its color comes from UserDisplayUtils for this user.
        String nickname = StringUtils.truncate(user.getNick(), 10);
        nick.setText(nickname);
        nick.setTextColor(UserDisplayUtils.getNickColor(v.getContext(), user));
    }

    private void bindAgeGender(View view, UserBaseInfo user) {
        TextView user_age = (TextView) view.findViewById(R.id.user_age);
        user_age.setText(Integer.toString(user.getAge()));
        // Gender 1 gets the female background and icon; every other value, including 0 or any
        // unknown code, falls to the male styling.
        if (user.getGender() == 1) {
            user_age.setBackgroundResource(R.drawable.bg_gender_female);
            user_age.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(R.drawable.user_female),
                     null, null, null);
        } else {
            user_age.setBackgroundResource(R.drawable.bg_gender_male);
            user_age.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(R.drawable.user_male),
                    null, null, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindHonor(View v, UserBaseInfo user) {
        TextView tv_honor = (TextView) v.findViewById(R.id.tv_honor);
        // An identity color of 0 hides the badge entirely; any other value colors the badge and
        // shows the title.
        if (user.getIdentityColor() != 0) {
            // mutate() gives this view its own drawable state, so setting the color does not
            // recolor other views whose backgrounds come from the same resource.
            GradientDrawable bgShape = (GradientDrawable) tv_honor.getBackground().mutate();
            bgShape.setColor(user.getIdentityColor());
            tv_honor.setText(user.getIdentityTitle());
            tv_honor.setVisibility(View.VISIBLE);
        } else {
            tv_honor.setVisibility(View.GONE);
        }
    }

    private void bindMedals(View v, UserBaseInfo user) {
        // A null or empty medal list hides the whole medal row.
        if (null != user.getMedalList() && user.getMedalList().size() > 0) {
            v.findViewById(R.id.ly_medal).setVisibility(View.VISIBLE);

            // All six slots are hidden first so a recycled row that showed more medals before does
            // not keep stale ones; the loop below then turns on one slot per medal.
            PaintView medal0 = (PaintView) v.findViewById(R.id.iv_medal0);
            medal0.setVisibility(View.GONE);

            PaintView medal1 = (PaintView) v.findViewById(R.id.iv_medal1);
            medal1.setVisibility(View.GONE);

            PaintView medal2 = (PaintView) v.findViewById(R.id.iv_medal2);
            medal2.setVisibility(View.GONE);

            PaintView medal3 = (PaintView) v.findViewById(R.id.iv_medal3);
            medal3.setVisibility(View.GONE);

            PaintView medal4 = (PaintView) v.findViewById(R.id.iv_medal4);
            medal4.setVisibility(View.GONE);

            PaintView medal5 = (PaintView) v.findViewById(R.id.iv_medal5);
            medal5.setVisibility(View.GONE);

            // Index i maps to slot i, and medals past the sixth hit the default branch, so a list
            // of 8 medals shows only the first six.
            for (int i = 0; i < user.getMedalList().size(); i++) {
                switch (i) {
                    case 0:
                        medal0.setVisibility(View.VISIBLE);
                        UiHelper.displayImage(medal0, user.getMedalList().get(i).getUrl(), 0.0F);
                        break;
                    case 1:
                        medal1.setVisibility(View.VISIBLE);
                        UiHelper.displayImage(medal1, user.getMedalList().get(i).getUrl(), 0.0F);
                        break;
                    case 2:
                        medal2.setVisibility(View.VISIBLE);
                        UiHelper.displayImage(medal2, user.getMedalList().get(i).getUrl(), 0.0F);
                        break;
                    case 3:
                        medal3.setVisibility(View.VISIBLE);
                        UiHelper.displayImage(medal3, user.getMedalList().get(i).getUrl(), 0.0F);
                        break;
                    case 4:
                        medal4.setVisibility(View.VISIBLE);
                        UiHelper.displayImage(medal4, user.getMedalList().get(i).getUrl(), 0.0F);
                        break;
                    case 5:
                        medal5.setVisibility(View.VISIBLE);
                        UiHelper.displayImage(medal5, user.getMedalList().get(i).getUrl(), 0.0F);
                        break;
                    default:
                        break;
                }
            }
        } else {
            v.findViewById(R.id.ly_medal).setVisibility(View.GONE);
        }
    }

    private void bindContent(View v, SysMsgItem data) {
        // These parts of the shared message layout are hidden on every bind because system message
        // rows do not use them.
        v.findViewById(R.id.floor).setVisibility(View.GONE);
        v.findViewById(R.id.moderator_flag).setVisibility(View.GONE);
        v.findViewById(R.id.retcontent).setVisibility(View.GONE);
        v.findViewById(R.id.cately).setVisibility(View.GONE);
        v.findViewById(R.id.integral_title).setVisibility(View.GONE);

        // Every sender view below takes its data from the content's user; bindNick through
        // bindMedals each look up their own child views.
        final UserBaseInfo userInfo = data.getContent().getUserInfo();
        bindNick(v, userInfo);
        bindAgeGender(v, userInfo);
        bindHonor(v, userInfo);
        bindMedals(v, userInfo);

        ImageView iv_role = (ImageView) v.findViewById(R.id.iv_role);
        UserDisplayUtils.applyRoleBadge(context, iv_role, userInfo);
        PaintView avatar = (PaintView) v.findViewById(R.id.avatar);
        UiHelper.displayAvatar(avatar, userInfo.getAvatar(), avatarSize);
        FrameLayout fly = (FrameLayout) v.findViewById(R.id.layout_header);
        // A new listener on each bind ties the header to this row's user, so a recycled view never
        // opens the profile of the row it showed before.
        fly.setOnClickListener(new ProfileClickListener(context, userInfo.getUserID(), userInfo));
        TextView publish_time = (TextView) v.findViewById(R.id.publish_time);
        publish_time.setText(TimeFormatter.formatTime(data.getCreateTime()));

        EmojiTextView content = (EmojiTextView) v.findViewById(R.id.content);
        content.setVisibility(View.VISIBLE);
        content.setText(data.getContent().getText());
        CrackPhotoWall photoWall = (CrackPhotoWall) v.findViewById(R.id.photoWall);
        List<String> images = data.getContent().getImages();
        // The photo wall is shown and sized only when the content has images.
        bindImages(photoWall, images);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private void bindImages(CrackPhotoWall photoWall, List<String> images) {
        photoWall.setReadOnly(true);
        if (images.size() > 0) {
            // Old photos are cleared before the new ones are added, since the wall may come from a
            // recycled row; when there are no images the wall is only hidden.
            photoWall.clearPhotos();
            photoWall.setVisibility(View.VISIBLE);
            // The wall is sized from the image count before any photo is added.
            layoutPhotoWall(photoWall, images.size());
            for (String url : images) {
                CrackPhotoWall.PhotoItem photo = new CrackPhotoWall.PhotoItem();
                photo.setUrl(url);
                photoWall.addPhoto(photo);
            }
        } else {
            photoWall.setVisibility(View.GONE);
        }
    }

    // Fewer than four images share one row; four or more are laid out in two columns.
    private void layoutPhotoWall(CrackPhotoWall photoWall, int size) {
        // Each cell is a quarter of the screen width: on a 1080 px screen itemWidth is 270, so 3
        // images give an 810 px wall with 3 columns, and 5 images give a 540 px wall with 2
        // columns and a limit of 5 photos.
        int screenWidth = DisplayUtils.getScreenPixWidth(photoWall.getContext());
        int itemWidth = screenWidth / 4;
        if (size < 4) {
            photoWall.getLayoutParams().width = itemWidth * size;
            photoWall.setMaxPhotoNum(size);
            photoWall.setNumColumns(size);
        } else {
            photoWall.getLayoutParams().width = itemWidth * 2;
            photoWall.setMaxPhotoNum(size);
            photoWall.setNumColumns(2);
        }
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        // Registers which theme attribute drives each view's background, text color or avatar
        // brightness; the ids include parts of the layout that bindContent hides.
        setter.background(R.id.topic_other, R.attr.listSelector)
                .textColor(R.id.floor, android.R.attr.textColorSecondary)
                .textColor(R.id.publish_time, android.R.attr.textColorSecondary)
                .textColor(R.id.content, android.R.attr.textColorSecondary)
                .background(R.id.retcontent, R.attr.backgroundTopicReply)
                .textColor(R.id.retcontent, android.R.attr.textColorTertiary)
                .textColor(R.id.content, android.R.attr.textColorSecondary)
                .background(R.id.cately, R.attr.backgroundTopicReply)
                .background(R.id.item_split, R.attr.splitColor)
                .textColor(R.id.credit, android.R.attr.textColorTertiary)
                .textColor(R.id.topic, android.R.attr.textColorTertiary)
                .textColor(R.id.category, android.R.attr.textColorTertiary)
                .brightness(R.id.avatar, R.attr.valBrightness);
    }

    /**
     * Static, so it holds no reference to the adapter, only the context, user id and user info
     * given when the row is bound.
     */
    static class ProfileClickListener implements View.OnClickListener {

        Context context;
        UserBaseInfo userInfo;
        long userID;

        ProfileClickListener(Context context, long userID, UserBaseInfo userInfo) {
            this.context = context;
            this.userID = userID;
            this.userInfo = userInfo;
        }

        @Override
        public void onClick(View v) {
            // Passes both the id and the full user info captured at bind time.
            UiHelper.startProfile(context, userID, userInfo);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UiHelper.startMessageActivity(context, 1);
        }
    };

}
