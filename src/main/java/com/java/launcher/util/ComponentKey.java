/*
 * Pairs a component with a user handle, so the same app under two users gives two distinct keys.
 * Equality and hashing cover both parts; a null user is allowed and equals only another null user.
 */
package com.java.launcher.util;

import android.content.ComponentName;

import com.java.launcher.compat.UserHandleCompat;

/**
 * An app's component together with its user: the key of an app in the launcher's lists.
 */
public class ComponentKey {
    public final ComponentName componentName;
    public final UserHandleCompat user;
    private final int mHashCode;

    public ComponentKey(ComponentName componentName, UserHandleCompat user) {
        this.componentName = componentName;
        this.user = user;
        // The hash is computed once, since both fields are final; a null user adds 0, so a
        // component hash of 7 gives 217.
        mHashCode = componentName.hashCode() * 31 + (user == null ? 0 : user.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        return componentName.equals(other.componentName)
                && (user == null ? other.user == null : user.equals(other.user));
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public String toString() {
        // A null user prints as "null" after the '#'.
        return componentName.flattenToString() + "#" + user;
    }
}
