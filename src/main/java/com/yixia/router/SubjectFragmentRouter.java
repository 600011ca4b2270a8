/*
 * Routes for the subject screens: one opens the activity keyed by stid, and the other targets the
 * fragment route with no arguments.
 */
package com.yixia.router;

import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.router.call.RouterCall;

public interface SubjectFragmentRouter{

    @Route(value = "SubjectActivity")
    RouterCall startSubjectFragmentActiviy(@Param(value = "stid") String stid);

    @Route(value = "SubjectFragment")
    RouterCall startSubjectFragment();
}
