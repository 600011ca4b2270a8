/*
 * Hands out the cut paths of a VideoSplice one at a time without repeats. The constructor copies
 * every path into a candidate pool. Each randomSelect call picks one path at random and removes it
 * from the pool, and refills the pool once it is empty. When the processor has one path or none,
 * no random pick happens: the last pooled path, or an empty list, comes back instead.
 */
package com.lorleria.mvpowerlibrary.videosplice;

import java.util.ArrayList;
import java.util.Random;

public class VideoSmartCutRandomSelector {
    VideoSplice videoSmartCutProcessor;
    /**
     * Pool of paths not yet returned by a random pick; it shrinks by one per pick.
     */
    ArrayList<ArrayList<VideoSmartCutResultSegment>> candidateCutResults;

    public VideoSmartCutRandomSelector(VideoSplice processor)
    {
        videoSmartCutProcessor = processor;
        resetCandidateResults();
    }

    private void resetCandidateResults(){
        int count = videoSmartCutProcessor.getSmartCutPathCount();
        candidateCutResults = new ArrayList<ArrayList<VideoSmartCutResultSegment>>();

        for(int i =0 ; i< count; i++){
            candidateCutResults.add(videoSmartCutProcessor.getSmartCutPathAtIndex(i));
        }
    }

    public ArrayList<VideoSmartCutResultSegment> randomSelect(){
        // Make sure candidate results count is at least 1
        ArrayList<VideoSmartCutResultSegment> selectResult = new ArrayList<VideoSmartCutResultSegment>();

        if(canRandomSelect()){
            if(candidateCutResults.size() == 0){
                resetCandidateResults();
            }

            Integer iCandidateResultsCount = candidateCutResults.size();
            Random random = new Random(System.currentTimeMillis());
            if(iCandidateResultsCount > 0) {
                // Math.abs turns a negative remainder into a valid index, e.g. -7 % 3 = -1 becomes
                // 1.
                Integer iRandIndex = Math.abs(random.nextInt() % iCandidateResultsCount);
                selectResult = candidateCutResults.get(iRandIndex);

                // 注意处理无可选项返回结果的情况
                candidateCutResults.remove(iRandIndex.intValue());
            }
        }else{
            // This branch never drains the pool, so every call returns the same last path.
            if(candidateCutResults.size() != 0){
                selectResult = candidateCutResults.get(candidateCutResults.size()-1);
            }
        }

        return selectResult;
    }

    public Boolean canRandomSelect(){
        return videoSmartCutProcessor.getSmartCutPathCount() > 1;
    }

}
