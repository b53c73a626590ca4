/*
 * Relays game tile events into the shared GameStatsStore singleton as achievement statistics.
 * Event A adds played seconds, event C adds player deaths, event D adds dug blocks, and event B
 * adds one monster kill when its kill type is in a fixed set. Event E is accepted and dropped. The
 * relay keeps no state of its own, and every counted event goes straight to the store.
 */
package com.welvavan.mcfloat.achieve;

import com.welvavan.mcinterface.TileEventListener;
import com.welvavan.mctool.GameStatsStore;

public class AchieveStatsRelay implements TileEventListener
{

    @Override
    public void handleEventA( int inputSecond )
    {
        GameStatsStore.getInstance().addGameTime( inputSecond );
    }

    @Override
    public void handleEventB( int inputKillType )
    {
        // only these kill types are counted as monster kills
        if ( inputKillType == 14
                || inputKillType == 32
                || inputKillType == 33
                || inputKillType == 34
                || inputKillType == 35
                || inputKillType == 36
                || inputKillType == 38
                || inputKillType == 39
                || inputKillType == 41
                || inputKillType == 20
                || inputKillType == 40
                || inputKillType == 42
                || inputKillType == 43
                || inputKillType == 44 )
        {
            // Each matching call counts exactly one kill; any kill type outside the list,
            // including negative values, leaves the count unchanged.
            GameStatsStore.getInstance().addKillMonsterCount( 1 );
        }
    }

    @Override
    public void handleEventC( int inputCnt )
    {
        GameStatsStore.getInstance().addPlayerDieCount( inputCnt );
    }

    @Override
    public void handleEventD( int inputCnt )
    {
        GameStatsStore.getInstance().addDigBlockCount( inputCnt );
    }

    @Override
    public void handleEventE( int inputCnt )
    {
    }

}
