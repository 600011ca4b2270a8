package com.yixia.comment.common.repository.queue;

import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.bean.comment.CommentUser;
import com.yixia.bean.comment.FeedComment;
import com.yixia.videoeditor.po.POUser;
import com.yixia.comment.common.api.CommentApi;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.videoeditor.comment.itemdata.reply.FeedReplyCommentItemData;
import com.yixia.videoeditor.commom.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies of the one comment whose reply panel is open: the pages loaded from the server
 * (20 a page) and the replies sent from here, newest first. One at a time: init replaces it.
 */
public class CommentCache {

    private static final int PAGE_SIZE = 20;
    private static CommentCache instance = new CommentCache(null, "", "");

    private final FeedComment root;
    private final String sourceId;
    private final String authorId;
    private final List<FeedComment> replies = new ArrayList<>();
    private int page = 1;
    private boolean noMore;
    private int shownItems;
    private boolean dataShown;

    private CommentCache(FeedComment root, String sourceId, String authorId) {
        this.root = root;
        this.sourceId = sourceId;
        this.authorId = authorId;
    }

    /** The replies of root, a comment of the video sourceId whose author is authorId. */
    public static void init(FeedComment root, String sourceId, String authorId) {
        instance = new CommentCache(root, sourceId, authorId);
    }

    public static CommentCache getInstance() {
        return instance;
    }

    /** A reply sent from here goes first. */
    public synchronized void add(FeedComment comment) {
        replies.add(0, comment);
    }

    public synchronized void remove(FeedComment comment) {
        replies.remove(comment);
    }

    public synchronized FeedComment findById(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (FeedComment c : replies) {
            if (id.equals(c.getScmt_id())) {
                return c;
            }
        }
        return null;
    }

    public synchronized FeedComment findByCreateTime(long createdAt) {
        for (FeedComment c : replies) {
            if (c.getCreated_at() == createdAt) {
                return c;
            }
        }
        return null;
    }

    /** The rows of the replies; a reply may be deleted by its writer and by the video's author. */
    public synchronized List<BaseItemData> getItems() {
        POUser me = UserManager.getInstance().getUser();
        String mySuid = me == null ? null : me.getSuid();
        List<BaseItemData> items = new ArrayList<>();
        for (FeedComment c : replies) {
            FeedReplyCommentItemData item = new FeedReplyCommentItemData();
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
                item.setV(from.getV() == 1);
            }
            item.setCanDelete(mySuid != null && (mySuid.equals(item.getSuid()) || mySuid.equals(authorId)));
            items.add(item);
        }
        return items;
    }

    /** The id of the comment whose replies these are. */
    public String getReplyId() {
        return root == null ? "" : root.getScmt_id();
    }

    /** The replies kept (the list itself). */
    public List<FeedComment> getReplies() {
        return replies;
    }

    /** Asks the server for the next page of replies; what is kept is handed on, whatever the answer. */
    public void loadNextPage(final ResultCallback<List<BaseItemData>> callback) {
        callback.onStart();
        if (root == null || noMore) {
            deliver(callback);
            return;
        }
        final int asked = page;
        ApiClientFactory.getClient().create(CommentApi.class)
                .getReplies(sourceId, root.getScmt_id(), asked, PAGE_SIZE)
                .enqueue(new ResultCallback<List<FeedComment>>() {
                    @Override
                    public void onComplete(List<FeedComment> result) throws Exception {
                        synchronized (CommentCache.this) {
                            if (asked != page) {
                                return;
                            }
                            page++;
                            int count = result == null ? 0 : result.size();
                            noMore = count < PAGE_SIZE;
                            for (int i = 0; i < count; i++) {
                                FeedComment c = result.get(i);
                                if (findById(c.getScmt_id()) == null) {
                                    replies.add(c);
                                }
                            }
                        }
                        callback.onComplete(getItems());
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        callback.onFailed(t);
                    }
                });
    }

    private void deliver(ResultCallback<List<BaseItemData>> callback) {
        try {
            callback.onComplete(getItems());
        } catch (Exception e) {
            callback.onFailed(e);
        }
    }

    /** Back to nothing loaded: the next load is the first page. */
    public synchronized void reset() {
        replies.clear();
        page = 1;
        noMore = false;
    }

    /** The rows now on screen. */
    public synchronized void markItemsShown() {
        shownItems = replies.size();
    }

    /** The loaded pages have been shown. */
    public synchronized void markDataShown() {
        dataShown = true;
    }
}
