/*
 * Reads the user's first name and photo URL from shared preferences on each call, falling back to
 * an empty name and to Constants.EMPTY_AVATAR_URL; inject does nothing.
 */
package ru.syvitro.foxy.model;

import ru.syvitro.foxy.base.BaseModel;
import ru.syvitro.foxy.util.Constants;
import ru.syvitro.foxy.util.SharedPrefsUtils;

public class UserModel extends BaseModel {

    @Override
    protected void inject() {
    }

    public String getFirstName() {
        return SharedPrefsUtils.getInstance().getString(Constants.SHARED_PREFS_USER_NAME, "");
    }

    public String getPhotoURL() {
        return SharedPrefsUtils.getInstance().getString(Constants.SHARED_PREFS_USER_PHOTO_URL, Constants.EMPTY_AVATAR_URL);
    }
}
