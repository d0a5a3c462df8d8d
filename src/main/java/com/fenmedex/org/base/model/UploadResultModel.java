package com.fenmedex.org.base.model;

/**
 * Answer of an image upload and of the user-head update: result code and the stored file name(s).
 */
public class UploadResultModel {

    private String rt;
    private String fileNames;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getFileNames() {
        return fileNames;
    }

    public void setFileNames(String fileNames) {
        this.fileNames = fileNames;
    }
}
