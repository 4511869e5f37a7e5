/*
 * Static string helpers: removing one pair of brackets, blank checks, reading the first cookie
 * pair, splitting query-style text into a map, and building random digit strings and time-stamped
 * serial numbers. isEmpty is the shared check that the cookie and map parsers use to reject blank
 * input.
 */
package com.aldeza.app.yunzhan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WcStringUtils {
    /**
     * 去除左右小括号
     *
     * @param str
     * @return
     */
    public static String delParentheses(String str) {
        if (str == null || str == "" || str.length() < 1) {
            return str;
        }
        // At most one "(" and one ")" are removed, each on its own, so "((a))" becomes "(a)" and
        // "(a" becomes "a".
        if (str.startsWith("(")) {
            str = str.substring(1, str.length());
        }
        if (str.endsWith(")")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * 判断字符串是否为空
     *
     * @param str 需要判断的字符串
     * @return
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.length() < 1) {
            return true;
        }
        // Text made only of whitespace also counts as empty.
        return str.trim().length() == 0;
    }

    /**
     * 判断字符串是否不为空
     *
     * @param str 需要判断的字符串
     * @return
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 获取cookie中的key
     * @param cookie
     * @return
     */
    public static String cookieKey(String cookie){
        if(isEmpty(cookie)) {
            throw new NullPointerException("字符串不能为空");
        }
        // Only the text before the first ';' is used, so for "sid=abc; Path=/" the key is "sid".
        String[] arr = cookie.split(";")[0].split("=");
        if(arr == null || arr.length < 1) {
            throw new IllegalArgumentException("格式不正确");
        }
        return arr[0];
    }

    /**
     * 获取cookie中的value
     * @param cookie
     * @return
     */
    public static String cookieValue(String cookie){
        if(isEmpty(cookie)) {
            throw new NullPointerException("字符串不能为空");
        }
        String[] arr = cookie.split(";")[0].split("=");
        if(arr == null || arr.length < 2) {
            throw new IllegalArgumentException("格式不正确");
        }
        // Only the part between the first and second '=' is kept, with double quotes removed, so
        // sid="abc" gives abc.
        return arr[1].replace("\"", "");
    }

    /**
     * 转换字符串到Map<String,Object>类型
     * @param value
     * @return
     */
    public static Map<String,Object> str2Map(String value){
        if(isEmpty(value)) {
            return null;
        }
        // Text with neither '&' nor '=' gives null instead of an empty map.
        if(!value.contains("&") && !value.contains("=")) {
            return null;
        }
        String[] arr = value.split("&");
        if(arr == null || arr.length <= 0) {
            return null;
        }
        Map<String,Object> map = new HashMap<String,Object>();
        for(String str:arr) {
            if(str.contains("=")) {
                // For "a=1&b=&c", a maps to "1"; "b=" splits to just ["b"] because split drops
                // trailing empty parts, so b maps to ""; c has no '=' and is skipped.
                String[] pair = str.split("=");
                if(pair.length == 1) {
                    map.put(pair[0], "");
                }else {
                    map.put(pair[0], pair[1]);
                }
            }
        }
        return map;
    }

    /**
     * 生成随机数
     * @param numberCount 需要生成的随机位数
     * @return
     */
    public static String randomNum(int numberCount){
        String[] numArr = {"0","1","2","3","4","5","6","7","8","9"};
        Random r = new Random();
        StringBuffer buffer = new StringBuffer();
        // A count of zero or less gives an empty string.
        for(int i = 0;i < numberCount;i++) {
            buffer.append(numArr[r.nextInt(10)]);
        }
        return buffer.toString();
    }

    /**
     * 生成毫秒时间戳序列号
     * @return
     */
    public static String timeSerialNum(int randomNumCount) {
        // The time part has 17 digits down to the millisecond, then an underscore and
        // randomNumCount random digits; two calls in the same millisecond differ only in the
        // random part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStr = sdf.format(new Date(System.currentTimeMillis()));
        StringBuilder sb = new StringBuilder(timeStr);
        sb.append("_");
        sb.append(randomNum(randomNumCount));
        return sb.toString();
    }

    /**
     * 获取当前时间字符串 pattern 为空的时候，默认格式：yyyyMMdd_HHmmss_SSS
     * @param pattern 时间的格式
     * @return
     */
    public static String getNowTimeStr(String pattern) {
        if (pattern == null || pattern.length()<1){
            // Empty or null patterns fall back to this default, with underscores between date,
            // time and milliseconds.
            pattern = "yyyyMMdd_HHmmss_SSS";
        }
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }


}
