/*
 * Carries the details of a group ownership change as plain strings: the group ID plus the old and
 * new owner IDs and display names. Each field is set and read only through its own accessor, with
 * no checks, so any field left unset stays null.
 */
package xdja.com.simcoperate.bean.param;

public class ChangeOwnerParam {

	/**
	 * The shown code keeps no link between this group ID and the owner fields, so callers must
	 * fill all of them together.
	 */
	private String groupId;
	private String oldOwner; // 旧的群主
	private String oldOwnerName; // 旧的群主名字
	private String newOwner; // 新的群主
	private String newOwnerName; // 新的群主名字

	public String getGroupId() {
		return groupId;
	}

	public String getNewOwner() {
		return newOwner;
	}

	public String getNewOwnerName() {
		return newOwnerName;
	}

	public String getOldOwner() {
		return oldOwner;
	}

	public String getOldOwnerName() {
		return oldOwnerName;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setNewOwner(String newOwner) {
		this.newOwner = newOwner;
	}

	public void setNewOwnerName(String newOwnerName) {
		this.newOwnerName = newOwnerName;
	}

	public void setOldOwner(String oldOwner) {
		this.oldOwner = oldOwner;
	}

	public void setOldOwnerName(String oldOwnerName) {
		this.oldOwnerName = oldOwnerName;
	}

}
