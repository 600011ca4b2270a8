package app.result;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.yixia.module.common.bean.ContentMediaVideoBean;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A feed list as the pages it opens reach it again through CallbackRegistry: they ask it for more
 * videos and hand back where the user left off.
 */
public interface ResultCallback {
    /**
     * Type 0 reports the videos listed now, 1 reloads from the first page, 2 loads the next one;
     * the callback gets the type and the videos.
     */
    void loadData(int loadType, @Nullable Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback);

    default void onActivityResult(int requestCode, Intent data) {
    }
}
