/*
 * Runnable that builds a SimcFileUpload for one file and starts it, routing its transfer events to
 * an IUploadFileCallBack and to TransmiteManager. On error or completion, the task is removed from
 * TransmiteManager by message ID and the upload is stopped. closeHandler is then told to release
 * the SSL client on the main thread, and the callback is notified. A stop event only removes the
 * task and reports suspension. stop() and getUpload() act on the upload made by run(), so before
 * run() they see null.
 */
package xdja.com.simcoperate.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalor.util.XdjaLog;

import xdja.com.simcoperate.transmite.ErrorInfoBean;

/**
 * 文件上传的任务类
 */
public class SimcFileUploadTask implements Runnable {
    private SimcUploadParameter params;
    private IUploadFileCallBack callBack;
    /**
     * Log tag; the constructor replaces the empty default.
     */
    private String TAG = "";

    /**
     * Passed to upload.begin when run() starts the transfer.
     */
    private Context context ;

    /**
     * Null until run() builds the upload, and stays null if construction throws.
     */
    private SimcFileUpload upload;

    /**
     * 构造函数 <br/>
     *
     * @param params   消息实体
     * @param callBack 文件上传状况的回调
     * @param TAG      当前队列的标签，便于查询log
     */
    public SimcFileUploadTask(SimcUploadParameter params, IUploadFileCallBack callBack, String TAG,Context context) {
        this.params = params;
        this.TAG = TAG;
        this.callBack = callBack;
        this.context = context;
    }

    public SimcUploadParameter getParams() {
        return params;
    }

    public SimcFileUpload getUpload() {
        return upload;
    }

    @Override
    public void run() {
        try {
            // upload is assigned only after the constructor returns. If the constructor throws,
            // upload stays null, so begin is skipped and the failure callback fires.
            upload = new SimcFileUpload(params, TAG) {

                @Override
                public void beforeTransmite() {
                    if (callBack != null)
                        callBack.beforeUpload();
                }

                @Override
                public void onErrorEventCallBackAsync(ErrorInfoBean errInfoBean) {
                    // Error path: the task is removed from TransmiteManager first, keyed by the
                    // file's message ID.
                    TransmiteManager.removeUploadTask(params.getFileInfo().getMessageId());
                    XdjaLog.i(SimcFileUploadTask.this.TAG, errInfoBean.getBody());
                    // upload refers to the task field, which is assigned before begin() starts the
                    // transfer.
                    upload.stop();
                    if(closeHandler!=null){
                        // Resource release is posted to the main looper instead of running on the
                        // calling thread.
                        closeHandler.sendEmptyMessage(0);
                    }
                    if (callBack != null)
                        callBack.onUploadFaild(errInfoBean.getBody());
                }

                @Override
                public void onTransmitePkgComplete(long startOffset, long endOffset) {
                    XdjaLog.i(SimcFileUploadTask.this.TAG, "完成一次数据上传 : startOffset - " + startOffset + " ;endOffset - " + endOffset);
                    if (callBack != null)
                        callBack.onProgressUpdate(startOffset, endOffset);
                }

                @Override
                public void onTransmiteComplete() {
                    TransmiteManager.removeUploadTask(params.getFileInfo().getMessageId());
                    XdjaLog.i(SimcFileUploadTask.this.TAG, "上传成功...");
                    // Only the success path logs the tag through TransmiteManager.logTheID.
                    TransmiteManager.logTheID(SimcFileUploadTask.this.TAG);
                    upload.stop();
                    if(closeHandler!=null){
                        closeHandler.sendEmptyMessage(0);
                    }
                    if (callBack != null)
                        callBack.onUploadComplete();
                }

                @Override
                public void onStopEventComplete() {
                    TransmiteManager.removeUploadTask(params.getFileInfo().getMessageId());
                    XdjaLog.i(SimcFileUploadTask.this.TAG, "停止上传成功...");
                    if (callBack != null)
                        callBack.onSuspendUpload();
                }
            };
        } catch (Exception e) {
            if (upload != null)
                upload.stop();
            // Guarded because a null file info is one of the constructor failures, leaving no
            // message ID to remove.
            if (params.getFileInfo() != null)
                TransmiteManager.removeUploadTask(params.getFileInfo().getMessageId());
            if (callBack != null)
                callBack.onUploadFaild(e.getMessage());
        }
        // The transfer starts on whichever thread runs this task.
        if (upload != null)
            upload.begin(context);
    }

    /**
     * 停止上传
     */
    public void stop() {
        // Does nothing before run() has created the upload.
        if(upload != null)
            upload.stop();
    }

    //在主线程释放通讯资源
    private Handler closeHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg) {
            // closeHandler is bound to the main looper when the task is created. Each message
            // releases the SSL client held by upload's sslClientPkg, and is skipped when the
            // package or its client is null.
            if (upload.sslClientPkg != null && upload.sslClientPkg.getSslClient() != null) {
                upload.sslClientPkg.getSslClient().releaseResource();
            }
        }
    } ;
    /**
     * 上传回调接口 <Br>
     */
    public interface IUploadFileCallBack {
        //开始上传前回调
        void beforeUpload();
        /**
         * 返回进度结果 <Br>
         *
         * @param offset    上传的起点
         * @param transSize 上传的终点
         */
        public void onProgressUpdate(long offset, long transSize);

        /**
         * 文件上传失败回调 <Br>
         *
         * @param info 回调的信息
         */
        public void onUploadFaild(String info);

        /**
         * 文件上传成功回调 <Br>
         */
        public void onUploadComplete();

        /**
         * 文件上传停止回调 <Br>
         */
        void onSuspendUpload();
    }
}
