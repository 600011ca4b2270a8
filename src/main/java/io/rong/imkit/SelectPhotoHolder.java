/*
 * Recycler row that shows one picked photo at a fixed size. Callers set the width and height
 * through the chaining setters; initView copies them onto the image's layout params, and bindData
 * loads the local file at that same size.
 */
package io.rong.imkit;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.utils.PhotoUtils;
import com.yixia.recycler.holder.RecyclerItemClickHelper;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

public class SelectPhotoHolder extends RecyclerItemClickHelper<ChatSelectPhotoUIDao> {
    private MpImageView iv_photo;
    /**
     * Pixel size used both for the layout and for loading the image; 0 until a setter runs.
     */
    private int photoHeight;
    private int photoWidth;

    public SelectPhotoHolder(View view) {
        super((ViewGroup) view, R.layout.mpchat_item_select_photo);
    }

    public int getPhotoHeight() {
        return photoHeight;
    }

    public SelectPhotoHolder setPhotoHeight(int photoHeight) {
        this.photoHeight = photoHeight;
        return this;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public SelectPhotoHolder setPhotoWidth(int photoWidth) {
        this.photoWidth = photoWidth;
        return this;
    }

    @Override
    protected void initView() {
        iv_photo = (MpImageView) findViewById(R.id.iv_photo);
        // Layout params change only when the layout holds an iv_photo view, and they take whatever
        // sizes the fields hold at that moment, so the setters must run before initView for the
        // size to apply.
        if (iv_photo != null) {
            ViewGroup.LayoutParams layoutParams = iv_photo.getLayoutParams();
            layoutParams.width = photoWidth;
            layoutParams.height = photoHeight;
            iv_photo.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void bindData(ChatSelectPhotoUIDao photoUIDao) {
        // The stored file path becomes a file URI before loading, at the same width and height as
        // the layout.
        PhotoUtils.setImage(iv_photo, PhotoUtils.getFileUri(photoUIDao.getPath()), photoWidth, photoHeight, 2);
    }
}
