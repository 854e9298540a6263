/*
 * Plain public static fields with no synchronization, so any code can read or overwrite them;
 * appType and clientNum default to "1".
 */
package hookup.sugarmomma.hookupapps.retrifit;

/**
 * Values sent with requests (appType, clientNum) and values login sets from the server's settings.
 */
public class HttpUtils1 {
    public static String appType = "1";
    public static String clientNum = "1";
    public static String imgbaseurl = "";
    public static String appSearchType = "";
}
