/*
 * Wraps Android SharedPreferences to store strings, ints, floats and serialised objects, either in
 * a file named "default" or in a named file. setContext must run before any other call, because
 * every method reaches the preferences through the static context it stores. Objects go through
 * Java serialization and are kept as upper-case hex text, with bytesToHexString and StringToBytes
 * converting in each direction. Every write uses commit, so it finishes before the method returns.
 */
package com.aldeza.app.yunzhan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 安卓sp存储工具类
 *
 */
public class WcStorageUtils {

    /**
     * 初始化默认文件信息
     */
    private final static String defaultName = "default";
    /**
     * Set by the first setContext call; while it is non-null, later calls to setContext do
     * nothing.
     */
    private static Context      context;

    /**
     * 获取默认文件信息对象
     *
     * @return
     */
    private static SharedPreferences getSharedPreferences() {
        return getSharedPreferences(defaultName);
    }

    /**
     * 获取指定文件信息对象
     *
     * @param name 文件名
     * @return
     */
    private static SharedPreferences getSharedPreferences(String name) {
        // Null or empty names fall back to the default file, so getString(key, null) reads the
        // same place as getString(key).
        if (name == null || name.equals("") || name.length() == 0) {
            name = defaultName;
        }
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 初始化sp工具类
     *
     * @param context
     */
    public static void setContext(Context context) {
        // The first Context stored stays in place; later calls cannot replace it.
        if (WcStorageUtils.context == null) {
            WcStorageUtils.context = context;
        }
    }

    /**
     * 保存字符型数据到默认的文件信息中
     *
     * @param key   键
     * @param value 值
     */
    public static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here and in the other writers.
        editor.commit();
    }

    /**
     * 保存字符型数据到制定的文件信息中
     *
     * @param key  键
     * @param text 值
     * @param name 文件名
     */
    public static void saveString(String key, String text, String name) {
        SharedPreferences.Editor editor = getSharedPreferences(name).edit();
        editor.putString(key, text);
        editor.commit();
    }

    /**
     * 保存序列化对象到默认文件信息中
     *
     * @param key 键
     * @param obj 需要保存的对象
     */
    public static void saveObject(String key, Object obj) {
        // obj and every object it reaches must be Serializable; otherwise writeObject throws an
        // IOException, which is printed, and nothing is stored.
        try {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(obj);
            // 将字节流编码成16进制的字符串
            String encodeString = bytesToHexString(baos.toByteArray());
            editor.putString(key, encodeString);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取保存的对象
     *
     * @param key 键
     * @return返回相应的key对应的序列化对象
     */
    public static Object getObject(String key) {

        try {
            String hexString = getSharedPreferences().getString(key, "");
            // A missing key reads as "" and blank text also counts as empty, so both give null.
            if (WcStringUtils.isEmpty(hexString)) {
                return null;
            }
            // 将16进制格式字符串解码为字节数组
            byte[] objBytes = StringToBytes(hexString);
            // 创建字节输入流
            ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
            // 创建可序化输入流，并封装字节输入流
            ObjectInputStream ois = new ObjectInputStream(bais);
            // 按照存入时的顺序从流中读入并反序列化对象
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取制定的字符数据信息
     *
     * @param key 键
     * @return 返回相应的key对应的字符类型数据
     */
    public static String getString(String key) {
        // Absent keys give "" rather than null.
        return getSharedPreferences().getString(key, "");
    }

    /**
     * 获取制定的字符数据信息
     *
     * @param key  键
     * @param name 文件名
     * @return 相应的key对应的字符类型的数据
     */
    public static String getString(String key, String name) {
        return getSharedPreferences(name).getString(key, "");
    }

    /**
     * 保存数值型数据到默认的文件信息中
     *
     * @param key   键
     * @param value 值
     */
    public static void saveInteger(String key, Integer value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 获取制定的数值型数据信息
     *
     * @param key 键
     * @return 返回相应的key对应的数值型类型数据
     */
    public static int getInteger(String key) {
        // Absent keys give 0, so a stored 0 and a missing key look the same.
        return getSharedPreferences().getInt(key, 0);
    }

    /**
     * 保存float型数据到默认的文件信息中
     *
     * @param key   键
     * @param value 值
     */
    public static void saveFloat(String key, float value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * 获取制定的float型数据信息
     *
     * @param key 键
     * @return 返回相应的key对应的float类型的数据
     */
    public static float getFloat(String key) {
        return getSharedPreferences().getFloat(key, 0f);
    }

    /**
     * 获取保存的序列化对象列表
     *
     * @param keyList 系列化对象保存的key列表
     * @return 相应的key列表对应的序列化对象
     */
    public static List<Object> getObjectList(List<String> keyList) {
        // A null or empty key list gives null, not an empty list.
        if (keyList == null || keyList.isEmpty()) {
            return null;
        }
        List<Object> result = new ArrayList<Object>();
        for (String key : keyList) {
            try {
                Object obj = getObject(key);
                // Keys with nothing stored are skipped, so the result can be shorter than keyList
                // and its positions need not match the keys.
                if (obj != null) {
                    result.add(obj);
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 获取字符型数据信息列表
     *
     * @param keyList 字符数据保存的key列表
     * @return 相应的key列表对应的保存的字符型数据信息
     */
    public static List<String> getStrList(List<String> keyList) {
        if (keyList == null || keyList.isEmpty()) {
            return null;
        }
        List<String> result = new ArrayList<String>();
        for (String key : keyList) {
            String str = getString(key);
            // Blank or missing values are skipped, so positions need not match keyList.
            if (WcStringUtils.isNotEmpty(str)) {
                result.add(str);
            }
        }
        return result;
    }

    /**
     * byte转16进制
     *
     * @param bArray 二进制数组
     * @return 16进制的字符串
     */
    public static String bytesToHexString(byte[] bArray) {
        if (bArray == null) {
            return null;
        }
        if (bArray.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes "ff"; a single
            // hex digit gets a leading 0, so 10 becomes "0A".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2) sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 16进制转byte
     *
     * @param str
     * @return
     */
    public static byte[] StringToBytes(String str) {
        // Upper-casing first lets lowercase hex through, and trimming drops surrounding spaces
        // before the length check.
        str = str.toUpperCase().trim();
        int mod = str.length() % 2;
        // An odd number of characters cannot form whole bytes, so the result is null.
        if (mod != 0) {
            return null;
        }
        byte[] bs = new byte[str.length() / 2];
        int bit;
        for (int i = 0; i < str.length(); i++) {
            int c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                bit = (c - '0') * 16;
            } else if (c >= 'A' && c <= 'F') {
                bit = (c - 'A' + 10) * 16;
            } else {
                return null;
            }
            // Each pass reads two characters, the high nibble at i and the low one at ++i, and the
            // loop's i++ moves to the next pair; for "0A", bit is 0 * 16 + 10 = 10.
            c = str.charAt(++i);
            if (c >= '0' && c <= '9') {
                bit += c - '0';
            } else if (c >= 'A' && c <= 'F') {
                bit += c - 'A' + 10;
            } else {
                return null;
            }
            // i is odd here, so i / 2 is the pair's index: i = 1 writes bs[0], i = 3 writes bs[1].
            bs[i / 2] = (byte) bit;
        }
        return bs;
    }

    /**
     * 删除持久化数据
     *
     * @param key
     */
    public static void deleteKey(String key) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 在指定文件内删除持久化数据
     *
     * @param key
     */
    public static void deleteKey(String key, String name) {
        SharedPreferences.Editor editor = getSharedPreferences(name).edit();
        editor.remove(key);
        editor.commit();
    }
}
