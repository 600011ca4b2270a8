package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's photo panel: the device's photos, newest first, four a row; a tap on one tells the
 * listener its path.
 */
public class ChatPopPublishMediaLayout extends LinearLayout {

    private static final int COLUMNS = 4;

    private final List<ChatSelectPhotoUIDao> photos = new ArrayList<>();
    private final RecyclerView recyclerView;
    private SelectPhotoListener selectPhotoListener;

    public ChatPopPublishMediaLayout(Context context) {
        this(context, null);
    }

    public ChatPopPublishMediaLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        recyclerView.setAdapter(new PhotoAdapter());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSelectPhotoListener(SelectPhotoListener selectPhotoListener) {
        this.selectPhotoListener = selectPhotoListener;
    }

    /**
     * Reads the photos of the device again; without the storage permission the list stays empty.
     */
    public void loadMediaFiled(Activity activity) {
        photos.clear();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                photos.add(new ChatSelectPhotoUIDao(cursor.getString(0)));
            }
        } catch (SecurityException e) {
            photos.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public interface SelectPhotoListener {
        void select(String path);
    }

    private class PhotoAdapter extends RecyclerView.Adapter<SelectPhotoHolder> {
        @Override
        public SelectPhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int size = parent.getWidth() / COLUMNS;
            return new SelectPhotoHolder(parent).setPhotoWidth(size).setPhotoHeight(size);
        }

        @Override
        public void onBindViewHolder(final SelectPhotoHolder holder, int position) {
            final ChatSelectPhotoUIDao photo = photos.get(position);
            holder.bind(photo);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectPhotoListener != null) {
                        selectPhotoListener.select(photo.getPath());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
