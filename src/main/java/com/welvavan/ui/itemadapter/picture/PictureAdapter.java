/*
 * Feeds a picture-picking grid in which each cell shows a local image file as a square thumbnail
 * with an optional check mark, and an optional camera cell sits in front of all pictures at
 * position 0. Pictures arrive through addData or prependItem, and setItemSize fixes the square
 * size that both the thumbnail load and the cell layout use. Taps are routed by the caller into
 * toggleSelection, which edits the selection list handed to the constructor, notifies the listener
 * and redraws, so getView repaints the check marks from that same list.
 */
package com.welvavan.ui.itemadapter.picture;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.ImagePainter;
import com.welvavan.module.picture.PictureUnit;
import com.welvavan.ui.picture.PictureChooserFragment;
import com.simple.colorful.ThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseAdapter {
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_ITEM = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * When true, every adapter position is one ahead of its data index, because the camera cell
     * takes position 0.
     */
    private boolean showCamera = false;
    private List<PictureUnit> data = new ArrayList<>();
    /**
     * Width and height in pixels of each square cell; it stays 0 until setItemSize is called, and
     * while it is 0 getView loads no thumbnail.
     */
    private int itemSize;
    private final int maxSelection;
    /**
     * Holds the caller's list itself, not a copy: toggleSelection adds and removes entries in it,
     * so the caller sees the current selection without asking the adapter.
     */
    private final ArrayList<PictureUnit> selectedItems;

    private boolean showCheckIndicator;
    private PictureChooserFragment.PictureSelectorListener selectionListener;

    public PictureAdapter(Context context, boolean showCamera, int maxSelection, @NonNull ArrayList<PictureUnit> currentSelection) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.showCamera = showCamera;
        this.maxSelection = maxSelection;
        this.selectedItems = currentSelection;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return showCamera ? 2 : 1;
    }

    @Override
    public int getCount() {
        int count = data != null ? data.size() : 0;
        if (showCamera)
            count++;

        return count;
    }

    @Override
    public Object getItem(int position) {
        // The camera cell occupies position 0 when shown
        int index = position - (showCamera ? 1 : 0);

        // Example: with the camera shown, position 5 maps to data index 4, while position 0 maps
        // to -1, so callers must filter out the camera cell first, as toggleSelection does.
        return data.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (showCamera && position == 0) {
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.item_grid_camera, parent, false);
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pic_grid, parent, false);
                holder = new ViewHolder();
                holder.image = (PaintView) convertView.findViewById(R.id.image);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.check_image);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            PictureUnit unit = (PictureUnit) getItem(position);
            File imageFile = new File(unit.localPath);
            // Without a known cell size the thumbnail is skipped; setItemSize triggers a redraw,
            // so the images load once the size is set.
            if (itemSize > 0) {
                holder.image.placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .resize(itemSize, itemSize)
                        .radiusDimen(R.dimen.indicator_internal_padding)
                        .setUri(Uri.fromFile(imageFile))
                        .tag(mContext)
                        .setImageLoader(ImagePainter.getInstance().getImageLoader());
            }

            if (showCheckIndicator) {
                holder.checkImage.setVisibility(View.VISIBLE);
                // contains compares with PictureUnit.equals, so whether the mark shows depends on
                // how that method matches units.
                if (selectedItems.contains(unit))
                    holder.checkImage.setImageResource(R.drawable.image_checkbox_1);
                else
                    holder.checkImage.setImageResource(R.drawable.image_checkbox_3);
            } else {
                holder.checkImage.setVisibility(View.GONE);
            }
        }

        // Applies to both cell kinds: the params come from inflating against the parent, and
        // forcing width and height to itemSize keeps every cell square; the width check skips the
        // write when a recycled view already has that size.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
        if (lp.width != itemSize) {
            lp.width = itemSize;
            lp.height = itemSize;
        }

        return convertView;
    }

    public void setItemSize(int mItemSize) {
        this.itemSize = mItemSize;
        notifyDataSetChanged();
    }

    public void addData(List<PictureUnit> data, boolean clear) {
        if (clear)
            this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * No redraw is triggered here, so the change appears on the next getView pass, for example
     * after setItemSize, addData or a selection toggle.
     */
    public void setShowCheckIndicator(boolean showCheckIndicator) {
        this.showCheckIndicator = showCheckIndicator;
    }

    public void setSelectionListener(PictureChooserFragment.PictureSelectorListener listener) {
        this.selectionListener = listener;
    }

    public void toggleSelection(int position) {
        if (showCamera && position == 0)
            return;

        PictureUnit unit = (PictureUnit) getItem(position);

        // A true result from remove means the unit was already selected, so the tap deselects it;
        // otherwise it is added only while under the limit, and with maxSelection 3 and three
        // already chosen the list stays unchanged and the listener gets onSelectionFull(3).
        if (selectedItems.remove(unit)) {
            if (selectionListener != null)
                selectionListener.onPictureRemoved(unit);
            notifyDataSetChanged();
        } else if (selectedItems.size() < maxSelection) {
            selectedItems.add(unit);
            if (selectionListener != null)
                selectionListener.onPictureAdded(unit);
            notifyDataSetChanged();
        } else if (selectionListener != null)
            selectionListener.onSelectionFull(maxSelection);
    }

    public void prependItem(PictureUnit unit) {
        // Inserts at data index 0, which appears at position 1 when the camera cell is present.
        data.add(0, unit);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public PaintView image;
        public ImageView checkImage;
    }
}
