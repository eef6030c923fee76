/*
 * Saves bitmaps as JPEG files and builds the paths where they are kept. The Context-based methods
 * share one naming rule, the Universal Image Loader cache directory plus picName plus ".JPEG", so
 * saveBitmap, existSavedBitmapPath and getSavedBitmapPath must keep building the same name to find
 * each other's files. A second saveBitmap writes to any path the caller gives, and getPhotoDir
 * creates the photo folder under external storage.
 */
package com.lanriro.leshan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * 类名称：FileUtils
 * 类描述： 文件管理
 * 
 */
public class FileUtils {
	
	private final static String TAG = "FileUtils";
	private static final String JPEG_SUFFIX = ".JPEG";
	private static final int COMPRESS_PERCENT = 100;
	public static final String APP_CACHE_DIR = "/le"; // app外部存储目录名称
	public static final String APP_PATH = APP_CACHE_DIR + "/app";

	public static final String PHOTO_PATH_DIR     = "/Pictures";
	/**
	 * Evaluated once when the class loads, so it reflects the external storage root at that
	 * moment, giving a path of the form root + "/le/Pictures".
	 */
	public static final String PHOTO_PATH = Environment
			.getExternalStorageDirectory() + APP_CACHE_DIR + PHOTO_PATH_DIR;

	/**
	 * 保存图片到指定路径的文件里面
	 */
	public static String saveBitmap(Context context, Bitmap bm, String picName) {
		File dir = StorageUtils.getCacheDirectory(context);
		try {
			File f = new File(dir, picName + FileUtils.JPEG_SUFFIX);
			// Any earlier file with this name is removed before writing, so each save replaces it.
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream out = new FileOutputStream(f);
			try {
				// Quality 100 is the highest JPEG setting; the finally block closes the stream
				// even if compress or flush throws.
				bm.compress(Bitmap.CompressFormat.JPEG, FileUtils.COMPRESS_PERCENT, out);
				out.flush();
			} finally {
				out.close();
			}
			return f.getAbsolutePath();
		} catch (FileNotFoundException e) {
			LogUtils.e(TAG, "got FileNotFoundException when saveBitmap", e);
		} catch (IOException e) {
			LogUtils.e(TAG, "got IOException when saveBitmap", e);
		}
		// Failures are logged and reported as an empty string, while the path-based overload below
		// returns null, so callers must check for the sentinel their overload uses.
		return "";
	}

	/**
	 * 判断图片名对应的图片是否缓存到了本地
	 */
	public static boolean existSavedBitmapPath(Context context, String picName) {
		File dir = StorageUtils.getCacheDirectory(context);
		File file = new File(dir, picName + FileUtils.JPEG_SUFFIX);
		return file.exists();
	}

	/**
	 * 获取图片名对应的图片缓存到本地的绝对路径
	 */
	public static String getSavedBitmapPath(Context context, String picName) {
		File dir = StorageUtils.getCacheDirectory(context);
		File file = new File(dir, picName + FileUtils.JPEG_SUFFIX);
		// Returns the path whether or not the file exists; pair this with existSavedBitmapPath
		// when the file must be present.
		return file.getAbsolutePath();
	}

	public static String saveBitmap(Bitmap bmp, String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, COMPRESS_PERCENT, fos);
				fos.flush();
			} finally {
				fos.close();
			}

			return file.getAbsolutePath();
		} catch (FileNotFoundException e) {
			Log.e(TAG, "got FileNotFoundException when saveBitmap", e);
		} catch (IOException e) {
			Log.e(TAG, "got IOException when saveBitmap", e);
		}
		return null;
	}
	
	/**
	 * 获取保存照片的目录
	 * 
	 * @return
	 */
	public static File getPhotoDir() {
		File dir = new File(PHOTO_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		// mkdirs can fail, for example when external storage is unavailable; this second check
		// turns that case into a null return that callers must handle.
		if (!dir.exists()) {
			dir = null;
		}
		return dir;
	}

}
