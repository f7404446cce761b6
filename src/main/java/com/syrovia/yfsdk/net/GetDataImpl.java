package com.syrovia.yfsdk.net;

import android.content.Context;

import com.syrovia.yfsdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the SDK's requests to its server.
 */
public class GetDataImpl {
    private static GetDataImpl instance;

    public static GetDataImpl getInstance(Context context) {
        if (instance == null) {
            instance = new GetDataImpl();
        }
        return instance;
    }

    /**
     * POSTs the body as UTF-8 JSON text, asking for a gzipped reply when encrypt says so.
     *
     * @return the reply stream, or null when the request fails
     */
    public InputStream doRequest(String url, String body, Encrypt encrypt) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (encrypt.gzip) {
                conn.setRequestProperty("Accept-Encoding", "gzip");
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return conn.getInputStream();
        } catch (IOException e) {
            Logger.msg("request failed " + url + ": " + e);
            return null;
        }
    }
}
