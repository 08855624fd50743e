/* Stand-in for the NetEase IM SDK (not served by any registry), written from the calls in this tree. */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An attachment backed by a file: the local path, and the url once uploaded. Its JSON holds
 * "path" (left out of the form sent), "md5", "url" and "size".
 */
public abstract class FileAttachment implements MsgAttachment {
    protected String path;
    protected String md5;
    protected String url;
    protected long size;

    public FileAttachment() {
    }

    /** Reads the JSON form; a malformed or empty string leaves every field empty. */
    public FileAttachment(String attach) {
        if (attach == null || attach.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(attach);
            path = json.optString("path", null);
            md5 = json.optString("md5", null);
            url = json.optString("url", null);
            size = json.optLong("size");
        } catch (JSONException e) {
            // An unreadable attachment stays empty.
        }
    }

    public String getPath() {
        return path;
    }

    /** The stand-in makes no separate thumbnail: it is the file itself. */
    public String getThumbPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            if (!send && path != null) {
                json.put("path", path);
            }
            json.putOpt("md5", md5);
            json.putOpt("url", url);
            json.put("size", size);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
