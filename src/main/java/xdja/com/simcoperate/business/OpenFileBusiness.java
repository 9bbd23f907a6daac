/*
 * Checks a file-message request and hands it to a background worker, which either decodes a file
 * already on disk or downloads one. Both public methods run the same check. They copy the talk id,
 * file path, message id, talk type, ownership flag and message type into a transfer bean. Then
 * they start a new thread with the matching runnable. A true return means only that the request
 * passed the check and the thread was started; the result of the work is not reported back here.
 */
package xdja.com.simcoperate.business;

import android.content.Context;
import android.text.TextUtils;

import xdja.com.simcoperate.bean.TransFileParamBean;
import xdja.com.simcoperate.bean.param.DownLoadFileMsgParam;
import xdja.com.simcoperate.task.DecodeFileRunable;
import xdja.com.simcoperate.task.DownLoadFileRunable;

/**
 * <p/>
 *     查看文件相关的业务逻辑处理
 */
public class OpenFileBusiness {
    /**
     * Selector passed to the check: the decode value adds the file-path rule, while download skips
     * it.
     */
    private static final int TYPE_DOWNLAOD = 0;
    private static final int TYPE_DECODE = 1;
    /**
     * Context from the latest accepted call, overwritten by each one and then handed to the
     * runnable.
     */
    private Context mContext;

    /**
     * @brief 检查传入的参数是否合法
     * @param type 【0下载 1解码】
     * @param param 参数信息
     * @return true 合法 false 不合法
     */
    private boolean checkDownLoadFileMsgParam(int type, DownLoadFileMsgParam param) {

        // 一、参数判空
        if (param.getMessageType() == null ||
                param.getTalkType() == null ||
                TextUtils.isEmpty(param.getTalkId()) ||
                TextUtils.isEmpty(param.getMsgId())) {
            return false;
        }

        // Download needs no local path, so an empty path passes for type 0 and is still copied
        // into the bean.
        if (type == TYPE_DECODE) {
            // 如果是解码操作 则传入的参数filePath不能为空
            if (TextUtils.isEmpty(param.getFilePath())) {
                return false;
            }
        }

        // 二、必须是我发的或我接收的
        if (param.getIsMine() != 0 && param.getIsMine() != 1) {
            // Any ownership flag other than 0 or 1, for example 2 or -1, rejects the whole
            // request.
            return false;
        }

        return true;
    }

    /**
     * @brief 解码文件
     */
    public boolean decodeFile(Context context, DownLoadFileMsgParam param) {
        // 检查参数的合法性
        if (!checkDownLoadFileMsgParam(TYPE_DECODE, param)) {
            return false;
        }

        mContext = context;
        TransFileParamBean transFileParamBean = new TransFileParamBean();
        transFileParamBean.setUserName(param.getTalkId());
        transFileParamBean.setFilePath(param.getFilePath());
        transFileParamBean.setMessageId(param.getMsgId());
        transFileParamBean.setSourceType(param.getTalkType());
        transFileParamBean.setIsMine(param.getIsMine());
        transFileParamBean.setMsgType(param.getMessageType());
        DecodeFileRunable decodeFileRunable = new DecodeFileRunable(mContext, transFileParamBean);
        // Each accepted call gets its own unpooled thread, so this method returns right away
        // without waiting for the decode to finish.
        Thread t = new Thread(decodeFileRunable);
        t.start();

        return true;
    }

    /**
     * @brief 下载文件
     */
    public boolean downLoadFile(Context context, DownLoadFileMsgParam param) {
        // 检查参数的合法性
        if (!checkDownLoadFileMsgParam(TYPE_DOWNLAOD, param)) {
            return false;
        }

        mContext = context;
        TransFileParamBean transFileParamBean = new TransFileParamBean();
        transFileParamBean.setUserName(param.getTalkId());
        transFileParamBean.setFilePath(param.getFilePath());
        transFileParamBean.setMessageId(param.getMsgId());
        transFileParamBean.setSourceType(param.getTalkType());
        transFileParamBean.setIsMine(param.getIsMine());
        transFileParamBean.setMsgType(param.getMessageType());
        DownLoadFileRunable downLoadFileRunable = new DownLoadFileRunable(mContext, transFileParamBean);
        Thread t = new Thread(downLoadFileRunable);
        t.start();

        return true;
    }
}
