/*
 * Removes world entities on request. requestRemoval stores a type filter and a distance under a
 * lock, and tickRemoval, called repeatedly, runs one removal pass and then resets the request. A
 * filter id of -1 matches every type and a distance of -1 removes at any range. Otherwise only
 * entities whose x and z fall inside a square of that radius around the current position are
 * removed. Entities of type 63 are skipped, and requests are ignored unless GameState reports
 * pending state 1.
 */
package com.welvavan.mcgame;

import com.welvavan.mcsdk.DTSDKManagerEx;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BiontRemover {
    private static int filterId;
    private static int filterDistance;
    /**
     * filterId, filterDistance and removeRequest make up one request, written in setRemoveRequest
     * and cleared in removeBionts while biontLock is held.
     */
    private static boolean removeRequest;

    private static boolean addRefresh = true;
    /**
     * Set with each new request and cleared after a pass, so each request yields one removal pass.
     */
    private static volatile boolean delRefresh = true;

    private static Lock biontLock = new ReentrantLock();

    public static void tickRemoval() {
        removeBionts();
    }

    public static void requestRemoval(int id, int distance) {
        setRemoveRequest(id, distance, true);
    }

    public static void reset() {
        setFilterId(0);
        setFilterDistance(0);
        setRemoveRequestFlag(false);
    }

    /**
     * Matches when both coordinates lie within radius of the origin. With origin (0,0) and
     * radius 5, the point (3,100) does not match because z differs by 100.
     */
    private static boolean inRange(int origX, int origZ, int radius, int dstX, int dstZ) {
        boolean bRetVal = false;
        if (dstX >= origX - radius && dstX <= origX + radius
                && dstZ >= origZ - radius && dstZ <= origZ + radius) {
            bRetVal = true;
        }
        return bRetVal;
    }

    private static void removeBionts() {
        // del mcmapbionts
        try {
            // Distance 0 means no removal even when the flag is set; reset leaves the distance at
            // 0, so a finished request also stops here.
            if (!isRemoveRequest() || (getFilterDistance() == 0)) {
                return;
            }
            if (!BiontRemover.isDelRefresh()) {
                return;
            }

            // The lock is taken after the cheap flag checks; the request fields read below cannot
            // change mid-pass because setRemoveRequest needs the same lock.
            lock();

            // The player position and the entity positions are truncated to int, so the range test
            // uses whole units; y is ignored.
            int curRoleX = (int) PositionController.getCurX();
            int curRoleZ = (int) PositionController.getCurZ();

            if (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 0) {
                int mapBiontSize = GameState.intIds.size();
                // Backwards, because a removed entity leaves the id list at once.
                for (int i = mapBiontSize - 1; i >= 0; i--) {
                    try {
                        int nMapBiontId = GameState.intIds.get(i).intValue();
                        int nTmpId = DTSDKManagerEx.getEntityTypeId(nMapBiontId);
                        if (DTSDKManagerEx.getEntityTypeId(nMapBiontId) != 63) {
                            if ((getFilterId() == -1) || (getFilterId() == nTmpId)) {
                                int entity_pos_x = (int) DTSDKManagerEx.getEntityPos(nMapBiontId, 0);
                                int entity_pos_z = (int) DTSDKManagerEx.getEntityPos(nMapBiontId, 2);
                                if ((-1 == getFilterDistance())
                                        || inRange(curRoleX, curRoleZ, getFilterDistance(), entity_pos_x, entity_pos_z)) {
                                    DTSDKManagerEx.removeEntity(nMapBiontId);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failing entity is logged and skipped, so the rest of the pass
                        // continues.
                        e.printStackTrace();
                    }
                }
            } else if ((com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 1) || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 2) || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 3) || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 5) || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 7) || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 8) || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 9)) {
                int mapBiontSize = GameState.longIds.size();
                // Backwards, because a removed entity leaves the id list at once.
                for (int i = mapBiontSize - 1; i >= 0; i--) {
                    try {
                        long nLongMapBionId = GameState.longIds.get(i).longValue();
                        int nTmpId = DTSDKManagerEx.getLongEntityTypeId(nLongMapBionId);
                        if (DTSDKManagerEx.getLongEntityTypeId(nLongMapBionId) != 63) {
                            if ((getFilterId() == -1) || (getFilterId() == nTmpId)) {
                                int entity_pos_x = (int) DTSDKManagerEx.getLongEntityPos(nLongMapBionId, 0);
                                int entity_pos_z = (int) DTSDKManagerEx.getLongEntityPos(nLongMapBionId, 2);
                                if ((-1 == getFilterDistance())
                                        || inRange(curRoleX, curRoleZ, getFilterDistance(), entity_pos_x, entity_pos_z)) {
                                    DTSDKManagerEx.removeLongEntity(nLongMapBionId);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Clearing the request and the refresh flag after one pass means later ticks do
            // nothing until requestRemoval runs again.
            reset();
            setDelRefresh(false);

            unlock();
        } catch (Exception e) {
            // The request fields stay as they were, so the next tickRemoval runs the pass again.
            unlock();
        }
    }

    private static void setRemoveRequest(int inputId, int inputDistance, boolean inputRequest) {
        try {
            // Outside pending state 1 the request is dropped, and nothing tells the caller.
            if (GameState.getPendingState() != 1) {
                return;
            }
            try {
                lock();

                setFilterId(inputId);
                setFilterDistance(inputDistance);
                setRemoveRequestFlag(inputRequest);

                // Arms a single removal pass for the next tickRemoval.
                setDelRefresh(true);

                unlock();
            } catch (Exception e) {
                unlock();
                return;
            }
        } catch (Exception e) {
        }
    }

    private static void lock() {
        biontLock.lock();
    }

    private static void unlock() {
        biontLock.unlock();
    }

    public static int getFilterId() {
        return filterId;
    }

    public static void setFilterId(int del_id) {
        BiontRemover.filterId = del_id;
    }

    public static int getFilterDistance() {
        return filterDistance;
    }

    public static void setFilterDistance(int del_distance) {
        BiontRemover.filterDistance = del_distance;
    }

    public static boolean isRemoveRequest() {
        return removeRequest;
    }

    public static void setRemoveRequestFlag(boolean requestOper) {
        BiontRemover.removeRequest = requestOper;
    }

    public static boolean isAddRefresh() {
        return addRefresh;
    }

    public static void setAddRefresh(boolean addBiontRefreshFlag) {
        BiontRemover.addRefresh = addBiontRefreshFlag;
    }

    public static boolean isDelRefresh() {
        return BiontRemover.delRefresh;
    }

    public static void setDelRefresh(boolean delBiontRefreshFlag) {
        BiontRemover.delRefresh = delBiontRefreshFlag;
    }
}
