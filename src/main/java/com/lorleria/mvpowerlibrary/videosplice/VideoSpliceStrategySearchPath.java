/*
 * Plans a splice by searching backward from the end of the music. The last segment comes from the
 * longest source(s), and each step prepends a segment that ends where its successor starts and
 * begins at the nearest earlier rhythm point its source has. Nodes carry a running score that
 * rewards source changes and the wanted person/non-person pattern, and the frontier is pruned to
 * the best 100 by average score. Chains reaching position 0 are finished; generateResultInfos
 * turns them into merged, scored, sorted and trimmed plans. process() first prepares every source
 * with the rhythm positions, since the search reads their per-rhythm info.
 */
package com.lorleria.mvpowerlibrary.videosplice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideoSpliceStrategySearchPath extends VideoSpliceStrategyBase {
    private final static int SMARTCUT_NODE_SCORE_DIFF_SRC              = 1;
    private final static int SMARTCUT_NODE_SCORE_MATCH_PERSON_SEG      = 1;

    private final static int SMARTCUT_NODE_SCORE_TOTAL         = 2;
    private final static int MIDDLE_SMARTCUT_PATH_COUNT_MIN_THRESHOLD   = 5;
    private final static int MIDDLE_SMARTCUT_PATH_COUNT_MAX_THRESHOLD   = 100;
    private final static int FORCE_PERSON_SEGMENT_DURATION_THRESHOLD    = 3000;

    /**
     * One segment in a backward chain. Several candidate predecessors can hang off a node, but
     * each node links forward to a single nextNode toward the end.
     */
    public static class VideoSmartCutNode {
        ArrayList<VideoSmartCutNode> prevNodes;
        VideoSmartCutNode nextNode;
        /**
         * Sum of node scores from this node to the last node.
         */
        int pathScore;
        int pathLength;          //从this节点到最后一个节点的路径长度

        /**
         * The rhythm index this segment starts at, or 0 when no earlier point was found;
         * predecessors search below it.
         */
        int rhythmIndex;
        VideoSmartCutSrcInfo videoSmartCutSrcInfo;
        int startPos;
        int endPos;
        /**
         * Whether the source reports this segment's range as a person segment.
         */
        Boolean personSegment;
    }

    /**
     * Upper bound on returned plans. As an int field it is 0 until setMaxCandidatePathCount is
     * called, and at 0 every plan is trimmed away.
     */
    private int maxCandidatePathCount;

    public VideoSpliceStrategySearchPath(ArrayList<VideoSmartCutSrcInfo> videoSmartCutSrcInfos,
                                         ArrayList<Integer> musicRhythmPositions) {
        super(videoSmartCutSrcInfos, musicRhythmPositions);
    }

    public void setMaxCandidatePathCount(int maxCandidatePathCount) {
        this.maxCandidatePathCount = maxCandidatePathCount;
    }

    @Override
    public ArrayList<VideoSmartCutResultInfo> process() {
        for (VideoSmartCutSrcInfo srcInfo : videoSmartCutSrcInfos) {
            srcInfo.prepareWithMusicRhythmPositions(musicRhythmPositions);
        }

        ArrayList<VideoSmartCutNode> smartCutNodes = createSmartCutNodes();
        return generateResultInfos(smartCutNodes);
    }

    /**
     * Expands level by level: nodes starting at 0 are finished chains, and the rest get
     * predecessors. Each level lowers rhythmIndex, and after it reaches 0 the next level starts at
     * 0, so the loop ends.
     */
    private ArrayList<VideoSmartCutNode> createSmartCutNodes() {
        ArrayList<VideoSmartCutNode> resultNodes = new ArrayList<>();
        ArrayList<VideoSmartCutNode> nodes = createPrevNodesWithNextNode(null);
        while (true) {
            ArrayList<VideoSmartCutNode> nextNodes = new ArrayList<>();
            for (VideoSmartCutNode node : nodes) {
                if (node.startPos > 0) {
                    nextNodes.add(node);
                } else {
                    resultNodes.add(node);
                }
            }

            if (nextNodes.size() == 0) {
                break;
            }

            // Keeps the 100 pending nodes with the highest score per node, comparing averages by
            // cross-multiplying pathScore and pathLength instead of dividing. Example: 3 points
            // over 4 nodes against 2 over 2 gives s1 = 6 and s2 = 8, so the 2/2 node sorts first.
            if (nextNodes.size() > MIDDLE_SMARTCUT_PATH_COUNT_MAX_THRESHOLD) {
                Collections.sort(nextNodes, new Comparator<VideoSmartCutNode>() {
                    @Override
                    public int compare(VideoSmartCutNode videoSmartCutNode, VideoSmartCutNode t1) {
                        Integer s1 = videoSmartCutNode.pathScore * t1.pathLength; //降序排序，所以比较对调
                        Integer s2 = t1.pathScore * videoSmartCutNode.pathLength;
                        return s2.compareTo(s1);
                    }
                });

                for (int m =  nextNodes.size() - 1; m >= MIDDLE_SMARTCUT_PATH_COUNT_MAX_THRESHOLD; m--) {
                    nextNodes.remove(m);
                }
            }

            ArrayList<VideoSmartCutNode> allPrevNodes = new ArrayList<>();
            for (VideoSmartCutNode node : nextNodes) {
                allPrevNodes.addAll(createPrevNodesWithNextNode(node));
            }
            nodes = allPrevNodes;
        }

        return resultNodes;
    }

    private ArrayList<VideoSmartCutNode> createPrevNodesWithNextNode(VideoSmartCutNode nextNode) {
        ArrayList<VideoSmartCutSrcInfo> candidateSrcInfos = new ArrayList<>();
        // The last segment may come only from the longest source(s), all kept on a tie, and ends
        // at that source's duration.
        if (nextNode == null) {
            int maxDuration = 0;
            for (VideoSmartCutSrcInfo srcInfo : videoSmartCutSrcInfos) {
                if (srcInfo.duration >= maxDuration) {
                    maxDuration = srcInfo.duration;
                }
            }

            for (VideoSmartCutSrcInfo srcInfo : videoSmartCutSrcInfos) {
                if (srcInfo.duration == maxDuration) {
                    candidateSrcInfos.add(srcInfo);
                }
            }
        } else {
            for (VideoSmartCutSrcInfo srcInfo : videoSmartCutSrcInfos) {
                // A predecessor must be longer than its successor's start, because it ends there.
                if (srcInfo.duration > nextNode.startPos) {
                    candidateSrcInfos.add(srcInfo);
                }
            }
        }

        ArrayList<VideoSmartCutNode> prevNodes = new ArrayList<>();
        VideoSmartCutSrcInfo nextSrcInfo = nextNode == null ? null : nextNode.videoSmartCutSrcInfo;
        for (VideoSmartCutSrcInfo srcInfo : candidateSrcInfos) {
            Integer score = 0;
            // Adds +1 for cutting to a different source than the following segment.
            if (nextSrcInfo != null && srcInfo.equals(nextSrcInfo) == false) {
                score += SMARTCUT_NODE_SCORE_DIFF_SRC;
            }

            VideoRhythmInfo videoRhythmInfo = null;
            Integer rhythmIndex;
            Integer endPos;
            if (nextNode == null) {
                rhythmIndex = musicRhythmPositions.size();
                endPos = srcInfo.duration;
            } else {
                rhythmIndex = nextNode.rhythmIndex;
                endPos = nextNode.startPos;
            }

            // True only when the successor already started at rhythm index 0; no earlier point
            // exists, so this segment starts at 0.
            Boolean reachHead = rhythmIndex == 0;
            // Walks down to the nearest lower rhythm index this source has info for. If there is
            // none, rhythmIndex ends at 0, videoRhythmInfo stays null and the segment starts at 0.
            while (rhythmIndex > 0) {
                rhythmIndex = rhythmIndex - 1;
                videoRhythmInfo = srcInfo.findVideoRhythmInfoByRhythmIndex(rhythmIndex);
                if (videoRhythmInfo != null) {
                    break;
                }
            }

            Range videoRange = new Range();
            if (videoRhythmInfo != null) {
                videoRange.location = videoRhythmInfo.rhythmPosition;
                videoRange.length = endPos - videoRhythmInfo.rhythmPosition;
            }

            Boolean personSegment = srcInfo.checkPersonSegment(videoRange);
            // The last segment earns +1 for being a person segment. An earlier one should be a
            // person segment at the head, after a non-person successor, or when it lasts at least
            // 3000; otherwise it should not be. Matching that earns +1, and if no rhythm point was
            // found and it is not at the head, this earns nothing. Example: a 2000-long range
            // before a person segment scores only if it is not a person segment.
            if (nextNode == null) {
                if (personSegment) {
                    score += SMARTCUT_NODE_SCORE_MATCH_PERSON_SEG;
                }
            } else if (videoRhythmInfo != null || reachHead) {
                Boolean shouldPersonSegment = reachHead || !nextNode.personSegment;
                if (shouldPersonSegment || videoRange.length >= FORCE_PERSON_SEGMENT_DURATION_THRESHOLD) {
                    shouldPersonSegment = true;
                }
                if (personSegment == shouldPersonSegment) {
                    score += SMARTCUT_NODE_SCORE_MATCH_PERSON_SEG;
                }
            }

            VideoSmartCutNode newNode = new VideoSmartCutNode();
            newNode.rhythmIndex = rhythmIndex;
            newNode.videoSmartCutSrcInfo = srcInfo;
            if (videoRhythmInfo != null) {
                newNode.startPos = videoRhythmInfo.rhythmPosition;
            } else {
                newNode.startPos = 0;
            }
            newNode.endPos = endPos;
            newNode.personSegment = personSegment;
            newNode.nextNode = nextNode;
            // Score and length add up toward the head, so every node carries the totals for its
            // whole chain to the end.
            if (nextNode == null) {
                newNode.pathScore = score;
                newNode.pathLength = 1;
            } else {
                newNode.pathScore = nextNode.pathScore + score;
                newNode.pathLength = nextNode.pathLength + 1;
            }

            prevNodes.add(newNode);
        }

        // Records all candidates on the successor; the search itself only follows nextNode.
        if (nextNode != null) {
            nextNode.prevNodes = prevNodes;
        }

        return prevNodes;
    }

    /**
     * Walks each finished chain from its head toward the end to build playback-ordered segments.
     * Neighbours from the same file merge by stretching the previous segment's end.
     */
    private ArrayList<VideoSmartCutResultInfo> generateResultInfos(ArrayList<VideoSmartCutNode> smartCutNodes) {
        ArrayList<VideoSmartCutResultInfo> resultInfos = new ArrayList<>();

        for (VideoSmartCutNode node : smartCutNodes) {
            ArrayList<VideoSmartCutResultSegment> resultSegments = new ArrayList<>();

            VideoSmartCutNode pathNode = node;
            while (pathNode != null) {
                VideoSmartCutResultSegment lastResultSegment = null;
                if (resultSegments.size() != 0) {
                    lastResultSegment = resultSegments.get(resultSegments.size() - 1);
                }

                if (lastResultSegment != null && lastResultSegment.strVideopath.equals(pathNode.videoSmartCutSrcInfo.strVideoPath)) {
                    lastResultSegment.setEndPos(pathNode.endPos);
                } else {
                    VideoSmartCutResultSegment resultSegment = new VideoSmartCutResultSegment(pathNode.videoSmartCutSrcInfo.strVideoPath, pathNode.startPos, pathNode.endPos);
                    resultSegments.add(resultSegment);
                }

                pathNode = pathNode.nextNode;
            }

            if (resultSegments != null) {
                VideoSmartCutResultInfo resultInfo = new VideoSmartCutResultInfo(resultSegments);
                resultInfos.add(resultInfo);
            }
        }

        // Each result fills mscore against all sources; the list is then sorted highest score
        // first.
        for (VideoSmartCutResultInfo info : resultInfos) {
            info.calcScoreWithVideoSmartCutSrcInfos(videoSmartCutSrcInfos);
        }

        Collections.sort(resultInfos, new Comparator<VideoSmartCutResultInfo>() {
            @Override
            public int compare(VideoSmartCutResultInfo videoSmartCutResultInfo, VideoSmartCutResultInfo t1) {
                Integer s1 = videoSmartCutResultInfo.mscore; //降序排序，所以比较对调
                Integer s2 = t1.mscore;
                return s2.compareTo(s1);
            }
        });

        // Keeps at most maxCandidatePathCount results, the best-scored ones.
        if (resultInfos.size() > maxCandidatePathCount) {
            for (int i =  resultInfos.size() - 1; i >= maxCandidatePathCount; i--) {
                resultInfos.remove(i);
            }
        }

        // Drops the first result scoring 0 and everything after it, but only when a better-scored
        // result comes first. If the top result already scores 0, the list is kept whole.
        int firstZeroScoreInfoIndex = Integer.MAX_VALUE;
        for (int i = 0; i < resultInfos.size(); i++) {
            if (resultInfos.get(i).mscore == 0) {
                firstZeroScoreInfoIndex = i;
                break;
            }
        }
        if (firstZeroScoreInfoIndex != Integer.MAX_VALUE
            && firstZeroScoreInfoIndex != 0) {
            for (int i = resultInfos.size() - 1; i >= firstZeroScoreInfoIndex; i--) {
                resultInfos.remove(i);
            }
        }

        return resultInfos;
    }
}
