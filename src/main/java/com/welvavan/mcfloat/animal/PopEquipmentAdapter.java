/*
 * Backs the equipment grid: it keeps its own list of ItemStack values, filled by setItems, and
 * draws each one as an ImageView with the item's image on a dark box background. getItem returns
 * null for a position outside the list, and every item id is reported as 0.
 */
package com.welvavan.mcfloat.animal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvavan.mctool.R;
import com.welvavan.mojang.converter.ItemStack;

import java.util.ArrayList;
import java.util.List;

public class PopEquipmentAdapter extends BaseAdapter
{

    private Context mContext;
    private List<ItemStack> items;

    public PopEquipmentAdapter(Context context)
    {
        mContext = context;
        items = new ArrayList<ItemStack>();
    }

    public void setItems(List<ItemStack> data, boolean isClear)
    {
        if(isClear) {
            items.clear();
        }
        // Null data skips both the copy and the data-change notification.
        if(data != null) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem( int position )
    {

        return position >= 0 && position < items.size() ? items.get( position ) : null;
    }

    @Override
    public long getItemId( int position )
    {
        return 0;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent )
    {
        // Recycled views are reused as they come; only new ones get the box background, so every
        // cell ends up with the same box.
        if ( convertView == null )
        {
            convertView = new ImageView( mContext );
            convertView.setBackgroundResource(R.drawable.bg_animal_strengthen_black_box);
        }

        ItemStack tmpItem = items.get( position );
        ((ImageView)convertView).setImageDrawable( mContext.getResources().getDrawable( tmpItem.getItemImgId() ) );

        return convertView;
    }

}
