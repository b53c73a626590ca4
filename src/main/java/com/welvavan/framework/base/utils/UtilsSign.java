/*
 * Reads the first signing certificate of an APK as a character string, returning null when none
 * can be found. For an archive file on disk it uses reflection on the framework's hidden
 * PackageParser, in a fixed order: parse the package, collect its certificates, then read the
 * parsed package's mSignatures field. For an installed package it scans the PackageManager list
 * fetched with GET_SIGNATURES.
 */
package com.welvavan.framework.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.DisplayMetrics;

import com.welvavan.framework.base.log.HLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class UtilsSign {

    /**
     * 获取未安装apk的签名
     */
	@SuppressWarnings("unchecked")
	public static String getUnInstalledApkSignature(String archiveFilePath)
	{
		// The result stays null unless a non-null first signature is found. Every reflection step
		// is inside the try, so a missing class, method or field gives null and a printed stack
		// trace instead of an exception.
		String sign = null;
		try
		{
			Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
			Class<?>[] typeArgs = null;
			Object[] valueArgs = null;
			
			Object pkgParser = null;
			Object pkg = null;
			// The two branches match the two parser shapes. From Lollipop on, the parser has a
			// no-argument constructor and parsePackage(File, int); earlier, the constructor takes
			// the path and parsePackage(File, String, DisplayMetrics, int) is given default
			// metrics.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
			{
				typeArgs = new Class[] { };
				Constructor<?> pkgParserCt = pkgParserCls.getConstructor(typeArgs);
				valueArgs = new Object[] { };
				pkgParser = pkgParserCt.newInstance(valueArgs);
				typeArgs = new Class[] { File.class, int.class };
				Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", typeArgs);
				valueArgs = new Object[] { new File(archiveFilePath), 0 };
				pkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs);

			} else {
				typeArgs = new Class[] { String.class };
				Constructor<?> pkgParserCt = pkgParserCls.getConstructor(typeArgs);
				valueArgs = new Object[] { archiveFilePath };
				pkgParser = pkgParserCt.newInstance(valueArgs);
				typeArgs = new Class[] { File.class, String.class, DisplayMetrics.class, int.class };
				Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", typeArgs);
				DisplayMetrics metrics = new DisplayMetrics();
				metrics.setToDefaults();
				valueArgs = new Object[] { new File(archiveFilePath), archiveFilePath, metrics, 0 };
				pkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs);
			}
			// The method is looked up with the parsed object's runtime class. If parsePackage
			// returned null, pkg.getClass() throws, the catch handles it, and the method returns
			// null.
			typeArgs = new Class[] { pkg.getClass(), int.class };
			Method pkgParser_collectCertificatesMtd = pkgParserCls.getDeclaredMethod("collectCertificates", typeArgs);
			valueArgs = new Object[] { pkg, PackageManager.GET_SIGNATURES };
			pkgParser_collectCertificatesMtd.invoke(pkgParser, valueArgs);

			// 得到签名数组
			Field mSignaturesFld = pkg.getClass().getDeclaredField("mSignatures");
			Signature[] sigs = (Signature[]) mSignaturesFld.get(pkg);
			// Only the first signature is used; an empty array or a null first entry leaves the
			// result null.
			if (null != sigs && sigs.length > 0 && null != sigs[0]) {
				HLog.info("UtilsSign", sigs[0].toCharsString());
				sign = sigs[0].toCharsString();
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return sign;
	}
	
	/**
	 * 获得已安装应用的带名签名
	 */
	public static String getInstalledApkSignature(Context ctx, String strPkgName)
	{
		// Returns the first signature of the first listed package whose name equals strPkgName. A
		// null or unmatched name, or a match without signatures, gives null; a match without
		// signatures lets the scan continue.
		String stRet = null;
		
		PackageManager pm = ctx.getPackageManager();
		List<PackageInfo> appList = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		@SuppressWarnings("rawtypes")
		Iterator i = appList.iterator();
		while(i.hasNext())
		{
			PackageInfo packageinfo = (PackageInfo)i.next();   
        	String strName = packageinfo.packageName;
            if(strName.equals(strPkgName))
            {
            	if(packageinfo != null && packageinfo.signatures != null && packageinfo.signatures.length > 0 && packageinfo.signatures[0] != null)
            	{
            		stRet = packageinfo.signatures[0].toCharsString();
            		break;
            	}
            }
		}
		
		return stRet;
	}
}
