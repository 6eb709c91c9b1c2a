// Stand-in for com.crashlytics.android.answers.ShareEvent (analytics service, not served): a no-op builder.
package com.crashlytics.android.answers;

public class ShareEvent {

    /**
     * Each put here drops its value, unlike Answers, which records it.
     */
    public ShareEvent putMethod(String method) {
        return this;
    }

    public ShareEvent putContentName(String contentName) {
        return this;
    }

    public ShareEvent putContentType(String contentType) {
        return this;
    }

    public ShareEvent putContentId(String contentId) {
        return this;
    }

    public ShareEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
