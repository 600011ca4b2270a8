/*
 * Carries no data; both liked-list fragments reload from page one on receiving it.
 */
package app.user;

/**
 * 刷新事件
 */
public class RefreshEvent {

    public RefreshEvent() {
    }

    public RefreshEvent(int i) {
    }
}
