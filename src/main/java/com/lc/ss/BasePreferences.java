/*
 * Keeps the user's settings and login data under fixed keys in the preference file named by the
 * constructor. Each value has a save method and a read method. Each string read returns "" when
 * nothing is stored, so callers such as BaseApplication.addCar treat "" as logged out. The flags
 * default to false, except the "ISONE" flag, which defaults to true until it is saved.
 */
package com.lc.ss;

import com.fenrilio.helper.app.AppPreferences;

public class BasePreferences extends AppPreferences {

    public BasePreferences(String config) {
        super(config);
    }


    public void saveIsGuide(boolean isGuide) {
        putBoolean("isGuide", isGuide);
    }

    public boolean readIsGuide() {
        return getBoolean("isGuide", false);
    }

    public void saveIsOne(boolean isOne) {
        putBoolean("ISONE", isOne);
    }

    /**
     * This defaults to true, so it reads true on a fresh install until saveIsOne(false) is called.
     */
    public boolean isIsOne() {
        return getBoolean("ISONE", true);
    }

    public void saveUID(String uid) {
        putString("UID", uid);
    }

    public String readUID() {
        return getString("UID", "");
    }

    public void savePwd(String pwd) {
        putString("pwd", pwd);
    }

    public String readPwd() {
        return getString("pwd", "");
    }

    public void saveUserName(String userName) {
        putString("username", userName);
    }

    public String readUserName() {
        return getString("username", "");
    }

    public void saveCity(String city) {
        putString("City", city);
    }

    public String readCity() {
        return getString("City", "");
    }

    public void savePayPwd(String pwd) {
        putString("PayPwd", pwd);
    }

    public String readPayPwd() {
        return getString("PayPwd", "");
    }

    /**
     * The value is stored under key "tag" and read back by readTag.
     */
    public void saveIsSetTag(boolean isSetTag) {
        putBoolean("tag", isSetTag);
    }

    public boolean readTag() {
        return getBoolean("tag", false);
    }

}
