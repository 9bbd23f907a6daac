/*
 * Scheduler step: under TransmiteManager's lock, when the download queue holds fewer than 3
 * entries and tasks are waiting, passes the message ID of the last waiting task to
 * removeDownloadTask.
 */
package xdja.com.simcoperate.http;

/**
 * 从等待队列中取出下载任务的调度任务
 */
final class TransmiteManagerTask implements Runnable {

    @Override
    public void run() {

        //同一时间只能执行一个移除动作
        synchronized (TransmiteManager.getLock()) {
            if (TransmiteManager.getDownLoadQueue().size() < 3
                    && TransmiteManager.getWaitQueue().size() > 0) {
                //下载队列未满时，取等待队列最后一个任务的消息ID交给下载管理
                TransmiteManager.removeDownloadTask(((SimcFileDownloadTask) TransmiteManager.getWaitQueue().getLast()).getParams().getMessageId());
            }
        }

    }
}
