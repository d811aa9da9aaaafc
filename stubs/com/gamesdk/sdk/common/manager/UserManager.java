/*
 * Stand-in for the XSDK game SDK's account manager (not the real library): the signed-in local
 * account and the last one, both in memory.
 */
package com.gamesdk.sdk.common.manager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class UserManager {
    private static UserManager instance;
    private static long nextUid = 10001;
    private JSONObject loginUser;
    private JSONObject lastUser;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * The signed-in account as {"uid","userName","accessToken"}, or null.
     */
    public JSONObject getLoginUser() {
        return loginUser;
    }

    /**
     * Signs in the last account again, or a new guest account; a new account when asked to.
     */
    public JSONObject signIn(boolean newAccount) {
        if (newAccount || lastUser == null) {
            long uid = nextUid++;
            try {
                lastUser = new JSONObject().put("uid", uid).put("userName", "guest" + uid);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            lastUser.put("accessToken", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        loginUser = lastUser;
        return loginUser;
    }

    public void signOut() {
        loginUser = null;
    }
}
