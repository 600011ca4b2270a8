/*
 * Parameterless route to SearchFragment.
 */
package com.yixia.router;

import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface SearchFragmentRouter {

    @Route(value = "SearchFragment")
    RouterCall startSearch();
}
