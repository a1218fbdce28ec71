/*
 * Checks a user name against an allowed character set and length, then rejects names made only of
 * digits.
 */
package com.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerificationUtils {

    /**
     *XM账号合规性检查 用户名=4到32位字母（区分大小写），数字，下划线，中划线和中文（需不能全为数字）的组合
     * @param userName 用户名
     * @return 是否合规
     */
    public static boolean isXMAccountUserNameCorrect(String userName){
        // matches() needs the whole string to be 4 to 32 characters drawn from CJK U+4E00–U+9FA5,
        // ASCII letters, digits, underscore and hyphen.
        String regex = "^[\\u4E00-\\u9FA5A-Za-z0-9_-]{4,32}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(userName);
        boolean result_surname = m.matches();
        if(!result_surname){
            return false;
        }

        String regexNumber = "[0-9]+";
        Pattern p1 = Pattern.compile(regexNumber);
        Matcher m2 = p1.matcher(userName);
        boolean result_number = m2.matches();
        // A name such as "12345" passes the first check but is rejected here.
        if(result_number){
            return false;
        }

        return true;

    }
}
