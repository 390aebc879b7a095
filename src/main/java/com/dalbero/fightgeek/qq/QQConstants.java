package com.dalbero.fightgeek.qq;

/**
 * @ClassName: QQConstants
 * @Description:qq常量参数
 */

public class QQConstants {
    /**
     * qq appId
     */
    public static final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * app Key
     */
    public static final String APP_KEY = "YOUR_QQ_APP_KEY";

}
