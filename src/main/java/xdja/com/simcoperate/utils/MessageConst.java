/*
 * Fixed notice texts shown when a message is revoked by either party.
 */
package xdja.com.simcoperate.utils;

public class MessageConst {
	public static final String OTHER_REVOKE_MESSAGE = "对方已撤回了一条消息";
	public static final String YOUR_REVOKE_MESSAGE = "你已撤回了一条消息";
	public static final String REVOKE_MESSAGE = "已撤回了一条消息";
}
