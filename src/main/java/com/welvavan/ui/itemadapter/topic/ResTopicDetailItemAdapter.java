/*
 * Binds one thread into a list: a header post, drawn in one of two layouts, followed by comment
 * rows. All rows are read by position from a PageList. getView picks a row type and inflates the
 * matching layout only for a fresh view. It then calls a bind method that fills the shared user
 * header (nick, age, honor, medals, role, moderator flag) and type-specific parts such as photo
 * walls, score strips, studio members and map details. The expanded or collapsed state of each
 * long comment lives in a map keyed by comment sequence, so it survives view recycling. The cuz
 * header row stores its download button and progress bar in fields, and a nested adapter fills the
 * studio member strip.
 */
package com.welvavan.ui.itemadapter.topic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvavan.ImagePainter;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.PageList;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.data.map.MapCatalog.MapInfo;
import com.welvavan.data.topic.CommentItem;
import com.welvavan.data.topic.ScoreItem;
import com.welvavan.data.topic.StudioInfo;
import com.welvavan.data.topic.StudioInfo.StudioUser;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.widget.hlistview.HListView;
import com.welvavan.module.ModuleEvent;
import com.welvavan.utils.CollectionUtils;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.TimeFormatter;
import com.welvavan.utils.UserDisplayUtils;
import com.welvavan.widget.photowall.CrackPhotoWall;
import com.welvavan.widget.textview.EmojiTextView;
import com.welvavan.widget.textview.HyperlinkEmojiTextView;
import com.welvavan.widget.textview.HyperlinkTextView;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;
import com.simple.colorful.setter.CompoundDrawableSetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the thread; it also implements ColorfulView so that applyTheme can restyle row views
 * through a theme setter.
 */
public class ResTopicDetailItemAdapter extends BaseAdapter implements ColorfulView
{
    private static final String TAG = "ResTopicDetailItemAdapter";
    /**
     * Row types start at 1, and getViewTypeCount returns 4, so every type falls inside the
     * 0..count-1 range a list view requires.
     */
    private static final int ITEM_TYPE_TOPIC = 1;
    private static final int ITEM_TYPE_CUZ_TOPIC = 2;
    private static final int ITEM_TYPE_COMMENT = 3;

    /**
     * Callback for a tap on a whole row: either header layout passes true with a null item, and
     * comment rows pass false with the tapped comment.
     */
    public interface ItemClickListener
    {
        public void onItemClick(boolean isTopic, CommentItem item);
    }

    /**
     * Called from bindCuzTopicItem after the download widgets are stored and before studio and map
     * details are bound, so the listener can already read getDownButton and getDownloadProgress.
     */
    public interface PrepareListener
    {
        public void onPrepare();
    }

    private ItemClickListener clickListener;
    private PrepareListener prepareListener;

    private LayoutInflater mInflater = null;
    /**
     * Rows in display order, each a TopicItem or a CommentItem. Its getIsTmp value, studio info
     * and remind users also steer how the header is bound.
     */
    private PageList pageList = null;
    /**
     * Map details shown in the cuz header row and read at tap time by its more-resources text;
     * supplied through setMapInfo.
     */
    private MapInfo mapInfo;
    private TopicCategory topicCategory = null;
    /**
     * Set to 5 dp in pixels in the constructor, for example 15 px at density 3. It is passed to
     * each avatar load for thread and comment authors.
     */
    private int avatarSize = 0;
    /**
     * Whether each long comment is expanded, keyed by its sequence number; bindContentSpread and
     * its toggle listener read and write it.
     */
    private Map<Long, Boolean> spreadStates;

    private Activity activity;
    /**
     * Widgets of the most recently bound cuz header row. They stay null until such a row is bound
     * and are replaced on each rebind.
     */
    private ProgressBar downloadProgress;
    private Button downloadButton;

    public ResTopicDetailItemAdapter(Activity context)
    {
        pageList = new PageList();
        mInflater = LayoutInflater.from(context);
        activity = context;
        this.spreadStates = new HashMap<Long, Boolean>();
        this.avatarSize = DisplayUtils.dipToPx(context, 5);

    }

    /**
     * Only a TopicItem gets a header type: cuz when getIsTmp() returns 1, plain otherwise. Any
     * other object falls through to the comment type and is cast to CommentItem in getView.
     */
    @Override
    public int getItemViewType(int position)
    {
        int result = ITEM_TYPE_COMMENT;
        Object obj = getItem(position);

        if (obj instanceof TopicItem)
        {
            if (pageList.getIsTmp() == 1)
            {
                result = ITEM_TYPE_CUZ_TOPIC;
            }
            else
            {
                result = ITEM_TYPE_TOPIC;
            }
        }
        return result;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must be at least one more than the largest type value (3) for the list to accept the
        // types returned above.
        return 4;
    }

    /**
     * The layout is inflated only when no view is handed back. A list view hands back only views
     * of the same type, so a reused view already has the right layout. Binding runs on every call,
     * so each bind method must reset every view it may have changed for an earlier item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int type = getItemViewType(position);
        if (convertView == null)
        {
            if (type == ITEM_TYPE_TOPIC)
            {
                convertView = mInflater.inflate(R.layout.item_topicdetail_one, parent, false);
            }
            else if (type == ITEM_TYPE_CUZ_TOPIC)
            {
                convertView = mInflater.inflate(R.layout.item_topicdetail_cuz_one, parent, false);
            }
            else
            {
                convertView = mInflater.inflate(R.layout.item_topicdetail_other, parent, false);
            }
        }

        if (type == ITEM_TYPE_TOPIC)
        {
            bindTopicItem(convertView, (TopicItem) getItem(position));
        }
        else if (type == ITEM_TYPE_CUZ_TOPIC)
        {
            bindCuzTopicItem(convertView, (TopicItem) getItem(position));
        }
        else
        {
            bindCommentItem(convertView, (CommentItem) getItem(position));
        }

        return convertView;
    }

    /**
     * The nick is cut to at most 8 characters by StringUtils.truncate and coloured per user.
     */
    private void bindNick(View v, final UserBaseInfo user)
    {
        EmojiTextView nick = (EmojiTextView) v.findViewById(R.id.nick);
        String nickname = StringUtils.truncate(user.getNick(), 8);
        nick.setText(nickname);
        nick.setTextColor(UserDisplayUtils.getNickColor(v.getContext(), user));
    }

    /**
     * mutate gives this view its own drawable state, so recolouring the flag does not change other
     * views that share the drawable. The flag is hidden first. It is shown only when a category is
     * set and the user id is in that category's moderator list, so with no category it stays
     * hidden.
     */
    private void bindModeratorFlag(View v, final UserBaseInfo user)
    {
        View flag = v.findViewById(R.id.moderator_flag);
        GradientDrawable bgShape = (GradientDrawable) flag.getBackground().mutate();
        bgShape.setColor(Color.argb(255, 51, 181, 229));
        flag.setVisibility(View.GONE);
        if (topicCategory != null)
        {
            boolean isModerator = UserDisplayUtils.isUserInList(user.getUserID(), topicCategory.getModerator());
            if (isModerator == true)
            {
                flag.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Gender 1 gets the female background and icon; any other value gets the male styling.
     */
    private void bindUserAge(View view, final UserBaseInfo user)
    {
        TextView user_age = (TextView) view.findViewById(R.id.user_age);
        user_age.setText(Integer.toString(user.getAge()));
        if (user.getGender() == 1)
        {
            user_age.setBackgroundResource(R.drawable.bg_gender_female);
            user_age.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.user_female), null, null, null);
        }
        else
        {
            user_age.setBackgroundResource(R.drawable.bg_gender_male);
            user_age.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.user_male), null, null, null);
        }
    }

    /**
     * An identity colour of zero hides the label. Otherwise the title is shown on a mutated
     * background tinted with that colour.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindHonor(View v, final UserBaseInfo user)
    {
        TextView tv_honor = (TextView) v.findViewById(R.id.tv_honor);
        if (user.getIdentityColor() != 0) {
            tv_honor.setText(user.getIdentityTitle());
            tv_honor.setVisibility(View.VISIBLE);
            GradientDrawable bgShape = (GradientDrawable) tv_honor.getBackground().mutate();
            bgShape.setColor(user.getIdentityColor());
        } else {
            tv_honor.setVisibility(View.GONE);
        }
    }

    /**
     * Six medal slots exist. All are hidden first, so a recycled row never keeps a previous user's
     * medals, and then slot i is shown for medal i. A seventh or later medal reaches the default
     * branch and is not shown. With no medals, the whole container is hidden.
     */
    private void bindMedals(View v, final UserBaseInfo user)
    {
        if (user.getMedalList() != null && user.getMedalList().size() > 0)
        {
            v.findViewById(R.id.ly_medal).setVisibility(View.VISIBLE);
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
            for (int i = 0; i < user.getMedalList().size(); i++)
            {
                switch (i)
                {
                case 0:
                    medal0.setVisibility(View.VISIBLE);
                    // The placeholder follows the current day or night mode. The activity is
                    // passed as the load tag.
                    medal0.setUri(UtilUri.getUriOrNull(user.getMedalList().get(i).getUrl()))
                        .placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                        .tag(activity).setImageLoader(ImagePainter.getInstance().getImageLoader());
                    break;

                case 1:
                    medal1.setVisibility(View.VISIBLE);
                    medal1.setUri(UtilUri.getUriOrNull(user.getMedalList().get(i).getUrl()))
                        .placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                        .tag(activity).setImageLoader(ImagePainter.getInstance().getImageLoader());
                    break;

                case 2:
                    medal2.setVisibility(View.VISIBLE);
                    medal2.setUri(UtilUri.getUriOrNull(user.getMedalList().get(i).getUrl()))
                        .placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                        .tag(activity).setImageLoader(ImagePainter.getInstance().getImageLoader());
                    break;

                case 3:
                    medal3.setVisibility(View.VISIBLE);
                    medal3.setUri(UtilUri.getUriOrNull(user.getMedalList().get(i).getUrl()))
                        .placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                        .tag(activity).setImageLoader(ImagePainter.getInstance().getImageLoader());
                    break;

                case 4:
                    medal4.setVisibility(View.VISIBLE);
                    medal4.setUri(UtilUri.getUriOrNull(user.getMedalList().get(i).getUrl()))
                        .placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                        .tag(activity).setImageLoader(ImagePainter.getInstance().getImageLoader());
                    break;

                case 5:
                    medal5.setVisibility(View.VISIBLE);
                    medal5.setUri(UtilUri.getUriOrNull(user.getMedalList().get(i).getUrl()))
                        .placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                        .tag(activity).setImageLoader(ImagePainter.getInstance().getImageLoader());
                    break;

                default:
                    break;
                }
            }

            // The user must be stored before a tap, because the shared medalClickListener reads it
            // back from this tag.
            v.findViewById(R.id.ly_medal).setTag(user);
            v.findViewById(R.id.ly_medal).setOnClickListener(medalClickListener);
        }
        else
        {
            v.findViewById(R.id.ly_medal).setVisibility(View.GONE);
        }
    }

    /**
     * One listener for all rows. It takes the user from the tapped container's tag, so it always
     * uses the user last bound into that view.
     */
    private OnClickListener medalClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            UiHelper.startMedal(activity, ((UserBaseInfo) v.getTag()).getMedalList(), 1);
        }

    };

    /**
     * Wires the row and profile taps and fills the author header. For state 2 it shows only the
     * deleted notice; otherwise it shows the text, the quoted reply, photos and scores.
     */
    private void bindCommentItem(View v, final CommentItem data)
    {
        LinearLayout topic_other = (LinearLayout) v.findViewById(R.id.topic_other);
        // A fresh listener per bind captures this row's comment, so a recycled view reports the
        // item it shows now.
        topic_other.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (clickListener != null)
                {
                    clickListener.onItemClick(false, data);
                }
            }
        });

        PaintView avatar = (PaintView) v.findViewById(R.id.avatar);
        // The profile listener below also captures this row's author, so tapping the header opens
        // the right profile after recycling.
        UiHelper.loadAvatar(avatar, data.getUserInfo().getAvatar(), avatarSize);
        v.findViewById(R.id.layout_header).setOnClickListener(
            new ProfileClickListener(activity, data.getUserInfo().getUserID(), data.getUserInfo()));

        TextView floor = (TextView) v.findViewById(R.id.floor);
        // The floor label is the sequence number followed by a fixed suffix, e.g. seq 12 gives
        // "12" plus the suffix.
        floor.setText(Long.toString(data.getSeq()) + "楼");

        TextView publish_time = (TextView) v.findViewById(R.id.publish_time);
        publish_time.setText(TimeFormatter.formatTime(data.getCreateTime()));

        bindNick(v, data.getUserInfo());
        bindUserAge(v, data.getUserInfo());
        bindHonor(v, data.getUserInfo());
        bindMedals(v, data.getUserInfo());
        UserDisplayUtils.applyRoleBadge(activity, (ImageView) v.findViewById(R.id.iv_role), data.getUserInfo());
        bindModeratorFlag(v, data.getUserInfo());

        HyperlinkTextView content_short = (HyperlinkTextView) v.findViewById(R.id.content_short);
        HyperlinkTextView content_long = (HyperlinkTextView) v.findViewById(R.id.content_long);
        TextView more_tv = (TextView) v.findViewById(R.id.more);
        HyperlinkTextView retcontent = (HyperlinkTextView) v.findViewById(R.id.retcontent);
        TextView delcontent = (TextView) v.findViewById(R.id.delcontent);
        CrackPhotoWall photoWall = (CrackPhotoWall) v.findViewById(R.id.photoWall);

        TextView tv_score = (TextView) v.findViewById(R.id.tv_score);
        tv_score.setVisibility(View.GONE);

        // State 2 marks a deleted comment. Every content view and the score strip are hidden,
        // leaving only the deleted notice; the score text was already hidden above.
        if (data.getState() == 2)
        {
            delcontent.setVisibility(View.VISIBLE);
            content_short.setVisibility(View.GONE);
            content_long.setVisibility(View.GONE);
            more_tv.setVisibility(View.GONE);
            retcontent.setVisibility(View.GONE);
            photoWall.setVisibility(View.GONE);
            v.findViewById(R.id.ly_score).setVisibility(View.GONE);
        }
        else
        {
            delcontent.setVisibility(View.GONE);
            // Hidden first, so a recycled row that showed a quote earlier drops it when this
            // comment has no referenced comment.
            retcontent.setVisibility(View.GONE);

            // Both text views get the same text; bindContentSpread decides which one is visible.
            content_short.setText(data.getText());
            content_long.setText(data.getText());
            bindContentSpread(content_short, content_long, more_tv, data.getSeq());

            // The quote is a fixed prefix, the referenced nick cut to 10 characters, a newline,
            // and then the referenced text. A fixed notice replaces that text when the referenced
            // comment is in state 2. The whole string is then cut to 100 characters.
            if (data.getRefComment() != null)
            {
                String szRetText = data.getRefComment().getText();
                if (data.getRefComment().getState() == 2)
                    szRetText = "此评论已经删除";
                String szRetContent = "回复 " + StringUtils.truncate(data.getRefComment().getNick(), 10) + "\n" + szRetText;
                retcontent.setText(StringUtils.truncate(szRetContent, 100));
                retcontent.setVisibility(View.VISIBLE);
            }

            List<String> images = data.getImages();
            bindPhotoWall(photoWall, images, false);
            // The text score appears only when the numeric score is zero and the score text is not
            // blank. getScoreTxt must not return null here, because trim is called on it.
            if (data.getScore() == 0 && data.getScoreTxt().trim().length() > 0)
            {
                tv_score.setVisibility(View.VISIBLE);
                tv_score.setText(data.getScoreTxt());
            }
            // The strip is keyed by the comment id with isTopic false, so its taps open this
            // comment's score list.
            bindScores(v, data.getScoreCount(), data.getScoreList(), data.getCommentID(), false);
        }
    }

    /**
     * Binds the plain header: content, author header, either the video block or the photo wall,
     * reminded users, scores and the authentication symbol.
     */
    protected void bindTopicItem(View v, final TopicItem data)
    {
        v.findViewById(R.id.topic_one).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (clickListener != null)
                {
                    clickListener.onItemClick(true, null);
                }
            }
        });

        PaintView avatar = (PaintView) v.findViewById(R.id.avatar);
        UiHelper.loadAvatar(avatar, data.getUserInfo().getAvatar(), avatarSize);
        v.findViewById(R.id.layout_header).setOnClickListener(
            new ProfileClickListener(activity, data.getUserInfo().getUserID(), data.getUserInfo()));

        HyperlinkTextView content = (HyperlinkTextView) v.findViewById(R.id.content);
        content.setText(data.getDetail());
        TextView publish_time = (TextView) v.findViewById(R.id.publish_time);
        publish_time.setText(TimeFormatter.formatTime(data.getCreateTime()));
        bindNick(v, data.getUserInfo());
        bindUserAge(v, data.getUserInfo());
        bindHonor(v, data.getUserInfo());
        bindMedals(v, data.getUserInfo());
        UserDisplayUtils.applyRoleBadge(activity, (ImageView) v.findViewById(R.id.iv_role), data.getUserInfo());
        bindModeratorFlag(v, data.getUserInfo());

        // A non-empty voice list takes priority: the photo wall is hidden, the video block is
        // shown and images are not bound at all.
        if (!CollectionUtils.empty(data.getVoice()))
        {
            v.findViewById(R.id.photoWall).setVisibility(View.GONE);
            v.findViewById(R.id.topic_video).setVisibility(View.VISIBLE);
        }
        else
        {
            v.findViewById(R.id.topic_video).setVisibility(View.GONE);
            List<String> images = data.getImages();
            CrackPhotoWall photoWall = (CrackPhotoWall) v.findViewById(R.id.photoWall);
            bindPhotoWall(photoWall, images, true);
        }

        bindRemindUsers(v);

        TextView tv_score = (TextView) v.findViewById(R.id.tv_score);
        tv_score.setVisibility(View.GONE);

        if (data.getScore() == 0 && data.getScoreTxt().trim().length() > 0)
        {
            tv_score.setVisibility(View.VISIBLE);
            tv_score.setText(data.getScoreTxt());
        }
        // Keyed by the post id with isTopic true.
        bindScores(v, data.getScoreCount(), data.getScoreList(), data.getPostID(), true);
        // The symbol needs isAuthention and a state of 1 or 3. Any other state hides it even when
        // isAuthention is true.
        if (data.isAuthention()
            && (data.getState() == 1
                || data.getState() == 3))
            v.findViewById(R.id.iv_moderator_symbol).setVisibility(View.VISIBLE);
        else
            v.findViewById(R.id.iv_moderator_symbol).setVisibility(View.GONE);
    }

    /**
     * Binds the header used when getIsTmp() returns 1: the introduction text, author header,
     * credit block, download widgets, studio block and map details, then syncs the progress width.
     */
    private void bindCuzTopicItem(View v, final TopicItem data)
    {
        v.findViewById(R.id.topic_cuz_one).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (clickListener != null)
                {
                    clickListener.onItemClick(true, null);
                }
            }
        });

        PaintView avatar = (PaintView) v.findViewById(R.id.avatar);
        UiHelper.loadAvatar(avatar, data.getUserInfo().getAvatar(), avatarSize);
        v.findViewById(R.id.layout_header).setOnClickListener(
            new ProfileClickListener(activity, data.getUserInfo().getUserID(), data.getUserInfo()));

        HyperlinkTextView intro = (HyperlinkTextView) v.findViewById(R.id.map_introduce);
        intro.setText(data.getDetail());
        TextView publish_time = (TextView) v.findViewById(R.id.publish_time);
        publish_time.setText(TimeFormatter.formatTime(data.getCreateTime()));
        bindNick(v, data.getUserInfo());
        bindUserAge(v, data.getUserInfo());
        bindHonor(v, data.getUserInfo());
        bindMedals(v, data.getUserInfo());
        UserDisplayUtils.applyRoleBadge(activity, (ImageView) v.findViewById(R.id.iv_role), data.getUserInfo());
        bindModeratorFlag(v, data.getUserInfo());

        // Unlike the plain header, the whole credit block is hidden when there are no scores.
        if (!CollectionUtils.empty(data.getScoreList()))
        {
            v.findViewById(R.id.ll_credit).setVisibility(View.VISIBLE);
            bindScores(v, data.getScoreCount(), data.getScoreList(), data.getPostID(), true);
        }
        else
        {
            v.findViewById(R.id.ll_credit).setVisibility(View.GONE);
        }
        // Stored in fields so getDownButton and getDownloadProgress expose this row's widgets;
        // each rebind overwrites them with the current view's widgets.
        downloadProgress = (ProgressBar) v.findViewById(R.id.progress_bar_download);
        downloadButton = (Button) v.findViewById(R.id.btn_download);
        // There is no null check, so setPrepareListener must be called before a cuz header row is
        // bound or this throws a NullPointerException.
        prepareListener.onPrepare();
        bindStudio(v);
        // Uses the mapInfo field. Until setMapInfo supplies details, bindMapInfo leaves the map
        // labels as they are.
        bindMapInfo(v, mapInfo);
        setupDownloadWidth();
    }

    /**
     * The button's width is known only after layout. A one-shot global layout listener copies it
     * into the progress bar's layout params and then unregisters itself, so later layouts do not
     * run it again. For example, a button laid out 300 px wide sets the bar width to 300 px.
     */
    private void setupDownloadWidth()
    {
        downloadButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                downloadProgress.getLayoutParams().width = downloadButton.getWidth();
                downloadButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Shows the studio block only when the page list carries studio info. Each bind creates a new
     * member adapter filled with the studio users. The strip's item click listener is cleared
     * because taps are handled inside the member adapter.
     */
    private void bindStudio(View v)
    {
        final StudioInfo studioInfo = pageList.getStudioInfo();
        LinearLayout studioLayout = (LinearLayout) v.findViewById(R.id.ll_studio);
        studioLayout.setVisibility(studioInfo != null ? View.VISIBLE : View.GONE);
        if (studioInfo != null)
        {
            TextView studioName = (TextView) v.findViewById(R.id.map_studio);
            studioName.setText(studioInfo.name);
            HListView listView = (HListView) v.findViewById(R.id.studio_list);
            StudioMemberAdapter adapter = new StudioMemberAdapter(activity);
            listView.setAdapter(adapter);
            adapter.setMembers(studioInfo.studioUserInfos);
            listView.setOnItemClickListener(null);
            // The target is chosen at tap time from the mapInfo field. The map's studio id comes
            // first, then the map user's resources, and otherwise the page list's studio id. Both
            // studio branches post the same module event with the activity and an id.
            v.findViewById(R.id.tv_more_resource).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (mapInfo != null && mapInfo.studio != null)
                    {
                        EventNotifyCenter.notifyEventUiThread(ModuleEvent.class, 3585,
                            activity, mapInfo.studio.id);
                    }
                    else if (mapInfo != null && mapInfo.user != null)
                    {
                        UiHelper.startUserResources(activity, mapInfo.user.userID);
                    }
                    else
                    {
                        EventNotifyCenter.notifyEventUiThread(ModuleEvent.class, 3585,
                            activity, studioInfo.id);
                    }
                }
            });
        }
    }

    /**
     * Public, so callers can refresh a given view directly; a null map leaves every label
     * unchanged. The size is formatted from mapSize only when it passes validNumber; otherwise a
     * fixed unknown label is shown.
     */
    public void bindMapInfo(View v, MapInfo data)
    {
        if (data != null)
        {
            TextView mapType = (TextView) v.findViewById(R.id.map_type);
            TextView mapVersion = (TextView) v.findViewById(R.id.map_version);
            TextView mapSize = (TextView) v.findViewById(R.id.map_size);
            TextView mapDate = (TextView) v.findViewById(R.id.map_date);
            TextView mapDownload = (TextView) v.findViewById(R.id.map_download);
            EmojiTextView mapAuthor = (EmojiTextView) v.findViewById(R.id.map_author);
            mapType.setText(data.cateName);
            mapVersion.setText(data.version);
            if (data.mapSize != null && StringUtils.validNumber(data.mapSize))
            {
                mapSize.setText(StringUtils.formatFileSize(Long.valueOf(data.mapSize)));
            }
            else
            {
                mapSize.setText("未知");
            }
            mapDate.setText(TimeFormatter.formatDate(Long.valueOf(data.createTime)));
            mapDownload.setText(data.downCount + "");
            mapAuthor.setText(data.author);
        }
    }

    /**
     * Storing the value alone would not redraw the header. notifyDataSetChanged makes the list
     * rebind rows, which passes the new details to bindMapInfo.
     */
    public void setMapInfo(MapInfo data)
    {
        mapInfo = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the button of the last bound cuz header row, or null before one was bound.
     */
    public Button getDownButton()
    {
        return downloadButton;
    }

    /**
     * Same lifetime as the button: the last bound cuz header row's bar, or null.
     */
    public ProgressBar getDownloadProgress()
    {
        return downloadProgress;
    }

    /**
     * Reminded users come from the page list, not from the topic item. The block is hidden when
     * CollectionUtils.empty reports the list empty.
     */
    private void bindRemindUsers(View v)
    {
        List<UserBaseInfo> userList = pageList.getRemindUsers();

        LinearLayout ll_alt = (LinearLayout) v.findViewById(R.id.ll_alt);

        if (CollectionUtils.empty(userList))
        {
            ll_alt.setVisibility(View.GONE);
        }
        else
        {
            ll_alt.setVisibility(View.VISIBLE);
            HyperlinkEmojiTextView user = (HyperlinkEmojiTextView) v.findViewById(R.id.tv_userlist);
            user.setText(userList);
        }
    }

    /**
     * Decides whether a comment needs the expand toggle and which text view is visible. A comment
     * seen for the first time is stored as collapsed. The full text is measured as one line and
     * compared with six times the usable width, which is the screen minus 60 dp. For example, a
     * 1080 px screen at density 3 gives 900 px, so the toggle appears only for text wider than
     * 5400 px. At or below that, the long view is shown and the toggle hidden.
     */
    private void bindContentSpread(TextView content_short, TextView content_long, final TextView more_tv, final long seq)
    {
        boolean isSpread = false;
        if (spreadStates.containsKey(seq))
        {
            isSpread = spreadStates.get(seq);
        }
        else
        {
            spreadStates.put(seq, isSpread);
        }

        TextPaint paint = content_long.getPaint();
        int len = (int) paint.measureText(content_long.getText().toString());

        int screenWidth = DisplayUtils.getScreenPixWidth(this.activity);
        int txtWidth = screenWidth - DisplayUtils.dipToPx(this.activity, 60);
        // @ 6 line limit
        if (len <= txtWidth * 6)
        {
            content_short.setVisibility(View.GONE);
            more_tv.setVisibility(View.GONE);
            content_long.setVisibility(View.VISIBLE);
        }
        else
        {
            // The listener keeps its own copy of the state, starting from the stored value. It
            // writes each flip back to spreadStates so a rebind after scrolling restores it.
            final boolean btnVal = isSpread;
            more_tv.setOnClickListener(new OnClickListener()
            {
                boolean spreadState = btnVal;

                @Override
                public void onClick(View v)
                {
                    spreadState = !spreadState;
                    spreadStates.put(seq, spreadState);
                    if (spreadState)
                    {
                        content_short.setVisibility(View.GONE);
                        content_long.setVisibility(View.VISIBLE);
                        more_tv.setText(R.string.content_shrinkup);
                    }
                    else
                    {
                        content_short.setVisibility(View.VISIBLE);
                        content_long.setVisibility(View.GONE);
                        more_tv.setText(R.string.content_spread);
                    }
                }
            });
            more_tv.setVisibility(View.VISIBLE);
            // Applies the stored state now, using the same views and label the listener would set
            // for that state.
            if (isSpread)
            {
                content_short.setVisibility(View.GONE);
                content_long.setVisibility(View.VISIBLE);
                more_tv.setText(R.string.content_shrinkup);
            }
            else
            {
                content_short.setVisibility(View.VISIBLE);
                content_long.setVisibility(View.GONE);
                more_tv.setText(R.string.content_spread);
            }
        }
    }

    /**
     * The wall is always read-only. It is cleared before photos are added, so a recycled wall does
     * not keep a previous item's photos. isTop selects the header sizing rule in
     * setPhotoWallLayout.
     */
    private void bindPhotoWall(CrackPhotoWall photoWall, List<String> images, boolean isTop)
    {
        photoWall.setReadOnly(true);
        if (!UtilsFunction.empty(images))
        {
            photoWall.clearPhotos();
            photoWall.setVisibility(View.VISIBLE);
            setPhotoWallLayout(photoWall, images.size(), isTop);

            for (String url : images)
            {
                CrackPhotoWall.PhotoItem un = new CrackPhotoWall.PhotoItem();
                un.setUrl(url);
                photoWall.addPhoto(un);
            }
        }
        else
        {
            photoWall.setVisibility(View.GONE);
        }
    }

    /**
     * The cell width is a third of the screen minus 16 dp for the header, or a quarter of the
     * screen for comments. Up to three photos share one row, four form a 2x2 grid, and five or
     * more use three columns; the max photo number equals the count. Example: a header on a 1080
     * px screen at density 3 gives (1080 - 48) / 3 = 344 px. Two photos make a 688 px wall, four
     * make a 688 px wall in 2 columns, and seven make a 1032 px wall in 3 columns.
     */
    private void setPhotoWallLayout(CrackPhotoWall photoWall, int size, boolean isTop)
    {
        int nitemW;
        if (isTop)
        {
            nitemW = (DisplayUtils.getScreenPixWidth(photoWall.getContext()) - (DisplayUtils.dipToPx(activity, 16))) / 3;
        }
        else
        {
            nitemW = DisplayUtils.getScreenPixWidth(photoWall.getContext()) / 4;
        }

        if (size < 4)
        {
            photoWall.getLayoutParams().width = nitemW * size;
            photoWall.setMaxPhotoNum(size);
            photoWall.setNumColumns(size);
        }
        else if (size == 4)
        {
            photoWall.getLayoutParams().width = nitemW * 2;
            photoWall.setMaxPhotoNum(size);
            photoWall.setNumColumns(2);
        }
        else
        {
            photoWall.getLayoutParams().width = nitemW * 3;
            photoWall.setMaxPhotoNum(size);
            photoWall.setNumColumns(3);
        }
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        // The row count and getItem both read the current pageList, so replacing it changes what
        // every position returns.
        return pageList.size();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        return pageList.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        // Every row returns 0, so ids cannot tell rows apart; rows are identified only by
        // position.
        return 0;
    }

    public PageList getPageList()
    {
        return pageList;
    }

    /**
     * Only replaces the list. It does not call notifyDataSetChanged, so the caller must refresh
     * the view.
     */
    public void setPageList(PageList pageList)
    {
        this.pageList = pageList;
    }

    public TopicCategory getTopicCategory()
    {
        return topicCategory;
    }

    public void setTopicCategory(TopicCategory topicCategory)
    {
        this.topicCategory = topicCategory;
    }

    /**
     * After clearing, every comment starts collapsed again when it is next bound.
     */
    public void clearSpreadStates()
    {
        this.spreadStates.clear();
    }

    /**
     * The strip is hidden when the list is null or empty. Otherwise the total is signed: 5 gives
     * "+5", 0 gives "0" and -3 gives "-3". The total, the more icon and every slot share one
     * ClickInfo holding the id and isTopic flag for scoreClickListener.
     */
    private void bindScores(View v, long scoreCount, List<ScoreItem> scoreList, long post_id, boolean isTopic)
    {
        LinearLayout ly_score = (LinearLayout) v.findViewById(R.id.ly_score);

        if (scoreList == null || scoreList.isEmpty())
        {
            ly_score.setVisibility(View.GONE);
        }
        else
        {
            ClickInfo clickInfo = new ClickInfo(post_id, isTopic);
            ly_score.setVisibility(View.VISIBLE);

            ImageView iv_more = (ImageView) v.findViewById(R.id.iv_more);
            iv_more.setVisibility(View.VISIBLE);
            iv_more.setTag(clickInfo);
            iv_more.setOnClickListener(scoreClickListener);

            PaintView iv_total = (PaintView) v.findViewById(R.id.iv_total);
            iv_total.radius(2);
            iv_total.setTag(clickInfo);
            iv_total.setOnClickListener(scoreClickListener);

            TextView tv_score_count = (TextView) v.findViewById(R.id.tv_total);
            if (scoreCount > 0)
            {
                tv_score_count.setText(String.format("+%d", scoreCount));
            }
            else
            {
                tv_score_count.setText(String.valueOf(scoreCount));
            }
            // Slot 1 is not hidden here because a non-empty list always reaches case 0, which
            // shows it.
            v.findViewById(R.id.rly_user2).setVisibility(View.GONE);
            v.findViewById(R.id.rly_user3).setVisibility(View.GONE);
            v.findViewById(R.id.rly_user4).setVisibility(View.GONE);
            v.findViewById(R.id.rly_user5).setVisibility(View.GONE);

            PaintView iv_user1 = (PaintView) v.findViewById(R.id.iv_userl);
            PaintView iv_user2 = (PaintView) v.findViewById(R.id.iv_user2);
            PaintView iv_user3 = (PaintView) v.findViewById(R.id.iv_user3);
            PaintView iv_user4 = (PaintView) v.findViewById(R.id.iv_user4);
            PaintView iv_user5 = (PaintView) v.findViewById(R.id.iv_user5);

            TextView tv_count1 = (TextView) v.findViewById(R.id.tv_countl);
            TextView tv_count2 = (TextView) v.findViewById(R.id.tv_count2);
            TextView tv_count3 = (TextView) v.findViewById(R.id.tv_count3);
            TextView tv_count4 = (TextView) v.findViewById(R.id.tv_count4);
            TextView tv_count5 = (TextView) v.findViewById(R.id.tv_count5);

            // Slot i is shown and filled for score item i, so only the first five items appear;
            // later ones reach the default branch.
            for (int i = 0; i < scoreList.size(); i++)
            {
                switch (i)
                {
                case 0:
                {
                    bindClickInfo(v.findViewById(R.id.rly_user1), clickInfo);
                    bindScoreAvatar(scoreList.get(0), iv_user1);
                    bindScoreText(scoreList.get(0), tv_count1);
                }
                    break;
                case 1:
                {
                    bindClickInfo(v.findViewById(R.id.rly_user2), clickInfo);
                    bindScoreAvatar(scoreList.get(1), iv_user2);
                    bindScoreText(scoreList.get(1), tv_count2);
                }
                    break;
                case 2:
                {
                    bindClickInfo(v.findViewById(R.id.rly_user3), clickInfo);
                    bindScoreAvatar(scoreList.get(2), iv_user3);
                    bindScoreText(scoreList.get(2), tv_count3);
                }
                    break;
                case 3:
                {
                    bindClickInfo(v.findViewById(R.id.rly_user4), clickInfo);
                    bindScoreAvatar(scoreList.get(3), iv_user4);
                    bindScoreText(scoreList.get(3), tv_count4);
                }
                    break;
                case 4:
                {
                    bindClickInfo(v.findViewById(R.id.rly_user5), clickInfo);
                    bindScoreAvatar(scoreList.get(4), iv_user5);
                    bindScoreText(scoreList.get(4), tv_count5);
                }
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * The tag must hold a ClickInfo, because scoreClickListener casts it back.
     */
    private void bindClickInfo(View view, ClickInfo clickInfo)
    {
        view.setVisibility(View.VISIBLE);
        view.setTag(clickInfo);
        view.setOnClickListener(scoreClickListener);
    }

    /**
     * One listener for all score views. It reads the id and topic flag from the tapped view's tag.
     */
    private OnClickListener scoreClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ClickInfo clickInfo = (ClickInfo) v.getTag();
            UiHelper.startScoreList(activity, clickInfo.id, clickInfo.isTopic);
        }
    };

    /**
     * Admin scores and other scores take colours from two different theme attributes, resolved
     * from the activity's current theme.
     */
    private void bindScoreText(ScoreItem scoreItem, TextView tv)
    {
        tv.setText(String.valueOf(scoreItem.getScore()));
        if (scoreItem.isIsadmin())
        {
            tv.setTextColor(ThemeManager.getColor(activity, R.attr.textColorTopicHuluRed));
        }
        else
        {
            tv.setTextColor(ThemeManager.getColor(activity, R.attr.textColorGreenTopic));
        }
    }

    /**
     * Score avatars use the same 5 dp value as avatarSize, recomputed for each call.
     */
    private void bindScoreAvatar(ScoreItem scoreItem, PaintView iv)
    {
        UiHelper.loadAvatar(iv, scoreItem.getAvatar(), DisplayUtils.dipToPx(activity, 5));
    }

    public void setItemClickListener(ItemClickListener clickItemListener)
    {
        clickListener = clickItemListener;
    }

    /**
     * Holds the user id and info captured at bind time, so a tap opens the profile of the author
     * that row was bound with.
     */
    private class ProfileClickListener implements View.OnClickListener
    {
        Context context;
        long userID;
        UserBaseInfo userInfo;

        ProfileClickListener(Context context, long userID, UserBaseInfo info)
        {
            this.context = context;
            this.userID = userID;
            this.userInfo = info;
        }

        @Override
        public void onClick(View v)
        {
            UiHelper.startProfile(context, userID, userInfo);
        }
    }

    /**
     * Carried as a view tag from bindScores to scoreClickListener. id is a post id when isTopic is
     * true and a comment id otherwise.
     */
    static class ClickInfo
    {
        long id;
        boolean isTopic;

        ClickInfo(long _id, boolean _isTopic)
        {
            id = _id;
            isTopic = _isTopic;
        }
    }
    
    public void setPrepareListener(PrepareListener prepareListener)
    {
        this.prepareListener = prepareListener;
    }

    /**
     * Fills the studio member strip. setMembers copies the given users into its own list and
     * refreshes, and treats input that CollectionUtils.empty reports empty as no members.
     */
    private static class StudioMemberAdapter extends BaseAdapter
    {
        private ArrayList<StudioUser> members = new ArrayList<StudioUser>();
        private Context mContext;
        /**
         * Pressing darkens the avatar's drawable. Releasing opens the member's profile and falls
         * through to the cancel case, which clears the filter. Returning true consumes every
         * event, so the avatar itself never reports a click.
         */
        private OnTouchListener touchListener = new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                ImageView view = (ImageView) v;
                final StudioUser userInfo = (StudioUser) v.getTag();
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                case MotionEvent.ACTION_DOWN:
                    if (view.getDrawable() != null)
                    {
                        // 背景图加深，主要是对src目录下面的图片有作用
                        view.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    UiHelper.startProfile(mContext, userInfo.userid, null);
                case MotionEvent.ACTION_CANCEL:
                    if (view.getDrawable() != null)
                    {
                        view.getDrawable().clearColorFilter();
                        view.invalidate();
                    }
                    break;

                default:
                    break;
                }
                return true;
            }
        };

        @Override
        public Object getItem(int position)
        {
            return getMember(position);
        }

        public StudioMemberAdapter(Context context)
        {
            mContext = context;
        }

        public void setMembers(List<StudioUser> data)
        {
            members.clear();
            if (!CollectionUtils.empty(data))
            {
                members.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return members.size();
        }

        public StudioUser getMember(int position)
        {
            return members.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * The view holder stored in the tag means findViewById runs only once per inflated view.
         * isStudio values 1 and 2 show a position label; any other value makes it INVISIBLE, so it
         * still takes up space.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final StudioUser userInfo = getMember(position);
            MemberViewHolder holder = null;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_studio_member_introduce, null);
                holder = new MemberViewHolder();
                holder.avatarView = (PaintView) convertView.findViewById(R.id.member_image);
                holder.name = (TextView) convertView.findViewById(R.id.tv_member_name);
                holder.positionView = (TextView) convertView.findViewById(R.id.tv_member_position);
                convertView.setTag(holder);
            }
            else
            {
                holder = (MemberViewHolder) convertView.getTag();
            }
            UiHelper.loadImage(holder.avatarView, userInfo.avatar, 0f);
            // The touch listener reads the member from this tag, so it must be set on every bind,
            // including for recycled views.
            holder.avatarView.setTag(userInfo);
            holder.avatarView.setOnTouchListener(touchListener);
            holder.name.setText(userInfo.userName);
            switch (userInfo.isStudio)
            {
            case 1:
                holder.positionView.setVisibility(View.VISIBLE);
                holder.positionView.setText("室长");
                break;
            case 2:
                holder.positionView.setVisibility(View.VISIBLE);
                holder.positionView.setText("副室长");
                break;
            default:
                holder.positionView.setVisibility(View.INVISIBLE);
                break;
            }
            // Taps on the row outside the avatar reach this listener and open the same profile.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    UiHelper.startProfile(mContext, userInfo.userid, null);
                }
            });
            return convertView;
        }

        private class MemberViewHolder
        {
            public TextView positionView;
            public TextView name;
            public PaintView avatarView;
        }
    }

    /**
     * Registers theme attributes for view ids from all three row layouts and the studio block, so
     * one setter restyles plain header, cuz header and comment rows.
     */
    @Override
    public void applyTheme(ThemeSetter setter)
    {
        setter.backgroundDrawable(R.id.topic_other, R.attr.listSelector).backgroundDrawable(R.id.topic_cuz_one, R.attr.listSelector)
            .backgroundDrawable(R.id.topic_one, R.attr.listSelector).textColor(R.id.map_introduce, android.R.attr.textColorTertiary)
            .textColor(R.id.content, android.R.attr.textColorSecondary).textColor(R.id.floor, android.R.attr.textColorSecondary)
            .textColor(R.id.publish_time, android.R.attr.textColorSecondary)
            .textColor(R.id.content_short, android.R.attr.textColorSecondary)
            .textColor(R.id.content_long, android.R.attr.textColorSecondary)
            .backgroundDrawable(R.id.delcontent, R.attr.backgroundTopicReply).backgroundDrawable(R.id.retcontent, R.attr.backgroundTopicReply)
            .textColor(R.id.delcontent, android.R.attr.textColorTertiary)
            .textColor(R.id.retcontent, android.R.attr.textColorTertiary).textColor(R.id.more, R.attr.textColorGreen)
            .backgroundColor(R.id.split_item_alt, R.attr.splitColor).backgroundColor(R.id.split_item, R.attr.splitColor)
            .brightness(R.id.avatar, R.attr.valBrightness).imageDrawable(R.id.iv_moderator_symbol, R.attr.drawableModeratorAuth)
            .textColor(R.id.tv_more_resource, R.attr.textColorQuaternary)
            .compoundDrawable(R.id.tv_more_resource, R.attr.ic_more_resource_arrow, CompoundDrawableSetter.POSITION_RIGHT);
    }

}
