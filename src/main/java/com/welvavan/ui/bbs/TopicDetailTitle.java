/*
 * Fills a topic-detail header from a TopicItem and keeps it themable. setTopicDetail looks up
 * views in the layout inflated by the constructor, writes the title, category, praise, hit and
 * comment counts, and toggles the badge icons. It also stores the praise and count containers and
 * the praise label in fields, so updatePraiseVisibility and setPraiseCount work only after
 * setTopicDetail has run with non-null data. setupTheme registers colors, drawables and brightness
 * for the header views with the Colorful builder.
 */
package com.welvavan.ui.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.utils.CollectionUtils;
import com.welvavan.widget.textview.EmojiTextView;
import com.welvavan.widget.textview.PreOrPostfixTextView;
import com.simple.colorful.Colorful;
import com.simple.colorful.Themeable;
import com.simple.colorful.setter.CompoundDrawableSetter;

/**
 * 话题详情头部控件
 */
public class TopicDetailTitle extends LinearLayout implements Themeable {

    /**
     * Set by setTopicDetail and read by updatePraiseVisibility; null until setTopicDetail has run
     * with data.
     */
    private RelativeLayout praiseLayout;
    private LinearLayout countLayout;
    private PreOrPostfixTextView favorNum;

    public TopicDetailTitle(Context context) {
        super(context);
        // Inflates the header layout into this view, so every findViewById below searches its
        // children.
        LayoutInflater.from(context).inflate(R.layout.include_topic_top, this);
    }

    public void setTopicDetail(final TopicItem data) {
        // With null data nothing is touched and the stored view fields stay unset.
        if (data != null) {
            EmojiTextView title = (EmojiTextView) findViewById(R.id.title);
            title.setText(data.getTitle());

            TextView tv_class = (TextView) findViewById(R.id.tv_class);
            // When the topic has no category, the tag's visibility is left as the layout defines
            // it. When it has one, tapping the tag opens that category.
            if(data.getCategory() != null) {
                tv_class.setVisibility(View.VISIBLE);
                tv_class.setText(data.getCategory().getTitle());
                tv_class.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiHelper.openCategory(getContext(), data.getCategory());
                    }
                });
            }

            //赞
            praiseLayout = (RelativeLayout) findViewById(R.id.rly_praise);
            countLayout = (LinearLayout) findViewById(R.id.ll_count);
            // Called before favorNum is looked up, because it only needs the two containers
            // assigned just above.
            updatePraiseVisibility(data.getPraise());
            favorNum = (PreOrPostfixTextView) findViewById(R.id.favor_num);
            favorNum.setTextWithPostfix(String.valueOf(data.getPraise()));

            TextView hit_num1 = (TextView) findViewById(R.id.hit_num1);
            TextView hit_num2 = (TextView) findViewById(R.id.hit_num2);
            // Hits and comments are each written to two views, so both copies show the same value.
            hit_num1.setText(Long.toString(data.getHit()));
            hit_num2.setText(Long.toString(data.getHit()));

            TextView comment_num1 = (TextView) findViewById(R.id.comment_num1);
            TextView comment_num2 = (TextView) findViewById(R.id.comment_num2);
            comment_num1.setText(Long.toString(data.getCommentCount()));
            comment_num2.setText(Long.toString(data.getCommentCount()));

            // Voice takes precedence: a topic with voice shows the video icon and hides the
            // picture icon even if it also has images. The picture icon shows only when there is
            // no voice and there are images.
            if (!CollectionUtils.empty(data.getVoice())) {
                findViewById(R.id.iv_video).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_tu).setVisibility(View.GONE);
            } else {
                findViewById(R.id.iv_video).setVisibility(View.GONE);
                if(!UtilsFunction.empty(data.getImages())) {
                    findViewById(R.id.iv_tu).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.iv_tu).setVisibility(View.GONE);
                }
            }

            // Strictly greater: 200 comments shows no hot icon, 201 does.
            if (data.getCommentCount() > 200) {
                findViewById(R.id.iv_hot).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.iv_hot).setVisibility(View.GONE);
            }

            if (data.isGood()) {
                findViewById(R.id.iv_digest).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.iv_digest).setVisibility(View.GONE);
            }

            // 12 * 60 * 60 * 1000 = 43,200,000 ms, which is twelve hours and fits in an int. A
            // topic created 11 hours ago shows the new icon; one created 13 hours ago does not.
            if (System.currentTimeMillis() - data.getCreateTime() < 12 * 60 * 60 * 1000) {
                findViewById(R.id.iv_new).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.iv_new).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires setTopicDetail to have assigned both containers first. With count 0 the praise
     * layout is removed and the count layout shown. With any other count the praise layout shows
     * and the count layout becomes INVISIBLE, so it still keeps its space.
     */
    public void updatePraiseVisibility(long count) {
        praiseLayout.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        countLayout.setVisibility(count == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Requires favorNum to be set by setTopicDetail. Only the label changes here; a change between
     * zero and non-zero also needs updatePraiseVisibility.
     */
    public void setPraiseCount(long count) {
        favorNum.setTextWithPostfix(String.valueOf(count));
    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    public Colorful.ThemeBuilder setupTheme(Colorful.ThemeBuilder builder) {
        // hit_num and comment_num are different views from the hit_num1/2 and comment_num1/2
        // filled in setTopicDetail.
        TextView hitNum = (TextView) findViewById(R.id.hit_num);
        TextView commentNum = (TextView) findViewById(R.id.comment_num);
        TextView classBtn = (TextView) findViewById(R.id.tv_class);
        // Each call records one view-to-attribute binding and returns the builder, which goes back
        // with all bindings recorded. favor_num is bound by id rather than by view.
        builder.textColor((TextView) findViewById(R.id.title), android.R.attr.textColorPrimary)
                .textColor(hitNum, android.R.attr.textColorSecondary)
                .textColor(commentNum, android.R.attr.textColorSecondary)
                .compoundDrawable(hitNum, R.attr.drawableViewCount, CompoundDrawableSetter.POSITION_LEFT)
                .compoundDrawable(commentNum, R.attr.drawableCommentCount, CompoundDrawableSetter.POSITION_LEFT)
                .background(findViewById(R.id.topic_top), R.attr.splitColorDim)
                .textColor(classBtn, R.attr.textColorTopicClass)
                .compoundDrawable(classBtn, R.attr.drawableClassArrowNext, CompoundDrawableSetter.POSITION_RIGHT)
                .background(findViewById(R.id.split_topic_top), R.attr.splitColor)
                .brightness((ImageView) findViewById(R.id.iv_tu), R.attr.valBrightness)
                .brightness((ImageView) findViewById(R.id.iv_video), R.attr.valBrightness)
                .brightness((ImageView) findViewById(R.id.iv_digest), R.attr.valBrightness)
                .brightness((ImageView) findViewById(R.id.iv_new), R.attr.valBrightness)
                .brightness((ImageView) findViewById(R.id.iv_hot), R.attr.valBrightness)
                .textColor(R.id.favor_num, R.attr.textColorTopicAltUser)
                .compoundDrawable(R.id.favor_num, R.attr.drawableTopicFavor, CompoundDrawableSetter.POSITION_LEFT);
        return builder;
    }
}
