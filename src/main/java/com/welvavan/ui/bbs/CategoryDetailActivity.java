/*
 * Shows one forum category's details: icon, title, forum name, description, rules and a grid of
 * its moderators. onCreate starts a TopicCategoryRequest for the "cat_id" extra with the activity
 * as callback. onFinish fills the views when the response status is 1 and shows the error state
 * otherwise, and onRetry runs the same request again. The moderator grid is backed by an inner
 * adapter that shows at most eight cells, the last being a "more" cell that expands the list. The
 * avatar height is computed from the screen width whenever the window gains focus.
 */
package com.welvavan.ui.bbs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.ImagePainter;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.bbs.category.TopicCategoryRequest;
import com.welvavan.ui.base.HTBaseLoadingActivity;
import com.welvavan.widget.textview.EmojiTextView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;

import java.util.List;

public class CategoryDetailActivity extends HTBaseLoadingActivity{
    private GridView moderatorGrid;
    private ModeratorAdapter moderatorAdapter;
    private TopicCategory topicCategory;
    private TopicCategoryRequest categoryTask = new TopicCategoryRequest();
    /**
     * Defaults to 0 when the intent lacks the extra, and that 0 is still sent with the request.
     */
    private long catId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);

        catId = getIntent().getLongExtra("cat_id", 0);

        // The id and callback are set before execute; the response is handled in onFinish, not
        // here.
        categoryTask.setCatId(catId);
        categoryTask.setCallback(this);
        categoryTask.execute();

        moderatorGrid = findViewById(R.id.moderator_grid);
        moderatorAdapter = new ModeratorAdapter(this);
        moderatorGrid.setAdapter(moderatorAdapter);
        moderatorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
            }
        });

        hideProgressView();
    }
    
    @Override
    protected void onRetry() {
        super.onRetry();
        categoryTask.execute();
    }
    
    /**
     * Hides the inherited msgTipView; it is called once, at the end of onCreate.
     */
    private void hideProgressView() {
        msgTipView.setVisibility(View.GONE);
    }

    private void setTopicCategory(TopicCategory data) {
        PaintView icon = findViewById(R.id.icon);
        // The icon gets 8-radius rounded corners, and its placeholder drawable follows the day or
        // night mode in force when the data is bound.
        icon.setUri(UtilUri.getUriOrNull(data.getIcon()))
                .radius(8.0f)
                .placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                .setImageLoader(ImagePainter.getInstance().getImageLoader());

        TextView title = findViewById(R.id.title);
        title.setText(data.getTitle());

        TextView forumName = findViewById(R.id.forum_name);
        forumName.setText(data.getForumname());

        TextView description = findViewById(R.id.description);
        description.setText(data.getDescription());

        // The adapter decides from the list size whether to truncate, then refreshes the grid
        // itself.
        moderatorAdapter.setData(data.getModerator());

        EmojiTextView rules = findViewById(R.id.rules);
        rules.setText(data.getRule());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Example: a screen 1080px wide at density 3 gives 1080 - 24 = 1056, a quarter of that
            // is 264, and subtracting 24 leaves 240px per avatar. setAvatarHeight does not refresh
            // the grid, so the value reaches only cells bound afterwards.
            int width = DisplayUtils.getScreenWidth(this) - DisplayUtils.dipToPx(this, 8);
            int avatarHeight = width / 4 - DisplayUtils.dipToPx(this, 8);
            moderatorAdapter.setAvatarHeight(avatarHeight);
        }
    }

    @Override
    public void onSuccess(HttpResult response) {
        super.onSuccess(response);

        showLoading();
    }

    @Override
    public void onFailure(HttpResult response) {
        super.onFailure(response);

        showError();
    }

    @Override
    public void onFinish(HttpResult response) {
        super.onFinish(response);

        // Status 1 is the only value treated as success, and the data is then cast to
        // TopicCategory.
        if (response.getStatus() == 1) {
            topicCategory = (TopicCategory) response.getData();
            setTopicCategory(topicCategory);
            showContent();
        } else {
            showError();
        }
    }

    @Override
    protected void configureTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);
        // Wrapping the grid in a ThemeSetter with the adapter registered lets the theme reach
        // avatars and nicknames inside the grid's cells through ModeratorAdapter.applyTheme.
        ThemeSetter setter = new ThemeSetter(moderatorGrid);
        setter.addColorfulView(moderatorAdapter);

        builder.background(android.R.id.content, R.attr.backgroundDefault)
                .brightness(R.id.icon, R.attr.valBrightness)
                .textColor(R.id.title, android.R.attr.textColorPrimary)
                .textColor(R.id.forum_name, android.R.attr.textColorSecondary)
                .background(R.id.split_header, R.attr.splitColor)
                .textColor(R.id.desc_text, R.attr.textColorGreen)
                .textColor(R.id.description, android.R.attr.textColorTertiary)
                .background(R.id.view_divider, R.attr.splitColorDim)
                .background(R.id.view_divider2, R.attr.splitColorDim)
                .background(R.id.block_split_top, R.attr.splitColor)
                .background(R.id.block_split_top2, R.attr.splitColor)
                .background(R.id.block_split_bottom, R.attr.splitColor)
                .background(R.id.block_split_bottom2, R.attr.splitColor)
                .textColor(R.id.moderator_text, R.attr.textColorGreen)
                .textColor(R.id.rule_text, R.attr.textColorGreen)
                .textColor(R.id.rules, android.R.attr.textColorTertiary)
                .addSetter(setter);
    }

    @Override
    protected void onThemeApplied(int themeId) {
        super.onThemeApplied(themeId);
        // The builder does not cover the grid selector, so it is reset to the current theme's
        // listSelector after each theme application.
        moderatorGrid.setSelector(ThemeManager.getResourceId(this, R.attr.listSelector));
    }

    private class ModeratorAdapter extends BaseAdapter implements com.simple.colorful.ColorfulView {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<UserBaseInfo> moderators;
        /**
         * True when there are more than eight moderators and the "more" cell has not yet been
         * tapped; while true, the count is fixed at eight.
         */
        private boolean truncated;
        /**
         * The pixel height applied to every avatar in getView; it stays 0 until setAvatarHeight is
         * called.
         */
        private int avatarHeight;

        public ModeratorAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        public void setData(List<UserBaseInfo> data) {
            moderators = data;
            truncated = data != null && data.size() > 8;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Example: 10 moderators give 8 cells (seven moderators plus "more"), 5 give 5, and a
            // null or empty list gives 0.
            return (UtilsFunction.empty(moderators) ? 0 : (truncated ? 8 : moderators.size()));
        }

        @Override
        public Object getItem(int position) {
            // Position 7 is the last of the eight cells, so returning null there marks it as the
            // "more" cell; the moderator at index 7 appears only after the grid expands.
            if (truncated && position == 7) {
                return null;
            } else {
                return moderators.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ModeratorViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_category_moderator, parent, false);
                holder = new ModeratorViewHolder();
                holder.avatar = convertView.findViewById(R.id.avatar);
                holder.nickView = convertView.findViewById(R.id.nick);
                holder.avatarContainer = convertView.findViewById(R.id.avatar_container);
                convertView.setTag(holder);
            } else {
                holder = (ModeratorViewHolder) convertView.getTag();
            }

            UserBaseInfo item = (UserBaseInfo) getItem(position);

            if (item == null) {
                holder.avatar.setImageResource(ThemeManager.isDayMode() ? R.drawable.img_more_moderator : R.drawable.img_more_moderator_night);
                holder.nickView.setText(R.string.more);
                // Tagging the container with null makes the click listener expand the grid instead
                // of opening a profile; both branches set the tag because cells are reused.
                holder.avatarContainer.setTag(item);
                // Both branches set the scale type because a reused cell may still carry the other
                // branch's setting.
                holder.avatar.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                UiHelper.loadAvatar(holder.avatar, item.avatar, 0f);
                holder.nickView.setText(item.nick);
                holder.avatarContainer.setTag(item);
                holder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            holder.avatarContainer.setOnClickListener(itemClickListener);

            // Assumes the avatar's parent is a FrameLayout, since the layout params are cast to
            // that type.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.avatar.getLayoutParams();
            lp.height = avatarHeight;
            holder.avatar.setLayoutParams(lp);

            return convertView;
        }

        /**
         * Despite its name, this expands the grid: clearing truncated makes getCount return the
         * full size and stops getItem from returning null.
         */
        private void collapseList() {
            if (truncated) {
                truncated = false;
                notifyDataSetChanged();
            }
        }

        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was set in getView, and null identifies the "more" cell.
                UserBaseInfo info = (UserBaseInfo) v.getTag();
                if (info == null) {
                    collapseList();
                } else {
                    // Any other cell opens that moderator's profile, using their id and the info
                    // object.
                    UiHelper.openUserProfile(mContext, info.userID, info);
                }
            }
        };

        public void setAvatarHeight(int height) {
            avatarHeight = height;
        }

        @Override
        public void applyTheme(ThemeSetter setter) {
            setter.brightness(R.id.avatar, R.attr.valBrightness)
                    .textColor(R.id.nick, android.R.attr.textColorSecondary);
        }

        class ModeratorViewHolder {
            PaintView avatar;
            EmojiTextView nickView;
            View avatarContainer;
        }
    }
}
