/*
 * Stand-in for Play services' InstanceID (not served by Maven Central): the token for a sender and
 * scope is made once, at random, and kept in the app's preferences.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences tokens;

    private InstanceID(Context context) {
        tokens = context.getSharedPreferences("InstanceID", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * Never throws here; the real call fails with IOException offline.
     */
    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        String key = authorizedEntity + "|" + scope;
        if (!tokens.contains(key)) {
            tokens.edit().putString(key, UUID.randomUUID().toString()).commit();
        }
        return tokens.getString(key, "");
    }
}
