package xdja.com.simcoperate.interfaces;

/**
 * Pairs a numeric message state code with its readable description.
 */
public interface IMessageState {

	/**
	 * 获取状态码
	 * @return 状态码数值
	 */
	public int getKey();

	/**
	 * 获取对应状态码所代表的含义
	 * @return 含义
	 */
	public String getDescription();
}
