/*
 * Drives the float menu from a logo tap. The menu opens on the role view. Each side button in turn
 * must show its panel's key view, hide the role view and be the only checked button in the column,
 * and a back key then closes the window. One menu is reused across the loop, so each step starts
 * from the state the previous button left.
 */
package com.welvavan.mcfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.welvavan.mctool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class FloatMenuTest {
    private final FloatRunner game = new FloatRunner();

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void theLogoOpensTheMenuAndEachButtonItsPanel() {
        game.start(5);
        ViewGroup menu = game.openMenu();
        assertNotNull(menu);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.floatLayoutRoleView).getVisibility());

        // Each pair is a menu button and a view from the panel that button should open. The button
        // ids must be children of floatLayoutMenuView for the checked-state loop below to cover
        // them.
        int[][] panels = {{R.id.floatBtnMenuFunc, R.id.floatLayoutFuncView}, {R.id.floatBtnMenuPack, R.id.floatGridItemList},
                {R.id.floatBtnMenuDeliver, R.id.floatDeliverList}, {R.id.floatBtnMenuBuilder, R.id.floatBtnBuildUndo},
                {R.id.floatBtnMenuBackup, R.id.floatLayoutBackup1}, {R.id.floatBtnMenuEnchant, R.id.floatGridEnchantItemList},
                {R.id.floatBtnMenuPotion, R.id.floatListPotionAttrList}, {R.id.floatBtnMenuCapshot, R.id.floatBtnCapshotStart},
                {R.id.floatBtnMenuInsZones, R.id.floatInsZonesBtnStart}, {R.id.floatBtnMenuNetPlayer, R.id.floatTextNetPlayerCnt}};
        for (int[] p : panels) {
            FloatRunner.click(menu, p[0]);
            // isShown is true only when the view and all its ancestors are visible, so this
            // catches a panel whose own view is visible while its container stays hidden. The
            // ternary maps the result to VISIBLE or GONE only so assertEquals can be reused.
            assertEquals(View.VISIBLE, menu.findViewById(p[1]).isShown() ? View.VISIBLE : View.GONE);
            assertEquals(View.GONE, menu.findViewById(R.id.floatLayoutRoleView).getVisibility());
            // the lit button is the open panel's, and only that one
            ViewGroup column = menu.findViewById(R.id.floatLayoutMenuView);
            for (int n = 0; n < column.getChildCount(); n++) {
                // Every child of the column is cast to Checkable, so a non-checkable child added
                // there would make this loop throw ClassCastException.
                assertEquals(column.getChildAt(n).getId() == p[0], ((Checkable) column.getChildAt(n)).isChecked());
            }
        }

        // Only a key-down is sent. After 10 ms of looper time the window must no longer be among
        // the views WindowManagerGlobal holds, so menu() returns null.
        menu.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        FloatRunner.idle(10);
        assertNull(FloatRunner.menu());
    }
}
