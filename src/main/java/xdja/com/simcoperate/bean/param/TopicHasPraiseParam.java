/*
 * Carries a topic ID, a fromId and an int mode with plain accessors; mode starts at 0, the strings
 * start null, and nothing here checks or limits the values.
 */
package xdja.com.simcoperate.bean.param;

public class TopicHasPraiseParam {
	private String topicId;
	private String fromId;
	private int mode;

	public String getFromId() {
		return fromId;
	}

	public int getMode() {
		return mode;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
}
