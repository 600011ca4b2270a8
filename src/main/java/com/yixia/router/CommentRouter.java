/*
 * Parameterless route that yields a RouterCall for CommentPopFragment.
 */
package com.yixia.router;

import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface CommentRouter {

    @Route(value = "CommentPopFragment")
    RouterCall getCommentPopFragment();

}
