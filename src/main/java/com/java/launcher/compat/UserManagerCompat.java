/*
 * Converts between UserHandleCompat and the long serial numbers UserManager assigns to users,
 * through one lazily made instance bound to the application context.
 */
package com.java.launcher.compat;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

/**
 * Maps users to the serial numbers the launcher stores, over android.os.UserManager.
 */
public class UserManagerCompat {
    private static UserManagerCompat sInstance;
    private final UserManager mUserManager;

    private UserManagerCompat(Context context) {
        mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public static synchronized UserManagerCompat getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserManagerCompat(context.getApplicationContext());
        }
        return sInstance;
    }

    public long getSerialNumberForUser(UserHandleCompat user) {
        return mUserManager.getSerialNumberForUser(user.getUser());
    }

    /**
     * Null when no current user has this serial number; fromUser passes the null through.
     */
    public UserHandleCompat getUserForSerialNumber(long serialNumber) {
        UserHandle user = mUserManager.getUserForSerialNumber(serialNumber);
        return UserHandleCompat.fromUser(user);
    }
}
