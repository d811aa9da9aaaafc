/*
 * Loads a properties resource in the constructor and serves string and int lookups. put adds or
 * overrides values in memory only; nothing is written back to the file.
 */
package com.dalrerio.mixsdk.sdk;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's settings, read once from eagle_sdk.properties on the class path.
 */
public class SDKParams {
    private static final String FILE = "eagle_sdk.properties";
    private final Properties params = new Properties();

    public SDKParams() {
        // A missing resource gives a null stream, which leaves params empty rather than failing.
        // Any load error is printed, and params keeps whatever had been read before the error.
        try (InputStream in = SDKParams.class.getClassLoader().getResourceAsStream(FILE)) {
            if (in != null) {
                // Reading through a UTF-8 reader, instead of Properties' default byte-stream
                // decoding, keeps non-Latin values intact.
                params.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the key is not set.
     */
    public String getString(String key) {
        return params.getProperty(key);
    }

    /**
     * Throws NumberFormatException when the key is missing or not a number.
     */
    public int getInt(String key) {
        // trim lets a value padded with spaces, such as " 42 ", parse to 42.
        return Integer.parseInt(getString(key).trim());
    }

    public void put(String key, String value) {
        params.setProperty(key, value);
    }
}
