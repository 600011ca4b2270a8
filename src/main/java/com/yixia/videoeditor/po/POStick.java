/*
 * Describes a sticker template: key, category, size, duration, folder, download and icon
 * addresses, sound flag and download state, plus a start time that getEndTime offsets by the
 * duration. Constructors cover several sources: a plain server entry, a server entry merged with
 * the list saved by PreferenceUtils.getStickList, a recommended entry, a local folder's
 * description and a POThemeSingle. The private check helpers scan that saved list by name and
 * return the matching entry's value, or a default when nothing matches. clone copies through
 * Object.clone.
 */
package com.yixia.videoeditor.po;

import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 贴纸
 */
public class POStick implements DontObs, Serializable, Cloneable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * 贴纸模版key
	 */
	public String key;
	/**
	 * 贴纸类型
	 */
	public int type;
	/**
	 * 宽
	 */
	public int width;
	/**
	 * 高
	 */
	public int height;
	/**
	 * 时长
	 */
	public int duration;

	/**
	 * 类别
	 */
	public String category;

	/**
	 * 贴纸文件夹
	 */
	public String folder_path;

	/**
	 * 贴纸名称
	 */
	public String name;
	/**
	 * 静帧贴纸是否有声音 1:有 0：无
	 */
	public boolean isHasSound;

	/**
	 * 贴纸下载地址
	 */
	public String download_url;

	/**
	 * 贴纸图标地址
	 */
	public String icon_url;
	public boolean isDownload;
	public int startTime;
	public int update_at;
	public boolean isSilence;
	public POStick() {
	}

	/**
	 * Builds an entry straight from a server item. name reuses folder_name, and update_at is
	 * parsed from its string form by DensityUtils.parseInt. Size, duration and type stay 0, and
	 * isDownload stays false.
	 */
	public POStick(JSONObject object, String category) {
		this.key = object.optString("sthid");
		this.icon_url = object.optString("icon");
		this.folder_path = object.optString("folder_name");
		this.download_url = object.optString("downurl");
		this.update_at = DensityUtils.parseInt(object.optString("update_at"));
		this.name = object.optString("folder_name");
		this.category = category;
	}

	/**
	 * 构建下载贴纸对象数据，已下载的贴纸沿用本地保存的信息
	 */
	public POStick(JSONObject object, String category, int pos) {
		this.key = object.optString("sthid");
		this.download_url = object.optString("downurl");
		this.update_at = DensityUtils.parseInt(object.optString("update_at"));
		this.name = object.optString("folder_name");
		this.category = category;
		// Reads the saved sticker list for this category once, and each check helper below looks
		// up one value in it by name.
		ArrayList<POStick> list = PreferenceUtils.getStickList(category);
		duration = checkStickDuration(list,this.name);
		width = checkStickWidth(list,this.name);
		height = checkStickHeight(list,this.name);

		String icon_url = checkStickIconUrl(list,this.name);
		String folder_path = checkStickFolder(list,this.name);

		int type = checkStickType(list,this.name);

		boolean isDownload = checkStickStatus(list,this.name);
        
		boolean isHasSound=checkStickHasSound(list,this.name);

		// An empty folder is what checkStickFolder returns when no saved entry matched. In that
		// case the server icon and folder are used and the sticker counts as not downloaded.
		// Otherwise the saved type, icon, folder, download flag and sound flag are used. Duration,
		// width and height come from the saved list in both cases and stay 0 when nothing matched.
		// update_at always comes from the server.
		if (folder_path.equals("")) {
			this.isDownload = false;
			this.icon_url = object.optString("icon");
			this.folder_path = object.optString("folder_name");
			this.isHasSound=false;
		} else {
			this.type = type;
			this.icon_url = icon_url;
			this.folder_path = folder_path;
			this.isDownload = isDownload;
			this.isHasSound=isHasSound;
		}
	}

	/**
	 * 构建推荐贴纸对象数据
	 */
	public POStick(JSONObject object, int type) {
		// Only a type equal to RECOMMEND_STICK (100) fills the object; any other type leaves every
		// field at its default. Each such call first clears the saved recommended stickers.
		if (type == RECOMMEND_STICK) {
			// 推荐贴纸
			PreferenceUtils.clearRecommendSticks();

			this.key = object.optString("sthid");
			String category = object.optString("folder_name");
			// The category is the part of folder_name before the first hyphen, e.g. "cat-01" gives
			// "cat". Without a hyphen, the whole name is used.
			if(category.contains("-")){
				category = category.substring(0,category.indexOf("-"));
			}
			if (category != null) {
				this.category = category;
			} else {
				this.category = "RecommendStick";
			}
			this.download_url = object.optString("downurl");
			this.update_at = DensityUtils.parseInt(object.optString("update_at"));
			this.name = object.optString("folder_name");
			// The banner image serves as icon_url instead of the icon, and folder_path is the
			// fixed RecommendStick folder.
			this.icon_url = object.optString("banner");
			this.folder_path = "RecommendStick";
			this.isDownload = false;
		}
	}

	/**
	 * Returns true only when the first entry with this name has the same update_at. It returns
	 * false when the value differs or when no entry matches.
	 */
	private boolean checkStickDownloadStatus(ArrayList<POStick> list,String name,int update_at) {
		boolean isDownload = false;
		if (list != null && list.size() > 0) {
			for (POStick stick : list) {
				if (stick.name.equals(name)) {
					// 只看第一个同名贴纸
					return stick.update_at == update_at;
				}
			}
		}
		return isDownload;
	}
	/**
	 * Like the other check helpers, the loop does not stop at a match, so when several saved
	 * entries share a name the last one's value wins. A null or empty list gives the default, here
	 * 0.
	 */
	private int checkStickDuration(ArrayList<POStick> list,String name){
		int duration = 0;
		if (list != null && list.size() > 0) {
			for (POStick stick : list) {
				if (stick.name.equals(name)) {
					duration =  stick.duration;
				}
			}
		}
		return duration;
	}

	private int checkStickWidth(ArrayList<POStick> list,String name){
		int width = 0;
		if (list != null && list.size() > 0) {
			for (POStick stick : list) {
				if (stick.name.equals(name)) {
					width =  stick.width;
				}
			}
		}
		return width;
	}

	private int checkStickHeight(ArrayList<POStick> list,String name){
		int height = 0;
		if (list != null && list.size() > 0) {
			for (POStick stick : list) {
				if (stick.name.equals(name)) {
					height =  stick.height;
				}
			}
		}
		return height;
	}

	private boolean checkStickStatus(ArrayList<POStick> list,String name){
		boolean isDownload = false;
		if (list != null && list.size() > 0) {
			for (POStick stick : list) {
				if (stick.name.equals(name)) {
					isDownload =  stick.isDownload;
				}
			}
		}
		return isDownload;
	}

	private boolean checkStickHasSound(ArrayList<POStick> list,String name){
		boolean isHasSound=false;
		if (list != null && list.size() > 0) {
			for (POStick stick : list) {
				if (stick.name.equals(name)) {
					isHasSound =  stick.isHasSound;
				}
			}
		}
		return isHasSound;
	}

	private String checkStickIconUrl(ArrayList<POStick> list,String name){
		String icon_url = "";
		if (list != null && list.size() > 0) {
			for (POStick stick : list) {
				if (stick.name.equals(name)) {
					icon_url =  stick.icon_url;
				}
			}
		}
		return icon_url;
	}

	private String checkStickFolder(ArrayList<POStick> list,String name){
		String folder = "";
		if (list != null && list.size() > 0) {
			for (POStick stick : list) {
				if (stick.name.equals(name)) {
					folder =  stick.folder_path;
				}
			}
		}
		return folder;
	}

	private int checkStickType(ArrayList<POStick> list,String name){
		int type = 0;
		if (list != null && list.size() > 0) {
			for (POStick stick : list) {
				if (stick.name.equals(name)) {
					type =  stick.type;
				}
			}
		}
		return type;
	}

	
	/**
	 * Builds a downloaded entry from the description found in a local sticker folder: name is the
	 * folder name, folder_path is the given path and isDownload is true. category is not set here.
	 * isHasSound is true only when its string parses to 1 through DensityUtils.parseInt.
	 */
	public POStick(JSONObject object, String category, String folder,
				   String folder_path) {
		this.key = object.optString("sthid");
		this.name = folder;
		this.type = object.optInt("type");
		this.width = object.optInt("width");
		this.height= object.optInt("height");
		this.duration = object.optInt("duration");
		this.folder_path = folder_path;
		String themeisHasSound = object.optString("isHasSound");
		if(themeisHasSound!=null){
			this.isHasSound = DensityUtils.parseInt(themeisHasSound) == 1 ? true :false;
		}else{
			this.isHasSound=false;
		}
		this.isDownload = true;
	}

	/**
	 * Copies a POThemeSingle field by field and marks the sticker downloaded; update_at and
	 * startTime stay 0.
	 */
	public POStick(POThemeSingle theme) {
		super();
		this.key = theme.sthid;
		this.category = theme.category;
		this.name=theme.themeName;
		this.type = theme.type;
		this.width = theme.width;
		this.height= theme.height;
		this.duration = theme.duration;
		this.isHasSound=theme.isHasSound;
		this.icon_url = theme.themeIcon;
		this.download_url = theme.themeDownloadUrl;
		this.folder_path = theme.themeFolder;
		this.isDownload=true;
	}

	/**
	 * Object.clone copies every field, and since all fields are strings or primitives the copy
	 * shares no mutable state with the original. stick stays null if CloneNotSupportedException is
	 * caught.
	 */
	@Override
	public POStick clone() {
		POStick stick = null;
		try {
			stick = (POStick) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return stick;
	}

	/**
	 * Type value that selects the filling branch of the recommended-sticker constructor.
	 */
	public final static int RECOMMEND_STICK = 100;

	public int getStartTime() {
		return startTime;
	}

	/**
	 * End point of the sticker, e.g. startTime 1000 and duration 3000 give 4000, in the same units
	 * as those two fields.
	 */
	public int getEndTime() {
		return startTime + duration;
	}
}
