/*
 * Shows a grid of ItemStack choices in a PopupWindow and reports the tapped item to an
 * EquipmentListener, together with the slot number given in setEquipment. Callers fill the list
 * with setEquipment first, then call showAtLocation or showAsDropDown. Both show methods build the
 * window on first use and then copy the current list into the PopEquipmentAdapter. A tap dismisses
 * the popup, which fires onDismiss, and only after that does onEquipmentSelected run.
 */
package com.welvavan.mcfloat.animal;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.welvavan.mctool.R;
import com.welvavan.mojang.converter.ItemStack;
import com.welvavan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class EquipmentPopup
{
    public static interface EquipmentListener
    {
        void onEquipmentSelected( int equipmentIndex, ItemStack equipmentItem );

        void onDismiss();
    }

    private EquipmentListener listener;

    private Context mContext;
    private View mView;
    private GridView gridView;
    private PopupWindow popupWindow;
    private PopEquipmentAdapter equipmentAdapter;
    private List<ItemStack> items;
    /**
     * Slot number passed back unchanged in onEquipmentSelected; the popup itself never interprets
     * it.
     */
    private int equipmentIndex;

    private OnItemClickListener itemClickListener = new OnItemClickListener()
    {
        @Override
        public void onItemClick( AdapterView<?> parent, View v, int position, long id )
        {
            if ( popupWindow != null )
            {
                popupWindow.dismiss();
            }
            // The popup is already dismissed before this check, so a tap with no listener or an
            // out-of-range position still closes it.
            if ( listener == null || position < 0 || position >= items.size() )
            {
                return;
            }
            listener.onEquipmentSelected( equipmentIndex, items.get( position ) );
        }
    };

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener()
    {
        @Override
        public void onDismiss()
        {
            if ( listener != null )
            {
                listener.onDismiss();
            }
        }
    };

    public EquipmentPopup(Context context, EquipmentListener l)
    {
        mContext = context;
        listener = l;
        items = new ArrayList<ItemStack>();
    }

    /**
     * With isClear false the new data is appended to the items already listed, so two calls in a
     * row show both lists together.
     */
    public void setEquipment( List<ItemStack> data, int equipmentIndex, boolean isClear )
    {
        if ( isClear )
        {
            items.clear();
        }
        this.equipmentIndex = equipmentIndex;
        items.addAll( data );
    }

    public void showAtLocation( View parent, int gravity, int x, int y )
    {
        initPopup();
        popupWindow.showAtLocation( parent, gravity, x, y );
        // Items are pushed after the window is shown; passing true makes the adapter drop its
        // previous contents and copy this list into its own.
        equipmentAdapter.setItems( items, true );
    }

    public void showAsDropDown( View anchor, int xoff, int yoff )
    {
        initPopup();
        popupWindow.showAsDropDown( anchor, xoff, yoff );
        equipmentAdapter.setItems( items, true );
    }

    private void initPopup()
    {
        // The views, adapter and window are created once and reused by every later show; the width
        // is a fixed 280 dp converted to pixels.
        if ( popupWindow == null )
        {
            mView = ((LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE ))
                    .inflate( R.layout.lyt_pop_animal_strengthen_equipment, null );
            gridView = (GridView)mView.findViewById( R.id.gridVAnimalPopEquipment );
            equipmentAdapter = new PopEquipmentAdapter( mContext );
            gridView.setAdapter( equipmentAdapter );
            gridView.setOnItemClickListener( itemClickListener );
            popupWindow = new PopupWindow( mView, DisplayUtils.dipToPx( mContext, 280 ), WindowManager.LayoutParams.WRAP_CONTENT );
            popupWindow.setOnDismissListener( dismissListener );
        }
        // These settings run on every show; once a background is set, a touch outside the window
        // dismisses it, and that dismissal reaches dismissListener.
        popupWindow.setFocusable( true );
        popupWindow.setOutsideTouchable( true );
        popupWindow.setBackgroundDrawable( new BitmapDrawable() );
    }

}
