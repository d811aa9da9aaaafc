/*
 * Mutable account record with a user id, a username and a token. toString writes it as a JSON
 * object under the keys userID, username and token. For example, userID 42, the default username
 * and token "t" give userID 42, username "" and token "t".
 */
package com.dalrerio.mixsdk.sdk.verify;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in account. toString is JSON text, handed to JavaScript as it is.
 */
public class EagleToken {
    private long userID;
    /**
     * username and token start empty, not null. If a setter stores null, that key disappears from
     * the JSON, because JSONObject.put removes a key when the value is null.
     */
    private String username = "";
    private String token = "";

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userID);
            json.put("username", username);
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
