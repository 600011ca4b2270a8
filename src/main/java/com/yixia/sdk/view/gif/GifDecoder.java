package com.yixia.sdk.view.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads a whole GIF (header, colour tables, graphic control, LZW image data, interlace) and hands
 * out its frames in turn, each drawn over the previous one as its disposal says.
 */
public class GifDecoder {

    private static class Frame {
        int x, y, w, h, delay, dispose, transIndex = -1;
        boolean interlace;
        int[] colors;
        byte[] pixels;
    }

    private byte[] data;
    private int pos;
    private int width;
    private int height;
    private int[] globalColors;
    private final List<Frame> frames = new ArrayList<>();
    private int frameIndex = -1;
    private int[] canvas;
    private int[] previous;

    /** Parses the bytes; a stream that is not a GIF or has no frame throws. */
    public void read(byte[] bytes) throws Exception {
        data = bytes;
        pos = 0;
        frames.clear();
        frameIndex = -1;
        if (bytes == null || bytes.length < 13 || !new String(bytes, 0, 3, "US-ASCII").equals("GIF")) {
            throw new Exception("not a GIF");
        }
        pos = 6;
        width = u16();
        height = u16();
        int packed = u8();
        u8();
        u8();
        if ((packed & 0x80) != 0) globalColors = colorTable(2 << (packed & 7));
        Frame control = new Frame();
        boolean done = false;
        while (!done && pos < data.length) {
            int code = u8();
            if (code == 0x2C) {
                Frame f = new Frame();
                f.delay = control.delay;
                f.dispose = control.dispose;
                f.transIndex = control.transIndex;
                f.x = u16();
                f.y = u16();
                f.w = u16();
                f.h = u16();
                int p = u8();
                f.interlace = (p & 0x40) != 0;
                f.colors = (p & 0x80) != 0 ? colorTable(2 << (p & 7)) : globalColors;
                f.pixels = lzw(u8(), f.w * f.h);
                frames.add(f);
                control = new Frame();
            } else if (code == 0x21) {
                if (u8() == 0xF9) {
                    u8();
                    int p = u8();
                    control.dispose = (p >> 2) & 7;
                    control.delay = u16() * 10;
                    int t = u8();
                    control.transIndex = (p & 1) != 0 ? t : -1;
                    u8();
                } else {
                    skipBlocks();
                }
            } else {
                done = true;
            }
        }
        if (frames.isEmpty()) throw new Exception("no frame");
        canvas = new int[width * height];
    }

    private int u8() {
        return pos < data.length ? data[pos++] & 0xFF : 0;
    }

    private int u16() {
        return u8() | (u8() << 8);
    }

    private int[] colorTable(int n) {
        int[] t = new int[256];
        for (int i = 0; i < n; i++) t[i] = 0xFF000000 | (u8() << 16) | (u8() << 8) | u8();
        return t;
    }

    private void skipBlocks() {
        int n;
        while ((n = u8()) > 0) pos += n;
    }

    private byte[] lzw(int minCodeSize, int count) {
        byte[] out = new byte[count];
        int clear = 1 << minCodeSize, end = clear + 1;
        int codeSize = minCodeSize + 1, next = clear + 2, old = -1, first = 0;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++) suffix[i] = (byte) i;
        int bits = 0, datum = 0, blockLeft = 0, o = 0;
        while (o < count) {
            while (bits < codeSize) {
                if (blockLeft == 0) {
                    blockLeft = u8();
                    if (blockLeft == 0) return out;
                }
                datum |= u8() << bits;
                bits += 8;
                blockLeft--;
            }
            int code = datum & ((1 << codeSize) - 1);
            datum >>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) break;
            if (old == -1) {
                out[o++] = suffix[code];
                old = first = code;
                continue;
            }
            int in = code, top = 0;
            if (code >= next) {
                stack[top++] = (byte) first;
                code = old;
            }
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xFF;
            stack[top++] = (byte) first;
            if (next < 4096) {
                prefix[next] = (short) old;
                suffix[next] = (byte) first;
                next++;
                if (next >= (1 << codeSize) && codeSize < 12) codeSize++;
            }
            old = in;
            while (top > 0 && o < count) out[o++] = stack[--top];
        }
        pos += blockLeft;
        skipBlocks();
        return out;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public int getCurrentFrameIndex() {
        return frameIndex;
    }

    /** Moves to the next frame, back to the first after the last; false when there is none. */
    public boolean advance() {
        if (frames.isEmpty()) return false;
        frameIndex = (frameIndex + 1) % frames.size();
        return true;
    }

    /** Sets the current frame (-1 before the first); false when it is out of range. */
    public boolean setFrameIndex(int index) {
        if (index < -1 || index >= frames.size()) return false;
        frameIndex = index;
        return true;
    }

    /** The display time of the current frame in milliseconds. */
    public int getNextDelay() {
        return frameIndex < 0 || frames.isEmpty() ? 0 : frames.get(frameIndex).delay;
    }

    /** The picture once the current frame is drawn (the frames before it drawn again first). */
    public Bitmap getNextFrame() {
        if (frames.isEmpty() || frameIndex < 0) return null;
        canvas = new int[width * height];
        previous = null;
        for (int i = 0; i <= frameIndex; i++) draw(frames.get(i), i == frameIndex);
        return Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
    }

    private void draw(Frame f, boolean last) {
        if (!last && f.dispose == 3) previous = canvas.clone();
        int[] colors = f.colors == null ? new int[256] : f.colors;
        for (int row = 0; row < f.h; row++) {
            int y = f.y + (f.interlace ? interlaced(row, f.h) : row);
            if (y >= height) continue;
            for (int col = 0; col < f.w; col++) {
                int x = f.x + col;
                if (x >= width) continue;
                int index = f.pixels[row * f.w + col] & 0xFF;
                if (index != f.transIndex) canvas[y * width + x] = colors[index];
            }
        }
        if (last) return;
        if (f.dispose == 2) {
            for (int row = f.y; row < Math.min(height, f.y + f.h); row++) {
                Arrays.fill(canvas, row * width + Math.min(width, f.x), row * width + Math.min(width, f.x + f.w), 0);
            }
        } else if (f.dispose == 3 && previous != null) {
            canvas = previous;
            previous = null;
        }
    }

    private static int interlaced(int row, int h) {
        int[] starts = {0, 4, 2, 1};
        int[] steps = {8, 8, 4, 2};
        int n = row;
        for (int pass = 0; pass < 4; pass++) {
            int rows = (h - starts[pass] + steps[pass] - 1) / steps[pass];
            if (n < rows) return starts[pass] + n * steps[pass];
            n -= rows;
        }
        return row;
    }

    public void clear() {
        frames.clear();
        data = null;
        canvas = null;
        previous = null;
        frameIndex = -1;
    }
}
