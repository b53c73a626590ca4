/*
 * Holds three tiers of FortBattleItem entries in separate lists, each created the first time an
 * item is added to it.
 */
package com.welvavan.mcfloat.InstanceZones.config;

import com.welvavan.fortbattle.FortBattleItem;

import java.util.ArrayList;
import java.util.List;

public class InstanceZoneConfig {
    /**
     * Stays null until the matching add method runs; the list keeps insertion order and accepts
     * duplicates.
     */
    List<FortBattleItem> primaryItems;
    
    List<FortBattleItem> secondaryItems;
    
    List<FortBattleItem> tertiaryItems;
    
    public void addPrimaryItem(FortBattleItem item) {
        if(primaryItems == null) {
            primaryItems = new ArrayList<FortBattleItem>();
        }
        
        primaryItems.add(item);
    }
    
    /**
     * Returns null before any item is added, otherwise the stored list itself, so changes made
     * through it reach this config.
     */
    public  List<FortBattleItem>getPrimaryItems() {
        return primaryItems;
    }
    
    public void addSecondaryItem(FortBattleItem item) {
        if(secondaryItems == null) {
            secondaryItems =  new ArrayList<FortBattleItem>();
        }
        
        secondaryItems.add(item);
    }
    
    public  List<FortBattleItem> getSecondaryItems() {
        return secondaryItems;
    }
    
    public void addTertiaryItem(FortBattleItem item) {
        if(tertiaryItems == null) {
            tertiaryItems = new ArrayList<FortBattleItem>();
        }
        
        tertiaryItems.add(item);
    }
    public  List<FortBattleItem>getTertiaryItems() {
        return tertiaryItems;
    }
}
