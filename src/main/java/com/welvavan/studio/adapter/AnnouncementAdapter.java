/*
 * Adapts a studio's notices to rows that show title, publisher, publish time and content. It keeps
 * the studio id and the viewer's role so a tapped notice can open its detail page. Callers fill it
 * with setData and can drop a single notice with removeItem, matched by id. Rows are recycled
 * through a view holder and registered for theme recolouring.
 */
package com.welvavan.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavan.ToastUtil;
import com.welvavan.data.studio.StudioNotices;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.mctool.R;
import com.welvavan.widget.textview.EmojiTextView;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnnouncementAdapter extends BaseAdapter implements ColorfulView {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<StudioNotices.StudioNotice> items = new ArrayList<>();
    /**
     * studioId and userRole are not shown in rows; they are only passed on to the detail page.
     */
    private int studioId;
    private int userRole;


    @Override
    public Object getItem(int i) {
        // Same as getAnnouncement: there is no empty-list guard, so the position must be in range.
        return getAnnouncement(i);
    }

    public AnnouncementAdapter(Context context, int studioId, int userRole) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.studioId = studioId;
        this.userRole = userRole;
    }

    /**
     * isClear true replaces the list and false appends to it; list must not be null.
     */
    public void setData(List<StudioNotices.StudioNotice> list, boolean isClear) {
        if (isClear) {
            items.clear();
        }
        items.addAll(list);

        notifyDataSetChanged();
    }

    public void removeItem(StudioNotices.StudioNotice item) {
        // items is initialised at declaration and never reassigned, so in practice only a null
        // item returns early.
        if (items == null || item == null) {
            return;
        }
        int delPosition = -1;
        // Linear scan for the first notice with the same id; later notices with that id stay. For
        // example, ids [5, 7, 7] with item id 7 removes index 1 only.
        for (int i = 0; i < items.size(); i++) {
            if (item.id == items.get(i).id) {
                delPosition = i;
                break;
            }
        }
        HLog.verbose("AnnouncementAdapter", "data.size = " + items.size());
        // An unmatched id leaves the list as it is, but the adapter is still notified.
        if (-1 != delPosition) {
            items.remove(delPosition);
        }
        HLog.verbose("AnnouncementAdapter", "after data.size = " + items.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return UtilsFunction.empty(items) ? 0 : items.size();
    }

    public StudioNotices.StudioNotice getAnnouncement(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AnnouncementViewHolder holder = null;
        if (view == null) {
            holder = new AnnouncementViewHolder();
            // Inflated without a parent; the ListView attaches the row itself.
            view = mInflater.inflate(R.layout.item_studio_announce, null);
            holder.clickView = view.findViewById(R.id.click_view);
            holder.title = (EmojiTextView) view.findViewById(R.id.tv_announce_title);
            holder.announcer = (EmojiTextView) view.findViewById(R.id.tv_announcer);
            holder.publishTime = (TextView) view.findViewById(R.id.tv_publish_time);
            holder.content = (EmojiTextView) view.findViewById(R.id.tv_announce_content);
            view.setTag(holder);
        } else {
            holder = (AnnouncementViewHolder) view.getTag();
        }

        final StudioNotices.StudioNotice item = getAnnouncement(position);
        // Nothing is rebound for a null entry.
        if (item != null) {
            //标题
            holder.title.setText(item.title);
            //发布者
            holder.announcer.setText(item.announcer);
            //发布时间
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
            // createTime is read as milliseconds since the epoch, as Date(long) expects. It is
            // formatted in the default time zone as two-digit month and day with the 月 and 日
            // markers, followed by 24-hour time.
            holder.publishTime.setText(format.format(new Date(item.createTime)));
            //内容
            holder.content.setText(item.content);

            // Only the click_view area responds. It opens the notice's detail page with the stored
            // studio id and role and the notice itself.
            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入公告详情页
                    ToastUtil.startStudioAnnouncement(mContext, studioId, userRole, item);
                }
            });
        }

        return view;
    }


    @Override
    public void applyTheme(ThemeSetter themeSetter) {
        // Ties the row background, the three text colours, the splitter and the content colour to
        // theme attributes.
        themeSetter.backgroundColor(R.id.click_view, R.attr.item_studio_announce_bg)
                .textColor(R.id.tv_announce_title, R.attr.room_number)
                .textColor(R.id.tv_announcer, android.R.attr.textColorTertiary)
                .textColor(R.id.tv_publish_time, android.R.attr.textColorTertiary)
                .backgroundColor(R.id.split, R.attr.splitColor)
                .textColor(R.id.tv_announce_content, android.R.attr.textColorSecondary);
    }

    private static class AnnouncementViewHolder {
        public View clickView;
        public EmojiTextView title;
        public EmojiTextView announcer;
        public TextView publishTime;
        public EmojiTextView content;
    }
}
