/*
 * Sets up script import state and enables plain-encoded packs. init turns spawning off,
 * initialises BiontManager and ImportRegistry, then registers the four default pack ids.
 * loadEnabledScripts then enables, by path, each valid registry entry whose enable flag and encode
 * mode are both 0.
 */
package com.welvavan.mcjsmanager;

import com.welvavan.mcgame.BiontManager;
import com.welvavan.mcgame.SpawnPoint;
import com.welvavan.mcjavascript.ImportItem;
import com.welvavan.mcjavascript.ImportRegistry;

public class PackLoader {
	static final String[] defaultPackIds ={
        "100001",
        "100002",
        "100003",
        "100004"
    };
	
    public static void init(){
        SpawnPoint.setSpawnEnabled(false);
        BiontManager.init();
        ImportRegistry.init();
        for(int i=0;i<4;i++){
        	// Each default pack is registered with the fixed arguments 1 and 0, followed by its
        	// own index.
        	ImportRegistry.addItem(getPackId(i), 1, 0, i);
        }
    }
    
    public static void loadEnabledScripts(){
        for(int i=0;i<ImportRegistry.items.size();i++){
            ImportItem pTmpDTJSItem =ImportRegistry.items.get(i);
            boolean bPathValid = pTmpDTJSItem.isValid();
            if(  ( true == bPathValid ) ) {
                int nEnable = pTmpDTJSItem.getEnable();
                if( 0 == nEnable ) {
                    int nEncodeMode =pTmpDTJSItem.getEncode();
                    if( nEncodeMode == 0 ){
                        ImportRegistry.setItemEnabledByPath(pTmpDTJSItem.getPath(), 0, true);
                    }
                }
            }
        }
    }
    
    
    public static String getPackId(int in_index){
    	// Indexes 0 to 3 map to the default ids and 4 or more gives null. A negative index throws
    	// ArrayIndexOutOfBoundsException.
    	if(in_index>=4) return null;else return defaultPackIds[in_index];
    }
}
