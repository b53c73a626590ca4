/*
 * When the card flag is on and the used item id is 323, places a tile next to the clicked block on
 * the face given by side. Side 1 puts tile 63 one block above. Sides 2 to 5 put tile 68 one step
 * along -z, +z, -x or +x, with data equal to side. Side 0 and any other value place nothing.
 */
package com.welvavan.mcgame;

import com.welvavan.mcsdk.DTSDKManagerEx;

public class DoorPlacer {
    private static volatile boolean cardOpen = false;

    public static void setCardOpen(boolean openNonameCard) {
        cardOpen = openNonameCard;
    }

    public static void placeDoor(int x, int y, int z, int ii, int side) {
        try {
            if (isCardOpen() && (ii == 323)) {
                switch (side) {
                    case 0:
                        int belowY = y - 1;
                        break;
                    case 1:
                        DTSDKManagerEx.setTile(x, y + 1, z, 63, 0);
                        break;
                    case 2:
                        DTSDKManagerEx.setTile(x, y, z - 1, 68, 2);
                        break;
                    case 3:
                        DTSDKManagerEx.setTile(x, y, z + 1, 68, 3);
                        break;
                    case 4:
                        DTSDKManagerEx.setTile(x - 1, y, z, 68, 4);
                        break;
                    case 5:
                        DTSDKManagerEx.setTile(x + 1, y, z, 68, 5);
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    public static boolean isCardOpen() {
        return cardOpen;
    }
}
