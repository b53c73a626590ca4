/*
 * Keeps a fixed pool of item slots that scripts fill with custom items, and cuts each item's icon
 * out of an items or terrain atlas bitmap. init must run first, because it builds or resets the
 * 200 slots and decodes both source bitmaps. addItem then claims the first free slot.
 * loadItemImages walks the claimed slots that have no icon yet, looks each one up by name in
 * DTSDKManagerEx's atlas entries and crops its bitmap from the uv rectangle. getItems and
 * getLoadedCount hide the pool and the count unless GameState's pending state is 1.
 */
package com.welvavan.mcjsmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvavan.mcgame.GameState;
import com.welvavan.mcinterface.ItemStack2;
import com.welvavan.mcsdk.DTSDKManagerEx;
import com.welvavan.mcsdk.log.Logger;
import com.welvavan.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsLoader
{
	private static final boolean DEBUG = false;
    private static final String TAG = "mcjsmanager/DTJSGoods";
	private static Bitmap itemsBitmap;
    private static Bitmap terrainBitmap;
	private static int itemCapacity = 200;
	/**
	 * init preallocates the slots. addItem treats a slot with type 2 as taken and any other type
	 * as free.
	 */
	public static ArrayList<ItemStack2> items = new ArrayList<ItemStack2>(itemCapacity);
	/**
	 * Raw count of slots processed by loadItemImages, written by setLoadedCount and read back
	 * through getLoadedCount's pending-state gate.
	 */
	private static int loadedCount = 0;

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;

	/**
	 * 根据配置值判断是否返回List或空
	 * @return	null或配置对应的值
	 */
	public static ArrayList<ItemStack2> getItems() {
		int nBioState = GameState.getPendingState();
		if( 1 == nBioState ) {
			return items;
		}
		return null;
	}

	public static void scanPending() {
		for(int i=0; i<items.size(); i++) {
			ItemStack2 pTmpDTJSItem = items.get(i);
			if( pTmpDTJSItem.getItemBitmap() != null ) {
				if( pTmpDTJSItem.getType() == 2 ) {
				}
			}
		}
	}
	
	/**
	 * 判断ID是否在提供范围
	 * @param index	查询ID
	 * @return	在范围内返回2，否则返回0
	 */
	public static int containsId( int index ) {
		// Returns 2 for the first slot with a matching id and 0 otherwise, without checking
		// whether that slot is claimed.
		for(int i=0; i<items.size(); i++) {
			ItemStack2 pTmpDTJSItem = items.get(i);
			if( pTmpDTJSItem.getId() == index ) {
				return 0x2;
			}
		}
		return 0x0;
	}
	
	
	/**
	 * 加载道具图标
	 * @return	已加载数量
	 */
    public static int loadItemImages() {
		// The count continues from the gated value, so when pending state is not 1 it starts again
		// from 0 before this pass adds to it.
		int nloadCnt = getLoadedCount();
		try{
			for(int i=0; i<items.size(); i++) {
				ItemStack2 pTmpDTJSItem = items.get(i);
				// Only claimed slots whose bitmap is still null are handled, so a slot given an
				// icon in an earlier pass is skipped.
				if( ( pTmpDTJSItem.getType() == 2 ) && ( pTmpDTJSItem.getItemBitmap() == null ) ) {
					String js_picName = pTmpDTJSItem.getIdxName();
					int tmp_SonType = pTmpDTJSItem.getSonType();
					// Sub-types 0 and 1 crop from the items atlas and sub-type 2 from the terrain
					// atlas. Each path needs its bitmap to have decoded in init; otherwise the
					// slot falls through to the final else.
					if( ( ( tmp_SonType == GoodsLoader.TYPE_0 ) || ( tmp_SonType == GoodsLoader.TYPE_1 ) ) && ( itemsBitmap != null ) ) {
						JSONObject tmpJSONObj = null;
						JSONArray tmpJSONArray = null;
						JSONArray tmpLocalJSONArray = null;
						int jsonObjLen = DTSDKManagerEx.itemsAtlas.entries.length();
						String name_ref = "name";
						String name_string = null;
						for ( int j = 0; j < jsonObjLen; j++ ) {
							tmpJSONObj = DTSDKManagerEx.itemsAtlas.entries.getJSONObject( j );
							name_string = tmpJSONObj.getString( name_ref );
							// Names match case-insensitively and the break makes the first match
							// win. A slot whose name is never found is neither counted nor given a
							// bitmap, so the next call tries it again.
							if( name_string.equalsIgnoreCase( js_picName ) ) {
								String uva = "uvs";
								tmpJSONArray = tmpJSONObj.getJSONArray(uva);
								// Only the first uv set is read: the fractions left, top, right
								// and bottom, followed by the pixel width and height they scale.
								tmpLocalJSONArray = tmpJSONArray.getJSONArray(0);
								double left =tmpLocalJSONArray.getDouble(0);
								double top =tmpLocalJSONArray.getDouble(1);
								double right =tmpLocalJSONArray.getDouble(2);
								double bottom =tmpLocalJSONArray.getDouble(3);
								int width =tmpLocalJSONArray.getInt(4);
								int heigh =tmpLocalJSONArray.getInt(5);
								try {
									// Each edge is truncated to int separately before the
									// difference is taken. For example, width 256, left 0.25 and
									// right 0.3125 give x 64 and crop width 80 - 64 = 16. A crop
									// that createBitmap rejects leaves the bitmap null, but the
									// slot is still counted.
									pTmpDTJSItem.setItemBitmap( Bitmap.createBitmap( itemsBitmap,(int)(width*left),(int)(heigh*top),(int)(width*right)-(int)(width*left),(int)(heigh*bottom)-(int)(heigh*top)) );
								}catch (Exception e) {
								}
								nloadCnt ++;
                                break;
							}
						}
					}else if( ( tmp_SonType == GoodsLoader.TYPE_2 ) && ( terrainBitmap != null ) ) {
						JSONObject tmpJSONObj = null;
						JSONArray tmpJSONArray = null;
						JSONArray tmpLocalJSONArray = null;
						int jsonObjLen = DTSDKManagerEx.terrainAtlas.entries.length();
						String name_ref = "name";
						String name_string = null;
						for ( int j = 0; j < jsonObjLen; j++ ) {
							tmpJSONObj = DTSDKManagerEx.terrainAtlas.entries.getJSONObject( j );
							name_string = tmpJSONObj.getString( name_ref );
							if( name_string.equalsIgnoreCase( js_picName ) ) {
								String uva = "uvs";
								tmpJSONArray = tmpJSONObj.getJSONArray(uva);
								tmpLocalJSONArray = tmpJSONArray.getJSONArray(0);
								double left =tmpLocalJSONArray.getDouble(0);
								double top =tmpLocalJSONArray.getDouble(1);
								double right =tmpLocalJSONArray.getDouble(2);
								double bottom =tmpLocalJSONArray.getDouble(3);
								int width =tmpLocalJSONArray.getInt(4);
								int heigh =tmpLocalJSONArray.getInt(5);
								try {
									pTmpDTJSItem.setItemBitmap( Bitmap.createBitmap( terrainBitmap,(int)(width*left),(int)(heigh*top),(int)(width*right)-(int)(width*left),(int)(heigh*bottom)-(int)(heigh*top)) );
								}catch (Exception e) {
								}
								nloadCnt ++;
                                break;
							}
						}
					}else{
						// An unsupported sub-type, or a missing atlas bitmap, is counted as loaded
						// with no icon.
						pTmpDTJSItem.setItemBitmap(null);
						nloadCnt ++;
					}
				}
			}
		}catch(JSONException localJSONException){
            // A malformed atlas entry stops the rest of the pass, but the count reached so far is
            // still stored below.
            Logger.verbose(TAG, "DTPrint localJSONException" + " localJSONException \n" );
		}
		setLoadedCount( nloadCnt );
        return nloadCnt;
	}
	
	/**
	 * 添加配置到队列数组中
	 * @param in_GoodId	道具ID
	 * @param in_GoodDmg	道具损坏
	 * @param in_idx_name	道具索引名
	 * @param in_item_name	道具名称
	 * @return false/true是否成功
	 */
    public static boolean addItem(int in_GoodId, int in_GoodDmg,String in_idx_name, String in_item_name, int in_son_type ){
		// Claims the first slot whose type is not 2 and overwrites its fields. Returns false when
		// every slot is taken. A duplicate id is not detected.
		boolean bAddOK = false;
		int i = 0;
		for(i=0; i<items.size(); i++) {
			ItemStack2 pTmpDTJSItem = items.get(i);
			if( pTmpDTJSItem.getType() == 2 ) {
				continue;
			}
			pTmpDTJSItem.setType( 2 );
			pTmpDTJSItem.setId( in_GoodId );
			pTmpDTJSItem.setDamage( in_GoodDmg );
			pTmpDTJSItem.setIdxName( in_idx_name );
			pTmpDTJSItem.setItemName( in_item_name );
			pTmpDTJSItem.setSonType( in_son_type );
			bAddOK = true;
			break;
		}
		return bAddOK;
	}

    public static void init(Context in_context, String path){
        // A full pool is reused by resetting each slot in place; any other size is cleared and
        // rebuilt. Either way, items holds exactly itemCapacity slots afterwards.
        if( items.size() == itemCapacity ) {
            for(int i=0; i<items.size(); i++) {
                ItemStack2 pTmpDTJSItem = items.get(i);
                pTmpDTJSItem.reset();
            }
        }else{
            items.clear();
            for(int i=0; i<itemCapacity; i++) {
                ItemStack2 pTmpDTJSItem = new ItemStack2();
                pTmpDTJSItem.reset();
                items.add( pTmpDTJSItem );
            }
        }
        InputStream items_opaque_stream = null;
        itemsBitmap = null;
        try {
            // path is concatenated directly, so it must end with a separator. If the file is
            // missing or does not decode, itemsBitmap stays null and loadItemImages skips
            // items-atlas crops.
            String filePath = path + "images" + File.separator + "items-opaque.png";
            items_opaque_stream = new FileInputStream(filePath);
            itemsBitmap = BitmapFactory.decodeStream(items_opaque_stream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(items_opaque_stream);
        }

        InputStream terrain_atlas_stream = null;
        terrainBitmap = null;
        try {
            // Terrain icons come from a bundled asset. On failure terrainBitmap stays null and
            // sub-type 2 slots get no icon.
            terrain_atlas_stream = in_context.getResources().getAssets().open("data/100008");
            terrainBitmap = BitmapFactory.decodeStream(terrain_atlas_stream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.close(terrain_atlas_stream);
        }
    }

	/**
	 * 根据配置值判断是否返回已加载数量
	 * @return	已加载数量
	 */
	public static int getLoadedCount(){
		// Returns 0 unless pending state is 1, and leaves the stored count unchanged.
		int nBioState = GameState.getPendingState();
		if( 1 == nBioState ) {
			return loadedCount;
		}
		return 0;
	}
		
	public static void setLoadedCount( int nLoadJSGoodsCnt ){
		loadedCount = nLoadJSGoodsCnt;
	}
		
	/**
	 * Adds to the raw stored count, not to the gated value.
	 */
	public static void addLoadedCount( int addCnt ){
		loadedCount += addCnt;
	}
}
