/*
 * Builds a one-shot AnimationDrawable from PNG frames stored in a folder named by HashUtil.hash of
 * the gift's file URL, the same naming FloatGiftUtil uses. The public loader checks for the folder
 * and then calls readConfig. If a non-empty "config" file exists, readConfig fills the shared
 * treeMap with frame name to duration pairs ordered numerically, and configLoadAnima walks that
 * map. Otherwise defaultLoadAnima counts the PNGs and builds names from their indexes with fixed
 * timings. treeMap is only rebuilt inside readConfig, so readConfig has to run before
 * configLoadAnima, as the public method does.
 */
package tv.garvoza.play.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import tv.garvoza.base.util.HashUtil;
import tv.garvoza.play.bean.GiftBean;

public class FrameGifAnimLoad {
    private Context mContext;//上下文
    private Resources res;
    private TreeMap<String, String> treeMap;
    /**
     * Holds the latest animation built by this instance. Each load clears it and replaces it.
     */
    private SoftReference<AnimationDrawable> softFrameAnim;

    public FrameGifAnimLoad(Context context) {
        this.mContext = context;
        this.res = mContext.getResources();
    }

    /**
     * 加载本地存储的gif 动画
     * gift zip包
     *
     * @param bean
     * @param giftPacket
     * @return
     */
    public AnimationDrawable loadAnimationDrawableBySD(GiftBean bean, File giftPacket) {
        AnimationDrawable frameAnim = null;

        String giftPacketName = HashUtil.hash(bean.getFileurl());
        File folder = new File(giftPacket.getAbsolutePath() + File.separator + giftPacketName);
        if (folder.exists() || folder.isDirectory()) {//文件夹存在
            // Drops the reference to the previous animation before a new one is built.
            if (softFrameAnim != null) {
                softFrameAnim.clear();
                softFrameAnim = null;
            }

            // 有config文件
            if (readConfig(folder)) {
                // A true result means treeMap was just rebuilt from this folder's config.
                frameAnim = configLoadAnima(bean, folder);
            } else {//无config文件

                frameAnim = defaultLoadAnima(bean, folder);
            }
        }
        return frameAnim;
    }

    private AnimationDrawable configLoadAnima(GiftBean bean, File folder) {
        // frameAnim takes a strong reference right after creation, which keeps the softly held
        // drawable alive while frames are added.
        softFrameAnim = new SoftReference<>(new AnimationDrawable());
        AnimationDrawable frameAnim = softFrameAnim.get();
        Bitmap mBitmap;//帧图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_4444 stores 2 bytes per pixel instead of the 4 bytes of ARGB_8888, halving frame
        // memory at the cost of colour depth.
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        // Iterates in comparator order, so keys "2", "10" and "1" play as 1, 2, 10.
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            String name = entry.getKey().toString();
            String time = entry.getValue().toString();
            Drawable lastDrawable;

            // Each key names a PNG in the folder, for example "03" means 03.png. Keys with no
            // matching file add no frame.
            File checkFile = new File(folder.getAbsolutePath() + File.separator + name + ".png");

            if (checkFile.exists()) {
                mBitmap = BitmapFactory.decodeFile(checkFile.getAbsolutePath(), options);

                BitmapDrawable mBitmapDr = new BitmapDrawable(mBitmap);
                WeakReference<BitmapDrawable> mWeakBitmapDr = new WeakReference<>(mBitmapDr);
                lastDrawable = mWeakBitmapDr.get();
                // The config value is the frame duration in milliseconds. Integer.valueOf throws
                // NumberFormatException for a non-numeric value, and nothing here catches it.
                frameAnim.addFrame(lastDrawable, Integer.valueOf(time));
            }
        }
        frameAnim.setOneShot(true);
        return frameAnim;
    }

    private AnimationDrawable defaultLoadAnima(GiftBean bean, File folder) {
        softFrameAnim = new SoftReference<>(new AnimationDrawable());
        AnimationDrawable frameAnim = softFrameAnim.get();
        Bitmap mBitmap;//帧图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        // Only the number of PNG files is used; the frame names are rebuilt from indexes by
        // getName.
        File[] files = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(".png");
            }
        });
        Drawable lastDrawable;
        // Gift ids 20 and 21 also hold the middle frame for 2000 ms. With 10 PNGs, the odd indexes
        // 01, 03, 05, 07 and 09 play at 150 ms each, and at i=5 frame 05 is added a second time
        // for 2000 ms right after its 150 ms copy.
        if (bean.getGiftid() == 20 || bean.getGiftid() == 21) {
            for (int i = 0; i < files.length; i++) {
                if (i % 2 != 0) {
                    // Index 3 becomes "03" and index 12 becomes "12", so files are expected to be
                    // named with two digits.
                    String name = getName(null, i);
                    mBitmap = BitmapFactory.decodeFile(folder + File.separator + name + ".png", options);
                    BitmapDrawable mBitmapDr = new BitmapDrawable(mBitmap);
                    WeakReference<BitmapDrawable> mWeakBitmapDr = new WeakReference<>(mBitmapDr);
                    lastDrawable = mWeakBitmapDr.get();
                    frameAnim.addFrame(lastDrawable, 150);
                }
                if (files.length / 2 == i) {
                    String name = getName(null, i);
                    mBitmap = BitmapFactory.decodeFile(folder + File.separator + name + ".png", options);
                    BitmapDrawable mBitmapDr = new BitmapDrawable(mBitmap);
                    WeakReference<BitmapDrawable> mWeakBitmapDr = new WeakReference<>(mBitmapDr);
                    lastDrawable = mWeakBitmapDr.get();
                    frameAnim.addFrame(lastDrawable, 2000);
                }
            }
        } else {
            // Other gifts use only the odd indexes, so 10 PNGs give the frames 01, 03, 05, 07 and
            // 09 at 150 ms each.
            for (int i = 0; i < files.length; i++) {
                if (i % 2 != 0) {
                    String name = getName(null, i);
                    mBitmap = BitmapFactory.decodeFile(folder + File.separator + name + ".png", options);
                    BitmapDrawable mBitmapDr = new BitmapDrawable(mBitmap);
                    WeakReference<BitmapDrawable> mWeakBitmapDr = new WeakReference<>(mBitmapDr);
                    lastDrawable = mWeakBitmapDr.get();
                    frameAnim.addFrame(lastDrawable, 150);
                }
            }
        }
        frameAnim.setOneShot(true);
        return frameAnim;
    }

    /**
     * The file's lines are joined and split on commas into name:millis pairs, for example
     * "1:100,2:100,3:500". Pairs with an empty name or time are dropped. The result is true
     * whenever the text is non-empty, even if no pair was kept, and in that case the animation has
     * no frames.
     */
    private boolean readConfig(File folder) {
        boolean flag = false;
        File configFile = new File(folder, "config");
        if (configFile.exists()) {
            String configString = config2String(configFile);
            if (!TextUtils.isEmpty(configString)) {
                // A fresh map each time, so entries from a previous config do not carry over.
                treeMap = new TreeMap<>(comparator);
                String[] temp = configString.split(",");
                for (int i = 0; i < temp.length; i++) {
                    if (!TextUtils.isEmpty(temp[i]) && !TextUtils.isEmpty(temp[i].split(":")[0]) && !TextUtils.isEmpty(temp[i].split(":")[1])) {
                        treeMap.put(temp[i].split(":")[0], temp[i].split(":")[1]);
                    }
                }
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Keys are compared as integers. If either key fails to parse, both numbers end up 0 and the
     * result is 0, which TreeMap treats as the same key, so put overwrites that entry's value.
     */
    Comparator comparator = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            int lnum = 0;
            int rnum = 0;
            try {
                lnum = Integer.valueOf(lhs);
                rnum = Integer.valueOf(rhs);
            } catch (Exception e) {
                lnum = 0;
            }
            return lnum - rnum;
        }
    };

    /**
     * Lines are concatenated with no separator. If reading fails, whatever was read so far is
     * returned, or "" when nothing was read.
     */
    public static String config2String(File file) {
        String content = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));// 读取文件
            String line = null;
            while ((line = br.readLine()) != null) {
                content += line;
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * With a null name, the index is zero-padded to two digits. With a name, the last one or two
     * characters are replaced by the index, so ("frame05", 7) gives "frame07" and ("frame09", 12)
     * gives "frame12".
     */
    private String getName(String name, int i) {
        if (name == null) {
            name = i < 10 ? "0" + i : "" + i;
        } else {
            name = i < 10 ? name.substring(0, name.length() - 1) + i : name.substring(0, name.length() - 2) + i;
        }
        return name;
    }
}
