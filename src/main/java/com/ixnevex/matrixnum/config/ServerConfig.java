/*
 * Holds app-wide static settings and helpers: the signed-in user's id and mobile from UserManager,
 * a lazily cached theme color and a base URL from Config, and a header builder for requests. The
 * remaining public static fields are mutable switches and display options that other code reads
 * and overwrites at runtime.
 */
package com.ixnevex.matrixnum.config;

import android.content.Context;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.devkit.utils.UUIDUtils;

import java.util.HashMap;

public class ServerConfig {

    public static final String AES_PASSWORD = "YOUR_AES_KEY_16B";//AES加密的密码
    public static final String AUTHORIZATION_KEY="YOUR_AUTH_KEY";

    public static String AccessKey=null;
    /***获取用户id*/
    public static String getUserId(Context context){
        User user=UserManager.getInstance().getUser();
        return user!=null?user.getId():"0";
    }

    public static String getUserMobile(){
        // Starts as an empty string, so callers get "" rather than null when no user is signed in.
        String phone="";
        User user=UserManager.getInstance().getUser();
        if (user!=null){
            phone=user.getMobile();
        }
        return phone;
    }

    /**主题颜色*/
    private static int themeColor=0;

    public static int getThemeColor(Context context){
        // Zero means "not loaded yet", so a theme color of 0 from Config is fetched again on every
        // call.
        if (themeColor==0){
            themeColor = Config.getInstance().getThemeColor();
        }
        return themeColor;
    }
    /**
     * 新后台版本地址
     */
    public static  final String VERSION_URL= Config.getInstance().getBaseUrl();


    /**
     * All three headers come from one timestamp. The authorization value joins three parts: the
     * result of UITools.parseStrToMd5L32 over AUTHORIZATION_KEY followed by the time, then the
     * time, then the device UUID. For example, time 1000 gives hash(KEY + "1000") + "1000" + uuid.
     * The time and the UUID are also sent on their own as "time" and "guid".
     */
    public static HashMap<String, String> getHeader(Context context) {
        long time = System.currentTimeMillis();

        String md5 = UITools.parseStrToMd5L32(AUTHORIZATION_KEY + time);
        String uuid = UUIDUtils.getDeviceUUID(context);
        String authorization = md5 + time + uuid;

        HashMap<String, String> header = new HashMap<>();
        header.put("authorization", authorization);
        header.put("time", String.valueOf(time));
        header.put("guid", uuid);

        return header;
    }


    /**
     * 配置开关 是否显示评论数量
     */
    public static int showStatistics=1;
    /**
     * 配置开关 是否显示浏览量
     */
    public static int showScanNum=1;

    /**
     * 配置开关 是否显示推荐数量
     */
    public static int showRecommendNum=1;
    /**
     * 配置开关 是否显示分享图标
     */
    public static int showShareIcon=0;
    /**
     * 控制是否打开banner 轮播图
     */
    public static boolean bannerShow=false;
    /**
     * 发表评论时，问一问联动切换开关
     */
    public static int showSendQuestion=0;
    /**
     * 向导首页text 展示行间距
     */
    public static float textViewLineSpance=1;
    /**显示首页搜索框*/
    public static int showSearchBox=0;
    public static int showINVITE=0;
    /**
     * 首页关注栏目是否展示
     */
    public static boolean follow_show=false;
    /**
     *自媒体号 对应栏目名称修改
     */
    public static String matrixNumName= "媒体号";
    public static String mCachePrivatelySite=null;
    /**
     * 服务地址
     */
    public static String mHost="https://host.example";
    /**
     * 图集跳转格式不同标示字段
     */
    public static String imageStyle;

    /**
     * 向导首页推荐稿件显示当前推荐游标的秒数
     */
    public static int recommendSecend;

    /**显示分类类型*/
    public static boolean isShowClassType=false;

    /**
     * 跳转详情页 页面头部标识
     * "new"
     */
    public static String HEAD_STYLE="";

    /**
     * True only for the exact value "new". Calling equals on the literal means a null HEAD_STYLE
     * returns false instead of throwing.
     */
    public static boolean isNewHeadStyle(){
        if("new".equals(HEAD_STYLE)){
            return true;
        }
        return false;
    }


    /**
     * 跳转详情页 页面头部背景标识
     */
    public static String HEAD_BACKGROUND="";
}
