/*
 * Drives a panel for setting up a strengthened animal: a display name with an optional color
 * prefix, a health value, a count from a seek bar, and up to five equipment slots. The constructor
 * binds every view through init. setAnimal then loads the animal and shows or hides the equipment
 * tabs. submit sends everything to GameInterface.addStrengthenedAnimal, records statistics events
 * and calls reset. Slot choices come back from one shared EquipmentPopup through
 * equipmentListener, whose dismiss callback clears the green slot highlight, and both cancel and
 * submit notify the StrengthenListener before resetting.
 */
package com.welvavan.mcfloat.animal;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welvavan.StatisticsManager;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.R;
import com.welvavan.mojang.converter.ItemStack;
import com.welvavan.widget.EditTextWithDelete;
import hlx.data.tongji.StatEvents;

public class StrengthenPanel
{
    public static interface StrengthenListener
    {
        void onFinished();
    }

    private Context mContext;
    private StrengthenListener listener;

    private View rootView;
    private ViewAnimator animator;
    private EditTextWithDelete nameEdit;
    private EditTextWithDelete bloodEdit;
    private TextView colorView;
    private TextView numberText;
    private LinearLayout colorList;
    private View loricaeText;
    private ImageView helmetView;
    private ImageView armorsView;
    private ImageView pantsView;
    private ImageView shoesView;
    private ImageView swordView;

    /**
     * Chosen item id for each slot; 0 means the slot is empty, which shows the placeholder icon
     * and skips that slot's statistics event in submit.
     */
    private int helmetId;
    private int armorsId;
    private int pantsId;
    private int shoesId;
    private int swordId;

    /**
     * Color prefix for the name; null means no color. It is set only by colorClickListener and
     * cleared by reset.
     */
    private String namePrefix;
    /**
     * Number of animals to create; the seek bar stores progress plus one, so this starts at 1 to
     * match progress 0.
     */
    private int strengthenCount = 1;

    /**
     * Tracks whether the color list is shown, so toggleColorList can flip it without reading the
     * view.
     */
    private boolean colorListVisible = false;

    private ItemStack animal;

    private EquipmentPopup equipmentPopup;

    private View.OnClickListener mClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick( View view )
        {
            // The tab buttons switch the ViewAnimator between the strengthen page (child 0) and
            // the equipment page (child 1); the other ids open the color list, submit, or cancel.
            switch ( view.getId() )
            {
                case R.id.tvAnimalStrengthen:
                    animator.setDisplayedChild( 0 );
                    break;

                case R.id.tvAnimalEquipment:
                    animator.setDisplayedChild( 1 );
                    break;

                case R.id.tvAnimalNameColor:
                    toggleColorList();
                    break;

                case R.id.tvAnimalStrengthenAdd:
                    submit();
                    break;

                case R.id.tvAnimalStrengthenCancle:
                    cancel();
                    break;
            }
        }
    };

    private View.OnClickListener colorClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick( View view )
        {
            // The tag holds the circle's index, set in initColorList, and the same index is used
            // for both nameColors and colorPrefixes.
            GradientDrawable grad = (GradientDrawable)colorView.getBackground();
            grad.setColor( AnimalStrengthenData.nameColors[(Integer)view.getTag()] );
            nameEdit.setTextColor( AnimalStrengthenData.nameColors[(Integer)view.getTag()] );

            TextView textView = (TextView)view;
            // Only the last circle carries text, so a tap on a labelled circle means no color: the
            // prefix is cleared, the name is shown in black, and colorView shows the same label.
            // Any other circle clears the label and picks the matching prefix.
            if ( textView.getText().toString().length() > 0 )
            {
                namePrefix = null;
                nameEdit.setTextColor( 0xff000000 );
                colorView.setText( "无" );
            }
            else
            {
                colorView.setText( "" );
                namePrefix = AnimalStrengthenData.colorPrefixes[(Integer)view.getTag()];
            }

            // Any pick closes the list and keeps colorListVisible in step, so the next toggle
            // opens the list again.
            colorList.setVisibility( View.GONE );
            colorListVisible = false;
        }
    };

    private View.OnClickListener equipmentClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View view )
        {
            switch ( view.getId() )
            {
                // The slot numbers 1 to 5 passed to setEquipment come back through
                // equipmentListener to say which slot to fill; the green background marks the slot
                // until the popup is dismissed.
                case R.id.tvAnimalStrengthenHelmet:
                    helmetView.setBackgroundResource( R.drawable.bg_animal_strengthen_green_box );
                    equipmentPopup.setEquipment( AnimalStrengthenData.getHelmets(), 1, true );
                    // Slots 1 to 4 drop the popup 10 pixels below the loricaeText view.
                    equipmentPopup.showAsDropDown( loricaeText, 0, 10 );
                    break;

                case R.id.tvAnimalStrengthenArmors:
                    armorsView.setBackgroundResource( R.drawable.bg_animal_strengthen_green_box );
                    equipmentPopup.setEquipment( AnimalStrengthenData.getArmors(), 2, true );
                    equipmentPopup.showAsDropDown( loricaeText, 0, 10 );
                    break;

                case R.id.tvAnimalStrengthenPants:
                    pantsView.setBackgroundResource( R.drawable.bg_animal_strengthen_green_box );
                    equipmentPopup.setEquipment( AnimalStrengthenData.getPants(), 3, true );
                    equipmentPopup.showAsDropDown( loricaeText, 0, 10 );
                    break;

                case R.id.tvAnimalStrengthenShoes:
                    shoesView.setBackgroundResource( R.drawable.bg_animal_strengthen_green_box );
                    equipmentPopup.setEquipment( AnimalStrengthenData.getShoes(), 4, true );
                    equipmentPopup.showAsDropDown( loricaeText, 0, 10 );
                    break;

                case R.id.tvHandEquipment:
                    swordView.setBackgroundResource( R.drawable.bg_animal_strengthen_green_box );
                    // Unlike slots 1 to 4, the hand slot does not anchor to loricaeText.
                    equipmentPopup.setEquipment( AnimalStrengthenData.getHandItems(), 5, true );

                    // Window coordinates of the panel's top-left corner. For example, {120, 40}
                    // places the popup at x 120, y 40 with top-left gravity.
                    int[] location={0,0};
                    rootView.getLocationInWindow(location);
                    equipmentPopup.showAtLocation( rootView, Gravity.LEFT | Gravity.TOP, location[0], location[1] );
                    break;
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
        {
            // Progress 0 shows and stores 1; progress 9 would store 10.
            numberText.setText( String.valueOf( progress + 1 ) );
            strengthenCount = progress + 1;
        }

        @Override
        public void onStartTrackingTouch( SeekBar seekBar )
        {

        }

        @Override
        public void onStopTrackingTouch( SeekBar seekBar )
        {

        }
    };

    private EquipmentPopup.EquipmentListener equipmentListener = new EquipmentPopup.EquipmentListener()
    {
        @Override
        public void onEquipmentSelected( int equipmentIndex, ItemStack equipmentItem )
        {
            // An item id of 0 restores the slot's placeholder icon instead of the item image, so
            // picking an entry with id 0 empties the slot both on screen and in what submit sends.
            switch ( equipmentIndex )
            {
                case 1:
                    helmetId = equipmentItem.getItemId();
                    helmetView.setImageDrawable( mContext.getResources().getDrawable( ((helmetId == 0)? R.drawable.ico_animal_strengthen_helmet : equipmentItem.getItemImgId()) ) );
                    break;

                case 2:
                    armorsId = equipmentItem.getItemId();
                    armorsView.setImageDrawable( mContext.getResources().getDrawable( ((armorsId == 0)? R.drawable.ico_animal_strengthen_armors : equipmentItem.getItemImgId()) ) );
                    break;

                case 3:
                    pantsId = equipmentItem.getItemId();
                    pantsView.setImageDrawable( mContext.getResources().getDrawable( ((pantsId == 0)? R.drawable.ico_animal_strengthen_pants : equipmentItem.getItemImgId()) ) );
                    break;

                case 4:
                    shoesId = equipmentItem.getItemId();
                    shoesView.setImageDrawable( mContext.getResources().getDrawable( ((shoesId == 0)? R.drawable.ico_animal_strengthen_shoes : equipmentItem.getItemImgId()) ) );
                    break;

                case 5:
                    swordId = equipmentItem.getItemId();
                    swordView.setImageDrawable( mContext.getResources().getDrawable( ((swordId == 0)? R.drawable.ico_animal_strengthen_sword : equipmentItem.getItemImgId()) ) );
                    break;
            }
        }

        @Override
        public void onDismiss()
        {
            // Runs on every dismissal, including the one a grid tap triggers just before
            // onEquipmentSelected.
            clearEquipmentBackgrounds();
        }
    };

    /**
     * Binds all views at once, so setAnimal can be called right after construction.
     */
    public StrengthenPanel(View view, Context context, StrengthenListener l)
    {
        rootView = view;
        mContext = context;
        listener = l;
        init();
    }

    /**
     * Needs a non-null animal; the name field is overwritten with the animal's item name, and the
     * panel always returns to the strengthen page.
     */
    public void setAnimal( ItemStack animal )
    {
        this.animal = animal;
        nameEdit.setText( this.animal.getItemName() );

        boolean isCanWearEquipment = false;

        // Only animals whose id is in equipableAnimalIds get the tab menu and tab strips; for all
        // others, all three are hidden, leaving just the strengthen page reachable.
        for ( int id : AnimalStrengthenData.equipableAnimalIds )
        {
            if ( animal.getItemId() == id )
            {
                isCanWearEquipment = true;
                rootView.findViewById( R.id.llyAnimalStrengthenMenu ).setVisibility( View.VISIBLE );
                break;
            }
        }

        if ( !isCanWearEquipment )
        {
            rootView.findViewById( R.id.llyAnimalStrengthenMenu ).setVisibility( View.GONE );
            rootView.findViewById( R.id.llyStrengthenSlidingTabStripLeft ).setVisibility( View.GONE );
            rootView.findViewById( R.id.llyStrengthenSlidingTabStripRight ).setVisibility( View.GONE );
        }
        else
        {
            rootView.findViewById( R.id.llyStrengthenSlidingTabStripLeft ).setVisibility( View.VISIBLE );
            rootView.findViewById( R.id.llyStrengthenSlidingTabStripRight ).setVisibility( View.VISIBLE );
        }

        animator.setDisplayedChild( 0 );
    }

    private void init()
    {
        // Slots start empty, so submit sends 0 for any slot that was never chosen.
        helmetId = 0;
        armorsId = 0;
        pantsId = 0;
        shoesId = 0;
        swordId = 0;

        rootView.findViewById( R.id.tvAnimalStrengthen ).setOnClickListener( mClickListener );
        rootView.findViewById( R.id.tvAnimalEquipment ).setOnClickListener( mClickListener );
        rootView.findViewById( R.id.tvAnimalStrengthenAdd ).setOnClickListener( mClickListener );
        rootView.findViewById( R.id.tvAnimalStrengthenCancle ).setOnClickListener( mClickListener );

        animator = (ViewAnimator)rootView.findViewById( R.id.animatorStrengthen );
        nameEdit = (EditTextWithDelete)rootView.findViewById( R.id.etStrengthenAnimalName );
        bloodEdit = (EditTextWithDelete)rootView.findViewById( R.id.etStrengthenBloodValue );
        colorView = (TextView)rootView.findViewById( R.id.tvAnimalNameColor );
        colorView.setOnClickListener( mClickListener );
        numberText = (TextView)rootView.findViewById( R.id.tvStrengthenNumber );

        SeekBar seekBar = (SeekBar)rootView.findViewById( R.id.SeekStrengthenNumber );
        seekBar.setOnSeekBarChangeListener( seekBarListener );

        initColorList();
        initEquipmentViews();

        // One popup instance serves all five slots; each slot tap replaces its list through
        // setEquipment.
        equipmentPopup = new EquipmentPopup( mContext, equipmentListener );
    }

    /**
     * Builds the color picker as rows of up to five 40 dp circles; for example, 12 colors give
     * rows of 5, 5 and 2.
     */
    private void initColorList()
    {
        colorList = (LinearLayout)rootView.findViewById( R.id.llyColorList );

        LinearLayout ll = createColorRow();
        LayoutInflater inflater = LayoutInflater.from( mContext );
        // One LayoutParams object is shared by every circle, giving each the same size and
        // margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( DisplayUtils.dipToPx( mContext, 40 ),
                DisplayUtils.dipToPx( mContext, 40 ) );
        int lrMargin = DisplayUtils.dipToPx( mContext, 5 );
        int tdMargin = DisplayUtils.dipToPx( mContext, 2 );
        params.setMargins( lrMargin, tdMargin, lrMargin, tdMargin );

        for ( int i = 0; i < AnimalStrengthenData.nameColors.length; ++i )
        {
            TextView textView = (TextView)inflater.inflate( R.layout.view_float_animal_strengthen_color_circle, null );
            GradientDrawable grad = (GradientDrawable)textView.getBackground();
            grad.setColor( AnimalStrengthenData.nameColors[i] );
            textView.setGravity( Gravity.CENTER );
            // colorClickListener reads this index tag back to pick the color and prefix.
            textView.setTag( Integer.valueOf( i ) );
            // The last color is the no-color choice, and its label is the text that
            // colorClickListener checks for.
            if ( i == AnimalStrengthenData.nameColors.length - 1 )
            {
                textView.setText( "无" );
            }
            textView.setOnClickListener( colorClickListener );
            textView.setLayoutParams( params );

            ll.addView( textView );

            // A row is added once it holds five circles or after the last color; -1 and -2 are
            // MATCH_PARENT width and WRAP_CONTENT height. The new row made after the last color is
            // never added.
            if ( ll.getChildCount() == 5 || i == AnimalStrengthenData.nameColors.length - 1 )
            {
                colorList.addView( ll, -1, -2 );
                ll = createColorRow();
            }
        }
    }

    private void initEquipmentViews()
    {
        helmetView = (ImageView)rootView.findViewById( R.id.tvAnimalStrengthenHelmet );
        armorsView = (ImageView)rootView.findViewById( R.id.tvAnimalStrengthenArmors );
        pantsView = (ImageView)rootView.findViewById( R.id.tvAnimalStrengthenPants );
        shoesView = (ImageView)rootView.findViewById( R.id.tvAnimalStrengthenShoes );
        swordView = (ImageView)rootView.findViewById( R.id.tvHandEquipment );

        helmetView.setOnClickListener( equipmentClickListener );
        armorsView.setOnClickListener( equipmentClickListener );
        pantsView.setOnClickListener( equipmentClickListener );
        shoesView.setOnClickListener( equipmentClickListener );
        swordView.setOnClickListener( equipmentClickListener );

        // Anchor view for the drop-down popup of slots 1 to 4.
        loricaeText = rootView.findViewById( R.id.tvAnimalStrengthenLoricaeText );
    }

    /**
     * Each row is horizontal, left-aligned, and padded 3 dp above and below.
     */
    private LinearLayout createColorRow()
    {
        LinearLayout ll = new LinearLayout( mContext );
        ll.setOrientation( LinearLayout.HORIZONTAL );
        int padding = DisplayUtils.dipToPx( mContext, 3 );
        ll.setPadding( 0, padding, 0, padding );
        ll.setGravity( Gravity.LEFT );

        return ll;
    }

    private void submit()
    {
        // With no prefix, an unchanged name becomes null; with a prefix, an empty field falls back
        // to the animal's own name, so prefix P and an empty field give P plus the item name.
        String name = nameEdit.getText().toString();
        if ( namePrefix == null )
        {
            if ( name.equals( animal.getItemName() ) )
            {
                name = null;
            }
        }
        else
        {
            if ( name.length() == 0 )
            {
                name = namePrefix + animal.getItemName();
            }
            else
            {
                name = namePrefix + name;
            }
        }

        String strBloodValue = bloodEdit.getText().toString();
        int bloodValue;
        try {
            // The health text keeps only its integer part, so "12.7" becomes 12; empty or
            // non-numeric text fails to parse and falls back to 8.
            if(strBloodValue.contains(".")) {
                strBloodValue = strBloodValue.substring(0, strBloodValue.indexOf('.'));
            }
            bloodValue = Integer.parseInt(strBloodValue);
        } catch(Exception e) {
            HLog.verbose("Exception", e.getMessage());
            bloodValue = 8;
        }

        // Empty slots are sent as 0, along with the count from the seek bar.
        GameInterface.addStrengthenedAnimal( animal.getItemId(), strengthenCount, name, bloodValue, helmetId, armorsId, pantsId,
                shoesId, swordId );

        // One event is recorded per submit for the animal, plus one for each non-empty slot with
        // its item id.
        StatisticsManager.getInstance().recordEvent(StatEvents.ANIMAL_STRENGTHEN, String.valueOf(animal.getItemId()));
        if(helmetId != 0) {
            StatisticsManager.getInstance().recordEvent(StatEvents.ANIMAL_EQUIP_HELMET, String.valueOf(helmetId));
        }
        if(armorsId != 0) {
            StatisticsManager.getInstance().recordEvent(StatEvents.ANIMAL_EQUIP_ARMORS, String.valueOf(armorsId));
        }
        if(pantsId != 0) {
            StatisticsManager.getInstance().recordEvent(StatEvents.ANIMAL_EQUIP_PANTS, String.valueOf(pantsId));
        }
        if(shoesId != 0) {
            StatisticsManager.getInstance().recordEvent(StatEvents.ANIMAL_EQUIP_SHOES, String.valueOf(shoesId));
        }
        if(swordId != 0) {
            StatisticsManager.getInstance().recordEvent(StatEvents.ANIMAL_EQUIP_SWORD, String.valueOf(swordId));
        }
        // The listener is told before reset, so it sees the panel with the just-submitted choices
        // still shown.
        if ( listener != null )
        {
            listener.onFinished();
        }

        reset();
    }

    /**
     * Sends nothing to the game; it only notifies the listener and clears the choices.
     */
    private void cancel()
    {
        if ( listener != null )
        {
            listener.onFinished();
        }

        reset();
    }

    private void reset()
    {
        // Returns to the last color, the no-color entry, matching what a tap on the labelled
        // circle does.
        int color = AnimalStrengthenData.nameColors[AnimalStrengthenData.nameColors.length - 1];
        GradientDrawable grad = (GradientDrawable)colorView.getBackground();
        grad.setColor( color );
        colorView.setText( "无" );
        nameEdit.setTextColor( 0xff000000 );
        namePrefix = null;

        // Only the color and the slots are reset; the name field, the health field and
        // strengthenCount are left as they are.
        helmetId = 0;
        armorsId = 0;
        pantsId = 0;
        shoesId = 0;
        swordId = 0;

        helmetView.setImageDrawable( mContext.getResources().getDrawable( R.drawable.ico_animal_strengthen_helmet ) );
        armorsView.setImageDrawable( mContext.getResources().getDrawable( R.drawable.ico_animal_strengthen_armors ) );
        pantsView.setImageDrawable( mContext.getResources().getDrawable( R.drawable.ico_animal_strengthen_pants ) );
        shoesView.setImageDrawable( mContext.getResources().getDrawable( R.drawable.ico_animal_strengthen_shoes ) );
        swordView.setImageDrawable( mContext.getResources().getDrawable( R.drawable.ico_animal_strengthen_sword ) );
    }

    private void toggleColorList()
    {
        colorListVisible = !colorListVisible;
        if ( colorListVisible )
        {
            colorList.setVisibility( View.VISIBLE );
        }
        else
        {
            colorList.setVisibility( View.GONE );
        }
    }

    /**
     * Undoes the green highlight set when a slot was tapped; it runs from the popup's dismiss
     * callback.
     */
    private void clearEquipmentBackgrounds()
    {
        helmetView.setBackgroundResource( R.drawable.bg_animal_strengthen_black_box );
        armorsView.setBackgroundResource( R.drawable.bg_animal_strengthen_black_box );
        pantsView.setBackgroundResource( R.drawable.bg_animal_strengthen_black_box );
        shoesView.setBackgroundResource( R.drawable.bg_animal_strengthen_black_box );
        swordView.setBackgroundResource( R.drawable.bg_animal_strengthen_black_box );
    }

}
