/*
 * Binds a list of map-seed records to list rows, showing each record's icon, name, version,
 * category tag, age and generation count. Callers fill the internal list through setDataList or
 * clear, and each of them calls notifyDataSetChanged so the view rebinds. getView reuses a
 * ViewHolder kept in the row's tag and passes every row to bindItem. The dayMode flag picks the
 * image placeholder, and applyTheme pairs row views with theme attributes. Clicking a row's
 * container stores the seed with the game operator and then starts the game, while clicking its
 * root view opens the seed's topic detail.
 */
package hlx.ui.mapseed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.apache.http.util.TextUtils;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.ImagePainter;
import com.welvavan.mctool.R;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.TimeFormatter;
import com.welvavan.utils.CategoryStyles;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;
import hlx.gameoperator.GameOperatorProvider;
import hlx.launch.game.GameLaunchHelper;
import hlx.ui.UiNavigator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 种子下载查看
 */
public class SeedAdapter extends BaseAdapter
        implements ColorfulView {

    private Context mContext;

    private List<MapSeedList.SeedInfo> items;

    private LayoutInflater mInflater;

    /**
     * Read from ThemeManager at construction and changed by setDayMode; it only decides which
     * placeholder drawable bindItem shows.
     */
    private boolean dayMode;

    public List<MapSeedList.SeedInfo> getData() {
        return items;
    }

    public SeedAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        dayMode = ThemeManager.isDayMode();
    }

    /**
     * Appends dataList, first emptying the current items when isClear is true. A null dataList is
     * ignored, so even with isClear set the old rows stay and no refresh happens.
     */
    public void setDataList(List<MapSeedList.SeedInfo> dataList, boolean isClear) {
        if (dataList != null) {
            if (isClear) {
                items.clear();
            }
            items.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Notifying sends every visible row through bindItem again, so the placeholder matches the new
     * mode.
     */
    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change whenever setDataList clears or replaces
        // items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and looked up; recycled rows reuse the holder from their tag,
        // so bindItem must reset every field, visibility included, on each call.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_seed_download, parent, false);
            holder = new ViewHolder();
            holder.containerLayout = (ViewGroup) convertView.findViewById(R.id.rly_container);
            holder.mRootView = (ViewGroup) convertView.findViewById(R.id.root_view);
            holder.seedImage = (PaintView) convertView.findViewById(R.id.seed_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.seed_name);
            holder.versionText = (TextView) convertView.findViewById(R.id.seed_version);
            holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
            holder.typeText = (TextView) convertView.findViewById(R.id.seed_type);
            holder.labelText = (TextView) convertView.findViewById(R.id.label);
            holder.generateCountText = (TextView) convertView.findViewById(R.id.seed_generate_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(holder, items.get(position));
        return convertView;
    }

    public void bindItem(ViewHolder viewHolder, final MapSeedList.SeedInfo item) {
        // The placeholder is set before the URL so a recycled row shows the mode's default image,
        // not the previous item's icon, while the new one loads.
        viewHolder.seedImage.placeHolder(dayMode ? R.drawable.discover_pic : R.drawable.discover_pic_night);
        viewHolder.seedImage.setImageUrl(StringUtils.toImageUrl(item.icon), ImagePainter.getInstance().getImageLoader());

        // A null or empty version hides the view; the text is still set so a recycled row never
        // keeps an old version.
        if (item.version != null && item.version.length() > 0) {
            viewHolder.versionText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.versionText.setVisibility(View.GONE);
        }
        viewHolder.versionText.setText(item.version);
        viewHolder.nameText.setText(item.name == null ? "" : item.name);

        if (TextUtils.isEmpty(item.cateName)) {
            viewHolder.typeText.setVisibility(View.GONE);
        } else {
            viewHolder.typeText.setVisibility(View.VISIBLE);
            bindCategory(viewHolder, item);

            viewHolder.typeText.setText(item.cateName);
        }

        String time = formatCreateTime(item);
        viewHolder.timeText.setText(time);

        String tmpStr;
        // Counts of 10000 or more show whole ten-thousands plus the whole thousands of the
        // remainder, dropping hundreds. For example, 123456 gives 12 and a remainder of 3456,
        // which is 3 thousands, so the result is 生成12万3千次. 20500 gives 生成2万次 because 500 / 1000 is
        // 0.
        if (item.downCount > 9999) {
            long generationNumbe = item.downCount % 10000;
            tmpStr = String.format("生成%s万", formatCount(item.downCount / 10000));
            generationNumbe /= 1000;
            if (generationNumbe > 0) {
                tmpStr += String.format("%d千", generationNumbe);
            }
            tmpStr += "次";
        } else {
            // Smaller counts use the grouped format, so 9999 shows as 生成9,999次.
            tmpStr = String.format("生成%s次", formatCount(item.downCount));
        }
        viewHolder.generateCountText.setText(tmpStr);

        // Listeners are rebuilt on every bind so a recycled row acts on its current item. The seed
        // must be stored with the operator before the game is launched.
        viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameOperatorProvider.getInstance().setMapSeed(mContext, item.id, item.name, item.seedValue, item.SpawnX, item.SpawnY, item.SpawnZ);
                GameLaunchHelper.launchGame(mContext);
            }
        });

        viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigator.startSeedTopicDetail(mContext, item.id, item.postID);
            }
        });
    }

    protected void bindCategory(ViewHolder holder, MapSeedList.SeedInfo info) {
        Drawable drawbale = CategoryStyles.getTagBackground(mContext, info.cateName);
        holder.typeText.setBackgroundDrawable(drawbale);
        holder.typeText.setTextColor(CategoryStyles.getTagTextColor(mContext, info.cateName));
    }

    /**
     * Groups digits by thousands with no decimals, using the default locale's grouping separator,
     * for example 12345 becomes 12,345.
     */
    public static String formatCount(long data){
        DecimalFormat df = new DecimalFormat("#,###");
        return df.format(data);
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        // Pairs each row view id with a theme attribute so the theme framework can recolor text
        // and backgrounds when the theme switches.
        setter.childTextColor(R.id.seed_version, R.attr.version)
                .childTextColor(R.id.text_time, R.attr.version)
                .childTextColor(R.id.seed_name, R.attr.mapName)
                .childTextColor(R.id.seed_generate_number, R.attr.authorName) //生成次数
                .childTextColor(R.id.text_progress, R.attr.join)
                .childBackgroundDrawable(R.id.root_view, R.attr.itemBackground)
                .childBackgroundDrawable(R.id.image_download, R.attr.seedGenerate)//生成按钮
                .childBackgroundColor(R.id.bottom_dividing_line,R.attr.dividingLine)
                .childBackgroundColor(R.id.dividing_line,R.attr.dividingLine);
    }

    /**
     * createTime is read as epoch milliseconds. A null value gives 未知, and a time at or after now
     * gives 刚刚. Otherwise the elapsed milliseconds become seconds for TimeFormatter; for example,
     * 90000 ms ago passes 90. A non-numeric string makes Long.parseLong throw
     * NumberFormatException.
     */
    protected String formatCreateTime(MapSeedList.SeedInfo info) {
        String s;
        if (info.createTime == null) {
            s = "未知";
        } else {
            long time = System.currentTimeMillis() - Long.parseLong(info.createTime);
            s = time > 0 ? TimeFormatter.formatElapsedTime(time / 1000) : "刚刚";
        }
        return s;
    }

    /**
     * Caches a row's child views so findViewById runs only once for each inflated row.
     */
    public static class ViewHolder {
        ViewGroup containerLayout;
        ViewGroup mRootView;
        PaintView seedImage;
        TextView nameText;
        TextView versionText;
        TextView timeText;

        TextView typeText;
        TextView labelText;
        TextView generateCountText;
    }
}
