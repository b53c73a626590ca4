package com.welvavan.mcinterface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvavan.mcgame.GameState;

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
public class GameInterfaceTest {

    @Test
    public void requestsWithoutAWorldAreRefusedWithoutBlockingTheCaller() {
        assertFalse(GameInterface.isInGame());
        List<ItemStack2> bag = new ArrayList<ItemStack2>();
        for (int i = 0; i < 36; i++) {
            bag.add(new ItemStack2());
        }

        assertFalse(GameInterface.teleport(10f, 70f, 10f));
        assertFalse(GameInterface.readBagItems(bag));
        assertNull(GameInterface.getCreatureList());
        long start = System.currentTimeMillis();
        assertTrue(GameInterface.addItemsToBag(Collections.singletonList(new ItemStack2(0, 1, 1, 0, 0))));
        assertTrue(GameInterface.addCreature(12, 1));
        assertTrue(System.currentTimeMillis() - start < 1000);
        assertFalse(GameState.getPendingState() == 1);
    }
}
