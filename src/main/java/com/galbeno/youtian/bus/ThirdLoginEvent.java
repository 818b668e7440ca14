/*
 * WXEntryActivity posts this with the raw WeChat user-info JSON and position 2.
 */
package com.galbeno.youtian.bus;

public class ThirdLoginEvent {
    public final String msg;
    public final int position ;
    public ThirdLoginEvent(String msg, int position) {
        this.msg = msg;
        this.position = position ;
    }

}
