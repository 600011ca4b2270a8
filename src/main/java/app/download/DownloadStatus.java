/*
 * Integer download status codes, defined as annotation constants and again in the nested Status
 * class, with defaultStatus pointing at that class's shared instance. WAITING is 0 and FAILED is
 * negative, while DOWNLOADING, PAUSED and COMPLETED are positive.
 */
package app.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.RUNTIME)
public @interface DownloadStatus {

    int COMPLETED = 100;
    int PAUSED = 2;
    int DOWNLOADING = 1;
    int WAITING = 0;
    int FAILED = -1;

    @NotNull
    Status defaultStatus = Status.INSTANCE;


    final class Status {
        public static final Status INSTANCE = new Status();

        public static final int COMPLETED = 100;
        public static final int PAUSED = 2;
        public static final int DOWNLOADING = 1;
        public static final int WAITING = 0;
        public static final int FAILED = -1;

        public Status() {
        }

    }
}
