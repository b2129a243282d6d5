// Stand-in for the crash-reporting and analytics SDK (Fabric / Crashlytics / Answers), which
// can't be had here. It only records, in memory, what the app logs; nothing goes over the network.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the events the app logs, in order.
 */
public class Answers {

    private static final Answers instance = new Answers();

    private final List<AnswersEvent<?>> events = new ArrayList<>();

    private Answers() {
    }

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        record(event);
    }

    public void logAddToCart(AddToCartEvent event) {
        record(event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        record(event);
    }

    public void logPurchase(PurchaseEvent event) {
        record(event);
    }

    /** Events logged so far. */
    public synchronized List<AnswersEvent<?>> events() {
        return new ArrayList<>(events);
    }

    /** Forgets the logged events. */
    public synchronized void reset() {
        events.clear();
    }

    private synchronized void record(AnswersEvent<?> event) {
        events.add(event);
    }
}
