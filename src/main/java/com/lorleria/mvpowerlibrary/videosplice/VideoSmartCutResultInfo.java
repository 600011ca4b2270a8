/*
 * Holds one cut path as a list of segments plus a score. calcScoreWithVideoSmartCutSrcInfos adds
 * up, per source video, the length of the segments cut from it. It then sets mscore to the lowest
 * percentage of any source's duration used, capped at 100. musicRhythmPositions only stores the
 * list passed in.
 */
package com.lorleria.mvpowerlibrary.videosplice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoSmartCutResultInfo {
    public ArrayList<VideoSmartCutResultSegment> resultSegments;
    public int mscore;

    private ArrayList<Integer> musicRhythmPositions;

    public VideoSmartCutResultInfo(ArrayList<VideoSmartCutResultSegment> segments)
    {
        resultSegments = segments;
    }

    public void calcScoreWithVideoSmartCutSrcInfos(ArrayList<VideoSmartCutSrcInfo> srcinfos){
        // Generate dictionary

        Map<Integer,Integer> dict_videolength = new  HashMap<Integer,Integer>();

        int ilength = resultSegments.size();

        for(int i=0;i<ilength;i++){

            // Segments are matched to sources by path, and if several sources share a path, the
            // last one wins. Zero means no match, since source ids start at 1.
            int isourceid = 0;
            int isize = srcinfos.size();
            for(int k=0;k<isize;k++){
                if(resultSegments.get(i).strVideopath.equals(srcinfos.get(k).strVideoPath)){
                    isourceid = srcinfos.get(k).srcInfoId;
                }
            }

            if(isourceid != 0){
                int videolength = 0;
                if(dict_videolength.size() != 0){
                    Integer videolength_t = dict_videolength.get(Integer.valueOf(isourceid));
                    if(videolength_t != null){
                        videolength = videolength_t;
                    }
                }

                videolength += resultSegments.get(i).getVideoRange().length;
                dict_videolength.put(Integer.valueOf(isourceid),videolength);
            }

        }

        float fmaxscore = 100;

        for(VideoSmartCutSrcInfo srcinfo : srcinfos){
            int videolength = 0;
            // A source with no segments keeps length 0, scores 0 and so pulls mscore down to 0.
            if(dict_videolength.containsKey(Integer.valueOf(srcinfo.srcInfoId))){

                videolength =  dict_videolength.get(Integer.valueOf(srcinfo.srcInfoId));
            }

            // Example: 3000 ms used of a 12000 ms source gives 3000*100/12000 = 25. The division
            // is done in int before the float assignment, so a zero duration throws
            // ArithmeticException.
            float fscore = videolength*100/srcinfo.duration;
            if(fscore<fmaxscore){
                fmaxscore = fscore;
            }
        }

        mscore = (int) fmaxscore;
    }

    public void setMusicRhythmPositions(ArrayList<Integer> rhythmPositions)
    {
        musicRhythmPositions = rhythmPositions;
    }
}
