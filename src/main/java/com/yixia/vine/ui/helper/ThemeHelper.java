/*
 * Finds, unpacks and loads the video themes kept in a disk cache, plus two built-in themes, Stone
 * and Original. The preference key "default" holds the current theme's folder name, and
 * isDefaultTheme, parseTheme and prepareTheme all read it. prepareTheme runs first: it makes the
 * cache folder and copies the logo there. When the version preference no longer matches the app's
 * resource, it deletes the unpacked theme, and it unzips the theme whenever that folder is empty.
 * parseTheme then lists the theme folders, using the saved order when there is one, and builds
 * each through loadThemeJson. Built-in themes take index 0 and 1, so parsed themes are numbered
 * from 2.
 */
package com.yixia.vine.ui.helper;

import android.app.Activity;
import android.content.Context;

import com.yixia.camera.ThemeObject;
import com.yixia.videoeditor.R;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POTheme;
import com.yixia.vine.po.POThemeSeries;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.utils.ResourceUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.ToastUtils;
import com.yixia.vine.utils.ZipUtils;
import com.yixia.vine.utils.image.ImageCache;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ThemeHelper {
		
	/**
	 * With a null context the theme comes back with no fields set. Otherwise index 0 puts Stone
	 * first in the list.
	 */
	public static POTheme buildStoneTheme(Context context){
		POTheme theme = new POTheme();
		if(context != null){
			theme.themeName = "Stone";
			theme.themeDisplayName = context.getString(R.string.theme_online_title);
			theme.themeIconResource = R.drawable.theme_stone;
			theme.index = 0;
		}
		return theme;
	}
	
	/**
	 * The watermark path is built whether or not the logo file exists; prepareOriginalTheme copies
	 * the file in before calling this. Index 1 puts it after Stone.
	 */
	public static POTheme buildOriginalTheme(Context context,File mThemeCacheDir){
		POTheme theme = new POTheme();
		if(context != null){
			theme.themeName = "Original";
			theme.themeDisplayName = context.getString(R.string.theme_original);
			theme.themeIconResource = R.drawable.theme_original;
			if(theme.watermarkes == null){
				theme.watermarkes = new ArrayList<String>(1);
			}
			theme.watermarkes.add(new File(mThemeCacheDir,"theme_logo.png").getAbsolutePath());
			// its one logo is its one frame (the preview divides the frame duration by the count)
			theme.frameCount = 1;
			theme.index = 1;
		}
		return theme;
	}
	
	/**
	 * 准备原素材主题
	 * @param context
	 * @return
	 */
	public static POTheme prepareOriginalTheme(Context context){
	    // 准备默认主题
	  	File mThemeCacheDir = ImageCache.getDiskCacheDir(context, "Theme");
		// exists is tested first, so mkdirs runs only for a missing folder. Null means the folder
		// could not be made.
		if(!mThemeCacheDir.exists()&&!mThemeCacheDir.mkdirs()){//文件夹判断
			return null;
		}
		
		File logo = new File(mThemeCacheDir, "theme_logo.png");//默认主题原素材
		// The copy happens only once, so an existing logo is kept even if the bundled file
		// changes.
		if (!logo.exists()) {
			ResourceUtils.copyToSdcard(context, "theme_logo.png", logo.getAbsolutePath());//缓存到本地空间
		}
		
		return buildOriginalTheme(context, mThemeCacheDir);
	}
	
	/**
	 * A subfolder counts only if it holds a JSON file named after it: folder "rain" needs
	 * "rain/rain.json". The icon path is set without checking that the file exists. A file that
	 * fails to read or parse is logged and skipped, so the other themes still load.
	 */
	public static ArrayList<POThemeSeries.SingleTheme> parseThemeSample(Context context, File themeDir){
		ArrayList<POThemeSeries.SingleTheme> result = new ArrayList<POThemeSeries.SingleTheme>();
		if(themeDir == null || !themeDir.exists()){
			return result;
		}
		for(File themeFile : themeDir.listFiles()){//遍历主题文件目录
			String themeName = themeFile.getName();
			File jsonFile = new File(themeFile,themeName + ".json");//判断是否存在主题json文件
			if(!jsonFile.exists()){
				continue;
			}
			try {
				JSONObject json = new JSONObject(FileUtils.readFile(jsonFile).toString());
				POThemeSeries.SingleTheme theme = new POThemeSeries.SingleTheme();
				theme.themeDisplayName = json.optString("themeDisplayName");
				theme.themeIcon = themeFile.getAbsolutePath() + "/icon-"+themeName+"@2x.png";
				theme.themeName = themeName;
				result.add(theme);
			}catch (Exception e) {
				Logger.e(e);
			}
		}
		return result;
	}
	
	/**
	 * True when the "default" preference is unset or holds "default".
	 */
	public static boolean isDefaultTheme(){
		// 拿到默认资源下的的配置文件
		return "default".equals(PreferenceUtils.getString("default", "default"));
	}
	
	/**
	 * 创建主题类别
	 * @param context
	 * @param themeDir 主题目录
	 * @return
	 */
	public static ArrayList<POTheme> parseTheme(Context context, File themeDir){
		// Parsed themes are numbered from 2 up, because 0 and 1 belong to Stone and Original.
		ArrayList<POTheme> result = new ArrayList<POTheme>();
		if(!themeDir.exists()){
			return result;
		}
		
		File[] themeFiles = null;
		int index = 2;
		String[] orderCache = null;
		// The order is stored per theme: with current theme "default" the key is
		// "theme_order_default". A value of "a,b" becomes the folders themeDir/a and themeDir/b,
		// in that order.
		String themeOrderKey = "theme_order_" + PreferenceUtils.getString("default", "default");
		String themeOrder = PreferenceUtils.getString(themeOrderKey, "");
		// With no saved order and the default theme, -1 is stored under "default_" plus each name
		// in the resource order array. No order list is built from that array, so the folder
		// listing below is used.
		if(StringUtils.isEmpty(themeOrder)){
			if(isDefaultTheme()){
				String[] themeOrders = context.getResources().getStringArray(R.array.theme_order);
				if(themeOrders != null){
					for(String themeName : themeOrders){
						PreferenceUtils.putLong("default_" + themeName, -1L);
					}
				}
			}
		}else{
			orderCache = themeOrder.split(",");
		}
		if(orderCache != null && orderCache.length >0){
			themeFiles = new File[orderCache.length];
			int l = orderCache.length;
			for(int i=0;i<l;i++){
				themeFiles[i] = new File(themeDir, orderCache[i]);
			}
		}
		// Used when there is no saved order or it splits into nothing.
		if(themeFiles == null || themeFiles.length < 1){
			themeFiles = themeDir.listFiles();
		}
		//缓存主题数据
		for(File themeFile : themeFiles){
			// A saved name whose folder is gone gives null and uses no index, so the indexes stay
			// in an unbroken run.
			POTheme theme = loadThemeJson(themeFile);
			if(theme != null){
				theme.index = index;
				result.add(theme);
				index++;
			}
		}
	
		return result;
	}
	
	/**
	 * Returns null when the folder has no JSON named after it, or when anything below throws.
	 */
	public static POTheme loadThemeJson(File themeFile){
		String themeName = themeFile.getName();
		File jsonFile = new File(themeFile,themeName + ".json");//获取json文件
		if(!jsonFile.exists()){
			return null;
		}
		try {
			JSONObject json = new JSONObject(FileUtils.readFile(jsonFile).toString());		
			POTheme theme = new POTheme(json);
			for(int i=0, l= theme.frameCount;i<l;i++){
				String fileName = themeName;
				if(theme.gifMaskRepeatCount == 1){
					fileName = fileName + ".gif";
				}else if(i == 0){
					fileName = fileName+"@2x.png";
				}else {
					fileName = fileName + i +"@2x.png";
				}
				File coverFile =  new File(themeFile,fileName);
				if(coverFile.exists()){
					theme.watermarkes.add(coverFile.getAbsolutePath());
				}
			}
			
			if(theme.images != null && theme.images.size() > 0){
				for(ThemeObject.ImageWidget widget : theme.images){
					// A widget name becomes an absolute path only when that file exists in the
					// theme folder; otherwise the name from the JSON stays.
					File widgetFile = new File(themeFile,widget.name);
					if(widgetFile.exists()){
						widget.name = widgetFile.getAbsolutePath();
					}
				}
			}
			File audioFile =  new File(themeFile,themeName + ".mp3");
			if(audioFile.exists()){
				theme.audio = audioFile.getAbsolutePath();
			}
			File iconFile =  new File(themeFile,"icon-" + themeName + "@2x.png");
			if(iconFile.exists()){
				theme.themeIcon = iconFile.getAbsolutePath();
			}
			return theme;
		}catch (Exception e) {
			Logger.e(e);
		}
		return null;
	}
	
	/**
	 * 加载主题，从工程素材中解压到sdcard中
	 * @param context
	 * @return 主题所在文件
	 */
	public static File prepareTheme(Activity context,File mThemeCacheDir){
		if(!mThemeCacheDir.exists()&&!mThemeCacheDir.mkdirs()){
			ToastUtils.showToast(R.string.theme_sdcard_faild);
			return null;
		}
		
		//主题图片
		File logo = new File(mThemeCacheDir, "theme_logo.png");
		if (!logo.exists()) {
			ResourceUtils.copyToSdcard(context, "theme_logo.png", logo.getAbsolutePath());
		}
		
		//主题版本
		String old_theme_version = PreferenceUtils.getString("theme_current_version","");
		String new_theme_version = context.getString(R.string.theme_version);
		//主题目录名称
		String currentTheme = PreferenceUtils.getString("default", "default");
		//内置主题数据文件
		File theme = new File(mThemeCacheDir, currentTheme);
		// Any mismatch, including a first run where the stored version is empty, forces the theme
		// to be unpacked again.
		if(!new_theme_version.equals(old_theme_version)){
			//主题版本不同。清除主题文件，重新解压
			FileUtils.deleteFile(new File(mThemeCacheDir, currentTheme+".zip"));
			FileUtils.deleteDir(theme);
			PreferenceUtils.putString("theme_current_version", new_theme_version);
			// Clears the saved order for the current theme so a stale order list is not applied to
			// the new theme files.
			PreferenceUtils.putString("theme_order_" + currentTheme, "");
		}
		
		//主题目录为空时解压主题资源
		if (!theme.exists() || theme.list() == null || theme.list().length == 0) {	
			// The target folder is made before the unzip writes into it.
			theme.mkdirs();
			File themeZip = new File(mThemeCacheDir, currentTheme+".zip");//主题资源zip文件
			if (!themeZip.exists()) {
				// Only the "default" theme can be restored from bundled files. For any other name
				// with no zip, the preference is reset to "default", so the next call loads the
				// bundled theme.
				if("default".equals(currentTheme)){
					if(ResourceUtils.copyToSdcard(context, currentTheme+".zip", theme.getAbsolutePath()+".zip") == false){
						ToastUtils.showToast(R.string.theme_sdcard_faild);
						// 获取初始资源失败
						return null;
					}
				}else {
					PreferenceUtils.putString("default", "default");
					if (context != null && !context.isFinishing()) {
						ToastUtils.showToast(R.string.theme_sdcard_faild_zip_exsit);
					}
					return null;
				}
			}
			try {
				ZipUtils.UnZipFolder(themeZip.getAbsolutePath(),theme.getAbsolutePath());
			} catch (Exception e) {
				ToastUtils.showToast(R.string.theme_unzip_faild);
				return null;
			}
		}
		// With theme "default" the result is <cache>/default/default.
		return new File(theme,"default");
	}
}
