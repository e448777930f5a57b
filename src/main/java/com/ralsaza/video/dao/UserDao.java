/*
 * Persists session data and a set of one-off flags through SharedPreferenceUtil, naming each value
 * with a string constant. Token, login info and user info share the USER_SP file, so clearUser
 * removes exactly those three. Each boolean flag and the update info use a file of their own,
 * whose name is also the key, so they survive clearUser. Objects are stored as Gson JSON strings
 * and are parsed back into the same class when read, and an empty stored string yields null.
 */
package com.ralsaza.video.dao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsaza.video.base.SharedPreferenceUtil;
import com.ralsaza.video.model.LoginInfo;
import com.ralsaza.video.model.UpdateBean;
import com.ralsaza.video.model.UserInfoBean;

public class UserDao {

    /**
     * Name of the preference file that holds the token, login info and user info, and the only
     * file clearUser empties.
     */
    public final static String USER_SP = "user_sp";

    /**
     * Holds the same text as USER_SP, so using either constant names the same file.
     */
    public static final String USER_ = "user_sp";

    public static final String USER_TOKEN = "user_token";

    public static final String LOGIN_INFO = "login_info";

    public static final String USER_INFO = "user_info";

    /**
     * Each flag constant below names both its own preference file and the key inside it; for
     * example, saveExamine writes the key user_examine into the file user_examine.
     */
    public static final String USER_FIRST_ENTER = "user_first_enter";
    public static final String USER_EXAMINE = "user_examine";
    public static final String FIRST_EXAMINE_ADD = "first_examine_add";
    public static final String FIRST_TRAIN_ADD = "first_train_add";
    /**
     * The stored text is user_network, which differs from the constant's name.
     */
    public static final String USED_NETWORK = "user_network";
    public static final String COURSE_UPDATE_NOTIFY = "course_update_notify";


    /**
     * 保存token
     *
     * @param token
     */
    public static void saveToken(String token) {
        // Stored as a plain string in the USER_SP file under the user_token key.
        SharedPreferenceUtil.saveValue(USER_SP, USER_TOKEN, token);
    }

    /**
     * 获取token
     */
    public static String getToken() {
        return SharedPreferenceUtil.getStringValueByKey(USER_SP, USER_TOKEN);
    }


    /**
     * 保存用户登陆信息
     *
     * @param loginInfo 登陆信息
     */
    public static void saveLoginInfo(LoginInfo loginInfo) {

        // A null argument returns early, so any login info saved earlier is kept rather than
        // overwritten.
        if (loginInfo == null) {
            return;
        }
        SharedPreferenceUtil.saveValue(USER_SP, LOGIN_INFO, new Gson().toJson(loginInfo));
    }

    /**
     * 获取用户登陆信息
     *
     * @return
     */
    public static LoginInfo getLoginInfo() {
        String info = SharedPreferenceUtil.getStringValueByKey(USER_SP, LOGIN_INFO);
        // When nothing was saved, or the file was cleared, the read yields an empty string, and
        // the method returns null instead of parsing.
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        // Gson rebuilds a LoginInfo from the JSON that saveLoginInfo wrote.
        return new Gson().fromJson(info, LoginInfo.class);
    }

    /**
     * 保存用户信息
     *
     * @param userInfo
     */
    public static void saveUserInfo(UserInfoBean userInfo) {
        if (userInfo == null) {
            return;
        }
        // Uses the same null guard and JSON storage as saveLoginInfo, under the user_info key.
        SharedPreferenceUtil.saveValue(USER_SP, USER_INFO, new Gson().toJson(userInfo));
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static UserInfoBean getUserInfo() {
        String userInfo = SharedPreferenceUtil.getStringValueByKey(USER_SP, USER_INFO);
        if (TextUtils.isEmpty(userInfo)) {
            return null;
        }
        return new Gson().fromJson(userInfo, UserInfoBean.class);
    }


    /**
     * 保存用户首次进入APP
     *
     * @param firstEnter
     */
    public static void saveFirstEnter(boolean firstEnter) {
        // Written to a file of its own, so clearUser does not reset it.
        SharedPreferenceUtil.saveValue(USER_FIRST_ENTER, USER_FIRST_ENTER, firstEnter);
    }

    /**
     * 获取用户是否是首次进入
     *
     * @return
     */
    public static boolean getFirstEnter() {
        // When nothing was saved, the default comes from
        // SharedPreferenceUtil.getBooleanValueByKey.
        return SharedPreferenceUtil.getBooleanValueByKey(USER_FIRST_ENTER, USER_FIRST_ENTER);
    }

    /**
     * 保存用户是否有重检通知
     *
     * @param has_examine
     */
    public static void saveExamine(boolean has_examine) {
        SharedPreferenceUtil.saveValue(USER_EXAMINE, USER_EXAMINE, has_examine);
    }

    /**
     * 获取用户是否有重检通知
     *
     * @return
     */
    public static boolean getExamine() {
        return SharedPreferenceUtil.getBooleanValueByKey(USER_EXAMINE, USER_EXAMINE);
    }


    /**
     * 保存用户第一次添加重检通知提醒
     *
     * @param first_examine_add
     */
    public static void saveFirstAddExamine(boolean first_examine_add) {
        SharedPreferenceUtil.saveValue(FIRST_EXAMINE_ADD, FIRST_EXAMINE_ADD, first_examine_add);
    }


    /**
     * 获取用户第一次添加重检通知提醒
     *
     * @return
     */
    public static boolean getFirstAddExamine() {
        return SharedPreferenceUtil.getBooleanValueByKey(FIRST_EXAMINE_ADD, FIRST_EXAMINE_ADD);
    }


    /**
     * 保存用户是否第一次添加预约训练
     *
     * @param first_train_add
     */
    public static void saveFirstAddTrain(boolean first_train_add) {
        SharedPreferenceUtil.saveValue(FIRST_TRAIN_ADD, FIRST_TRAIN_ADD, first_train_add);
    }

    /**
     * 获取用户是否第一次添加预约训练
     *
     * @return
     */
    public static boolean getFirstAddTrain() {
        return SharedPreferenceUtil.getBooleanValueByKey(FIRST_TRAIN_ADD, FIRST_TRAIN_ADD);
    }


    /**
     * 保存 user_network 标记
     *
     * @param is_used
     */
    public static void savaUserNetwork(boolean is_used) {
        SharedPreferenceUtil.saveValue(USED_NETWORK, USED_NETWORK, is_used);
    }

    /**
     * 获取 user_network 标记
     *
     * @return
     */
    public static boolean getUserNetwork() {
        return SharedPreferenceUtil.getBooleanValueByKey(USED_NETWORK, USED_NETWORK);
    }

    /**
     * 保存消息推送状态
     *
     * @param open
     */
    public static void saveCourseNotifyStatus(boolean open) {
        SharedPreferenceUtil.saveValue(COURSE_UPDATE_NOTIFY, COURSE_UPDATE_NOTIFY, open);
    }

    /**
     * 获取消息推送状态
     *
     * @return
     */
    public static boolean getCourseNotifyStatus() {
        return SharedPreferenceUtil.getBooleanValueByKey(COURSE_UPDATE_NOTIFY, COURSE_UPDATE_NOTIFY);
    }

    /**
     * 清除掉所有关于用户信息
     */
    public static void clearUser() {
        // Only the USER_SP file is cleared. The token, login info and user info are removed, while
        // the first-enter, examine, train, network, course-notify and version entries remain.
        SharedPreferenceUtil.clearObject(USER_SP);
    }


    public static final String VERSION_NAME = "version_name";

    /**
     * 保存更新信息
     *
     * @param versionName
     */
    public static void saveVersionName(UpdateBean versionName) {
        if (versionName == null) {
            return;
        }
        // A null UpdateBean is ignored; otherwise its JSON goes into the version_name file under
        // the same key.
        SharedPreferenceUtil.saveValue(VERSION_NAME, VERSION_NAME, new Gson().toJson(versionName));
    }

    /**
     * 获取版本信息
     *
     * @return
     */
    public static UpdateBean getVersionName() {
        String versionName = SharedPreferenceUtil.getStringValueByKey(VERSION_NAME, VERSION_NAME);
        if (TextUtils.isEmpty(versionName)) {
            return null;
        }
        // Returns null when nothing is stored, and otherwise the parsed UpdateBean.
        return new Gson().fromJson(versionName, UpdateBean.class);
    }


    /**
     * 清空版本信息
     */
    public static void clearVersioninfo() {
        // Clears only the version_name file and leaves user data and flags untouched.
        SharedPreferenceUtil.clearObject(VERSION_NAME);
    }
}
