/*
 * Checks that items reach GameWorld's bag through GameInterface and that readBagItems copies the
 * bag back into a list of ItemStack2 in slot order. One item is put straight into the world and a
 * second is queued through the interface for the game tick. Then the list is read back.
 */
package com.welvavan.mcgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mojang.minecraftpe.GameWorld;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcinterface.ItemStack2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// the app's McApplication is not in the build yet; the engine does not use the Application
@Config(application = android.app.Application.class)
public class BagListSyncTest {
    private final GameRunner game = new GameRunner();

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void itemAddedByTheTickIsReadBackFromTheBag() {
        game.start(5);
        // This item takes the first bag slot (row 9 of GameWorld.inventory), so the queued sword
        // goes to the next free row, 10.
        GameWorld.addItem(1, 5, 0);

        assertTrue(GameInterface.addItemsToBag(Collections.singletonList(new ItemStack2(0, 276, 1, 0, 0))));
        GameRunner.await(() -> GameWorld.inventory[10][0] == 276);

        List<ItemStack2> bag = new ArrayList<ItemStack2>();
        // readBagItems fills the given list in place, so the list is first sized to 36 empty
        // stacks. Slot 2 stays at id 0, an empty slot.
        for (int i = 0; i < 36; i++) {
            bag.add(new ItemStack2());
        }
        assertTrue(GameInterface.readBagItems(bag));
        assertEquals(1, bag.get(0).getId());
        assertEquals(5, bag.get(0).getCount());
        assertEquals(276, bag.get(1).getId());
        assertEquals(0, bag.get(2).getId());
    }
}
