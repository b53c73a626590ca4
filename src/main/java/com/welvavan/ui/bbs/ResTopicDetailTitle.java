/*
 * A header view for a resource topic detail page. It inflates its layout into itself and caches
 * the child views. setInfo or setInfoWithExtendType then fill the name, category, size, icon,
 * version label and screenshot strip from one MapCatalog.MapInfo. The download button, progress
 * bar, divider and detail layout are handed out through getters, and the caller wires them up.
 * Screenshots go through the nested PhotoAdapter, which builds a display URL and a full URL for
 * each image. Touching a thumbnail opens the picture viewer at that position. setupTheme maps view
 * ids to theme attributes for the Colorful day/night switcher.
 */
package com.welvavan.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvavan.ImagePainter;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.widget.hlistview.HListView;
import com.welvavan.module.ModuleEvent;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.TimeFormatter;
import com.simple.colorful.Colorful;
import com.simple.colorful.Themeable;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.CompoundDrawableSetter;

import java.util.ArrayList;
import java.util.List;

public class ResTopicDetailTitle extends LinearLayout implements Themeable
{
    /**
     * The Activity passed to the constructor. PhotoAdapter inflates with it, and the "more
     * resource" click handler passes it to the event center and the profile launcher.
     */
    private Context mContext;

    private TextView versionText;     // 地图版本
    private TextView nameText;          // 地图名称
    private TextView typeText;          // 地图分类
    private TextView sizeText;          // 地图大小
    private TextView authorText;        // 地图作者
    private TextView dateText;          // 上传日期
    private TextView studioText;        // 工作室名称
    private TextView downloadCountText; // 下载量
    private PaintView imageView;           // 图标
    private LinearLayout mapDetailLayout;  // 地图详情
    private LinearLayout photoListLayout;  // 地图截图
    private HListView photoWall;           // 截图墙
    private LinearLayout mapInfoLayout;    // 地图字段区
    private Button downButton;             // 下载按钮
    private ProgressBar progressBar;       // 进度条
    private View splitView;
    private TextView moreResourceText;   // 更多资源

    /**
     * Passed to PhotoAdapter as its orientation. Because it is not 1, thumbnails use the 360-wide
     * display suffix and full URLs take the extra params branch.
     */
    private final static int DEFAULT_TYPE = 0;
    private final static String TAG="ResTopicDetailTitle";

    public ResTopicDetailTitle(Activity context)
    {
        super(context);
        // The layout is inflated into this view itself, so every findViewById below resolves
        // against it; the lookups only work after this call.
        LayoutInflater.from(context).inflate(R.layout.include_resource_topic_title, this);
        mContext = context;

        findViewById(R.id.map_header).setVisibility(View.VISIBLE);
        versionText = (TextView) findViewById(R.id.map_version);
        nameText = (TextView) findViewById(R.id.map_name);
        typeText = (TextView) findViewById(R.id.map_type);
        sizeText = (TextView) findViewById(R.id.map_size);
        authorText = (TextView) findViewById(R.id.map_author);
        dateText = (TextView) findViewById(R.id.map_date);
        studioText = (TextView) findViewById(R.id.map_studio);
        downloadCountText = (TextView) findViewById(R.id.map_download);
        imageView = (PaintView) findViewById(R.id.map_image);
        mapDetailLayout = (LinearLayout) findViewById(R.id.ll_map_detail);
        photoListLayout = (LinearLayout) findViewById(R.id.linear_list_view);
        photoWall = (HListView) findViewById(R.id.photoWall);

        mapInfoLayout = (LinearLayout) findViewById(R.id.ll_map_info);
        downButton = (Button) findViewById(R.id.btn_download);
        progressBar= (ProgressBar) findViewById(R.id.progress_bar_download);
        splitView = findViewById(R.id.split_item);
        moreResourceText = (TextView) findViewById(R.id.tv_more_resource);
    }

    /**
     * With a null data the view is left unchanged. Unlike setInfoWithExtendType, this method shows
     * the author/date/download field block and wires the "more resource" link.
     */
    public void setInfo(final MapCatalog.MapInfo data)
    {
        if (null != data) {
            nameText.setText(data.name);
            typeText.setText("类型：" + data.cateName);
            authorText.setText("作者：" + data.author);
            dateText.setText("时间：" + TimeFormatter.formatTime(Long.valueOf(data.createTime)));
            downloadCountText.setText("下载：" + data.downCount);
            mapInfoLayout.setVisibility(View.VISIBLE);
            // If mapSize is missing or not numeric, sizeText keeps whatever text it already had.
            setMapSize(data);
            // The placeholder is chosen from the theme mode at bind time. onThemeChanged is empty,
            // so a later theme switch does not swap it.
            imageView.setDefaultImageResId(ThemeManager.isDayMode() ? R.drawable.discover_pic : R.drawable.discover_pic_night);
            imageView.setImageUrl(data.icon, ImagePainter.getInstance().getImageLoader());

            //设置版本号
            if(!UtilsFunction.empty(data.version)){
                versionText.setVisibility(VISIBLE);
            // The label reads "通用" only when the version string contains all five of "0.10" to
            // "0.14" as substrings, e.g. "0.10,0.11,0.12,0.13,0.14". A string missing any one of
            // them, such as "0.12,0.13", is shown verbatim.
            if(    data.version.contains("0.10")
                && data.version.contains("0.11")
                && data.version.contains("0.12")
                && data.version.contains("0.13")
                && data.version.contains("0.14")
                    ){
                    versionText.setText("通用");
                }else{
                    versionText.setText(data.version);
                }

            }else {
                versionText.setVisibility(GONE);
            }
            bindPhotoWall(photoWall, data.resourceList);

            // Each call replaces the previous listener and captures this data. A studio takes
            // precedence and posts event 3585 with its id. Only without a studio is the user's
            // profile opened. If both are null, a click does nothing.
            moreResourceText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(   data.studio != null){
                        EventNotifyCenter.notifyEventUiThread(ModuleEvent.class, 3585, mContext, data.studio.id);
                    }else if(data.user != null){
                        UiHelper.startUserProfile(ResTopicDetailTitle.this.mContext,data.user.userID);
                    }
                }
            });
        }
    }

    /**
     * 按扩展类型填充标题，仅处理扩展类型 1
     * @param data 资源
     */
    public void setInfoWithExtendType(final MapCatalog.MapInfo data, int extendType)
    {
        // Only extendType 1 is handled; any other value, or null data, leaves the view as it was.
        if (null != data && extendType == 1) {
            nameText.setText(data.name);

            // 地图类型
            if(!com.welvavan.framework.base.utils.UtilsFunction.empty(data.cateName)){
                // An empty or missing category falls back to the "无" label instead of showing a
                // blank.
                typeText.setText("类型：" + data.cateName);
            }else{
                typeText.setText("类型：无");
            }
            // 生成数
            sizeText.setText("生成：" + data.downCount);
            imageView.setDefaultImageResId(ThemeManager.isDayMode() ? R.drawable.discover_pic : R.drawable.discover_pic_night);
            imageView.setImageUrl(data.icon, ImagePainter.getInstance().getImageLoader());
            // In this mode sizeText shows the downCount under the "生成" label rather than a file
            // size, and the author/date/download field block is hidden.
            mapInfoLayout.setVisibility(View.GONE);

            if(!UtilsFunction.empty(data.version)){
                versionText.setVisibility(VISIBLE);
                // This is the same all-five-substrings rule as setInfo for showing "通用".
                if (    data.version.contains("0.10")
                        && data.version.contains("0.11")
                        && data.version.contains("0.12")
                        && data.version.contains("0.13")
                        && data.version.contains("0.14")
                        ||(data.version.length()==0)
                        ) {
                    versionText.setText("通用");
                } else {
                    versionText.setText(data.version);
                }
            }else {
                versionText.setVisibility(GONE);
            }
            bindPhotoWall(photoWall, data.resourceList);
        }
    }

    /**
     * String concatenation turns a null studioName into the text "null".
     */
    public void setStudioName(String studioName)
    {
        this.studioText.setText("工作室：" + studioName);
    }

    /**
     * 设置地图大小
     */
    public void setMapSize(MapCatalog.MapInfo resInfo){
        // The null check and validNumber run before Long.valueOf, so a non-numeric size is skipped
        // instead of being parsed. In that case nothing is written.
        if((resInfo.mapSize!=null)&&StringUtils.validNumber(resInfo.mapSize)){
            String sSize= StringUtils.formatFileSize(Long.valueOf(resInfo.mapSize));
            sizeText.setText("大小：" + sSize);
        }
    }

    /**
     * Expects a non-null list; an empty list hides the whole screenshot strip. A fresh adapter is
     * created on every call, so URL lists from an earlier bind are dropped with the old adapter.
     */
    private void bindPhotoWall(HListView photoWall,List<String> images )
    {
        if (images.size() > 0 ) {
            photoListLayout.setVisibility(VISIBLE);
            PhotoAdapter adapter = new PhotoAdapter(mContext);
            photoWall.setAdapter(adapter);
            // The adapter is attached before data is set, and setPhotos ends with
            // notifyDataSetChanged, so the list redraws with the new items.
            adapter.setPhotos(images, DEFAULT_TYPE, null);

            // Row clicks are cleared because each thumbnail's own touch listener opens the viewer.
            photoWall.setOnItemClickListener(null);
        }else {
            photoListLayout.setVisibility(GONE);
        }
    }


    public View getSplitTopView(){
        return splitView;
    }

    /**
     * The download button and progress bar are only exposed here; nothing in this class sets their
     * listeners, progress or visibility.
     */
    public Button getDownButton()
    {
        return downButton;
    }

    public ProgressBar getmProgressTop() {
        return progressBar;
    }

    public View getMapDetail ()
    {
        return mapDetailLayout;
    }

    @Override
    public Colorful.ThemeBuilder setupTheme(Colorful.ThemeBuilder builder) {
        builder.backgroundColor(R.id.header_container, R.attr.backgroundDefault)
                .brightness(R.id.map_image, R.attr.valBrightness)
                .textColor(R.id.map_name,android.R.attr.textColorPrimary)
                .textColor(R.id.map_type,android.R.attr.textColorSecondary)
                .textColor(R.id.map_size,android.R.attr.textColorSecondary)
                .textColor(R.id.map_author,android.R.attr.textColorSecondary)
                .textColor(R.id.map_date,android.R.attr.textColorSecondary)
                .textColor(R.id.map_studio,android.R.attr.textColorSecondary)
                .textColor(R.id.map_download,android.R.attr.textColorSecondary)
                .viewBackgroundColor(findViewById(R.id.split_item), R.attr.splitColor)
                .viewBackgroundColor(findViewById(R.id.split_item1), R.attr.splitColor)
                .viewBackgroundColor(findViewById(R.id.split_item2), R.attr.splitColor)
                .viewBackgroundColor(findViewById(R.id.split_item3), R.attr.splitColor)
                .textColor(R.id.tv_more_resource, R.attr.textColorQuaternary)
                .compoundDrawable(R.id.tv_more_resource, R.attr.ic_more_resource_arrow, CompoundDrawableSetter.POSITION_RIGHT);
        return builder;
    }

    @Override
    public void onThemeChanged() {

    }

    /**
     * Keeps two parallel lists, displayUrls for thumbnails and fullUrls for the viewer, that share
     * the same index for each photo.
     */
    private static class PhotoAdapter extends BaseAdapter
    {
        private Context mContext;
        private ArrayList<String> photoUrls = new ArrayList<String>();
        private ArrayList<String> displayUrls = new ArrayList<String>();
        private ArrayList<String> fullUrls = new ArrayList<String>();
        private int mOrientation;
        private String imageParams;
        /**
         * The adapter position is read from the view tag set in getView. Returning true consumes
         * every event, so this listener alone handles the tap.
         */
        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                int pos = (Integer) v.getTag();
                switch(event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                        // overlay a dark filter
                        if (view.getDrawable() != null) {
                            // A translucent black filter in SRC_ATOP mode darkens only the drawn
                            // pixels while the finger is down.
                            view.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                            view.invalidate();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // There is no break here: ACTION_UP opens the viewer with both URL lists
                        // and the tapped position, then falls into ACTION_CANCEL to clear the dark
                        // filter.
                        UiHelper.startPictureViewer(mContext, fullUrls, displayUrls, pos, mOrientation);
                    case MotionEvent.ACTION_CANCEL:
                        // remove the dark filter
                        if (view.getDrawable() != null) {
                            view.getDrawable().clearColorFilter();
                            view.invalidate();
                        }
                        break;
                }
                return true;
            }
        };

        @Override
        public Object getItem(int position) {
            return (Object) getImageUrl(position);
        }

        public PhotoAdapter(Context mContext){
            this.mContext = mContext;
        }

        /**
         * Orientation and params are stored before buildImageUrls runs because it reads both. A
         * null or empty list skips building, but the adapter is still notified.
         */
        public void setPhotos(List<String> photos, int orientation, String params){
            photoUrls.clear();
            mOrientation = orientation;
            imageParams = params;
            if (!UtilsFunction.empty(photos)) {
                photoUrls.addAll(photos);
                buildImageUrls();
            }
            notifyDataSetChanged();
        }

        private void buildImageUrls() {
            if (!UtilsFunction.empty(photoUrls)) {
                for (String url : photoUrls) {
                    String display = null;
                    String full = null;
                    // For example, url "p": with orientation 1, full is "p" and display is
                    // "p_180x0.jpeg". Otherwise display is "p_360x0.jpeg" and full is "p" plus
                    // imageParams. With DEFAULT_TYPE and null params, full is just "p".
                    if (mOrientation == 1) {
                        full = url;
                        display = String.format("%s_180x0.jpeg", url);
                    } else {
                        full = url + (UtilsFunction.empty(imageParams) ? "" : imageParams);
                        display = String.format("%s_360x0.jpeg", url);
                    }
                    fullUrls.add(full);
                    displayUrls.add(display);
                }
            }
        }

        @Override
        public int getCount()
        {
            // The count comes from displayUrls, which buildImageUrls fills in step with fullUrls.
            return displayUrls.size();
        }

        public String getImageUrl(int position){
            return displayUrls.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every item reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            PhotoHolder holder;
            // A layout is inflated and sized only when there is no recycled row to reuse; a reused
            // row already carries its holder in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_photo, null);
                holder = new PhotoHolder();
                holder.photoView = (PaintView) convertView.findViewById(R.id.photo);
                // fix imageview size here
                android.widget.LinearLayout.LayoutParams llp = (android.widget.LinearLayout.LayoutParams) holder.photoView.getLayoutParams();
                // The thumbnail is fixed at 150 x 100 dp, converted to pixels, whatever size the
                // item layout declares.
                int w = DisplayUtils.dipToPx(mContext, 150);
                int h = DisplayUtils.dipToPx(mContext, 100);
                llp.width = w;
                llp.height = h;
                holder.photoView.setLayoutParams(llp);
                convertView.setTag(holder);
            }
            else {
                holder = (PhotoHolder) convertView.getTag();
            }
            String url = getImageUrl(position);
            // getUriOrNull is used for the conversion, so the URI handed to the image view may be
            // null.
            holder.photoView.setUri(UtilUri.getUriOrNull(url))
                    .placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                    .setImageLoader(ImagePainter.getInstance().getImageLoader());
            // The position tag is reset on every bind because recycled rows would otherwise report
            // their old position to the touch listener.
            holder.photoView.setTag(position);
            holder.photoView.setOnTouchListener(touchListener);

            return convertView;
        }

        private class PhotoHolder
        {
            com.welvavan.framework.base.image.PaintView photoView;
        }
    }
}
