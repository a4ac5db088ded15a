/*
 * Loads an ad library packaged as a jar in the app's assets and makes its classes visible to the
 * app's own class loader. init copies the jar into private storage, after deleting an older copy
 * when the stored version number is below 412. It then opens the jar with a DexClassLoader and
 * splices that loader's dex elements into the front of the application loader's element array by
 * reflection. The static setters write into OuterValueTable, so they only take effect once that
 * class can be resolved. Every failure is logged or printed, and none is thrown to the caller.
 */
package com.jalnotra.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.jalnotra.utils.OuterValueTable;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InitSDKManager {

	private static InitSDKManager instance;

	private Context context;

	/**
	 * Returns true once OuterValueTable can be resolved from this class's loader, either because
	 * it is already on the class path or because a previous injection added it.
	 */
	private static boolean isDexLoaded() {
		boolean dexLoaded = true;
		try {
			Class.forName("com.jalnotra.utils.OuterValueTable");
		} catch (Throwable e) {
			dexLoaded = false;
		}
		return dexLoaded;
	}

	/**
	 * Creates the instance lazily on first use. destroy clears it, so the next call builds a fresh
	 * one.
	 */
	public static InitSDKManager getInstance() {
		if (instance == null) {
			instance = new InitSDKManager();
		}
		return instance;

	}
	public void init(Context context) {
		// Locking on the class object serializes concurrent init calls, so two callers cannot copy
		// and inject the jar at the same time.
		synchronized (InitSDKManager.class) {
			// getLastVersion and checkDexVersion read this field, so it must be set before the
			// version check below.
			this.context = context.getApplicationContext();
			File dexFile = new File(context.getDir("dex_load", Context.MODE_PRIVATE), "ad_adview.jar");
			File dexOpt = context.getDir("dex", Context.MODE_PRIVATE);
			// Skips the whole copy and injection when the classes already resolve, for example on
			// a second init in the same process.
			if (!isDexLoaded()) {
				try {
					// Runs before the copy, so an outdated jar is deleted first and then rewritten
					// from assets.
					checkDexVersion(dexFile);
					InputStream ins = context.getAssets().open("ad_adview.jar");
					if (null != ins) {
						// A failed copy throws into the catch below, which skips class loader
						// creation and injection.
						if (!copyStream(ins, dexFile.getAbsolutePath())) {
							throw new IOException("SDK file copy failed");
						}
					} else {
						Log.i("InitSDkManager", "SDK file damaged");
					}
					// The app's class loader becomes the parent, and null means no native library
					// path.
					DexClassLoader dexloader = new DexClassLoader(
							dexFile.getAbsolutePath(),
							dexOpt.getAbsolutePath(),
							null,
							context.getClassLoader());
					createResources(context, dexFile.getAbsolutePath());
					// Only after this splice can the app's own loader find the jar's classes,
					// which is why isDexLoaded is checked again below.
					injectDexElements(dexloader, context.getApplicationContext());
				} catch (Throwable e) {
					e.printStackTrace();
					Log.i("InitSDkManager", "SDK load failed");
				}
			}

			// A failure is only logged here: init still returns normally, and later use of the
			// jar's classes will fail.
			if (!isDexLoaded()) {
				Log.i("InitSDkManager", "SDK load error");
			}

			// The probe keeps a missing identifier library from aborting init: the resulting error
			// is caught and logged.
			try {
				Class.forName("com.bun.miitmdid.core.JLibrary");
				JLibrary.InitEntry(this.context);
			} catch (Throwable e) {
				Log.i("InitSDkManager", "class com.bun.miitmdid.core.JLibrary not found");
			}

		}
	}


	/**
	 * Returns 0 when nothing has been stored yet or when reading the preferences throws.
	 */
	private int getLastVersion() {
		int loadVersion = 0;
		try {
			SharedPreferences sp = context.getSharedPreferences("sp_dex_info", Context.MODE_PRIVATE);
			loadVersion = sp.getInt("lastVersion", 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return loadVersion;
	}
	/**
	 * Example: on a fresh install the stored value is 0, and 0 < 412, so the existing files are
	 * deleted and 412 is saved. The next init reads 412, takes the else branch and deletes
	 * nothing. apply writes the value asynchronously.
	 */
	private void checkDexVersion(File... files) {
		try {
			int version = getLastVersion();
			Log.i("InitSDkManager","当前版本为:" + version + ";最新版为：412");
			if (version < 412) {
				Log.i("InitSDkManager", "本地loadversion版本=" + version + "与库版本=412" + "不符,删除旧版");
				for (int i = 0; i < files.length; i++) {
					if (files[i].exists()) {
						files[i].delete();
					}
				}
				try {
					SharedPreferences sp = this.context.getSharedPreferences("sp_dex_info", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("lastVersion", 412);
					editor.apply();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				Log.i("InitSDkManager","与本地LoaderVersion一致：" + version);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * If OuterValueTable cannot be resolved yet, the resulting error is caught and the value is
	 * dropped, so this should be called after init.
	 */
	public static void setDownloadNotificationEnable(boolean enable) {
		try {
			OuterValueTable.downloadConfirm = enable;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * As with the download flag, the value is stored only when OuterValueTable resolves. Otherwise
	 * the error is printed and nothing is kept.
	 */
	public static void setOaid(String OAID) {
		try {
			OuterValueTable.OAID = OAID;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates an AssetManager by reflection, adds the jar through the hidden addAssetPath method,
	 * and wraps it in Resources with the host's display metrics and configuration. It returns null
	 * on any failure.
	 */
	private static Resources createResources(Context context, String dexPath) {
		try {
			AssetManager assetManager = AssetManager.class.newInstance();
			Method addAssetPath = assetManager.getClass().getMethod("addAssetPath",
					String.class);
			addAssetPath.invoke(assetManager, dexPath);
			final Resources superRes = context.getResources();
			return new Resources(assetManager,
					superRes.getDisplayMetrics(), superRes.getConfiguration());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Copies in 1 KB chunks. try-with-resources closes both streams, and any failure is reported
	 * as false instead of thrown.
	 */
	private static boolean copyStream(final InputStream ins, final String path) {
		try (InputStream in = ins; FileOutputStream fos = new FileOutputStream(new File(path))) {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Builds a new element array holding both loaders' entries and writes it into the application
	 * loader's DexPathList, so that later lookups search the jar first.
	 */
	private void injectDexElements(ClassLoader classLoader, Context context) {

		//BaseDexClassLoader ->DexPathList pathList
		//DexPathList -> Element[] dexElements

		ClassLoader applicationLoader = context.getClassLoader();
		try {
			Object loaderElements = getDexElements(
					getPathList(classLoader));
			Object appElements = getDexElements(
					getPathList(applicationLoader));
			int loaderLen = Array.getLength(loaderElements);
			int appLen = Array.getLength(appElements);
			// Example: with 1 loaded element and 3 app elements, resultLen is 4. For i from 0 to
			// 2, the app elements land at indices 1 to 3, and at i = 3 the loaded element goes to
			// index 0.
			int resultLen = loaderLen + appLen;

			// The array type comes from the app's existing array, so the reflective set below
			// stores an array of the exact component type.
			Object result = Array
					.newInstance(appElements.getClass().getComponentType(),
							resultLen);
			// application elements move up by one, the loaded elements take index 0
			for (int i = 0; i < resultLen; i++) {
				if (i < appLen) {
					Array.set(result, i + 1, Array.get(appElements, i));
				} else {
					Array.set(result, 0, Array.get(loaderElements, i - appLen));
				}
			}

			Object pathList = getPathList(applicationLoader);
			// Replacing the field swaps the whole array at once. Only lookups made after this
			// point see the injected classes.
			setField(pathList, pathList.getClass(), "dexElements", result);

		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
	//BaseDexClassLoader -> DexPathList pathList
	private Object getPathList(Object baseDexClassLoader) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
		// pathList is declared on BaseDexClassLoader, so the field is looked up there rather than
		// on the runtime class of the loader.
		return getFieldValue(baseDexClassLoader,
				Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
	}

	/**
	 * Looks the field up on the given class and falls back to its direct superclass only. It then
	 * lifts access checks before reading the value.
	 */
	private static Object getFieldValue(Object obj, Class<?> clazz,
			String fieldName) throws IllegalAccessException,
			NoSuchFieldException {

		Field field = null;
		try {
			field = clazz.getDeclaredField(fieldName);
		} catch (Throwable e) {
			field = clazz.getSuperclass().getDeclaredField(fieldName);
		}

		field.setAccessible(true);
		return field.get(obj);
	}

	private Object getDexElements(Object pathList)
			throws IllegalAccessException, NoSuchFieldException {
		// Uses the runtime class of pathList, and getFieldValue falls back one superclass level if
		// the field is not declared there.
		return getFieldValue(pathList, pathList.getClass(), "dexElements");
	}

	private static void setField(Object obj, Class<?> clazz, String fieldName,
			Object val) throws NoSuchFieldException, IllegalAccessException {
		// Unlike getFieldValue, there is no superclass fallback, so the field must be declared on
		// the given class itself.
		Field field = clazz.getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(obj, val);
	}

	/**
	 * Only forgets the singleton. The injected elements and the copied jar stay in place.
	 */
	public void destroy(){
		instance = null;
	}
}
