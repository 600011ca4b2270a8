/*
 * Describes one source video: its path, duration, I-frame positions and person-segment ranges,
 * plus an id from a static counter. prepareWithMusicRhythmPositions snaps each music rhythm
 * position inside the video to a nearby I-frame. It records each pair through
 * addVideoRhythmPosition, which keeps both an ordered list and a map keyed by rhythm index.
 * findVideoRhythmInfoByRhythmIndex reads that map. checkPersonSegment decides whether a range
 * overlaps the person segments by at most half its length.
 */
package com.lorleria.mvpowerlibrary.videosplice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoSmartCutSrcInfo {
    /**
     * Stands for "no next I-frame" and equals Integer.MAX_VALUE.
     */
    public  static final int NSIntegerMax = 2147483647;
    private  static final float ESTIMATE_PERSON_SEGMENT_SCALE_THRESHOLD = 0.5f;
    /**
     * Shared by all instances and incremented before each assignment, so the first id is 1 and 0
     * never names a source.
     */
    private static int MAX_SRCINFO_ID = 0;

    String strVideoPath;
    int duration;

    ArrayList<Integer> iframePositions;
    ArrayList<Range> personSegmentInfos;
    int srcInfoId;

    ArrayList<VideoRhythmInfo> videoRhythmInfos;
    Map<Integer,VideoRhythmInfo> dictVideoRhythmInfos;

    public VideoSmartCutSrcInfo(String path, int duration, ArrayList<Integer> iframePos, ArrayList<Range> personSegments)
    {
        srcInfoId = ++MAX_SRCINFO_ID;
        strVideoPath = path;
        this.duration = duration;
        iframePositions = iframePos;
        personSegmentInfos = personSegments;
        videoRhythmInfos = new ArrayList<VideoRhythmInfo>();
        dictVideoRhythmInfos = new HashMap<Integer,VideoRhythmInfo>();
    }

    /**
     * Two infos are equal only when both are exactly this class and share srcInfoId; path and
     * duration are not compared.
     */
    @Override
    public boolean equals(Object anObject) {
        if (anObject != null && anObject.getClass().equals(VideoSmartCutSrcInfo.class)) {
            VideoSmartCutSrcInfo srcInfo = (VideoSmartCutSrcInfo)anObject;
            return srcInfoId == srcInfo.srcInfoId;
        }

        return false;
    }

    public void prepareWithMusicRhythmPositions(ArrayList<Integer> musicRhythmPositions){
        // Get Iframe positions list
        if(iframePositions == null)
        {
            return;
        }

        int iframePositionCount = iframePositions.size();
        if(iframePositionCount == 0){
            return;
        }

        // Both the rhythm positions and the I-frame positions must be ascending. The scan stops at
        // the first rhythm at or past the duration and never moves back through I-frames.
        int iRhythmPosCount = musicRhythmPositions.size();
        int index_iframe = 0;

        for(int index_rhythmpos=0; index_rhythmpos < iRhythmPosCount; index_rhythmpos++)
        {
            int iRhythmPosition = musicRhythmPositions.get(index_rhythmpos);
            if(iRhythmPosition >= duration)
            {
                break;
            }

            int j;
            for(j = index_iframe ; j < iframePositionCount; j++)
            {
                int iIframePos = iframePositions.get(j);
                int iIframePosNext = NSIntegerMax;
                if(j+1 < iframePositionCount)
                {
                    iIframePosNext =  iframePositions.get(j+1);
                }

                // Finds the I-frame interval [current, next) that holds the rhythm position.
                if(iRhythmPosition >=iIframePos
                        && iRhythmPosition < iIframePosNext )
                {
                    int adjustPos = 0;
                    // The last I-frame has no next one, so the rhythm snaps to it. Otherwise the
                    // rhythm snaps to the nearer end, with ties going to the earlier frame unless
                    // that frame is at 0. Example: with I-frames 0, 2000 and 5000, rhythm 3000
                    // snaps to 2000, and rhythm 800 also snaps to 2000 because the earlier frame
                    // is 0.
                    if(iIframePosNext == NSIntegerMax)
                    {
                        adjustPos = iIframePos;
                    }
                    else
                        if(iRhythmPosition-iIframePos <= iIframePosNext-iRhythmPosition
                                && iIframePos > 0)
                    {
                        adjustPos = iIframePos;
                    }
                    else
                    {
                        adjustPos = iIframePosNext;
                    }

                    // Position 0 is never recorded; without the break, j runs on to the end of the
                    // I-frames.
                    if(adjustPos !=0)
                    {
                        addVideoRhythmPosition(adjustPos, index_rhythmpos);
                        break;
                    }
                }
            }
            // 下一个节奏点从当前IFrame开始查找
            index_iframe = j;
        }
    }

    /**
     * When the new video position equals the last recorded one, the earlier entry is dropped from
     * both the list and the map, so each position keeps only its latest rhythm. An empty list is
     * compared against a placeholder at position 0, which matches only position 0.
     */
    public void addVideoRhythmPosition(int videoPosition, int rhythmIndex)
    {
        VideoRhythmInfo info = new VideoRhythmInfo(rhythmIndex, videoPosition);
        VideoRhythmInfo infoLast = new VideoRhythmInfo(0,0);
        if(videoRhythmInfos.size() !=0)
        {
            infoLast = videoRhythmInfos.get(videoRhythmInfos.size()-1);
        }

        if(infoLast.rhythmPosition == videoPosition)
        {
            videoRhythmInfos.remove(infoLast);
            dictVideoRhythmInfos.remove(Integer.valueOf(infoLast.rhythmIndex));
        }

        videoRhythmInfos.add(info);

        dictVideoRhythmInfos.put(Integer.valueOf(info.rhythmIndex),info);
    }

    /**
     * Returns null for a rhythm index that was never recorded or that a later rhythm at the same
     * position replaced.
     */
    public VideoRhythmInfo findVideoRhythmInfoByRhythmIndex(int index)
    {
        return dictVideoRhythmInfos.get(Integer.valueOf(index));
    }

    /**
     * Adds up how much each person range overlaps the segment and returns true when the total is
     * at most half the segment length; with no person data it returns false. A person range
     * starting exactly at the segment start adds nothing, because both branches need one range to
     * start strictly before the other. Example: segment 1000+2000 with person range 1500+3000
     * overlaps by 1500, which is more than 1000, so the result is false.
     */
    public Boolean checkPersonSegment(Range segment){
        if(personSegmentInfos == null)
            return false;
        int itotalPersonLength= 0;
        int ilength = personSegmentInfos.size();

        for(int  i=0; i< ilength; i++){
            Range range = personSegmentInfos.get(i);

            int itemplength = 0;
            if (range.location + range.length> segment.location && range.location < segment.location) {
                //在一个人物事件段落之后
                itemplength = Math.min(range.location + range.length, segment.location + segment.length) - segment.location;
            } else if (segment.location + segment.length > range.location && segment.location < range.location) {
                //在一个人物时间段落之前
                itemplength = Math.min(segment.location + segment.length, range.location + range.length) - range.location;
            }

            itotalPersonLength += itemplength;
        }

        if (segment.length * ESTIMATE_PERSON_SEGMENT_SCALE_THRESHOLD >= itotalPersonLength)
            return true;

        return false;
    }

}
