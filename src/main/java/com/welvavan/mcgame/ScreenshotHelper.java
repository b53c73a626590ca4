/*
 * Reads the current OpenGL viewport into a Bitmap, flips it upright, and either keeps it in memory
 * or writes it as a PNG. A caller thread uses captureScreenshot to post a request under a shared
 * lock and wait up to 100 ms; the GL thread must call tickScreenshot each frame so
 * processScreenshotRequest performs the read in the GL context and notifies the waiter. The result
 * lands in the static screenshotBitmap, which captureScreenshot returns. startScreenshot
 * separately records a request flag and icon coordinates only while GameState's pending state is
 * 1.
 */
package com.welvavan.mcgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLES10;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ScreenshotHelper {
	/**
	 * Last captured image, shared between the GL thread and the waiting caller; reset to null
	 * before each capture so a failed capture leaves null.
	 */
	private static Bitmap screenshotBitmap;
	private static volatile int iconX;
	private static volatile int iconY;
	//screenshot data
	private static String screenshotPath;
	private static boolean screenshotReady=true;
	private static boolean screenshotOver=false;	
	private static volatile boolean screenshotRequested = false;
	/**
	 * Monitor guarding pendingPath, pendingFlag and the wait/notify handoff between
	 * captureScreenshot and processScreenshotRequest.
	 */
	private static Object lock=new Object();
	private static volatile boolean pending=false;
	private static int pendingFlag=0;
	private static String pendingPath;
	
	public static boolean isScreenshotOver() {
		return screenshotOver;
	}
	public static void setScreenshotOver(boolean screenshotOverFlag,String in_ScreenshotPath) {
		ScreenshotHelper.screenshotOver = screenshotOverFlag;
		ScreenshotHelper.screenshotPath=in_ScreenshotPath;
	}
	
	private static boolean isScreenshotRequested() {
		return screenshotRequested;		
	}
	/**
	 * Returns false and changes nothing unless GameState.getPendingState() is 1.
	 */
	public static boolean startScreenshot(boolean startScreenshotFlag,int in_icon_x,int in_icon_y)
	{		
		if(GameState.getPendingState()==1)
		{
			screenshotRequested = startScreenshotFlag;
			iconX = in_icon_x;
			iconY = in_icon_y;
			return true;
		}
		else
		{
			return false;
		}
	}
	public static void tickScreenshot()
	{
		processScreenshotRequest();
	}
	/**
	 * A null path keeps the full-size image in memory only; with a path, flag 0 saves a copy
	 * scaled to fit 300x180 and any other flag saves full size. If no notify arrives within 100 ms
	 * the wait returns anyway and whatever screenshotBitmap holds at that moment is returned; an
	 * interrupt returns null.
	 */
	public static Bitmap captureScreenshot(String fullPathName,int inputFlag)
	{
		synchronized(lock)
		{
			pendingPath=fullPathName;
			pendingFlag=inputFlag;
			pending=true;
			
			try
			{
				// the render thread captures the frame and notifies
				lock.wait(100);
			}
			catch(InterruptedException e)
			{
				return null;
			}
		}
		return screenshotBitmap;
	}

	
	/**
	 * Swallows every exception so the GL thread keeps running and the waiting caller is still
	 * notified.
	 */
	public static void saveScreenshotSafely(String inputFullPathName,int inputFlag)
	{
		try
		{
			saveScreenshot(inputFullPathName,inputFlag);
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Must run on the thread that owns the GL context, because saveScreenshot calls glReadPixels.
	 * Checking the volatile pending flag before locking keeps frames without a request from taking
	 * the lock; pending is cleared and notify sent even when saving failed.
	 */
	public static void processScreenshotRequest()
	{
		if(pending)
		{
			synchronized(lock)
			{
				screenshotBitmap = null;
				saveScreenshotSafely(pendingPath,pendingFlag);
				pending=false;
				lock.notify();
			}
		}
	}
	
	private static boolean saveScreenshot(String inputFullPathName,int inputFlag) 
	{	
		int[] screenDim=new int[4];
		GLES10.glGetIntegerv(javax.microedition.khronos.opengles.GL11.GL_VIEWPORT, screenDim, 0);
		// Four bytes per RGBA pixel; a 1280x720 viewport, for example, needs 3,686,400 bytes.
		ByteBuffer buf=ByteBuffer.allocateDirect(screenDim[2] * screenDim[3] * 4);
		GLES10.glReadPixels(screenDim[0], screenDim[1], screenDim[2], screenDim[3], GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buf);
		int bitmapWidth=screenDim[2];
		int bitmapHeight=screenDim[3];
		Bitmap bmp=Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		((Buffer) buf).rewind();
		// Holds two rows side by side, row i in the first half and its mirror in the second; with
		// an odd height the middle row is never touched and stays in place.
		byte[] byteArray = new byte[bitmapWidth * 4 * 2];
		int len = bitmapWidth * 4;
		// GL rows are stored bottom-up: swap each row with its mirrored row
		for (int i = 0; i < bitmapHeight / 2; ++i) 
		{
			((Buffer) buf).position(i * len);
			buf.get(byteArray, 0, len);
			((Buffer) buf).position((bitmapHeight - i - 1) * len);
			buf.get(byteArray, len, len);
			((Buffer) buf).position((bitmapHeight - i - 1) * len);
			buf.put(byteArray, 0, len);
			((Buffer) buf).position(i * len);
			buf.put(byteArray, len, len);
		}
		
		((Buffer) buf).rewind();
		// copyPixelsFromBuffer reads from the buffer's current position, which is why the buffer
		// is rewound right before.
		bmp.copyPixelsFromBuffer(buf);		
		// Capture-only mode: keep a full-size copy in memory and skip file handling.
		if (inputFullPathName == null) 
		{
			try 
			{
				screenshotBitmap = copyBitmap(bmp, bmp.getWidth(), bmp.getHeight());
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return true;
		}
		File fileObj = new File(inputFullPathName);
		// create the file if it does not exist
		if (!fileObj.exists()) 
		{
			try 
			{
				boolean createFileSucc = fileObj.createNewFile();
				if (createFileSucc) 
				{
					fileObj.setReadable(true);
					fileObj.setWritable(true);
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				return false;
			}
		}
		FileOutputStream fos = null;
		try 
		{
			fos = new FileOutputStream(fileObj);
			// Flag 0 keeps the scaled image, so the in-memory result matches the saved file.
			if(inputFlag == 0)
			{
				screenshotBitmap = ScaleBitmap(bmp, 300, 180);
			}
			else
			{
				screenshotBitmap = copyBitmap(bmp, bmp.getWidth(), bmp.getHeight());
			}
			// PNG is lossless, so the quality value 70 does not change the output.
			screenshotBitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);			
			fos.flush();
			fos.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			if (fos != null) 
			{
				try {
					fos.close();
				} catch (IOException ex) {
				}
			}
		}
		return true;
	}
	
	public static Bitmap copyBitmap(Bitmap inputMap, int draw_width, int draw_height)
	{
		Bitmap bitmap = Bitmap.createBitmap(draw_width, draw_height, inputMap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAlpha(255);
		canvas.drawBitmap(inputMap, new Matrix(), paint);
		return bitmap;
	}
	
	/**
	 * Scales to fit one limit while keeping the aspect ratio: landscape or square images are
	 * limited by width to outputX, portrait ones by height to outputY, and smaller images are
	 * returned unchanged. For 1280x720 the ratio is about 1.78, so width becomes 300 and height
	 * 300/1.78 = 168.75. When scaling happens the input bitmap is recycled and must not be used
	 * afterwards.
	 */
	private static Bitmap ScaleBitmap(Bitmap bm, int outputX, int outputY) 
	{	
        float oldScale = 0.0f;
        Bitmap rotatedBitmap = bm;
        float oldWidth = bm.getWidth();
        float oldHeight = bm.getHeight();
        oldScale = oldWidth/oldHeight;
        float newWidth = oldWidth;
        float newHeight = oldHeight;
        boolean isScale = false;
        if(oldScale >= 1.0f)
        {
        	// landscape: limit the width to outputX
        	if(oldWidth > outputX)
        	{
        		isScale = true;
        		newWidth = outputX;
        		newHeight = newWidth / oldScale;
        	}
        }
        else
        {
        	if(oldHeight > outputY)
        	{
        		isScale = true;
        		newHeight = outputY;
        		newWidth = newHeight * oldScale;
        	}	
        }
        if(isScale)
        {
        	Matrix matrix = new Matrix();		
        	matrix.setScale(newWidth / oldWidth, newHeight / oldHeight);
        	// create bitmap with new size and the scale matrix
        	rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, (int) oldWidth, (int) oldHeight, matrix, true);
        	bm.recycle();
        }
		return rotatedBitmap;
	}

	/**
	 * Returns the text between the last '/' and the last '.', or up to the end when flag is 1;
	 * null when the path is null or either mark is missing. For example '/a/b/shot.png' gives
	 * 'shot' with flag 0 and 'shot.png' with flag 1.
	 */
	private static String getFileNameFromPath(String pathandname,int flag)
	{
		String filename = null;
		if(pathandname != null)
		{
			int start = pathandname.lastIndexOf("/");
			int end = pathandname.lastIndexOf(".");
			
			if(flag == 1)
			{
				end=pathandname.length();
			}
			
        	if(start !=-1 && end != -1)
        	{
        		filename = pathandname.substring(start+1,end);
        	}
			
		}
		return filename;
	}
}
