/*
 * Image payload for sharing, given either as raw bytes or as a file path. Bytes passed in,
 * including a Bitmap compressed to JPEG, are written by setImageData to a file in external
 * storage; on success imageData is cleared and only imagePath is kept. checkArgs needs at least
 * one source and limits the size of the data, the path length and the file. Parcelling writes the
 * bytes and then the path after the parent's fields, and the Parcel constructor reads them back in
 * the same order.
 */
package com.talvetra.momo.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.talvetra.momo.sdk.utils.MLog;
import com.talvetra.momo.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MomoImageObject extends MomoBaseObject {
    /**
     * The Parcelable creator that rebuilds the object from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new MomoImageObjectCreator();
    /**
     * While true, setImageData writes the bytes to a file and clears imageData, so only imagePath
     * is carried onward; if the write fails, the bytes stay in imageData.
     */
    protected boolean saveLocally = true;
    protected String imagePath;
    protected byte[] imageData;

    public MomoImageObject() {
        // Both sources start empty, so checkArgs rejects the object until bytes or a path are set.
        this.imagePath = "";
        this.imageData = new byte[0];
    }

    public MomoImageObject(Bitmap bitmap) {
        this();
        // JPEG quality 80; an empty result is ignored, so a failed compression leaves the object
        // empty.
        byte quality = 80;
        byte[] data = null;

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            data = stream.toByteArray();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (data != null && data.length > 0) {
            this.setImageData(data);
        }

    }

    public MomoImageObject(Parcel parcel) {
        super(parcel);
        // Must read in the same order writeToParcel writes: the byte array, then the path.
        this.imageData = parcel.createByteArray();
        this.imagePath = parcel.readString();
    }

    /**
     * imageData keeps its Java default of null here, which checkArgs treats the same as empty.
     */
    public MomoImageObject(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    protected final boolean checkArgs() {
        // 10485760 bytes is 10 × 1024 × 1024, so 11,000,000 bytes of data fail; paths longer than
        // 10240 characters fail too.
        if ((this.imageData == null || this.imageData.length == 0) && StringUtils.isEmpty(this.imagePath)) {
            MLog.e("ImageObject-checkArgs fail, all arguments are null");
            return false;
        } else if (this.imageData != null && this.imageData.length > 10485760) {
            MLog.e("ImageObject-checkArgs fail, content is too large");
            return false;
        } else if (this.imagePath != null && this.imagePath.length() > 10240) {
            MLog.e("ImageObject0checkArgs fail, path is invalid");
            return false;
        } else {
            if (!StringUtils.isEmpty(this.imagePath)) {
                File file = new File(this.imagePath);
                // A path that points to no file fails here, just as an oversized file does.
                if (!file.exists() || file.length() > 10485760L) {
                    MLog.e("ImageObject-checkArgs fail, image content is too large");
                    return false;
                }
            }

            return true;
        }
    }

    public byte[] getImageData() {
        return this.imageData;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    @Override
    public int getObjectType() {
        // Type codes used across the shown media objects: text 0, image 1, webpage 2.
        return 1;
    }

    public byte[] getThumbData() {
        return this.thumbData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
        if (this.saveLocally) {
            try {
                // The file goes under external storage in talvetra/openapi/image and is named
                // after the current time in milliseconds.
                String dirPath = Environment.getExternalStorageDirectory() + "/talvetra/openapi/image";
                String fileName = "share_img_temp_" + System.currentTimeMillis();
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir, fileName);
                FileOutputStream stream = new FileOutputStream(file);
                stream.write(imageData);
                stream.flush();
                stream.close();
                // The path is set only after the write completes, so if the write throws, the
                // previous path stays.
                this.imagePath = dirPath + "/" + fileName;
                // Cleared only once the file holds the bytes, so a failed write keeps them.
                this.imageData = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeByteArray(this.imageData);
        parcel.writeString(this.imagePath);
    }
}
