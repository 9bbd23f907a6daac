/*
 * Runs one file download as a Runnable and turns the download's callbacks into calls on an
 * IDownloadFileCallBack. run() builds an anonymous SimcFileDownload, which validates parameters
 * and creates the target file, and then starts it with begin(). Completion and errors both stop
 * the download and post a message to a main-thread Handler that releases the SSL client's
 * resources. Tasks compare equal by message ID, and stop() and errorStop() forward to the current
 * download.
 */
package xdja.com.simcoperate.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalor.util.XdjaLog;

import xdja.com.simcoperate.transmite.ErrorInfoBean;

public class SimcFileDownloadTask implements Runnable{

    private SimcDownloadParameter params;
    private SimcFileDownload download;
    private String TAG = "";
    private IDownloadFileCallBack callBack;
    private Context context;


    public SimcFileDownloadTask(SimcDownloadParameter dparams, IDownloadFileCallBack cb, String TAG, Context ctx){
        super();
        this.params = dparams;
        this.TAG = TAG;
        this.callBack = cb;
        this.context = ctx;
    }

    @Override
    public boolean equals(Object obj) {
        // Two tasks with the same message ID are equal whatever their other fields, so collections
        // treat them as one download. Any other object falls back to identity and is never equal.
        if(obj instanceof SimcFileDownloadTask){
            SimcFileDownloadTask task = (SimcFileDownloadTask)obj;
            if(task.getParams().getMessageId().equals(this.params.getMessageId())){
                return true;
            }else{
                return false;
            }

        }
        return super.equals(obj);
    }

    @Override
    public void run() {
        XdjaLog.d("TestDown", "id = " + params.getMessageId() + "\t\t4\tSimcFileDownloadTask.run() start...");
        try {
             // download is assigned only after this constructor returns, so a constructor failure
             // leaves the field as it was before.
             download = new SimcFileDownload(params, TAG){
                @Override
                public void beforeTransmite() {
                    XdjaLog.d("TestDown", "id = " + params.getMessageId() + "\t\t5\tSimcFileDownloadTask.run() beforeTransmite()");
                    if(callBack != null) callBack.beforeDownload();
                }

                @Override
                public void onTransmitePkgComplete(long hasDown, long total) {

                    XdjaLog.e("TestDown", "id = " + params.getMessageId() + "SimcFileDownloadTask.run() onTransmitePkgComplete( " + hasDown + " , " + total + " )");

                    if(callBack != null) callBack.onProgressUpdate(hasDown, total);

                }

                @Override
                public void onTransmiteComplete() {
                    XdjaLog.d("TestDown", "id = " + params.getMessageId() + "\t\t7\tSimcFileDownloadTask.run() onTransmiteComplete()");
                    XdjaLog.i(TAG, "下载成功...");
                    // download.stop() runs onStopEventComplete below. So the task is removed from
                    // TransmiteManager and onSuspendDownload is called before onDownloadComplete.
                    TransmiteManager.logTheID(TAG);
                    download.stop();
                    if(closeHandler != null){
                        closeHandler.sendEmptyMessage(0);
                    }

                    if(callBack != null){
                        callBack.onDownloadComplete();
                    }

                }

                @Override
                public void onErrorEventCallBackAsync(ErrorInfoBean errBean) {
                    if(closeHandler != null){
                        closeHandler.sendEmptyMessage(0);
                    }

                    // A non-null error stops the download, which also fires onSuspendDownload, and
                    // then reports the body. A null error is what errorStop() sends after stopping
                    // the transfer itself, so only the failure is reported.
                    if(errBean != null){
                        XdjaLog.d("TestDown", "id = " + params.getMessageId() + "\t\tSimcFileDownloadTask.run() onErrorEventCallBackAsync( " + errBean.getBody() + " )");
                        XdjaLog.i(TAG, errBean.getBody());
                        download.stop();
                        if(callBack != null) callBack.onDownloadFaild(errBean.getBody());
                    }else{
                        XdjaLog.d("TestDown", "id = " + params.getMessageId() + "\t\tSimcFileDownloadTask.run() onErrorEventCallBackAsync(null)");
                        if(callBack != null) callBack.onDownloadFaild(null);
                    }

                }

                @Override
                public void onStopEventComplete() {
                    XdjaLog.d("TestDown", "id = " + params.getMessageId() + "\t\t8\tSimcFileDownloadTask.run() onStopEventComplete()");
                    TransmiteManager.removeDownloadTask(params.getMessageId());
                    XdjaLog.i(TAG, "停止下载成功...");
                    if(callBack != null) callBack.onSuspendDownload();
                }
            };
        }catch (Exception e) {
            // Any construction failure, such as an empty parameter or a bad URL, is reported as a
            // fixed failure message, and begin() is never reached.
            if(download != null){
                download.stop();
                XdjaLog.e("TestDown", "id = " + params.getMessageId() + "\t\t113\tdownload != null");
            }
            if(callBack != null) callBack.onDownloadFaild("下载失败");
            XdjaLog.e("TestDown", "id = " + params.getMessageId() + "\t\t13\tSimcFileDownloadTask.run() Exception ex = " + e.getMessage());
            return;
        }
        if(download != null) download.begin(context);
    }

    /**
     * The handler is bound to the main looper, so releaseResource runs on the main thread after
     * the completion or error callback that queued it. Messages are sent only from the download's
     * own callbacks, so download is already set.
     */
    private Handler closeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(download.sslClientPkg != null && download.sslClientPkg.getSslClient() != null) {
                download.sslClientPkg.getSslClient().releaseResource();
            }
        }
    };

    public SimcDownloadParameter getParams() {
        return params;
    }


    public SimcFileDownload getDownload() {
        return download;
    }

    public void stop(){
        if(download != null){
            download.stop();
        }
    }

    public void errorStop(){

        if(download != null){
            download.errorStop();
        }
    }

    public interface IDownloadFileCallBack{

        /**
         *
         * 下载进度改变回调
         *
         * @param nowSize
         *            已下载文件大小
         * @param totalSize
         *            下载对象的总大小
         *
         *            当服务器分包响应后,此进度只对本次请求包中数据有效。
         *
         */
        void onProgressUpdate(long nowSize, long totalSize);

        /**
         * Called after the last chunk, once the download has already been stopped.
         */
        void onDownloadComplete();

        /**
         * Called from onStopEventComplete on every stop(), including the stop done on completion
         * or on a non-null error.
         */
        void onSuspendDownload();

        /**
         * err is the error body, null after errorStop(), or a fixed message when the download
         * could not be built.
         */
        void onDownloadFaild(String err);

        /**
         * Called at the start of begin(), before any authentication.
         */
        void beforeDownload();
    }
}
