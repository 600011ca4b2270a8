package com.yixia.miaopai.detial.data;

import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.bean.comment.FeedChildComment;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.comment.CommentUser;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.comment.common.api.CommentApi;
import com.yixia.miaopai.detial.itemdata.DetailExpanItemData;
import com.yixia.miaopai.detial.itemdata.DetailInfoItemData;
import com.yixia.miaopai.detial.itemdata.DetailTitleItemData;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.videoeditor.comment.itemdata.FeedChildCommentCountDescItemData;
import com.yixia.videoeditor.comment.itemdata.FeedChildCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentLoadStatusItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentTotalCountDescItemData;
import com.yixia.videoeditor.commom.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's data: its feed, the comments loaded from the server (20 a page) and those
 * sent from the page, and the rows of its list made from them. One page at a time.
 */
public class DetailDataManager {

    private static final int PAGE_SIZE = 20;
    /** Comments shown before the "show more" row, until show-all. */
    private static final int FOLDED_COUNT = 10;
    private static final DetailDataManager INSTANCE = new DetailDataManager();

    private FeedBean feedBean;
    private final List<FeedComment> pending = new ArrayList<>();
    private final List<FeedComment> comments = new ArrayList<>();
    private int page = 1;
    /** 0 idle, 1 the first page loading, 2 more to load, 3 all loaded, 4 the last load failed. */
    private int status;
    private boolean showAll;
    public boolean showRelation = true;

    public static DetailDataManager getInstance() {
        return INSTANCE;
    }

    public static void setFeedBean(FeedBean feedBean) {
        INSTANCE.feedBean = feedBean;
    }

    public CommentApi getCommentApi() {
        return ApiClientFactory.getClient().create(CommentApi.class);
    }

    public int getStatus() {
        return status;
    }

    public synchronized void clear() {
        pending.clear();
        comments.clear();
        page = 1;
        status = 0;
        showAll = false;
    }

    public void loadFirst(ResultCallback<List<BaseItemData>> callback) {
        clear();
        status = 1;
        load(callback);
    }

    public void loadMore(ResultCallback<List<BaseItemData>> callback) {
        if (status == 1 || status == 3) {
            callback.onStart();
            try {
                callback.onComplete(getItems());
            } catch (Exception e) {
                callback.onFailed(e);
            }
            return;
        }
        load(callback);
    }

    private void load(final ResultCallback<List<BaseItemData>> callback) {
        callback.onStart();
        final FeedBean feed = feedBean;
        final int asked = page;
        getCommentApi().getComments(feed == null ? "" : feed.getSmid(), asked, PAGE_SIZE)
                .enqueue(new ResultCallback<List<FeedComment>>() {
                    @Override
                    public void onComplete(List<FeedComment> result) throws Exception {
                        synchronized (DetailDataManager.this) {
                            if (feed != feedBean || asked != page) {
                                return;
                            }
                            page++;
                            int count = result == null ? 0 : result.size();
                            for (int i = 0; i < count; i++) {
                                if (getComment(result.get(i).getScmt_id()) == null) {
                                    comments.add(result.get(i));
                                }
                            }
                            status = count < PAGE_SIZE ? 3 : 2;
                        }
                        callback.onComplete(getItems());
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        // still 1 for a failed first page, so the page shows its error cover
                        callback.onFailed(t);
                        status = 4;
                    }
                });
    }

    public synchronized FeedComment getComment(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (FeedComment c : all()) {
            if (id.equals(c.getScmt_id())) {
                return c;
            }
        }
        return null;
    }

    public synchronized FeedComment getComment(long createdAt) {
        for (FeedComment c : all()) {
            if (c.getCreated_at() == createdAt) {
                return c;
            }
        }
        return null;
    }

    public synchronized FeedChildComment getChildComment(String id) {
        for (FeedComment c : all()) {
            for (FeedChildComment child : c.getChild_list()) {
                if (id != null && id.equals(child.getScmt_id())) {
                    return child;
                }
            }
        }
        return null;
    }

    /** A comment sent from the page, shown first while it is sent. */
    public synchronized void addPending(FeedComment comment) {
        pending.add(0, comment);
    }

    /** The sent comment counts in the feed's comment count. */
    public synchronized void insertPlaceholder() {
        if (feedBean != null) {
            feedBean.setComments_count(feedBean.getComments_count() + 1);
        }
    }

    /** A deleted comment leaves the page and its count. */
    public synchronized void removeComment(FeedComment comment) {
        if ((pending.remove(comment) || comments.remove(comment)) && feedBean != null
                && feedBean.getComments_count() > 0) {
            feedBean.setComments_count(feedBean.getComments_count() - 1);
        }
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setRelation(boolean showRelation) {
        this.showRelation = showRelation;
    }

    private List<FeedComment> all() {
        List<FeedComment> all = new ArrayList<>(pending);
        all.addAll(comments);
        return all;
    }

    /**
     * The title, the author bar, the comment count, the comments (each with its first replies
     * and the count of the rest; folded after 10 until show-all) and the load row.
     */
    public synchronized List<BaseItemData> getItems() {
        List<BaseItemData> items = new ArrayList<>();
        if (feedBean == null) {
            return items;
        }
        DetailTitleItemData title = new DetailTitleItemData();
        title.title = feedBean.getDescription();
        title.topics = feedBean.getTopics();
        title.at = feedBean.getAt();
        items.add(title);
        DetailInfoItemData info = new DetailInfoItemData();
        info.feedBean = feedBean;
        info.isShowRelation = showRelation;
        items.add(info);
        FeedCommentTotalCountDescItemData count = new FeedCommentTotalCountDescItemData();
        count.count = feedBean.getComments_count();
        items.add(count);
        String mySuid = UserManager.getInstance().getUserId();
        String authorSuid = feedBean.getUser() != null ? feedBean.getUser().getSuid() : null;
        List<FeedComment> all = all();
        int shown = showAll ? all.size() : Math.min(all.size(), FOLDED_COUNT);
        for (int i = 0; i < shown; i++) {
            FeedComment c = all.get(i);
            items.add(commentItem(c, mySuid, authorSuid));
            for (FeedChildComment child : c.getChild_list()) {
                FeedChildCommentItemData childItem = new FeedChildCommentItemData();
                childItem.scmtid = child.getScmt_id();
                childItem.parentId = c.getScmt_id();
                childItem.content = child.getContent();
                if (child.getFrom_user() != null) {
                    childItem.suid = child.getFrom_user().getSuid();
                    childItem.nick = child.getFrom_user().getNick();
                }
                if (child.getTo_user() != null) {
                    childItem.toNick = child.getTo_user().getNick();
                }
                items.add(childItem);
            }
            if (c.getReplied_count() > c.getChild_list().size()) {
                FeedChildCommentCountDescItemData more = new FeedChildCommentCountDescItemData();
                more.setScmtid(c.getScmt_id());
                more.setDesc(c.getReplied_count() + " replies");
                items.add(more);
            }
        }
        if (shown < all.size()) {
            items.add(new DetailExpanItemData());
        } else {
            FeedCommentLoadStatusItemData load = new FeedCommentLoadStatusItemData();
            load.status = status == 4 ? FeedCommentLoadStatusItemData.FAILED
                    : status == 3 ? FeedCommentLoadStatusItemData.NO_MORE : FeedCommentLoadStatusItemData.LOADING;
            items.add(load);
        }
        return items;
    }

    private static FeedCommentItemData commentItem(FeedComment c, String mySuid, String authorSuid) {
        FeedCommentItemData item = new FeedCommentItemData();
        CommentUser from = c.getFrom_user();
        item.setScmtid(c.getScmt_id());
        item.setContent(c.getContent());
        item.setCreateTime(c.getCreated_at());
        item.setSendState(c.getSendStatus());
        item.setLiked(c.getLiked() == 1);
        item.setLikedCnt(c.getLiked_count());
        item.setSuid(from != null ? from.getSuid() : c.getSuid());
        if (from != null) {
            item.setNick(from.getNick());
            item.setIcon(from.getAvatar());
        }
        item.setCanDelete(mySuid != null && (mySuid.equals(item.getSuid()) || mySuid.equals(authorSuid)));
        return item;
    }
}
