package com.pelnelix.ventures.qrcode.pojo;

/** The user as the page's tmObj.getTMUser() gives it. */
public class WebUser {
    public String head_pic;
    public String member_code;
    public String member_id;
    public String member_name;
    public String member_nickname;
    public String member_real_name;
    public String mobile;
    public String token;
    public String device_code;
}
