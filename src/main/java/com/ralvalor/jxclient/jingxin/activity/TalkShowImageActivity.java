/*
 * Full-screen pager for the image or video messages of one conversation. initParam reads the talk
 * id, chat type, media type and start position from the intent, loads the matching messages from
 * SimcService into list, and works out the start index from the message id. The same list instance
 * backs TalkBigPicAdapter, so every later reload must be followed by notifyDataSetChanged. Each
 * time a page is shown, operateImg marks a received message as read and sets the save and forward
 * buttons. The save, share and forward actions act on list.get(currentId). onNewIntent reloads the
 * data when the talk id changes, and otherwise only moves the page.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.ListUtil;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.adapter.TalkBigPicAdapter;
import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.utils.JXAPPFunctions;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.param.ChangeStateParam;

/**
 * 
 * 点击图片的大图显示
 * 
 */
public class TalkShowImageActivity extends Activity implements OnClickListener {
    /**
     * Intent extra keys read by initParam and onNewIntent; the thumbnail launcher sends TALKID,
     * CHATTYPE and TYPE back to the thumbnail screen.
     */
    public static final String  MESSAGEID                 = "messageId";
    public static final String  TALKID                    = "talkId";
    public static final String  CHATTYPE                  = "chatType";
    public static final String  TYPE                      = "type";
    public static final String  CURRENTID                 = "currentId";
    public static final String  GO_TO_SELECT_PERSON       = "go_to_select_person";
    public static final String  GS_SERVICE_FLAG           = "gs_service";

    /**
     * Public folder for saved and shared copies, computed once when the class loads. Source files
     * are read from TalkBigPicAdapter.fileFolder, named by the bare message id.
     */
    public static final String  fileFolder                = Environment.getExternalStorageDirectory().getPath() + "/swbg/pic/";

    @ViewInject(R.id.vPager)
    private ViewPager           viewPager;
    @ViewInject(R.id.tv_page_count)
    private TextView            pageCount;

    @ViewInject(R.id.ib_thumbnail)
    private ImageButton         toThumbnail;
    @ViewInject(R.id.ib_save)
    private Button              saveBtn;
    @ViewInject(R.id.ib_forward)
    private Button              forwardBtn;
    @ViewInject(R.id.ib_share)
    private Button              shareBtn;

    private String              talkId;
    private String              msgId;
    private ChatType            chatType;
    private MessageType         messageType;
    /**
     * Index of the visible page in list. The save, forward and share actions all read
     * list.get(currentId), so it must be updated whenever the page changes.
     */
    private int                 currentId                 = 0;
    private TalkBigPicAdapter   adapter;
    /**
     * The same instance is handed to the adapter, so changes made here change what the pager
     * shows.
     */
    private List<TalkMessageBean>      list                      = new ArrayList<TalkMessageBean>();
    private SimcService         simcService;
    private boolean             isGsservice;
    private boolean             isGoToSelectPerson        = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showimage);
        ViewUtils.inject(this);

        // list must be filled before the adapter is built around it.
        initParam(getIntent());
        adapter = new TalkBigPicAdapter(list, this, chatType, talkId, viewPager, isGsservice);
        adapter.setIsGoToSelectPerson(isGoToSelectPerson);
        // Paired with unregisterBReceiver in onDestroy.
        adapter.registerBReceiver();
        viewPager.setAdapter(adapter);

        saveBtn.setOnClickListener(this);
        forwardBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        // Runs after setAdapter so that setCurrentItem has pages to move to.
        initView();
    }

    private void initParam(Intent intent) {
        talkId = intent.getStringExtra(TALKID);
        msgId = intent.getStringExtra(MESSAGEID);
        chatType = (ChatType) intent.getSerializableExtra(CHATTYPE);
        messageType = (MessageType) intent.getSerializableExtra(TYPE);
        currentId = intent.getIntExtra(CURRENTID, 0);
        isGoToSelectPerson = intent.getBooleanExtra(GO_TO_SELECT_PERSON, false);
        // True only for a non-empty message id that starts with "wc_". operateImg then hides the
        // forward button, and the flag is passed to the adapter.
        isGsservice = isWxMessage(msgId);

        JXLog.e("devlog", "onCreate isGsservice" + isGsservice);

        simcService = JXClientApplication.getJXApplication().getSimcService();
        ArrayList tempList = null;
        // MessageType.IMAGE loads images; any other value, including a missing extra, loads
        // videos.
        if (messageType == MessageType.IMAGE) {
            tempList = simcService.getImageMessageList(this, chatType, talkId);
        } else {
            tempList = simcService.getVideoMessageList(this, chatType, talkId);
        }

        // A null or empty result leaves list with its current contents.
        if(!ListUtil.isEmpty(tempList)){
            if(list.size() > 0)
                list.clear();
            list.addAll(tempList);
        }

        // A message id found in list overrides the CURRENTID extra. For example, with 5 messages
        // where msgId matches index 3, currentId becomes 3 and the counter reads "4/5". If no id
        // matches, the extra stays in effect.
        for (int i = 0; i < list.size(); i++) {
            TalkMessageBean tmpMsg = list.get(i);
            if (TextUtils.equals(msgId, tmpMsg.getMessageId())) {
                currentId = i;
                break;
            }
        }
    }

    private void initView() {
        viewPager.setCurrentItem(currentId);
        if (list.size() > 0) {
            // The counter is 1-based, so index 0 of 6 shows "1/6".
            pageCount.setText((currentId + 1) + "/" + list.size());
            JXLog.e("devlog", "TalkShowImageActivity initView" + currentId);

            operateImg(currentId);
        } else {
            pageCount.setText("0/" + list.size());
        }

        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Also moves currentId so the button actions follow the page the user swiped to.
                pageCount.setText((position + 1) + "/" + list.size());
                currentId = position;
                operateImg(position);
            }
        });
        toThumbnail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // TalkThumbnailActivity receives the talk id, chat type and media type, but no
                // position.
                Intent intent = new Intent(TalkShowImageActivity.this, TalkThumbnailActivity.class);
                intent.putExtra(TALKID, talkId);
                intent.putExtra(CHATTYPE, chatType);
                intent.putExtra(TYPE, messageType);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
            }
        });
    }

    private boolean isWxMessage(String messageId) {
        if (!TextUtils.isEmpty(messageId)) {
            return messageId.startsWith("wc_");
        }
        return false;
    }

    private void operateImg(int position) {
        // The cast requires every entry in list to be a FileTalkMessageBean.
        FileTalkMessageBean msgBean = (FileTalkMessageBean) list.get(position);
        // 将消息状态置为已读
        String sourcePath = TalkBigPicAdapter.fileFolder + msgBean.getMessageId();
        // Marks the message read only when it was received, its state key is below RECV_REAED's
        // key, and its file already exists locally. The local state is set first, so visiting the
        // page again skips this block and the service update and destroy alarm are not repeated.
        if (!msgBean.isMine() && msgBean.getMessageState().getKey() < ReceiverMessageState.RECV_REAED.getKey() && FileUtils.isFileExist(sourcePath)) {
            msgBean.setMessageState(ReceiverMessageState.RECV_REAED);
            SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
            ChangeStateParam param = new ChangeStateParam();
            param.setMessageType(MessageType.IMAGE);
            param.setTalkId(talkId);
            param.setTalkType(chatType);
            param.setMessageId(msgBean.getMessageId());
            param.setMessageState(ReceiverMessageState.RECV_REAED);
            simcService.updateMessageState(this, param);
            // 聊后即焚图片或视频文件，可以开启倒计时
            if (msgBean.isFire()) {
                JXAPPFunctions.startDestroyAlarm(this, talkId, msgBean, true);
            }
        }
        // 是否可以保存
        if (FileUtils.isFileExist(sourcePath)) {
            // Save and forward appear only when the file exists, and stay hidden for received fire
            // messages. Forward is hidden again below for "wc_" messages whatever the other
            // conditions.
            if (msgBean.isFire() && !msgBean.isMine()) {
                saveBtn.setVisibility(View.GONE);
                forwardBtn.setVisibility(View.GONE);
            } else {
                saveBtn.setVisibility(View.VISIBLE);
                forwardBtn.setVisibility(View.VISIBLE);
            }
        } else {
            saveBtn.setVisibility(View.GONE);
            forwardBtn.setVisibility(View.GONE);
        }

        if (isGsservice) {
            forwardBtn.setVisibility(View.GONE);
        }
    }

    private void savePic() {
        FileUtils.makeDirs(fileFolder);
        String sourcePath = TalkBigPicAdapter.fileFolder + list.get(currentId).getMessageId();
        String targetPath = "";
        // The extension follows the message type: an image with id m1 is copied to fileFolder +
        // "m1.jpg", and anything else gets ".mp4".
        if (list.get(currentId).getMessageType() == MessageType.IMAGE) {
            targetPath = fileFolder + list.get(currentId).getMessageId() + ".jpg";
        } else {
            targetPath = fileFolder + list.get(currentId).getMessageId() + ".mp4";
        }
        // The toast and the media-scan broadcast happen only when the copy succeeds. The scan
        // request asks the system to index the new file so it appears in media apps.
        if (FileUtils.copyFile(sourcePath, targetPath)) {
            Toast.makeText(this, "已保存在" + fileFolder + "文件夹下！", Toast.LENGTH_SHORT).show();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetPath))));
        }
    }

    private void sharePic() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        ArrayList<Uri> uriList = getUriListForImages();
        // The list is empty only when building the content entry threw an exception. Only the
        // first URI is shared, and its type is fixed to image/jpeg.
        if (uriList.isEmpty()) {
            return;
        }
        intent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
        intent.setType("image/jpeg");
        startActivity(Intent.createChooser(intent, getResources().getText(R.string.send_to)));
    }

    public void forwardPic() {// 消息转发
        Intent intent = new Intent(this, SelectPersonsActivity.class);
        // Sends the current message bean plus single-choice and transmit flags to the person
        // picker.
        intent.putExtra("forward_msg", list.get(currentId));
        intent.putExtra("SINGLE_CHOOSE", true);
        intent.putExtra("TYPE", "TYPE_TRANSMIT");
        startActivity(intent);
    }
    
    private ArrayList<Uri> getUriListForImages() {
        ArrayList<Uri> mUriList = new ArrayList<Uri>();
        FileUtils.makeDirs(fileFolder);
        String sourcePath = TalkBigPicAdapter.fileFolder + list.get(currentId).getMessageId();
        String targetPath = fileFolder + list.get(currentId).getMessageId() + ".jpg";
        // The copy is always named ".jpg", even for a video, and its result is not checked before
        // the media entry is inserted.
        FileUtils.copyFile(sourcePath, targetPath);

        try {
            Uri uri;
            // Capacity 7 matches the seven values put below. The bucket id is derived from the
            // hash of the target path, and "_data" points the media entry at the copied file.
            ContentValues values = new ContentValues(7);
            values.put(Images.Media.TITLE, sourcePath);
            values.put(Images.Media.DISPLAY_NAME, sourcePath);
            values.put(Images.Media.DATE_TAKEN, new Date().getTime());
            values.put(Images.Media.MIME_TYPE, "image/jpeg");
            values.put(Images.Media.BUCKET_ID, targetPath.hashCode());
            values.put(Images.Media.BUCKET_DISPLAY_NAME, targetPath);
            values.put("_data", targetPath);
            uri = getApplicationContext().getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
            mUriList.add(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mUriList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_save:
                savePic();
                break;
            case R.id.ib_forward:
                forwardPic();
                break;
            case R.id.ib_share:
                sharePic();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver that the adapter registered in onCreate.
        adapter.unregisterBReceiver();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept so that an intent for the same talk moves the pager only when the requested index
        // actually differs.
        int oldCurrentId = currentId;

        // A different talk id reloads list through initParam and refreshes the adapter. currentId
        // is then reset to the CURRENTID extra, which replaces the index that initParam found from
        // the message id.
        if (!TextUtils.equals(talkId, intent.getStringExtra(TALKID))) { // 单聊与群聊图片切换，刷新界面
            initParam(intent);
            adapter.notifyDataSetChanged();
            currentId = intent.getIntExtra(CURRENTID, 0);
            viewPager.setCurrentItem(currentId);
            if (list.size() > 0) {
                pageCount.setText((currentId + 1) + "/" + list.size());
                JXLog.e("devlog", "TalkShowImageActivity initView" + currentId);
                operateImg(currentId);
            } else {
                pageCount.setText("0/" + list.size());
            }
        } else { // 滑动图片
            // Same talk: only the position extra is applied, defaulting to 0 when it is absent.
            currentId = intent.getIntExtra(CURRENTID, 0);
            if (oldCurrentId != currentId) {
                viewPager.setCurrentItem(currentId);
                if (list.size() > 0) {
                    pageCount.setText((currentId + 1) + "/" + list.size());
                    JXLog.e("devlog", "TalkShowImageActivity initView" + currentId);
                    operateImg(currentId);
                } else {
                    pageCount.setText("0/" + list.size());
                }
            }
        }
        JXLog.e("devlog", "TalkShowImageActivity onNewIntent" + isGsservice);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JXLog.e("devlog", "TalkShowImageActivity onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
