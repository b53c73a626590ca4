/*
 * Watchdog thread that checks the shared game state once a second. When the leave-game flag has
 * stayed at 1 for five checks in a row, about five seconds, it clears the flag and kills the
 * current process.
 */
package com.welvavan.mcsdk.dtlib;

import com.welvavan.mcgame.GameState;

public class DTThread extends Thread {
    @Override
    public void run() {
        int tickCount = 0;

        while (true) {
            try {
                // Clearing the enable switch ends the loop. An interrupt only prints a trace, and
                // polling continues.
                if (!GameState.isEnableDTThread())
                    break;

                if (GameState.getLeaveGameFlag() == 1) {
                    ++tickCount;
                    if (tickCount >= 5) {
                        GameState.setLeaveGameFlag(0);
                        SystemOperations.killCurrentProcess();
                        break;
                    }
                } else {
                    tickCount = 0;
                }

                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
