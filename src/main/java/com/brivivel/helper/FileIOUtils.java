package com.brivivel.helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileIOUtils {

    /**
     * The YouTube developer key, as plain text in the asset provider_key.txt; "" when it can't be
     * read.
     */
    public static String getProviderKey(Context context) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("provider_key.txt"), "UTF-8"));
            // Only the first line counts. Surrounding spaces are trimmed, and an empty file gives
            // "".
            String key = reader.readLine();
            reader.close();
            return key == null ? "" : key.trim();
        } catch (IOException e) {
            return "";
        }
    }
}
