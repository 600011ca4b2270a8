/*
 * Base for cut-path strategies. It stores the source videos and rhythm positions it is given and
 * works out a total duration. Subclasses implement process to turn these into result paths.
 */
package com.lorleria.mvpowerlibrary.videosplice;

import java.util.ArrayList;

public abstract class VideoSpliceStrategyBase {
    // Media View step最短时长为1s, 最长为3s
    public static final int SMARTCUT_SEGMENT_MAX_INTERVAL = 3000;
    public static final int SMARTCUT_SEGMENT_MIN_INTERVAL = 1000;

    protected ArrayList<VideoSmartCutSrcInfo> videoSmartCutSrcInfos;
    protected ArrayList<Integer> musicRhythmPositions;

    protected int totalDuration;

    public VideoSpliceStrategyBase(ArrayList<VideoSmartCutSrcInfo> videos, ArrayList<Integer> rhythmPositions)
    {
        videoSmartCutSrcInfos = videos;
        musicRhythmPositions = rhythmPositions;

        // Init total duration
        int maxDuration = 0;
        for(VideoSmartCutSrcInfo srcInfo : videos)
        {
            if(srcInfo.duration > maxDuration)
            {
                maxDuration = srcInfo.duration;
            }
        }
        totalDuration = maxDuration;
    }

    public ArrayList<VideoSmartCutSrcInfo> getVideoSmartCutSrcInfos(){ return videoSmartCutSrcInfos; }
    public ArrayList<Integer> getMusicRhythmPositions(){return musicRhythmPositions;}
    public int getTotalDuration(){return totalDuration;}

    public abstract ArrayList<VideoSmartCutResultInfo> process();
}
