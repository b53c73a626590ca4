/*
 * Adapts a list of studio entries to rows that show an avatar, a name and an optional identity
 * badge, and recycles rows through a view holder. The search screen feeds it through setData and
 * clearData. Tapping a row opens that studio's home page. It also maps row views to theme
 * attributes for recolouring when the theme changes.
 */
package com.welvavan.studio.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.ImagePainter;
import com.welvavan.ToastUtil;
import com.welvavan.UiHelper;
import com.welvavan.data.studio.StudioInfo;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.mctool.R;
import com.welvavan.utils.CategoryStyles;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;
import java.util.List;

public class AllStudioAdapter extends BaseAdapter implements ColorfulView {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Never null; getCount and getItem still guard against an empty list.
     */
    private List<StudioInfo.StudioItem> items = new ArrayList<>();

    public AllStudioAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Zero for an empty list, so no row is requested then.
        return UtilsFunction.empty(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null on an empty list; otherwise the position must be in range.
        return UtilsFunction.empty(items) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AllStudioViewHolder holder = null;
        if (view == null) {
            holder = new AllStudioViewHolder();
            // Inflated without a parent; the ListView attaches the row itself.
            view = mInflater.inflate(R.layout.item_all_studio, null);
            holder.avatar = (PaintView) view.findViewById(R.id.riv_avatar);
            holder.nameView = (TextView) view.findViewById(R.id.tv_studio_name);
            holder.identityView = (TextView) view.findViewById(R.id.tv_studio_identify);
            // The layout's own badge colours and background are saved once per inflated row. A
            // recycled row that last showed a coloured badge can then be restored to them.
            holder.identityDefaultColors = holder.identityView.getTextColors();
            holder.identityDefaultBackground = holder.identityView.getBackground();
            view.setTag(holder);
        } else {
            holder = (AllStudioViewHolder) view.getTag();
        }
        final StudioInfo.StudioItem item = (StudioInfo.StudioItem) getItem(position);

        // Binding sets or resets every field, including badge visibility, so nothing from a
        // recycled row's previous item remains.
        bindHolder(holder, item);

        //点击进入当前工作室首页
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is captured on each bind, so a recycled row opens the studio it currently
                // shows.
                ToastUtil.startPersonalStudio(mContext, item.sid);
            }
        });

        return view;
    }

    private void bindHolder(AllStudioViewHolder holder, StudioInfo.StudioItem item) {
        // The avatar is cropped to fill, rounded with 7 dp corners, and shows the theme's default
        // discover picture as its placeholder.
        holder.avatar.scaleType(ImageView.ScaleType.CENTER_CROP)
                .placeHolder(ThemeManager.getResourceId(mContext, R.attr.default_discover_pic))
                .radius(UiHelper.dipToPx(mContext, 7))
                .setUri(UtilUri.getUriOrNull(item.icon))
                .setImageLoader(ImagePainter.getInstance().getImageLoader());

        holder.nameView.setText(item.name);

        // The badge shows only for a non-empty title; otherwise it is GONE and takes no space.
        if (!UtilsFunction.empty(item.identityTitle)) {
            holder.identityView.setVisibility(View.VISIBLE);
            holder.identityView.setText(item.identityTitle);
            // A colour of 0 keeps the badge's layout text colour and background. Otherwise the
            // badge gets a 1 dp outline and 3 dp corners in that colour over a transparent fill.
            if (item.getIdentityColor() != 0) {
                holder.identityView.setTextColor(item.getIdentityColor());
                holder.identityView.setBackgroundDrawable(CategoryStyles.createRoundBackground(
                        DisplayUtils.dipToPx(mContext, 1),
                        item.getIdentityColor(),
                        DisplayUtils.dipToPx(mContext, 3),
                        Color.TRANSPARENT
                ));
            } else {
                holder.identityView.setTextColor(holder.identityDefaultColors);
                holder.identityView.setBackgroundDrawable(holder.identityDefaultBackground);
            }
        } else {
            holder.identityView.setVisibility(View.GONE);
        }
    }

    public void setData(List<StudioInfo.StudioItem> data, boolean isClear) {
        // isClear true replaces the list and false appends to it. data must not be null, since
        // addAll is called on it.
        if (isClear) {
            items.clear();
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void applyTheme(ThemeSetter themeSetter) {
        // Ties the row background, avatar placeholder, name colour and divider to theme
        // attributes.
        themeSetter.backgroundDrawable(R.id.rly_all_studio, R.attr.listSelector)
                .imageDrawable(R.id.riv_avatar, R.attr.default_discover_pic)
                .textColor(R.id.tv_studio_name, android.R.attr.textColorSecondary)
                .backgroundColor(R.id.divideline, R.attr.dividingLine);
    }

    /**
     * Holds the cached child views of one row, plus the badge defaults captured at inflation.
     */
    private static class AllStudioViewHolder {
        public PaintView avatar;
        public TextView nameView;
        public TextView identityView;
        public ColorStateList identityDefaultColors;
        public Drawable identityDefaultBackground;
    }
}
