/*
 * Runs block and entity jobs on the thread that calls flushAll, which takes jobs from two sources.
 * queueJobs hands over a list and blocks until flushPendingJobs has executed it. enqueueAll adds
 * to jobQueue, from which autoBuildQueued takes at most 200 entries per call. flushAll calls both
 * methods, pending list first, on the object held in com.mojang.minecraftpe.a.bLM.
 */
package com.welvavan.mcgame;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.mozilla.javascript.Token;

public class ItemQueueManager {

    /**
     * The Token is used only as a monitor object.
     */
    private Token writeLock = new Token();
    private boolean hasPendingWrite = false; 
    private List<com.welvavan.mcinterface.BlockEntry> pendingJobs = null; 

    private boolean mIsAutoBuild = false; 
    private Queue<com.welvavan.mcinterface.BlockEntry> jobQueue = new LinkedList<com.welvavan.mcinterface.BlockEntry>();

    public static void flushAll() {

        com.mojang.minecraftpe.a.bLM.flushPendingJobs(); 

        com.mojang.minecraftpe.a.bLM.autoBuildQueued();

        
    }
    
    /**
     * Executes the handed-over list, clears it, and wakes the queueJobs caller blocked on
     * writeLock.
     */
    public void flushPendingJobs() {
        if (hasPendingWrite) {
            
            synchronized (writeLock)
            {
                executeJobs(pendingJobs); 
                hasPendingWrite = false; 
                pendingJobs = null; 
                writeLock.notify();    
            }
        }
    }


    /**
     * Loads each entry through BlockAccessor.loadBlock; a null or empty list returns false.
     */
    public boolean executeJobs(List<com.welvavan.mcinterface.BlockEntry> jobs)
    {
        if ((jobs == null) || (jobs.size() == 0))
        {
            return false;           
        }
        
        for(com.welvavan.mcinterface.BlockEntry mItem: jobs) {

            BlockAccessor.loadBlock(mItem);
        }
        return true; 
    }

    /**
     * Null or empty lists return false without waiting. The wait has no timeout, so the caller
     * stays blocked until flushPendingJobs runs. An interruption is swallowed and true is still
     * returned.
     */
    public boolean queueJobs(List<com.welvavan.mcinterface.BlockEntry> jobs)
    {
        if ((jobs == null) || (jobs.size() == 0))
        {
            return false;           
        }
        
        synchronized (writeLock)
        {
            pendingJobs = jobs;
            hasPendingWrite = true;
            try
            {
                writeLock.wait();
            }
            catch (InterruptedException marker) {}       
        }  
        return true; 
    }

    /**
     * Entry type 0 with id 0 clears the block, and a positive id stores it. Type 1 with a positive
     * id spawns an entity at x, y, z, and load-resource modes 3, 5, 7, 8 and 9 also pass max
     * health. Other combinations are skipped. For example, 450 queued jobs take calls of 200, 200
     * and 50.
     */
    public void autoBuildQueued()
    {
        if (mIsAutoBuild)
        {
            com.welvavan.mcinterface.BlockEntry[] jobs = pollBatch(200); 

            if(jobs != null)
            {
                for(int n = 0; n < jobs.length; n++)
                {
                    com.welvavan.mcinterface.BlockEntry tmpMCMapItem = jobs[n];

                    if(tmpMCMapItem.getEntryType() == 0)
                    {
                        if(tmpMCMapItem.getId() == 0)
                        {
                            BlockAccessor.clearBlock(tmpMCMapItem);
                        }
                        else if(tmpMCMapItem.getId() > 0)
                        {
                            BlockAccessor.storeBlock(tmpMCMapItem);
                        }
                    }
                    else if(1 == tmpMCMapItem.getEntryType())
                    {
                        if(tmpMCMapItem.getId() > 0)
                        {
                            if((com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 3)
                                || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 5)
                                || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 7)
                                || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 8)
                                || (com.welvavan.mcsdk.dtlib.SystemOperations.getInstance().getLoadResMode() == 9))
                            {
                               NativeBagAccess.spawnEntity(tmpMCMapItem.getX(), tmpMCMapItem.getY(), tmpMCMapItem.getZ(), tmpMCMapItem.getId(), null, tmpMCMapItem.getMaxHealth());
                            }
                            else
                            {
                                NativeBagAccess.spawnEntity(tmpMCMapItem.getX(), tmpMCMapItem.getY(), tmpMCMapItem.getZ(), tmpMCMapItem.getId(), null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds all jobs and turns auto-build on under the queue's monitor; a null list throws.
     */
    public void enqueueAll(List<com.welvavan.mcinterface.BlockEntry> jobs)
    {
        synchronized (jobQueue)
        {
            for(com.welvavan.mcinterface.BlockEntry mItem: jobs) {
                jobQueue.offer(mItem);
            }

            mIsAutoBuild = true; 
        }
    }

    public int queueSize()
    {
        synchronized (jobQueue)
        {
            return jobQueue.size();
        }
    }

    /**
     * Scans the queue in order and stops at the first entry whose game type matches.
     */
    public boolean hasJobOfType(int inputGameType)
    {
        boolean _result = false;

        synchronized (jobQueue)
        {
            if(jobQueue.size() == 0)
            {
                return _result;
            }
        
            for (com.welvavan.mcinterface.BlockEntry mItem : jobQueue) {
                    if(mItem.getGameType() == inputGameType)
                    {
                        _result = true;
                        break;
                    }
            }
        
        }
        return _result; 
    }

    /**
     * Polls min(maxSize, queue size) entries in FIFO order and sets mIsAutoBuild to whether any
     * remain; an empty queue returns null.
     */
    private com.welvavan.mcinterface.BlockEntry[] pollBatch(int maxSize)
    {
        synchronized(jobQueue) {
            
            com.welvavan.mcinterface.BlockEntry[] _jobs = null; 

            if (jobQueue.size() == 0)
            {
                return _jobs; 
            }

            if (jobQueue.size() < maxSize)
            {
                maxSize = jobQueue.size();
            }
            _jobs = new com.welvavan.mcinterface.BlockEntry[maxSize];
            for (int n = 0; n < maxSize; n++)
            {
                _jobs[n] = jobQueue.poll();
            }
            if (jobQueue.size() > 0)
            {
               mIsAutoBuild = true; 
            } else {
               mIsAutoBuild = false; 
            }
            return _jobs;
        }       
    }

}
