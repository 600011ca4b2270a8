/*
 * Serializable wrapper around a list of PostsLikedList entries, one per liker of a post. Each
 * entry stores a user's nick, suid, avatar, v flag, relation, description and two counters.
 * getType sorts an entry into one of two kinds, depending on whether it has any usable user
 * identity. The outer list starts null until setList is called.
 */
package com.yixia.bean.feed.home;

import android.text.TextUtils;

import com.yixia.recycler.itemdata.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class PostsLikedBean implements Serializable {

    private List<PostsLikedList> list;

    public List<PostsLikedList> getList() {
        return list;
    }

    public void setList(List<PostsLikedList> list) {
        this.list = list;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing PostsLikedBean.
     * It must be created through such an instance.
     */
    public class PostsLikedList implements BaseItemData {
        private String nick;
        private String suid;
        private String avatar;
        private int v;
        private int relation;
        private String desc;
        private int mLikedPlayCount;// 曝光数
        private long mLikedCount;//点赞数

        @Override
        public Object[] itemSameCompare() {
            return new Object[0];
        }

        @Override
        public Object[] contentSameCompare() {
            return new Object[0];
        }

        /**
         * Returns 0 when nick or suid holds real text. Returns 1 when both are null, empty, or the
         * literal word null in any letter case. For example, nick "NULL" with suid "42" gives 0,
         * and both empty gives 1.
         */
        public int getType(){
            return ((!TextUtils.isEmpty(nick) && !nick.equalsIgnoreCase("null")) || (!TextUtils.isEmpty(suid) && !suid.equalsIgnoreCase("null")))?0:1;
        }

        public void setLikedPlayCount(int c) {
            mLikedPlayCount = c;
        }

        public int getmLikedPlayCount() {
            return mLikedPlayCount;
        }

        public long getmLikedCount() {
            // The count is a long, while the exposure counter beside it is an int.
            return mLikedCount;
        }

        public void setmLikedCount(long count) {
            mLikedCount = count;
        }

        public String getSuid() {
            return suid;
        }

        public void setSuid(String suid) {
            this.suid = suid;
        }

        public String getNick() {
            return nick;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getV() {
            return v;
        }

        public void setV(int v) {
            this.v = v;
        }

        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }
    }
}
