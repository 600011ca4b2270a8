/*
 * Supplies bitmaps for a floating gift effect, picked at random on each getPicture call. The
 * constructor chooses the source. With no file URL, it uses a one-slot array that the gift cover
 * fills asynchronously. Otherwise it looks for a cache folder named by the hash of the URL: a
 * non-empty folder has every file decoded into the array, and a missing or empty one falls back to
 * the cover and starts a background download. That download fetches a zip and unpacks it into the
 * same folder. Frames unpacked by the download are never loaded into this instance's array; only a
 * later instance, finding the folder, decodes them.
 */
package tv.garvoza.play.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.yizhibo.custom.ImageLoader;
import tv.garvoza.base.callback.BitmapLoadCallback;
import tv.garvoza.base.util.FileCacheUtil;
import tv.garvoza.base.util.HashUtil;
import tv.garvoza.play.bean.GiftBean;

public class FloatGiftUtil {
    private Random random;
    private Context context;
    private GiftBean bean;
    /**
     * Its size is fixed once in the constructor path and is always at least 1. Slots can hold
     * null, either until the cover callback arrives or when a file fails to decode.
     */
    private Bitmap[] bitmaps;
    /**
     * Set before the first download attempt and never cleared, so an instance downloads at most
     * once, even when that attempt fails.
     */
    private boolean isDown;

    public FloatGiftUtil(Context context, GiftBean bean){
        this.random = new Random();
        this.context = context;
        this.bean = bean;
        if(TextUtils.isEmpty(bean.getFileurl())){
            bitmaps = new Bitmap[1];
            getCoverPicture();
        }else{
            checkFile();
        }
    }

    public Bitmap getPicture(){
        Bitmap bitmap = null;
        if(bitmaps.length <= 0){
            bitmap = null;
        }else{
            // nextInt(n) returns 0..n-1, so with 12 decoded frames the index is 0 to 11. The
            // chosen entry may still be null.
            int index = random.nextInt(bitmaps.length);
            bitmap = bitmaps[index];
        }
        return bitmap;
    }

    private void checkFile(){
        // Same folder that requestFile unpacks into, so a finished download from an earlier
        // instance is found here.
        File giftvideo = new File(new FileCacheUtil().getCachePath(context), "/gift/"+ HashUtil.hash(bean.getFileurl()) + "/");
        if (!giftvideo.exists()) {
            bitmaps = new Bitmap[1];
            getCoverPicture();
            download();
        } else {
            File[] files = giftvideo.listFiles();
            // listFiles returns null when the path is not a readable directory. That case and an
            // empty folder are both handled like a missing cache.
            if(files == null || files.length == 0){
                // 缓存文件为空
                bitmaps = new Bitmap[1];
                getCoverPicture();
                download();
            }else{
                bitmaps = new Bitmap[files.length];
                for(int i = 0; i < files.length; i++){
                    // decodeFile returns null for a file it cannot decode, leaving that slot null.
                    Bitmap bitmap = BitmapFactory.decodeFile(files[i].getPath());
                    bitmaps[i] = bitmap;
                }
            }
        }
    }

    /**
     * The result arrives through the callback, possibly after the constructor has returned, and is
     * written into slot 0. This is why every caller assigns bitmaps before calling this method.
     */
    private void getCoverPicture(){
        ImageLoader loader = new ImageLoader();
        loader.loadBitmap(context, bean.getCover(), null, new BitmapLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                bitmaps[0] = bitmap;
            }
            @Override
            public void onFailure() {
            }
        });
    }



    private void download(){
        // OkHttp's execute blocks, and Android rejects network calls on the main thread, so the
        // request runs on a new thread.
        new Thread(){
            @Override
            public void run() {
                requestFile();
            }
        }.start();
    }
    /**
     * Synchronized together with the isDown check, so a second call waits and then returns without
     * downloading again.
     */
    private synchronized void requestFile(){
        try {
            if(isDown){
                return;
            }
            isDown = true;
            File sd = new File(new FileCacheUtil().getCachePath(context), "/gift/");
            if (sd.exists() && sd.isDirectory()) {
                sd.deleteOnExit();
            }
            // Stops with no download if the gift directory neither exists nor can be created.
            if (!sd.exists() && !sd.mkdirs()) {
                return;
            }
            // The per-gift folder is named by the URL hash, matching the path checkFile looks for.
            File file = new File(sd, HashUtil.hash(bean.getFileurl()));
            if (file.exists() && !file.isDirectory()) {
                file.deleteOnExit();
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            // The archive is stored beside the folder as <hash>.zip and unpacked from there.
            File tmpFile = new File(file.getPath() + ".zip");
            if (tmpFile.exists()) {
                tmpFile.deleteOnExit();
            }
            FileOutputStream fos = new FileOutputStream(tmpFile);
            InputStream inputStream = request();

            // Copies the response body into the zip file in 1 KB chunks.
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buffer))!= -1){
                fos.write(buffer, 0, len);
                fos.flush();
            }
            fos.close();
            inputStream.close();
            // 解压包
            unpackZip(tmpFile.getPath(), file);
            tmpFile.deleteOnExit();// 删除临时文件
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private InputStream request() throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        // The gift URL is passed through ApiClient.redirect before the request is built.
        builder.url(com.yixia.videoeditor.commom.api.ApiClient.redirect(bean.getFileurl()));
        Request request = builder.build();
        Response response = client.newCall(request).execute();
        // A non-2xx status is turned into an IOException, which requestFile catches.
        if (!response.isSuccessful())
            throw new IOException("Unexpected code " + response);
        return response.body().byteStream();
    }
    private boolean unpackZip(String path, File file) {
        boolean flag = true;
        InputStream is;
        ZipInputStream zis;
        try {
            String filename;
            is = new FileInputStream(path);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                // Need to create directories if not exists, or
                // it will generate an Exception...
                File target = new File(file, filename);
                // Entries whose canonical path resolves outside the gift folder, such as a name
                // like ../x.png, are skipped rather than written.
                if (!isInsideFolder(file, target)) {
                    zis.closeEntry();
                    continue;
                }
                // Directory entries only create the folder; they hold no bytes to copy.
                if (ze.isDirectory()) {
                    File fmd = target;
                    fmd.mkdirs();
                    continue;
                }
                FileOutputStream fout = new FileOutputStream(target);

                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }
                fout.close();
                zis.closeEntry();
            }
            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String base = folder.getCanonicalPath();
        String path = target.getCanonicalPath();
        // The separator is appended so that a sibling path such as /c/gift2 does not count as
        // inside /c/gift just by sharing its prefix.
        return path.equals(base) || path.startsWith(base + File.separator);
    }

}
