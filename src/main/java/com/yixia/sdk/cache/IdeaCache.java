package com.yixia.sdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.yixia.sdk.loader.JsonParse;
import com.yixia.sdk.model.XResponseEntity;
import com.yixia.util.AppContextHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ideas the SDK has received, by idea id; flush writes them (as their server JSON) to the
 * SDK's preferences.
 */
public class IdeaCache {

    private static final IdeaCache instance = new IdeaCache();
    private final Map<String, XResponseEntity.XIdeaEntity> ideas = new LinkedHashMap<>();

    public static IdeaCache getInstance() {
        return instance;
    }

    public synchronized void addIdeas(List<XResponseEntity.XIdeaEntity> list) {
        if (list == null) return;
        for (XResponseEntity.XIdeaEntity idea : list) {
            if (idea != null && idea.getIdeaId() != null) {
                ideas.put(idea.getIdeaId(), idea);
            }
        }
    }

    public synchronized XResponseEntity.XIdeaEntity get(String ideaId) {
        return ideas.get(ideaId);
    }

    public synchronized void flush() {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences("yx_sdk_ideas", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, XResponseEntity.XIdeaEntity> e : ideas.entrySet()) {
            editor.putString(e.getKey(), JsonParse.idea2JsonString(e.getValue()));
        }
        editor.apply();
    }
}
