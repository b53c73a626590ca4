/*
 * Supplies a replacement skin image from the file path held in skinPath. loadSkinPixels decodes
 * the stream from openSkinStream into an int array. cU, overriding a method of h, serves the same
 * file for one fixed resource name in load mode 0. Both stream methods return null when the mode,
 * the name or the file does not match, or when an exception occurs; openSkinStream also requires
 * useHlxSkin. loadSkinCount is a counter kept for callers.
 */
package com.welvavan.mcgame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvavan.mcsdk.dtlib.SystemOperations;
import com.welvavan.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SkinController implements net.zhuoweizhang.mcpelauncher.h {
	
	/**
	 * The array is laid out as width, height, then pixels row by row. For example, a 64x32 image
	 * gives 2050 ints, with pixel (x,y) at 2 + y*64 + x. If no stream is found the result is null;
	 * if decodeStream returns null, the resulting exception is caught and null is returned.
	 */
	public static int[] loadSkinPixels(String fileName) {
		int[] arrayOfInt = null;
		InputStream localInputStream = null;
		try {
			localInputStream = openSkinStream(fileName);
			if (localInputStream == null) {
				return null;
			}
			Bitmap localBitmap = BitmapFactory.decodeStream(localInputStream);
			// Width and height are stored in the first two slots.
			arrayOfInt = new int[localBitmap.getWidth()
					* localBitmap.getHeight() + 2];
			arrayOfInt[0] = localBitmap.getWidth();
			arrayOfInt[1] = localBitmap.getHeight();
			localBitmap.getPixels(arrayOfInt, 2, localBitmap.getWidth(), 0, 0,
					localBitmap.getWidth(), localBitmap.getHeight());
			localInputStream.close();
			localBitmap.recycle();
		} catch (Exception localException) {
			arrayOfInt = null;
			// On failure the stream is closed here, because the close on the success path was not
			// reached.
			FileUtils.close(localInputStream);
		}
		return arrayOfInt;
	}
	
	public static InputStream openSkinStream(String fileName) {
		FileInputStream localFileInputStream = null;
		try {
			String tmpSkinPath = getSkinPath();
			// Only load modes 1, 2, 3 and 5 can supply a file. Modes 3 and 5 accept any name
			// ending in custom.png, while modes 1 and 2 need the longer path suffix.
			if ((SystemOperations.getInstance().getLoadResMode() == 1)
					|| (SystemOperations.getInstance().getLoadResMode() == 2) ||
					(SystemOperations.getInstance().getLoadResMode() == 3) ||
					SystemOperations.getInstance().getLoadResMode() == 5) {
				if (SystemOperations.getInstance().getLoadResMode() == 3 ||
					SystemOperations.getInstance().getLoadResMode() == 5 ||
					SystemOperations.getInstance().getLoadResMode() == 7 ||
					SystemOperations.getInstance().getLoadResMode() == 8 ||
					SystemOperations.getInstance().getLoadResMode() == 9 ) {
					// A null skinPath makes the File constructor throw, and the catch below turns
					// that into a null return.
					if (isUseHlxSkin() && fileName.endsWith("custom.png")) {
						File skinFile = new File(tmpSkinPath);
						if (skinFile.exists()) {
							localFileInputStream = new FileInputStream(skinFile);
						}
					}
				} else {
					if (isUseHlxSkin()
							&& fileName
									.endsWith("games/com.mojang/minecraftpe/custom.png")) {
						File skinFile = new File(tmpSkinPath);
						if (skinFile.exists()) {
							localFileInputStream = new FileInputStream(skinFile);
						}
					}
				}
			}
		} catch (Exception localIOException) {
			
		}
		return localFileInputStream;
	}
	
	@Override
	public void close() throws IOException {
		
	}
	
	@Override
	public long getSize(String fileName) throws IOException {
		return 0L;
	}
	
	@Override
	public List<String> wY() throws IOException {
		return null;
	}
	
	@Override
	public InputStream cU(String fileName) {
		FileInputStream localFileInputStream = null;
		try {
			String tmpSkinPath = getSkinPath();
			// Unlike openSkinStream, this does not consult useHlxSkin. It checks the path for null
			// and needs an exact name match.
			if (SystemOperations.getInstance().getLoadResMode() == 0) {
				if (tmpSkinPath != null
						&& fileName.equals("images/mob/char.png")) {
					File skinFile = new File(tmpSkinPath);
					if (skinFile.exists()) {
						localFileInputStream = new FileInputStream(skinFile);
					}
				}
			}
		} catch (Exception localIOException) {
			
		}
		return localFileInputStream;
	}
	
	private static String skinPath = null;
	
	public static String getSkinPath() {
		return skinPath;
	}
	
	public static void setSkinPath(String sPath) {
		skinPath = sPath;
	}
	
	private static volatile boolean useHlxSkin = false;
	
	public static boolean isUseHlxSkin() {
		return useHlxSkin;
	}
	
	public static void setUseHlxSkin(boolean usehlxskin) {
		SkinController.useHlxSkin = usehlxskin;
	}
	
	/**
	 * Only changed through the setter and incrementLoadSkinCount; nothing in these methods reads
	 * it.
	 */
	private static int loadSkinCount = 0;
	
	public static int getLoadSkinCount() {
		return loadSkinCount;
	}
	
	public static void setLoadSkinCount(int loadSkinCnt) {
		SkinController.loadSkinCount = loadSkinCnt;
	}
	
	public static void incrementLoadSkinCount() {
		SkinController.loadSkinCount++;
	}
}
