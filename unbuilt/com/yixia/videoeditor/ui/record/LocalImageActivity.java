/*
 * Lets the user pick one image on the device and crop it to a requested size. It queries
 * MediaStore for images that are not GIFs and not in the app's cache directories, groups them by
 * parent directory into ImageFolder lists, and shows those folders in a ListView. Tapping a folder
 * swaps the same ListView to a grid of three images per row, and inFolderImages records which mode
 * is on screen. Tapping a thumbnail copies the file into an "ico" cache directory through
 * avatarPicker, then opens CropImage using the width and height from the starting intent. A
 * successful crop's image path is handed back to the caller and the activity finishes.
 */
package com.yixia.videoeditor.ui.record;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.camera.StorageDirs;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.ui.statistics.StatisticsUtil;
import com.yixia.videoeditor.ui.base.UploadImageBaseActivity;
import com.yixia.videoeditor.utils.AvatarPicker;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.TimeUtils;
import com.yixia.videoeditor.utils.UriUtils;
import com.yixia.videoeditor.utils.ViewUtils;

import eu.janmuller.android.simplecropimage.lib.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 拆分到两个界面（首先显示目录，点进目录后显示该目录下的所有图片）
 */
public class LocalImageActivity extends UploadImageBaseActivity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * When true, the list shows one folder's image grid, and both the back key and the left title
     * button return to the folder list instead of leaving the activity.
     */
    private boolean inFolderImages; //是否显示在文件图片列表
    /**
     * Folders sorted by name, as returned by scanFolders. Positions from onItemClick index into
     * this list, so it must match what the folder adapter shows.
     */
    private List<ImageFolder> folders;
    /**
     * This is the folder's own images list, not a copy of it.
     */
    private List<ImageItem> currentImages; //点击目录后显示的当前目录下的所有图片列表
    private ListView listView;
    private TextView leftTitle, rightTitle, titleView, subTitleView;
    /**
     * Columns read by scanFolders. Each one is found by name with getColumnIndex, so their order
     * here does not matter.
     */
    public static final String[] imageProjection = new String[]{
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.ORIENTATION
    };
    private FolderAdapter folderAdapter;
    private ImageGridAdapter imageAdapter;
    /**
     * Example: on a 1080 px wide screen where 6dp is 18 px, (1080 - 36) / 3 = 348 px per side of
     * each thumbnail.
     */
    private int thumbSize;//=(screenWidth-dp(6)*2)/3,分3列显示
    private ImageView rightImage;
    /**
     * Read from the intent extras "width" and "height", which default to 0. startCrop passes them
     * as both the aspect ratio and the output size.
     */
    private int cropWidth, cropHeight;
    protected View loadingView;
    protected TextView emptyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cropWidth = getIntent().getIntExtra("width", 0);
        cropHeight = getIntent().getIntExtra("height", 0);

        setContentView(R.layout.activity_local_image_folder);
        initViews();
        // The media scan runs synchronously on the main thread while the activity is being
        // created.
        initFolderList();

        // avatarPicker must exist before any thumbnail is clicked, because onClick stores the
        // copied file in its imageFile field.
        if (avatarPicker == null) {
            avatarPicker = new AvatarPicker(this);
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(android.R.id.list);
        leftTitle = (TextView) findViewById(R.id.titleLeft);
        rightImage = (ImageView) findViewById(R.id.titleRight);
        // The right title image is hidden, though it still gets the click listener.
        rightImage.setVisibility(View.GONE);
        rightImage.setOnClickListener(this);
        rightTitle = (TextView) findViewById(R.id.titleRightTextView);
        titleView = (TextView) findViewById(R.id.titleText);
        subTitleView = (TextView) findViewById(R.id.subTitleText);
        loadingView = findViewById(R.id.loading);
        emptyView = (TextView) findViewById(R.id.nodata);
        if (null != emptyView) {
            emptyView.setText(R.string.record_camera_import_image_nothing);
        }

        titleView.setText(R.string.select_cover_image);

        leftTitle.setOnClickListener(this);
        rightTitle.setVisibility(View.INVISIBLE);
        //计算图片预览区域的宽度（屏宽-6dp*2）/3
        thumbSize = (ScreenUtils.getScreenWidth(this) - DensityUtils.dipToPx(LocalImageActivity.this, 6F) * 2) / 3;

        emptyView.setText(R.string.record_camera_import_image_nothing);
    }


    /**
     * 显示目录列表
     */
    private void initFolderList() {
        // Builds the list only once. A later call, made after the adapter exists, does nothing.
        if (folderAdapter == null) {
            //遍历所有图片
            try {
                folders = scanFolders();
                // On an empty result the list and loading view are hidden and the empty message is
                // shown. folderAdapter stays null, so showFolderList can scan again later.
                if (folders == null || folders.size() <= 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                } else {
                    folderAdapter = new FolderAdapter(folders);
                    listView.setDividerHeight(1);
                    listView.setAdapter(folderAdapter);
                    listView.setOnItemClickListener(this);

                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A running counter that gives each scanned image the next number. It is never reset, so
     * rescans from onRestart or showFolderList keep counting upward.
     */
    private int itemIndex;

    /**
     * 遍历所有图片
     */
    protected List<ImageFolder> scanFolders() throws Exception {
        //按照更新时间排序，查询时要排除gif文件和缓存目录
        String condition = MediaStore.Images.ImageColumns.DATA + " not like '%.gif'";
        // The two cache-path exclusions are added only when StorageDirs' cache directory exists.
        // Each path is joined into a LIKE pattern whose trailing % matches everything beneath it.
        if (FileUtils.exists(StorageDirs.getCacheDirectory())) {
            condition += " AND " + MediaStore.Images.ImageColumns.DATA + " not like '" + StorageDirs.getCacheDirectory() + "%'";
            condition += " AND " + MediaStore.Images.ImageColumns.DATA + " not like '" + VideoApplication.getCacheDirPath() + "%'";
        }
        // Results come newest first. That makes the first image seen in each folder its most
        // recent one, which becomes coverPath, and keeps each folder's images in newest-first
        // order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                imageProjection,
                condition
                , null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
        //遍历所有图片，按目录分配到不同目录下
        Map<String, ImageFolder> folderMap = new HashMap<String, ImageFolder>();
        if (cursor != null) {
            int dateCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
            int pathCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int orientationCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
            // DATE_MODIFIED is in seconds. It is multiplied by 1000 only for the formatted text,
            // while ImageItem keeps the seconds value.
            while (cursor.moveToNext()) {
                long time = cursor.getLong(dateCol);
                String timeStr = TimeUtils.formatTime(time * 1000L);
                String path = cursor.getString(pathCol);
                int orientation = cursor.getInt(orientationCol);

                if (StringUtils.isNotEmpty(path)) {
                    File file = new File(path);
                    // Files that cannot be read are skipped, so they appear in no folder and are
                    // not counted.
                    if (file != null && file.canRead()) {
                        String folderPath = file.getParent();
                        if (StringUtils.isNotEmpty(folderPath)) {
                            // A new ImageFolder is created for every row, but it is kept only when
                            // the directory is new. Otherwise it is replaced by the one already in
                            // the map.
                            ImageFolder folder = new ImageFolder();
                            // The key is the full parent path, so two directories with the same
                            // name under different parents stay separate folders.
                            if (!folderMap.containsKey(folderPath)) { //新遇到的目录
                                List<ImageItem> imgList = new ArrayList<ImageItem>();
                                folder.path = folderPath;
                                folder.name = FileUtils.getFileName(folderPath); //目录名称
                                folder.coverPath = path; //把本张照片作为封面
                                ImageItem imageItem = new ImageItem(path, time, timeStr);
                                imageItem.orientation = orientation;
                                imageItem.index = itemIndex++;
                                imgList.add(imageItem);
                                folder.images = imgList; //新目录【要么创建列表、要么添加到列表后面】
                                folderMap.put(folderPath, folder);
                            } else {
                                folder = folderMap.get(folderPath);
                                ImageItem imageItem = new ImageItem(path, time, timeStr);
                                imageItem.orientation = orientation;
                                imageItem.index = itemIndex++;
                                folder.images.add(imageItem);
                            }
                            // count goes up for both new and existing folders, so it equals
                            // images.size(). Example: three readable images in one directory give
                            // a count of 3.
                            if (folder != null) {
                                folder.count++;
                            }
                        }
                    }
                }
            }
            cursor.close();
        }

        //把所有目录按照名称排序
        ArrayList<ImageFolder> ret = new ArrayList<ImageFolder>(folderMap.values());
        // Sorts by folder name only, with String.compareTo, which is case-sensitive: "Zeta" sorts
        // before "alpha" because uppercase letters come first.
        Collections.sort(ret, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                ImageFolder x1 = (ImageFolder) o1;
                ImageFolder x2 = (ImageFolder) o2;

                // sort by name
                return compareNames(x1, x2);
            }

            public int compareNames(ImageFolder x1, ImageFolder x2) {
                return x1.name.compareTo(x2.name);
            }
        });
        return ret;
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
        // Apart from the left title button, the views that reach this switch are grid thumbnails,
        // whose tag is the ImageItem set in ImageGridAdapter.getView.
        switch (v.getId()) {
            case R.id.titleLeft:
                if (inFolderImages) {//正显示图片
                    inFolderImages = false;
                    showFolderList();
                } else {
                    LocalImageActivity.this.onBackPressed();
                }
                break;
            default: {//点击图片
                try {
                    // Copies the tagged item through the copy constructor. A view without an
                    // ImageItem tag throws here, and the catch below ignores the click.
                    ImageItem item = new ImageItem((ImageItem) v.getTag());
                    //把文件复制到缓存目录下， 并进行裁剪
                    String cachePath = FileUtils.getDirPath(LocalImageActivity.this, "ico");
                    // A random UUID name gives every pick a new file, so earlier copies are not
                    // overwritten.
                    avatarPicker.imageFile = new File(cachePath, UUID.randomUUID().toString().concat(".jpg"));
                    InputStream inputStream = getContentResolver().openInputStream(Uri.fromFile(new File(item.path)));
                    FileOutputStream fos = new FileOutputStream(avatarPicker.imageFile);
                    // The copy has to finish and the stream has to be closed before cropping
                    // starts, because startCrop passes this file's path to CropImage.
                    AvatarPicker.copyStream(inputStream, fos);
                    fos.close();
                    inputStream.close();
                    //转到裁剪页面进行裁剪
                    startCrop(10000);
                } catch (Exception e) {
                    // 复制失败时忽略本次点击
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Acts only in folder mode. In grid mode each row holds up to three images, so a row
        // position must not be looked up in folders.
        if (!inFolderImages) {
            inFolderImages = true;
            ImageFolder folder = folders.get(position);
            currentImages = folder.images;
            // For an empty folder, inFolderImages still becomes true and only the empty message
            // shows. Back then returns to the folder list.
            if (currentImages.size() > 0) { //大于0才显示
                //显示目录下的图片
                imageAdapter = new ImageGridAdapter(currentImages);
                // The grid uses no divider between rows, while the folder list uses a divider 1 px
                // high.
                listView.setDividerHeight(0);
                listView.setAdapter(imageAdapter);

                //显示目录下的图片
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // Counts one statistics event each time a non-empty folder is opened.
                StatisticsUtil.onEvent(LocalImageActivity.this, "PhotoSelectionPage_ThisPageHits");
            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back event (repeat count 0). Repeats from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // In grid mode the back press is consumed by returning true, and the folder list is
            // shown again.
            if (inFolderImages) {//正显示图片
                inFolderImages = false;
                showFolderList();
                return true;
            } else {
                // In folder mode the activity is closed through onBackPressed.
                onBackPressed();
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示目录列表
     */
    private void showFolderList() {
        // Reuses the existing adapter when there is one. Otherwise it rescans only if no folders
        // are cached.
        if (folderAdapter == null) {
            if (folders == null || folders.size() == 0) {
                //遍历所有图片
                try {
                    folders = scanFolders();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If the scan threw, folders may be null. FolderAdapter.getCount treats null as zero
            // rows.
            folderAdapter = new FolderAdapter(folders);
        }
        listView.setDividerHeight(1);
        listView.setAdapter(folderAdapter);
        titleView.setText(R.string.select_cover_image);
        subTitleView.setVisibility(View.GONE);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Rescans only while the folder list is on screen, so returning from another screen, such
        // as a cancelled crop, picks up new images.
        if (listView != null && listView.getAdapter() instanceof FolderAdapter) {
            try {
                List<ImageFolder> scanned = scanFolders();
                // An empty or failed rescan keeps the old folders, so the list never empties here.
                if (scanned != null && scanned.size() > 0) {
                    folders = scanned;
                    // folderAdapter is non-null here, because the list's adapter is a
                    // FolderAdapter and this activity only ever sets one from folderAdapter.
                    folderAdapter.updateFolders(folders);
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

    /**
     * 图片目录
     */
    public static final class ImageFolder {
        public String name;
        public String path;
        public String coverPath;  //用最近的一张图片表示封面
        /**
         * Newest first, following the query order in scanFolders.
         */
        public List<ImageItem> images;
        /**
         * Kept equal to images.size() by scanFolders.
         */
        public int count = 0;
    }

    /**
     * 照片
     */
    public static final class ImageItem implements java.io.Serializable {
        public String path;
        public long dateModified; //long型时间戳（秒）
        /**
         * Text from TimeUtils.formatTime(dateModified * 1000).
         */
        public String dateText;
        public int orientation;
        /**
         * The value of the activity's itemIndex counter when this item was scanned.
         */
        public int index;
        /**
         * scanFolders never sets this; it is carried over only by the copy constructor.
         */
        public MediaObject.MediaPart mediaPart;

        /**
         * Copies each field by reference. path, dateText and mediaPart refer to the same objects
         * as the source item.
         */
        public ImageItem(ImageItem imageItem) {
            this.path = imageItem.path;
            this.dateModified = imageItem.dateModified;
            this.dateText = imageItem.dateText;
            this.orientation = imageItem.orientation;
            this.index = imageItem.index;
            this.mediaPart = imageItem.mediaPart;
        }

        public ImageItem() {
        }

        public ImageItem(String filePath, long dateModified, String dateText) {
            this.path = filePath;
            this.dateModified = dateModified;
            this.dateText = dateText;
        }


        @Override
        public boolean equals(Object o) {
            // Items with equal paths are equal. Otherwise the check falls back to Object identity.
            return path.equals(((ImageItem) o).path) ? true : super.equals(o);
        }
    }

    /**
     * 每行3张图片的ViewHolder
     */
    public static class GridViewHolder {
        /**
         * Slot i holds the i-th cell of a row, which shows items[position * 3 + i].
         */
        public SimpleDraweeView icons[] = new SimpleDraweeView[3];
        public SimpleDraweeView covers[] = new SimpleDraweeView[3];
        public ImageView[] types = new ImageView[3];
        public RelativeLayout[] layouts = new RelativeLayout[3];

        public GridViewHolder(View layout) {
            icons[0] = (SimpleDraweeView) layout.findViewById(R.id.icon1);
            covers[0] = (SimpleDraweeView) layout.findViewById(R.id.cover1);
            types[0] = (ImageView) layout.findViewById(R.id.type1);
            layouts[0] = (RelativeLayout) layout.findViewById(R.id.layout1);

            icons[1] = (SimpleDraweeView) layout.findViewById(R.id.icon2);
            covers[1] = (SimpleDraweeView) layout.findViewById(R.id.cover2);
            types[1] = (ImageView) layout.findViewById(R.id.type2);
            layouts[1] = (RelativeLayout) layout.findViewById(R.id.layout2);

            icons[2] = (SimpleDraweeView) layout.findViewById(R.id.icon3);
            covers[2] = (SimpleDraweeView) layout.findViewById(R.id.cover3);
            types[2] = (ImageView) layout.findViewById(R.id.type3);
            layouts[2] = (RelativeLayout) layout.findViewById(R.id.layout3);
        }
    }

    /**
     * 目录适配器
     */
    private class FolderAdapter extends BaseAdapter {
        private List<ImageFolder> folders;

        public FolderAdapter(List<ImageFolder> folders) {
            super();
            this.folders = folders;
        }

        public void updateFolders(List<ImageFolder> folders) {
            this.folders = folders;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns the folder count, or 0 for a null or empty list.
            return (folders != null && folders.size() != 0) ? folders.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (folders != null && position >= 0 && position < folders.size()) ? folders.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows have no holder, so the three child views are looked up again on every
            // bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(LocalImageActivity.this).inflate(R.layout.list_item_import_image_folder, null);
            }

            ImageFolder folder = (ImageFolder) getItem(position);

            SimpleDraweeView icon = (SimpleDraweeView) ViewUtils.findView(convertView, R.id.icon);
            TextView title = (TextView) ViewUtils.findView(convertView, R.id.title);
            TextView count = (TextView) ViewUtils.findView(convertView, R.id.count);

            // When coverPath is empty, the icon keeps whatever controller the recycled row already
            // had.
            if (StringUtils.isNotEmpty(folder.coverPath)) {
                // Decodes at about 480x480 and rotates the image by its orientation data.
                // setOldController lets Fresco reuse the recycled view's controller.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(UriUtils.fromPath(folder.coverPath)).
                        setResizeOptions(new ResizeOptions(480, 480)).setAutoRotateEnabled(true).build();
                DraweeController controller = Fresco
                        .newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(icon.getController())
                        .build();

                icon.setController(controller);
            }

            title.setText(folder.name);

            count.setText(folder.count + "");

            return convertView;
        }
    }

    /**
     * 图片网格适配器
     */
    private class ImageGridAdapter extends BaseAdapter {
        private List<ImageItem> items;


        /**
         * Item构造函数.
         *
         * @param items ImageItems
         */
        public ImageGridAdapter(List<ImageItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // The number of rows is the image count divided by three, rounded up. Example: 7
            // images give 7 / 3 = 2 with remainder 1, so 3 rows.
            return items == null ? 0 : (items.size() == 0 ? 0 : ((items.size() % 3 == 0) ? (items.size() / 3) : (items.size() / 3 + 1)));
        }

        @Override
        public Object getItem(int position) {
            return (items != null && position >= 0 && position < items.size()) ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(LocalImageActivity.this).inflate(R.layout.list_item_import_image, null);
                holder = new GridViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            // Sets each cell's size on every bind, because thumbSize is only known at runtime.
            // Each icon's clicks go to the activity's onClick.
            for (int i = 0; i < 3; i++) {
                ViewGroup.LayoutParams p = holder.layouts[i].getLayoutParams();
                p.width = thumbSize;
                p.height = thumbSize;
                holder.icons[i].setOnClickListener(LocalImageActivity.this);
            }
            for (int i = 0; i < 3; i++) {
                SimpleDraweeView icon = holder.icons[i];
                RelativeLayout layout = holder.layouts[i];

                // Every cell is made visible first, because a recycled row may still have cells
                // hidden from a shorter last row.
                layout.setVisibility(View.VISIBLE);

                // Example: with 7 images, row 2 covers indices 6, 7 and 8. Only index 6 exists, so
                // cells 1 and 2 become INVISIBLE, which keeps their space so cell 0 stays
                // left-aligned.
                if (position * 3 < items.size()) {
                    if (position * 3 + i < items.size()) {
                        ImageItem item = items.get(position * 3 + i);

                        if (StringUtils.isNotEmpty(item.path)) {
                            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(UriUtils.fromPath(item.path)).
                                    setResizeOptions(new ResizeOptions(480, 480)).setAutoRotateEnabled(true).build();
                            DraweeController controller = Fresco
                                    .newDraweeControllerBuilder()
                                    .setImageRequest(request)
                                    .setOldController(icon.getController())
                                    .build();

                            icon.setController(controller);
                        } else {
                            layout.setVisibility(View.INVISIBLE);
                        }

                        // onClick reads this tag. Cells with no item keep an older tag, but since
                        // they are invisible they receive no clicks.
                        icon.setTag(item);
                    } else {
                        layout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    layout.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

    public void startCrop(int requestId) {
        // Depends on onClick having set avatarPicker.imageFile to the copied file.
        String rawPath = avatarPicker.imageFile.getPath();

        Intent it = new Intent(LocalImageActivity.this, CropImage.class);
        it.putExtra("image-path", rawPath);
        it.putExtra("scale", true);

        // The same pair sets both the ratio and the output size. Example: width 640 and height 360
        // give a 16:9 crop written at 640x360.
        it.putExtra("aspectX", cropWidth);
        it.putExtra("aspectY", cropHeight);
        it.putExtra("outputX", cropWidth);
        it.putExtra("outputY", cropHeight);

        it.putExtra("scaleUpIfNeeded", true);

        // The crop result comes back to onActivityResult with this request code, and only 10000 is
        // handled there.
        startActivityForResult(it, requestId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop that returns data is handled. A cancel leaves the picker open on
        // its current list.
        if (data != null && requestCode == 10000 && resultCode == RESULT_OK) {

            Bundle bundle = new Bundle();
            // The returned intent carries only the crop result's action and its "image-path"
            // extra; the empty bundle adds nothing.
            Intent intent = new Intent(data.getAction());
            intent.putExtra("image-path", data.getStringExtra("image-path"));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            // Closes the picker so the caller receives the cropped image path.
            finish();

        }
    }
}
