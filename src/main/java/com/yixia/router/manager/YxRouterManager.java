/*
 * Central route registry: a static table from path string to Address and a static table from
 * intercept key to Interceptor, both filled by the constructor that init and getInstance run once.
 * matchPath resolves a path to its Address. matchInterCeptor merges a caller's explicit keys and
 * priorities with an Address-style link list and returns the matching interceptors ordered from
 * highest priority down. Both tables are static, so the register and match methods work on them
 * whether or not the singleton exists, but they stay empty until initAddress and initIntercept
 * have run.
 */
package com.yixia.router.manager;

import android.text.TextUtils;

import com.yixia.comment.CommentPopFragment;
import com.yixia.miaopai.detial.DetailActivity;
import com.yixia.miaopai.mypage.MediaDetailActivity;
import com.yixia.miaopai.mypage.MediaDetailFragment;
import com.yixia.videoeditor.cachevideo.ui.CacheVideoActivity;
import com.yixia.router.intercept.DispatchVideoDetailInterceptor;
import com.yixia.router.intercept.DispatchVideoDetailInterceptorWithSize;
import com.yixia.smallvideo.video.ui.DisSmallVideoDetailActivity;
import com.yixia.smallvideo.video.ui.SmallVideoAloneDetailActivity;
import com.yixia.subject.ui.SubjectActivity;
import com.yixia.videoeditor.ui.find.TopicActivity;
import com.yixia.videoeditor.setting.ui.BlackListActivity;
import com.yixia.videoeditor.privatemessage.ui.PrivateMessageActivity;
import com.yixia.videoeditor.comment.FeedCommentActivity;
import com.yixia.videoeditor.home.ui.FeedChannelActivity;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.reward.RewardListActivity;
import com.yixia.videoeditor.reward.view.RewardDetailActivity;
import com.yixia.videoeditor.user.login.ui.BindPhoneActivity;
import com.yixia.videoeditor.login.newui.BindWeiboActivity;
import com.yixia.videoeditor.user.login.ui.FindPwdActivity;
import com.yixia.videoeditor.login.newui.LoginActivity;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.my.FragmentMyPage;
import com.yixia.videoeditor.user.search.UserSearchActivity;
import com.yixia.videoeditor.user.setting.ui.DiscoveryUserActivity;
import com.yixia.videoeditor.my.ui.RedEnvelopeActivity;
import com.yixia.videoeditor.user.setting.ui.DiscoveryUserFragment;
import com.yixia.web.MpWebViewActivity;

import io.rong.imkit.ChatUserDetailActivity;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class YxRouterManager {

    //路由表
    private static Map<String, Address> addresses = new Hashtable<String, Address>();
    //拦截器表
    private static Map<String, Interceptor> interceptorMap = new Hashtable<String, Interceptor>();

    //单例
    private static YxRouterManager yxRouterManager;

    //初始化路由表和拦截器
    public YxRouterManager() {
        // Fills routes before interceptors; the two steps do not depend on each other. A second
        // construction re-registers every route but leaves existing interceptor keys untouched.
        initAddress();
        initIntercept();
    }

    /**
     * 拦截器注册
     */
    public static void initIntercept() {
        // These keys are the link names that matchInterCeptor looks up. Both carry priority 1,
        // which is used whenever a caller passes a negative priority for them. Calling
        // initIntercept again changes nothing, because registerInterCeptor keeps the first entry.
        registerInterCeptor("dispatchDetailInterceptwithsize", new Interceptor(1, new DispatchVideoDetailInterceptorWithSize()));
        registerInterCeptor("dispatchDetailIntercept", new Interceptor(1, new DispatchVideoDetailInterceptor()));

    }

    public static void init() {
        // Same lazy creation as getInstance, but without returning the instance. Calling it before
        // routing fills both tables.
        if (yxRouterManager == null) {
            synchronized (YxRouterManager.class) {
                if (yxRouterManager == null) {
                    yxRouterManager = new YxRouterManager();
                }
            }
        }
    }

    public static YxRouterManager getInstance() {
        if (yxRouterManager == null) {
            synchronized (YxRouterManager.class) {
                if (yxRouterManager == null) {
                    yxRouterManager = new YxRouterManager();
                }
            }
        }
        return yxRouterManager;
    }

    public static void registerAddress(Address address) {
        // Keyed by the Address path, and it overwrites any earlier entry with the same path,
        // unlike registerInterCeptor, which keeps the first. Hashtable rejects a null path with
        // NullPointerException.
        addresses.put(address.getPath(), address);
    }

    public static void registerInterCeptor(String interceptKey, Interceptor interceptor) {
        // The first registration per key wins, so an interceptor cannot be replaced through this
        // method once its key is taken.
        if (interceptorMap.get(interceptKey) == null) {
            interceptorMap.put(interceptKey, interceptor);
        }
    }

    /**
     * 路由拦截匹配
     */
    public static Map<InterceptLinkPoint, Interceptor> matchInterCeptor(String[] interceptCeptorKeys
            , int[] priorities
            , List<String> anInterceptLinks
            , List<Integer> anPriorities) {
        if (interceptorMap == null) {
            return null;
        }

        // Ordered by InterceptLinkPoint priority, highest first. Links with equal priority are
        // ordered by link name, so each one keeps its own entry.
        Map<InterceptLinkPoint, Interceptor> result = new TreeMap<InterceptLinkPoint, Interceptor>(new PriorityComparator());
        // Maps each link name to one priority, so every link appears at most once when the result
        // is built.
        Map<String, Integer> inLinkPriorities = new HashMap<>();

        //先读优先级高的
        if (interceptCeptorKeys != null && priorities != null && interceptCeptorKeys.length == priorities.length && interceptCeptorKeys.length > 0) {
            // The explicit pair is read only when both arrays are non-null, of equal length and
            // non-empty; otherwise it is skipped as a whole. A key repeated in the array keeps its
            // last priority.
            for (int i = 0; i < interceptCeptorKeys.length; i++) {
                inLinkPriorities.put(interceptCeptorKeys[i], priorities[i]);
            }
        }

        //再读列表中的拦截，已有的不覆盖
        if (anInterceptLinks != null && anPriorities != null && anInterceptLinks.size() == anPriorities.size() && anInterceptLinks.size() > 0) {
            // The list pair follows the same non-null, equal-size, non-empty rule as the arrays.
            for (int i = 0; i < anInterceptLinks.size(); i++) {
                String aLink = anInterceptLinks.get(i);
                int aPriority = anPriorities.get(i);
                // A link already set by the explicit keys, or earlier in this list, keeps its
                // priority. For keys [a] with [5] and list [a, b] with [2, 3], a ends at 5 and b
                // at 3. Each anPriorities element is unboxed to int, so none may be null.
                if (inLinkPriorities.get(aLink) == null) {
                    inLinkPriorities.put(aLink, aPriority);
                }
            }
        }

        Iterator<Map.Entry<String, Integer>> iterator = inLinkPriorities.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            String interceptLink = entry.getKey();
            Integer priority = entry.getValue();
            Interceptor interceptor = interceptorMap.get(interceptLink);
            InterceptLinkPoint item = new InterceptLinkPoint();
            // For an unregistered link no entry is added.
            if (interceptor != null) {
                // A negative priority selects the registered default: dispatchDetailIntercept
                // passed with -1 gets priority 1. Zero and positive values are kept as given.
                if (priority < 0) {
                    item.setPriority(interceptor.getPriority());
                    item.setLink(interceptLink);
                } else {
                    item.setPriority(priority);//使用传入的优先级
                    item.setLink(interceptLink);
                }
                // When no link matched, the result is an empty map rather than null.
                result.put(item, interceptor);
            }
        }

        return result;
    }


    public static class PriorityComparator implements Comparator<InterceptLinkPoint> {

        @Override
        public int compare(InterceptLinkPoint left, InterceptLinkPoint right) {
            // Descending by priority; equal priorities are ordered by link.
            int diff = right.getPriority() - left.getPriority();
            if (diff != 0) {
                return diff;
            }
            // String.valueOf turns a null link into the text null, so such points still compare.
            // For example, two points of priority 3 with links a and b order a before b.
            return String.valueOf(left.getLink()).compareTo(String.valueOf(right.getLink()));
        }

    }

    public static Address matchPath(String path) {
        // TextUtils.isEmpty covers both null and the empty string, so an empty path returns null
        // without scanning.
        if (path == null || TextUtils.isEmpty(path)) {
            return null;
        }

        // A linear scan compares every Address path with equals. Because registerAddress keys the
        // table by that same path, at most one Address can match.
        Iterator<Address> iterator = addresses.values().iterator();

        while (iterator.hasNext()) {
            Address address = iterator.next();

            //匹配路径
            if (address.getPath().equals(path)) {
                return address;
            }
        }
        return null;
    }

    public static boolean isEmpty() {
        // True until initAddress has registered routes, for example before init or getInstance has
        // run.
        return addresses.isEmpty();
    }


    /**
     * 构建路由映射
     */
    public static void initAddress() {
        if (addresses == null) {
            addresses = new HashMap<>();
        }
        // Calling initAddress again replaces each Address with a new one, dropping intercept links
        // and extras set on the earlier objects.
        registerAddress(new Address("yx:miaopai/ChatUserDetailActivity", ChatUserDetailActivity.class));
        registerAddress(new Address("yx:miaopai/CommentPopFragment", CommentPopFragment.class));
        registerAddress(new Address("yx:miaopai/SmallVideoAloneDetailActivity", SmallVideoAloneDetailActivity.class));
        registerAddress(new Address("yx:miaopai/DisSmallVideoDetailActivity", DisSmallVideoDetailActivity.class));
        registerAddress(new Address("yx:miaopai/RewardListActivity", RewardListActivity.class));
        registerAddress(new Address("yx:miaopai/RewardDetailActivity", RewardDetailActivity.class));
        registerAddress(new Address("yx:miaopai/FragmentRewardDetail",
                com.yixia.videoeditor.reward.view.FragmentRewardDetail.class));
        registerAddress(new Address("yx:miaopai/BlackListActivity", BlackListActivity.class));
        registerAddress(new Address("yx:miaopai/FeedCommentActivity", FeedCommentActivity.class));
        registerAddress(new Address("yx:miaopai/FeedChannelActivity", FeedChannelActivity.class));
        registerAddress(new Address("yx:miaopai/MediaDetailFragmentRouter", MediaDetailFragment.class));
        registerAddress(new Address("yx:miaopai/MediaDetailActivity", MediaDetailActivity.class));
        registerAddress(new Address("yx:miaopai/DetailFragmentRouter", com.yixia.miaopai.detial.DetailFragment.class));
        registerAddress(new Address("yx:miaopai/DetailActivity", DetailActivity.class));
        registerAddress(new Address("yx:miaopai/DiscoveryInfoFragmentRouter", com.yixia.miaopai.faxian.ui.ui.DiscoveryDetailFragment.class));

        // matchPath compares this literal path string, which need not match the class name, so
        // callers must pass it exactly as registered.
        registerAddress(new Address("yx:miaopai/FeedOlnyFragment", com.yixia.feed.FeedOnlyFragment.class));
        registerAddress(new Address("yx:miaopai/CacheVideoActivity", CacheVideoActivity.class));
        registerAddress(new Address("yx:miaopai/SmallVieoCommentFragment", com.yixia.comment.smallvideo.SmallVideoCommentFragment.class));
        registerAddress(new Address("yx:miaopai/home.HomeActivity", HomeActivity.class));
        //tag
        registerAddress(new Address("yx:miaopai/TopicActivity", TopicActivity.class));

        registerAddress(new Address("yx:miaopai/TopicFragment", com.yixia.videoeditor.ui.find.topic.TopicFragment.class));

        //地图
        registerAddress(new Address("yx:miaopai/search.MapFragment", com.yixia.map.ui.MapFragment.class));

        //subject
        registerAddress(new Address("yx:miaopai/SubjectActivity", SubjectActivity.class));
        registerAddress(new Address("yx:miaopai/SubjectFragment", com.yixia.subject.ui.SubjectFragment.class));

        //adress  --search
        registerAddress(new Address("yx:miaopai/SearchFragment", com.yixia.search.ui.SearchFragment.class));
        //搜索
        registerAddress(new Address("yx:miaopai/MyPageSearchUserFragment", com.yixia.search.ui.user.MyPageSearchUserFragment.class));

        //注册私信  好友列表
        registerAddress(new Address("yx:miaopai/ConversationListActivity", PrivateMessageActivity.class));


        registerAddress(new Address("yx:miaopai/MpWebViewActivity", MpWebViewActivity.class));

        registerAddress(new Address("yx:miaopai/FragmentMyPage", FragmentMyPage.class));
        registerAddress(new Address("yx:miaopai/MyPageActivity", MyPage.class));
        // This path and FragmentMyPage resolve to the same target class, so both build the same
        // kind of target.
        registerAddress(new Address("yx:miaopai/FragmentOtherPage", FragmentMyPage.class));

        //关注
        registerAddress(new Address("yx:miaopai/FollowMainFragment", com.yixia.videoeditor.user.follow.ui.FollowMainFragment.class));


        registerAddress(new Address("yx:miaopai/loginPage", LoginActivity.class));


        registerAddress(new Address("yx:miaopai/FindPwdActivity", FindPwdActivity.class));
        registerAddress(new Address("yx:miaopai/BindWeiboActivity", BindWeiboActivity.class));
        registerAddress(new Address("yx:miaopai/BindPhoneActivity", BindPhoneActivity.class));

        //用户搜索
        registerAddress(new Address("yx:miaopai/user.UserSearchActivity", UserSearchActivity.class));
        registerAddress(new Address("yx:miaopai/user.UserSearchFragment", com.yixia.videoeditor.user.search.UserSearchFragment.class));


        registerAddress(new Address("yx:miaopai/FragmentRedEnvelopeActivity", RedEnvelopeActivity.class));

        registerAddress(new Address("yx:miaopai/FragmentDiscoveryUser", DiscoveryUserFragment.class));

        registerAddress(new Address("yx:miaopai/DiscoveryUserActivity", DiscoveryUserActivity.class));

    }
}
