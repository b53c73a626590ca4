/*
 * Fills a category header with the category icon, today's view and post counts and the moderator
 * names, and registers its views for theme changes. setTopicCategory reads only views of the
 * layout inflated by the constructor, so calling it again refreshes the same header. setupTheme
 * only binds colors, backgrounds and brightness and sets no content.
 */
package com.welvavan.ui.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.utils.DisplayUtils;
import com.simple.colorful.Colorful;
import com.simple.colorful.Themeable;

/**
 * 话题头部控件
 */
public class TopicListTitle extends LinearLayout implements Themeable {

    public TopicListTitle(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.include_topiclist_title, this);
    }

    /**
     * data and its moderator list must be non-null, since both are dereferenced without checks.
     */
    public void setTopicCategory(TopicCategory data) {
        PaintView avatar = (PaintView) findViewById(R.id.avatar);
        // The last argument is 10 dp converted to pixels for the current screen density.
        UiHelper.loadImage(avatar, data.getIcon(), DisplayUtils.dipToPx(getContext(), 10));

        TextView hot_today_num = (TextView) findViewById(R.id.hot_today_num);
        TextView topic_today_num = (TextView) findViewById(R.id.topic_today_num);
        // The counts are shown exactly as the category formats them and are not reformatted here.
        hot_today_num.setText(data.getViewCountFormated());
        topic_today_num.setText(data.getPostCountFormated());

        TextView moderator = (TextView) findViewById(R.id.moderator);

        // An empty list gives "版主:暂无版主". Otherwise each nick is appended followed by "、", so
        // moderators A and B give "版主:A、B、".
        String text = data.getModerator().isEmpty() ? "暂无版主" : "";
        for (UserBaseInfo userInfo : data.getModerator()) {
            String name = userInfo.getNick();
            text += "" + name + "、";
        }
        moderator.setText("版主:" + text);
    }

    @Override
    public void onThemeChanged() {
    }

    @Override
    public Colorful.ThemeBuilder setupTheme(Colorful.ThemeBuilder builder) {
        // Each call records one view-to-attribute binding and returns the builder, which goes back
        // to the caller with all bindings recorded.
        builder.textColor((TextView) findViewById(R.id.topic_title), android.R.attr.textColorPrimary)
                .textColor((TextView) findViewById(R.id.hot_today_num), android.R.attr.textColorSecondary)
                .textColor((TextView) findViewById(R.id.moderator), android.R.attr.textColorSecondary)
                .textColor((TextView) findViewById(R.id.tv_daren), android.R.attr.textColorSecondary)
                .textColor((TextView) findViewById(R.id.tv_signin), android.R.attr.textColorSecondary)
                .textColor((TextView) findViewById(R.id.tv_search), android.R.attr.textColorSecondary)
                .brightness((ImageView) findViewById(R.id.avatar), R.attr.valBrightness)
                .background(findViewById(R.id.btn_daren), R.attr.listSelector)
                .background(findViewById(R.id.btn_signin), R.attr.listSelector)
                .background(findViewById(R.id.btn_search), R.attr.listSelector)
                .background(findViewById(R.id.ic_add_class), R.attr.drawableSubscribe)
                .background(findViewById(R.id.divider_1), R.attr.splitColor)
                .background(findViewById(R.id.block_split_top), R.attr.splitColor)
                .background(findViewById(R.id.block_split_bottom), R.attr.splitColor)
                .background(findViewById(R.id.split_vertical), R.attr.splitColor)
                .background(findViewById(R.id.split_vertical2), R.attr.splitColor)
                .background(findViewById(R.id.view_divider), R.attr.splitColorDim)
                .brightness((ImageView) findViewById(R.id.avatar), R.attr.valBrightness);
        return builder;
    }
}
