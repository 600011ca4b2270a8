package app.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.network.DownloadResult;
import io.reactivex.rxjava3.core.Observable;
import model.ApiResult;
import stubserver.ApiServer;
import upload.OssBean;

/**
 * A file upload: the server gives an upload slot (/toolbox/upload/apply), the file is put into the
 * object store it names, and the result carries the file's address.
 */
@RunWith(RobolectricTestRunner.class)
public class OssUploadActuatorTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void fileIsPutIntoTheObjectStoreOfItsSlot() throws Exception {
        File file = File.createTempFile("avatar", ".jpg");
        byte[] bytes = "a picture".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);

        DownloadResult<ApiResult<String>> result = Observable.just(new UploadRequest(UploadRequest.BusinessType.TYPE_1, file))
                .map(new HttpExecutor<ApiResult<OssBean>, UploadRequest>())
                .map(new OssUploadActuator(file, null))
                .blockingFirst();

        assertEquals(1, result.getResult().getCode());
        String key = "oss/1/1-" + file.getName();
        assertEquals(server.newLayer().ossEndpoint + "/media/" + key, result.getResult().getData());
        assertArrayEquals(bytes, server.newLayer().objects.get(key));
    }

    @Test
    public void aRefusedSlotIsPassedOnWithoutUpload() {
        server.failWith(500);
        File file = new File("missing.jpg");

        DownloadResult<ApiResult<String>> result = Observable.just(new UploadRequest(UploadRequest.BusinessType.TYPE_1, file))
                .map(new HttpExecutor<ApiResult<OssBean>, UploadRequest>())
                .map(new OssUploadActuator(file, null))
                .blockingFirst();

        assertTrue(result.getResult().getCode() != 1);
        assertTrue(server.newLayer().objects.isEmpty());
    }
}
