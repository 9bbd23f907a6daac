/*
 * Callbacks an update flow reports to: before checking, whether a version exists, download start
 * and progress, success or an error, plus a database-delete request carrying a version.
 */
package com.ralvalor.autoupdate;

public interface UpdateListener {
    void handlePreCheck(); // 检查更新前的预处理
    void handleNoVersion();
    void handleHasVersion(AutoUpdate update, String version, String size, String versionDesc);
    void handlePreUpdate(); // 下载的预处理
    void handleProgressUpdate(String contentLength, int currentLength);
    void handleUpdateSuccess();
    void handleError(String errorStr);
    void deleteDataBase(String version);
}
