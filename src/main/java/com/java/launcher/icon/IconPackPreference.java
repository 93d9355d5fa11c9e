/*
 * Plain holder for a chosen icon pack: its display name, package name, activity class and a
 * profile id. Each is read and written through a matching getter and setter with no checks. The
 * strings stay null and the profile id stays 0 until set.
 */
package com.java.launcher.icon;

public class IconPackPreference {
    private String iconPackName;
    private String iconPackageName;
    private String iconPackClass;
    private long profileId;

    public String getIconPackName() {
        return iconPackName;
    }

    public void setIconPackName(String iconPackName) {
        this.iconPackName = iconPackName;
    }

    public String getIconPackageName() {
        return iconPackageName;
    }

    public void setIconPackageName(String iconPackageName) {
        this.iconPackageName = iconPackageName;
    }

    public String getIconPackClass() {
        return iconPackClass;
    }

    public void setIconPackClass(String iconPackClass) {
        this.iconPackClass = iconPackClass;
    }

    public long getProfileId() {
        return profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }
}
