/*
 * Shows three flipping image banners (a big one, a top one and a bottom one) at the head of the
 * news list, and each banner cycles between two image views. setData stores a NewsHeaderInfo,
 * binds up to the first two entries of each of its three lists into the views of the matching
 * flipper, and tags each bound view with its entry. startAnimation and stopAnimation then drive
 * the flippers, and only after data has been set. A shared click listener reads the clicked view's
 * tag and, based on the entry's open type, opens the story screen, a topic, a web page or the hero
 * list, logging a statistics event for each.
 */
package hlx.ui.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.ImagePainter;
import com.welvavan.mctool.R;
import com.welvavan.StatisticsManager;
import com.welvavan.UiHelper;
import com.simple.colorful.Themeable;
import com.simple.colorful.ThemeManager;

import hlx.module.news.NewsHeaderImage;
import hlx.module.news.NewsHeaderInfo;
import hlx.data.tongji.StatEvents;
import hlx.ui.UiNavigator;
import hlx.widget.news.FlipperView;

import java.util.ArrayList;
import java.util.List;

/******************************************************************
 * 此控件用于新资讯首页的头条等，将动画内嵌到控件中
 *****************************************************************/
public class NewsImageTitle extends FrameLayout implements Themeable {
    private FlipperView topFlipper;
    private FlipperView bigFlipper;
    private FlipperView bottomFlipper;
    /**
     * Each of these lists holds its flipper's two PaintViews in order, so index i shows entry i of
     * the matching data list, and at most two entries per list are ever shown.
     */
    private List<PaintView> topImages;
    private List<PaintView> bigImages;
    private List<PaintView> bottomImages;

    /**
     * Null until setData is given a non-null value; startAnimation and stopAnimation do nothing
     * while it is null.
     */
    private NewsHeaderInfo data;

    private Context mContext;

    public NewsImageTitle(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public NewsImageTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public NewsImageTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_story_image_title, null);
        addView(view);

        // The big banner maps to flipper1, the top one to flipper2 and the bottom one to flipper3,
        // and the image ids below follow the same numbering.
        bigFlipper = (FlipperView) findViewById(R.id.flipper1);
        topFlipper = (FlipperView) findViewById(R.id.flipper2);
        bottomFlipper = (FlipperView) findViewById(R.id.flipper3);

        // One listener serves all three flippers and tells entries apart by the tag on the clicked
        // view, not by which flipper fired.
        bigFlipper.setListener(flipperClickListener);
        topFlipper.setListener(flipperClickListener);
        bottomFlipper.setListener(flipperClickListener);

        bigImages = new ArrayList<>();
        bigImages.add((PaintView) bigFlipper.findViewById(R.id.flipper1_image1));
        bigImages.add((PaintView) bigFlipper.findViewById(R.id.flipper1_image2));

        topImages = new ArrayList<>();
        topImages.add((PaintView) topFlipper.findViewById(R.id.flipper2_image1));
        topImages.add((PaintView) topFlipper.findViewById(R.id.flipper2_image2));

        bottomImages = new ArrayList<>();
        bottomImages.add((PaintView) bottomFlipper.findViewById(R.id.flipper3_image1));
        bottomImages.add((PaintView) bottomFlipper.findViewById(R.id.flipper3_image2));
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        if (data != null) {
            // A list with a single entry stays still, because flipping only starts at two or more
            // entries: a bigList of size 1 never flips, while a topList of size 2 does.
            if (data.bigList != null && data.bigList.size() > 1) {
                bigFlipper.startFlipping();
            }
            if (data.topList != null && data.topList.size() > 1) {
                topFlipper.startFlipping();
            }
            if (data.bottomList != null && data.bottomList.size() > 1) {
                bottomFlipper.startFlipping();
            }
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // All three flippers are stopped whatever their list sizes, which also covers flippers
        // that were never started.
        if (data != null) {
            bigFlipper.stopFlipping();
            topFlipper.stopFlipping();
            bottomFlipper.stopFlipping();
        }
    }

    /**
     * 设置数据，可用作更新头条
     */
    public void setData(NewsHeaderInfo data) {
        // Calling this again rebinds the views but neither starts nor stops the flippers; passing
        // null clears data and leaves the old images on screen.
        this.data = data;
        if (this.data != null) {
            bindImages(data.bigList, bigImages);
            bindImages(data.topList, topImages);
            bindImages(data.bottomList, bottomImages);
        }
    }

    /** 设置数据到对应的paintview中 */
    private void bindImages(List<NewsHeaderImage> list, List<PaintView> imgList) {
        // A null or empty list leaves its views untouched. The loop stops at the shorter of the
        // two lists: with three entries and two views, the third entry is ignored, and with one
        // entry only the first view changes while the second keeps its old image and tag.
        if (!UtilsFunction.empty(list)) {
            for (int i = 0; i < imgList.size() && i < list.size(); i++) {
                NewsHeaderImage image = list.get(i);
                // The marker icon "local:story" draws a bundled drawable instead of loading a URI.
                if (image.icon.equals("local:story")) {
                    imgList.get(i).setImageDrawable(mContext.getResources().getDrawable(R.drawable.ico_news_header_stroy));
                } else {
                    // The placeholder is picked from the day or night mode at bind time, so a
                    // later theme switch does not change it until the next bind.
                    imgList.get(i).setUri(UtilUri.getUriOrNull(image.icon))
                            .borderColor(getResources().getColor(R.color.border), 1.0F)
                            .placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal
                                    : R.drawable.place_holder_night_normal)
                            .setImageLoader(ImagePainter.getInstance().getImageLoader());
                }
                // The click listener reads the entry back from this tag.
                imgList.get(i).setTag(image);
            }
        }
    }

    /**
     * 注册随主题切换的视图属性
     */
    @Override
    public com.simple.colorful.Colorful.ThemeBuilder setupTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        // Registers the title area and the bottom split line so that their backgrounds follow
        // theme changes.
        builder.background(R.id.story_title, R.attr.splitColorDim3).background(R.id.split_bottom, R.attr.splitColor);
        return builder;
    }

    @Override
    public void onThemeChanged() {
    }

    private FlipperView.OnFlipperClickListener flipperClickListener = new FlipperView.OnFlipperClickListener() {

        @Override
        public void onClick(View view) {
            NewsHeaderImage image = (NewsHeaderImage) view.getTag();
            if (image != null) {
                // Open type 1 opens the story screen when recommentid is 1 and otherwise the topic
                // with that id. Type 2 opens recommenturl in a web view. Type 3 opens the hero
                // list only when the URL ends with "heroslist". Any other type does nothing.
                switch (image.opentype) {
                case 1:// 打开专题或者帖子
                    if (image.recommentid == 1) {
                        UiNavigator.startStory(getContext());
                        StatisticsManager.getInstance().logEvent(StatEvents.HEADER_STORY_CLICK);
                    } else {
                        UiHelper.startTopicDetail(getContext(), image.recommentid, false);
                        StatisticsManager.getInstance().logEventWithLabel(StatEvents.HEADER_TOPIC_CLICK, String.valueOf(image.recommentid));
                    }
                    break;
                case 2:// 打开url
                    UiHelper.startWebView(getContext(), image.recommenturl);
                    StatisticsManager.getInstance().logEventWithLabel(StatEvents.HEADER_URL_CLICK, image.recommenturl);
                    break;
                case 3:// 打开英雄列表
                    if (image.recommenturl != null && image.recommenturl.endsWith("heroslist")) {
                        UiNavigator.startHeroList(mContext);
                        StatisticsManager.getInstance().logEvent(StatEvents.HEADER_HERO_LIST_CLICK);
                    }
                    break;
                }
            }
        }
    };
}
