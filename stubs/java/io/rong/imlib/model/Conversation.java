// Stand-in for RongCloud IM SDK's Conversation (io.rong, not served): only its kinds.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM
    }
}
