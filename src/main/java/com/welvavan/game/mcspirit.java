/*
 * Declares static native entry points whose bodies are implemented in native code; the Java side
 * fixes only their names and signatures. This class contains no System.loadLibrary call, so any
 * call throws UnsatisfiedLinkError unless the matching native library has already been loaded.
 */
package com.welvavan.game;

import android.content.Context;

public class mcspirit {

	public static native void a(Context context, int gameType, int startFlag, String u, int diff);

	public static native void b(boolean initFlag);

	public static native void c(int screenSizeCtl);

	public static native int d(long lengthPtr, long dataPtr, int length);

	public static native void e(int exitStatus);

	public static native int f();

	public static native void g(long stringPtr);

	public static native float h(int posY);

	public static native long i();

	public static native void j(long dataPtr, float r, float g, float b);

	public static native void yy(int yyType);

	public static native void zk(int elapsedTime, float bias);

	public static native void zz(int w, int h, int alphaCtrl);

	public static native void xx(boolean flag);

	/**
	 * Native symbols are bound by exact method name and parameter types, so renaming any method
	 * here, including nativeSetInvinciable, or changing its signature breaks the link.
	 */
	public static native void nativeSetInvinciable(int invincibleCtrl);

	public static native long z(float mb, float ts, float y, int gameType, String u);

	public static native long zex(float mb, float ts, float y, int gameType, String u, int diff);

	public static native void m(int w, int h, int playerInit);

	public static native int n(int pauseFlag, int len);

	public static native void o(int netStatus);

	public static native int p();

	public static native void q(int screenOrientation);

	public static native int r();

	public static native void s(boolean pause, int len);

	public static native boolean t();

	public static native void u(int imgWidth, int imgHeight, float textWidth);

	public static native long v();

	public static native void x(int startPosX, int startPosY, int totalStep, int[] posX, int[] posY);

	/**
	 * zj, zl, zm and zn each map one byte to one byte, and zo through zv each take a string and an
	 * int type and return a string; the transformations themselves happen in native code.
	 */
	public static native byte zj(byte zj);

	public static native byte zl(byte zl);

	public static native byte zm(byte zm);

	public static native byte zn(byte zn);

	public static native String zo(String zo, int zoType);

	public static native String zp(String zp, int zpType);

	public static native String zq(String zq, int zqType);

	public static native String zr(String zr, int zrType);

	public static native String zs(String zs, int zsType);

	public static native String zt(String zt, int ztType);

	public static native String zu(String zu, int zuType);

	public static native String zv(String zv, int zvType);
	public static native void setFallWithNoDamage(int mode);
}
