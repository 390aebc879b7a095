/*
 * Holds the Weibo app key, the OAuth redirect address and the comma-separated list of permission
 * scopes that a Weibo authorization request asks for.
 */
package com.dalbero.fightgeek.weibo;

/**
 * @ClassName: WeiboConstants
 * @Description:微博常量参数
 */

public interface WeiboConstants {

    public static final String  APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "https://redirect.example/weibo/callback";
    /**
     * 授权请求的权限范围
     */
    public static final String SCOPE = 
            "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    
}
