/*
 * Builds the JSON geometry record for a view from four pixel values.
 */
package com.iab.omid.library.mintegral.d;

import org.json.JSONException;
import org.json.JSONObject;

public class b {

    // A view's geometry: top-left corner and size, in pixels.
    public static JSONObject a(int x, int y, int width, int height) {
        JSONObject json = new JSONObject();
        // JSONException is checked, but put with a constant key and an int value does not throw
        // it, so the object comes back with all four fields.
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("width", width);
            json.put("height", height);
        } catch (JSONException e) {
        }
        return json;
    }
}
