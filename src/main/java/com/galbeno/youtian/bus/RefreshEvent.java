/*
 * Carries no data, so subscribers learn everything from the event type itself.
 */
package com.galbeno.youtian.bus;

public class RefreshEvent {
    public RefreshEvent() {
        super();
    }
}
