/*
 * Builds spliced edit plans by growing a tree of cut points forward along the music timeline.
 * process() takes each rhythm-position list from getMusicRhythmPositionsList() and seeds root
 * nodes at position 0 through onCreateNodes. It then expands the whole frontier at every nonzero
 * rhythm position, linking each parent to the children that survive createNodes.
 * VideoSmartCutPathForward then turns every root-to-leaf chain into a segment list.
 * generateResultInfos keeps the chains that reach the total duration, merges same-file neighbours
 * and tags each result with the rhythm list that built it.
 */
package com.lorleria.mvpowerlibrary.videosplice;

import java.util.ArrayList;

public abstract class VideoSpliceStrategyForwardBase extends VideoSpliceStrategyBase {
    /**
     * One cut point. Its segment plays videoSmartCutSrcInfo from startPos up to the chosen child's
     * startPos, or up to the source's duration for a leaf. prevNode leads toward the root;
     * nextNodes stays null for a leaf.
     */
    public static class VideoSmartCutNodeForward {
        public ArrayList<VideoSmartCutNodeForward> nextNodes;
        public VideoSmartCutNodeForward prevNode;

        public VideoSmartCutSrcInfo videoSmartCutSrcInfo;
        public int startPos;
    }

    /**
     * A partial chain of segments from a root down to some node. Each branch copies the list
     * before appending, so sibling paths never write into one another's list.
     */
    public static class VideoSmartCutPathForward {
        private ArrayList<VideoSmartCutResultSegment> smartCutSegments;

        public VideoSmartCutPathForward(ArrayList<VideoSmartCutResultSegment> smartCutSegments) {
            if (smartCutSegments == null) {
                this.smartCutSegments = new ArrayList<>();
            } else {
                this.smartCutSegments = smartCutSegments;
            }
        }

        /**
         * Returns one finished path per leaf under node, each beginning with this path's segments.
         * An inner node adds a segment ending at the child's startPos and recurses into that
         * child. Example: root A at 0 with leaf children B and C at 2000, each of duration 5000,
         * gives [A 0-2000, B 2000-5000] and [A 0-2000, C 2000-5000].
         */
        private ArrayList<VideoSmartCutPathForward> createPaths(VideoSmartCutNodeForward node) {
            ArrayList<VideoSmartCutPathForward> smartCutPaths = new ArrayList<>();

            if (node.nextNodes == null || node.nextNodes.size() == 0) {
                VideoSmartCutResultSegment seg = new VideoSmartCutResultSegment(
                        node.videoSmartCutSrcInfo.strVideoPath,
                        node.startPos,
                        node.videoSmartCutSrcInfo.duration);
                ArrayList<VideoSmartCutResultSegment> smartCutSegmentsNew =
                        new ArrayList<>(smartCutSegments);
                smartCutSegmentsNew.add(seg);
                VideoSmartCutPathForward curPath = new VideoSmartCutPathForward(smartCutSegmentsNew);
                smartCutPaths.add(curPath);

            } else {
                for (VideoSmartCutNodeForward nextNode : node.nextNodes) {
                    VideoSmartCutResultSegment seg = new VideoSmartCutResultSegment(
                            node.videoSmartCutSrcInfo.strVideoPath,
                            node.startPos,
                            nextNode.startPos);

                    ArrayList<VideoSmartCutResultSegment> smartCutSegmentsNew =
                            new ArrayList<>(smartCutSegments);
                    smartCutSegmentsNew.add(seg);
                    VideoSmartCutPathForward curPath = new VideoSmartCutPathForward(smartCutSegmentsNew);

                    ArrayList<VideoSmartCutPathForward> paths = curPath.createPaths(nextNode);
                    if (paths != null) {
                        smartCutPaths.addAll(paths);
                    }
                }
            }

            return smartCutPaths;
        }

        /**
         * Starts an empty path at every root, so the result holds one path per leaf across all
         * trees.
         */
        public static ArrayList<VideoSmartCutPathForward> createPaths(ArrayList<VideoSmartCutNodeForward> nodes) {
            ArrayList<VideoSmartCutPathForward> smartCutPaths = new ArrayList<>();
            for (VideoSmartCutNodeForward node : nodes) {
                VideoSmartCutPathForward path = new VideoSmartCutPathForward(null);
                ArrayList<VideoSmartCutPathForward> paths = path.createPaths(node);
                if (paths != null) {
                    smartCutPaths.addAll(paths);
                }
            }
            return smartCutPaths;
        }
    }

    public VideoSpliceStrategyForwardBase(ArrayList<VideoSmartCutSrcInfo> videoSmartCutSrcInfos,
                                          ArrayList<Integer> musicRhythmPositions) {
        super(videoSmartCutSrcInfos, musicRhythmPositions);
    }

    /**
     * Builds an independent tree for each rhythm list and appends its results, so the output is
     * the concatenation in list order.
     */
    @Override
    public ArrayList<VideoSmartCutResultInfo> process() {
        ArrayList<VideoSmartCutResultInfo> resultInfos = new ArrayList<>();
        for (ArrayList<Integer> musicRhythmPositions : getMusicRhythmPositionsList()) {

            // Roots come from onCreateNodes with no parent and position 0.
            ArrayList<VideoSmartCutNodeForward> startNodes = createNodes(null, 0);

            ArrayList<VideoSmartCutNodeForward> prevNodes = startNodes;
            for (int rhythmIndex = 0; rhythmIndex < musicRhythmPositions.size(); rhythmIndex++) {

                int rhythmPos = musicRhythmPositions.get(rhythmIndex);
                // A zero position is skipped because the roots were already created for position
                // 0.
                if (rhythmPos == 0) {
                    continue;
                }

                ArrayList<VideoSmartCutNodeForward> allNextNodes = new ArrayList<>();
                for (VideoSmartCutNodeForward prevNode : prevNodes) {
                    ArrayList<VideoSmartCutNodeForward> nextNodes = createNodes(prevNode, rhythmPos);
                    // A parent with no valid children keeps nextNodes null. It becomes a leaf
                    // whose segment later runs to its source's full duration.
                    if (nextNodes.size() > 0) {
                        prevNode.nextNodes = nextNodes;
                        allNextNodes.addAll(nextNodes);
                    }
                }

                prevNodes = allNextNodes;
                // Once no frontier node can be extended, later positions cannot add anything, so
                // the walk stops early.
                if (prevNodes.size() == 0) {
                    break;
                }
            }

            ArrayList<VideoSmartCutResultInfo> resultInfosNow =
                    generateResultInfos(startNodes, musicRhythmPositions);
            resultInfos.addAll(resultInfosNow);
        }
        return resultInfos;
    }

    /**
     * Drops candidates whose source equals a recent ancestor's, looking back over at most
     * candidateCount - 1 ancestors starting at prevNode. Example: with 3 candidates it checks
     * prevNode and its parent, so a source can return only after two other cuts. A lone candidate
     * is never compared, so it is always kept. Roots (prevNode null) are never filtered.
     */
    private ArrayList<VideoSmartCutNodeForward> createNodes(VideoSmartCutNodeForward prevNode, int rhythmPos) {
        ArrayList<VideoSmartCutNodeForward> candidateNodes = onCreateNodes(prevNode, rhythmPos);
        ArrayList<VideoSmartCutNodeForward> resultNodes = new ArrayList<>();
        int candidateNodeCount = candidateNodes.size();
        for (VideoSmartCutNodeForward candidateNode : candidateNodes) {
            boolean valid = true;
            VideoSmartCutNodeForward prevNodeLast = prevNode;
            for (int i = 1; i < candidateNodeCount && prevNodeLast != null; i++, prevNodeLast = prevNodeLast.prevNode) {
                if (prevNodeLast.videoSmartCutSrcInfo.equals(candidateNode.videoSmartCutSrcInfo)) {
                    valid = false;
                    break;
                }
            }
            if (valid) {
                resultNodes.add(candidateNode);
            }
        }
        return resultNodes;
    }

    private ArrayList<VideoSmartCutResultInfo> generateResultInfos(ArrayList<VideoSmartCutNodeForward> smartCutNodes, ArrayList<Integer> musicRhythmPositions) {
        ArrayList<VideoSmartCutPathForward> smartCutPaths = VideoSmartCutPathForward.createPaths(smartCutNodes);

        ArrayList<VideoSmartCutResultInfo> resultInfos = new ArrayList<>();
        int totalDuration = getTotalDuration();
        for (VideoSmartCutPathForward smartCutPath : smartCutPaths) {
            if (smartCutPath.smartCutSegments.size() > 0) {
                VideoSmartCutResultSegment lastSeg = smartCutPath.smartCutSegments.get(smartCutPath.smartCutSegments.size() - 1);
                // A path is dropped when its last segment's range end, plus a tolerance of 100,
                // still falls below the total duration. Only chains that reach the end survive.
                if (lastSeg.getVideoRange().getMaxRange() + 100 < totalDuration) {
                    continue;
                }
            }

            ArrayList<VideoSmartCutResultSegment> smartCutSegmentsNew = new ArrayList<>();
            VideoSmartCutResultSegment lastSegNew = null;
            // Adjacent segments from the same file merge into one, extending the end of a copy of
            // the earlier segment; paths share their segments, so the shared one stays as built.
            for (VideoSmartCutResultSegment seg : smartCutPath.smartCutSegments) {
                if (lastSegNew == null || lastSegNew.strVideopath.compareTo(seg.strVideopath) != 0) {
                    lastSegNew = new VideoSmartCutResultSegment(seg.strVideopath, seg.startPos, seg.endPos);
                    smartCutSegmentsNew.add(lastSegNew);
                } else {
                    lastSegNew.setEndPos(seg.getVideoRange().getMaxRange());
                }
            }

            // Each result records the rhythm list that produced it, since process() mixes results
            // from several lists.
            VideoSmartCutResultInfo resultInfo = new VideoSmartCutResultInfo(smartCutSegmentsNew);
            resultInfo.setMusicRhythmPositions(musicRhythmPositions);
            resultInfos.add(resultInfo);
        }

        return resultInfos;
    }

    protected abstract ArrayList<ArrayList<Integer>> getMusicRhythmPositionsList();

    protected abstract ArrayList<VideoSmartCutNodeForward> onCreateNodes(VideoSmartCutNodeForward prevNode, int rhythmPos);
}
