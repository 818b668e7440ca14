/*
 * Immutable pair of a message string and an integer error code.
 */
package com.galbeno.youtian.bus;

public class WxPayEvent {

    public final String msg;
    public final int errCode ;
    public WxPayEvent(String msg, int errCode) {
        this.msg = msg;
        this.errCode = errCode ;
    }

}
