package com.BrisaTor.BrisaTor.utils;

/**
 * Checks of the phone numbers and passwords that users type.
 */
public class AccountValidatorUtil {

    // 中国大陆手机号:1开头的11位数字,第二位3-9
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";

    // 6~20位字母+数字
    private static final String REGEX_PASSWORD = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,20}$";

    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches(REGEX_MOBILE);
    }

    public static boolean isPassword(String password) {
        return password != null && password.matches(REGEX_PASSWORD);
    }
}
