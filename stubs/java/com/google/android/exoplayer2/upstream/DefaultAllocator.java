// Stand-in for ExoPlayer's buffer allocator (com.google.android.exoplayer:exoplayer-core, not
// served).
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator {
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize, int initialAllocationCount) {
    }
}
