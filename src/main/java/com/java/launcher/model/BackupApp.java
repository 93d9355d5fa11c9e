package com.java.launcher.model;

/**
 * The last backup file, stored as JSON in the settings file.
 */
public class BackupApp {
    private String fileName;
    private String path;

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
