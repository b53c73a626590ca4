/*
 * Holds a four-entry armor slot table and a player death flag, and switches a dead player back to
 * alive once health is positive again. updateDeath is meant to be called repeatedly; while the
 * flag is set and HealthController.getBlood() is above zero, it clears the flag and tells
 * GameInterface about the respawn. Slot access checks the index against armorSlotCount: an
 * out-of-range read gives 0 and an out-of-range write gives false.
 */
package com.welvavan.mcgame;

public class ArmorSlots {
    private static volatile boolean bPlayerDeathFlag = false;

    public static int armorSlotCount = 4;

    public static int[] armorSlots = new int[armorSlotCount];

    public static void quit() {
        armorSlots = null;
    }

    public static void setPlayerDead(boolean bPlayerDeathFlag) {
        ArmorSlots.bPlayerDeathFlag = bPlayerDeathFlag;
    }

    public static void updateDeath() {
        handleDeath();

    }

    private static void handleDeath() {
        boolean bPlayerReborn = false;

        // A respawn fires once, on the edge, because the flag is cleared in the same step that
        // notifies GameInterface.
        bPlayerReborn = isPlayerDead() && (HealthController.getBlood() > 0);
        if (bPlayerReborn) {
            setPlayerDead(false); // player is born
            com.welvavan.mcinterface.GameInterface.getInstance().onPlayerRespawn();
        }
    }

    private static int getArmorSlot(int nArmorSlotIndex) {
        int nArmorIdex = 0;
        if ((nArmorSlotIndex < 0) || (nArmorSlotIndex >= armorSlotCount)) {
            nArmorIdex = 0;
        } else {
            nArmorIdex = armorSlots[nArmorSlotIndex];
        }
        return nArmorIdex;
    }

    private static boolean setArmorSlot(int in_SlotIndex, int in_ArmorSlotID) {
        boolean bResult = false;
        if ((in_SlotIndex < 0) || (in_SlotIndex >= armorSlotCount)) {
            bResult = false;
        } else {

            armorSlots[in_SlotIndex] = in_ArmorSlotID;
            bResult = true;
        }

        return bResult;
    }

    public static boolean isPlayerDead() {
        return bPlayerDeathFlag;
    }
}
