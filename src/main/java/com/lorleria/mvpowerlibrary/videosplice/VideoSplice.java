/*
 * Takes source videos and music rhythm positions and produces candidate cut paths. The constructor
 * filters the rhythm positions. With a single video, process makes one path covering it in full.
 * With several videos, process snaps the rhythms to each video's I-frames and passes the work to a
 * strategy created on first use, whose process returns the paths. getSmartCutPathCount and
 * getSmartCutPathAtIndex expose the result, which exists only after process has run.
 */
package com.lorleria.mvpowerlibrary.videosplice;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoSplice {

    private static final int MAX_CANDIDATE_SMARTCUT_PATH_COUNT = 30;
    private static final boolean PRINT_SMARTCUT_RESULT = false;

    private ArrayList<VideoSmartCutSrcInfo> videoSmartCutSrcInfos;
    private ArrayList<Integer> musicRhythmPositions;

    private ArrayList<VideoSmartCutResultInfo> smartCutResultInfos;

    private int maxCandidatePathCount;
    /**
     * Passed to the strategy constructor.
     */
    private int beatSpeed = 2;//节奏速率

    private VideoSpliceStrategyBase videoSpliceStrategy;


    public VideoSplice(ArrayList<VideoSmartCutSrcInfo> videos, ArrayList<Integer> rhythmPositions)
    {
        videoSmartCutSrcInfos = videos;
        //去重：重复的多个点，如果间隔不大于1000ms，后一个被删掉
        ArrayList<Integer> musicRhythmPositionsNew = new ArrayList<Integer>();
        // Drops zero positions and any position within 1000 ms after the last kept one; each
        // comparison is against the last kept point, not the last input. Example: 500, 1200, 1600,
        // 2700 keeps 500, 1600 and 2700.
        Iterator<Integer> iterator = rhythmPositions.iterator();
        Integer nextpos, nextnextpos;
        while (iterator.hasNext()) {
            nextpos = iterator.next();
            if (nextpos == 0) {
                // 位置为0的点不加入列表
                continue;
            }
            if (musicRhythmPositionsNew.size() > 0) {
                nextnextpos = musicRhythmPositionsNew.get(musicRhythmPositionsNew.size() - 1);
                if (nextnextpos + 1000 >= nextpos) {
                    //不大于1000ms会被去掉
                    continue;
                }
            }
            musicRhythmPositionsNew.add(nextpos);
        }
        musicRhythmPositions = musicRhythmPositionsNew;
        //处理后的点集，之间的间隔<=1000的会被去掉

        maxCandidatePathCount = MAX_CANDIDATE_SMARTCUT_PATH_COUNT;
    }

    /**
     * Created on the first call and reused by every later call.
     */
    VideoSpliceStrategyBase acquireVideoSmartCutStrategy()
    {
        if (videoSpliceStrategy == null) {
            VideoSpliceStrategyIgnoreIFrame strategy = new VideoSpliceStrategyIgnoreIFrame(videoSmartCutSrcInfos, musicRhythmPositions, beatSpeed);
            videoSpliceStrategy = strategy;
        }

        return videoSpliceStrategy;
    }

    public void process(){
        //若只有一个视频文件，生成的smartcutResultInfos也只有一个结果，直接得到全片
        int ifilecount = videoSmartCutSrcInfos.size();

        // With no source videos the results stay as they were, null on a first run, so the path
        // count is 0.
        if(videoSmartCutSrcInfos.size() != 0){
            if(ifilecount == 1){
                // The single path spans 0 to the duration, and neither rhythm matching nor the
                // strategy runs.
                VideoSmartCutSrcInfo srcInfo = videoSmartCutSrcInfos.get(videoSmartCutSrcInfos.size() - 1);

                VideoSmartCutResultSegment resultSegment = new VideoSmartCutResultSegment(srcInfo.strVideoPath, 0, srcInfo.duration);

                smartCutResultInfos = new ArrayList<>();
                ArrayList<VideoSmartCutResultSegment> resultSegments = new ArrayList<>();
                resultSegments.add(resultSegment);
                VideoSmartCutResultInfo resultInfo = new VideoSmartCutResultInfo(resultSegments);
                smartCutResultInfos.add(resultInfo);
            }else {
                // The rhythm maps of each source are filled before the strategy is asked for
                // paths.
                for (VideoSmartCutSrcInfo srcInfo : videoSmartCutSrcInfos) {
                    //对于所有有记录定时IFrame信息的，生成音乐节奏点与IFrame的匹配关系dict，为存MusicRhythm相关的Cut点信息做准备
                    srcInfo.prepareWithMusicRhythmPositions(musicRhythmPositions);
                }

                VideoSpliceStrategyBase strategy = acquireVideoSmartCutStrategy();

                smartCutResultInfos = strategy.process();

                if (PRINT_SMARTCUT_RESULT) {
                    printSmartCutResults();
                }
            }
        }

    }

    /**
     * Builds a text listing for each path. For each segment, it lists the rhythm positions that
     * fall before the segment's start in parentheses, then the start with the source index in
     * brackets. The listing ends with the last segment's getMaxRange value.
     */
    void printSmartCutResults(){
        int rhythmIndex = 0;
        String logStr = null;

        for(int i=0 ;i< smartCutResultInfos.size(); i++){
            VideoSmartCutResultInfo resultInfo = smartCutResultInfos.get(i);

            if(logStr == null){
                logStr += "\n----------------------- smart cut result start -----------------------\n";
            }
            logStr += "\npath" + i;
            rhythmIndex = 0;

            for(VideoSmartCutResultSegment segment : resultInfo.resultSegments){
                Range videoRange = segment.getVideoRange();

                // rhythmIndex carries across the segments of one path, so each earlier rhythm is
                // listed once; it resets for each path.
                while(rhythmIndex < musicRhythmPositions.size()){
                    int rhythmPosition = musicRhythmPositions.get(rhythmIndex);
                    if(videoRange.location <= rhythmPosition){
                        break;
                    }
                    logStr += " (" + rhythmPosition + ")";
                    rhythmIndex++;
                }

                int index = getIndexOfVideoObject(segment.strVideopath);

                logStr += " " + videoRange.location + " [" + String.valueOf(index) + "]";
            }

            if(resultInfo.resultSegments.size() > 0){
                VideoSmartCutResultSegment segment = resultInfo.resultSegments.get(resultInfo.resultSegments.size() - 1);
                logStr += " " + segment.getVideoRange().getMaxRange();
            }
        }

        logStr += "\n----------------------- smart cut result end -----------------------\n";
    }

    /**
     * Returns the index of the first source with a matching path, or Integer.MAX_VALUE when none
     * matches.
     */
    private int getIndexOfVideoObject(String strVideoPath){
        int index = Integer.MAX_VALUE;
        for(int i=0 ;i< videoSmartCutSrcInfos.size(); i++){
            VideoSmartCutSrcInfo srcInfo = videoSmartCutSrcInfos.get(i);
            if(srcInfo.strVideoPath.equals(strVideoPath)){
                index = i;
                break;
            }
        }

        return index;
    }

    public int getSmartCutPathCount(){
        // Returns 0 until process has stored results.
        return smartCutResultInfos == null ? 0 : smartCutResultInfos.size();
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes the result held here;
     * process must have run first.
     */
    public ArrayList<VideoSmartCutResultSegment> getSmartCutPathAtIndex(int index){
        return smartCutResultInfos.get(index).resultSegments;
    }

}
