package tv.garvoza.play.bean;

/**
 * A gift that can be sent in a live room: price in gold coins and diamonds, its kind and how it is animated, and the files that draw it.
 */
public class GiftBean {

    private int giftid;
    private int giftamount;
    private String name;
    private int goldcoin;
    private long diamond;
    private int category;
    private int type;
    private int childtype;
    private String webpurl;
    private String fileurl;
    private int animationtime;
    private int isbursts;
    private String cover;
    private int isfold;
    private int animationtype;
    private String number;
    private int isChecked;
    private int status;
    private long memberid;
    private String nickname;
    private String avatar;
    private int ytypevt;
    private String ytypename;

    public int getGiftid() {
        return giftid;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public int getGiftamount() {
        return giftamount;
    }

    public void setGiftamount(int giftamount) {
        this.giftamount = giftamount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(int goldcoin) {
        this.goldcoin = goldcoin;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChildtype() {
        return childtype;
    }

    public void setChildtype(int childtype) {
        this.childtype = childtype;
    }

    public String getWebpurl() {
        return webpurl;
    }

    public void setWebpurl(String webpurl) {
        this.webpurl = webpurl;
    }

    public String getFileurl() {
        return fileurl;
    }

    public int getAnimationtime() {
        return animationtime;
    }

    public void setAnimationtime(int animationtime) {
        this.animationtime = animationtime;
    }

    public int getIsbursts() {
        return isbursts;
    }

    public void setIsbursts(int isbursts) {
        this.isbursts = isbursts;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIsfold() {
        return isfold;
    }

    public void setIsfold(int isfold) {
        this.isfold = isfold;
    }

    public int getAnimationtype() {
        return animationtype;
    }

    public void setAnimationtype(int animationtype) {
        this.animationtype = animationtype;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public int getStatus() {
        return status;
    }

    public long getMemberid() {
        return memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getYtypevt() {
        return ytypevt;
    }

    public String getYtypename() {
        return ytypename;
    }
}
