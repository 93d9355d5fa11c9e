package com.java.launcher.event;

import com.java.launcher.model.FolderEventModel;

public class SubscribeEventMain {
    /**
     * ID and CATEGORY are set only in the constructor; folderEventModel stays null until
     * setFolderEventModel is called.
     */
    public int ID;
    public int CATEGORY;
    public FolderEventModel folderEventModel;

    public SubscribeEventMain(int ID, int CATEGORY) {
        this.ID = ID;
        this.CATEGORY = CATEGORY;
    }

    public void setFolderEventModel(FolderEventModel folderEventModel) {
        this.folderEventModel = folderEventModel;
    }
}
