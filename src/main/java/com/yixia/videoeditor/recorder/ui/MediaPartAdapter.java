package com.yixia.videoeditor.recorder.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.recorder.helper.ItemMoveCallback;
import com.yixia.videoeditor.recorder.po.MediaObject.MediaPart;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of photos under the photo preview, in the order the video shows them, and a last cell
 * that goes back to add photos. A photo can be dragged to another place (see
 * {@link com.yixia.videoeditor.recorder.helper.ItemMoveCallback}); the cell the played video has
 * reached is marked.
 */
public class MediaPartAdapter extends RecyclerView.Adapter<MediaPartAdapter.Holder>
        implements ItemMoveCallback.OnItemMoveListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemChangeListener {
        void onMediaPartMoved(int fromPosition, int toPosition);
    }

    private final Context context;
    private final List<MediaPart> parts = new ArrayList<MediaPart>();
    private final List<Bitmap> thumbnails = new ArrayList<Bitmap>();
    private OnItemClickListener clickListener;
    private OnItemChangeListener changeListener;
    /** The cell the played video has reached, -1 when none. */
    private int playingIndex = -1;

    public MediaPartAdapter(Context context, OnItemChangeListener changeListener, List<MediaPart> parts) {
        this.context = context;
        this.changeListener = changeListener;
        setMediaParts(parts);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.changeListener = listener;
    }

    public void setMediaParts(List<MediaPart> mediaParts) {
        parts.clear();
        thumbnails.clear();
        if (mediaParts != null) {
            parts.addAll(mediaParts);
            for (int i = 0; i < mediaParts.size(); i++) {
                thumbnails.add(null);
            }
        }
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        if (position >= 0 && position < parts.size()) {
            parts.remove(position);
            thumbnails.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** The photo at position is shown as thumbnail from now on (after a rotation, say). */
    public void updateThumbnail(int position, Bitmap thumbnail, int scaleType) {
        if (position >= 0 && position < thumbnails.size()) {
            thumbnails.set(position, thumbnail);
            notifyItemChanged(position);
        }
    }

    /** How far the played video is, in percent: the photo shown at that point is marked. */
    public void setPlayProgress(int progress) {
        int index = parts.isEmpty() ? -1 : Math.min(parts.size() - 1, Math.max(0, progress) * parts.size() / 100);
        if (index != playingIndex) {
            playingIndex = index;
            notifyDataSetChanged();
        }
    }

    /** A drag moved the photo at from to to (the drag redraws the row itself). */
    @Override
    public void onItemMove(int from, int to) {
        if (from < 0 || to < 0 || from >= parts.size() || to >= parts.size()) {
            return;
        }
        parts.add(to, parts.remove(from));
        thumbnails.add(to, thumbnails.remove(from));
        if (changeListener != null) {
            changeListener.onMediaPartMoved(from, to);
        }
    }

    /** Whether the cell at position is a photo (the last cell, for adding, is not). */
    public boolean isMediaPart(int position) {
        return position >= 0 && position < parts.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = DensityUtils.dp2px(context, 56);
        FrameLayout cell = new FrameLayout(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = DensityUtils.dp2px(context, 4);
        cell.setLayoutParams(params);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(size, size));
        TextView add = new TextView(context);
        add.setText("+");
        add.setTextColor(Color.WHITE);
        add.setGravity(Gravity.CENTER);
        cell.addView(add, new FrameLayout.LayoutParams(size, size));
        return new Holder(cell, image, add);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        boolean photo = isMediaPart(position);
        holder.add.setVisibility(photo ? View.GONE : View.VISIBLE);
        holder.image.setVisibility(photo ? View.VISIBLE : View.GONE);
        if (photo) {
            Bitmap thumbnail = thumbnails.get(position);
            if (thumbnail == null) {
                thumbnail = decodeThumbnail(parts.get(position).tempUrl);
                thumbnails.set(position, thumbnail);
            }
            holder.image.setImageBitmap(thumbnail);
            holder.itemView.setBackgroundColor(position == playingIndex ? Color.YELLOW : Color.TRANSPARENT);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return parts.size() + 1;
    }

    private Bitmap decodeThumbnail(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int target = DensityUtils.dp2px(context, 56);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= target && options.outHeight / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView add;

        Holder(View cell, ImageView image, TextView add) {
            super(cell);
            this.image = image;
            this.add = add;
        }
    }
}
