package media.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Media written through the encrypting sink lies encrypted in the file and reads back plain
 * through the decrypting source, also from a position inside it (the counter follows the position).
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptingDataSourceTest {

    private static final byte[] KEY = "0123456789abcdef".getBytes();

    @Test
    public void writtenEncryptedReadsBackPlainFromAnyPosition() throws Exception {
        byte[] plain = new byte[100];
        for (int i = 0; i < plain.length; i++) plain[i] = (byte) i;
        File file = File.createTempFile("media", ".bin");
        Uri uri = Uri.fromFile(file);

        EncryptingOutputStream sink = new EncryptingOutputStream(KEY, new FileSink(file), new byte[16]);
        sink.open(new DataSpec(uri, 0, plain.length, "video-1"));
        sink.write(plain, 0, 37);
        sink.write(plain, 37, 63);
        sink.close();
        assertFalse(Arrays.equals(plain, Files.readAllBytes(file.toPath())));

        EncryptingDataSource source = new EncryptingDataSource(KEY, new FileDataSource());
        assertEquals(77, source.open(new DataSpec(uri, 23, -1, "video-1")));
        byte[] read = new byte[77];
        int n = 0;
        while (n < read.length) n += source.read(read, n, Math.min(10, read.length - n));
        source.close();
        assertArrayEquals(Arrays.copyOfRange(plain, 23, 100), read);
    }

    /** Writes the sink's bytes into a file. */
    private static final class FileSink implements DataSink {
        private final File file;
        private FileOutputStream out;

        FileSink(File file) {
            this.file = file;
        }

        @Override
        public void open(DataSpec dataSpec) throws IOException {
            out = new FileOutputStream(file);
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);
        }

        @Override
        public void close() throws IOException {
            out.close();
        }
    }
}
