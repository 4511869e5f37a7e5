/*
 * Maps named permission groups (file, photo, phone, camera) to sets of Android runtime permissions
 * and request codes, checks them, and asks the user for any group not yet granted. The static
 * initializer fills permissionMap, permissionCode and validPermissonTypeList. initPermissionsUtils
 * must store a Context and Activity before check, requestPermisson or verifyPermissionOrAsk run,
 * because those methods read the two static fields. check validates the type, answers the network
 * type through NetCheckUtil instead of permissions, and otherwise hands off to
 * verifyPermissionOrAsk. The two return helpers send results back through a React Native bridge
 * Callback.
 */
package com.aldeza.app.yunzhan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionsUtils {
    public static final String TAG = "PermissionsUtils";//本类的TAG标签
    // 将具体权限简化为大类，例如：读写属于文件相关，可归为 FILE 文件类型
    public static String PERMISSION_TYPE_FILE = "file";
    public static String PERMISSION_TYPE_PHOTO = "photo";
    public static String PERMISSION_TYPE_NETWORK = "network";
    public static String PERMISSION_TYPE_PHONE = "phone";
    public static String PERMISSION_TYPE_CAMERA = "camera";
    private static final String E_NOT_PERMISSIONS = "E_NOT_PERMISSIONS";

    // 每个权限类型对应一组具体权限，按组进行检测，而不是分别验证每个权限
    public static Map<String, List<String>> permissionMap = new HashMap();
    /**
     * Request codes passed to requestPermissions, so the Activity's permission result can be
     * matched to a group; the network type has no entry here.
     */
    public static Map<String, Integer> permissionCode = new HashMap();

    /**
     * 存储所有有效的权限请求字段，权限请求的时候多加一层验证，防止开发者在开发的过程中，有可能因为typeStr拼写错误，导致权限验证失败
     */
    public static List<String> validPermissonTypeList = new ArrayList<>();
    /**
     * Set only by initPermissionsUtils and held statically, so the last Activity passed in is the
     * one later permission dialogs attach to.
     */
    private static Context context;
    private static Activity activity;
    static {
        permissionCode.put(PERMISSION_TYPE_FILE,1002);
        permissionCode.put(PERMISSION_TYPE_PHOTO,1003);
        permissionCode.put(PERMISSION_TYPE_PHONE,1004);
        permissionCode.put(PERMISSION_TYPE_CAMERA,1005);
        //读写
        permissionMap.put(PERMISSION_TYPE_FILE, Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        //相册读写
        permissionMap.put(PERMISSION_TYPE_PHOTO, Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        //获取手机信息
        permissionMap.put(PERMISSION_TYPE_PHONE, Arrays.asList(Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_WIFI_STATE));
        //相机 相机 读写
        permissionMap.put(PERMISSION_TYPE_CAMERA, Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        //以上添加的权限类型，必须添加到有效权限里,网络是一个特殊的类型，不需要添加到权限组里
        validPermissonTypeList.add(PERMISSION_TYPE_FILE);
        validPermissonTypeList.add(PERMISSION_TYPE_PHOTO);
        // Network is valid for check but has no entry in permissionMap or permissionCode; check
        // and requestPermisson branch on it before either map is read.
        validPermissonTypeList.add(PERMISSION_TYPE_NETWORK);
        validPermissonTypeList.add(PERMISSION_TYPE_PHONE);
        validPermissonTypeList.add(PERMISSION_TYPE_CAMERA);
    }

    /**
     * 务必进行初始化，如果不初始化，很有可能出现一些没法预料的bug
     * @param context 上下文
     * @param activity 页面
     */
    public static void initPermissionsUtils(Context context,Activity activity){
        PermissionsUtils.context = context;
        PermissionsUtils.activity = activity;
    }

    /**
     * 相关权限请求入口
     *
     * @param typeStr 权限类型分组
     * @param isCall  是否主动请求权限
     * @return 是否拥有权限
     */
    public static boolean check(String typeStr, Boolean isCall) {
        // Only listed types pass, so a misspelt type such as "camra" fails at once with an
        // unchecked exception instead of a null map lookup further down.
        if (!validPermissonTypeList.contains(typeStr)) {
            throw new RuntimeException("The type  incorrect");
        }
        if (PERMISSION_TYPE_NETWORK.equals(typeStr)) {//网络检测，只要返回是否可用即可
            return NetCheckUtil.checkNet(context);
        }
        return verifyPermissionOrAsk(typeStr, isCall);
    }

    /**
     * 请求权限  当无法获取权限的时候，建议通过本方法引导用户自定义请求
     *
     * @param typeStr 权限类型分组
     */
    public static void requestPermisson(String typeStr) {
        if (!validPermissonTypeList.contains(typeStr)) {
            throw new RuntimeException("The type incorrect");
        }
        if (!PERMISSION_TYPE_NETWORK.equals(typeStr)) {//网络不需要请求权限
            // The whole group is requested, including permissions already granted; the user's
            // answer reaches the Activity later under the group's code, e.g. 1005 for camera.
            String[] permissions = permissionMap.get(typeStr).toArray(new String[0]);
            ActivityCompat.requestPermissions(activity, permissions, permissionCode.get(typeStr));
        }
    }

    /**
     * 准备请求权限，如果没有权限，就弹框触发权限请求
     *
     * @param typeStr 权限类型组
     * @param isCall  是否一定要调用权限验证   注意，如果在一定程度上，你需要确保用户授权，此时，你的isCall参数应该设置为true
     */
    public static boolean verifyPermissionOrAsk(String typeStr, Boolean isCall) {
        List<String> permissions = permissionMap.get(typeStr);
        int permissionCodeTmp = permissionCode.get(typeStr);
        String[] per = permissions.toArray(new String[0]);
        boolean ret = true;
        // Stops at the first permission not granted, so ret stays true only when every permission
        // in the group is granted; for camera with CAMERA granted but storage denied, ret is
        // false.
        for (String permission : permissions) {
            //检查权限是否已授予
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                ret = false;
                break;
            }
        }

        // Asks only when something is missing and isCall is true, and only on API 23 or later,
        // where runtime permissions exist; the returned value still reflects the state before the
        // dialog.
        if (!ret && isCall) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(activity,
                        per,
                        permissionCodeTmp);
                // 记录本次请求该类型权限的时间
                WcStorageUtils.saveString(typeStr, String.valueOf(System.currentTimeMillis()), TAG);
            }
        }

        return ret;
    }

    /**
     * 特殊处理，通用无权限返回结果，无权限的时候，通过这个方法统一返回无权限默认提示。
     *
     * @param callback 统一返回回调
     */
    public static void returnNotPermissions(Callback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", "FAIL");
        jsonObject.put("msg", E_NOT_PERMISSIONS);
        // The callback receives a JSON string whose code is FAIL and whose msg is
        // E_NOT_PERMISSIONS.
        callback.invoke(jsonObject.toJSONString());
    }

    /**
     * 返回权限获取的结果，此方法仅是方便用于返回权限验证结果
     *
     * @param callback    回调，静默模式，主要用于  检测权限，没有权限也不做处理的情况
     * @param isPermisson 权限验证结果
     */
    public static void returnFlag(Callback callback, Boolean isPermisson) {
        callback.invoke(isPermisson);
    }

}
