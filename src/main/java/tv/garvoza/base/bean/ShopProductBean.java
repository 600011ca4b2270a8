package tv.garvoza.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
<<<<<<< HEAD
 * The product a live room sells: its price and pictures.
 */
public class ShopProductBean implements Parcelable {
    private String price;
    private List<ImgBean> imgs;
=======
 * The shop product a live room shows: its price and pictures.
 */
public class ShopProductBean implements Parcelable {

    private String price;
    private List<ImgsBean> imgs;
>>>>>>> live

    public ShopProductBean() {
    }

    protected ShopProductBean(Parcel in) {
        price = in.readString();
<<<<<<< HEAD
        imgs = in.createTypedArrayList(ImgBean.CREATOR);
=======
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
>>>>>>> live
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

<<<<<<< HEAD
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

=======
    /**
     * One picture of the product.
     */
    public static class ImgsBean implements Parcelable {

        private String img;

        protected ImgsBean(Parcel in) {
            img = in.readString();
        }

>>>>>>> live
        public String getImg() {
            return img;
        }

        @Override
<<<<<<< HEAD
=======
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
        }

        @Override
>>>>>>> live
        public int describeContents() {
            return 0;
        }

<<<<<<< HEAD
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
        }
=======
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
>>>>>>> live
    }
}
