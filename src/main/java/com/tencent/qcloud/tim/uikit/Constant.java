/*
 * Holds process-wide values as public static fields: final string identifiers, mutable session and
 * profile values, search defaults and client feature switches. Other code reads and assigns them
 * directly, so each value is whatever was last written.
 */
package com.tencent.qcloud.tim.uikit;

public class Constant {
    public static final String ICON_URL = "icon_url";
    public static final String USERID = "userid";
    public static final String PWD = "password";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String IS_PENDING = "is_pending";
    public static final String ACCOUNT = "account";
    public static final String CHAT_INFO = "chatInfo";
    public static final String ROOM = "room";
    public static final String USERINFO = "userInfo";
    public static final String LOGOUT = "logout";
    /**
     * Starts empty and, unlike the final fields above, can be reassigned at run time; this holds
     * for every non-final field below.
     */
    public static String USER_ID = "";
    public static String USER_NAME = "";
    /**
     * Not final, so the initial text can be replaced with another value.
     */
    public static String QI_NIU_TOKEN = "qi_niu_token";
    public static boolean SHOW_UPGRADE_DIALOG = true;

    /**
     * Both timestamps stay 0 until some code assigns them, so 0 means not yet set.
     */
    public static long ACCOUNT_CREATETIME = 0;
    public static long ACCOUNT_LOGINTIME = 0;

    public static int memberLevel;// VIP信息。

    /**
     * Each location selection starts as an empty string rather than null, so it can be compared
     * with equals without a null check.
     */
    public static String STATES_ID_SEL = "";
    public static String STATES_NAME_SEL = "";
    public static String CITY_ID_SEL = "";
    public static String CITY_NAME_SEL = "";
    public static String COUNTRY_ID_SEL = "";//定位
    public static String COUNTRY_NAME_SEL = "";
    //true 更新消息未读数，false 不更新
    public static boolean IS_REPLY_MESSAGE = false;


    public static String imgpath;//应用内存路径
    /**
     * Kept as text, so checks must compare against the strings "0" and "1", not the numbers.
     */
    public static String ISSUGAR = "0";//是否是juhua：0不是，1是。
    public static String nickName;//昵称信息
    /**
     * The codes are strings and not in ascending order by meaning, so match the exact string
     * values "0", "1" and "2".
     */
    public static String GENDER = "0";//0未知，2 男，1 女

    public static String TOKEN = "token";
    /**
     * The age search bounds are strings "18" and "99" and must be parsed before any numeric
     * comparison.
     */
    public static String BIG_AGE = "99";
    public static String LOW_AGE = "18";
    public static String SEARCH_GENDER = "0";//默认全部
    public static int MAX_SCORE = 330;
    public static String userSex;//用户性别
    public static String userAge;//用户年龄
    public static String userLocation;//用户所在地
    public static int USER_INFO_SCORE;//信息完善度
    public static int USERINFO_MEMBERLEVEL;//免费会员:0; 普通会员:1; 钻石会员:2
    public static int GM_FLAG = 0;//上次更新游客gmFlag
    public static String SHOW_VIDEO_NUM = "30";//显示视频个数
    public static String SHOW_LUXURY_NUM = "30";//显示尊享个数
    public static boolean APPCLIENT_IS_SHOW_READ_STATUS = false;//是否显示[已投递]。true为显示。false不显示。
    public static boolean APPCLIENT_IS_SHOW_ROLE = false;//是否显示角色：普通用户、美女主播、帅哥主播、游客。
    public static boolean APPCLIENT_IS_SHOW_ABOUT_ME = false;//是否显示自拍：true显示，false不显示。
    public static int SHOW_TYPE = 3;//0隐藏猫币，1隐藏圆点，2隐藏im。3，显示猫币，图片，视频，im
    public static boolean APPCLIENT_IS_SHOW_ABOUT_MATCH = false;//是否显示恋爱匹配：true显示，false不显示。
    /**
     * Defaults to empty, which matches neither documented value until it is assigned.
     */
    public static String APPCLIENT_SPARE10TH = "";//视频认证开关。0 关闭，1 开启
    public static String APPCLIENT_SPARE11TH = "";//views,friends(缘分),私信,票，4个标签里的功能请都关闭，备用第2个。
    public static int APPCLIENT_MALE_SEND_COUNT = 0;//每天，男（免费只发3条）才会接收的计时器
    public static int APPCLIENT_FEMALE_SEND_COUNT = 0;//每天，女（免费只发几条）才会接收的计时器
    public static int APPCLIENT_SEND_PEOPLE_NUM = 0;//每天新增女用户 言佬新增女用户
    public static boolean APPCLIENT_MALE_CAN_REPLY = false;//男用户是否能发言。true，能发言。
    public static boolean APPCLIENT_FEMALE_CAN_REPLY = false;//女用户是否能发言。true，能发言。
    public static String APPCLIENT_SPARE13TH = "0";//打招呼后返回信息，0 默认自动打招呼后返回信息，1 无自动打后返回信息，2 无自动打招呼。
    public static String APPCLIENT_SPARE14TH = "0";//ic_more_1 游客去掉30%图标，1 改为：should be advertised
    public static String APPCLIENT_SPARE15TH = "1";//新视频上的标签: 1:不显示(默认) 2:NEW 3:HOT 4:IN VOTE 5:SPARES 6:SELECTED
    public static String APPCLIENT_SPARE19TH = "0";//昨日次数剩余，0为显示设定次数，1为显示999。
    //需要过滤手机号提示的记录。answer_question 传
    public static int questionRecord = 0;
    //点赞
    public static int upvoteSize;
    //访客
    public static int visitorSize;
    /**
     * A fixed English message text.
     */
    public static final String toast = "You can select multiple ones";
    //自己是否在查看操作
    public static boolean FILTER_ABOUT_ME;
    //是否过滤百度相关的信息
    public static boolean SHOW_LOCATION;
}
