/*
 * Saves and deletes video drafts through DbHelper, keyed by video path. saveToDraft updates the
 * stored draft for a path or creates one, stamps it with the current user and time, and returns
 * whether the write succeeded. deleteDraft removes the current user's draft for a path.
 */
package com.yixia.vine.ui.helper;

import com.yixia.vine.VineApplication;
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.PODrafts;
import com.yixia.vine.utils.StringUtils;

/**
 * 草稿箱助手
 *
 */
public class DraftHelper {
	public static boolean saveToDraft(String videoPath,String coverPath,String themeName,int duration,String threadStarterScid){
		// The short form stores an empty topic and title.
		return saveToDraft(videoPath, coverPath, themeName, duration, threadStarterScid, "", "");
	}
	/**
	 * 保存草稿
	 */
	public static boolean saveToDraft(String videoPath,String coverPath,String themeName,int duration,String threadStarterScid,String topic,String title){
		// An empty path or a failed write returns false.
		if(StringUtils.isNotEmpty(videoPath)){
			DbHelper<PODrafts> db = new DbHelper<PODrafts>();
			// An existing draft keeps its first cover path; coverPath is only used for a new
			// draft.
			PODrafts draft = db.query(PODrafts.class, "videoPath",videoPath);
			if(draft==null){//新草稿
				draft = new PODrafts();
				draft.coverPath = coverPath;
				draft.videoPath = videoPath;
			}			
			draft.suid = VineApplication.getUserSuid();
			draft.threadStarterScid=threadStarterScid;
			draft.updatetime = System.currentTimeMillis();
			draft.themeName=themeName;
			draft.duration = duration;
			draft.topic = topic;
			draft.title = title;
			try{
				// A positive _id means the row already exists, so it is updated rather than
				// created.
				if(draft._id>0){
					db.update(draft);
				}else{
					db.create(draft);
				}
				return true;
			}catch (Exception e) {
				Logger.e(e);
			}	
		}
		return false;
	}
public static boolean deleteDraft(String videoPath){
	DbHelper<PODrafts> db = new DbHelper<PODrafts>();
	return db.remove(PODrafts.class, "suid",VineApplication.getUserSuid(),"videoPath",videoPath)>0;
}
}
