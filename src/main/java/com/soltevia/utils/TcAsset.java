/*
 * Reads an asset file fully into memory at construction, using the app context from MainActivity.
 * The bytes are then available as a UTF-8 string or as a parsed JSON object. Any read failure
 * becomes a RuntimeException thrown from the constructor, so an existing instance always holds the
 * whole file.
 */
package com.soltevia.utils;

import com.soltevia.ui.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TcAsset {
    private final byte[] buffer;

    public TcAsset(String filePath) {
        try {
            InputStream is = MainActivity.getAppContext().getAssets().open(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            // Copies the stream in 8 KB chunks until read returns -1, so a file of any size is
            // read completely.
            while ((n = is.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            buffer = out.toByteArray();
            is.close();
        } catch (Exception e) {
                throw new RuntimeException(e);
        }
    }

    public String assetContent(){
        String jsonString = "";
        try {
            // UTF-8 is a charset every Java platform must support, so the empty-string fallback is
            // not reached in practice.
            jsonString = new String(buffer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            //ignore
        }
        return jsonString;
    }

    /**
     * Parses the whole file as a single JSON object. A top-level array or invalid JSON surfaces as
     * a RuntimeException that wraps the JSONException.
     */
    public JSONObject assetJSONContent(){
        try {
            return new JSONObject(assetContent());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }
}
