/*
 * Carries the settings of one file download as plain fields with getters and setters. It adds the
 * local path, source URL, message id, size, start offset and receiver to what
 * SimcTransmiteParameter holds.
 */
package xdja.com.simcoperate.http;

/**
 * 文件下载的参数实体类
 *
 */
public class SimcDownloadParameter extends SimcTransmiteParameter {
    private String filePath;
    private String downloadUrl;
    private String messageId;
    private long fileSize;
    /**
     * Like fileSize, it is stored without any range check and stays 0 until set.
     */
    private long startPosition;
    private String receiver;
    
    public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	
	 public long getStartPosition() {
			return startPosition;
	 }

	 public void setStartPosition(long startPosition) {
		this.startPosition = startPosition;
	 }
    
    public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}


}
