/*
 * Moves the four armor-slot values between a caller thread and the thread that services native
 * calls. requestSlotRead raises a flag and waits up to 100 ms on slotReadLock, and serviceSlotRead
 * fills slotCache and notifies. submitSlotWrite stores an array and waits on slotWriteLock until
 * serviceSlotWrite applies it. slotCache is one shared array returned by reference, so each later
 * read overwrites what earlier callers hold.
 */
package com.welvavan.mcgame;

public class BagSyncBridge {
    private static int[] pendingSlotWrite; 
    public static int[] slotCache = new int[4]; 
    private static Object slotReadLock = new Object();     
    private static volatile boolean hasPendingSlotRead = false; 
    private static Object slotWriteLock = new Object();     
    private static volatile boolean hasPendingSlotWrite = false; 
   
    public static void flushSlotWrites()
    {
        serviceSlotWrite();
    }
    
    public static int[] fetchSlots()
    {
        return requestSlotRead();
    }
    
    /**
     * Runs directly on the calling thread and zeroes only slots that read as positive.
     */
    public static void clearSlots()
    {
        for(int n = 0; n < 4; n++)
        {
            if(NativeBagAccess.getArmorSlot(n) > 0)
            {
                NativeBagAccess.setArmorSlot(n, 0);
            }
        }
    }

    /**
     * Returns null when the pending value is 0, or when a native read throws partway, which can
     * leave slotCache partly updated.
     */
    public static int[] readSlotsIfEnabled()
    {
        int[] _slotRes = null;
        try
        {
            if (GameState.getPendingValue() != 0)
            {
                for(int i = 0; i < 4; i++)
                {
                    slotCache[i] = NativeBagAccess.getArmorSlot(i);
                }    
                _slotRes = slotCache;
            }             
        }
        catch(Exception e)
        {
            
        }
        return _slotRes;
    }
    
    /**
     * Returns slotCache even if the wait times out before serviceSlotRead ran, so the values may
     * be from an earlier read; null only on interruption.
     */
    public static int[] requestSlotRead()
    {
        synchronized (slotReadLock)
        {
            hasPendingSlotRead = true;
            try
            {
                slotReadLock.wait(100L);
            } catch (InterruptedException e) {
                return null; 
            }     
            return slotCache; 
        }   
       
    }
    
    public static void readAllSlots()
    {
        try
        {
            for(int i = 0; i < 4; i++)
            {
                slotCache[i] = NativeBagAccess.getArmorSlot(i);
            }      
        }
        catch(Exception e)
        {
            
        }
    }
    
    public static void serviceSlotRead()
    {
        // The flag is read before locking, so an idle call never takes the monitor.
        if (hasPendingSlotRead)
        {
            synchronized(slotReadLock)
            {
                readAllSlots(); 
                hasPendingSlotRead = false; 
                slotReadLock.notify();    
            }
        }     
    }
    
    public static boolean submitSlotWrite(int[] _slots)
    {
        boolean _success = true; 
        synchronized (slotWriteLock)
        {
            pendingSlotWrite = _slots; 
            hasPendingSlotWrite = true; 
            try
            {
                slotWriteLock.wait(100L);          
            }
            catch (InterruptedException e)
            {
                _success = false; 
            } 
            return _success; 
        }       
    }

    /**
     * A zero entry leaves that slot unchanged, so this cannot clear a slot; a null array or one
     * shorter than 4 writes nothing.
     */
    public static void applySlotWrites()
    {
        try
        {
            if ((pendingSlotWrite != null) && (pendingSlotWrite.length >= 4 )) {
                for(int index = 0; index < 4; index++)
                {
                    if(pendingSlotWrite[index] != 0)
                    {
                        NativeBagAccess.setArmorSlot(index, pendingSlotWrite[index]); 
                    }
                }
            }             
        }
        catch(Exception e)
        {
            
        }
    }

    public static void serviceSlotWrite()
    {
        if (hasPendingSlotWrite)
        {
            synchronized(slotWriteLock)
            {
                applySlotWrites(); 
                hasPendingSlotWrite = false; 
                slotWriteLock.notify();    
            }
        }     
    }

    public static boolean submitSlotsRequest(int[] _slots) {
    
        return submitSlotWrite(_slots);
    }
}
