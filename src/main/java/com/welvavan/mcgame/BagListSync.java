/*
 * Keeps a Java copy of the game's 36-slot bag and lets other threads hand bag edits to the thread
 * that calls syncIfNormalGame. Each queue method stores its arguments in static fields under
 * syncLock, raises a volatile pending flag and waits up to 100 ms. syncPendingToGame later applies
 * every raised request through NativeBagAccess and wakes one waiter. bagItems is the shared
 * snapshot: refreshBagItems, readBagIntoList and syncBagIfStale copy native slots 9..44 into it,
 * while setBagSlot and syncBagListNow read from it. Every queue method except queueSetBag refuses
 * game type 1, and queued work is only flushed under game type 0.
 */
package com.welvavan.mcgame;

import com.welvavan.game.mcspirit;
import com.welvavan.mcjsmanager.GoodsLoader;
import com.welvavan.mcsdk.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.zhuoweizhang.mcpelauncher.ScriptManager;

public class BagListSync {
    private final static String TAG = "DTBagList";
    private static final boolean DEBUG = false;
    /**
     * Monitor for all pending request fields; producers wait on it and the flush path notifies it.
     */
    private static Object syncLock = new Object();     
    /**
     * The pending flags are volatile because syncPendingToGame reads them outside syncLock to
     * decide whether to take the lock at all.
     */
    private static volatile boolean hasPendingList = false;
    private static List<com.welvavan.mcinterface.ItemStack2> pendingBagList = null;
    
    private static volatile boolean hasPendingItem = false;
    /**
     * Unlike the other requests, which hold only the latest call, item requests accumulate here,
     * so several queueItem calls before one flush are all added; the list is emptied after each
     * flush.
     */
    private static final List<int[]> pendingItems = new ArrayList<int[]>();
 
    private static volatile boolean hasPendingBagIndexSet = false;
    private static Set<Integer> pendingBagIndexSet;

    private static volatile boolean hasPendingRemove = false; 
    private static int pendingRemoveId = 0;
    private static int pendingRemoveCount = 0;
    private static int pendingRemoveGameIndex = 0; 
    
    private static volatile boolean hasPendingEnchant = false; 
    private static int pendingEnchantId = 0; 
    private static int pendingEnchantDmg = 0; 
    private static int pendingEnchantCount =0; 
    /**
     * Both enchant arrays are kept by reference and passed on to the native call as stored.
     */
    private static int[] pendingEnchantAttr; 
    private static int[] pendingEnchantLevel;
    
    private static volatile boolean hasPendingSetBag = false; 
    private static int pendingBagIndex = 0; 
    private static int pendingSetCount = 0; 
    
    private static volatile boolean hasPendingSync = false; 

    /**
     * Bag position i (0..35) maps to native slot i + 9. resetBagList must fill it before any
     * refresh, since setBagItem and setBagSlot call get(i), which throws on an empty list.
     */
    public static ArrayList<com.welvavan.mcinterface.ItemStack2> bagItems = new ArrayList<com.welvavan.mcinterface.ItemStack2>(36); 
    /**
     * No method in this class takes this lock itself; callers bracket their own access with lock
     * and unlock.
     */
    private static Lock bagLock = new ReentrantLock();

    private static int needSyncMenuState = 0; 

    /**
     * Resetting this to 0 makes the next syncBagIfStale treat the 3000 ms window as elapsed.
     */
    private static long lastSyncTimeMillis = 0; 
    /**
     * Number of occupied bag slots counted by the last syncBagIfStale refresh; isBagFull relies on
     * it.
     */
    private static int syncedItemCount = 0;
    private static boolean forceRefresh = false; 
    
    private static boolean bagListInited = false;
    /**
     * syncBagIfStale moves this from 1 to 2 after a refresh under game type 0.
     */
    private static int startSyncState = 0;

    private static void syncPendingToGame()
    {
        // With nothing queued this returns at once without taking the lock.
        if (isSetBagPending() || isItemPending() ||
                isRemovePending() || isEnchantPending() || isListPending() || isSyncPending())
        {
            synchronized (syncLock) {
                // Under any other game type, or when GameState.getPendingValue() is 0, nothing is
                // written and the flags stay raised, so the requests survive to a later call; the
                // notify below still runs.
                if(GameTypeManager.getGameType() == 0)
                {
                    if(GameState.getPendingValue() != 0)
                    {
                        // Clearing and rebuilding steps run before the additions, so slots are
                        // emptied before new items are placed.
                        flushSetBag();
                        flushRemove();
                        flushBagIndexSet();
                        // Enchanted items are written only in load-resource modes 2, 3, 5, 7, 8
                        // and 9; in any other mode a pending enchant stays pending.
                        if((com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 2)
                                || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 3)
                                || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 5)
                                || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 7)
                                || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 8)
                                || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 9))
                    	{
                            flushEnchant();
                    	}
                    	flushItem();
                    	flushBagList();                    
                    	// The refresh runs last so the snapshot that syncBagListNow copies
                    	// includes the writes just applied.
                    	flushSync();
                    }
                }
                // notify wakes a single waiting producer; any others return when their 100 ms wait
                // runs out.
                syncLock.notify();
            }
        }
    }
    
    /**
     * The game type is tested again inside syncPendingToGame while syncLock is held.
     */
    public static void syncIfNormalGame()
    {
        if (GameTypeManager.getGameType() == 0)
        {
            syncPendingToGame();
        }
    }
 
    /**
     * Zeroes the sync time and count so the next stale check refreshes, then wakes every thread
     * waiting on syncLock so none has to sit out its timeout; exceptions are swallowed.
     */
    public static void quit() {
        try
        {
            lastSyncTimeMillis = 0; 
            syncedItemCount = 0;
            synchronized (syncLock) {
                syncLock.notifyAll();               
            }
        }
        catch (Exception e)
        {
            
        }
    }

    /**
     * Replaces the snapshot with 36 all-zero stacks so indexes 0..35 exist for setBagItem and
     * setBagSlot, zeroes the sync time so the next stale check refreshes, and marks the list as
     * inited.
     */
    public static void resetBagList() {
        
        lastSyncTimeMillis = 0; 
        syncedItemCount = 0;
        bagItems.clear(); 
        for(int i = 0; i < 36; i++)
        {
            com.welvavan.mcinterface.ItemStack2 pTmpDTBagItem = new com.welvavan.mcinterface.ItemStack2(0, 0, 0, 0, 0);
            bagItems.add(pTmpDTBagItem); 
        }
        setBagListInited(true); 
    }

    /**
     * Runs on the calling thread, not through the queue. In load-resource modes 3, 5, 7, 8 and 9
     * it clears native slots 0..44 (45 slots, including 0..8); otherwise it clears only 9..44, the
     * 36 bag slots.
     */
    public static void clearGameBag()
    {
        if((com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 3)
            || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 5)
            || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 7)
            || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 8)
            || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 9))
        {            
            for (int n = 0; n < 45; n++) {
                NativeBagAccess.clearSlot(n);
            }
        }
        else
        {
            for (int n = 0; n < 36; n++) {
                NativeBagAccess.clearSlot(n + 9);
            }
        }
    }

    public static boolean isListPending() {
        return hasPendingList; 
    }

    /**
     * Null or game type 1 returns false without queuing. The list is kept by reference and
     * replaces any list not yet flushed. A timed-out wait still returns true; only interruption
     * gives false.
     */
    public static boolean queueBagList(List<com.welvavan.mcinterface.ItemStack2 > list) {

        boolean _success = true;
        if ((list == null) || (GameTypeManager.getGameType() == 1))
        {
            _success = false;
            return _success;
        }
        synchronized (syncLock) {
            pendingBagList = list;           
            hasPendingList = true;
            try {
                syncLock.wait(100L);
            } catch (InterruptedException marker) {
                _success = false;
            }
            return _success;
        }
    }

    /**
     * Adds each stack with a positive id in list order; the native call decides which slot it
     * lands in, and other stacks are skipped.
     */
    public static void writeBagList(List<com.welvavan.mcinterface.ItemStack2 > inputList) {
        
        if (inputList != null) {
            int nInputListSize = inputList.size(); 

            for (int i = 0; i < nInputListSize; i++) {
                com.welvavan.mcinterface.ItemStack2 pTmpMCBagItem = inputList.get(i);
                if (pTmpMCBagItem.getId() > 0)
                {
                    NativeBagAccess.addItemInventory(pTmpMCBagItem.getId(), pTmpMCBagItem.getCount(), pTmpMCBagItem.getDamage());
                }
            }
        }
    }

    /**
     * Called from syncPendingToGame while syncLock is held; the flag is cleared only after the
     * write.
     */
    public static void flushBagList() {  
        if (hasPendingList)
        {
            writeBagList(pendingBagList); 
            hasPendingList = false;
        }
    }

    public static boolean isItemPending() {
        return hasPendingItem; 
    }
    
    /**
     * Rejects id 0 and game type 1; each accepted call appends an {id, count, damage} triple.
     */
    public static boolean queueItem(int in_itemId, int in_itemCnt, int in_itemDmg) {
        boolean _success = true;
        if ((in_itemId == 0) || (GameTypeManager.getGameType() == 1))
        {
            _success = false;
            return _success;
        }
        synchronized (syncLock) {

            pendingItems.add(new int[] { in_itemId, in_itemCnt, in_itemDmg });
                        
            hasPendingItem = true;
            try {
                syncLock.wait(100L);
            } catch (InterruptedException marker) {
                _success = false;
            }
            return _success;
        }
    }

    public static void writeItem(int in_itemId, int in_itemCnt, int in_itemDmg)
    {
        if((in_itemId != 0))
        {   
            NativeBagAccess.addItemInventory(in_itemId, in_itemCnt, in_itemDmg);
        }  
    }

    /**
     * Writes the queued triples in arrival order, then empties the list; the caller already holds
     * syncLock.
     */
    public static void flushItem()
    {   
        if(hasPendingItem)
        {
            for (int[] item : pendingItems) {
                writeItem(item[0], item[1], item[2]);
            }
            pendingItems.clear();
            hasPendingItem = false; 
        }
    }

    public static boolean isBagIndexSetPending() {   
        return hasPendingBagIndexSet; 
    }

    /**
     * The set is kept by reference; each element is a bag index, cleared later at native slot
     * index + 9.
     */
    public static boolean queueBagIndexSet(Set<Integer> bagIndexSet) {
        
        boolean _success = true;
        if ((bagIndexSet == null) || (GameTypeManager.getGameType() == 1))
        {
            _success = false;
            return _success;
        }
        synchronized (syncLock) {

            pendingBagIndexSet = bagIndexSet;
            hasPendingBagIndexSet = true;
            
            try {
                syncLock.wait(100L);
            } catch (InterruptedException marker) {
                _success = false;
            }
            return _success;
        }
    }

    /**
     * Walks bag indexes 36 down to 0 and clears slot index + 9 for each one in the set; for
     * example, {0, 5} clears slot 14 and then slot 9. Values outside 0..36 are never looked up.
     */
    public static void clearBagIndexSet(Set<Integer> bagIndexSet)
    {
        for (int index = 36; index >= 0; index--)
        {   
            if (bagIndexSet.contains(index))
            {
                NativeBagAccess.clearSlot(index + 9);
            }
        }
    }

    public static void flushBagIndexSet()
    {
        if (hasPendingBagIndexSet)
        {
            clearBagIndexSet(pendingBagIndexSet);
            hasPendingBagIndexSet = false;
        }
    }

    public static boolean isRemovePending()
    {
        return hasPendingRemove; 
    }

    /**
     * Only one remove is held; a second call before the flush replaces the first. The game item
     * index is a bag index, mapped to slot + 9 when applied.
     */
    public static boolean queueRemove(int in_itemId, int in_itemCnt, int in_gameItemIndex)
    {
        boolean _success = true;
        if ((in_itemId == 0) || (GameTypeManager.getGameType() == 1))
        {
            _success = false;
            return _success;
        }
        synchronized (syncLock) {

            pendingRemoveId = in_itemId;
            pendingRemoveCount = in_itemCnt;
            pendingRemoveGameIndex = in_gameItemIndex;
            hasPendingRemove = true;

            try {
                syncLock.wait(100L);
            } catch (InterruptedException marker) {
                _success = false;
            }
            return _success;
        }
    }
    
    /**
     * A nonzero id only gates the call; the whole native slot at bag index + 9 is emptied, for
     * example index 3 clears slot 12.
     */
    public static void removeSlot(int in_itemId, int in_itemCnt, int in_gameItemIndex)
    {
        if((in_itemId != 0))
        {
            NativeBagAccess.clearSlot(in_gameItemIndex + 9);     
        }
    }

    public static void flushRemove()
    {   
        if(hasPendingRemove)
        {
            removeSlot(pendingRemoveId, pendingRemoveCount, pendingRemoveGameIndex);
            hasPendingRemove = false;
        }
    }

    public static boolean isEnchantPending() {
        return hasPendingEnchant;
    }

    /**
     * A count of 0 is rejected as well as id 0. A second call before the flush overwrites the
     * first.
     */
    public static boolean queueEnchant(int in_ItemId, int in_ItemDmg, int in_ItemCnt, int[] enchantAttr, int[] enchantLevel)  {

        boolean _success = true;
        if ((in_ItemId == 0) || (in_ItemCnt == 0) || (GameTypeManager.getGameType() == 1))
        {
            _success = false;
            return _success;
        }
        synchronized(syncLock) {
            pendingEnchantId = in_ItemId; 
            pendingEnchantDmg = in_ItemDmg;
            pendingEnchantCount = in_ItemCnt; 
            pendingEnchantAttr = enchantAttr;
            pendingEnchantLevel = enchantLevel;
            hasPendingEnchant = true;

            try {
                syncLock.wait(100L);
            } catch (InterruptedException marker) {
                _success = false;
            }
            return _success;
        }
    
    }

    /**
     * Has no checks of its own and relies on the ones in queueEnchant.
     */
    public static void writeEnchant(int in_ItemId, int in_ItemDmg, int in_ItemCnt, int[] enchantAttr, int[] enchantLevel)
    {
        NativeBagAccess.addEnchantedItem(in_ItemId, in_ItemDmg, in_ItemCnt, enchantAttr, enchantLevel);        
    }

    public static void flushEnchant() {
        
        if (hasPendingEnchant) {
            writeEnchant(pendingEnchantId, pendingEnchantDmg, pendingEnchantCount, pendingEnchantAttr, pendingEnchantLevel);
            hasPendingEnchant = false;
        }
    }
    
    public static boolean isSetBagPending() {
        return hasPendingSetBag; 
    }

    /**
     * The only queue method without a game-type or argument check; a later call before the flush
     * overwrites index and count.
     */
    public static boolean queueSetBag(int bagIndex, int itemCnt) {
        
        boolean _success = true;

        synchronized (syncLock) {
            pendingBagIndex = bagIndex;
            pendingSetCount = itemCnt;
            hasPendingSetBag = true;

            try {
                syncLock.wait(100L);
            } catch (InterruptedException marker) {
                _success = false;
            }
            return _success;
        }
    }

    /**
     * Rebuilds the whole bag from the bagItems snapshot. It clears slots 9..44, then re-adds every
     * stored stack with a positive id and count, except that the stack at bagIndex is re-added
     * with itemCnt instead. For example, with bagIndex 2, itemCnt 5 and 20 items stored at
     * position 2, only 5 come back, and itemCnt 0 drops that stack. The native add call decides
     * where each stack lands, and the result is only as current as the snapshot.
     */
    public static void setBagSlot(int bagIndex, int itemCnt)
    {
        for (int i = 0; i < 36; i++) {
           NativeBagAccess.clearSlot(i + 9);
        }    
          
        for (int i = 0; i < 36; i++) {
            
            com.welvavan.mcinterface.ItemStack2 pTmpMCBagItem = bagItems.get(i); 
            if(i != bagIndex)
            {
                if((pTmpMCBagItem != null) && (pTmpMCBagItem.getId() > 0 ) && (pTmpMCBagItem.getCount() > 0))
                {
                    NativeBagAccess.addItemInventory(pTmpMCBagItem.getId(), pTmpMCBagItem.getCount(),pTmpMCBagItem.getDamage());
                }
            }
            else
            {
                if((pTmpMCBagItem != null) && (pTmpMCBagItem.getId() > 0 ) && (itemCnt > 0))
                {
                    NativeBagAccess.addItemInventory(pTmpMCBagItem.getId(), itemCnt,pTmpMCBagItem.getDamage());
                }                
            }
        }
        
    }

    public static void flushSetBag() {
        
        if (hasPendingSetBag) {
            setBagSlot(pendingBagIndex, pendingSetCount);
            hasPendingSetBag = false;
        }
    }
    
    /**
     * Refuses game type 1, a pending value of 0, or a list whose size is not 36. It reads slots
     * 9..44 into bagItems on the calling thread, then compacts the occupied stacks into the front
     * of inputList.
     */
    public static boolean readBagIntoList(List<com.welvavan.mcinterface.ItemStack2 > inputList) {
        boolean result = false;
        
        if((1 == GameTypeManager.getGameType()) || (GameState.getPendingValue() == 0) || (inputList.size() != 36))
        {
            return result;
        }
         
        int i;
        int nRealSlotNum = 9; // bag slots follow native slots 0..8
        for (i = 0; i < 36; i++) {
            int tmp_Id = 0;
            tmp_Id = NativeBagAccess.getSlotId(i + nRealSlotNum);
            int tmp_dmg = NativeBagAccess.getSlotDamage(i + nRealSlotNum);
            int tmp_count = NativeBagAccess.getSlotCount(i + nRealSlotNum);

            int tmp_goodsType = 0;
            if(tmp_Id > 0)
            {
                tmp_goodsType = GoodsLoader.containsId(tmp_Id);
            }

            setBagItem(i, tmp_Id, tmp_count, tmp_dmg, 0, tmp_goodsType);         
        }

        // j is the next free entry in inputList. For example, if bag positions 0 and 4 are
        // occupied, entry 0 gets position 0, entry 1 gets position 4, and j ends at 2.
        int j = 0; 
        for (i = 0; i < 36; i++) {
            
            com.welvavan.mcinterface.ItemStack2 pTmpMCBagItem = bagItems.get(i);
            com.welvavan.mcinterface.ItemStack2 pTmpMCUIThreadBagItem = inputList.get(j); 
            if((pTmpMCBagItem != null) && ((pTmpMCBagItem.getId() > 0 )) && (pTmpMCUIThreadBagItem != null))
            {
                pTmpMCUIThreadBagItem.copyFrom(pTmpMCBagItem);
                pTmpMCUIThreadBagItem.setBagIndex(j);
                j = j + 1; 
            }
        }   
        
        // Every leftover entry is reset and given j, the number of filled entries, as its bag
        // index, not its own position.
        for(int k = j; k < 36; k++ )
        {
            com.welvavan.mcinterface.ItemStack2 pTmpMCUIThreadBagItem = inputList.get(k); 
            pTmpMCUIThreadBagItem.reset();
            pTmpMCUIThreadBagItem.setBagIndex(j);        
        }
        
        result = true; 
        
        return result; 
    }

    public static boolean isSyncPending()
    {
        return hasPendingSync;
    }

    /**
     * Same guards as readBagIntoList, but the native read is left to the flush thread. This waits
     * up to 100 ms for refreshBagItems, then copies even if the wait timed out, using whatever the
     * snapshot holds. Each copied stack records its original position through setGameBagIndex and
     * its compacted position through setBagIndex.
     */
    public static boolean syncBagListNow(List<com.welvavan.mcinterface.ItemStack2 > inputList)
    {
        boolean _success = false;
        if((1 == GameTypeManager.getGameType()) || (GameState.getPendingValue() == 0) || (inputList.size() != 36))
        {
            return _success;
        }

        synchronized (syncLock)
        {
            hasPendingSync = true;

            try
            {
                syncLock.wait(100L);

                int j = 0;
                for(int i = 0; i < 36; i++)
                {

                    com.welvavan.mcinterface.ItemStack2 pTmpMCBagItem = bagItems.get(i);
                    com.welvavan.mcinterface.ItemStack2 pTmpMCUIThreadBagItem = inputList.get(j);
                    if((pTmpMCBagItem != null) && ((pTmpMCBagItem.getId() > 0 )) && (pTmpMCUIThreadBagItem != null))
                    {
                        pTmpMCUIThreadBagItem.copyFrom(pTmpMCBagItem);
                        pTmpMCUIThreadBagItem.setGameBagIndex(i);
                        pTmpMCUIThreadBagItem.setBagIndex(j);
                        j = j + 1;
                    }
                }

                for(int k = j; k < 36; k++ )
                {
                    com.welvavan.mcinterface.ItemStack2 pTmpMCUIThreadBagItem = inputList.get(k);
                    pTmpMCUIThreadBagItem.reset();
                    pTmpMCUIThreadBagItem.setBagIndex(j);
                }

                _success = true;
            } catch (InterruptedException marker) {
                _success = false;
            };

        }

        return _success;
    }

    /**
     * Empty slots get type 0; occupied ones get the value GoodsLoader.containsId returns. The flag
     * is always 0, and syncedItemCount is not changed.
     */
    public static void refreshBagItems()
    {
        int nRealSlotNum = 9; // bag slots follow native slots 0..8
        for(int i = 0; i < 36; i++)
        {
            int tmp_Id = 0;
            tmp_Id = NativeBagAccess.getSlotId(i + nRealSlotNum);
            int tmp_dmg = NativeBagAccess.getSlotDamage(i + nRealSlotNum);
            int tmp_count = NativeBagAccess.getSlotCount(i + nRealSlotNum);

            int tmp_goodsType = 0;
            if(tmp_Id > 0)
            {
                tmp_goodsType = GoodsLoader.containsId(tmp_Id);
            }

            setBagItem(i, tmp_Id, tmp_count, tmp_dmg, 0, tmp_goodsType);
        }
    }

    public static void flushSync() {

        if (hasPendingSync) {
            refreshBagItems();
            hasPendingSync = false;
        }
    }

    /**
     * Uses the count from the last stale refresh, so it can lag the native bag. With 30 occupied,
     * adding 6 gives true and adding 5 gives false.
     */
    public static boolean isBagFull(int nAddCnt)
    {
        return syncedItemCount + nAddCnt >= 36;
    }

    /**
     * Only under game type 0. It logs native slots 0..35, not offset by 9, at verbose level; the
     * six getter calls after the log do not use their return values.
     */
    public static void printBagDebug()
    {
        int tmp_gameType = GameTypeManager.getGameType();
        if (tmp_gameType == 0) {
            for (int n = 0; n < 36; n++) {
                int tmp_Id = 0;
                tmp_Id = NativeBagAccess.getSlotId(n);
                int tmp_dmg = NativeBagAccess.getSlotDamage(n);
                int tmp_count = NativeBagAccess.getSlotCount(n);
                Logger.verbose(TAG, "DTPrint DTBagList[%d][%d]: AddItemStackToList( mListItemV121New, new ItemStack(%d,%d,false,\"再生箭(0:05)\",R.drawable.item_439_0) );",
                        n, tmp_count, tmp_Id, tmp_dmg);
                
                ScriptManager.nativeGetSlotInventory(n,0);
                ScriptManager.nativeGetSlotInventory(n,1);
                ScriptManager.nativeGetSlotInventory(n,2);
                mcspirit.n(n,0);
                mcspirit.n(n,1);
                mcspirit.n(n,2);
            }
        }
    }
    
    /**
     * Indexes outside 0..35 and null entries are ignored; all five fields of the existing stack
     * are overwritten in place.
     */
    private static void setBagItem(int in_index, int in_id, int in_count, int in_dmg, int in_flag , int in_type)
    {
        
        if (((in_index < 0) || (in_index >= 36))) {
            return; 
        }
        
        com.welvavan.mcinterface.ItemStack2 pTmpDTBagItem = bagItems.get(in_index);
        if(pTmpDTBagItem == null) {
            return;
        }
        pTmpDTBagItem.setId(in_id);
        pTmpDTBagItem.setCount(in_count);
        pTmpDTBagItem.setDamage(in_dmg);
        pTmpDTBagItem.setFlag(in_flag);
        pTmpDTBagItem.setType(in_type);
    
        return; 
    }
    
    /**
     * Refreshes when more than 3000 ms have passed and the net world mode is 0, or whenever force
     * refresh is set. For example, with the last sync at 10000, a time of 13001 refreshes but
     * 13000 does not. The timestamp and force flag are updated even under other game types, where
     * no slots are read and the count is left as it was.
     */
    private static void syncBagIfStale()
    {
        long curTimeMillis = System.currentTimeMillis();
        long tmp_LastSyncTimeMillis = getLastSyncTime();
        int tmp_bagItemCnt = 0; 
        
        if (((curTimeMillis > tmp_LastSyncTimeMillis + 3000L)
                && (GameState.getNetWorldMode() == 0)) || (isForceRefresh()))
        {
            setLastSyncTime(curTimeMillis);
            setForceRefresh(false);
            if(GameTypeManager.getGameType() == 0)
            {
                for(int i = 0; i < 36; i++)
                {
                    int tmp_Id = 0;
                    tmp_Id = NativeBagAccess.getSlotId(i + 9);
                    int tmp_dmg = NativeBagAccess.getSlotDamage(i + 9);
                    int tmp_count = NativeBagAccess.getSlotCount(i + 9);

                    int tmp_goodsType = 0;
                    if(tmp_Id > 0)
                    {
                        tmp_bagItemCnt++;
                        tmp_goodsType = GoodsLoader.containsId(tmp_Id);
                    }

                    setBagItem(i, tmp_Id, tmp_count, tmp_dmg, 0, tmp_goodsType);
                }
                setSyncedItemCount(tmp_bagItemCnt);
                if(1 == BagListSync.getStartSyncState())
                {
                    BagListSync.setStartSyncState(2);
                }
            }
        }
    }

    /**
     * Blocks until bagLock is held. The lock is reentrant, so each lock needs a matching unlock,
     * and unlocking from a thread that does not hold it throws IllegalMonitorStateException.
     */
    public static void lock() {
        
        bagLock.lock();        
    }

    public static void unlock() {
                
        bagLock.unlock();        
    } 

    public static boolean isBagListInited() {
        return bagListInited;
    }

    public static void setBagListInited(boolean bagListInited) {
        BagListSync.bagListInited = bagListInited;
    }

    public static int getStartSyncState() {
        return startSyncState;
    }

    public static void setStartSyncState(int startSyncBagListToMenuList) {
        BagListSync.startSyncState = startSyncBagListToMenuList;
    }

    private static long getLastSyncTime() {
        return lastSyncTimeMillis;
    }

    private static void setLastSyncTime(long lastSyncTimeMillis) {
        BagListSync.lastSyncTimeMillis = lastSyncTimeMillis;
    }

    public static int getSyncedItemCount() {
        return syncedItemCount;
    }

    private static void setSyncedItemCount(int bagItemCnt) {
        BagListSync.syncedItemCount = bagItemCnt;
    }

    private static boolean isForceRefresh() {
        return forceRefresh;
    }

    public static void setForceRefresh(boolean bForceRefreshBagList) {
        BagListSync.forceRefresh = bForceRefreshBagList;
    }

    private static int getNeedSyncMenu() {
        return needSyncMenuState;
    }

    public static void setNeedSyncMenu(int nNeedSyncMenuListToGame) {
        BagListSync.needSyncMenuState = nNeedSyncMenuListToGame;
    }
}
