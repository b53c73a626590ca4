/*
 * Lists downloadable resources and shows each one's download state. Rows live in the adapter's own
 * list, filled by setDataList and emptied by clearItems. getView keeps one ViewHolder per row view
 * and binds the download state, optional rank, labels, name, picture and time. The button area
 * starts a download through the app's map downloader, whose kind comes from getResourceType. A tap
 * on the row goes to an OnItemClickListener if one is set, or else to openDetail; subclasses
 * override both of these methods. A row counts as downloaded once notifyDownloadSucc has recorded
 * its url, or once ResourceCtrl holds a succeeded task for it.
 */
package com.welvavan.ui.itemadapter.map;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;
import com.welvavan.ImagePainter;
import com.welvavan.ListenerRegistry;
import com.welvavan.StatisticsManager;
import com.welvavan.ToastUtil;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.data.map.MapCatalog.MapInfo;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.mctool.R;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.TimeFormatter;
import com.welvavan.widget.RoundProgress;

import hlx.ucmobile.UtilsUcMobile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of downloadable resources (maps here; JS, wood and skins in the subclasses): picture,
 * name, category, author, time, download count and a download button. A tap on the row opens the
 * resource's detail, a tap on the button downloads it through the app's map downloader.
 */
public class DownAdapter extends DownloadRowsAdapter implements ColorfulView, com.uc.channelsdk.adhost.export.b.a {

    protected String TAG = "DownAdapter";
    /** Rows show their rank (1, 2, 3...) when set. */
    protected boolean positionEnabled = false;
    /** The list is redrawn when a download completes when set. */
    protected boolean refreshEnabled = true;

    protected final Activity activity;
    private final List<MapInfo> items = new ArrayList<MapInfo>();
    /**
     * URLs reported by notifyDownloadSucc count as downloaded even when ResourceCtrl has no
     * succeeded task for them. Entries are only ever added, so a url stays downloaded for the
     * adapter's life.
     */
    private final Set<String> downloaded = new HashSet<String>();
    /**
     * Chooses the day or night colour of the progress text in bindDownloadState.
     */
    private boolean dayMode = true;
    /**
     * Null unless the two-argument constructor sets it; when set, each download start logs this
     * event with the row's name.
     */
    private String analyticsEvent;
    private OnItemClickListener itemClickListener;
    /**
     * Passed back unchanged to the item listener; it stays -1 until setResourceId is called.
     */
    private int resourceId = -1;

    public DownAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Rows whose downloads are also counted under the analytics event. */
    public DownAdapter(Activity activity, String analyticsEvent) {
        this(activity);
        this.analyticsEvent = analyticsEvent;
    }

    /** A row picked, with the resource id the adapter was given (resource search as a picker). */
    public interface OnItemClickListener {
        void onItemClick(MapInfo info, int resourceId);
    }

    /** Picking a row then tells the listener instead of opening the resource. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Replaces the rows with list when clear is set, else appends it. */
    public void setDataList(List<MapInfo> list, boolean clear) {
        // With clear false the rows accumulate: a second page of 20 after a first page of 20 gives
        // 40 rows.
        if (clear) {
            items.clear();
        }
        // A null list adds nothing but still redraws, which, with clear set, shows an empty list.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public MapInfo getMapInfo(int position) {
        return items.get(position);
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
        return position;
    }

    /** The download handler type of the rows: 1000000 map, 1000001 JS, 1000002 wood, 1000003 skin. */
    protected int getResourceType() {
        return 1000000;
    }

    /** A row's detail screen: here a map's; the JS and wood rows open theirs. */
    protected void openDetail(MapInfo info) {
        ToastUtil.startMapDetail(activity, info.id, info.postID, "default");
    }

    public boolean isDownloaded(MapInfo info) {
        // The local set is checked first and ResourceCtrl second; either one is enough.
        return downloaded.contains(info.url) || done(info.url, getResourceType());
    }

    /** A download of url finished: its row shows it as downloaded. */
    public void notifyDownloadSucc(String url) {
        downloaded.add(url);
        // Goes through onDownloadComplete, so refreshEnabled decides whether the list redraws.
        onDownloadComplete(url);
    }

    public void onDownloadComplete(String url) {
        if (refreshEnabled) {
            notifyDataSetChanged();
        }
    }

    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MapInfo info = getMapInfo(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_resource, parent, false);
            // The holder is made once per inflated view and travels with it when the view is
            // recycled, so the lookups run only on inflation.
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // Rebound on every call, because the download state changes between the redraws triggered
        // by download events.
        bindDownloadState(holder, info);
        if (positionEnabled) {
            bindPosition(holder, position);
        }
        bindLabel(holder, info);
        holder.nameText.setText(info.name);
        holder.itemImage.setImageUrl(StringUtils.convertImageUrl(info.icon), ImagePainter.getInstance().getImageLoader());
        holder.timeText.setText(formatTime(info));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a row that is already downloaded does nothing. Otherwise the event is
                // logged if one was given, the resource goes to the map downloader, and the text
                // reads waiting until a later redraw shows real progress.
                if (!isDownloaded(info)) {
                    if (analyticsEvent != null) {
                        StatisticsManager.getInstance().onEvent(analyticsEvent, info.name);
                    }
                    ListenerRegistry.getInstance().getMapDownloader().openMapDetail(activity,
                            MapInfo.convertMapItem(info), getResourceType() - 1000000);
                    holder.progressText.setText(R.string.resource_waiting);
                }
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener, when set, replaces the detail screen, so the list can serve as a
                // picker.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(info, resourceId);
                } else {
                    openDetail(info);
                }
            }
        });
        return convertView;
    }

    protected void bindDownloadState(ViewHolder holder, MapInfo info) {
        boolean done = isDownloaded(info);
        // A running task is looked up only for rows that are not downloaded yet, so a finished row
        // shows no progress.
        ResTaskInfo task = done ? null : running(info.url, getResourceType());
        // Only one of the three states shows: the download icon when idle, the ring while a task
        // runs, and neither once done. The text from label covers all three.
        holder.downloadImage.setVisibility(done || task != null ? View.GONE : View.VISIBLE);
        holder.progress.setVisibility(task != null ? View.VISIBLE : View.GONE);
        if (task != null) {
            holder.progress.setProgress(percent(task));
        }
        holder.progressText.setText(label(activity, done, task));
        // The colour follows dayMode, which setDayMode changes before redrawing.
        holder.progressText.setTextColor(activity.getResources().getColor(dayMode ? R.color.home_common_text : R.color.home_common_text_night));
    }

    protected void bindPosition(ViewHolder holder, int position) {
        holder.rankImage.setVisibility(View.GONE);
        holder.normalLabel.setVisibility(View.VISIBLE);
        // Ranks are 1-based: the row at position 0 shows 1, and position 9 shows 10.
        holder.normalLabel.setText(String.valueOf(position + 1));
    }

    protected void bindLabel(ViewHolder holder, MapInfo info) {
        holder.labelText.setText(info.cateName);
        holder.authorNameText.setText(info.author);
        // The download count fills the format argument of the string resource.
        holder.downCount.setText(activity.getString(R.string.resource_down_count, info.downCount));
        holder.versionText.setText(info.version);
    }

    /** The resource's time as a date, or the raw text when it is not milliseconds. */
    protected String formatTime(MapInfo info) {
        try {
            // createTime is expected to hold epoch milliseconds as text; text that does not parse
            // as a long is shown exactly as it came.
            return TimeFormatter.formatDate(Long.parseLong(info.createTime));
        } catch (NumberFormatException e) {
            return info.createTime;
        }
    }

    @Override
    public boolean a(com.uc.channelsdk.adhost.export.a info) {
        return UtilsUcMobile.checkAndDownloadUcMobile(activity);
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        // Lets the theme library recolour the name, the row background and the divider from theme
        // attributes.
        setter.textColor(R.id.map_name, R.attr.home_common_text_color)
                .backgroundColor(R.id.root_view, R.attr.home_common_bg)
                .backgroundColor(R.id.dividing_line, R.attr.home_split_line_bg);
    }

    /** The views of one row (item_resource). */
    public static class ViewHolder {
        public TextView nameText, versionText, timeText, labelText, typeText, authorNameText, progressText;
        public PaintView itemImage, studioIcon, studioIconIndividual;
        public LinearLayout normalLineLayout;
        public TextView studioAuthorName, studioName, specialStudioName, specialCate, studioHot;
        public ImageView rankImage, downloadImage;
        public RelativeLayout rootView, container;
        public RoundProgress progress;
        public View dividingLine, bottomDividingLine, studioDividingLine, secondBottomDividingLine,
                thirdBottomDividingLine, specialLayoutBg;
        public TextView normalLabel, downCount, specialDownCount;

        /**
         * Leaves every field null, for code that fills the fields itself. The view constructor
         * below sets only fourteen fields; the rest stay null.
         */
        public ViewHolder() {
        }

        ViewHolder(View v) {
            nameText = (TextView) v.findViewById(R.id.map_name);
            versionText = (TextView) v.findViewById(R.id.version);
            timeText = (TextView) v.findViewById(R.id.text_time);
            labelText = (TextView) v.findViewById(R.id.label);
            authorNameText = (TextView) v.findViewById(R.id.map_author_name);
            progressText = (TextView) v.findViewById(R.id.text_progress);
            itemImage = (PaintView) v.findViewById(R.id.item_image);
            rankImage = (ImageView) v.findViewById(R.id.img_rank);
            rootView = (RelativeLayout) v.findViewById(R.id.root_view);
            downloadImage = (ImageView) v.findViewById(R.id.image_download);
            progress = (RoundProgress) v.findViewById(R.id.progress);
            container = (RelativeLayout) v.findViewById(R.id.rly_container);
            normalLabel = (TextView) v.findViewById(R.id.tv_normal_label);
            downCount = (TextView) v.findViewById(R.id.tv_map_down_count);
        }
    }
}
