/*
 * Orders SlowMotionData segments by delegating each comparison to Segment.compare, so sorting
 * follows that method's rules; the int constructor ignores its argument.
 */
package player.metadata;

import com.google.android.exoplayer2.metadata.mp4.SlowMotionData;

import java.util.Comparator;

/** Compares {@link SlowMotionData.Segment}s. */
public final class SegmentComparator implements Comparator<SlowMotionData.Segment> {
  public SegmentComparator() {}

  @Override
  public int compare(SlowMotionData.Segment a, SlowMotionData.Segment b) {
    return SlowMotionData.Segment.compare(a, b);
  }

  public SegmentComparator(int ignored) {}
}
