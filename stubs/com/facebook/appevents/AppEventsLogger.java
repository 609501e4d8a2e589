/* Stand-in for the Facebook SDK's AppEventsLogger (analytics service, not served): keeps every logged event in a
   list a test can read through getLoggedEvents(), as "name", "name=valueToSum" or "purchase=amount currency". */
package com.facebook.appevents;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    private static final List<String> LOGGED_EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private AppEventsLogger() {
    }

    /**
     * The context is ignored; events go to a local list and are never sent.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static List<String> getLoggedEvents() {
        return LOGGED_EVENTS;
    }

    public void logEvent(String eventName) {
        LOGGED_EVENTS.add(eventName);
    }

    public void logEvent(String eventName, double valueToSum) {
        LOGGED_EVENTS.add(eventName + "=" + valueToSum);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        LOGGED_EVENTS.add("purchase=" + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode());
    }
}
