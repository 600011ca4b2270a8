// Stand-in for the 360° renderer's scrambled-name media player interface and its listeners (the
// renderer is not rebuilt): a_2 buffering percent, c error, d info (what, extra), e prepared,
// h playback (a stopped, b playing, c paused, a(position, duration) position ticks).
package org.rajawali3d.i.d;

public interface b {

    interface a_2 {
        void a(b mediaPlayer, int percent);
    }

    interface c {
        boolean a(b mediaPlayer, int what, int extra);
    }

    interface d {
        boolean a(b mediaPlayer, int what, int extra);
    }

    interface e {
        void a(b mediaPlayer);
    }

    interface h {
        void a();

        void b();

        void c();

        void a(long currentPosition, long duration);
    }
}
