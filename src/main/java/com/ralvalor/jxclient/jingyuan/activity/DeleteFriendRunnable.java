/*
 * Runnable that, when run, refreshes the person list of the PersonActivity held by the given
 * receiver.
 */
package com.ralvalor.jxclient.jingyuan.activity;

class DeleteFriendRunnable implements Runnable {

	final PersonActivity.DeleteFriendBroadcastReceiver receiver;
	
	DeleteFriendRunnable(PersonActivity.DeleteFriendBroadcastReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		PersonActivity.refreshPersonList(this.receiver.activity);
	}

}
