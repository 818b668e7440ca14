/*
 * Immutable pair of a message string and an integer position, both set once in the constructor.
 */
package com.galbeno.youtian.bus;

//获取分享返回的数据，成功、失败、取消
public class ShareEvent {

    public final String msg;
    public final int position ;

    public ShareEvent(String msg, int position) {
        this.msg = msg;
        this.position = position ;
    }
}
