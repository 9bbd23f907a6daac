/*
 * Uploads the user's head image. The request data is taken as a file path, and the whole file is
 * read, Base64-encoded and sent with the person id from the app config. Handler messages then
 * become success or failure replies, start a re-login when a failure carries the fixed marker
 * text, or rerun the whole upload when message 6 arrives.
 */
package com.ralvalor.jxclient.jingxin.command;

import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.UploadImgBean;
import com.ralvalor.jxclient.jingxin.business.UploadImgBusiness;
import com.ralvalor.jxclient.jingxin.business.impl.UploadImgBusinessImpl;
import com.ralvalor.jxclient.login.business.impl.ReLoginBusiness;

import java.io.File;

public class UploadHeadImgCommand extends TACommand {
    @Override
    protected void executeCommand() {
        TARequest request=this.getRequest();
        AppConfig appConfig = JXClientApplication.getJXApplication().getAppConfig();
        UploadImgBean imgPamars =new UploadImgBean();
        imgPamars.setPersonId(appConfig.getPersonId());
        // Start position and file type are the same for every upload, whatever the file's real
        // extension.
        imgPamars.setStartPos("0");
        imgPamars.setFileType("png");
        File files = new File(request.getData().toString());
        if(files!=null&&files.getAbsolutePath()!=null){
            byte[] file = FileUtils.file2byte(files.getAbsolutePath());
            if(file!=null){
               // NO_WRAP keeps the Base64 text on one line. Every 3 bytes become 4 characters, so
               // a 1000-byte file gives a fileSize of "1000" and 1336 characters of content.
               String base64Str = Base64.encodeToString(file,Base64.NO_WRAP);
                imgPamars.setFileSize(String.valueOf(files.length()));
                imgPamars.setFileContent(base64Str);
                UploadImgBusiness uploadImgBusiness=new UploadImgBusinessImpl(handler);
                uploadImgBusiness.upload(imgPamars);
            }else{
                // When file2byte returns null, the upload ends with a failure reply whose second
                // argument is the string "-1".
                sendFailureMessage("头像上传失败", "-1");
            }
        }else{
            JXLog.e("swbg", "file为null=========>" + files);
            sendFailureMessage("头像上传失败","-1");
        }

    }

    @Override
    protected void onHandleMsg(Message msg) {
        super.onHandleMsg(msg);
        if(msg.what==20){
            // upload failed
            String data = (String)msg.obj;
            if(TextUtils.isEmpty(data)||!data.contains("登录超时")){
                this.sendFailureMessage(msg.obj,msg.what);
            }else{
                new ReLoginBusiness(JXClientApplication.getApplication(),handler).start() ;
            }
        }else if(msg.what==21){
            // upload succeeded
            this.sendSuccessMessage(msg.obj,msg.what);
        }else if(msg.what==7){
            // key is locked
            this.sendFailureMessage(msg.obj,msg.what);
        }else if(msg.what==6){
            // key unlocked, retry
            executeCommand();
        }
    }
}
