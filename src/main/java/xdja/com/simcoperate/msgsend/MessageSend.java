/*
 * Base for the chat and group senders. All subclasses share one single-thread pool, the pending
 * list (filled at the head and drained from the tail) and the id list guarded by lock. sendSms
 * sets the context and bean that subclasses use, so each override calls it first.
 */
package xdja.com.simcoperate.msgsend;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xdja.com.simcoperate.bean.SendMsgBean;

public abstract class MessageSend {
	protected Context mContext = null;
	/**
	 * A single thread means send tasks from both subclasses run one after another, never at the
	 * same time.
	 */
	protected static ExecutorService fixThreadPool = Executors
			.newFixedThreadPool(1);//该线程池用来执行发送消息任务
	protected static LinkedList<SendMsgBean> smsSendlist = new LinkedList<SendMsgBean>(); // 发送列表
	protected SendMsgBean mSendMsgBean;
	protected Handler mAddMsgHandle;
	protected static ArrayList<String> msgIdList = new ArrayList<String>(); // 发送id列表
	protected static final Object lock = new Object(); // 锁
	protected static final int SLEEP_TIME = 500;
	protected static final int SLEEP_TIME_OUT = 10000;

	public static void addMsgID(String msgId) {
		synchronized (lock) {
			// existMsgID takes the same lock again; Java monitors are reentrant, so this check and
			// add happen as one step and no id is added twice.
			if (!MessageSend.existMsgID(msgId)) {
				msgIdList.add(msgId);
			}
		}
	}

	public static boolean existMsgID(String msgID) {
		synchronized (lock) {
			return msgIdList.contains(msgID);
		}
	}

	/**
	 * 移除发送列表中的msgId
	 */
	public static void removeMsgID(String msgId) {
		synchronized (lock) {
			// Removes the first match only; an id that is not in the list is ignored.
			msgIdList.remove(msgId);
		}
	}

	/**
	 * 发送消息
	 */
	public void sendSms(Context context, SendMsgBean sendMsgBean) {
		this.mContext = context;
		this.mSendMsgBean = sendMsgBean;
	}
}
