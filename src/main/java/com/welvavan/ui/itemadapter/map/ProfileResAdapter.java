/*
 * Shows MapProfileItem entries as cards with an icon, name and description, and decides what
 * tapping a card does from two settings. setData appends or replaces the items and sets mState for
 * the whole list. setResType picks which detail screen mState 1 opens. In getView, mState 1 routes
 * clicks through dispatchAction by resType, mState 2 opens ToastUtil.openProfileDetail, and any
 * other value disables the card. Both listeners read the fields at click time, so later setter
 * calls change what an already shown card does.
 */
package com.welvavan.ui.itemadapter.map;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavan.data.map.MapProfileInfo;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.ToastUtil;
import com.welvavan.mctool.R;
import com.welvavan.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class ProfileResAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Selects among the four openers in dispatchAction; values outside 1 to 4 make state-1 clicks
     * do nothing.
     */
    private int resType = 1;
    /**
     * Click mode for all rows. The default 3 leaves cards disabled until setData sets 1 or 2.
     */
    private int mState = 3;

    /**
     * Backing list; setData and clear change it and then notify the list.
     */
    protected List<MapProfileInfo.MapProfileItem> items = new ArrayList<MapProfileInfo.MapProfileItem>();


    @Override
    public Object getItem(int i) {
        return getProfileItem(i);
    }

    public ProfileResAdapter(Activity context) {
        activity = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public MapProfileInfo.MapProfileItem getProfileItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout's own parameters apply.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_res_profile, parent, false);

            holder = new ViewHolder();

            holder.container = (ViewGroup) convertView.findViewById(R.id.container);
            holder.imageContainer = (ViewGroup) convertView.findViewById(R.id.image_container);
            holder.mapImage = (PaintView) convertView.findViewById(R.id.map_image);
            holder.title = (TextView) convertView.findViewById(R.id.map_name);
            holder.mapInfo = (TextView) convertView.findViewById(R.id.map_info);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MapProfileInfo.MapProfileItem info = getProfileItem(position);
        
        // A null or empty icon hides the image but keeps its space, since INVISIBLE is used rather
        // than GONE, so the text stays in the same place across rows.
        if (!TextUtils.isEmpty(info.icon)) {
            holder.mapImage.setVisibility(View.VISIBLE);
            UiHelper.loadImage(holder.mapImage, info.icon, UiHelper.dipToPx(activity, 10));
        } else {
            holder.mapImage.setVisibility(View.INVISIBLE);
        }

        holder.title.setText(info.name);
        holder.mapInfo.setText("简介: " + info.mapDesc);

        // Each branch sets both the enabled state and the listener, so a recycled card never keeps
        // the previous row's click behaviour.
        if (mState == 1) {
            holder.container.setEnabled(true);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dispatchAction(info);
                }
            });
        } else if (mState == 2) {
            holder.container.setEnabled(true);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ToastUtil.openProfileDetail(activity, info, resType, mState);
                }
            });
        } else {
            holder.container.setEnabled(false);
            holder.container.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Picks the opener by resType; each opener receives the item's id and postID.
     */
    private void dispatchAction(MapProfileInfo.MapProfileItem info) {
        if (resType == 1) {
            ToastUtil.openFirstTypeDetail(activity, info.id, info.postID);
        } else if (resType == 2) {
            ToastUtil.openSecondTypeDetail(activity, info.id, info.postID);
        } else if (resType == 3) {
            ToastUtil.openThirdTypeDetail(activity, info.id, info.postID);
        } else if (resType == 4) {
            ToastUtil.openFourthTypeDetail(activity, info.id, info.postID);
        }
    }

    /**
     * With clear false, the new items are appended after existing ones. Either way, the new state
     * replaces the old one for every row, including rows added earlier.
     */
    public void setData(List<MapProfileInfo.MapProfileItem> data, int state, boolean clear) {
        if (clear) {
            items.clear();
        }

        items.addAll(data);
        mState = state;
        notifyDataSetChanged();
    }

    /**
     * Leaves mState and resType as they were.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public static class ViewHolder {
        public PaintView mapImage;
        public TextView title;
        public TextView mapInfo;
        public ViewGroup container;
        public ViewGroup imageContainer;
    }

}
