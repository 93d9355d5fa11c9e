package com.java.launcher.compat;

import android.content.Context;
import android.os.Process;
import android.os.UserHandle;

/**
 * A user (profile) of the device; apps and rows of the launcher's tables are keyed by its serial
 * number.
 */
public class UserHandleCompat {
    private final UserHandle mUser;

    UserHandleCompat(UserHandle user) {
        mUser = user;
    }

    public static UserHandleCompat myUserHandle() {
        return new UserHandleCompat(Process.myUserHandle());
    }

    public static UserHandleCompat fromUser(UserHandle user) {
        return user == null ? null : new UserHandleCompat(user);
    }

    public UserHandle getUser() {
        return mUser;
    }

    /** The current user. */
    public static UserHandleCompat getUser(Context context) {
        return myUserHandle();
    }

    /** The user with this serial number, or null. */
    public static UserHandleCompat getUser(Context context, int serial) {
        return UserManagerCompat.getInstance(context).getUserForSerialNumber(serial);
    }

    public static int getUserSerial(Context context) {
        return getUserSerial(context, myUserHandle());
    }

    public static int getUserSerial(Context context, UserHandleCompat user) {
        return (int) UserManagerCompat.getInstance(context).getSerialNumberForUser(user);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserHandleCompat && mUser.equals(((UserHandleCompat) o).mUser);
    }

    @Override
    public int hashCode() {
        return mUser.hashCode();
    }

    @Override
    public String toString() {
        return mUser.toString();
    }
}
