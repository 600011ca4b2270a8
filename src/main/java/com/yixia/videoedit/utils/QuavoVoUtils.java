/*
 * Recursively copies an asset path into the file system under newPath. A path whose asset listing
 * has entries is treated as a directory: it is created and each child is copied the same way. A
 * path with an empty listing is opened and streamed as one file in 1 KB chunks. Any exception is
 * caught and printed, so the caller gets no failure signal.
 */
package com.yixia.videoedit.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class QuavoVoUtils {

    public static void copyFilesFromAssets(Context context, String oldPath,
                                           String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);
            if (fileNames.length > 0) {
                File file = new File(newPath);
                file.mkdirs();
                for (String fileName : fileNames) {
                    // Both source and target paths grow by the same child name, so for example
                    // assets "fx/a.png" lands at newPath + "/a.png" under the matching folder.
                    copyFilesFromAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = new FileOutputStream(new File(newPath));
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
