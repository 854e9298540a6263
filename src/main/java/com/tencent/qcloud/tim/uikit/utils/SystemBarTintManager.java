/*
 * Lets an activity color its status bar and switch the status bar icons between dark and light
 * across API levels. On Lollipop and later, the constructor clears the translucent flags and lets
 * the window draw the bar background, so setStatusBarTintColor can call setStatusBarColor. On
 * KitKat it makes the bar translucent and adds a top strip view as tall as the bar, which
 * setStatusBarTintColor then paints. setStatusBarDarkMode tries two manufacturer-specific
 * reflection strategies first and then the Marshmallow system flag, stopping at the first that
 * reports success.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemBarTintManager {
    private Activity mActivity;
    private View mStatusBarTintView; // 状态栏着色View

    public SystemBarTintManager(Activity mActivity) {
        this.mActivity = mActivity;
        // Below KitKat nothing changes and mStatusBarTintView stays null, so setStatusBarTintColor
        // has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {     //5.0以上用这个
                Window window = mActivity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar,
                // while DRAWS_SYSTEM_BAR_BACKGROUNDS makes the window paint the color given to
                // setStatusBarColor.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else { // 4.4以上用这个
                int statusSize = getStatusBarHeight();
                // With a height of 0 no strip is added, so later tint calls on KitKat do nothing.
                if (statusSize == 0) { // 获取不到StatusBar高度，直接返回
                    return;
                }
                Window window = mActivity.getWindow();

                // 透明状态栏
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(windowParams);
                mStatusBarTintView = new View(mActivity);
                // The strip matches the parent width and the bar's pixel height, and TOP gravity
                // pins it under the translucent status bar inside the decor view.
                FrameLayout.LayoutParams statusBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusSize);
                statusBarParams.gravity = Gravity.TOP;
                mStatusBarTintView.setLayoutParams(statusBarParams);

                // 添加着色View
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                decorView.addView(mStatusBarTintView);
            }
        }
    }

    /**
     * 设置StatusBar的颜色
     */
    public void setStatusBarTintColor(@ColorInt int color) {
        // On Lollipop and later the window color is always used; otherwise only the strip added by
        // the constructor on KitKat can be tinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0以上用这个
            mActivity.getWindow().setStatusBarColor(color);
        } else if (mStatusBarTintView != null) { // 4.4以上用这个
            mStatusBarTintView.setBackgroundColor(color);
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        return getStatusBarHeight(mActivity);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        Resources resource = activity.getResources();
        // Looks up the platform's own dimen by name; an identifier of 0 means it was not found,
        // and the method then returns 0 rather than failing.
        int resourceId = resource.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resource.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * 更改状态栏图标、文字颜色：依次尝试MIUI、魅族和Android6.0以上的通用方案
     *
     * @param activity 需要设置的activity
     * @param dark     是否改成黑色
     * @return boolean 成功执行返回true
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean dark) {
        String manufacturer = Build.MANUFACTURER;
        // A null manufacturer becomes an empty string, so none of the prefix checks below match
        // it.
        if (manufacturer == null) {
            manufacturer = "";
        } else {
            manufacturer = manufacturer.toLowerCase();
        }
        // For this prefix the method reports success without changing anything.
        if (manufacturer.startsWith("veah")) {
            return true;
        }

        boolean result = false;

        // The strategies run in order; each vendor helper returns false unless the manufacturer
        // prefix matches and its reflection succeeds, so the chain reaches the common M+ method.
        // Below KitKat the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result = setMIUIStatusBarDarkIcon(manufacturer, activity, dark);
            if (!result) {
                result = setMeizuStatusBarDarkIcon(manufacturer, activity, dark);
            }
            if (!result) {
                result = setCommonStatusBarDarkMode(activity, dark);
            }
        }
        return result;
    }

    /**
     * 设置小米手机状态栏字体颜色
     *
     * @param manufacturer 当前手机厂商
     * @param activity     当前Activity
     * @param dark         是否设置深色
     * @return 成功执行返回true
     */
    private static boolean setMIUIStatusBarDarkIcon(String manufacturer, Activity activity, boolean dark) {
        boolean result = false;
        if (manufacturer.startsWith("xiaomi")) {
            // Resolves setExtraFlags on the window's runtime class, since it is looked up by
            // reflection rather than on the Window API.
            Class clazz = activity.getWindow().getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                //  只需要状态栏字体颜色变化
                setExtraFlags.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置魅族手机状态栏颜色
     *
     * @param manufacturer 当前手机厂商
     * @param activity     当前activity
     * @param dark         是否设置深色
     * @return 成功执行返回true
     */
    private static boolean setMeizuStatusBarDarkIcon(String manufacturer, Activity activity, boolean dark) {
        boolean result = false;
        if (manufacturer.startsWith("meizu")) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                //获取以前的状态
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Example: value 0b0100 with bit 0b0001 gives 0b0101 when dark and 0b0100 when
                // light; other bits are kept.
                if (dark) {
                    //添加深色的状态
                    value |= bit;
                } else {
                    //去掉深色的状态
                    value &= ~bit;
                }
                //重新设置
                meizuFlags.setInt(lp, value);
                // The field is changed on the attributes object, and writing it back through
                // setAttributes is what applies it to the window.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置6.0及以上的android系统状态栏颜色
     *
     * @param activity 当前Activity
     * @param dark     是否设置深色
     * @return 成功执行返回true
     */
    private static boolean setCommonStatusBarDarkMode(Activity activity, boolean dark) {
        boolean result = false;
        // LIGHT_STATUS_BAR exists only from Marshmallow on; below that nothing changes and false
        // is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (dark) {
                // 深色
                systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // 浅色
                systemUiVisibility = systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(systemUiVisibility);
            result = true;
        }
        return result;
    }
}
