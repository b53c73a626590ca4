/*
 * Turns a list of forum topics into list rows: each entry is cast to TopicItem and drawn with one
 * of two inflated layouts. getView picks the layout from getItemViewType, then picks a binder.
 * Notice or weighted topics get a short title row. Every other topic goes to bindPicItem or
 * bindTextItem, which show one of two sibling blocks inside the same row layout, depending on
 * whether the topic has an image, a video string or rich-text images. Three constructor flags,
 * fixed for the adapter's life, control counts, audit badges and resource-type labels, and
 * applyTheme maps the rows' view ids to theme attributes.
 */
package com.welvavan.ui.itemadapter.topic;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.ImagePainter;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.topic.ImageInfo;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.data.topic.VideoInfo;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.utils.AdapterFactory2;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.utils.RichTextUtils;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.TimeFormatter;
import com.welvavan.widget.textview.EmojiTextView;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;
import com.simple.colorful.setter.CompoundDrawableSetter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also implements ColorfulView so a theme switch can restyle recycled rows by view id through
 * applyTheme.
 */
public class TopicWifiItemAdapter extends BaseAdapter implements ColorfulView {

    /**
     * View type ids returned by getItemViewType; both stay below the count of 3 that
     * getViewTypeCount reports, as the framework's recycling requires.
     */
    private final static int TYPE_TOP = 1;
    private final static int TYPE_OTHER = 2;

    /**
     * Kept by reference to the list the caller passed in, so clear() and any outside change to
     * that list affect the same object; callers must call notifyDataSetChanged after changing it.
     */
    private List<Object> items;
    private LayoutInflater mInflater = null;
    private Context context;

    /**
     * Pixel width a title may take before bindPicItem switches to the alternate content view; it
     * is set once in the base constructor and is not updated when the screen width changes.
     */
    private int titleMaxWidth = 0;

    /**
     * When true, both the hit count and the comment count views are hidden in every non-top row.
     */
    private boolean hideHit = false;
    private boolean showAuditState = false;
    private boolean showResType = false;

    /**
     * Base constructor that every other constructor chains to. Example: a 1080 px wide screen at
     * density 3 gives 114 dp = 342 px, so titleMaxWidth = 1080 - 342 = 738 px.
     */
    public TopicWifiItemAdapter(Context context, ArrayList<Object> paramlist) {
        this.items = paramlist;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        int screenWidth = DisplayUtils.getScreenPixWidth(this.context);
        titleMaxWidth = screenWidth - DisplayUtils.dipToPx(this.context, 114);
    }

    /**
     * Adds hideHit on top of the base setup; the other flags keep their false defaults.
     */
    public TopicWifiItemAdapter(Context ctx, ArrayList<Object> paramlist, boolean hideHit) {
        this(ctx, paramlist);
        this.hideHit = hideHit;
    }

    /**
     * Chains through the hideHit constructor, so all three of context, list and hideHit are set
     * before the audit badge flag.
     */
    public TopicWifiItemAdapter(Context ctx, ArrayList<Object> paramlist, boolean hideHit, boolean showAuditState) {
        this(ctx, paramlist, hideHit);
        this.showAuditState = showAuditState;
    }

    /**
     * The flag comes before the list here, so this signature differs from the hideHit one only by
     * argument order.
     */
    public TopicWifiItemAdapter(Context ctx, boolean showResType, ArrayList<Object> paramlist) {
        this(ctx, paramlist);
        this.showResType = showResType;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a TopicItem throws ClassCastException here, and getView calls this
        // first for every row.
        TopicItem item = (TopicItem) getItem(position);
        if (item.isNotice() || item.isWeight()) {
            return TYPE_TOP;
        } else {
            return TYPE_OTHER;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Reports one more slot than the two types in use; type 0 is never returned.
        return 3;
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
        // Every row reports id 0, so stable ids are not usable with this adapter.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        TopicItem data = (TopicItem) getItem(position);
        // A recycled view is reused as is, so every binder must reset every view state it may have
        // changed on an earlier row.
        if (convertView == null) {
            if (type == TYPE_TOP) {
                // Inflated without a parent, so the layout's root layout parameters are not
                // applied from the parent.
                convertView = mInflater.inflate(R.layout.listitem_topic_top, null);
            } else {
                convertView = mInflater.inflate(R.layout.listitem_topic_other, null);
            }
        }

        // && binds tighter than ||, so the picture layout is used when there is a non-null first
        // image, or a non-empty video string, or rich text (rich == 1) that parses to at least one
        // image. Otherwise the text-only block is used.
        if (type == TYPE_TOP) {
            bindTopItem(convertView, data);
        } else if (!UtilsFunction.empty(data.getImages()) && data.getImages().get(0) != null
                || !UtilsFunction.empty(data.getVoice())
                || data.getRich() == 1 && !UtilsFunction.empty(RichTextUtils.parseImageInfos(data.getDetail()))) {
            bindPicItem(convertView, data);
        } else {
            bindTextItem(convertView, data);
        }

        return convertView;
    }

    private void bindTopItem(View rootView, TopicItem data) {
        // Top rows show only the title and a tag icon; if neither flag holds (it cannot here,
        // since the type needs one), the icon from a recycled row would remain.
        EmojiTextView title = (EmojiTextView) rootView.findViewById(R.id.title_top);
        title.setText(data.getTitle());

        ImageView iv_tag = (ImageView) rootView.findViewById(R.id.iv_tag);
        if (data.isNotice()) {
            iv_tag.setImageResource(R.drawable.ic_notice);
        } else if (data.isWeight()) {
            iv_tag.setImageResource(R.drawable.ic_weight);
        }
    }

    private void bindTextItem(View rootView, TopicItem data) {
        // The other layout holds both the text block and the picture block, so one is shown and
        // the other hidden each time.
        rootView.findViewById(R.id.topic_w).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.topic_pic).setVisibility(View.GONE);

        if (data.getLine() == 1) {
            rootView.findViewById(R.id.topicListLine).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.topicListLine).setVisibility(View.GONE);
        }
        // A negative post id swaps the bottom info bar for the progress text; both are set every
        // time so a recycled row is reset.
        if (data.getPostID() < 0) {
            rootView.findViewById(R.id.ll_right_bottom_layout_w).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_send_topic_progressing_w).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ll_right_bottom_layout_w).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_send_topic_progressing_w).setVisibility(View.GONE);
        }

        // The post id is stored on the row so a click handler can read it from the view.
        rootView.setTag(data.getPostID());
        EmojiTextView nick = (EmojiTextView) rootView.findViewById(R.id.nick_w);
        // Nicknames are passed through StringUtils.truncate with a limit of 4.
        String nickname = StringUtils.truncate(data.getUserInfo().nick, 4);
        nick.setText(nickname);

        TextView publish_time = (TextView) rootView.findViewById(R.id.publish_time_w);
        publish_time.setText(TimeFormatter.formatTime(data.getActiveTime()));

        TextView hit_num = (TextView) rootView.findViewById(R.id.hit_num_w);
        // No else resets visibility to VISIBLE; this is consistent only because hideHit never
        // changes after construction.
        if (!hideHit) {
            hit_num.setText(Long.toString(data.getHit()));
        } else {
            hit_num.setVisibility(View.GONE);
        }

        TextView comment_num = (TextView) rootView.findViewById(R.id.comment_num_w);
        if (!hideHit) {
            comment_num.setText(Long.toString(data.getCommentCount()));
        } else {
            comment_num.setVisibility(View.GONE);
        }

        TextView auditView = (TextView) rootView.findViewById(R.id.audit_state_w);
        // The badge is made visible before updateAuditState, which may hide it again for statuses
        // it does not handle.
        if (showAuditState) {
            auditView.setVisibility(View.VISIBLE);
            updateAuditState(auditView, data);
        } else {
            auditView.setVisibility(View.GONE);
        }

        EmojiTextView title = (EmojiTextView) rootView.findViewById(R.id.title_w);
        title.setText(AdapterFactory2.buildTitle(context, data));
        EmojiTextView tv_content = (EmojiTextView) rootView.findViewById(R.id.tv_content_w);
        // Plain text (rich == 0) is shown as is; any other value is passed through
        // extractPlainText first.
        tv_content.setText(data.getRich() == 0 ? data.getDetail() : RichTextUtils.extractPlainText(data.getDetail()));
    }

    private void updateAuditState(TextView auditView, TopicItem data) {
        // Only status 6 (rejected style, red stroke) and status 1 (auditing style, grey stroke)
        // get a badge; every other status hides it.
        if (data.getStatus() == 6) {
            auditView.setText(R.string.audit_reject);
            auditView.setTextColor(context.getResources().getColor(R.color.audit_reject));
            auditView.setBackgroundResource(R.drawable.bg_stroke_rect_red);
        } else if (data.getStatus() == 1) {
            auditView.setText(R.string.auditing);
            auditView.setTextColor(context.getResources().getColor(R.color.auditing));
            auditView.setBackgroundResource(R.drawable.bg_stroke_rect_grey);
        } else {
            auditView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks a thumbnail in this order: for a negative post id, the local file when images exist;
     * otherwise a video cover, then images (local file first, else the first remote image), then
     * the first rich-text image.
     */
    private void bindPicItem(View rootView, TopicItem data) {
        rootView.findViewById(R.id.topic_pic).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.topic_w).setVisibility(View.GONE);

        if (data.getLine() == 1) {
            rootView.findViewById(R.id.topicListLine).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.topicListLine).setVisibility(View.GONE);
        }
        rootView.setTag(data.getPostID());

        PaintView iv_pic = (PaintView) rootView.findViewById(R.id.iv_pic);
        TextView tv_pic = (TextView) rootView.findViewById(R.id.tv_pic);
        TextView tv_res_type = (TextView) rootView.findViewById(R.id.tv_resource_type);

        ImageView iv_video_tag = (ImageView) rootView.findViewById(R.id.iv_video_tag);
        // The count and resource-type labels start hidden on every bind so a recycled row does not
        // keep labels from an earlier topic.
        tv_pic.setVisibility(View.GONE);
        tv_res_type.setVisibility(View.GONE);
        if (data.getPostID() < 0) {
            rootView.findViewById(R.id.ll_right_bottom_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_send_topic_progressing).setVisibility(View.VISIBLE);
            if (!UtilsFunction.empty(data.getImages())) {
                // Loads from getPostTopicLocalUrl as a local file URI, with a day or night
                // placeholder chosen from the current theme mode.
                iv_pic.placeHolder(
                        ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                        .setUri(UtilUri.getLocalFileUriOrNull(new File(data.getPostTopicLocalUrl())))
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .setImageLoader(ImagePainter.getInstance().getImageLoader());
                iv_video_tag.setVisibility(View.GONE);
                // The count label appears only for two or more images; for example, 3 images shows
                // "3" followed by the suffix, and 1 image keeps the label hidden.
                final int picNum = data.getImages().size();
                if (picNum > 1) {
                    tv_pic.setVisibility(View.VISIBLE);
                    tv_pic.setText(String.valueOf(picNum) + "图");
                }
            }
        } else {
            rootView.findViewById(R.id.ll_right_bottom_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tv_send_topic_progressing).setVisibility(View.GONE);
            // The video tag is shown and the cover loads only when the string converts to a
            // non-null VideoInfo; otherwise the image view keeps whatever it last showed.
            if (!UtilsFunction.empty(data.getVoice())) {
                iv_video_tag.setVisibility(View.VISIBLE);
                tv_pic.setVisibility(View.GONE);
                VideoInfo videoInfo = VideoInfo.convertFromString(data.getVoice());
                if (videoInfo != null) {
                    UiHelper.loadImage(iv_pic, videoInfo.imgurl, 0.0F);
                }
            } else if (!UtilsFunction.empty(data.getImages())) {
                // A non-empty local path takes priority over the first remote image.
                if (!TextUtils.isEmpty(data.getPostTopicLocalUrl())) {
                    iv_pic.placeHolder(
                            ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                            .setUri(UtilUri.getLocalFileUriOrNull(new File(data.getPostTopicLocalUrl())))
                            .scaleType(ImageView.ScaleType.CENTER_CROP)
                            .setImageLoader(ImagePainter.getInstance().getImageLoader());
                } else {
                    UiHelper.loadImage(iv_pic, data.getImages().get(0), 0.0F);
                }
                iv_video_tag.setVisibility(View.GONE);
                final int picNum = data.getImages().size();
                if (picNum > 1) {
                    tv_pic.setVisibility(View.VISIBLE);
                    tv_pic.setText(String.valueOf(picNum) + "图");
                }
                // Labels are shown only when showResType is on and biz is "mc"; subBiz is matched
                // case-insensitively against four values, and any other value leaves the label
                // hidden from the earlier reset.
                if (data != null && data.ext != null && data.ext.biz != null && data.ext.subBiz != null
                        && data.ext.biz.equals("mc") && showResType) {
                    if (data.ext.subBiz.equalsIgnoreCase("map")) {
                        tv_res_type.setVisibility(View.VISIBLE);
                        tv_res_type.setText("地图");
                    } else if (data.ext.subBiz.equalsIgnoreCase("js")) {
                        tv_res_type.setVisibility(View.VISIBLE);
                        tv_res_type.setText("JS");
                    } else if (data.ext.subBiz.equalsIgnoreCase("skin")) {
                        tv_res_type.setVisibility(View.VISIBLE);
                        tv_res_type.setText("皮肤");
                    } else if (data.ext.subBiz.equalsIgnoreCase("wood")) {
                        tv_res_type.setVisibility(View.VISIBLE);
                        tv_res_type.setText("材质");
                    }
                } else {
                    tv_res_type.setVisibility(View.GONE);
                }
            } else if (data.getRich() == 1) {
                // getView only routes here when this parse gave at least one image, so get(0)
                // relies on parseImageInfos returning the same result for the same detail string.
                ArrayList<ImageInfo> richImages = RichTextUtils.parseImageInfos(data.getDetail());
                // Unlike the other loads, this one also sets the context as the image request tag.
                iv_pic.setUri(UtilUri.getUriOrNull(richImages.get(0).url))
                        .placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .tag(context)
                        .setImageLoader(ImagePainter.getInstance().getImageLoader());
                iv_video_tag.setVisibility(View.GONE);
                final int picNum = richImages.size();
                if (picNum > 1) {
                    tv_pic.setVisibility(View.VISIBLE);
                    tv_pic.setText(String.valueOf(picNum) + "图");
                }
            }
        }

        // The shared fields below are bound the same way as in bindTextItem, but through the
        // picture block's own view ids.
        EmojiTextView nick = (EmojiTextView) rootView.findViewById(R.id.nick);
        String nickname = StringUtils.truncate(data.getUserInfo().nick, 4);
        nick.setText(nickname);

        TextView publish_time = (TextView) rootView.findViewById(R.id.publish_time);
        publish_time.setText(TimeFormatter.formatTime(data.getActiveTime()));

        TextView hit_num = (TextView) rootView.findViewById(R.id.hit_num);
        if (!hideHit) {
            hit_num.setText(Long.toString(data.getHit()));
        } else {
            hit_num.setVisibility(View.GONE);
        }

        TextView comment_num = (TextView) rootView.findViewById(R.id.comment_num);
        if (!hideHit) {
            comment_num.setText(Long.toString(data.getCommentCount()));
        } else {
            comment_num.setVisibility(View.GONE);
        }

        TextView auditView = (TextView) rootView.findViewById(R.id.audit_state);
        if (showAuditState) {
            auditView.setVisibility(View.VISIBLE);
            updateAuditState(auditView, data);
        } else {
            auditView.setVisibility(View.GONE);
        }

        EmojiTextView title = (EmojiTextView) rootView.findViewById(R.id.title);
        title.setText(AdapterFactory2.buildTitle(context, data));

        String detail;
        if (data.getRich() == 0) {
            detail = data.getDetail();
        } else {
            detail = RichTextUtils.extractPlainText(data.getDetail());
        }
        EmojiTextView tv_content = (EmojiTextView) rootView.findViewById(R.id.tv_content);
        tv_content.setText(detail);
        // Both content views get the same text; only their visibility differs, decided by the
        // title width below.
        EmojiTextView tv_content2 = (EmojiTextView) rootView.findViewById(R.id.tv_content2);
        tv_content2.setText(detail);

        // The measured width is the whole title on a single line. Example: with titleMaxWidth 738
        // px, a title measuring 800 px shows tv_content and hides tv_content2, while one measuring
        // 500 px does the reverse.
        TextPaint paint = title.getPaint();
        int titleLen = (int) paint.measureText(title.getText().toString());
        if (titleLen > titleMaxWidth) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content2.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.GONE);
            tv_content2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        // A null setter is ignored. Ids cover both layouts and both blocks of the other layout, so
        // a single setter restyles any row type.
        if (setter != null) {
            setter.background(R.id.item_container_top, R.attr.listSelector)
                    .background(R.id.item_split_top, R.attr.splitColor)
                    .background(R.id.topic_w, R.attr.listSelector)
                    .background(R.id.topic_pic, R.attr.listSelector)
                    .background(R.id.item_split_other, R.attr.splitColor)
                    .background(R.id.topicListLine, R.attr.splitColorDim)
                    .textColor(R.id.title_top, android.R.attr.textColorSecondary)
                    .textColor(R.id.title_w, android.R.attr.textColorSecondary)
                    .textColor(R.id.tv_content_w, android.R.attr.textColorTertiary)
                    .textColor(R.id.nick_w, android.R.attr.textColorTertiary)
                    .textColor(R.id.publish_time_w, android.R.attr.textColorTertiary)
                    .textColor(R.id.hit_num_w, android.R.attr.textColorTertiary)
                    .compoundDrawable(R.id.hit_num_w, R.attr.drawableViewCount, CompoundDrawableSetter.POSITION_LEFT)
                    .textColor(R.id.comment_num_w, android.R.attr.textColorTertiary)
                    .compoundDrawable(R.id.comment_num_w, R.attr.drawableCommentCount, CompoundDrawableSetter.POSITION_LEFT)
                    .textColor(R.id.title, android.R.attr.textColorSecondary)
                    .textColor(R.id.tv_content, android.R.attr.textColorTertiary)
                    .textColor(R.id.nick, android.R.attr.textColorTertiary)
                    .textColor(R.id.publish_time, android.R.attr.textColorTertiary)
                    .textColor(R.id.hit_num, android.R.attr.textColorTertiary)
                    .compoundDrawable(R.id.hit_num, R.attr.drawableViewCount, CompoundDrawableSetter.POSITION_LEFT)
                    .textColor(R.id.comment_num, android.R.attr.textColorTertiary)
                    .compoundDrawable(R.id.comment_num, R.attr.drawableCommentCount, CompoundDrawableSetter.POSITION_LEFT)
                    .brightness(R.id.iv_pic, R.attr.valBrightness)
                    .brightness(R.id.iv_tag, R.attr.valBrightness)
                    .textColor(R.id.tv_send_topic_progressing, R.attr.textColorTopicHotCount)
                    .textColor(R.id.tv_send_topic_progressing_w, R.attr.textColorTopicHotCount);
        }
    }

    /**
     * Empties the shared list, which the caller also holds, then tells the list view to redraw;
     * the notify runs even when the list is null.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }
}
