package tv.garvoza.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The shop product a live room shows: its price and pictures.
 */
public class ShopProductBean implements Parcelable {

    private String price;
    private List<ImgsBean> imgs;

    public ShopProductBean() {
    }

    protected ShopProductBean(Parcel in) {
        price = in.readString();
        imgs = in.createTypedArrayList(ImgsBean.CREATOR);
    }

    public String getPrice() {
        return price;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeTypedList(imgs);
    }

    @Override
    public int describeContents() {
        return 0;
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

    /**
     * One picture of the product.
     */
    public static class ImgsBean implements Parcelable {

        private String img;

        protected ImgsBean(Parcel in) {
            img = in.readString();
        }

        public String getImg() {
            return img;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ImgsBean> CREATOR = new Creator<ImgsBean>() {
            @Override
            public ImgsBean createFromParcel(Parcel in) {
                return new ImgsBean(in);
            }

            @Override
            public ImgsBean[] newArray(int size) {
                return new ImgsBean[size];
            }
        };
    }
}
