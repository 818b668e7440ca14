/*
 * Immutable event holding a user id, an order id and a payment platform name.
 */
package com.galbeno.youtian.bus;

public class PayEvent {

    public final String uid ;

    public final String platform ;
    public final String orderid ;
    /**
     * Arguments come in the order uid, orderid, platform, which differs from the field order.
     */
    public PayEvent(String uid, String orderid, String platform ) {
        this.uid = uid ;
        this.orderid = orderid ;
        this.platform = platform ;
    }
}
