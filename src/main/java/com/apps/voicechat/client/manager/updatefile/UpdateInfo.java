/*
 * Holds the target of one upload as delivered by UploadDownController's onUploadOK. updateFile and
 * AliyunManager consume its bucket, endpoint, credential token URL and host prefix, and it also
 * carries a base file name and a local path. It has plain getters and setters with no checks, so
 * any field may be null.
 */
package com.apps.voicechat.client.manager.updatefile;

public class UpdateInfo {

    private String updateFilePath;

    /**
     * Base name without an extension. updateFile appends the extension of the uploaded path to
     * form the object key.
     */
    private String updateFileName;

    private String updateBucketName;
    private String updateTokenUrl;
    private String updateToken;
    /**
     * Prefix joined directly to the object key to form the download URL.
     */
    private String updateHost;
    private String updateEndPoint;


    public String getUpdateFilePath() {
        return updateFilePath;
    }

    public void setUpdateFilePath(String updateFilePath) {
        this.updateFilePath = updateFilePath;
    }

    public String getUpdateEndPoint() {
        return updateEndPoint;
    }

    public void setUpdateEndPoint(String updateEndPoint) {
        this.updateEndPoint = updateEndPoint;
    }

    public void setUpdateBucketName(String updateBucketName) {
        this.updateBucketName = updateBucketName;
    }

    public String getUpdateBucketName() {
        return updateBucketName;
    }

    public String getUpdateTokenUrl() {
        return updateTokenUrl;
    }

    public void setUpdateTokenUrl(String updateTokenUrl) {
        this.updateTokenUrl = updateTokenUrl;
    }

    public String getUpdateToken() {
        return updateToken;
    }


    public String getUpdateHost() {
        return updateHost;
    }

    public String getUpdateFileName() {
        return updateFileName;
    }

    public void setUpdateFileName(String updateFileName) {
        this.updateFileName = updateFileName;
    }

    public void setUpdateHost(String updateHost) {
        this.updateHost = updateHost;
    }

    public void setUpdateToken(String updateToken) {
        this.updateToken = updateToken;
    }
}
