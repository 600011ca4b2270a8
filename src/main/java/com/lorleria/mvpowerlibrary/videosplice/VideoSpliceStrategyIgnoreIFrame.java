/*
 * Supplies the forward tree with cut candidates aligned to music beats, where every cut happens at
 * the same timeline position whatever the source. It gives the base class up to two rhythm lists:
 * the caller's positions when present, plus one generated at random around a beat-speed interval.
 * onCreateNodes allows a cut at a position only where both the outgoing and the incoming source
 * last beyond it.
 */
package com.lorleria.mvpowerlibrary.videosplice;

import java.util.ArrayList;
import java.util.Random;

public class VideoSpliceStrategyIgnoreIFrame extends VideoSpliceStrategyForwardBase {
	public static final int BEATSPEED_QUICK             = 1;
	public static final int BEATSPEED_MIDDLE            = 2;
	public static final int BEATSPEED_SLOW              = 3;

    /**
     * Holds one of the BEATSPEED_ constants; any other value falls back to the 2000 ms interval.
     */
    private int beatSpeed;

    public VideoSpliceStrategyIgnoreIFrame(ArrayList<VideoSmartCutSrcInfo> videoSmartCutSrcInfos,
                                           ArrayList<Integer> musicRhythmPositions,
                                           int beatSpeed) {
        super(videoSmartCutSrcInfos, musicRhythmPositions);
        this.beatSpeed = beatSpeed;
    }

    @Override
    protected ArrayList<ArrayList<Integer>> getMusicRhythmPositionsList() {
        ArrayList<ArrayList<Integer>> list = new ArrayList<>();
        if (musicRhythmPositions != null) {
            list.add(musicRhythmPositions);
        }
        // This list is always appended, so the base class builds at least one tree even without
        // caller positions.
        list.add(generateMusicRhythmPositionsByCurBeatSpeed());
        return list;
    }

    @Override
    protected ArrayList<VideoSmartCutNodeForward> onCreateNodes(VideoSmartCutNodeForward prevNode, int rhythmPos) {
        ArrayList<VideoSmartCutNodeForward> candidateNodes = new ArrayList<>();
        final int lastSegStartPos = prevNode == null ? 0 : prevNode.startPos;
        getTotalDuration();

        for (VideoSmartCutSrcInfo srcInfo : videoSmartCutSrcInfos) {
            // A source must extend past the cut to supply the segment starting there. For roots,
            // where rhythmPos is 0, this only excludes zero-length sources.
            if (rhythmPos >= srcInfo.duration) {
                continue;
            }

            // Roots start at 0; every other node starts exactly at the beat, whatever its source.
            int smartCutPos = prevNode == null ? 0 : rhythmPos;
            // The parent's segment ends at this beat, so the parent's source must also last beyond
            // it.
            if (smartCutPos == Integer.MAX_VALUE
                    || (prevNode != null && smartCutPos >= prevNode.videoSmartCutSrcInfo.duration)) {
                continue;
            }

            VideoSmartCutNodeForward nodeNew = new VideoSmartCutNodeForward();
            nodeNew.videoSmartCutSrcInfo = srcInfo;
            nodeNew.startPos = smartCutPos;
            nodeNew.prevNode = prevNode;
            candidateNodes.add(nodeNew);
        }
        return candidateNodes;
    }

    /**
     * Gives the target spacing of generated cuts: 1800, 2000 or 2200 ms for quick, middle and
     * slow.
     */
    private int getSmartCutSegNormalInterval() {
        int intervalMS = 2000;
        switch (beatSpeed) {
            case BEATSPEED_QUICK:
                intervalMS = 1800;
                break;
            case BEATSPEED_MIDDLE:
                intervalMS = 2000;
                break;
            case BEATSPEED_SLOW:
                intervalMS = 2200;
                break;
            default:
                break;
        }
        return intervalMS;
    }

    /**
     * Produces segCount - 1 increasing cut positions, where segCount is totalDuration divided by
     * the normal interval, so the last segment runs to the end. Each draw is shorter ([1001,
     * normal]) when the remaining time is below (segCount - i + 1) normal intervals, and longer
     * ([normal, 2499]) otherwise. Example: a total of 10000 at middle speed gives segCount 5 and
     * four positions. A total shorter than one interval gives an empty list.
     */
    private ArrayList<Integer> generateMusicRhythmPositionsByCurBeatSpeed() {
        int totalDuration = getTotalDuration();
        ArrayList<Integer> rhythmPositions = new ArrayList<>();

        int minIntervalMS       = 1000;
        int maxIntervalMS       = 2500;
        int time = 0;

        int segNormalInterval = getSmartCutSegNormalInterval();
        int segCount = totalDuration / segNormalInterval;
        int segCountRemain = segCount;
        // The generator is seeded from the clock, so repeated calls normally give different lists.
        Random rand = new Random(System.currentTimeMillis());
        for (int i = 1; i < segCountRemain; i++) {
            int interval = 0;
            if (totalDuration - time < (segCount - i + 1) * segNormalInterval) {
                interval = segNormalInterval - rand.nextInt(segNormalInterval - minIntervalMS);
            } else {
                interval = segNormalInterval + rand.nextInt(maxIntervalMS - segNormalInterval);
            }

            int leftDuration = totalDuration - time - interval;
            int leftSegCount = segCount - i;
            // Moves surplus into this interval if the remaining segments would otherwise need gaps
            // above 2500. It takes time back out if they would fall below 1000.
            if (maxIntervalMS * leftSegCount < leftDuration) {
                interval += leftDuration - maxIntervalMS * leftSegCount;
            } else if (minIntervalMS * leftSegCount > leftDuration) {
                interval -= minIntervalMS * leftSegCount - leftDuration;
            }
            time += interval;

            rhythmPositions.add(time);
        }
        return rhythmPositions;
    }
}
