// Stand-in for ShareSDK (cn.sharesdk): only the members this app calls.
// Sends nothing: share() keeps the last share, which tests read with getLastShare().
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;

    private static Map<String, Object> lastShare;

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public void SSOSetting(boolean disable) {
    }

    public void share(ShareParams params) {
        Map<String, Object> share = new HashMap<>(params.values);
        share.put("platform", name);
        lastShare = share;
    }

    /** Keys: platform, shareType, title, text, imageData, url; null before any share. */
    public static Map<String, Object> getLastShare() {
        return lastShare;
    }

    public static class ShareParams {
        private final Map<String, Object> values = new HashMap<>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }
    }
}
