package tv.garvoza.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The product a live room sells: its price and pictures.
 */
public class ShopProductBean implements Parcelable {
    private String price;
    private List<ImgBean> imgs;

    public ShopProductBean() {
    }

    protected ShopProductBean(Parcel in) {
        price = in.readString();
        imgs = in.createTypedArrayList(ImgBean.CREATOR);
    }

    public static final Creator<ShopProductBean> CREATOR = new Creator<ShopProductBean>() {
        @Override
        public ShopProductBean createFromParcel(Parcel in) {
            return new ShopProductBean(in);
        }

        @Override
        public ShopProductBean[] newArray(int size) {
            return new ShopProductBean[size];
        }
    };

    public String getPrice() {
        return price;
    }

    public List<ImgBean> getImgs() {
        return imgs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeTypedList(imgs);
    }

    public static class ImgBean implements Parcelable {
        private String img;

        public ImgBean() {
        }

        protected ImgBean(Parcel in) {
            img = in.readString();
        }

        public static final Creator<ImgBean> CREATOR = new Creator<ImgBean>() {
            @Override
            public ImgBean createFromParcel(Parcel in) {
                return new ImgBean(in);
            }

            @Override
            public ImgBean[] newArray(int size) {
                return new ImgBean[size];
            }
        };

        public String getImg() {
            return img;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
        }
    }
}
