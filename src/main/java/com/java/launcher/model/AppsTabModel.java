package com.java.launcher.model;

import java.io.Serializable;

/**
 * A drawer tab (a row of the tab group table), or a header row in a tab list.
 */
public class AppsTabModel implements Serializable {
    private int id;
    private String title;
    private int tabIndex;
    private boolean header;
    private boolean checked;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /** The tab's position in the drawer. */
    public int getTabIndex() { return tabIndex; }
    public void setTabIndex(int tabIndex) { this.tabIndex = tabIndex; }
    public boolean isHeader() { return header; }
    public void setHeader(boolean header) { this.header = header; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
