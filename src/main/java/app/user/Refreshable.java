/*
 * Lets child lists end the host's pull-to-refresh indicator when results arrive.
 */
package app.user;

public interface Refreshable {

    void stopRefreshing();
}
