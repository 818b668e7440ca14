/*
 * Sets up xUtils once for the whole process when the application is created.
 */
package com.galbeno.youtian;

import android.app.Application;

import org.xutils.x;

public class YoutianApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //xUtils 初始化，x.http()、x.view() 之前必须调用
        x.Ext.init(this);
    }
}
