package com.yixia.videoeditor.recorder.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads topics written as one '#'-separated text ("#a##b#", or "a#b"): each non-empty piece, trimmed.
 */
public class TopicParser {

    public static List<String> parse(String text) {
        List<String> topics = new ArrayList<String>();
        if (text != null) {
            for (String piece : text.split("#")) {
                if (piece.trim().length() > 0) {
                    topics.add(piece.trim());
                }
            }
        }
        return topics;
    }
}
