/*
 * Holds one record of stream, author, counters, payment and course fields, and lets it be passed
 * across Android component boundaries as a Parcelable. Code fills or reads it through plain
 * getters and setters; a few fields are public and can also be read or written directly. Sending
 * it runs writeToParcel, which writes every serialized field in a fixed sequence. Receiving it
 * runs CREATOR, which calls the Parcel constructor, and that constructor reads the same sequence
 * back. The two nested beans, covers and product, are carried inside the same Parcel as
 * Parcelables of their own, so their classes must also be Parcelable.
 */
package tv.garvoza.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mutable bean with no validation: any setter accepts any value, including null strings and
 * negative numbers, and nothing here keeps fields consistent with each other.
 */
public class LiveBean implements Parcelable{

    /**
     * Declared first but serialized second to last, so its place in the field list has no effect
     * on the Parcel layout; only the sequence in writeToParcel and the Parcel constructor counts.
     */
    private int play_type;

    /**
     * The first value in the Parcel layout; a reader that starts at any other offset would misread
     * every field after it.
     */
    private long memberid;
    private String title;
    private String tags;
    private String desc;
    private String linkurl;
    private String rtmpurl;
    private String m3u8url;
    private String playurl;
    private String flvurl;
    /**
     * Width and height are plain ints with no unit or range enforced here, and both default to 0
     * until set or read from a Parcel.
     */
    private int width;
    private int height;
    private long filesize;
    /**
     * Longitude and latitude are written with writeDouble, so their full double precision survives
     * the round trip.
     */
    private double lon;
    private double lat;
    private String address;
    private int type;
    private int livetype;
    private int status;
    private long updatetime;
    private long createip;
    private long createtime;
    private long duration;
    private int looks;
    private long views;
    private int online;
    private String scid;
    private long praise_count;
    private int comment_count;
    /**
     * Stored as a boolean but carried in the Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean has_praise;
    private boolean has_comment;
    private String nickname;
    private String avatar;
    private int isfocus;
    private String ytypename;
    private int ytypevt;
    /**
     * Nested Parcelable; it is written in place inside this bean's Parcel data and can be null.
     */
    private CoverBean covers;
    private int iscontrol;
    private int isblack;
    private String topicid;
    private String topic;
    private String live_total;
    private String bgm;
    private String share_link;
    private String lives;
    private String cover;
    private int with_product;
    private String product_link;
    private int show_watermark;
    private String secretkey;
    private int can_linkmic;
    private String msg_linkmic;

    public int getPlay_type() {
        return play_type;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    /**
     * Second nested Parcelable, written after msg_linkmic and read back with ShopProductBean's
     * class loader.
     */
    private ShopProductBean product;

    /**
     * This field and the next eight are public, so callers can bypass the getters and setters;
     * both routes read and write the same storage, and every one of them is still serialized.
     */
    public String integral;
    public String showtype;
    public String source;
    public String ext;
    public String price;
    public String tag;
    public long start_time;
    public int pay_live_status;
    public int pay_status;
    /**
     * The payment and package fields from here down are private ints, each written with writeInt,
     * so any value outside the 32-bit int range would have to be cut down before it could be
     * stored.
     */
    private int is_paid;
    private int pay_status_pkg;
    private int is_paid_pkg;
    private int real_fee_pkg;
    private int total_fee_pkg;
    private int discount_fee_pkg;
    /**
     * Kept as an int while start_time and end_time are longs; the spelling of the name is used as
     * it stands by its getter and setter.
     */
    private int paid_active_statrtime;
    private int paid_active_endtime;
    private String buy_note;

    private String liveid;
    private String course_title;
    private String course_summary;
    private int course_stage;
    private String course_status;
    private long end_time;
    private String course_tag;

    /**
     * Returns 30 on a bean built with the no-arg constructor, because of the field initializer
     * further down.
     */
    public int getFree_watch_seconds() {
        return free_watch_seconds;
    }

    public void setFree_watch_seconds(int free_watch_seconds) {
        this.free_watch_seconds = free_watch_seconds;
    }

    public int getRemain_seconds() {
        return remain_seconds;
    }

    public void setRemain_seconds(int remain_seconds) {
        this.remain_seconds = remain_seconds;
    }

    /**
     * The initializers on this line and the next run before any constructor body, so the Parcel
     * constructor overwrites both defaults with whatever was written, for example 0 remaining and
     * 30 free seconds come back unchanged only if those were the values sent.
     */
    private int remain_seconds = 0;
    /**
     * The only serialized field with a nonzero default; a new bean starts at 30 even though no
     * setter has been called.
     */
    private int free_watch_seconds = 30;

    private String seller_id;
    private int subscribe_total;
    private int course_id;
    private String live_id;
    private int total_num;
    private int total_fee;
    private int real_fee;
    private int discount_fee;
    private String cover_domain;

    /**
     * Leaves every field at its Java default (null, 0, 0.0 or false) except free_watch_seconds,
     * which starts at 30.
     */
    public LiveBean() {
    }

    // Read order must match writeToParcel
    protected LiveBean(Parcel in) {
        // Each read takes the next value from the Parcel's current position, so inserting,
        // removing or retyping one read shifts every later field, giving wrong values or a failure
        // to unparcel.
        memberid = in.readLong();
        title = in.readString();
        tags = in.readString();
        desc = in.readString();
        linkurl = in.readString();
        rtmpurl = in.readString();
        m3u8url = in.readString();
        playurl = in.readString();
        flvurl = in.readString();
        width = in.readInt();
        height = in.readInt();
        filesize = in.readLong();
        lon = in.readDouble();
        lat = in.readDouble();
        address = in.readString();
        type = in.readInt();
        livetype = in.readInt();
        status = in.readInt();
        updatetime = in.readLong();
        createip = in.readLong();
        createtime = in.readLong();
        duration = in.readLong();
        looks = in.readInt();
        views = in.readLong();
        online = in.readInt();
        scid = in.readString();
        praise_count = in.readLong();
        comment_count = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        has_praise = in.readByte() != 0;
        has_comment = in.readByte() != 0;
        nickname = in.readString();
        avatar = in.readString();
        isfocus = in.readInt();
        ytypename = in.readString();
        ytypevt = in.readInt();
        // The class loader lets the Parcel instantiate CoverBean through its own CREATOR; a null
        // written on the sending side reads back as null here.
        covers = in.readParcelable(CoverBean.class.getClassLoader());
        iscontrol = in.readInt();
        isblack = in.readInt();
        topicid = in.readString();
        topic = in.readString();
        live_total = in.readString();
        bgm = in.readString();
        share_link = in.readString();
        lives = in.readString();
        cover = in.readString();
        with_product = in.readInt();
        product_link = in.readString();
        show_watermark = in.readInt();
        secretkey = in.readString();
        can_linkmic = in.readInt();
        msg_linkmic = in.readString();
        // Must stay right after msg_linkmic and before integral to match the write sequence.
        product = in.readParcelable(ShopProductBean.class.getClassLoader());
        integral = in.readString();
        showtype = in.readString();
        source = in.readString();
        ext = in.readString();
        price = in.readString();
        tag = in.readString();
        start_time = in.readLong();
        pay_live_status = in.readInt();
        pay_status = in.readInt();
        is_paid = in.readInt();
        pay_status_pkg = in.readInt();
        is_paid_pkg = in.readInt();
        real_fee_pkg = in.readInt();
        total_fee_pkg = in.readInt();
        discount_fee_pkg = in.readInt();
        paid_active_statrtime = in.readInt();
        paid_active_endtime = in.readInt();
        buy_note = in.readString();
        liveid = in.readString();
        course_title = in.readString();
        course_summary = in.readString();
        course_stage = in.readInt();
        course_status = in.readString();
        end_time = in.readLong();
        course_tag = in.readString();
        // These two reads replace the field initializer values, so a bean received through a
        // Parcel keeps the sender's counters, not the defaults.
        remain_seconds = in.readInt();
        free_watch_seconds = in.readInt();
        seller_id = in.readString();
        subscribe_total = in.readInt();
        course_id = in.readInt();
        live_id = in.readString();
        total_num = in.readInt();
        total_fee = in.readInt();
        real_fee = in.readInt();
        discount_fee = in.readInt();
        cover_domain = in.readString();
        // play_type, enumber and isenumber are the last three values; a new field can be appended
        // after them here and after the matching writes in writeToParcel.
        play_type = in.readInt();
        // Reads into a field declared near the end of the class; Java allows the use because
        // fields are members of the whole class, whatever their textual position.
        enumber = in.readLong();
        isenumber = in.readInt();
    }

    /**
     * The getters and setters below only copy values in and out, with no side effects, so the
     * order of calls between them does not matter.
     */
    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTags() {
        return tags;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getFlvurl() {
        return flvurl;
    }

    public void setFlvurl(String flvurl) {
        this.flvurl = flvurl;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLivetype() {
        return livetype;
    }

    public void setLivetype(int livetype) {
        this.livetype = livetype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public long getCreateip() {
        return createip;
    }

    public void setCreateip(long createip) {
        this.createip = createip;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public long getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(long praise_count) {
        this.praise_count = praise_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Boolean getters use the is prefix followed by the field name as it stands.
     */
    public boolean isHas_praise() {
        return has_praise;
    }

    public void setHas_praise(boolean has_praise) {
        this.has_praise = has_praise;
    }

    public boolean isHas_comment() {
        return has_comment;
    }

    public void setHas_comment(boolean has_comment) {
        this.has_comment = has_comment;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRtmpurl() {
        return rtmpurl;
    }

    public void setRtmpurl(String rtmpurl) {
        this.rtmpurl = rtmpurl;
    }

    public String getM3u8url() {
        return m3u8url;
    }

    public void setM3u8url(String m3u8url) {
        this.m3u8url = m3u8url;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this bean and in
     * any later writeToParcel.
     */
    public CoverBean getCovers() {
        return covers;
    }

    public void setCovers(CoverBean covers) {
        this.covers = covers;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getLooks() {
        return looks;
    }

    public void setLooks(int looks) {
        this.looks = looks;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getYtypename() {
        return ytypename;
    }

    public void setYtypename(String ytypename) {
        this.ytypename = ytypename;
    }

    public int getYtypevt() {
        return ytypevt;
    }

    public void setYtypevt(int ytypevt) {
        this.ytypevt = ytypevt;
    }

    public int getIscontrol() {
        return iscontrol;
    }

    public void setIscontrol(int iscontrol) {
        this.iscontrol = iscontrol;
    }

    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getLive_total() {
        return live_total;
    }

    public void setLive_total(String live_total) {
        this.live_total = live_total;
    }

    public String getBgm() {
        return bgm;
    }

    public void setBgm(String bgm) {
        this.bgm = bgm;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getLives() {
        return lives;
    }

    public void setLives(String lives) {
        this.lives = lives;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getWith_product() {
        return with_product;
    }

    public void setWith_product(int with_product) {
        this.with_product = with_product;
    }

    /**
     * Like getCovers, this hands out the stored reference rather than a copy.
     */
    public ShopProductBean getProduct() {
        return product;
    }

    public void setProduct(ShopProductBean product) {
        this.product = product;
    }

    public String getSecretkey() {
        return secretkey;
    }

    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }

    public String getProduct_link() {
        return product_link;
    }

    public void setProduct_link(String product_link) {
        this.product_link = product_link;
    }

    public int getShow_watermark() {
        return show_watermark;
    }

    public void setShow_watermark(int show_watermark) {
        this.show_watermark = show_watermark;
    }

    /**
     * Duplicates direct access to the public field; both return the same value.
     */
    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getPay_live_status() {
        return pay_live_status;
    }

    public void setPay_live_status(int pay_live_status) {
        this.pay_live_status = pay_live_status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public int getPay_status_pkg() {
        return pay_status_pkg;
    }

    public void setPay_status_pkg(int pay_status_pkg) {
        this.pay_status_pkg = pay_status_pkg;
    }

    public int getIs_paid_pkg() {
        return is_paid_pkg;
    }

    public void setIs_paid_pkg(int is_paid_pkg) {
        this.is_paid_pkg = is_paid_pkg;
    }

    public int getReal_fee_pkg() {
        return real_fee_pkg;
    }

    public void setReal_fee_pkg(int real_fee_pkg) {
        this.real_fee_pkg = real_fee_pkg;
    }

    public int getTotal_fee_pkg() {
        return total_fee_pkg;
    }

    public void setTotal_fee_pkg(int total_fee_pkg) {
        this.total_fee_pkg = total_fee_pkg;
    }

    public int getDiscount_fee_pkg() {
        return discount_fee_pkg;
    }

    public void setDiscount_fee_pkg(int discount_fee_pkg) {
        this.discount_fee_pkg = discount_fee_pkg;
    }

    /**
     * Returns the int stored by the matching setter or read from the Parcel, with no conversion.
     */
    public int getPaid_active_statrtime() {
        return paid_active_statrtime;
    }

    public void setPaid_active_statrtime(int paid_active_statrtime) {
        this.paid_active_statrtime = paid_active_statrtime;
    }

    public int getPaid_active_endtime() {
        return paid_active_endtime;
    }

    public void setPaid_active_endtime(int paid_active_endtime) {
        this.paid_active_endtime = paid_active_endtime;
    }

    public String getBuy_note() {
        return buy_note;
    }

    public void setBuy_note(String buy_note) {
        this.buy_note = buy_note;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getCourse_summary() {
        return course_summary;
    }

    public void setCourse_summary(String course_summary) {
        this.course_summary = course_summary;
    }

    public int getCourse_stage() {
        return course_stage;
    }

    public void setCourse_stage(int course_stage) {
        this.course_stage = course_stage;
    }

    public String getCourse_status() {
        return course_status;
    }

    public void setCourse_status(String course_status) {
        this.course_status = course_status;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getCourse_tag() {
        return course_tag;
    }

    public void setCourse_tag(String course_tag) {
        this.course_tag = course_tag;
    }


    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public int getSubscribe_total() {
        return subscribe_total;
    }

    public void setSubscribe_total(int subscribe_total) {
        this.subscribe_total = subscribe_total;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public int getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(int total_fee) {
        this.total_fee = total_fee;
    }

    public int getReal_fee() {
        return real_fee;
    }

    public void setReal_fee(int real_fee) {
        this.real_fee = real_fee;
    }

    public int getDiscount_fee() {
        return discount_fee;
    }

    public void setDiscount_fee(int discount_fee) {
        this.discount_fee = discount_fee;
    }

    public String getCover_domain() {
        return cover_domain;
    }

    public void setCover_domain(String cover_domain) {
        this.cover_domain = cover_domain;
    }
    
    public int getCan_linkmic() {
        return can_linkmic;
    }

    public void setCan_linkmic(int can_linkmic) {
        this.can_linkmic = can_linkmic;
    }

    public String getMsg_linkmic() {
        return msg_linkmic;
    }

    public void setMsg_linkmic(String msg_linkmic) {
        this.msg_linkmic = msg_linkmic;
    }

    public long getEnumber() {
        return enumber;
    }

    public void setEnumber(long enumber) {
        this.enumber = enumber;
    }

    public int getIsenumber() {
        return isenumber;
    }

    public void setIsenumber(int isenumber) {
        this.isenumber = isenumber;
    }

    /**
     * These two fields are serialized as the final long and int of the Parcel layout.
     */
    private long enumber;
    private int isenumber;
    /**
     * Returning 0 reports that no file descriptors are among the written values; nothing in
     * writeToParcel writes one.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(memberid);
        dest.writeString(title);
        dest.writeString(tags);
        dest.writeString(desc);
        dest.writeString(linkurl);
        dest.writeString(rtmpurl);
        dest.writeString(m3u8url);
        dest.writeString(playurl);
        dest.writeString(flvurl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(filesize);
        dest.writeDouble(lon);
        dest.writeDouble(lat);
        dest.writeString(address);
        dest.writeInt(type);
        dest.writeInt(livetype);
        dest.writeInt(status);
        dest.writeLong(updatetime);
        dest.writeLong(createip);
        dest.writeLong(createtime);
        dest.writeLong(duration);
        dest.writeInt(looks);
        dest.writeLong(views);
        dest.writeInt(online);
        dest.writeString(scid);
        dest.writeLong(praise_count);
        dest.writeInt(comment_count);
        // Booleans become one byte each, so has_praise true and has_comment false are written as 1
        // then 0.
        dest.writeByte((byte) (has_praise ? 1 : 0));
        dest.writeByte((byte) (has_comment ? 1 : 0));
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(isfocus);
        dest.writeString(ytypename);
        dest.writeInt(ytypevt);
        // Passes this call's flags down to the nested bean, so both are written under the same
        // flags; a null reference is also accepted and read back as null.
        dest.writeParcelable(covers, flags);
        dest.writeInt(iscontrol);
        dest.writeInt(isblack);
        dest.writeString(topicid);
        dest.writeString(topic);
        dest.writeString(live_total);
        dest.writeString(bgm);
        dest.writeString(share_link);
        dest.writeString(lives);
        dest.writeString(cover);
        dest.writeInt(with_product);
        dest.writeString(product_link);
        dest.writeInt(show_watermark);
        dest.writeString(secretkey);
        dest.writeInt(can_linkmic);
        dest.writeString(msg_linkmic);
        // Written at the same position the constructor reads product, between msg_linkmic and
        // integral.
        dest.writeParcelable(product, flags);
        dest.writeString(integral);
        dest.writeString(showtype);
        dest.writeString(source);
        dest.writeString(ext);
        dest.writeString(price);
        dest.writeString(tag);
        dest.writeLong(start_time);
        dest.writeInt(pay_live_status);
        dest.writeInt(pay_status);
        dest.writeInt(is_paid);
        dest.writeInt(pay_status_pkg);
        dest.writeInt(is_paid_pkg);
        dest.writeInt(real_fee_pkg);
        dest.writeInt(total_fee_pkg);
        dest.writeInt(discount_fee_pkg);
        dest.writeInt(paid_active_statrtime);
        dest.writeInt(paid_active_endtime);
        dest.writeString(buy_note);
        dest.writeString(liveid);
        dest.writeString(course_title);
        dest.writeString(course_summary);
        dest.writeInt(course_stage);
        dest.writeString(course_status);
        dest.writeLong(end_time);
        dest.writeString(course_tag);
        // The seconds fields are written as whatever they hold now, not their defaults, so the
        // receiver sees the current counts.
        dest.writeInt(remain_seconds);
        dest.writeInt(free_watch_seconds);
        dest.writeString(seller_id);
        dest.writeInt(subscribe_total);
        dest.writeInt(course_id);
        dest.writeString(live_id);
        dest.writeInt(total_num);
        dest.writeInt(total_fee);
        dest.writeInt(real_fee);
        dest.writeInt(discount_fee);
        dest.writeString(cover_domain);
        // play_type is written here, near the end, even though it is the first field declared.
        dest.writeInt(play_type);
        dest.writeLong(enumber);
        // The last write; the Parcel constructor's final read must match it in type, an int.
        dest.writeInt(isenumber);
    }

    /**
     * Android finds this field by the exact name CREATOR when it rebuilds a LiveBean from a
     * Parcel, for example when reading it from an Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<LiveBean> CREATOR = new Parcelable.Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes exactly the values writeToParcel
            // wrote.
            return new LiveBean(in);
        }

        @Override
        public LiveBean[] newArray(int size) {
            // Allocates an array of the given size whose slots are all null; the framework fills
            // them in afterwards.
            return new LiveBean[size];
        }
    };
}
