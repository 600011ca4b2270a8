// Stand-in for the refresh holder of the pull-to-refresh app bar library (PullLayout), not served:
// the view in the bar that shows the pull and the refresh.
package d5;

public interface RefreshHolder {
    void setOffset(int offset);

    int getRefreshHeight();

    void setState(int state);
}
