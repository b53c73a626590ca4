/*
 * Counts live entities per type into biontList and passes work from caller threads to the game
 * thread through four lock handshakes. In each handshake the caller stores its request, sets a
 * pending flag and waits on that lock for a bounded time. The game thread's release or flush
 * method sees the flag, does the work inside the same lock and calls notify, so the caller wakes
 * early. Because wait gives up the lock, the game thread can enter while the caller waits. If the
 * timeout passes first the caller returns anyway, the flag stays set, and the work runs on a later
 * flush. init must run before any counting.
 */
package com.welvavan.mcgame;

import com.welvavan.mcsdk.DTSDKManagerEx;

import java.util.ArrayList;

public class BiontManager {
    private static final boolean DEBUG = false;

    public static final int Code0 = 0;
    public static final int Code1 = 1;
    public static final int Code2 = 2;
    public static final int Code3 = 3;
    public static final int Code4 = 4;
    public static final int Code5 = 5;
    public static final int Code6 = 6;
    public static final int Code7 = 7;
    public static final int Code8 = 8;
    public static final int Code9 = 9;
    public static final int Code10 = 10;
    public static final int Code11 = 11;
    public static final int Code12 = 12;
    public static final int Code13 = 13;
    public static final int Code14 = 14;

    /**
     * Guards tickPending; awaitTick waits on it and releaseTick notifies it after the recount.
     */
    private static Object tickLock = new Object();
    private static boolean tickPending = false;

    private static Object syncLock = new Object();
    private static boolean syncPending = false;

    /**
     * One CountTracker per entity type, in the order of the table in initBiontList; 27 is only the
     * starting capacity.
     */
    public static ArrayList<com.welvavan.mcinterface.CountTracker> biontList = new ArrayList<>(27);

    private static Object spawnLock = new Object();
    private static boolean spawnPending = false;
    /**
     * Written by requestSpawn and read by flushSpawn, both inside spawnLock, so a flush never sees
     * an id from one request and a count from another.
     */
    private static int pendingSpawnId = 0;
    private static int pendingSpawnCount = 0;

    private static Object placeLock = new Object();
    private static boolean placePending = false;
    /**
     * A single reused request object, so a queueBiont call overwrites any earlier request that has
     * not been flushed yet.
     */
    private static com.welvavan.mcgame.biont.SpawnRequest queuedPlace = new com.welvavan.mcgame.biont.SpawnRequest();

    public static boolean awaitTick() {
        boolean waitSuccess = true;
        synchronized (tickLock) {
            tickPending = true;
            try {
                // Waits at most 1 ms for releaseTick; a timeout still returns true, so success
                // means only that no interrupt happened.
                tickLock.wait(1);
            } catch (InterruptedException e) {
                waitSuccess = false;
            }
        }
        return waitSuccess;
    }

    public static void syncBiontsSafely() {
        try {
            syncBiontList();
        } catch (Exception e) {
        }
    }

    public static void releaseTick() {
        // The unlocked check lets the game thread skip the lock on ticks when nobody waits; a
        // request set just after this check is handled on the next call.
        if (!tickPending) {
            return;
        }
        synchronized (tickLock) {
            syncBiontsSafely();
            tickPending = false;
            tickLock.notify();
        }
    }

    public static ArrayList<com.welvavan.mcinterface.CountTracker> getBiontList() {
        // Returns null unless GameState reports pending state 1 with a non-zero pending value, so
        // callers must handle null.
        if (GameState.getPendingState() != 1) {
            return null;
        }
        if (GameState.getPendingValue() == 0) {
            return null;
        }
        awaitTick();
        return biontList;
    }

    public static boolean awaitSync() {
        boolean waitSuccess = true;
        synchronized (syncLock) {
            syncPending = true;
            try {
                // Allows up to one second for releaseSync to refresh the network player data.
                syncLock.wait(1000);
            } catch (InterruptedException e) {
                waitSuccess = false;
            }
        }
        return waitSuccess;
    }

    public static void syncNetPlayersSafely() {
        try {
            syncNetPlayers();
        } catch (Exception e) {
        }
    }

    public static void releaseSync() {
        if (!syncPending) {
            return;
        }
        synchronized (syncLock) {
            syncNetPlayersSafely();
            syncPending = false;
            syncLock.notify();
        }
    }

    private static void syncNetPlayers() {
        int netPlayerCount = 0;
        // Zero marks an empty slot for the loops below. The break stops at four stored ids,
        // because it fires once count + 1 reaches 5.
        long[] netPlayerEntities = new long[5];
        int i;
        //init
        for (i = 0; i < 5; ++i) {
            netPlayerEntities[i] = 0;
        }
        // The double negation means this runs only in load modes 3, 5, 7, 8 and 9.
        if (!((com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() != 3) && (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() != 5) && (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() != 7) && (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() != 8) && (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() != 9))) {
            try {
                int mapBiontSize = GameState.longIds.size();
                //Process all bionts in packet data area
                for (i = 0; mapBiontSize > i; i++) {
                    if (GameState.longIds.get(i) == null) {
                        continue;
                    }
                    long nlongMapBiontId = GameState.longIds.get(i).longValue();
                    // Entities with type id 63 are the ones collected as network players.
                    if (DTSDKManagerEx.getLongEntityTypeId(nlongMapBiontId) == 63) {
                        if ((netPlayerCount + 1) >= 5) {
                            break;
                        }
                        netPlayerEntities[netPlayerCount] = nlongMapBiontId;
                        netPlayerCount++;
                    }
                }
                // Players missing from the fresh id array are dropped first; then the count is
                // set, and then each stored entity's position and name are pushed.
                com.welvavan.mcgame.netuser.NetPlayerManager.getInstance().removeAbsentPlayers(netPlayerEntities);
                com.welvavan.mcgame.netuser.NetPlayerManager.getInstance().setNetPlayerCount(netPlayerCount);
                //process all player bionts having been found
                for (i = 0; i < 5; i++) {
                    if (netPlayerEntities[i] != 0) {
                        long entityId = netPlayerEntities[i];
                        float entity_pos_x = DTSDKManagerEx.getLongEntityPos(entityId, 0);
                        float entity_pos_y = DTSDKManagerEx.getLongEntityPos(entityId, 1);
                        float entity_pos_z = DTSDKManagerEx.getLongEntityPos(entityId, 2);
                        String playerName = DTSDKManagerEx.getPlayerName(entityId);
                        com.welvavan.mcgame.netuser.NetPlayerManager.getInstance().updatePlayer(entityId, entity_pos_x, entity_pos_y, entity_pos_z, playerName);
                    }
                }
                com.welvavan.mcgame.netuser.NetPlayerManager.getInstance().refreshLocalName();
            } catch (Exception e) {
                // Any failure ends this pass silently, and NetPlayerManager may be left partly
                // updated.
                return;
            }
        }
    }

    public static void flushAll() {
        flushSpawn();
        // Spawn requests are flushed in every load mode, but queued custom placements only in
        // modes 5, 7, 8 and 9.
        if (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 5 || com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 7 || com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 8 || com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 9) {
            flushPendingPlace();
        }
    }

    public static void notifyTick() {
        // Both notify methods do nothing unless the float window is expanded, and a waiter then
        // runs out its timeout.
        if (!GameState.isExpandFloatWindow()) {
            return;
        }
        releaseTick();
    }

    public static void notifySync() {
        if (!GameState.isExpandFloatWindow()) {
            return;
        }
        releaseSync();
    }

    public static void init() {
        initBiontList();
    }

    public static void quit() {
        clearBiontList();
    }

    public static boolean requestSpawn(int id, int count) {
        // A zero id or zero count is rejected before any lock is taken, so nothing is queued.
        if ((id == 0) || (count == 0)) {
            return false;
        }
        boolean waitSuccess = true;
        synchronized (spawnLock) {
            pendingSpawnId = id;
            pendingSpawnCount = count;
            spawnPending = true;
            try {
                // Waits up to 100 ms for flushSpawn; true means no interrupt happened, not that
                // the entities exist.
                spawnLock.wait(100);
            } catch (InterruptedException e) {
                waitSuccess = false;
            }
        }
        return waitSuccess;
    }

    public static void spawnBionts(int id, int count, int dmg) {
        if ((id == 0) || (count == 0)) {
            return;
        }
        int k = 0;
        // Spawns one entity per pass at the current position. The first exception ends the loop,
        // and the entities already spawned stay in the world.
        while (k < count) {
            try {
                NativeBagAccess.spawnEntity(PositionController.getCurPosition(0), PositionController.getCurPosition(1), PositionController.getCurPosition(2), id, null);
            } catch (Exception e) {
                return;
            }
            k++;
        }
    }

    public static void flushSpawn() {
        if (!spawnPending) {
            return;
        }
        synchronized (spawnLock) {
            // The loop runs while spawnLock is held, so a new requestSpawn blocks until this batch
            // ends and cannot change the id or count partway through.
            spawnBionts(pendingSpawnId, pendingSpawnCount, 0);
            spawnPending = false;
            spawnLock.notify();
        }
    }

    public static boolean queueBiont(float pos_x, float pos_y, float pos_z, int biological_id, int inputCount, String inputName, int inputMaxHealth, int inputHat, int inputCoat, int inputTrousers, int inputShoes, int inputWeapon) {
        if ((biological_id == 0) || (inputCount == 0)) {
            return false;
        }
        synchronized (placeLock) {
            queuedPlace.set(pos_x, pos_y, pos_z, biological_id, inputCount, inputName, inputMaxHealth, inputHat, inputCoat, inputTrousers, inputShoes, inputWeapon);
            placePending = true;
            try {
                placeLock.wait(100);
            } catch (InterruptedException e) {
                // An interrupt returns false, while a timeout returns true even if nothing was
                // placed yet.
                return false;
            }
        }
        return true;
    }

    public static void flushQueuedBionts() {
        try {
            // A request with id 0 or count 0 places nothing. With count 3 the loop places three
            // entities at the same stored coordinates.
            if ((queuedPlace.getId() == 0) || (queuedPlace.getCount() == 0)) {
                return;
            }
            for (int k = 0; k < queuedPlace.getCount(); k++) {
                NativeBagAccess.spawnCustomEntity(queuedPlace.getX(), queuedPlace.getY(), queuedPlace.getZ(), queuedPlace.getId(), queuedPlace.getName(), queuedPlace.getMaxHealth(), queuedPlace.getHat(), queuedPlace.getCoat(), queuedPlace.getTrousers(), queuedPlace.getShoes(), queuedPlace.getWeapon());
            }
        } catch (Exception e) {
        }
    }

    public static void flushPendingPlace() {
        if (!placePending) {
            return;
        }
        synchronized (placeLock) {
            flushQueuedBionts();
            placePending = false;
            placeLock.notify();
        }
    }

    private static void disableBiont(int inputBiontId) {
        // Scans only the first getBiontTypeCount() trackers and stops at the first id match; an id
        // missing from the table is ignored. enableBiont below works the same way.
        int _mapBiontIndexMax = com.welvavan.mcinterface.GameInterface.getBiontTypeCount();

        for (int i1 = 0; i1 < _mapBiontIndexMax; i1++) {
            com.welvavan.mcinterface.CountTracker pTmpMCMapBiont = biontList.get(i1);
            if (pTmpMCMapBiont.getId() == inputBiontId) {
                pTmpMCMapBiont.decrementTmpCount();
                break;
            }
        }
    }

    private static void enableBiont(int inputBiontId) {
        int _mapBiontIndexMax = com.welvavan.mcinterface.GameInterface.getBiontTypeCount();

        for (int i1 = 0; i1 < _mapBiontIndexMax; i1++) {
            com.welvavan.mcinterface.CountTracker pTmpMCMapBiont = biontList.get(i1);
            if (pTmpMCMapBiont.getId() == inputBiontId) {
                pTmpMCMapBiont.incrementTmpCount();
                break;
            }
        }
    }

    /**
     * Zeroes every tracker's temporary count so the recount starts from nothing.
     */
    private static void tickAllBionts() {
        int _mapBiontIndexMax = com.welvavan.mcinterface.GameInterface.getBiontTypeCount();

        for (int i1 = 0; i1 < _mapBiontIndexMax; i1++) {
            com.welvavan.mcinterface.CountTracker pTmpMCMapBiont = biontList.get(i1);
            pTmpMCMapBiont.setTmpCount(0);
        }
    }

    /**
     * Runs after counting has finished, so each commit sees the full tally for this pass.
     */
    private static void updateAllBionts() {
        int _mapBiontIndexMax = com.welvavan.mcinterface.GameInterface.getBiontTypeCount();

        for (int i1 = 0; i1 < _mapBiontIndexMax; i1++) {
            com.welvavan.mcinterface.CountTracker pTmpMCMapBiont = biontList.get(i1);
            pTmpMCMapBiont.commit();
        }
    }

    /**
     * Zeroes the counts, adds one per live entity by its type id, then commits. For example, three
     * entities of type 32 leave that tracker at 3 before the commit. Mode 0 reads int ids, and
     * modes 1, 2, 3, 5, 7, 8 and 9 read long ids; in any other mode all counts are committed as
     * zero.
     */
    private static void syncBiontList() {
        tickAllBionts();
        int mapBiontSize;
        if (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 0) {
            mapBiontSize = GameState.intIds.size();
            for (int i = 0; mapBiontSize > i; i++) {
                if (GameState.intIds.get(i) == null) {
                    continue;
                }
                int nMapBiontId = GameState.intIds.get(i).intValue();
                int nTmpId = DTSDKManagerEx.getEntityTypeId(nMapBiontId);
                enableBiont(nTmpId);
            }
        } else if ((com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 1) || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 2) || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 3) || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 5) || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 7) || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 8) || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 9)) {
            mapBiontSize = GameState.longIds.size();
            for (int i = 0; mapBiontSize > i; i++) {
                if (GameState.longIds.get(i) == null) {
                    continue;
                }
                long nlongMapBiontId = GameState.longIds.get(i).longValue();
                int nTmpId = DTSDKManagerEx.getLongEntityTypeId(nlongMapBiontId);
                enableBiont(nTmpId);
            }
        }
        updateAllBionts();
    }

    private static void clearBiontList() {
        biontList.clear();
        // initBiontList creates a new list here when init runs again after quit.
        biontList = null;
    }

    private static void initBiontList() {
        // Type ids in tracker order. Only the first getBiontTypeCount() entries are used, so that
        // count must not exceed these 34 entries, or the indexing below throws.
        int[] MapBiontValArray = {10, 11, 12, 13, 14, 15, 16, 32, 33, 34, 35, 36, 37, 38, 39, 41, 17, 19, 20, 21, 22, 40, 42, 43, 44, 18, 45, 23, 24, 25, 26, 27, 47, 48};
        // Recreates the list if clearBiontList left it null, then clears it so that a repeated
        // init does not add the trackers twice.
        if (biontList == null) {
            biontList = new ArrayList<>(27);
        }
        biontList.clear();
        int _mapBiontIndexMax = com.welvavan.mcinterface.GameInterface.getBiontTypeCount();
        for (int i1 = 0; i1 < _mapBiontIndexMax; i1++) {
            com.welvavan.mcinterface.CountTracker pTmpMCMapBiontItem = new com.welvavan.mcinterface.CountTracker(MapBiontValArray[i1], 0, 0);
            biontList.add(pTmpMCMapBiontItem);
        }
    }
}
