/*
 * Sets up a FloatEntryView as the fairy logo with two icon drawables, a 30 by 30 size and its own
 * pair of position keys.
 */
package hlx.mcfairy;

import android.content.Context;
import android.view.View;

import com.welvavan.mctool.R;

public class FairyLogoItem extends FloatEntryView {
    public FairyLogoItem(Context context, View.OnClickListener listener) {
        super(context, listener);
        setIconResources(R.drawable.item_397_3, R.drawable.item_397_0);
        setSize(30, 30);
        setPosKeys("KEY_FAIRY_LOGO_POS_X", "KEY_FAIRY_LOGO_POS_Y");
    }
}
