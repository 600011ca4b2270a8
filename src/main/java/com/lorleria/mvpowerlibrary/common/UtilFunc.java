/*
 * Static helpers for the media library. They cover debug logging gated by Constants.DEBUG, SDK
 * level lookup, file existence and deletion checks, storyboard clip teardown and background music
 * insertion, bitrate lookup by size code, and creation of a timestamped mp4 path. Storyboard and
 * file helpers print exceptions instead of throwing them.
 */
package com.lorleria.mvpowerlibrary.common;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import evmetia.veenginev4.audioframe.MAudioFrame;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.session.MStoryboardSession;

public class UtilFunc
{
    /**
     * Prefixed to each caller tag: Log("Player", m) logs under "playersample Player".
     */
    private static final String			TAG						= "playersample ";

    public static void Log(String strTag, String strMsg)
    {

        if (Constants.DEBUG)
        {
            android.util.Log.i(TAG + strTag, strMsg);
        }
    }

    public static int getSDKVersion()
    {
        // Build.VERSION.SDK is a string, so it is parsed to an int.
        return Integer.parseInt(android.os.Build.VERSION.SDK);
    }

    //输入文件名，看文件是否存在
    public static boolean IsFileExisted(String strFullFileName)
    {
        boolean bRet = false;
        if (strFullFileName != null)
        {
            if (strFullFileName.length() > 0)
            {
                File file = new File(strFullFileName);
                if (file.isFile() || file.isDirectory())
                {
                    if (file.exists())
                    {
                        bRet = true;
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Deletes only regular files; directories, missing paths, null and empty names return false,
     * and otherwise the result of File.delete is returned.
     */
    public static boolean DeleteFile(String strFullFileName)
    {
        boolean bRet = false;
        if (strFullFileName != null)
        {
            if (strFullFileName.length() > 0)
            {
                File file = new File(strFullFileName);
                if (file.isFile())
                {
                    bRet = file.delete();
                }
            }
        }
        return bRet;
    }

    /**
     * Walks from the last index down so removing a clip never shifts the clips still to visit. A
     * failure on one clip is printed and the loop continues.
     */
    public static void destoryAllClip(MStoryboardSession storyboard){
        if(storyboard!=null){
            int count = storyboard.getClipCount();
            for(int i=count-1;i>=0;i--){
                MClip clip = storyboard.getClip(i);
                try {
                    storyboard.removeClip(clip);
                    clip.unInit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing on a null storyboard or path. The music goes into the storyboard's data clip at
     * startPos within the given group, mixed at 50 percent, with trimPos and trimLen as its source
     * range.
     */
    public static void SetStoryboardBGMusic(MStoryboardSession Storyboard, String strBGMfilepath,int startPos , int trimPos,int trimLen ,int group){
        if(Storyboard!=null && strBGMfilepath!=null){
            MClip clip = Storyboard.getDataClip();
            try {
                MAudioFrame audioFrame = new MAudioFrame();
                audioFrame.init();
                audioFrame.setMixPercent(Constants.AUDIO_MIXING_DEFAULT_PERCENT);
                MPositionRange range = new MPositionRange();
                range.mPos = trimPos;
                range.mLen = trimLen;
                audioFrame.setSource(strBGMfilepath);
                audioFrame.setRange(range);
                audioFrame.setRepeatMode(0);
                clip.insertAudioFrame(group, audioFrame, startPos, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The argument is matched as a size code, not a pixel width. For example, 6 gives 5120000, 5
     * and 8 both give 4096000, and any unlisted code such as 4 falls back to 2048000.
     */
    public static int GetOutputBitrate(int OutWidth){
        int OutputBitRate= (int)Constants.DEFAULT_OUTPUT_BITRATE_360P;
        switch(OutWidth){
            case 2:
                OutputBitRate = (int)Constants.DEFAULT_OUTPUT_BITRATE_180P;break;
            case 6:OutputBitRate = (int)Constants.DEFAULT_OUTPUT_BITRATE_720P;break;
            case 7:OutputBitRate = (int)Constants.DEFAULT_OUTPUT_BITRATE_1080P;break;
            case 3:OutputBitRate = (int)Constants.DEFAULT_OUTPUT_BITRATE_480x270;break;
            case 5:
            case 8:
                OutputBitRate = (int)Constants.DEFAULT_OUTPUT_BITRATE_960x540;break;
        }
        return OutputBitRate;
    }

    public static String getSaveFileName(){
        // 获取当前系统时间
        long currentTime = System.currentTimeMillis();
        Date d = new Date(currentTime);
        // The quoted 'common' is literal, so names read common_ followed by year, month and day,
        // an underscore, then hours, minutes and seconds.
        SimpleDateFormat sdf  =  new  SimpleDateFormat("'common'_yyyyMMdd_HHmmss");
        String filename =sdf.format(d);
        String file = Environment.getExternalStorageDirectory().toString() +
                "/DCIM/Camera/" + filename + ".mp4";
        File output = new File(file);
        File parent = output.getParentFile();
        // Returns null only when the path has no parent. An IOException from createNewFile is
        // printed and the path is still returned, and two calls within the same second yield the
        // same name.
        if (parent == null) {
            return null;
        }
        if (!parent.exists()) {
            parent.mkdirs();
        }
        try {
            output.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return file;
    }

}
