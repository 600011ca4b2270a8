// Stand-in for the refresh header of the pull-to-refresh app bar library (PullLayout), not served.
package ra;

public interface RefreshHeader {
    void reset();

    void startRefresh();
}
