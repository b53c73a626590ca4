/*
 * Shows the recommended apps as rows and tracks each download's button text by APK url. The
 * download code reports progress, success, cancel and error through the notify methods. Each of
 * these stores a state string and redraws, and getView shows that string or the default download
 * label. Taps on the button go to the listener, which starts or handles the download.
 */
package hlx.ui.recommendapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;
import com.welvavan.UiHelper;
import com.welvavan.framework.base.http.module.ProgressInfo;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.mctool.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of recommended apps: icon, title, description and a download button that shows the
 * download's progress and end; a tap on the button goes to the listener.
 */
public class RecommendAppAdapter extends BaseAdapter implements ColorfulView {

    public interface AppActionListener {
        void onAppClicked(RecommendAppInfo.AppItem data);
    }

    private final Activity activity;
    private final AppActionListener listener;
    private final List<RecommendAppInfo.AppItem> items = new ArrayList<RecommendAppInfo.AppItem>();
    /** The button text of each APK url whose download has started. */
    private final Map<String, String> states = new HashMap<String, String>();
    /**
     * Chooses the button colour by hand in getView, since applyTheme doesn't cover the download
     * button.
     */
    private boolean dayMode = true;

    public RecommendAppAdapter(Activity activity, AppActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Replaces the rows with list when clear is set, else appends it. */
    public void setDataList(List<RecommendAppInfo.AppItem> list, boolean clear) {
        // With clear false the new page is appended; with clear true the list starts over.
        if (clear) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void updateProgress(String url, ProgressInfo info) {
        // A zero or missing total is skipped, which rules out division by zero. Otherwise progress
        // 512 of total 2048 becomes "25%".
        if (info != null && info.total > 0) {
            states.put(url, (int) (100 * info.progress / info.total) + "%");
            notifyDataSetChanged();
        }
    }

    public void notifyDownloadSucc(String url) {
        setState(url, R.string.recommend_app_downloaded);
    }

    /**
     * Dropping the entry, rather than setting a text, brings the button back to its default
     * download label.
     */
    public void notifyDownloadCancel(String url) {
        states.remove(url);
        notifyDataSetChanged();
    }

    public void notifyDownloadError(String url) {
        setState(url, R.string.recommend_app_retry);
    }

    /**
     * Stores a fixed string resource as the button text, so a finished or failed download keeps
     * its label until the next progress or cancel.
     */
    private void setState(String url, int textId) {
        states.put(url, activity.getString(textId));
        notifyDataSetChanged();
    }

    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RecommendAppInfo.AppItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_recommend_app, parent, false);
        }
        final RecommendAppInfo.AppItem item = getItem(position);
        // The icon loads through UiHelper with option 0 into the row's PaintView.
        UiHelper.loadImage((PaintView) convertView.findViewById(R.id.app_icon), item.icon, 0);
        ((TextView) convertView.findViewById(R.id.app_title)).setText(item.apptitle);
        ((TextView) convertView.findViewById(R.id.app_desc)).setText(item.desc);
        TextView button = (TextView) convertView.findViewById(R.id.app_download);
        String state = states.get(item.appdownurl);
        // The text and click listener are set again on each bind so a recycled row never shows
        // another app's state or acts for it.
        button.setText(state != null ? state : activity.getString(R.string.recommend_app_download));
        button.setTextColor(activity.getResources().getColor(dayMode ? R.color.home_common_text : R.color.home_common_text_night));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAppClicked(item);
            }
        });
        return convertView;
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        setter.textColor(R.id.app_title, R.attr.home_common_text_color)
                .textColor(R.id.app_desc, R.attr.home_common_text_color)
                .backgroundColor(R.id.app_row, R.attr.home_common_bg);
    }
}
