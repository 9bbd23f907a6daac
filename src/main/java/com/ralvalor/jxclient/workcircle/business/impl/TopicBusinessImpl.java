/*
 * Runs work-circle topic and comment requests against the server and reports each outcome to an
 * Android Handler as a Message. Most requests go through getData, which sends the call by method
 * name and converts the reply according to the instance's command before handing it to
 * sendSuccessMsg or sendErrorMsg. Posting a topic and changing the background work differently:
 * they first upload local files through UploadFileManager under generated file ids, and only after
 * the upload completes do they post those ids to the server API. Each instance is bound to one
 * handler and one command for its whole life, and every message it sends carries that command in
 * arg1.
 */
package com.ralvalor.jxclient.workcircle.business.impl;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.bean.base.BaseParams;
import com.ralvalor.commonutils.bean.base.BaseResponeBean;
import com.ralvalor.commonutils.bean.base.JXRequestCallBack;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.common.http.JXHttpUtils;
import com.ralvalor.jxclient.jingyuan.business.JingYuanBusiness;
import com.ralvalor.jxclient.jingyuan.business.impl.JingYuanBusinessImpl;
import com.ralvalor.jxclient.workcircle.business.TopicBusiness;
import com.ralvalor.jxclient.workcircle.entity.AvatarBean;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;
import com.ralvalor.jxclient.workcircle.entity.CommentListData;
import com.ralvalor.jxclient.workcircle.entity.CommentListRequest;
import com.ralvalor.jxclient.workcircle.entity.DeleteCommentRequest;
import com.ralvalor.jxclient.workcircle.entity.DeleteOrPraiseTopicRequest;
import com.ralvalor.jxclient.workcircle.entity.FileBean;
import com.ralvalor.jxclient.workcircle.entity.MomentsBackgroundRequest;
import com.ralvalor.jxclient.workcircle.entity.MomentsExtRequest;
import com.ralvalor.jxclient.workcircle.entity.MomentsExtResponse;
import com.ralvalor.jxclient.workcircle.entity.PraiseResponse;
import com.ralvalor.jxclient.workcircle.entity.ReleaseCommentRequest;
import com.ralvalor.jxclient.workcircle.entity.ReleaseCommentResponse;
import com.ralvalor.jxclient.workcircle.entity.ReleaseTopicRequest;
import com.ralvalor.jxclient.workcircle.entity.StringRespone;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;
import com.ralvalor.jxclient.workcircle.entity.TopicListRequest;
import com.ralvalor.jxclient.workcircle.manager.UploadFileCallBack;
import com.ralvalor.jxclient.workcircle.manager.UploadFileManager;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicBusinessImpl implements TopicBusiness {

    //缩略图相关参数
    public static final String THUMBNAIL_SUFFIX = "-small";
    /**
     * Longest side, in pixels, of a thumbnail computed by resize; also the fallback width and
     * height when a file id holds no dimensions.
     */
    public static final int THUMBNAIL_UNIT = 320;

    /**
     * Receives every result message; because sendMessage goes through the handler, results are
     * handled on the thread that owns its Looper.
     */
    private Handler handler;
    /**
     * Fixed for the instance: it picks the reply conversion in getData and tags every message in
     * arg1, so a caller needs a separate instance for each request type.
     */
    private int command;

    public TopicBusinessImpl(Handler handler, int command) {
        this.handler = handler;
        this.command = command;
    }

    /**
     * Shared path for every request except releaseTopic and momentsBackground: sends method with
     * the request as parameters and converts the reply by command. The switch keys on the
     * constructor's command, not on which public method called it, so the command must match the
     * request type for the casts to DeleteOrPraiseTopicRequest in cases 58 and 63 to succeed. A
     * command not listed below sends no message on either success or failure.
     */
    private void getData(final BaseParams baseParams, final String method) {
        JXHttpUtils.send(method, baseParams, new JXRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The reply object is turned back into JSON so each case can reparse it into the
                // concrete response type it needs; cases 57 and 62 forward the JSON string itself.
                String json = JsonParser.getInstance().obj2Json(obj);
                switch (command) {
                    case 57:
                        sendSuccessMsg(json);
                        break;
                    case 58:
                        StringRespone stringRespone = new StringRespone();
                        // Only the topic id from the request goes back, as the tag, so the
                        // receiver knows which topic the reply concerns; the reply body is not
                        // used.
                        stringRespone.setTag(((DeleteOrPraiseTopicRequest) baseParams).getTopicId());
                        sendSuccessMsg(stringRespone);
                        break;
                    case 63:
                        PraiseResponse praiseResponse = JsonParser.getInstance().json2object(new TypeToken<PraiseResponse>() {
                        }.getType(), json);
                        // The topic id is copied from the request so the receiver can match the
                        // praise reply to its topic.
                        praiseResponse.setTopicId(((DeleteOrPraiseTopicRequest) baseParams).getTopicId());
                        sendSuccessMsg(praiseResponse);
                        break;
                    // Fills in names and avatars that the comment list reply lacks. It looks up
                    // each user id through JingYuanBusiness: the topic's poster, each praiser, and
                    // each commenter and reply target.
                    case 61:
                        CommentListData commentListData = JsonParser.getInstance().json2object(new TypeToken<CommentListData>() {
                        }.getType(), json);
                        // With no data or no items, the list is sent on unchanged, possibly as
                        // null, and no lookups are made.
                        if (commentListData != null && commentListData.getItems() != null) {
                            JingYuanBusiness jingYuanBusiness = new JingYuanBusinessImpl(JXClientApplication.getJXApplication());
                            // The topic header is filled in only when topic info with a non-empty
                            // id is present; the comments below are filled in either way.
                            if (commentListData.getTopicInfo() != null && !TextUtils.isEmpty(commentListData.getTopicInfo().getTopicId())) {
                                TopicBean info = commentListData.getTopicInfo();
                                PersonBean personBean = null;
                                // A failed lookup is only logged; the fields below then fall back
                                // to empty strings.
                                try {
                                    personBean = jingYuanBusiness.getPersonInfo(info.getUserId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //展示发布者头像
                                AvatarBean avatarBean = new AvatarBean();
                                // Both the original and the small avatar take the same head image
                                // id from the person record.
                                avatarBean.setOriginal(personBean == null ? "" : personBean.getHeadImgID());
                                avatarBean.setSmall(personBean == null ? "" : personBean.getHeadImgID());
                                avatarBean.setAuxPolice(personBean != null && avatarBean.isAuxPolice());
                                info.setUserAvatar(avatarBean);
                                //设置动态发布者用户名
                                info.setUserName(personBean == null ? "" : personBean.getName());
                                List<CommentBean> mTopicPraiseList = info.getPraiseList();
                                if (mTopicPraiseList != null) {
                                    //设置点赞人的头像
                                    for (CommentBean bean : mTopicPraiseList) {
                                        try {
                                            // Reset before each lookup so that, if this one
                                            // throws, the previous praiser's record is not reused
                                            // for this bean.
                                            personBean = null;
                                            personBean = jingYuanBusiness.getPersonInfo(bean.getUserId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        AvatarBean avatarBean1 = new AvatarBean();
                                        avatarBean1.setOriginal(personBean == null ? "" : personBean.getHeadImgID());
                                        avatarBean1.setSmall(personBean == null ? "" : personBean.getHeadImgID());
                                        // Praisers' avatars always have the badge flag turned off.
                                        avatarBean1.setAuxPolice(false);
                                        //点赞人的头像显示（非辅警）
                                        bean.setUserAvatar(avatarBean1);
                                        //设置点赞人的用户名
                                        bean.setUserName(personBean == null ? "" : personBean.getName());
                                    }
                                }
                            }
                            List<CommentBean> mCommentBeanList = commentListData.getItems();
                            if (mCommentBeanList != null) {
                                for (CommentBean bean : mCommentBeanList) {
                                    PersonBean userPerson = null;
                                    PersonBean toUserPerson = null;
                                    // Both lookups share one try block. If the commenter lookup
                                    // throws, the reply-target lookup is skipped, both stay null,
                                    // and the bean gets empty names and image ids.
                                    try {
                                        userPerson = jingYuanBusiness.getPersonInfo(bean.getUserId());
                                        toUserPerson = jingYuanBusiness.getPersonInfo(bean.getToUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //评论者头像
                                    AvatarBean avatarBean = new AvatarBean();
                                    avatarBean.setOriginal(userPerson == null ? "" : userPerson.getHeadImgID());
                                    avatarBean.setSmall(userPerson == null ? "" : userPerson.getHeadImgID());
                                    avatarBean.setAuxPolice(false);
                                    bean.setUserAvatar(avatarBean);
                                    // 设置评论者的名字
                                    bean.setUserName(userPerson == null ? "" : userPerson.getName());
                                    // 设置回复者的名字
                                    bean.setToUserName(toUserPerson == null ? "" : toUserPerson.getName());
                                    //回复者的头像
                                    AvatarBean avatarBean1 = new AvatarBean();
                                    avatarBean1.setOriginal(toUserPerson == null ? "" : toUserPerson.getHeadImgID());
                                    avatarBean1.setSmall(toUserPerson == null ? "" : toUserPerson.getHeadImgID());
                                    avatarBean1.setAuxPolice(false);
                                    bean.setToUserAvatar(avatarBean1);
                                }
                            }
                        }
                        // Sent even when the reply parsed to null, so the receiver must handle a
                        // null obj.
                        sendSuccessMsg(commentListData);
                        break;
                    case 60:
                        ReleaseCommentResponse releaseCommentResponse = JsonParser.getInstance().json2object(new TypeToken<ReleaseCommentResponse>() {
                        }.getType(), json);
                        sendSuccessMsg(releaseCommentResponse);
                        break;
                    case 62:
                        sendSuccessMsg(json);
                        break;
                    case 98:
                        MomentsExtResponse momentsExtResponse = JsonParser.getInstance().json2object(new TypeToken<MomentsExtResponse>() {
                        }.getType(), json);
                        sendSuccessMsg(momentsExtResponse);
                        break;
                }
            }

            // Failures forward the error text for every listed command except 63. For 63 it sends
            // a PraiseResponse holding only the request's topic id, so the receiver can tell which
            // praise failed.
            @Override
            public void onFailure(String errorMsg) {
                switch (command) {
                    case 57:
                    case 58:
                    case 61:
                    case 60:
                    case 62:
                    case 98:
                        sendErrorMsg(errorMsg);
                        break;
                    case 63:
                        PraiseResponse praiseResponse = new PraiseResponse();
                        praiseResponse.setTopicId(((DeleteOrPraiseTopicRequest) baseParams).getTopicId());
                        sendErrorMsg(praiseResponse);
                        break;
                }
            }
        });
    }

    @Override
    public void getTopicList(TopicListRequest topicListRequest) {
        getData(topicListRequest, "getTopicList");
    }

    /**
     * Requires a ReleaseTopicRequest; the cast fails for any other BaseParams. Local files are
     * collected into a map keyed by generated file id and uploaded together. Only then is addTopic
     * called, with the ids passed as comma-joined strings. Results come back through
     * sendSuccessMsg and sendErrorMsg with this instance's command, as in getData.
     */
    @Override
    public void releaseTopic(BaseParams baseParams) {
        //发布动态流程为：
        //1、调用文件传输上传文件到服务器
        //2、文件上传完毕，进行callback，并且调用正常的上传接口
        //3、callback执行完毕，返回正常的results,
        final ReleaseTopicRequest releaseTopicRequest = (ReleaseTopicRequest) baseParams;
        // Maps file id to file record for everything to upload: each photo, its thumbnail and each
        // attachment.
        final HashMap<String, FileBean> map = new HashMap<String, FileBean>();

        // Each list is built as id then comma, so two photos give "a,b," with a trailing comma; an
        // empty list stays "".
        String photoIds = "";
        String attachFileIds = "";
        String fileSizeList = "";
        String fileNameList = "";
        //图片的上传操作
        if (releaseTopicRequest.getPhotos() != null && releaseTopicRequest.getPhotos().size() > 0) {
            // Photos are used only when a thumbnail list exists with the same length; otherwise
            // neither photos nor thumbnails are uploaded and the photo parameter stays empty.
            if (releaseTopicRequest.getThumbPhotos() != null && releaseTopicRequest.getPhotos().size() == releaseTopicRequest.getThumbPhotos().size()) {
                for (int i = 0; i < releaseTopicRequest.getPhotos().size(); i++) {
                    String fileName = generateFileId();
                    FileBean fileBean = new FileBean();

                    // The original's id embeds its pixel size and extension, as in X$1000*500$jpg,
                    // so the thumbnail id can be derived from it.
                    fileBean.setFileId(generateImageFileId(fileName, releaseTopicRequest.getPhotos().get(i)));
                    fileBean.setFileName(releaseTopicRequest.getPhotos().get(i));
                    fileBean.setFileSize(FileUtils.getFileSize(releaseTopicRequest.getPhotos().get(i)));
                    map.put(fileBean.getFileId(), fileBean);
                    // Only the original ids go into the photo list; the thumbnails are uploaded
                    // under ids derived from them by getSmallByOriginal.
                    photoIds = photoIds + fileBean.getFileId() + ",";
                    FileBean fileBean1 = new FileBean();
                    // Thumbnail i is paired with photo i; for example, id X$1000*500$jpg becomes
                    // X$320*160$jpg-small.
                    fileBean1.setFileId(getSmallByOriginal(fileBean.getFileId()));
                    fileBean1.setFileName(releaseTopicRequest.getThumbPhotos().get(i));
                    fileBean1.setFileSize(FileUtils.getFileSize(releaseTopicRequest.getThumbPhotos().get(i)));
                    map.put(fileBean1.getFileId(), fileBean1);
                }
            }
        }
        if (releaseTopicRequest.getAttachFiles() != null && releaseTopicRequest.getAttachFiles().size() > 0) {
            List<String> list = releaseTopicRequest.getAttachFiles();
            for (String fileName : list) {
                FileBean fileBean = new FileBean();
                // Attachments get a plain generated id with no dimensions or extension.
                fileBean.setFileId(generateFileId());
                fileBean.setFileName(fileName);
                fileBean.setFileSize(FileUtils.getFileSize(fileName));
                map.put(fileBean.getFileId(), fileBean);
                attachFileIds = attachFileIds + fileBean.getFileId() + ",";
                // The name, size and id lists stay aligned by position, one entry per attachment.
                fileNameList = fileNameList + FileUtils.getFileName(fileBean.getFileName()) + ",";
                fileSizeList = fileSizeList + fileBean.getFileSize() + ",";
            }
        }

        // Final copies so the anonymous callback can read them.
        final String photos = photoIds;
        final String attachFiles = attachFileIds;
        final String fileSize = fileSizeList;
        final String fileName = fileNameList;


        final UploadFileManager uploadFileManager = new UploadFileManager();
        // The addTopic call below runs only from onUploadComplete; an upload failure sends a fixed
        // error text instead, and addTopic is not called.
        uploadFileManager.doUpload(map, new UploadFileCallBack() {
            @Override
            protected void onUploadComplete() {
                Map<String, Object> params = new HashMap<>();
                params.put("method", "addTopic");
                params.put("content", releaseTopicRequest.getContent());
                params.put("brand", releaseTopicRequest.getBrand());
                // topicType defaults to "1" when the request leaves it null.
                params.put("topicType", releaseTopicRequest.getTopicType() == null ? "1" : releaseTopicRequest.getTopicType());
                params.put("longitude", releaseTopicRequest.getLongitude());
                params.put("latitude", releaseTopicRequest.getLatitude());
                params.put("address", releaseTopicRequest.getAddress());
                params.put("brand", releaseTopicRequest.getBrand());
                params.put("share", releaseTopicRequest.getShare());
                params.put("shareSource", releaseTopicRequest.getShareSource());
                params.put("browseAuth", releaseTopicRequest.getBrowseAuth());
                params.put("browseAuthValue", releaseTopicRequest.getBrowseAuthValue());
                params.put("photo", photos);
                params.put("attachFile", attachFiles);
                params.put("fileSizeList", fileSize);
                params.put("fileNameList", fileName);
                // The session id is read from the app config at upload completion, not when
                // releaseTopic was called.
                params.put("sessionId", JXClientApplication.getJXApplication().getAppConfig().getJxSeverSessionId());

                try {
                    // Posts the parameters to the api.do endpoint built from the configured server
                    // ip and port, and reads the reply body as JSON.
                    String json = JXHttpUtils.upload(params, "http://" + AddressManager.getInstance().getAddress().getJxms_ip() + ":" + AddressManager.getInstance().getAddress().getJxms_port() + "/jxms/mobile/http/api.do");
                    BaseResponeBean baseResponeBean = JsonParser.getInstance().json2object(new TypeToken<BaseResponeBean>() {
                    }.getType(), json);
                    // A resultStatus of "1" sends the result info as success. Any other status
                    // sends it as the error after casting it to String, so a non-String info
                    // throws and ends in the fixed error text below.
                    if (TextUtils.equals(baseResponeBean.getResult().getResultStatus(), "1")) {
                        sendSuccessMsg(baseResponeBean.getResult().getInfo());
                    } else {
                        sendErrorMsg((String) baseResponeBean.getResult().getInfo());
                    }
                } catch (Exception e) {
                    // Any exception here, including a parse failure or a null reply, ends in the
                    // same fixed error text as an upload failure.
                    e.printStackTrace();
                    sendErrorMsg("网络异常，请检查网络");
                }
            }

            @Override
            protected void onUploadFaild(String errorMsg) {
                sendErrorMsg("网络异常，请检查网络");
            }

            @Override
            protected void onProgressUpdate(long total, long progress) {

            }
        });
    }

    @Override
    public void deleteTopic(DeleteOrPraiseTopicRequest deleteOrPraiseTopicRequest) {
        getData(deleteOrPraiseTopicRequest, "deleteTopic");
    }

    @Override
    public void praiseTopic(DeleteOrPraiseTopicRequest deleteOrPraiseTopicRequest) {
        getData(deleteOrPraiseTopicRequest, "praise");
    }

    @Override
    public void getCommentList(CommentListRequest commentListRequest) {
        getData(commentListRequest, "getCommentList");
    }

    @Override
    public void releaseComment(ReleaseCommentRequest releaseCommentRequest) {
        getData(releaseCommentRequest, "addComment");
    }

    @Override
    public void deleteComment(DeleteCommentRequest deleteCommentRequest) {
        getData(deleteCommentRequest, "deleteComment");
    }

    @Override
    public void getMomentsExt(MomentsExtRequest momentsExtRequest) {
        getData(momentsExtRequest, "getMomentsExt");
    }

    /**
     * Uploads only the first path in the background list, so the list must not be empty, under an
     * id carrying the image's dimensions. Once the upload finishes, it posts that id with the
     * momentsBackground method. Outcomes are reported the same way as in releaseTopic.
     */
    @Override
    public void momentsBackground(MomentsBackgroundRequest momentsBackgroundRequest) {
        UploadFileManager uploadFileManager = new UploadFileManager();
        final String backgroudStr = momentsBackgroundRequest.getBackground().get(0);
        HashMap<String, FileBean> map = new HashMap<>();
        final String fileId = generateFileId();
        FileBean fileBean = new FileBean();
        // The id sent to the server is this dimension-bearing id, not the plain generated one.
        final String backgroundString = generateImageFileId(fileId, backgroudStr);
        fileBean.setFileId(backgroundString);
        fileBean.setFileName(backgroudStr);
        fileBean.setFileSize(FileUtils.getFileSize(backgroudStr));
        map.put(fileBean.getFileId(), fileBean);
        // No thumbnail is made for the background; the map holds just the one file.
        uploadFileManager.doUpload(map, new UploadFileCallBack() {
            @Override
            protected void onUploadFaild(String errorMsg) {
                sendErrorMsg("网络异常，请检查网络");
            }

            @Override
            protected void onProgressUpdate(long total, long progress) {

            }

            @Override
            protected void onUploadComplete() {
                Map<String, Object> params = new HashMap<>();
                params.put("method", "momentsBackground");
                params.put("background", backgroundString);
                params.put("sessionId", JXClientApplication.getJXApplication().getAppConfig().getJxSeverSessionId());
                try {
                    String json = JXHttpUtils.upload(params, "http://" + AddressManager.getInstance().getAddress().getJxms_ip() + ":" + AddressManager.getInstance().getAddress().getJxms_port() + "/jxms/mobile/http/api.do");
                    BaseResponeBean baseResponeBean = JsonParser.getInstance().json2object(new TypeToken<BaseResponeBean>() {
                    }.getType(), json);
                    if (TextUtils.equals(baseResponeBean.getResult().getResultStatus(), "1")) {
                        sendSuccessMsg(baseResponeBean.getResult().getInfo());
                    } else {
                        sendErrorMsg((String) baseResponeBean.getResult().getInfo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendErrorMsg("网络异常，请检查网络");
                }
            }
        });
    }

    /**
     * Builds a message with what 18 and the instance command in arg1; every success path in this
     * class ends here.
     */
    private void sendSuccessMsg(Object object) {
        Message message = handler.obtainMessage();
        message.what = 18;
        message.arg1 = command;
        message.obj = object;
        handler.sendMessage(message);
    }

    /**
     * Same as sendSuccessMsg but with what 19; every failure path ends here, with either error
     * text or a PraiseResponse as obj.
     */
    private void sendErrorMsg(Object object) {
        Message message = handler.obtainMessage();
        message.what = 19;
        message.arg1 = command;
        message.obj = object;
        handler.sendMessage(message);
    }


    /**
     * Builds an id from the current day in yyyy-MM-dd form, an underscore, and a random UUID with
     * its dashes removed, which leaves 32 hex characters. The UUID keeps ids distinct for files
     * uploaded on the same day.
     */
    private static String generateFileId() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateStr = format.format(new Date());
        String uuid = UUID.randomUUID().toString().replaceAll("\\-", "");
        return dateStr + "_" + uuid;
    }

    /**
     * Appends the image's pixel size and file extension to fileId in the form
     * fileId$width*height$extension, for example X$1000*500$jpg.
     */
    private String generateImageFileId(String fileId, String filePathName) {
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        // Reads only the image header to get its size, without loading the bitmap into memory.
        options2.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePathName, options2);

        int width = options2.outWidth;
        int height = options2.outHeight;
        String extensionName = FileUtils.getFileExtension(filePathName);
        return fileId + "$" + width + "*" + height + "$" + extensionName;
    }

    /**
     * Derives a thumbnail id from an original id by replacing the first $w*h$ block with the size
     * from resize and appending THUMBNAIL_SUFFIX. With no such block, replaceFirst has nothing to
     * replace, so only the suffix is added.
     */
    private String getSmallByOriginal(String original) {

        //从file_id中匹配图片原始大小
        String pattern = "\\$(\\d+)\\*(\\d+)\\$";//x$w*h$jpg
        Pattern pp = Pattern.compile(pattern);
        Matcher mm = pp.matcher(original);

        int w = THUMBNAIL_UNIT;
        int h = THUMBNAIL_UNIT;

        //匹配，获取图片原始大小，并计算出缩略图大小
        if (mm.find()) {
            int sw = Integer.parseInt(mm.group(1));
            int sh = Integer.parseInt(mm.group(2));
            AbstractMap.SimpleEntry<Integer, Integer> entry = resize(sw, sh);
            w = entry.getKey();
            h = entry.getValue();
        }
        // The suffix follows the extension; for example, X$200*100$png becomes
        // X$200*100$png-small, since both sides already fit.
        return mm.replaceFirst("\\$" + w + "\\*" + h + "\\$") + THUMBNAIL_SUFFIX;
    }

    /**
     * Scales the size so the longer side becomes THUMBNAIL_UNIT, keeping the aspect ratio and
     * truncating the shorter side; images whose sides both fit are returned unchanged.
     */
    private AbstractMap.SimpleEntry<Integer, Integer> resize(int w, int h) {
        if (w <= THUMBNAIL_UNIT && h <= THUMBNAIL_UNIT) {
            return new AbstractMap.SimpleEntry<>(w, h);
        }
        // For example, 1000 by 500 gives ratio 2.0 and 320 by 160; 500 by 1000 gives 0.5 and 160
        // by 320; 800 by 800 gives 320 by 320.
        double ratio = (double) w / (double) h;
        if (ratio == 1.0) {
            return new AbstractMap.SimpleEntry<>(THUMBNAIL_UNIT, THUMBNAIL_UNIT);
        }
        if (ratio > 1.0) {
            double length = THUMBNAIL_UNIT;
            return new AbstractMap.SimpleEntry<>(THUMBNAIL_UNIT, (int) (length / ratio));
        }
        double length = THUMBNAIL_UNIT;
        return new AbstractMap.SimpleEntry<>((int) (length * ratio), THUMBNAIL_UNIT);
    }

}
