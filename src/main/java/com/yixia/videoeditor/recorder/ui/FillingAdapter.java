package com.yixia.videoeditor.recorder.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.PoFilling;
import com.yixia.videoeditor.recorder.helper.FillingListener;

import java.util.List;

/**
 * The row of fillings under the photo preview: each shows its icon (the downloaded picture when
 * there is one) and a tap tells the listener which one was picked.
 */
public class FillingAdapter extends RecyclerView.Adapter<FillingAdapter.Holder> {

    public interface FillingClickListener extends FillingListener {
    }

    private final List<PoFilling> fillings;
    private FillingClickListener listener;

    public FillingAdapter(List<PoFilling> fillings) {
        this.fillings = fillings;
    }

    public void setFillingClickListener(FillingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleDraweeView view = new SimpleDraweeView(parent.getContext());
        int size = DensityUtils.dp2px(parent.getContext(), 56);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = DensityUtils.dp2px(parent.getContext(), 4);
        view.setLayoutParams(params);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final PoFilling filling = fillings.get(position);
        if (StringUtils.isNotEmpty(filling.localPath)) {
            ImageLoader.display(holder.icon, ImageLoader.getFileUri(filling.localPath));
        } else if (StringUtils.isNotEmpty(filling.ico)) {
            ImageLoader.display(holder.icon, ImageLoader.getUri(filling.ico));
        }
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFillingSelected(filling);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fillings == null ? 0 : fillings.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;

        Holder(SimpleDraweeView icon) {
            super(icon);
            this.icon = icon;
        }
    }
}
