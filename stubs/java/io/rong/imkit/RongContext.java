// Stand-in for RongCloud IM kit's RongContext (io.rong, not served): the kit is never set up here, so
// there is no context.
package io.rong.imkit;

public class RongContext {
    public static RongContext getInstance() {
        return null;
    }
}
