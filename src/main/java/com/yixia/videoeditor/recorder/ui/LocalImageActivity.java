/*
 * Lets the user pick one photo from the device's media store and returns a cropped version of it
 * to the caller. On creation it queries external images, groups the readable non-GIF files by
 * parent directory, and shows those folders in one ListView. Tapping a folder swaps the same
 * ListView to a three-column grid of that folder's images. Back, or the title's left button, swaps
 * it back. Tapping a grid cell checks the image's height-to-width ratio and starts
 * CropIconActivity with the caller-supplied output path; a successful crop result is forwarded to
 * the caller and the activity finishes. The handlers share the showingImages flag, the folders
 * list and the two adapters.
 */
package com.yixia.videoeditor.recorder.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.mprecord.config.RecordConfig;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.helper.ActivityHelper;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.commom.utils.ViewFinder;
import com.yixia.videoeditor.recorder.ui.publish.CropIconActivity;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.base.UploadImageBaseActivity;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LocalImageActivity
        extends UploadImageBaseActivity
        implements
        View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Read from the launching intent's "width" and "height" extras; 0 when the caller passes none.
     */
    private int width;
    private int height;
    /**
     * Running sequence number given to each image in query order across all folders; it is never
     * reset, so a rescan in onRestart continues counting from where the previous load stopped.
     */
    private int imagePosition;

    private TextView subTitleView;
    protected View loadingView;
    protected TextView noDataView;
    private ListView listView;
    private TextView backButton;
    private ImageView rightIcon;
    private TextView rightTextView2;
    private TextView titleView;
    /**
     * Side length in pixels of each square grid cell, computed once in findHostActivity and
     * applied to every cell on each bind.
     */
    private int columnWidth;

    /**
     * Also decides whether back and the left title button return to the folder list or leave the
     * activity, and whether list item clicks are treated as folder taps.
     */
    private boolean showingImages;//显示的是照片条目还是文件夹条目
    private FolderAdapter folderAdapter;
    private ImageGridAdapter imageAdapter;
    private List<Folder> folders;
    private List<Image> images;
    /**
     * Output file for the crop, taken from the "path" extra; startCrop builds a File from it.
     */
    private String path;

    /**
     * Columns read by loadImageFolders: the modification time in seconds, the file path and the
     * stored orientation.
     */
    public static final String[] PROJECTION = new String[] {
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.ORIENTATION,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.width = getIntent().getIntExtra("width", 0);
        this.height = getIntent().getIntExtra("height", 0);
        this.path = getIntent().getStringExtra("path");
        // The layout must be set before findHostActivity looks up views, or every findViewById
        // returns null.
        setContentView(R.layout.activity_local_image_folder);
        findHostActivity();
        // Loading depends on listView, noDataView and loadingView, which findHostActivity assigns
        // first.
        releaseHostActivity();
        // uploadHelper is inherited from the base activity and only created here if the base class
        // did not already set it.
        if (uploadHelper == null) {
            uploadHelper = new ActivityHelper(LocalImageActivity.this);
        }
    }

    private void findHostActivity() {
        this.listView = (ListView) findViewById(android.R.id.list);
        this.backButton = (TextView) findViewById(R.id.titleLeft);
        this.rightIcon = (ImageView) findViewById(R.id.titleRight);
        this.rightIcon.setVisibility(View.GONE);
        this.rightIcon.setOnClickListener(this);
        this.rightTextView2 = (TextView) findViewById(R.id.titleRightTextView);
        this.titleView = (TextView) findViewById(R.id.titleText);
        this.subTitleView = (TextView) findViewById(R.id.subTitleText);
        this.loadingView = findViewById(R.id.loading);
        this.noDataView = (TextView) findViewById(R.id.nodata);
        if (noDataView != null) {
            noDataView.setText(R.string.record_camera_import_image_nothing);
        }
        titleView.setText(R.string.select_cover_image);
        backButton.setOnClickListener(this);
        this.rightTextView2.setVisibility(View.INVISIBLE);
        // Three columns share the screen width minus two 6dp gaps; e.g. a 1080px screen where 6dp
        // is 18px gives (1080 - 36) / 3 = 348px per cell.
        columnWidth = (DeviceUtils.getScreenWidth(LocalImageActivity.this) - DensityUtils.dp2px(this, 6.0F) * 2) / 3;
        this.noDataView.setText(R.string.record_camera_import_image_nothing);
    }

    private void releaseHostActivity() {
        // Only loads once; after an adapter exists, later reloads go through onRestart or
        // showFolders instead.
        if (folderAdapter == null) {
            try {
                folders = loadImageFolders();
                // With at least one folder, the folder list is shown; otherwise the "nothing to
                // import" text replaces the list.
                if (folders != null && folders.size() > 0) {
                    folderAdapter = new FolderAdapter(folders);
                    listView.setDividerHeight(1);
                    listView.setAdapter(folderAdapter);
                    listView.setOnItemClickListener(this);
                    listView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取得到系统所有图片,按照文件夹分组
     * @return 分组后的图片信息
     */
    protected List<Folder> loadImageFolders() throws Exception {
        // Base filter drops any path ending in .gif; LIKE is case-insensitive for ASCII in SQLite,
        // so .GIF is dropped too.
        final String dir = "_data not like '%.gif'";
        // When the recording directory is valid, images under it and under the app directory are
        // also excluded by path prefix; otherwise only the GIF filter applies.
        final String where = FileUtils.isValidPath(RecordConfig.recordDir) ? dir
                + " AND _data not like '"
                + RecordConfig.recordDir
                + "%'"
                + " AND _data not like '"
                + VideoApplication.getInstance().getAppDirPath()
                + "%'" : dir;
        Cursor c = null;
        // Newest first, so each folder's image list is in descending modification order and its
        // cover is its newest image.
        c = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, where, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
        Folder folder;
        Image image;
        HashMap<String, Folder> map = new HashMap<String, Folder>();
        if (c != null) {
            int pathColumn = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateColumn = c.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
            int orientationColumn = c.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
            File file;
            String path;
            long date;
            int orientation;
            String folderPath;
            while (c.moveToNext()) {
                date = c.getLong(dateColumn);
                // DATE_MODIFIED is in seconds, so it is scaled to milliseconds before formatting.
                String dateString = TimeUtils.formatTime(date * 1000);
                path = c.getString(pathColumn);
                orientation = c.getInt(orientationColumn);
                if (StringUtils.isNotEmpty(path)) {
                    file = new File(path);
                    // Unreadable files are skipped entirely and counted in no folder.
                    if (file != null && file.canRead()) {
                        folderPath = file.getParent();
                        // Images are grouped by parent directory path; a path with no parent is
                        // skipped.
                        if (StringUtils.isNotEmpty(folderPath)) {
                            folder = new Folder();
                            // The first image seen for a new directory creates the folder and
                            // becomes its cover.
                            if (!map.containsKey(folderPath)) {//没有找到文件夹
                                List<Image> items = new ArrayList<Image>();
                                folder.path = folderPath;
                                folder.name = FileUtils.getFileName(folderPath);
                                folder.coverPath = path;
                                image = new Image(path, date, dateString);
                                image.orientation = orientation;
                                // Post-increment: the first image gets the current counter value,
                                // then the counter moves on.
                                image.position = imagePosition++;
                                items.add(image);//把照片添加到文件夹中
                                folder.images = items;
                                map.put(folderPath, folder);//把文件夹添加到映射中
                            } else {
                                folder = map.get(folderPath);
                                image = new Image(path, date, dateString);
                                image.orientation = orientation;
                                image.position = imagePosition++;
                                folder.images.add(image);
                            }
                            // imageCount grows with each image added, so for every folder built
                            // here it equals images.size().
                            if (folder != null) {
                                folder.imageCount++;
                            }
                        }
                    }
                }
            }
            c.close();
        }
        // HashMap iteration order is unspecified, so folders are sorted by name with
        // String.compareTo, which is case-sensitive: "Zeta" sorts before "alpha".
        List<Folder> array = new ArrayList<Folder>(map.values());
        Collections.sort(array, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                return compareByName((Folder) obj1, (Folder) obj2);
            }

            public int compareByName(Folder local, Folder another) {
                return local.name.compareTo(another.name);
            }
        });
        return array;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                // Same two-level behaviour as the back key: leave the grid first, then leave the
                // activity.
                if (showingImages) {
                    showingImages = false;
                    showFolders();
                } else {
                    onBackPressed();
                }
                break;
            default:
                try {
                    // Every view other than the left title button lands here; grid cells carry
                    // their Image as the tag, and a copy is made from it.
                    Image im = new Image((Image) v.getTag());
                    int size[] = getImageSize(im.url);
                    // The check uses integer division, so it truncates: 900x4000 gives 4 and is
                    // cropped, 1000x4999 also gives 4, while 1000x5000 gives 5 and only shows the
                    // too-tall toast. Exceptions here are only logged.
                    if (size != null && size[1] / size[0] <= 4) {
                        // 10000 为裁剪请求码
                        startCrop(Uri.fromFile(new File(im.url)), 10000);
                    } else {
                        ToastUtils.show(getResources().getString(R.string.crop_icon_big_tip));
                    }
                } catch (Exception ex) {
                    Log.e("rxd", ex.getMessage());
                }
                break;
        }
    }

    /**
     * 点击条目事件,如果是文件夹,面板需要转换为显示照片条目
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignored while the grid is showing. Otherwise position indexes the sorted folders list
        // that the folder adapter displays.
        if (!showingImages) {
            showingImages = true;
            // The grid adapter uses the folder's own image list, not a copy.
            images = folders.get(position).images;
            if (images.size() > 0) {
                imageAdapter = new ImageGridAdapter(images);
                listView.setDividerHeight(0);
                listView.setAdapter(imageAdapter);
                listView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                //记录页面统计
                Analytics.onEvent(LocalImageActivity.this, "PhotoSelectionPage_ThisPageHits");
            } else {
                listView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first press of back is handled here; repeats and other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (showingImages) {
                showingImages = false;
                showFolders();
                handled = true;
            } else {
                // Returns false after finishing, because handled is only set when the grid is
                // dismissed.
                onBackPressed();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 显示文件夹列表
     */
    private void showFolders() {
        // Reuses the existing folder adapter. One is created only if the first load failed or
        // found nothing, in which case a rescan is attempted first.
        if (folderAdapter == null) {
            if (folders == null || folders.size() == 0) {
                try {
                    folders = loadImageFolders();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // folders may still be null here; FolderAdapter reports a count of 0 for null.
            folderAdapter = new FolderAdapter(folders);
        }
        listView.setDividerHeight(1);
        listView.setAdapter(folderAdapter);
        titleView.setText(R.string.select_cover_image);
        // The title is reset and the subtitle hidden whenever the folder list returns.
        subTitleView.setVisibility(View.GONE);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Rescans only while the folder list is visible; an open grid keeps its current images.
        if (listView != null && listView.getAdapter() instanceof FolderAdapter) {
            try {
                List<Folder> scanned = loadImageFolders();
                // An empty or failed rescan keeps the previous folder list rather than clearing
                // the screen.
                if (scanned != null && scanned.size() > 0) {
                    folders = scanned;
                    folderAdapter.setFolders(folders);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static final class Folder {
        public String name;//文件夹名称
        public String path;//文件夹路径
        public String coverPath;//文件夹封面
        public int imageCount = 0;//文件夹下的图片总数
        public List<Image> images;//文件夹下的照片
    }

    /**
     * Caches the views of one grid row: three cells, each with an image view, a cover view, a type
     * icon and its container layout. It is stored as the row's tag so lookups happen once per
     * inflated row.
     */
    public static class GridRowHolder {
        public SimpleDraweeView[] icons;//图标，用于显示异步加载的图片
        public SimpleDraweeView[] covers;
        public ImageView[] typeIcons;
        public RelativeLayout[] layouts;

        public GridRowHolder(View v) {
            icons = new SimpleDraweeView[3];
            covers = new SimpleDraweeView[3];
            typeIcons = new ImageView[3];
            layouts = new RelativeLayout[3];
            icons[0] = (SimpleDraweeView) v.findViewById(R.id.icon1);
            covers[0] = (SimpleDraweeView) v.findViewById(R.id.cover1);
            typeIcons[0] = (ImageView) v.findViewById(R.id.type1);
            layouts[0] = (RelativeLayout) v.findViewById(R.id.layout1);
            icons[1] = (SimpleDraweeView) v.findViewById(R.id.icon2);
            covers[1] = (SimpleDraweeView) v.findViewById(R.id.cover2);
            typeIcons[1] = (ImageView) v.findViewById(R.id.type2);
            layouts[1] = (RelativeLayout) v.findViewById(R.id.layout2);
            icons[2] = (SimpleDraweeView) v.findViewById(R.id.icon3);
            covers[2] = (SimpleDraweeView) v.findViewById(R.id.cover3);
            typeIcons[2] = (ImageView) v.findViewById(R.id.type3);
            layouts[2] = (RelativeLayout) v.findViewById(R.id.layout3);
        }
    }

    //图片适配器
    private class ImageGridAdapter extends BaseAdapter {
        private List<Image> images;

        public ImageGridAdapter(List<Image> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            // Counts rows, not images, rounding up: 7 images give 7 / 3 = 2 plus 1 for the
            // remainder, so 3 rows.
            return images == null || images.size() == 0 ? 0 : images.size() % 3 == 0 ? images.size() / 3
                    : images.size() / 3 + 1;
        }

        @Override
        public Object getItem(int position) {
            return images != null && position >= 0 && position < images.size() ? images.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridRowHolder holder;
            // Rows are inflated once and then recycled, with the holder taken from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(LocalImageActivity.this).inflate(R.layout.list_item_import_image,
                        null);
                holder = new GridRowHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GridRowHolder) convertView.getTag();
            }
            ViewGroup.LayoutParams params;
            // Cell size and click listener are reapplied on every bind, including recycled rows.
            for (int index = 0; index < 3; index++) {
                params = holder.layouts[index].getLayoutParams();
                params.width = columnWidth;
                params.height = columnWidth;
                holder.icons[index].setOnClickListener(LocalImageActivity.this);
            }
            SimpleDraweeView simpleDraweeView;
            RelativeLayout relativeLayout;
            Image image;
            for (int index = 0; index < 3; index++) {
                simpleDraweeView = holder.icons[index];
                relativeLayout = holder.layouts[index];
                // A recycled row may have had hidden cells, so each cell starts visible and is
                // hidden again only if it has no image.
                relativeLayout.setVisibility(View.VISIBLE);
                if (position * 3 < images.size()) {
                    // Row index times 3 plus the column gives the image index; in the last row of
                    // 7 images (row 2), index 6 shows and indices 7 and 8 are hidden.
                    if (position * 3 + index >= images.size()) {
                        relativeLayout.setVisibility(View.INVISIBLE);
                    } else {
                        image = images.get(position * 3 + index);
                        if (StringUtils.isNotEmpty(image.url)) {
                            // Decodes at most about 480x480 for the thumbnail and applies EXIF
                            // rotation, so the orientation column is not needed for display.
                            ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                                    .newBuilderWithSource(ImageLoader.getUri(image.url))
                                    .setResizeOptions(new ResizeOptions(480, 480))
                                    .setAutoRotateEnabled(true);
                            DraweeController newController = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(imageRequestBuilder.build())
                                    .setOldController(simpleDraweeView.getController())
                                    .build();
                            simpleDraweeView.setController(newController);
                        } else {
                            relativeLayout.setVisibility(View.INVISIBLE);
                        }
                        // The tag is what onClick reads to find which image was tapped.
                        simpleDraweeView.setTag(image);
                    }
                } else {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

    //文件夹适配器
    private class FolderAdapter extends BaseAdapter {
        private List<Folder> folders;

        public FolderAdapter(List<Folder> folders) {
            this.folders = folders;

        }

        /**
         * Replaces the list and refreshes the ListView; onRestart uses it for a rescan.
         */
        public void setFolders(List<Folder> folders) {
            this.folders = folders;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return folders == null || folders.size() == 0 ? 0 : folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders != null && position >= 0 && position < folders.size() ? folders.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(LocalImageActivity.this).inflate(
                        R.layout.list_item_import_image_folder, null);
            }
            Folder folder = (Folder) getItem(position);
            SimpleDraweeView icon = (SimpleDraweeView) ViewFinder.find(convertView, R.id.icon);
            TextView title = (TextView) ViewFinder.find(convertView, R.id.title);
            TextView count = (TextView) ViewFinder.find(convertView, R.id.count);
            // The cover thumbnail is loaded the same way as grid cells, 480x480 with auto-rotate.
            if (StringUtils.isNotEmpty(folder.coverPath)) {
                ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                        .newBuilderWithSource(ImageLoader.getUri(folder.coverPath))
                        .setResizeOptions(new ResizeOptions(480, 480))
                        .setAutoRotateEnabled(true);
                DraweeController newController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequestBuilder.build())
                        .setOldController(icon.getController())
                        .build();
                icon.setController(newController);
            }
            title.setText(folder.name);
            // Concatenating with an empty string formats the int as text instead of passing it as
            // a resource id to setText.
            count.setText("" + folder.imageCount);
            return convertView;
        }
    }

    /**
     * One media-store image. It is Serializable so it can travel in intents or bundles. The crop,
     * size and grid fields keep their defaults for images built in this activity.
     */
    public static final class Image implements Serializable {
        public String url;//图片路径
        public long added;//修改时间（秒）
        public String date;//格式化的修改时间
        public boolean checked = false;
        public int orientation;//从媒体库获得的图片方向
        public int position;//在媒体库查询结果中的序号
        public int rowID;
        public int columnID;
        public float width;
        public float height;
        public float cropX;
        public float cropY;
        public float scale;

        public MpRecordMedia.MediaPart part;

        public Image(String url) {
            this.url = url;
        }

        /**
         * Copies only the path, times, orientation, position and media part; checked, row, column,
         * size and crop fields start at their defaults.
         */
        public Image(Image image) {
            this.url = image.url;
            this.added = image.added;
            this.date = image.date;
            this.orientation = image.orientation;
            this.position = image.position;
            this.part = image.part;
        }

        public Image() {
            super();
        }

        public Image(String path, long added, String date) {
            super();
            this.url = path;
            this.added = added;
            this.date = date;
        }

        @Override
        public boolean equals(Object o) {
            // Two images with the same path are equal; otherwise it falls back to identity
            // comparison.
            return url.equals(((Image) o).url) ? true : super.equals(o);
        }

    }

    /**
     * 图片crop
     * @param source 原始图片Uri
     * @param position 请求码
     */
    public void startCrop(Uri source, int position) {
        // Sends the source image to CropIconActivity and writes the result to the file named by
        // the "path" extra; the request code returns in onActivityResult.
        Intent intent = new Intent(this, CropIconActivity.class);
        intent.putExtra("android.support.compat.InputUri", source);
        // new File throws NullPointerException when path is null, so the caller must supply the
        // "path" extra; in onClick that exception is caught and only logged.
        intent.putExtra("android.support.compat.OutputUri", Uri.fromFile(new File(path)));
        startActivityForResult(intent, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful crop passes its result intent straight back to this activity's caller
            // and closes the picker; a cancelled crop leaves the grid open for another choice.
            case 10000:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    /**
     * With inJustDecodeBounds set, decodeFile reads only the header and fills outWidth and
     * outHeight without allocating pixels; the result is {width, height}.
     */
    public static int[] getImageSize(String fileUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileUrl, options);
        return new int[] { options.outWidth, options.outHeight };
    }
}
