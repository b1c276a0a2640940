package com.pelnelix.ventures.tm_qing_news.pojo;

/**
 * The signed-in user as handed to a page's script.
 */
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
    public String site_id;
}
