/*
 * Holds the server endpoints as string constants: the main page, image upload and save, the app
 * download page, third-party and phone login, payment signing and the server root. Some of them
 * use HTTPS and others plain HTTP.
 */
package com.galbeno.youtian;

public class DirectionUrl {
    public static final String BASE_URL = "https://app.example/index/index/index";// 线上地址

    public static final String UPLOAD_IMG = "http://app.example/api/api/uploading1";// 上传图片到公共接口

    public static final String DOWNLOAD_IMG = "http://app.example/api/api/savepic";

    public static final String APP_DOWNLOAD_URL="http://app.example/app_download/index.html";//app下载地址

    public static final String THIRD_LOGIN="https://app.example/index/login/loginOther";//第三方登录认证api

    public static final String LOGIN_URL="https://app.example/index/login/phoneLogin";//手机号，密码登录

    public static final String PAY="https://app.example/api/pay/sign";//支付请求api

    public static final String ROOT_URL="http://app.example";


}
