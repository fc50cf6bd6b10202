/*
 * Lets a page pick an image and later upload it in three steps that share chosenPaths. chooseMedia
 * parks the page's callback in JsbCallbackHolder under "ttcjpay.chooseMedia" and starts the system
 * picker with REQUEST_CHOOSE_MEDIA. onChosen takes the picked Uri, copies its content into the
 * cache directory, records the copy's path and answers with it as file_path. uploadMedia accepts
 * only such a recorded path, reads the file and posts it Base64-encoded among the page's form
 * params through HttpRequest.postForm.
 */
package com.bytedance.sdk.empay.proguard.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.ttcjpaysdk.base.network.HttpRequest;
import com.android.ttcjpaysdk.base.network.NetCallback;
import com.bytedance.sdk.empay.proguard.bridge.JsCallback;
import com.bytedance.sdk.empay.proguard.bridge.response.JsResponseBuilder;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** Picks images for a page and uploads them. */
public class MediaHelper {
    /**
     * A single instance, so the paths recorded by onChosen are the ones uploadMedia checks.
     */
    public static final MediaHelper INSTANCE = new MediaHelper();
    /**
     * The request code the picker's result arrives with.
     */
    public static final int REQUEST_CHOOSE_MEDIA = 0x4d45;

    /** Paths of files copied from the picker; only these may be uploaded. */
    private final Set<String> chosenPaths = Collections.synchronizedSet(new HashSet<>());

    /** Opens the system picker; the page host answers the call with the picked file when the picker returns. */
    public void chooseMedia(JsCallback callback, String cameraType, String sourceType, int compressSize, String saveToDcim) {
        // Without an activity the call is answered with an error at once and nothing is
        // registered.
        Activity activity = callback.getActivity();
        if (activity == null) {
            callback.respond(JsResponseBuilder.buildError());
            return;
        }
        // Registered under a fixed name, so a second chooseMedia before the first returns replaces
        // the waiting callback.
        JsbCallbackHolder.INSTANCE.register("ttcjpay.chooseMedia", callback);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CHOOSE_MEDIA);
    }

    /** The picker's answer: the picked file copied to the cache, or a cancel when nothing was picked. */
    public void onChosen(Context context, JsCallback callback, Uri uri) {
        // A null Uri means nothing was picked, answered as "cancel".
        if (uri == null) {
            callback.respond(JsResponseBuilder.build("cancel"));
            return;
        }
        // Named by the current time in milliseconds; if that file already exists, Files.copy
        // throws and the page gets an error.
        File file = new File(context.getCacheDir(), "cjpay_media_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Files.copy(in, file.toPath());
            // Recorded only after the copy completed, so a failed copy is never accepted for
            // upload.
            chosenPaths.add(file.getPath());
            callback.respond(JsResponseBuilder.build(new JSONObject().put("file_path", file.getPath())));
        } catch (Exception e) {
            callback.respond(JsResponseBuilder.buildError());
        }
    }

    /** Posts the file, Base64-encoded under "file", with the page's params to its url and answers the reply. */
    public void uploadMedia(JsCallback callback, String filePath, String header, String params, String publicKey,
                            String isecKey, int compressLimit, String url) {
        try {
            File file = new File(filePath);
            // The path is compared after File's normalization, as onChosen stored it;
            // compressLimit is in bytes, so with 204800 a 300000-byte file is refused.
            if (!chosenPaths.contains(file.getPath()) || !file.isFile() || file.length() > compressLimit) {
                callback.respond(JsResponseBuilder.buildError());
                return;
            }
            // The cast cannot overflow, since the length was already checked against an int limit.
            byte[] bytes = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int read = 0;
                // Loops because one read may return fewer bytes than asked for.
                while (read < bytes.length) {
                    read += in.read(bytes, read, bytes.length - read);
                }
            }
            Map<String, String> form = toMap(params);
            // Put after the page's params, so it replaces any "file" field the page sent.
            form.put("file", android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP));
            // The header string is parsed the same way as params, giving one header per top-level
            // key.
            HttpRequest.postForm(url, form, toMap(header), new NetCallback() {
                @Override
                public void onResponse(JSONObject response) {
                    callback.respond(JsResponseBuilder.build(response));
                }

                @Override
                public void onFailure(JSONObject error) {
                    callback.respond(JsResponseBuilder.buildError());
                }
            });
        } catch (Exception e) {
            // Any exception, including params or header text that is not a JSON object, is
            // answered with an error.
            callback.respond(JsResponseBuilder.buildError());
        }
    }

    /**
     * Returns a fresh mutable map even for null or empty input, so callers can add to it.
     */
    private static Map<String, String> toMap(String json) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns every value into text: {"a":1,"b":true} gives "1" and "true".
            map.put(key, object.optString(key));
        }
        return map;
    }
}
