package app.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.network.HttpHeader;
import okhttp3.Response;
import stubserver.ApiServer;

/**
 * A GET with headers and query parameters reaches the server with the headers that have a name
 * and a value, and hands back its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getCarriesNamedHeadersAndReturnsTheAnswer() throws Exception {
        try (Response response = new HttpClient().getWithParams(server.url() + "/cloudconfig/global",
                Arrays.asList(new HttpHeader("X-Probe", "1"), new HttpHeader("X-Empty", "")),
                Arrays.asList(new HttpHeader("page", "1")))) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("bd@videoapp.example"));
        }
        assertEquals("1", server.headers("/cloudconfig/global").get("x-probe"));
        assertNull(server.headers("/cloudconfig/global").get("x-empty"));
    }
}
