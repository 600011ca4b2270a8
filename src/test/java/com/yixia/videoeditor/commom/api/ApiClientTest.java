package com.yixia.videoeditor.commom.api;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With api.server set, a request to the host the code names reaches that server instead. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @After
    public void clearServer() {
        System.clearProperty(ApiClient.API_SERVER_PROPERTY);
    }

    @Test
    public void postGoesToTheApiServerWithPathAndForm() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            seen.set(exchange.getRequestURI() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"status\":200}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            System.setProperty(ApiClient.API_SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            Map<String, Object> params = new HashMap<>();
            params.put("scid", "v1");
            String response = ApiClient.post(ApiClient.getBaseUrl() + "mark.json", params);
            assertEquals("{\"status\":200}", response);
            assertEquals("/m/mark.json scid=v1", seen.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutTheSettingTheUrlStaysAsGiven() {
        String url = ApiClient.getBaseUrl() + "mark.json?a=1";
        assertEquals(url, ApiClient.redirect(url));
    }
}
