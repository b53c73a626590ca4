/*
 * Shows a read-only sequence of text blocks and images in a vertically scrolling view. Everything
 * sits in one vertical LinearLayout that callers fill by index through insertTextView and
 * addImageView. Each image view carries its position in the list later passed to setImages, and
 * tapping it opens the image viewer on all those urls at that position. Text views and image
 * layouts draw tags from the same counter, so each piece created gets a distinct, increasing tag.
 * The container starts with one hint-only text view, which removeAllViews also clears.
 */
package com.welvavan.widget.richtext;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvavan.ImagePainter;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.topic.ImageInfo;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.module.picture.PictureUnit;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.textview.HyperlinkTextView;
import com.simple.colorful.ThemeManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 自定义ScrollView容器，按顺序显示文本和图片
 */
public class RichTextView extends ScrollView {
    /**
     * Converted once into textPaddingPx in init; createTextView applies that value as left and
     * right padding.
     */
    private static final int TEXT_PADDING_DP = 10;
    private int textPaddingPx = 0;
    /**
     * Screen width in pixels, the size addImageView fits every image against.
     */
    private int screenWidth = 0;

    private LayoutInflater mInflater;
    private LinearLayout childContainer;
    private LayoutTransition layoutTransition;

    // 生成唯一tag
    private int tagCounter = 1;


    /**
     * Read only when an image is tapped: its urls go to the viewer, and the tapped view's tag
     * picks the starting position among them.
     */
    private ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();

    public RichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RichTextView(Context context) {
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);

        // 1. 初始化一个LinearLayout容器
        childContainer = new LinearLayout(context);
        childContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        textPaddingPx = DisplayUtils.dipToPx(context, TEXT_PADDING_DP);
        // 获得屏幕宽度
        screenWidth = DisplayUtils.getScreenWidth(context);
        // 设置padding
        childContainer.setPadding(8, 8, 8, 8);

        // The ScrollView holds this single child, and all content is added to childContainer
        // rather than to the ScrollView itself.
        addView(childContainer, layoutParams);

        // 2. add a default text view with the hint "没有内容"
        final TextView firstInput = createTextView("没有内容", textPaddingPx);

        LinearLayout.LayoutParams firstTextParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT);
        childContainer.addView(firstInput, firstTextParam);
    }

    /**
     * Clears only the inner container, so childContainer stays attached as the ScrollView's child
     * and later inserts still work; the initial hint view goes too.
     */
    @Override
    public void removeAllViews() {
        childContainer.removeAllViews();
    }

    public LinearLayout getChildContainer() {
        return childContainer;
    }

    /**
     * end of a linear layout(container)
     */
    public int getLastIndex() {
        // 获取容器内元素
        int lastEditIndex = childContainer.getChildCount();
        // The child count is one past the last index, so passing it to insertTextView or
        // addImageView appends at the end.
        return lastEditIndex;
    }

    /**
     * editStr is a String, so it reaches HyperlinkTextView's String setText, which parses emoji
     * and links; a null editStr leaves the block empty.
     */
    public void insertTextView(int index, String editStr){
        final HyperlinkTextView textEdit = createTextView("", TEXT_PADDING_DP);
        textEdit.setText(editStr);
        childContainer.addView(textEdit, index);
    }

    /**
     * imgIndex is stored as the image view's tag and later selects the viewer's starting position.
     * The long-picture label starts hidden, and only the long-image cases below show it.
     */
    public void addImageView(int index, int imgIndex, PictureUnit unit) {
        final RelativeLayout imageLayout = createImageLayout();
        TextView tvLongPic = (TextView) imageLayout.findViewById(R.id.tv_long_pic);
        tvLongPic.setVisibility(View.GONE);
        RichImageView imageView = (RichImageView) imageLayout.findViewById(R.id.edit_imageView);
        imageView.setPictureUnit(unit);
        imageView.setTag(imgIndex);
        imageView.setOnClickListener(imageClickListener);
        // Fits the image to screenWidth, keeping the aspect ratio with integer math. With
        // screenWidth 1080: 800x600 becomes 1080x810, 400x1200 becomes 360x1080, 300x500 stays
        // 300x500, and 2000x3000 becomes 720x1080.
        int w, h;
        if (unit.width < screenWidth) {
            if (unit.width > unit.height) {
                w = screenWidth;
                h = screenWidth * unit.height / unit.width;
            } else if (unit.height > screenWidth) {// 当图片尺寸大于屏幕的处理,以便进行缩放处理
                w = screenWidth * unit.width / unit.height;
                h = screenWidth;
            } else {
                w = unit.width;
                h = unit.height;
            }
        } else {
            if (unit.width < unit.height) {
                w = screenWidth * unit.width / unit.height;
                h = screenWidth;
            } else {
                w = screenWidth;
                h = screenWidth * unit.height / unit.width;
            }
        }
        // Very long images override that fit. An image wider than the screen and more than three
        // times as wide as tall gets screenWidth by half of it: 4000x1000 at 1080 gives 1080x540.
        // The tall case mirrors this, and both show the label.
        if (unit.width > screenWidth && unit.width > (3 * unit.height)) {
            w = screenWidth;
            h = screenWidth/2;
            tvLongPic.setVisibility(View.VISIBLE);
        } else if (unit.height > screenWidth && unit.height > 3 * unit.width) {
            w = screenWidth/2;
            h = screenWidth;
            tvLongPic.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.bottomMargin = 10;
        imageView.setLayoutParams(lp);
        // An existing local file wins over the url; with neither, the view keeps its size but gets
        // no image source.
        if (FileUtils.isExist(unit.localPath)) {
            File imageFile = new File(unit.localPath);
            loadFileImage(imageFile, imageView);
        } else if (!UtilsFunction.empty(unit.url)){
            loadUrlImage(unit.url, imageView);
        }

        childContainer.addView(imageLayout, index);
    }

    /**
     * 生成文本View
     */
    public HyperlinkTextView createTextView(String hint, int paddingTop) {
        // Top and bottom padding are zero. The tag takes the next value of the counter that image
        // layouts also use.
        HyperlinkTextView text = (HyperlinkTextView) mInflater.inflate(R.layout.item_hybrid_textview, null);
        text.setHint(hint);
        text.setTag(tagCounter++);
        text.setPadding(textPaddingPx, 0, textPaddingPx, 0);
        return text;
    }

    /**
     * 生成图片View
     */
    private RelativeLayout createImageLayout() {
        // Tagged from the same counter as text views; its close control is hidden.
        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.item_hybrid_edit_image,
                null);
        layout.setTag(tagCounter++);
        layout.findViewById(R.id.image_close).setVisibility(View.GONE);
        return layout;
    }

    /**
     * Loads through the shared image loader with center-crop scaling and a day or night
     * placeholder chosen from the current theme.
     */
    private void loadUrlImage(String url, PaintView imageView) {
        imageView
            .placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
            .scaleType(ImageView.ScaleType.CENTER_CROP)
            .setUri(UtilUri.getUriOrNull(url))
            .setImageLoader(ImagePainter.getInstance().getImageLoader());
    }

    /**
     * Same as loadUrlImage, but the uri is built from the local file.
     */
    private void loadFileImage(File localFile, PaintView imageView) {
        imageView
            .placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
            .scaleType(ImageView.ScaleType.CENTER_CROP)
            .setUri(UtilUri.getLocalFileUriOrNull(localFile))
            .setImageLoader(ImagePainter.getInstance().getImageLoader());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupLayoutTransition() {
        layoutTransition = new LayoutTransition();
        layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {

            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view,
                                        int transitionType) {

            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view,
                                      int transitionType) {
                if (!transition.isRunning() && transitionType == LayoutTransition.CHANGE_DISAPPEARING) {

                }
            }
        });
        layoutTransition.setDuration(300);
    }

    /**
     * Shared by every image view. It reads the tapped view's tag, set from imgIndex, as the start
     * position among the urls of images.
     */
    private OnClickListener imageClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            UiHelper.openImageViewer(getContext(), extractUrls(images), (Integer) view.getTag());
        }
    };
    /**
     * Collects the url of each non-null entry in order; the local list shadows the field of the
     * same name.
     */
    private ArrayList<String> extractUrls(ArrayList<ImageInfo> infos) {
        ArrayList<String> images = new ArrayList<>();
        for (ImageInfo info: infos) {
            if (info != null) {
                images.add(info.url);
            }
        }
        return images;
    }

    /**
     * Stores the list by reference, so later changes by the caller are seen on the next tap.
     */
    public void setImages(ArrayList<ImageInfo> images) {
        this.images = images;
    }
}
