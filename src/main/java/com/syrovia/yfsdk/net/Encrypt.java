package com.syrovia.yfsdk.net;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * How one request's reply is read: gzipped or plain, and its data field Base64-encoded.
 */
public class Encrypt {
    final boolean gzip;

    /**
     * Only gzip changes how this server is read; the SD card copy, secret and extra header are
     * not used by it.
     */
    public Encrypt(boolean gzip, boolean writeSdcard, boolean secret, boolean addHeader) {
        this.gzip = gzip;
    }

    /**
     * Reads the whole reply as UTF-8 text and closes the stream.
     *
     * @return the text, or null when it cannot be read
     */
    public String readFromNetStream(InputStream in) {
        try (InputStream stream = gzip ? new GZIPInputStream(in) : in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns a reply's Base64 data back into its JSON text.
     */
    public String decode(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
