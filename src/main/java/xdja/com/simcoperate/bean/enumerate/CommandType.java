/*
 * Integer command codes 1 to 4: open-read authorization and burn-after-reading, each for single
 * chat and group chat.
 */
package xdja.com.simcoperate.bean.enumerate;

public class CommandType {

	public static final int MSG_OPEN = 1;  //单聊原阅（授权）

	public static final int MSG_DESTROY = 2; //单聊消息阅后即焚

	public static final int GROUP_MSG_OPEN = 3; //群聊原阅（授权）

	public static final int GROUP_MSG_DESTROY = 4; //群聊消息阅后即焚
	
}
