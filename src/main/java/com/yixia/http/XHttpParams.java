package com.yixia.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordered request parameters; one value per name.
 */
public class XHttpParams {

    private final Map<String, String> values = new LinkedHashMap<>();

    public static XHttpParams create() {
        return new XHttpParams();
    }

    public XHttpParams put(String name, String value) {
        values.put(name, value);
        return this;
    }

    /** name{kvSep}value joined by sep, not encoded. */
    public String join(String sep, String kvSep) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (sb.length() > 0) sb.append(sep);
            sb.append(e.getKey()).append(kvSep).append(e.getValue() == null ? "" : e.getValue());
        }
        return sb.toString();
    }

    public void add(String name, String value) {
        values.put(name, value);
    }

    public void replace(String name, String value) {
        values.put(name, value);
    }

    public boolean contains(String name) {
        return values.containsKey(name);
    }

    public String get(String name) {
        return values.get(name);
    }

    public void addAll(XHttpParams other) {
        if (other != null) {
            values.putAll(other.values);
        }
    }

    /** name=value&... with both url-encoded. */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
