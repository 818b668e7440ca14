/*
 * WXEntryActivity posts this with an empty message and a string resource id as position.
 */
package com.galbeno.youtian.bus;

public class WxShareEvent {
    public final String msg;
    public final int position ;

    public WxShareEvent(String msg, int position) {
        this.msg = msg;
        this.position = position ;
    }
}
