package com.yixia.router;

import com.yixia.annotation.router.g;
import com.yixia.annotation.router.h;
import com.yixia.router.call.RouterCall;

/**
 * Routes to the subject screen, either as an activity keyed by stid or as a bare fragment.
 */
public interface SubjectFragmentRouter{

    @h(a = "SubjectActivity")
    RouterCall startSubjectFragmentActiviy(@g(a = "stid") String stid);

    @h(a = "SubjectFragment")
    RouterCall startSubjectFragment();
}
