/*
 * Binds a list of SpaceItem styles into adapter-view rows showing an image, a shortened title, a
 * formatted size and a use-condition badge, and opens a style detail screen when a row's image
 * container is tapped. Callers push state through setData, setSelection and setImageHeight; each
 * stores its value in a field and calls notifyDataSetChanged, so the next getView pass reads the
 * new state. Every row bind shares the list, the selection id and status, and the image height.
 * The click listener reads the same list plus the row position stored in the container's tag, and
 * applyTheme hands the row's view ids to the theme library.
 */
package com.welvavan.ui.itemadapter.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.mctool.R;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.module.profile.SpaceItem;
import com.welvavan.utils.StringUtils;
import com.welvavan.widget.HtImageView;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;

public class SpaceRecommendStyleAdapter extends BaseAdapter implements ColorfulView {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Row image height in pixels, written into the image's layout params and passed to the image
     * loader on each bind; setImageHeight replaces it.
     */
    private int imageHeight = 180;
    /**
     * Together with selectedStatus this decides the selected marker; both start at 0 until
     * setSelection is called.
     */
    private int selectedStyleId;
    private int selectedStatus;
    private ArrayList<SpaceItem> spaceStyles;
    /**
     * Passed unchanged to the detail screen launched on click; the constructor unboxes a Boolean
     * into it, so a null argument throws NullPointerException.
     */
    private boolean fromHome;

    public SpaceRecommendStyleAdapter(Context context, Boolean isFromHome) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.fromHome = isFromHome;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are not reached before setData
        // supplies a list.
        return spaceStyles == null ? 0 : spaceStyles.size();
    }

    @Override
    public Object getItem(int position) {
        return spaceStyles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View lookups run only on first inflation; the holder rides on the view's tag so recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_space_recommend_style, parent, false);
            holder = new ViewHolder();

            holder.container = convertView.findViewById(R.id.container_img);
            holder.image = (PaintView) convertView.findViewById(R.id.img);
            holder.selectedImage = (HtImageView) convertView.findViewById(R.id.selected_image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.sizeText = (TextView) convertView.findViewById(R.id.size);
            holder.useConditionText = (TextView) convertView.findViewById(R.id.use_condition);
            holder.bgUseCondition = (HtImageView) convertView.findViewById(R.id.bg_use_condition);
            // Captures the layout's own badge background before any bind changes it, so the
            // fallback branch can restore it on a recycled row that last showed a free or
            // contribution background.
            holder.defaultUseConditionBg = holder.bgUseCondition.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SpaceItem spaceStyle = (SpaceItem) getItem(position);
        bindView(spaceStyle, holder, position);

        // Height is reapplied on every bind because a recycled row may carry an older height from
        // before setImageHeight; the cast requires the image's parent to be a FrameLayout,
        // otherwise ClassCastException.
        FrameLayout.LayoutParams pframe = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
        pframe.height = imageHeight;
        holder.image.setLayoutParams(pframe);
        return convertView;
    }

    private void bindView(SpaceItem spaceStyle, ViewHolder holder, int position) {
        UiHelper.displayImage(holder.image, spaceStyle.imgurl, 0, imageHeight);
        holder.name.setText(StringUtils.truncate(spaceStyle.title, 4));
        holder.sizeText.setText(formatSize(spaceStyle.size));
        // The tag is rewritten on every bind so a recycled container reports its current position
        // to the shared click listener.
        holder.container.setTag(position);
        holder.container.setOnClickListener(mClickListener);
        // The marker shows only when selectedStatus is exactly 2 and the ids match; for example id
        // 7 with status 1 stays hidden.
        if (selectedStatus == 2 && selectedStyleId == spaceStyle.id) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
        }

        int resId;
        int resColor;
        // The badge is chosen by model: 0 gives the free label with a theme colour, 1 gives the
        // contribution label, and any other value such as 2 or -1 falls to the exchanged label
        // with the original background.
        if (spaceStyle.model == 0) {
            resId = R.string.free;
            resColor = ThemeManager.getColor(mContext, android.R.attr.textColorPrimaryInverse);
            holder.bgUseCondition.setBackgroundResource(R.drawable.bg_space_style_free);
        } else if (spaceStyle.model == 1) {
            resId = R.string.contribution;
            holder.bgUseCondition.setBackgroundResource(R.drawable.bg_space_style_integral);
            resColor = mContext.getResources().getColor(R.color.text_space_style_exchanged);
        } else {
            resId = R.string.exchanged;
            holder.bgUseCondition.setBackgroundDrawable(holder.defaultUseConditionBg);
            resColor = mContext.getResources().getColor(R.color.text_space_style_exchanged);
        }
        holder.useConditionText.setText(resId);
        holder.useConditionText.setTextColor(resColor);
    }

    @SuppressLint("DefaultLocale")
    private String formatSize(long _size) {
        String resultSize = "";
        if (_size > 1024) {
            double s = _size * 1.0 / 1024.0;
            resultSize = String.format("%1$.1fM", s);
        } else {
            resultSize = mContext.getResources().getString(R.string.format_photo_size, _size);
        }
        return resultSize;
    }

    public void setImageHeight(int height) {
        imageHeight = height;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<SpaceItem> spacelist) {
        spaceStyles = spacelist;
        notifyDataSetChanged();
    }

    public void setSelection(int spaceId, int _selectedStatus) {
        selectedStyleId = spaceId;
        selectedStatus = _selectedStatus;
        notifyDataSetChanged();
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        setter.brightness(R.id.img, R.attr.valBrightness).brightness(R.id.selected_image, R.attr.valBrightness).brightness(R.id.bg_use_condition, R.attr.valBrightness)
                .textColor(R.id.name, android.R.attr.textColorSecondary).textColor(R.id.size, android.R.attr.textColorTertiary);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the position stored by bindView and passes it together with the whole list to
            // the detail screen.
            int position = (Integer) v.getTag();
            UiHelper.startSpaceStyleDetail(mContext, position, fromHome, spaceStyles);
        }
    };

    /**
     * Caches one row's views plus its original badge background.
     */
    private class ViewHolder {
        public View container;
        public PaintView image;
        public HtImageView selectedImage;
        public TextView name;
        public TextView sizeText;
        public TextView useConditionText;
        public HtImageView bgUseCondition;
        public android.graphics.drawable.Drawable defaultUseConditionBg;
    }
}
