// Stand-in for com.crashlytics.android.answers.Answers (analytics service, not served): a no-op that sends nothing.
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logShare(ShareEvent event) {
    }

    public void logPurchase(PurchaseEvent event) {
    }
}
