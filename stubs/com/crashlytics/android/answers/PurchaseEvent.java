// Stand-in for com.crashlytics.android.answers.PurchaseEvent (analytics service, not served): a no-op builder.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseEvent {

    /**
     * Each put here ignores its value, whereas the Answers event records it.
     */
    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        return this;
    }

    public PurchaseEvent putItemName(String itemName) {
        return this;
    }

    public PurchaseEvent putItemType(String itemType) {
        return this;
    }

    public PurchaseEvent putItemId(String itemId) {
        return this;
    }
}
