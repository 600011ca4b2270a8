// Stand-in for the seat listener of the pull-to-refresh app bar library (PullLayout), not served:
// a view below the bar that moves with the pull.
package d5;

public interface SeatMoveListener {
    void moveUp(int offset);

    void moveDown(int offset);
}
