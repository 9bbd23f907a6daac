/*
 * Runs one chat screen for a person, a group or a customer-service session: it shows stored
 * messages in a list and sends text, voice, picture, video and file messages through SimcService.
 * onCreate reads the launch extras into fields and registers ChatBroadCastReceiver. It then calls
 * initData, which restores the draft, builds the views in initView and loads the newest page
 * through handleMsgList; that first load also starts the offline-message fetch. After that,
 * broadcasts drive most changes: new, offline, state, progress, revoke and session events update
 * chatCollection in place and refresh the adapter built over that same list. Static state is
 * shared with other classes through isRunning, playMsgId and decodeCompleteMap, whose per-message
 * DecodeComplete callbacks receive download, progress and decrypt results. Lifecycle methods save
 * and restore the draft, the voice and flash toggles and the camera file path.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.normetix.opreate.VoipManager;
import com.valnofen.landscapevideocapture.VideoCaptureActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TAResponse;
import com.ta.util.config.TAIConfig;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.DeviceUtil;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.commonutils.GetPathFromUri4kitkat;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.bean.WxUserBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.commonutils.jydownload.WxUserDao;
import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.groupoperate.business.GroupBusiness;
import com.ralvalor.groupoperate.utils.GroupParam;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.CToast;
import com.ralvalor.jxclient.common.view.ChatActionView;
import com.ralvalor.jxclient.common.view.ChatInputView;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.jingxin.adapter.TalkDetailAdapter;
import com.ralvalor.jxclient.jingxin.adapter.VoicePlayClickListener;
import com.ralvalor.jxclient.jingxin.bean.GroupInfo;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.jingxin.bean.OfflineMsgParams;
import com.ralvalor.jxclient.jingxin.bean.TalkDetailBean;
import com.ralvalor.jxclient.jingxin.bean.UnReadAtMsg;
import com.ralvalor.jxclient.jingxin.business.ObtainOfflineMsgBusiness;
import com.ralvalor.jxclient.jingxin.business.impl.NewMsgBusinessImpl;
import com.ralvalor.jxclient.jingxin.business.impl.ObtainMsgListBusinessImpl;
import com.ralvalor.jxclient.jingxin.business.impl.ObtainOfflineMsgBusinessImpl;
import com.ralvalor.jxclient.jingxin.business.impl.ObtainUnReadAtMsgBusImpl;
import com.ralvalor.jxclient.jingxin.manage.FileTypeManager;
import com.ralvalor.jxclient.jingxin.manage.KeyboardLayout;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;
import com.ralvalor.jxclient.jingxin.manage.VoiceRecorder;
import com.ralvalor.jxclient.jingxin.receiver.NetChangedObserver;
import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.jingyuan.bean.GroupMemberBean;
import com.ralvalor.jxclient.jingyuan.business.SelectGroupBusiness;
import com.ralvalor.jxclient.jingyuan.business.impl.SelectGroupBusinessImpl;
import com.ralvalor.jxclient.main.activity.MainActivity;
import com.ralvalor.jxclient.permission.CheckPermissions;
import com.ralvalor.jxclient.utils.AtUtil;
import com.ralvalor.jxclient.utils.BitmapUtils;
import com.ralvalor.jxclient.web.WebHelper;
import com.ralvalor.woxin.utils.ToastUtil;
import com.ralvalor.woxin.voip.PhoneManager;
import com.ralvalor.xmppservice.bean.UnReadMsg;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.DraftBean;
import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.file.ImageFileInfo;
import xdja.com.simcoperate.bean.file.VideoFileInfo;
import xdja.com.simcoperate.bean.param.ChangeStateParam;
import xdja.com.simcoperate.bean.param.DownLoadFileMsgParam;
import xdja.com.simcoperate.bean.param.GetTalkMessageListParam;
import xdja.com.simcoperate.bean.param.SaveDraftParam;
import xdja.com.simcoperate.bean.param.SendExtendFileMsgParam;
import xdja.com.simcoperate.bean.param.SendTextMsgParam;
import xdja.com.simcoperate.http.TransmiteManager;
import xdja.com.simcoperate.interfaces.IMessageState;

/**
 * 聊天详情Activity
 *
 */
public class TalkDetailActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener,
    NetChangedObserver, SensorEventListener {
    /**
     * 新消息提醒震动时长
     **/
    private static final long VIBRATE_DURATION = 200L;
    /**
     * 等待回访
     **/
    public static final int STATE_WAIT_VISIT = 1;
    /**
     * 正在咨询
     **/
    public static final int STATE_DONGING = 0;
    /**
     * 咨询已经结束
     **/
    public static final int STATE_FINISHED = 2;
    /**
     * Intent extra keys read by initIntentParam and onNewIntent when this screen is opened.
     * onMenuItemClick writes CHATTYPE, OWNERID, OWNERNAME and USERHEADIMG back out for the
     * settings pages, and the group settings page returns a new name under OWNERNAME.
     */
    public static final String CHATTYPE = "chattype";// 聊天记录的类型
    public static final String GS_SERVICE = "GS_SERVICE_FLAG";//是否为惊信客服
    public static final String GS_SESSION_ID = "GS_SESSION_ID";//惊信客服会话号
    public static final String GS_SESSION_STATE = "GS_SESSION_STATE";//惊信客服会话状态
    /**
     * When true, gs_session_id instead of toChatUserId keys the draft, unread counts, the message
     * list owner and notifications. The menu, the more-panel items and the bottom bar also take
     * their gsService form, and the flash toggle is hidden.
     */
    private boolean gsService = false;
    private String gs_session_id;
    /**
     * -1 means no special state. onCreateOptionsMenu and setBottomLayout only compare it with
     * STATE_WAIT_VISIT and STATE_FINISHED, so any other value, STATE_DONGING included, is treated
     * as an open session with normal input.
     */
    private int gs_session_state = -1;
    public static final String OWNERID = "ownerid";
    public static final String OWNERNAME = "ownername";
    public static final String USERHEADIMG = "userHeadImg";
    public static final String FORWARDMSG = "forward_msg";
    public static final String GROUPMAXMID = "groupMaxMid";
    public static final String OFFLINECOUNT = "offlinecount";
    public static final String NEWMSGCOUNT = "newMsgCount";
    public static final String VIDEO_PATH = "videoPath";
    public static final String IS_BACK_FINISH="IS_BACK_FINISH";
    /**
     * Folder where decrypted copies of image and video messages are looked for.
     * dealForwardImgOrVideo appends the message id to this path and checks whether that file
     * exists before deciding how to forward.
     */
    public static final String fileFolder = Environment.getExternalStorageDirectory().getPath() + "/swbg/pic_decode/";
    public static final String saveFileFolder = Environment.getExternalStorageDirectory().getPath() + "/jingxin/pic/";
    private static final int REQUEST_CODE_EMPTY_HISTORY = 2;//清空聊天记录的requestCode
    /**
     * RESULT_CODE_* values are compared with the resultCode of a REQUEST_CODE_CONTEXT_MENU result.
     * Request codes are compared with requestCode instead, so equal numbers such as
     * RESULT_CODE_DELETE and REQUEST_CODE_EMPTY_HISTORY (both 2) never get mixed up.
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;
    public static final int RESULT_CODE_RESEND = 4;
    public static final int RESULT_CODE_VOICE_PLAY_MODE = 5;
    public static final int RESULT_CODE_REVOKE_MSG = 6;
    public static final int REQUEST_CODE_CONTEXT_MENU = 3;
    /**
     * Request codes matched in the RESULT_OK branch of onActivityResult, where each one picks the
     * matching send or follow-up step. The camera and the picture picker both end in the
     * REQUEST_CODE_LOCAL branch, and video capture and video selection both end in
     * REQUEST_CODE_SELECT_VIDEO.
     */
    public static final int REQUEST_CODE_CAMERA=18;//拍照
    public static final int REQUEST_CODE_LOCAL = 19;//图片
    public static final int REQUEST_CODE_FILE = 10;//文件
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;//视频
    public static final int REQUEST_CODE_SELECT_FILE = 24;//文件
    /**
     * REQUEST_CODE_TEXT, _VOICE, _PICTURE, _VIDEO, _FILE and _URL all lead to resendMessage with
     * the returned "position" extra when the result is RESULT_OK.
     */
    public static final int REQUEST_CODE_PICTURE=7;
    public static final int REQUEST_CODE_TEXT=5;
    public static final int REQUEST_CODE_PICK_VIDEO=12;//录制视频
    public static final int REQUEST_CODE_VOICE=6;//语音
    public static final int REQUEST_CODE_VIDEO=14;//视频
    public static final int REQUEST_CODE_URL=15;//分享
    /**
     * The group settings page is started with this code. On RESULT_OK, data carrying OWNERNAME
     * means a rename; no data at all is handled like emptied history, which clears the list, the @
     * banner and the upper unread banner.
     */
    private static final int GROUP_NAME_EDIT = 25;//修改群名称
    //当前播放语音的消息ID
    public static String playMsgId;
    /**
     * Static, so it outlives this activity instance. The voice release branch refuses to send a
     * recorder path equal to this one, so a second release event for the same recording doesn't
     * send the file twice.
     */
    private static String lastRecordFile;//上一次发送的录音文件
    private ClipboardManager clipboard;
    /**
     * Dim-screen wake lock taken in startRecording so the screen stays on while the button is
     * held. It is released when the finger lifts or the touch is cancelled, and also when starting
     * the recorder throws.
     */
    private WakeLock wakeLock;
    /**
     * KEYBOARD_HIDE is sent to keyboardHandler from the keyboard listener in initView when the
     * soft keyboard disappears.
     */
    public static final int KEYBOARD_HIDE = 7;
    public static final int KEYBOARD_SHOW = 8;
    private static final String PREFS_NAME = "talkAtList";//SharedPreferences新文件名
    /**
     * Static flag set by multiBtnEnabled: false from press to release of the voice button. While
     * it is false the toolbar navigation click does nothing, so the screen can't be left in the
     * middle of a recording.
     */
    private static boolean isNavigationMenuEnable = true;//返回按钮和菜单项是否可用，录音的时候不能点击
    @ViewInject(R.id.xlv_content) private ListView chatList;           // 消息列表
    /**
     * Header row added once to chatList. It shows while an older page is loading, is INVISIBLE
     * while more pages may exist and GONE once hasMore is false. Because the header sits at list
     * position 0, collection item i appears at list position i+1.
     */
    private LinearLayout chatListHead;                                 // 消息列表头部
    @ViewInject(R.id.close_at) private ImageView close_at;             // 关闭@提醒布局
    @ViewInject(R.id.tv_at) private TextView tv_at;                    // @提醒
    @ViewInject(R.id.img_voice) private ImageView micImage;            // 录音状态提示图标
    @ViewInject(R.id.tv_warning) private TextView recordingHint;       // 中间语音录音提示
    @ViewInject(R.id.recording_container) private View recordingContainer;
    /**
     * Message list shared with TalkDetailAdapter, oldest first. Older pages are inserted at index
     * 0 and new messages are appended at the end; each change is followed by notifyDataSetChanged
     * or adapter.refresh so the list view stays in step.
     */
    private List<TalkDetailBean> chatCollection = new ArrayList<TalkDetailBean>();
    @ViewInject(R.id.layout_chat_action) private ChatActionView chatAction;
    @ViewInject(R.id.layout_chat_operate) private ChatInputView inputAction;
    private TalkDetailAdapter adapter;
    private ChatType chatType;                 //聊天类型：单聊、群聊
    private String toChatUserId;               // 当前聊天框所属的用户或群ID
    private String toChatUserName;             // 当前聊天框所属的名称
    private String[] userHeadImg;              // 用户头像
    /**
     * -1 when the extra is missing. Only a positive value makes the first handleMsgList call fetch
     * offline messages. Zero or less makes initView set up the unread banner and the @ list
     * itself, because handleOfflineMsgComplete will not run to do it.
     */
    private int offlineMsgCount = -1;          // 离线消息条数
    /**
     * A value of 10 or more shows the upper banner, e.g. 25 gives "25条新消息", and looks up the first
     * unread id. It goes back to -1 when that message scrolls into view or the history is cleared.
     */
    private int newMsgCount = -1;              // 非@新消息条数
    /**
     * Passed as MaxMID with every group send and with resend. It is refreshed from group info when
     * a GROUP_STATE_CHANGE broadcast reports a join or update for this group.
     */
    private String groupMaxMid;
    /**
     * Set in ACTION_MOVE once the finger is more than 200 px above the record button.
     * MicImageHandler then shows the cancel icon instead of the volume level.
     */
    private boolean isUptoCancel = false;      // 录音时手指是否上滑到取消区域
    private VoiceRecorder voiceRecorder;
    /**
     * Six volume images, indexes 0 to 5. MicImageHandler uses msg.what from the recorder directly
     * as the index, so the recorder must report a level in that range.
     */
    private int[] micImages;                   // 录音音量大小适配的图标
    private Handler micImageHandler = new MicImageHandler();           // 录音音量信息回调，用于切换麦克风图标
    private Handler lastTenSercondHandle = new LastTenSercondHandler(); // 录音最后十秒倒计时消息处理
    /**
     * True from onResume until onPause or onDestroy. Other classes read it through isShowOnTop().
     */
    private boolean isShowOnTop;
    /**
     * Created lazily by initBeepSound in onResume and released in onDestroy. It is left null when
     * preparing the raw resource fails, and every start() call checks for null, so the beep is
     * simply skipped.
     */
    private MediaPlayer mediaPlayer;//播放提示音
    private View headView;
    /**
     * Pixel offset from R.dimen.padding_48. After an older page is prepended, the message that was
     * first before the load is placed this far below the top of the list.
     */
    private int first2Top;
    private InputMethodManager imm;
    private boolean isFirstClick = true;
	/**
	 * Cursor positions taken just before and just after each edit of the input field. startIndex
	 * greater than endIndex means text was deleted, and text_content.substring(endIndex,
	 * startIndex) is the deleted run; e.g. start 9, end 4 gives the five removed characters.
	 */
	private int startIndex;
    private int endIndex;
    private String text_content;//输入框内容
    private String delete_str;//删除@人员的字符串
    /**
     * Target file for the camera intent. It is saved under "fileUrl" in onSaveInstanceState and
     * rebuilt in onRestoreInstanceState, so the REQUEST_CODE_CAMERA result can still find the
     * photo if the activity was recreated while the camera ran.
     */
    private File cameraFile;//拍摄图片的文件
    /**
     * isInputCheckToFalse, isMoreCheckToFalse and isSmileCheckToFalse record whether the voice
     * toggle, the more panel and the emoji panel are active. The input callbacks, the list touch
     * listener, the Back key and the keyboard listener read them to close the other two when one
     * opens.
     */
    private boolean isInputCheckToFalse;//是否点击了语音或文字切换按钮
    private boolean isMoreCheckToFalse;//是否点击了更多选择按钮
    private boolean isSmileCheckToFalse;//是否点击了表情选择按钮
    /**
     * Set just before the emoji toggle is unchecked by a list touch or by Back.
     * onSmileCheckChanged then closes the panel instead of opening the keyboard, and clears the
     * flag again.
     */
    private boolean simleCheckHideByTouch;
    private boolean isThreeCkeckStateFalse;//是否语音更多表情三个按钮都为false
    /**
     * Sent as the limit flag with text, picture and voice messages. While it is true the more
     * panel refuses video and file items. It is reset to false when a new intent switches chats.
     */
    private boolean isFlashLetter;//是否为闪信
    private Toolbar toolbar;
    private MenuItem menuItem;
    private MenuItem menuItemMore;//更多
    private String drafMsg = "";//草稿
    @ViewInject(R.id.ly_at) private LinearLayout ly_at;                //未读@消息提醒布局
    @ViewInject(R.id.layout_chat_bootom) private LinearLayout layout_chat_bootom;
    @ViewInject(R.id.llayout_chat_bottom) private LinearLayout mChatBottomLayout;
    private View popupView;
    @ViewInject(R.id.btn_begin_callback) private Button btnCallback; //开始回访
    private AnimationDrawable anim;
    private List<UnReadAtMsg> atMsgs;          // 未读@消息
    private List<String> atPersonList = new ArrayList<String>();
    @ViewInject(R.id.btn_noread_count_above) private TextView btn_noread_count_above; //上方显示未读消息个数按钮
    @ViewInject(R.id.btn_noread_count_below) private TextView btn_noread_count_below; //下方显示未读消息个数按钮
    private int newMsgNoReadCountBelow = 0;                                           //下方显示未读消息个数
    private String firstNewMsg;                                                       //首条未读消息
    private DraftBean draftBean;                                                      //草稿实体
    private boolean isKeyboardShow;                                                   //键盘是否显示
    /**
     * Size of chatCollection when the user was last at the bottom. An incoming message that
     * arrives while the last visible row is before this point counts toward the lower unread
     * button instead of scrolling the list.
     */
    private int lastChatCollectionSize = 0;                                           //最后一条消息位置index
    /**
     * List position, header included, of the first new message below the visible area, or -1 when
     * there is none. It moves by the page size when an older page is prepended.
     */
    private int firstNoReadMsgPosition = -1;                                          //第一条未读消息位置
    /**
     * -1 means "load the newest page and replace the list". Any other value is the sort time of
     * the oldest loaded message, and the next page is requested from before it.
     */
    private long lastMsgSortTime = -1;                                                 //分页获取获取页面消息的起始时间
    /**
     * True until the first handleMsgList call finishes. newIntentInit doesn't reset it, so only
     * the first chat loaded by this instance starts the first-load offline fetch.
     */
    private boolean firstGetMsgs = true;                                              // 是否首次从本地获取消息，true是，false否
    /**
     * The member picker is started with this code, but its answer is recognised by resultCode
     * CHOOSE_AT_PERSON_RESULT_CODE in onActivityResult, not by this request code.
     */
    private int TALK_DETAIL_ACTIVITY_REQUEST_CODE = 1000;                             // 选择@人员的requestCode
    /**
     * GET_CYY, GET_ZSK and REQUEST_SEND are the request codes for the three gsService more-panel
     * pages. Their RESULT_OK answers fill the input box, send the returned text, or finish the
     * screen.
     */
    private final int GET_CYY = 102;
    private final int GET_ZSK = 103;
    private final int REQUEST_SEND = 108;
    /**
     * Static map from message id to the callback that wants progress, download and decrypt
     * results. addDecode fills it, the broadcast handlers read it, and removeDecodeAll in
     * onDestroy empties it. A second addDecode for the same id replaces the first callback.
     */
    private static Map<String, DecodeComplete> decodeCompleteMap = new HashMap<String, DecodeComplete>();
    /**
     * Read from IS_BACK_FINISH. When true, Back and the toolbar arrow just finish this screen
     * instead of bringing MainActivity to the front.
     */
    private boolean backfinfish=false;//返回时是否直接结束当前页面

    /**
     * 录音最后十秒提醒回调处理
     *
     */
    class LastTenSercondHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // msg.what is the number of seconds left and is put into the record_last_ten text;
            // e.g. 3 shows the countdown text with 3 filled in.
            String countDown = String.format(getResources().getString(R.string.record_last_ten), msg.what);
            switch (msg.what) {
                case 0: {
                    recordingHint.setText(countDown);
                    // 发送消息事件至InputAction的sendVoic按钮按键up操作
                    MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                        inputAction.sendVoic.getLeft() + 5, inputAction.sendVoic.getTop() + 5, 0);
                    inputAction.sendVoic.dispatchTouchEvent(event);
                    break;
                }
                default: {
                    recordingHint.setText(countDown);
                }
            }
        }
    }

    /**
     * 麦克风动画回调处理
     *
     */
    class MicImageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // msg.what selects the volume image from micImages. While the finger is in the cancel
            // zone, the cancel image is shown whatever the volume.
            if (!isUptoCancel) {
                micImage.setImageResource(micImages[msg.what]);
            } else {
                micImage.setImageResource(R.drawable.img_record_up_to_cancel);
            }
        }
    }

    /**
     * The proximity listener is registered in onResume and removed in onPause, so onSensorChanged
     * only runs while the screen is visible.
     */
    private SensorManager sensorManager;
    private Sensor mProximiny = null;// 距离感应器
    private float f_proximiny;
    /**
     * Earpiece preference read from config in initView and after a RESULT_CODE_VOICE_PLAY_MODE
     * result. When true, onSensorChanged ignores the sensor and the title shows the earpiece icon.
     */
    private boolean voicePlayMode;             // 是否为听筒播放模式
    private boolean isForeground = true;       //应用是否处于前台

    private AudioManager audioManager;
    /**
     * Cleared when a normal load returns an empty page or fewer than 18 messages. The top-of-list
     * scroll listener only asks for older messages while it is true.
     */
    private boolean hasMore = true;            //是否还有更多消息
    /**
     * Reports the static isRunning flag. It is set at the end of onCreate and cleared in
     * onDestroy, on group kick-out, disband or exit, and when Back or the arrow returns to
     * MainActivity.
     */
    public static boolean getTalkDetailActivityRun() {
        return isRunning;
    }

    private static boolean isRunning = false;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        // Acts only when the earpiece preference is off and a voice message is playing. The choice
        // is written to config and passed to the current player through sensorChanged; the
        // voicePlayMode field itself stays false, so later readings keep switching.
        if (!voicePlayMode) {
            // 当前正在播放语音时检测距离传感器数值大小切换音频类型
            if (VoicePlayClickListener.isPlaying) {
                f_proximiny = sensorEvent.values[0];
                // A reading equal to the sensor's maximum range counts as far and selects the
                // speaker; any smaller reading counts as near and selects the earpiece. E.g. with
                // a maximum of 5, a reading of 5 gives the speaker and 0 gives the earpiece.
                if (f_proximiny == mProximiny.getMaximumRange()) {  //远离时使用扬声器播放
                    JXClientApplication.getJXApplication().getCurrentConfig().setBoolean(R.string.voice_play_mode, false);
                    settingVoicePlayMode(false);
                    if (VoicePlayClickListener.currentPlayListener != null
                        && VoicePlayClickListener.isPlaying) {
                        VoicePlayClickListener.currentPlayListener.sensorChanged();
                    }
                } else {                                          //靠近时使用听筒播放
                    JXClientApplication.getJXApplication().getCurrentConfig().setBoolean(R.string.voice_play_mode, true);
                    settingVoicePlayMode(true);
                    if (VoicePlayClickListener.currentPlayListener != null
                        && VoicePlayClickListener.isPlaying) {
                        VoicePlayClickListener.currentPlayListener.sensorChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    //更新消息列表
    private class ChatBroadCastReceiver extends BroadcastReceiver {
        /**
         * Dispatches each app broadcast by its action string. The first if-chain covers messages,
         * files, groups, revokes and friends. A second chain, checked afterwards, covers
         * customer-service session actions; no action string appears in both chains.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    //收到新消息
                    if (action.equals("com.ralvalor.swbg.base.action.new.msg.reached")) {
                        // A message arrived: it is appended if it belongs to this chat, otherwise
                        // the user only gets a notification or beep.
                        handleNewMsgArrived(intent);
                        //收到离线消息
                    } else if (action
                        .equals("com.ralvalor.swbg.base.action.get.offLine.msgId.completed")) {
                        // Both "offline ids fetched" actions, for one-to-one chats and for groups,
                        // reload the newest page and rebuild the unread and @ banners.
                        handleOfflineMsgComplete();
                    } else if (action
                        .equals("com.ralvalor.swbg.base.action.get.offLine.group.msgId.completed")) {
                        handleOfflineMsgComplete();
                    } else if (action.equals("com.ralvalor.swbg.base.action.new.offLine.msg.reached")) {
                        // A new offline message and a new group message are handled the same way:
                        // if talkId is this chat, offline messages are fetched again for it.
                        handleOfflineMsgArrived(intent);
                    } else if (action.equals("com.ralvalor.swbg.base.action.new.groupmsg.reached")) {
                        handleOfflineMsgArrived(intent);
                    }else if (action.equals("com.ralvalor.swbg.base.action.msgState.changed")) {
                        handleMsgStateChanged(intent);
                    } else if (action.equals("com.ralvalor.swbg.base.action.update.upLoad.file.progress.changed")) {//上传消息进度改变
                        handleFileUpload(intent);
                    } else if (action.equals("com.ralvalor.swbg.base.action.update.downLoad.file.progress.changed")){//下载消息进度改变
                        handleFileDownload(intent);
                    } else if (action.equals("com.ralvalor.swbg.base.action.decFile.succeed")){//下载文件解密成功
                        handleFileDecode(intent);
                    } else if (action.equals("com.ralvalor.swbg.base.action.request_offline_message_data_faild")){//请求消息失败(本地有但服务器收不到的消息)
                        handleReqMsgFaild(intent);
                    } else if (action.equals("com.ralvalor.swbg.base.action.request_offline_message_data_success")){//请求消息成功(本地有但服务器收不到的消息)
                        handleReqMsgSuccess(intent);
                    } else if (action.equals("com.ralvalor.swbg.base.action.invalid_account")){//账号失效
                        handleInvalidAccount(intent);
                    } else if (action.equals("com.ralvalor.swbg.base.action.GROUP_STATE_CHANGE")) {//群状态改变
                        handleGroupState(intent);
                    } else if (action.equals("com.ralvalor.swbg.messageDestroying")){//阅后即焚消息开始销毁
                        // Burn-after-reading countdown started. The matching message moves to
                        // RECV_DESTORYING only if its state key is lower, so a repeated broadcast
                        // never moves a message backwards. If that message is the voice being
                        // played, playback stops first.
                        String talkId = intent.getStringExtra("user_id");
                        String msgId = intent.getStringExtra("messageId");
                        if(talkId.equals(toChatUserId)){
                            for(TalkDetailBean bean:chatCollection){
                                TalkMessageBean talkMessageBean = bean.getTalkMessageBean();
                                if(TextUtils.equals(msgId,talkMessageBean.getMessageId())){
                                    if(talkMessageBean.getMessageState().getKey() < ReceiverMessageState.RECV_DESTORYING.getKey()){
                                        if(TextUtils.equals(msgId,playMsgId)){
                                            if(VoicePlayClickListener.currentPlayListener != null){
                                                VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                                            }
                                        }
                                        talkMessageBean.setMessageState(ReceiverMessageState.RECV_DESTORYING);
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                    } else if (action.equals("com.ralvalor.swbg.base.action.revoke_chat.error")) {
                        //撤回消息失败
                        handleRevokeMsgResult(false,intent);
                    } else if (action.equals("com.ralvalor.swbg.base.action.revoke_chat.success")) {
                        //撤回消息成功
                        handleRevokeMsgResult(true,intent);
                    } else if ("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_DEL".equals(action)) {
                        // Closes only a one-to-one chat with the removed person.
                        // DELETE_FRIEND_SECCEED, by contrast, closes the screen whatever chat is
                        // open.
                        if(ChatType.P2P_CHAT == chatType) {
                            String delPersonId = intent.getStringExtra("personId");
                            if(toChatUserId.equals(delPersonId)){
                                finish();
                            }
                        }
                    } else if ("com.ralvalor.swbg.base.action.DELETE_FRIEND_SECCEED".equals(action)) {//删除好友成功
                        finish();
                    }

                    // Results of this device's close-session request. A failure hides the progress
                    // dialog and shows the server's reason; a success rebuilds the menu and closes
                    // the screen.
                    if ("com.ralvalor.swbg.base.action.REQUEST_CLOSE_SESSION_FAIL".equals(action)) {
                        dismissDialog();//隐藏进度条
                        String msg = intent.getStringExtra("reason");
                        showToast(msg);
                    } else if ("com.ralvalor.swbg.base.action.REQUEST_CLOSE_SESSION_SECCEED".equals(action)) {
                        invalidateOptionsMenu();
                        dismissDialog();//隐藏进度条
                        finish();
                    } else if ("com.ralvalor.swbg.base.action.NOTIFY_SESSION_CLOSE".equals(action)
                        || "com.ralvalor.swbg.base.action.NOTIFY_CANCLE_ATTENTION".equals(action)) {
                        // Session closed by the server, or the user unsubscribed. Only in
                        // gsService mode and only for this session id does the state become
                        // finished; rebuilding the menu and bottom bar then hides all input.
                        String sessionId = intent.getStringExtra("SESSION_ID");//请求关闭的session_id
                        if (gsService && !TextUtils.isEmpty(sessionId)) {
                            if (gs_session_id.equals(sessionId)) {
                                gs_session_state = STATE_FINISHED;
                                invalidateOptionsMenu();
                                setBottomLayout();
                            }
                        }
                    } else if ("com.ralvalor.swbg.base.action.PROCESS_SET_RETURN_VISIT_FAIL".equals(action)) {
                        String msg = intent.getStringExtra("reason");
                        Toast.makeText(TalkDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else if ("com.ralvalor.swbg.base.action.PROCESS_SET_RETURN_VISIT_SUCCESS".equals(action)) {
                        // Return visit set from this device: the state becomes waiting, so the
                        // close item is hidden and the input row is swapped for the begin-visit
                        // button.
                        Toast.makeText(TalkDetailActivity.this, R.string.str_wait_visit_notifi, Toast.LENGTH_SHORT).show();
                        gs_session_state = STATE_WAIT_VISIT;
                        invalidateOptionsMenu();
                        setBottomLayout();
                    } else if ("com.ralvalor.swbg.base.action.PROCESS_SET_RETURN_VISIT_SUCCESS_SYNC".equals(action)) {
                        // The _SYNC actions carry SESSION_ID and only apply when it equals this
                        // screen's session id, so the same action for another session leaves this
                        // screen alone.
                        String sessionId = intent.getStringExtra("SESSION_ID");
                        if (!TextUtils.isEmpty(sessionId)) {
                            if (gs_session_id.equals(sessionId)) {
                                gs_session_state = STATE_WAIT_VISIT;
                                invalidateOptionsMenu();
                                setBottomLayout();
                            }
                        }
                    } else if ("com.ralvalor.swbg.base.action.PROCESS_BEGIN_VISIT_FAIL".equals(action)) {
                        String msg = intent.getStringExtra("reason");
                        Toast.makeText(TalkDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else if ("com.ralvalor.swbg.base.action.PROCESS_BEGIN_VISIT_SUCCESS".equals(action)) {
                        // Visit started: the state goes back to -1, which restores the normal
                        // input row and the close-session menu item.
                        gs_session_state = -1;
                        invalidateOptionsMenu();
                        setBottomLayout();
                    } else if ("com.ralvalor.swbg.base.action.PROCESS_BEGIN_VISIT_SUCCESS_SYNC".equals(action)) {
                        String sessionId = intent.getStringExtra("SESSION_ID");
                        if (!TextUtils.isEmpty(sessionId)) {
                            if (gs_session_id.equals(sessionId)) {
                                gs_session_state = -1;
                                invalidateOptionsMenu();
                                setBottomLayout();
                            }
                        }
                    } else if ("com.ralvalor.swbg.base.action.REQUEST_TRANSMIT_BILL_SUCCEED_SYNC".equals(action)) {
                        // The session was passed on to someone else, so this screen closes if it
                        // shows that session.
                        String sessionId = intent.getStringExtra("SESSION_ID");
                        if (gsService && !TextUtils.isEmpty(sessionId)) {
                            if (gs_session_id.equals(sessionId)) {
                              finish();
                            }
                        }
                    }else if ("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_SUCCEED_SYNC".equals(action)) {
                        // 有zf网页端客户转接消息,解禁界面
                        gs_session_state = STATE_DONGING;
                        // Unlike the other session actions, no session id is compared here, so any
                        // such broadcast reopens input on this screen.
                        invalidateOptionsMenu();
                        setBottomLayout();
                    }
                }
            }
        }
    }

    private void backToChatList() {
        // FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP brings an existing MainActivity in this task
        // forward and finishes the activities above it, this screen included, instead of stacking
        // a new MainActivity.
        Intent intent = new Intent(TalkDetailActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * 处理账号失效响应
     *
     * @param intent
     */
    private void handleInvalidAccount(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            intent.getStringExtra("invalid_account");
        }
    }

    /**
     * 处理群状态响应
     *
     * @param intent
     */
    private void handleGroupState(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String groupId = intent.getStringExtra("GROUP_ID");
            intent.getStringExtra("group_name");
            int updateType = intent.getIntExtra("group_update_type", -1);
            // Only the group shown here is affected. Kick-out, disband and exit close the screen.
            // Join and update reload group info to refresh groupMaxMid and the title
            // "name(count)", e.g. "Team(12)".
            if(TextUtils.equals(toChatUserId,groupId)){
                switch (updateType){
                    case GroupParam.GROUP_TYPE_KICKOUT:
                    case GroupParam.GROUP_TYPE_DISBAND:
                    case GroupParam.GROUP_TYPE_EXIT:
                        finish();
                        isRunning = false;
                        break;
                    case GroupParam.GROUP_TYPE_JOIN:
                    case GroupParam.GROUP_TYPE_UPDATE:

                        SelectGroupBusiness business = new SelectGroupBusinessImpl(this);
                        GroupInfo groupInfo = null;
                        try {
                            groupInfo = business.getGroupInfo(groupId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(groupInfo != null){
                            groupMaxMid = groupInfo.getGroupMaxMid();
                            toChatUserName = groupInfo.getGroupName() + "(" + groupInfo.getGroupNum() + ")";
                            // Rebuilds the toolbar title with the new name. For group chats
                            // settingVoicePlayMode reads group info again itself before setting
                            // the title.
                            settingVoicePlayMode(voicePlayMode);
                        }
                        JXLog.i("TalkDetail", "talkDetail handleGroupState groupMaxMid = " + groupMaxMid);
                        break;
                }
            }

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_talkdetail);
        ViewUtils.inject(this);

        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is only created here; it is acquired for the length of a recording in
        // startRecording.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "TalkDetailActivity");

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        mProximiny = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // simcService has to be set before initData, which reads the draft and sends offline
        // receipts through it.
        simcService = JXClientApplication.getJXApplication().getSimcService();
        // Chat ids and the session state must be read before registering the receiver, because
        // every handler compares incoming ids with these fields.
        initIntentParam(getIntent());
        // listening before the list is read: a message stored meanwhile is not missed
        registerReceiver();
        // initData builds the views and loads the first page. isRunning is only set after that
        // succeeds.
        initData();
        isRunning = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_talk_detail, menu);
        menuItem = menu.findItem(R.id.action_settings);
        menuItemMore = menu.findItem(R.id.action_more);
        MenuItem item = menu.findItem(R.id.submenu_callback);
        // In gsService mode the first item becomes "close session" only for an open session; a
        // waiting or finished session hides it and the return-visit item. Otherwise it is the
        // settings entry with a person or group icon. invalidateOptionsMenu elsewhere reruns this
        // after each state change.
        if (gsService) {
            if (gs_session_state == STATE_WAIT_VISIT) {
                item.setVisible(false);
                menuItem.setVisible(false);
            } else if (gs_session_state == STATE_FINISHED) {
                menuItem.setVisible(false);
                item.setVisible(false);
            } else { //显示关闭会话
                menuItem.setIcon(R.drawable.img_close_chat);
                menuItem.setTitle("关闭会话");
                menuItem.setVisible(true);
            }
            menuItemMore.setVisible(true);
        } else {
            menuItem.setVisible(true);
            if(chatType == ChatType.P2P_CHAT){
                menuItem.setIcon(R.drawable.toolbar_center_manager);
                menuItem.setTitle("设置");
            }else {
                menuItem.setIcon(R.drawable.toolbar_group_manage);
                menuItem.setTitle("设置");
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        isShowOnTop = false;
        // Unregistering first stops broadcasts from reaching the handlers during teardown.
        // saveDraft still reads the input view, which is alive until super.onDestroy.
        unregisterReceiver();
        removeDecodeAll();
        saveDraft();
        isRunning = false;

        SimcService simcService = JXClientApplication.getJXApplication()
            .getSimcService();
        // Leaving the screen clears this chat's unread count, and for groups also the "@me" marker
        // kept for the chat list.
        if(gsService){
            simcService.clearCustomChatNotReadMessageCount(this,gs_session_id);
        }else {
            simcService.clearChatNotReadMessageCount(this, toChatUserId);
            if(chatType == ChatType.P2G_CHAT){
                simcService.clearTalkListAtMe(this,toChatUserId);
            }
        }
        // AtUtil keeps the @ ids and names in static lists. Clearing them here keeps the next chat
        // from starting with this chat's mentions.
        AtUtil.clearAtInfo();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is used up in stages: first it closes the more or emoji panel, then the keyboard,
        // and only then leaves. Plain chats go back through MainActivity unless backfinfish is
        // set; gsService chats and backfinfish chats just finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
            && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (chatAction != null && chatAction.getVisibility() == View.VISIBLE) {
                if (isMoreCheckToFalse) {
                    isMoreCheckToFalse = false;
                    chatAction.setVisibility(View.GONE);
                }
                if (isSmileCheckToFalse) {
                    simleCheckHideByTouch = true;
                    inputAction.smileCheck.setChecked(false);
                }
                return true;
            }

            if (isKeyboardShow) {
                displayInputKeyBoard(false, inputAction.inputEare);
                return true;
            }
            if (!gsService && !backfinfish) {
                backToChatList();
                isRunning = false;
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:// 跳转至当前聊天的人员或群组设置页面
                // In gsService mode this item closes the session after a confirmation dialog;
                // otherwise it opens the settings page for the person or group.
                if(gsService){//惊信客服关闭会话
                    showCloseConfirmDialog();
                }else{
                    Intent intent = null;
                    if (chatType == ChatType.P2P_CHAT) {// 私聊
                        intent = new Intent(TalkDetailActivity.this, TalkSingleSettingActivity.class);

                    } else {// 群聊
                        intent = new Intent(TalkDetailActivity.this, GroupActivity.class);
                    }
                    intent.putExtra(CHATTYPE, chatType);
                    intent.putExtra(OWNERID, toChatUserId);
                    intent.putExtra(OWNERNAME, toChatUserName);
                    intent.putExtra(USERHEADIMG, userHeadImg);
                    // The person settings page returns RESULT_OK when history was emptied
                    // (REQUEST_CODE_EMPTY_HISTORY). Group settings use GROUP_NAME_EDIT so a rename
                    // can also be picked up.
                    if (chatType == ChatType.P2P_CHAT) {
                        startActivityForResult(intent, REQUEST_CODE_EMPTY_HISTORY);

                    } else {
                        startActivityForResult(intent, GROUP_NAME_EDIT);
                    }
                }
                break;
            case R.id.submenu_callback: {//再次采访
                if(gsService){
                    // Asks the service to mark the session for a return visit. The result comes
                    // back as PROCESS_SET_RETURN_VISIT_* broadcasts, which change the state and
                    // the bottom bar.
                    simcService.setReturnVisit(getApplicationContext(), gs_session_id,toChatUserId);
                    if (isKeyboardShow) {//点击按钮隐藏键盘
                        displayInputKeyBoard(false, inputAction.inputEare);
                    }
                }
                break;
            }
            case R.id.action_history: {
                WebHelper webHelper = new WebHelper(this, "咨询记录");
                // The history page URL is built from the configured server address and port, with
                // this chat's id as personId and the current time in milliseconds as endTime. It
                // is opened in WebHelper with its operation menu hidden.
                String ip = AddressManager.getInstance().getAddress().getJxms_ip();
                String port = AddressManager.getInstance().getAddress().getJxms_port();
                String url = "http://"+ip+":"+port+"/jxms/view/wechat/historyChat.html?personId=";
                long curTime = System.currentTimeMillis();
                url = url + toChatUserId + "&endTime=" + curTime;
                webHelper.setUrl(url);
                webHelper.setDisplayOperateMenu(false);
                webHelper.openExplorer();
                break;
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The draft is saved under the old chat before the ids below are overwritten with the new
        // intent's values.
        saveDraft();
        // The old user and session ids are kept so that re-entering the same chat can be told
        // apart from switching to another one.
        String userId = toChatUserId;
        String sessionId = gs_session_id;
        toChatUserId = intent.getExtras().getString(OWNERID, "");// 聊天对象ID
        gsService = intent.getExtras().getBoolean(GS_SERVICE);
        gs_session_id = intent.getExtras().getString(GS_SESSION_ID, "");
        boolean isReenterActivity = false;
        // Re-entry means the same session id in gsService mode, or the same user id otherwise. An
        // empty old id always counts as a switch.
        if (gsService) {
            if (TextUtils.isEmpty(sessionId)) {
                isReenterActivity = false;
            } else {
                if (sessionId.equals(gs_session_id)) {
                    isReenterActivity = true;
                } else {
                    isReenterActivity = false;
                }
            }
        } else {
            if (TextUtils.isEmpty(userId)) {
                isReenterActivity = false;
            } else {
                if (userId.equals(toChatUserId)) {
                    isReenterActivity = true;
                } else {
                    isReenterActivity = false;
                }
            }
        }
        // Re-entering the same plain chat leaves the screen as it is. A gsService re-entry still
        // rereads the extras and reloads the list, menu and popups.
        if (isReenterActivity) {

            if (gsService) {
                initIntentParam(intent);
                newIntentInit();
                initData();
                invalidateOptionsMenu();
                toolbar.dismissPopupMenus();
            }

            return;
        }

        // Switching chats: clear the @ state, reset paging and unread state, then rebuild views,
        // list and menu for the new chat.
        AtUtil.clearAtInfo();
        initIntentParam(intent);
        newIntentInit();
        initData();
        invalidateOptionsMenu();
        toolbar.dismissPopupMenus();
    }

    @Override
    protected void onPause() {
        isShowOnTop = false;
        super.onPause();
        // Playback, the proximity listener and the flash popup stop while the screen is hidden.
        if (VoicePlayClickListener.isPlaying){
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }
        sensorManager.unregisterListener(this);
        hidePopWindow();//保证弹出窗口消失，不出现显示着闪信提示却关闭了闪信的情况
    }

    @Override
    protected void onRequestFailure(TAResponse taResponse) {
        super.onRequestFailure(taResponse);
    }

    @Override
    protected void onRequestSuccess(TAResponse taResponse) {
        switch ((Integer) taResponse.getTag()) {
            default:
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Recovers the camera target saved by onSaveInstanceState, so the REQUEST_CODE_CAMERA
        // result can find the photo after the activity is recreated.
        String cameraPath = savedInstanceState.getString("fileUrl");
        if (!TextUtils.isEmpty(cameraPath)) {
            cameraFile = new File(cameraPath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowOnTop = true;
        showPopWindow();
        int notifyID;
        if (gsService) {//惊信客服通知栏显示
            // Cancels the system notification for this chat. It is keyed by the session id in
            // gsService mode and by the user id otherwise, the same keys playBeepSoundAndVibrate
            // uses when it posts.
            notifyID = NewMsgArrivedNotice.getNotifyId(gs_session_id);
        } else {
            notifyID = NewMsgArrivedNotice.getNotifyId(toChatUserId);
        }
        NewMsgArrivedNotice.cancelNotifyMessage(this,notifyID);
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        // The beep player is prepared once and the proximity sensor is registered only while the
        // screen is in front; onPause removes the listener again.
        initBeepSound();
        sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target path and the current draft, so neither is lost if the system
        // destroys the activity.
        if (cameraFile != null && !TextUtils.isEmpty(cameraFile.getAbsolutePath())) {
            outState.putString("fileUrl", cameraFile.getAbsolutePath());
        }
        saveDraft();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;

        SimcService simcService = JXClientApplication.getJXApplication()
            .getSimcService();
        // Coming back to the screen clears the unread count for the chat on display.
        if (gsService) {
            simcService.clearCustomChatNotReadMessageCount(this,gs_session_id);
        } else {
            simcService.clearChatNotReadMessageCount(this, toChatUserId);
        }

        //恢复的是上次离开TalkDetailActivity时（在onStop之前）的状态
        readChatState();
        if(isLastUseVoice) {//恢复语音文字布局
            inputAction.inputCheck.setChecked(true);
        }
        if(isLastUseShanXin) {//恢复闪信布局
            inputAction.shanCheck.setChecked(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
        JXLog.i("TalkDetail", "TalkDetailActivity onStop");
        saveChatState();
        hidePopWindow();
    }

    @Override
    public void onChanged(int newState) {

    }

    private void initIntentParam(Intent data) {
        // getExtras() must not be null, so whoever opens this screen has to pass at least one
        // extra. Missing ids and names default to "", counts and the session state to -1, and
        // CHATTYPE to 1 before ChatType.getMessageType maps it.
        toChatUserId = data.getExtras().getString(OWNERID, "");// 聊天对象ID
        groupMaxMid = data.getExtras().getString(GROUPMAXMID, "");
        backfinfish=data.getExtras().getBoolean(IS_BACK_FINISH);
        toChatUserName = data.getExtras().getString(OWNERNAME, "");
        gsService = data.getExtras().getBoolean(GS_SERVICE);
        gs_session_id = data.getExtras().getString(GS_SESSION_ID, "");
        JXLog.e("GsSession", "收到 onCreate SESSION ID : " + gs_session_id);
        chatType = ChatType.getMessageType(data.getIntExtra(CHATTYPE, 1));
        try {
            // An exception while reading the head image array is caught and ignored, and the field
            // keeps its earlier value.
            userHeadImg = data.getStringArrayExtra(USERHEADIMG);// 用户头像
        } catch (Exception e) {
        }
        offlineMsgCount = data.getIntExtra(OFFLINECOUNT, -1);
        newMsgCount = data.getIntExtra(NEWMSGCOUNT, -1);
        gs_session_state = data.getIntExtra(GS_SESSION_STATE, -1);
        JXLog.e("ChatState","session_state" + gs_session_state);
    }

    private void newIntentInit() {
        // Puts paging and unread state back to a fresh screen's values, so the following initData
        // loads the newest page as a replacement because lastMsgSortTime is -1.
        chatCollection.clear();
        lastMsgSortTime = -1;
        hasMore = true;
        isRefreshOpreate = true;
        firstNewMsg = "";
        atMsgs = null;
        drafMsg = "";
        firstNoReadMsgPosition = -1;
        newMsgNoReadCountBelow = 0;
        lastChatCollectionSize = 0;
        isFlashLetter = false;
    }

    public static void addDecode(String msgId, DecodeComplete decodeComplete) {
        // Registers or replaces the callback for one message id. The entry stays until
        // removeDecodeAll clears the whole map.
        decodeCompleteMap.put(msgId, decodeComplete);
    }

    /**
     * Callbacks driven by broadcasts for the chat on screen. downloadProgress is called for both
     * upload and download progress, download by message-state changes, and changed by decrypt
     * success.
     */
    public interface DecodeComplete {
        // 文件上传下载进度变化
        public void downloadProgress(String msgId, int len, int newProgress);
        // 文件上传下载后是否解密完成
        public void changed(String msgId, boolean result);
        // 文件是否下载完成
        public void download(String msgId, boolean result);
    }

    /**
     * Left-channel volume for the beep; the right channel stays at full volume in
     * setVolume(BEEP_VOLUME, 1.0f).
     */
    private static final float BEEP_VOLUME = 0.10f;// 提示音音量

    private void initData() {
        // Once the flash popup has been dismissed by using the flash toggle, this stored flag
        // keeps it from showing again.
        hasUsedSnapShot = JXClientApplication.getJXApplication().getPreferenceConfig()
                .getBoolean("hasUsedSnapShot", false);
        // Drafts are stored under the session id in gsService mode and under the user id
        // otherwise; saveDraft uses the same key.
        draftBean = simcService.getDraft(this,gsService?gs_session_id:toChatUserId);
        if (draftBean == null) {// 无草稿时
            drafMsg = "";
        } else {// 有草稿时，恢复草稿内容和@人员
            drafMsg = draftBean.getDraftString();
            // Restores the @ list from the draft. Each id is looked up in contacts and paired with
            // its name in userMap, and "ALL" maps to the all-members label. A lookup that throws
            // skips that name, but the id stays in userIds.
            AtUtil.userIds = draftBean.getAtPersonList();
            JXLog.i("AtDraft", "从草稿中取出的@人员ID：" + AtUtil.userIds.toString());
            ContactsDao personDao = new ContactsDao(this);
            if (AtUtil.userIds.size() > 0) {
                for (String printUserid : AtUtil.userIds) {
                    try {
                        JXLog.i("AtDraft", "@人员ID：----->" + printUserid);
                        if (TextUtils.equals(printUserid, "ALL")) {
                            AtUtil.userNames.add("所有成员");
                            AtUtil.userMap.put("所有成员", "ALL");
                        } else {
                            PersonBean printPerson = personDao.getPersonInfo(printUserid);
                            AtUtil.userNames.add(printPerson.getName());
                            AtUtil.userMap.put(printPerson.getName(), printUserid);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                JXLog.i("AtDraft", "从草稿中取出的@人员Name：" + AtUtil.userNames.toString());
            }
        }

        // initView must run before handleMsgList, because it creates the adapter and the header
        // row that handleMsgList updates.
        initView();
        handleMsgList(18,null);
        if (chatType == ChatType.P2P_CHAT) {
            // For one-to-one chats, the service is told that the offline messages of this chat
            // have been received.
            simcService.offLineChatMsgStateReceipt(this, toChatUserId, gs_session_id);
        }

    }

    private void initBeepSound() {
        if (mediaPlayer == null) {
            // Lets the volume keys control the music stream, the same stream the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                // The raw resource is read as a slice of the package file through its start offset
                // and length. The descriptor is closed once the data source has been set.
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, 1.0f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // When preparation fails the player is released and set to null, so later beeps
                // are skipped.
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
        }
    }

    private final OnCompletionListener beepListener = new OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
        }
    };

    private boolean isLastUseVoice = false;
    private boolean isLastUseShanXin = false;

    private void initView() {
        // The popup and its view are rebuilt on every initView; showPopWindow fills the popup with
        // popupView.
        mPopupWindow = new PopupWindow(TalkDetailActivity.this);
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = mLayoutInflater.inflate(R.layout.cylxr_pop_layout, null);

        inputAction.initSelfDisplay();
        // The flash toggle is only offered in one-to-one chats outside gsService mode.
        if (chatType == ChatType.P2G_CHAT || gsService) {
            inputAction.shanCheck.setVisibility(View.GONE);
        } else {
            inputAction.shanCheck.setVisibility(View.VISIBLE);
        }

        // 处理标题栏部分信息
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        // The stored earpiece choice decides whether the title gets the earpiece icon.
        voicePlayMode = JXClientApplication.getJXApplication().getCurrentConfig().getBoolean(R.string.voice_play_mode, false);
        settingVoicePlayMode(voicePlayMode);

        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a recording is held the arrow does nothing. Otherwise gsService and
                // backfinfish chats finish, and the rest return through MainActivity.
                if(isNavigationMenuEnable){
                    if(gsService || backfinfish){
                        finish();
                        return;
                    }
                    backToChatList();
                    isRunning = false;
                }
            }
        });

        // 处理未读@消息提示view
        if (offlineMsgCount <= 0) {//offlineMsgCount小于等于0不会进入handleOfflineMsgComplete()，需要在这里处理@和未读消息个数
            // The banner only shows for 10 or more unread messages; e.g. 25 shows "25条新消息", and
            // the id of the first of them is fetched for the jump.
            if (newMsgCount >= 10) {
                btn_noread_count_above.setText(newMsgCount + "条新消息");
                btn_noread_count_above.setVisibility(View.VISIBLE);
                getFirstNewMessage();
            }
            if (chatType == ChatType.P2G_CHAT) {  //@
                // In groups, pending @ messages are loaded and the banner shows the first sender
                // followed by "@了我".
                atMsgs = new ObtainUnReadAtMsgBusImpl(this).obtainUnreadAt(toChatUserId);
                if (atMsgs != null && atMsgs.size() > 0) {
                    ly_at.setVisibility(View.VISIBLE);
                    tv_at.setText(atMsgs.get(0).getName() + "@了我");
                }
            }
        }

        btn_noread_count_above.setOnClickListener(new View.OnClickListener() {//i+1是因为列表有头部视图
            @Override
            public void onClick(View v) {
                isRefreshOpreate = false;
                btn_noread_count_above.setVisibility(View.GONE);
                boolean exit = false;
                // If the first unread message is already loaded, the list scrolls to it. Otherwise
                // handleMsgList(0, id) runs with isRefreshOpreate false and keeps loading pages
                // until that message is reached. The false flag also blocks the top-scroll loader
                // in the meantime.
                for (int i = 0, l = chatCollection.size(); i < l; i++)  {
                    if(TextUtils.equals(firstNewMsg, chatCollection.get(i).getTalkMessageBean().getMessageId())){
                        exit = true;
                        chatList.smoothScrollToPosition(i+1);
                        isRefreshOpreate = true;
                        break;
                    }
                }
                if(!exit){
                    handleMsgList(0, firstNewMsg);
                }
            }
        });
        // 当有消息@我的时候，显示提醒响应
        tv_at.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the oldest pending @ message, jumps to it the same way, and marks it read.
                // sendReadReceipt also removes it from the offline @ list. The banner then moves
                // on to the next name or hides.
                final UnReadAtMsg unReadInfo = atMsgs.get(0);
                boolean exit = false;
                isRefreshOpreate = false;
                for (int i = 0, l = chatCollection.size(); i < l; i++)  {
                    if(TextUtils.equals(unReadInfo.getUnReadMsg().getMessageId(), chatCollection.get(i).getTalkMessageBean().getMessageId())){
                        exit = true;
                        chatList.smoothScrollToPosition(i+1);
                        isRefreshOpreate = true;
                        break;
                    }
                }
                if(!exit){
                    handleMsgList(0, unReadInfo.getUnReadMsg().getMessageId());
                }
                String sessionId = toChatUserId;
                if(gsService){
                    sessionId = gs_session_id;
                }
                sendReadReceipt(TalkDetailActivity.this, MessageType.TEXT, sessionId, ChatType.P2G_CHAT,
                        unReadInfo.getUnReadMsg().getMessageId(), ReceiverMessageState.RECV_REAED);
                atMsgs.remove(0);
                if (atMsgs.size() <= 0) {
                    ly_at.setVisibility(View.GONE);
                } else {
                    tv_at.setText(atMsgs.get(0).getName() + "@了我");
                }
            }
        });
        close_at.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sessionId = toChatUserId;
                if(gsService){
                    sessionId = gs_session_id;
                }
                // Marks every pending @ message read and hides the banner without scrolling.
                for (UnReadAtMsg info : atMsgs) {
                    sendReadReceipt(TalkDetailActivity.this, MessageType.TEXT, sessionId, ChatType.P2G_CHAT,
                            info.getUnReadMsg().getMessageId(), ReceiverMessageState.RECV_REAED);
                }
                atMsgs.clear();
                ly_at.setVisibility(View.GONE);
            }
        });

        // Emoji chosen in the panel are written into the text input.
        chatAction.setAcceptInput(inputAction.inputEare);

        if (!TextUtils.isEmpty(drafMsg)) {// 有草稿时，草稿信息放入输入框
            try {
                // formatSpanContent turns the stored emoji codes back into images at the small
                // face size. Names are turned into @ spans when the draft had mentions, and the
                // send button replaces the voice toggle.
                SpannableString spStr = BitmapUtils.formatSpanContent(drafMsg, this,
                    Float.parseFloat(getResources().getString(R.string.faceitem_small)));//聊天界面草稿表情
                if (AtUtil.userIds.size() > 0) {
                    spStr = AtUtil.replaceNameToAtSpan(this, spStr);
                    inputAction.inputEare.setText(spStr);
                    inputAction.inputEare.setSelection(spStr.length());
                } else {
                    inputAction.inputEare.setText(spStr);
                    inputAction.inputEare.setSelection(spStr.length());
                }
                inputAction.sendText.setVisibility(View.VISIBLE);
                inputAction.inputCheck.setVisibility(View.GONE);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            inputAction.inputEare.setText("");
        }

        // initView runs again on every chat switch, but the header is only added once, so list
        // positions stay shifted by exactly one.
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.chatlist_head, null);
            chatListHead = (LinearLayout) headView.findViewById(R.id.ly_head);
            chatList.addHeaderView(headView);
        }

        // The touch listener returns false, so after it closes the keyboard and panels the list
        // still scrolls normally.
        first2Top = getResources().getDimensionPixelOffset(R.dimen.padding_48);
        chatList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isKeyboardShow) {//点击列表隐藏键盘
                    displayInputKeyBoard(false, inputAction.inputEare);
                }
                if (isMoreCheckToFalse) {//隐藏更多布局
                    isMoreCheckToFalse = false;
                    chatAction.setVisibility(View.GONE);
                }
                if (isSmileCheckToFalse) {//隐藏表情布局
                    simleCheckHideByTouch = true;
                    inputAction.smileCheck.setChecked(false);
                }
                return false;
            }
        });

        // The adapter gets the same chatCollection object, so changes made here show up after each
        // notify call.
        adapter = new TalkDetailAdapter(this, chatCollection,
            chatList, chatType, toChatUserId);
        adapter.setGsService(gsService);
        adapter.setSessionId(gs_session_id);
        adapter.setTalkDetailHeadAvatarLongClickListener(new TalkDetailAdapter
            .TalkDetailHeadAvatarLongClickListener() {
            @Override
            public void headAvatarLongClick(String userId, String userNeme) {
                // 群聊中长按头像在输入框中显示@名字信息，并弹出键盘等待输入
                if (!(AtUtil.userIds.contains("ALL") || AtUtil.userIds.contains(userId))) {
                    // Leaves voice mode first so the text box with the new @ name is visible.
                    if (inputAction.inputCheck.isChecked()) {
                        inputAction.inputCheck.setChecked(false);
                    }
                    AtUtil.userIds.add(userId);
                    AtUtil.userNames.add(userNeme);
                    AtUtil.setAtInfo(TalkDetailActivity.this, inputAction.inputEare, userId, userNeme, true);
                }
                imm.showSoftInput(inputAction.inputEare, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        chatList.setAdapter(adapter);

        // 设置消息列表滚动监听,末条消息可见时，滚动模式设置为总是滚动到底部
        chatList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // An older page is only loaded when the header is at the top, is not already
                // showing (a load is not running), more pages may exist and no jump load is in
                // progress.
                if (chatList.getFirstVisiblePosition() == 0
                    && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)) {
                    // 处理到顶监听响应，加载更多消息记录

                    if ((chatListHead.getVisibility() != View.VISIBLE) && hasMore && isRefreshOpreate) {
                        chatListHead.setVisibility(View.VISIBLE);
                        handleMsgList(18, null);// 获取更多消息
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem,
                                 final int visibleItemCount, int totalItemCount) {

                // When the list is scrolled away from both ends, auto-scroll is turned off so new
                // messages don't pull the view down. When everything fits or the last row is
                // visible, it always scrolls. E.g. 40 rows, first 20, 10 visible: 30 is not 40, so
                // it is turned off.
                if (visibleItemCount != 0 && visibleItemCount != totalItemCount && firstVisibleItem + visibleItemCount != totalItemCount) {
                    if (chatList.getTranscriptMode() != ListView.TRANSCRIPT_MODE_DISABLED) {
                        chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    }
                } else {
                    if (chatList.getTranscriptMode() != ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
                        chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    }
                }

                if (btn_noread_count_above.getVisibility() == View.VISIBLE && firstVisibleItem > 0 &&
                    chatCollection != null && chatCollection.size() > 0) {

                    // Runs after layout. firstVisibleItem - 1 turns a list position into a
                    // collection index. Each visible message, up to but not including the first
                    // unread id, is marked read, and seeing that id hides the upper banner.
                    chatList.post(new Runnable() {
                        @Override
                        public void run() {
                            String msgId = chatCollection.get(firstVisibleItem - 1).getTalkMessageBean()
                                .getMessageId();
                            if (TextUtils.equals(msgId, firstNewMsg)) {
                                btn_noread_count_above.setVisibility(View.GONE);
                                newMsgCount = -1;
                            }
                            for (int i = firstVisibleItem - 1, l = firstVisibleItem + visibleItemCount - 1; i < l; i++) {
                                TalkMessageBean talkMessage = chatCollection.get(i).getTalkMessageBean();
                                if (TextUtils.equals(firstNewMsg, talkMessage.getMessageId())) {
                                    break;
                                }
                                sendReadReceipt(TalkDetailActivity.this, talkMessage.getMessageType(),
                                    talkMessage.getGroupIDorOwnerID(), talkMessage.getChatType(),
                                    talkMessage.getMessageId(), ReceiverMessageState.RECV_REAED);
                            }
                        }
                    });
                }

                // When the last visible position is one past firstNoReadMsgPosition, one more new
                // message has been seen. E.g. position 12, last visible 13: position becomes 13
                // and the count drops from 3 to 2. At zero the button hides and the position
                // returns to -1.
                if (chatList.getLastVisiblePosition() != -1 && (chatList.getLastVisiblePosition() - 1) == firstNoReadMsgPosition) {
                    firstNoReadMsgPosition++;
                    newMsgNoReadCountBelow--;
                    if (newMsgNoReadCountBelow < 1) {
                        btn_noread_count_below.setVisibility(View.GONE);
                        firstNoReadMsgPosition = -1;
                    }
                    btn_noread_count_below.setText(String.valueOf(newMsgNoReadCountBelow));
                }
                // If the first unread row becomes the first visible row, all rows on screen count
                // as seen. E.g. position 12 with 8 children moves to 19, and a count of 10 drops
                // to 3; a result below zero hides the button.
                if (firstVisibleItem == firstNoReadMsgPosition) {
                    firstNoReadMsgPosition = firstNoReadMsgPosition + chatList.getChildCount() - 1;
                    newMsgNoReadCountBelow = newMsgNoReadCountBelow - chatList.getChildCount() + 1;
                    if (newMsgNoReadCountBelow < 0) {
                        newMsgNoReadCountBelow = 0;
                        btn_noread_count_below.setVisibility(View.GONE);
                    } else {
                        btn_noread_count_below.setText(String.valueOf(newMsgNoReadCountBelow));
                    }
                    if (firstNoReadMsgPosition < 0) {
                        firstNoReadMsgPosition = -1;
                    }
                }
                // A last visible position at or past the collection size means the newest message
                // is on screen (the header shifts positions by one). All lower-counter state
                // resets and lastChatCollectionSize catches up.
                if(chatList.getLastVisiblePosition() >= chatCollection.size()){//底部消息可见，重置未读消息提示信息
                    lastChatCollectionSize = chatCollection.size();
                    firstNoReadMsgPosition = -1;
                    newMsgNoReadCountBelow = 0;
                    btn_noread_count_below.setVisibility(View.GONE);
                    btn_noread_count_below.setText(String.valueOf(newMsgNoReadCountBelow));
                }
            }
        });
        // The recorder reports volume levels to micImageHandler and the final-ten-seconds
        // countdown to lastTenSercondHandle.
        voiceRecorder = new VoiceRecorder(micImageHandler, lastTenSercondHandle);
        micImages = new int[] { R.drawable.img_voicrecord00,
            R.drawable.img_voicrecord01, R.drawable.img_voicrecord02,
            R.drawable.img_voicrecord03, R.drawable.img_voicrecord04,
            R.drawable.img_voicrecord05 };
        // 更多布局菜单点击处理
        chatAction.setOnItemClickCallBack(new ChatActionView.ChatActionOnItemClick() {
            @Override
            public void onBeforeFacePanelShowCallBack() {
                inputAction.virtualCheck.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemClickCallBack(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the menu list built further down: 0 photo; 1 video or common
                // phrases; 2 file or knowledge base; 3 voice call (one-to-one only) or, in
                // gsService mode, the hand-over page. The panel closes after any item, except when
                // the finished-session check returns early.
                switch (position) {
                    case 0: {        //拍照
                        showDialog();
                        break;
                    }
                    case 1: {        //视频,常用语
                        if (gsService) {
                            Intent intent = new Intent(TalkDetailActivity.this, WxCutsLanguageListActivity.class);
                            startActivityForResult(intent, GET_CYY);//获取常用语列表
                        } else {
                            // Flash messages can't carry video or files, so these items only show
                            // a hint while the flash toggle is on.
                            if (!isFlashLetter) {
                                videoShowDialog();
                            } else {
                                ToastUtil.showToast(TalkDetailActivity.this, R.string
                                    .video_shan_message);
                            }
                        }
                        break;
                    }
                    case 2: {        //文件,知识库
                        if (gsService) {
                            Intent intent = new Intent(TalkDetailActivity.this, KnowledgeBaseActivity.class);
                            startActivityForResult(intent, GET_ZSK);
                        } else {
                            if (!isFlashLetter) {
                                startChooseFileActivity();
                            } else {
                                ToastUtil.showToast(TalkDetailActivity.this, R.string
                                    .file_shan_message);
                            }
                        }
                        break;
                    }
                    case 3: {    //语音通话，惊信客服页面跳转接客页面
                        if(gsService){
                            // A finished session hides the bottom bar and refuses to hand over.
                            if (STATE_FINISHED == gs_session_state) {//会话已经结束
                                showToast("会话已经关闭！");
                                mChatBottomLayout.setVisibility(View.GONE);
                                return;
                            } else {
                                mChatBottomLayout.setVisibility(View.VISIBLE);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("SESSION_ID", gs_session_id);
                            bundle.putString("WX_USER_ID", toChatUserId);
                            Intent intent = new Intent(TalkDetailActivity.this, GsServiceSendActivity.class);
                            intent.putExtras(bundle);
                            // The hand-over page's RESULT_OK arrives as REQUEST_SEND and finishes
                            // this screen.
                            startActivityForResult(intent, REQUEST_SEND);
                        }else {
                            checkPermissionToVoipTalk();
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                isMoreCheckToFalse = false;
                chatAction.setVisibility(View.GONE);
            }
        });

        btnCallback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back as PROCESS_BEGIN_VISIT_* broadcasts, which reset the state
                // and restore the input row.
                simcService.beginVisit(getApplicationContext(), gs_session_id,toChatUserId);
            }
        });
        inputAction.registActionViewCallBack(new ChatInputView.IChatActionView() {

            @Override
            public void sendVoicOnTouchCallBack(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // A press disables navigation and menu items for the length of the
                        // recording and switches the button's look. Without an SD card it returns
                        // before any recording starts.
                        multiBtnEnabled(false);
                        inputAction.sendVoic.setText(R.string.btn_warning_txt2);
                        inputAction.sendVoic.setBackgroundResource(R.drawable.btn_chat_sendtxtmsg_normal);
                        inputAction.sendVoic.setTextColor(getResources().getColor(R.color.cor12));
                        micImage.setImageResource(R.drawable.img_voicrecord00);
                        if (!DeviceUtil.isExitsSdcard()) {
                            Toast.makeText(TalkDetailActivity.this, "发送语音需要sdcard支持！",
                                Toast.LENGTH_SHORT).show();
                            return;
                        }

                        checkPermissionToStartRecording();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP: {
                        multiBtnEnabled(true);
                        inputAction.sendVoic.setText(R.string.btn_warning_txt1);
                        inputAction.sendVoic.setBackgroundResource(R.drawable.btn_chat_sendtxtmsg_press);
                        inputAction.sendVoic.setTextColor(getResources().getColor(R.color.cor12));
                        recordingContainer.setVisibility(View.INVISIBLE);
                        // The wake lock taken in startRecording is released on every release or
                        // cancel.
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        // A release above the button, where Y in the button's own coordinates is
                        // negative, throws the recording away.
                        if (event.getY() < 0) {// 手指移出按钮上方，放弃录音
                            voiceRecorder.discardRecording();

                        } else {
                            try {
                                // Length in seconds: anything above 58 is reported as 60, e.g. 59
                                // becomes 60. One second or less is too short, so the file is
                                // discarded and a short hint shown.
                                int length = voiceRecorder.stopRecoding();
                                if (length > 58) {
                                    length = 60;
                                }
                                if (length > 1) {
                                    // The same recorder path as the last send means this release
                                    // was already handled, so nothing more is sent.
                                    if (voiceRecorder.getVoiceFilePath().equals(lastRecordFile))
                                        break;
                                    lastRecordFile = voiceRecorder.getVoiceFilePath();
                                    sendVoice(lastRecordFile, length);
                                } else {// 录音时间过短，放弃录音
                                    voiceRecorder.discardRecording();
                                    CToast.makeText(TalkDetailActivity.this,
                                        R.string.record_too_short, 300).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(TalkDetailActivity.this,
                                    "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT)
                                    .show();
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // More than 200 px above the button enters the cancel zone;
                        // MicImageHandler reads isUptoCancel to swap the icon. The discard test on
                        // release uses any negative Y, a wider zone than this hint.
                        if (event.getY() + 200 < 0) {
                            isUptoCancel = true;
                            inputAction.sendVoic.setText(R.string.popup_warning_txt2);
                            recordingHint.setText(getString(R.string.popup_warning_txt2));
                            recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                        } else {
                            isUptoCancel = false;
                            inputAction.sendVoic.setText(R.string.btn_warning_txt2);
                            recordingHint.setText(getString(R.string.popup_warning_txt1));
                            recordingHint.setBackgroundColor(0);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onSendVoicCallBack(View v) {

            }

            @Override
            public void onMoreCheckChanged(boolean ischecked) {
                hidePopWindow();
                chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                // With the keyboard up, the more panel is marked wanted and the keyboard is
                // hidden; the keyboard-hidden event then shows chatAction.
                if (isKeyboardShow) {//键盘显示，隐藏键盘显示更多布局
                    isMoreCheckToFalse = true;
                    chatAction.setFacePanelVisiable(false);
                    displayInputKeyBoard(false, inputAction.inputEare);
                    inputAction.inputEare.setCursorVisible(false);
                } else {
                    //键盘未显示以及chatAction未显示的时候，
                    if (chatAction.getVisibility() != View.VISIBLE) {
                        isMoreCheckToFalse = true;
                        inputAction.inputEare.setCursorVisible(false);
                        chatAction.setVisibility(View.VISIBLE);
                        if (isSmileCheckToFalse) {
                            inputAction.smileCheck.setChecked(false);
                        }
                        if (isInputCheckToFalse) {
                            inputAction.inputCheck.setChecked(false);
                        }
                    } else {//聊天框键盘未显示，但是自定义聊天框更多布局显示，
                        // The panel is open on emoji: unchecking emoji leaves the panel showing
                        // the more items.
                        if (chatAction.isFacePanelVisiable()) {//表情布局显示，更多布局不出现，选中表情布局
                            isMoreCheckToFalse = true;
                            inputAction.inputEare.setCursorVisible(false);
                            inputAction.smileCheck.setChecked(false);
                        } else {
                            //更多布局显示，键盘未显示，
                            inputAction.inputEare.setCursorVisible(true);
                            isMoreCheckToFalse = false;
                            if (!isKeyboardShow) {
                                displayInputKeyBoard(true, inputAction.inputEare);
                            }
                        }
                    }
                }
            }

            @Override
            public void onInputEditTextTextChanged(CharSequence s, int start,
                                                   int before, int count) {

            }

            @Override
            public void onInputEareTouchCallBack() {
                // Touching the text box closes both panels and the popup, so the keyboard that
                // opens isn't stacked on a panel.
                hidePopWindow();
                inputAction.inputEare.setCursorVisible(true);
                chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                if (isSmileCheckToFalse) {//是否点击了表情选择按钮
                    inputAction.smileCheck.setChecked(false);
                }
                if (isMoreCheckToFalse) {//是否点击了更多选择按钮
                    isMoreCheckToFalse = false;
                }
                if(chatAction.getVisibility() == View.VISIBLE){
                    chatAction.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterInputEditTextTextChanged(Editable s) {
                endIndex = inputAction.inputEare.getSelectionEnd();
                // Deletion detected (start past end). If the removed run is part of an @ string,
                // AtUtil deletes the whole name and its entry.
                if(!(text_content==null || text_content.length() ==0 || startIndex <= endIndex)){
                    //如果删除@字符串，则删除组成@字符串的所有内容
                    delete_str = text_content.substring(endIndex,startIndex);
                    if(AtUtil.isDeleteAtStr(delete_str)){
                        AtUtil.deleteUserName(delete_str);
                    }
                }
                // Text was added: AtUtil decides whether a newly typed '@' in a group chat should
                // open the member picker, whose answer comes back in onActivityResult.
                if(!TextUtils.isEmpty(inputAction.inputEare.getText().toString()) && startIndex <= endIndex){
                    if(AtUtil.isOpenChooseMemberView(s.toString(),chatType,startIndex,endIndex)){
                    	Intent data = new Intent(TalkDetailActivity.this,ChooseGroupMemberActivity.class);
                        data.putExtra(OWNERID, toChatUserId);
                        startActivityForResult(data,TALK_DETAIL_ACTIVITY_REQUEST_CODE);
                    }
                }
            }

            @Override
            public void beforeInputEditTextTextChanged(CharSequence s, int start,
                                                       int count, int after) {
                // Captures the text and cursor before the change so afterInputEditTextTextChanged
                // can work out what was deleted.
                text_content = s.toString();
                startIndex = inputAction.inputEare.getSelectionStart();
            }

            @Override
            public void onVirtualViewCallBack(boolean isVisiable) {
            }

            @Override
            public void onSendTextCallBack() {
                if (TextUtils.isEmpty(inputAction.inputEare.getText().toString())) {
                    return;
                }
                try {
                    // The input is passed through formatSpanContent and sent as its plain string.
                    // sendText reads AtUtil.userIds before clearAtInfo empties them, so these two
                    // calls must stay in this order.
                    SpannableString spanContent = BitmapUtils.formatSpanContent(
                        inputAction.inputEare.getText().toString(), TalkDetailActivity.this,
                        Float.parseFloat(getResources().getString(R.string.faceitem_small)));
                    sendText(spanContent.toString());
                    AtUtil.clearAtInfo();
                    chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    inputAction.inputEare.setText("");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSmileCheckChanged(boolean ischecked) {
                hidePopWindow();
                // Checking emoji opens the panel, hiding the keyboard if it was up. Unchecking
                // keeps the panel for the more items, closes it after a toggle or list touch, or
                // otherwise opens the keyboard.
                isSmileCheckToFalse = ischecked;
                if (isSmileCheckToFalse) { // 点击表情按钮
                    chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    chatAction.setFacePanelVisiable(true);
                    if (!isKeyboardShow) {//键盘不显示，自定义布局显示
                        chatAction.setVisibility(View.VISIBLE);
                        inputAction.inputEare.setCursorVisible(true);
                        isMoreCheckToFalse = false;
                    } else {//键盘显示，点击表情图标，隐藏键盘
                        displayInputKeyBoard(false, inputAction.inputEare);
                    }
                } else {//取消点击表情按钮
                    chatAction.setFacePanelVisiable(false);
                    if (isMoreCheckToFalse) {
                        chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    } else if (isInputCheckToFalse || simleCheckHideByTouch) {
                        //点击了切换语音文字按钮、点击列表区域的空白部分出现随即关闭表情面板
                        simleCheckHideByTouch = false;
                        chatAction.setVisibility(View.GONE);
                    } else if (!isKeyboardShow) {
                        displayInputKeyBoard(true, inputAction.inputEare);
                    }
                }

            }

            @Override
            public void onShanCheckChanged(boolean ischecked) {
                // The first use of the flash toggle also closes the flash popup for good;
                // closePopWindow stores that in preferences.
                isFlashLetter = ischecked;
                if (!hasUsedSnapShot) {
                    closePopWindow();
                }
            }

            @Override
            public void onInputCheckChanged(boolean ischecked) {
                hidePopWindow();
                chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                // Switching to voice closes the keyboard and both panels. Switching back to text
                // opens the keyboard only when neither the more panel nor the keyboard is already
                // up.
                isInputCheckToFalse = ischecked;
                if (isInputCheckToFalse) {//语音文字切换按钮为true
                    if (isKeyboardShow) {//键盘显示，隐藏键盘
                        displayInputKeyBoard(false, inputAction.inputEare);
                    }
                    if (isMoreCheckToFalse) {//更多布局显示，隐藏更多布局
                        isMoreCheckToFalse = false;
                        chatAction.setVisibility(View.GONE);
                    }
                    if (isSmileCheckToFalse) {//表情布局显示，隐藏表情布局
                        inputAction.smileCheck.setChecked(false);
                    }
                    return;
                }
                if (!isMoreCheckToFalse && !isKeyboardShow) {//布局都没显示
                    displayInputKeyBoard(true, inputAction.inputEare);
                } else {
                    return;
                }
            }
        });

        // The order of entries here must match the positions handled in onItemClickCallBack; the
        // voice-call entry at position 3 is only added for one-to-one chats.
        List<ChatActionView.MenuBean> menuItemList = new ArrayList<ChatActionView.MenuBean>();


        if (gsService) {
            menuItemList.add(chatAction.new MenuBean(R.drawable.btn_actionmenu_photo_selector,getResources()
                .getString(R.string.action_photo)));
            menuItemList.add(chatAction.new MenuBean(R.drawable.btn_chat_menu_cyy_selector,getResources()
                .getString(R.string.action_cyy)));
            menuItemList.add(chatAction.new MenuBean(R.drawable.btn_chat_menu_zsk_selector,getResources()
                .getString(R.string.action_zsk)));
            menuItemList.add(chatAction.new MenuBean(R.drawable.btn_chat_menu_zf_selector,getResources()
                .getString(R.string.action_zf)));
        } else {
            menuItemList.add(chatAction.new MenuBean(R.drawable.btn_actionmenu_photo_selector,getResources()
                .getString(R.string.action_photo)));
            menuItemList.add(chatAction.new MenuBean(R.drawable.btn_actionmenu_video_selector,getResources()
                .getString(R.string.action_video)));
            menuItemList.add(chatAction.new MenuBean(R.drawable.btn_actionmenu_file_selector,getResources()
                .getString(R.string.action_file)));
            if (chatType == ChatType.P2P_CHAT) {
                menuItemList.add(chatAction.new MenuBean(R.drawable.btn_actionmenu_phone_selector,getResources()
                    .getString(R.string.action_phone)));
            }
        }

        chatAction.renderMenuView(menuItemList);

        btn_noread_count_below.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View message) {
                // Jumps to the end of the list when new messages are waiting below.
                if (firstNoReadMsgPosition > 0) {
                    chatList.smoothScrollToPosition(chatCollection.size());
                }
            }
        });

        KeyboardLayout layout = (KeyboardLayout) findViewById(R.id.chat_detail_parent_layout);
        layout.setOnKeyboardStateListener(new KeyboardLayout.onKeyBoardChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                // KeyboardLayout reports -3 for keyboard shown and -2 for hidden; -1 only clears
                // the flag. On hide, a pending more or emoji panel is shown, directly and again
                // through keyboardHandler, and the flash popup may reappear.
                switch (state) {
                case -1:
                    isKeyboardShow = false;
                    break;
                case -3:// 键盘显示
                    isKeyboardShow = true;
                    hidePopWindow();
                    break;
                case -2:// 键盘隐藏
                    isKeyboardShow = false;
                    if (isMoreCheckToFalse || isSmileCheckToFalse) {
                        chatAction.setVisibility(View.VISIBLE);
                    }
                    keyboardHandler.sendEmptyMessage(KEYBOARD_HIDE);
                    showPopWindow();
                    break;
                }
            }
        });

        // Starting state: bottom bar set for the session state, keyboard and panels closed.
        setBottomLayout();
        displayInputKeyBoard(false, inputAction.inputEare);
        chatAction.setVisibility(View.GONE);
    }

    /**
     * Handles KEYBOARD_HIDE on a later turn of the main loop, after the keyboard callback returns,
     * showing the more or emoji panel if one is wanted.
     */
    Handler keyboardHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case KEYBOARD_HIDE: {
                if (isMoreCheckToFalse || isSmileCheckToFalse) {
                    chatAction.setVisibility(View.VISIBLE);
                }
                break;
            }
            }
        }
    };

    /**
     * 显示或隐藏软键盘
     *
     * @param isShow   true显示，false隐藏
     * @param editText 输入框
     */
    private void displayInputKeyBoard(boolean isShow, EditText editText) {
        // Hiding uses the input field's window token. Showing first closes the emoji and more
        // panels and then calls toggleSoftInput, which flips the keyboard, so callers check
        // isKeyboardShow first where that matters.
        if (!isShow) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            return;
        }
        if (isSmileCheckToFalse) {
            inputAction.smileCheck.setChecked(false);
        }
        if (isMoreCheckToFalse) {
            isMoreCheckToFalse = false;
        }
        if (chatAction.getVisibility() == View.VISIBLE) {
            chatAction.setVisibility(View.GONE);
        }
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 拍照
    public void captureImage() {
        if (!DeviceUtil.isExitsSdcard()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
            return;
        }
        // A timestamped JPEG path under the SD card; parent folders are created so the camera app
        // can write the full picture there through EXTRA_OUTPUT.
        cameraFile = new File(DeviceUtil.sdcardPath() + "/swbg/tupian/" + System.currentTimeMillis()
                + ".jpg");
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);
    }

    SimcService simcService;

    private void setBottomLayout() {
        JXLog.e("ChatState","setBottomLayout" + gsService + " state" + gs_session_state);
        // Finished: no input at all. Waiting: only the begin-visit button. Anything else, and
        // every non-gsService chat: the normal input row.
        if (gsService) {
            hidePopWindow();
            if (STATE_FINISHED == gs_session_state) {
                mChatBottomLayout.setVisibility(View.GONE);
                btnCallback.setVisibility(View.GONE);
            } else if (STATE_WAIT_VISIT == gs_session_state) {
                mChatBottomLayout.setVisibility(View.VISIBLE);
                btnCallback.setVisibility(View.VISIBLE);
                layout_chat_bootom.setVisibility(View.GONE);
            } else {
                mChatBottomLayout.setVisibility(View.VISIBLE);
                btnCallback.setVisibility(View.GONE);
                layout_chat_bootom.setVisibility(View.VISIBLE);
            }
        } else {
            mChatBottomLayout.setVisibility(View.VISIBLE);
            btnCallback.setVisibility(View.GONE);
            layout_chat_bootom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否为下拉加载更多消息操作
     */
    private boolean isRefreshOpreate = true;

    /**
     * Builds a state-change request for one message, sends it through the service, and also drops
     * the message from the offline @ list, so the same call serves read receipts for both normal
     * and @ messages.
     */
    public void sendReadReceipt(Context context, MessageType type, String talkId, ChatType talkType,
                                String messageId, IMessageState state) {
        ChangeStateParam param = new ChangeStateParam();
        param.setMessageType(type);
        param.setTalkId(talkId);
        param.setTalkType(talkType);
        param.setMessageId(messageId);
        param.setMessageState(state);
        simcService.updateMessageState(context, param);
        simcService.removeOfflineUnReadAt(context, talkId, messageId);
    }

    /**
     * 处理消息列表
     *
     * @param size         需要从消息列表获取的消息总数
     * @param clickedMsgId 消息列表中当前被点击的消息ID
     */
    private void handleMsgList(int size, String clickedMsgId) {
        // Loads one page of stored messages older than lastMsgSortTime, or with clickedMsgId a
        // range that reaches that message, and merges it into chatCollection.
        GetTalkMessageListParam msgListReq = obtainMsgListReq(size, clickedMsgId);
        List<TalkDetailBean> msgList = obtainMsgList(msgListReq);
        // An empty page during a jump load only ends the jump. On a normal load it means there is
        // no more history, so hasMore is cleared and the header hidden.
        if (msgList == null || msgList.size() <= 0) {
            if (!isRefreshOpreate) {
                isRefreshOpreate = true;
            } else {
                hasMore = false;
                if (chatListHead.getVisibility() == View.VISIBLE) {
                    chatListHead.setVisibility(View.GONE);
                }
            }
        } else {
            // The first message of each page always shows its time, so every page boundary is
            // labelled.
            msgList.get(0).setShowTime(true);
            // Fewer than 18 messages on a normal load means history is used up; e.g. 7 returned
            // sets hasMore to false and the header will go GONE.
            if(msgList.size() < 18){
                if(isRefreshOpreate){
                    hasMore = false;
                }

            }
            // First load: replace the list with the page, remember its oldest sort time and jump
            // to the bottom.
            if(lastMsgSortTime == -1){//最初进入TalkDetailActivity时
                lastMsgSortTime = msgList.get(0).getTalkMessageBean().getSortTime();

                chatCollection.clear();
                chatCollection.addAll(msgList);
                adapter.notifyDataSetChanged();
                chatList.setSelection(chatCollection.size());
                lastChatCollectionSize = chatCollection.size();
            }else {
                lastMsgSortTime = msgList.get(0).getTalkMessageBean().getSortTime();

                // Older page: it is put in front, and positions tracked after the old first row
                // move by the page size; e.g. 18 added moves firstNoReadMsgPosition from 30 to 48.
                chatCollection.addAll(0, msgList);
                firstNoReadMsgPosition = firstNoReadMsgPosition + msgList.size();
                lastChatCollectionSize = lastChatCollectionSize + msgList.size();
                adapter.notifyDataSetChanged();
                if (chatListHead.getVisibility() == View.VISIBLE) {
                    if (hasMore) {
                        chatListHead.setVisibility(View.INVISIBLE);
                    } else {
                        chatListHead.setVisibility(View.GONE);
                    }
                }
                if(isRefreshOpreate){
                    // Header plus the new page now sit above the previously first message, so
                    // selecting position size+1 at offset first2Top keeps that message where it
                    // was.
                    chatList.setSelectionFromTop(msgList.size()+1, first2Top);
                } else {
                    // Jump load: show the top message, and keep loading pages of 18 until a
                    // shorter page arrives; then the jump ends and isRefreshOpreate returns to
                    // true.
                    chatList.post(new Runnable() {
                        @Override
                        public void run() {
                            chatList.setSelection(1);
                        }
                    });
                    if(msgList.size() >= 18){
                        handleMsgList(18, clickedMsgId);// 获取更多消息记录
                    } else {
                        isRefreshOpreate = true;
                    }
                }
            }
        }
        if(firstGetMsgs){//第一次拉取消息
            firstGetMsgs = false;

            // On the first load only, a positive offline count clears the not-received counter and
            // starts fetching the offline messages; their arrival later reloads the list.
            if(offlineMsgCount > 0){
                if (gsService) {
                    simcService.clearCustomChatNotReceiveMessageCount(this,gs_session_id);
                } else {
                    simcService.clearChatNotReceiveMessageCount(this, toChatUserId);
                }
                handleOfflineMsg(obtainOfflineMsgReq());
            }

        }
    }

    /**
     * 组装获取消息列表请求请求参数
     *
     * @return
     */
    private GetTalkMessageListParam obtainMsgListReq() {
        return obtainMsgListReq(18, null);
    }

    /**
     * 组装获取消息列表请求请求参数
     *
     * @return
     */
    private GetTalkMessageListParam obtainMsgListReq(int size, String clickedMsgId) {
        GetTalkMessageListParam param = new GetTalkMessageListParam();
        if (gsService) {
            param.setOwnerId(gs_session_id);
        } else {
            param.setOwnerId(toChatUserId);
        }
        param.setChatType(chatType);
        param.setMaxCount(size);
        param.setLeastMessageSortTime(lastMsgSortTime);
        if (!TextUtils.isEmpty(clickedMsgId)) {
            param.setMessageId(clickedMsgId);
        }
        return param;
    }

    /**
     * 获取本地消息列表
     *
     * @param req
     * @return
     */
    private List<TalkDetailBean> obtainMsgList(GetTalkMessageListParam req) {
        try {
            // Any exception while reading stored messages gives null, which handleMsgList treats
            // like an empty page.
            return new ObtainMsgListBusinessImpl(JXClientApplication.getJXApplication()).obtainMsgs(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取首条未读消息ID
     */
    private void getFirstNewMessage() {
        if (gsService) {
            // Asks the service for the id of the oldest of the newMsgCount unread messages, which
            // the upper banner jumps to.
            firstNewMsg = simcService.getFirstNewMessageId(this, chatType,gs_session_id, newMsgCount);
        } else {
            firstNewMsg = simcService.getFirstNewMessageId(this, chatType,toChatUserId, newMsgCount);
        }
    }

    /**
     * 处理新到消息响应
     *
     * @param intent
     */
    private void handleNewMsgArrived(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String talkId = bundle.getString("talkId");
            TalkMessageBean msgBean = (TalkMessageBean) bundle
                .getSerializable("newChatMessage");
            // In gsService mode the broadcast's SESSION_ID, not talkId, decides whether the
            // message belongs to this screen.
            String sessionId = talkId;
            try {
                if (gsService) {
                    sessionId = bundle.getString("SESSION_ID", "");
                }
                TalkDetailBean talkDetailBean = new NewMsgBusinessImpl(this).getMsg(msgBean, talkId);
                // A message for another chat only gets a notification or beep, and only when it
                // isn't the user's own or a PRESENTATION message; nothing is added here.
                if (!isCurrentSession(sessionId)) {
                    if (!talkDetailBean.getTalkMessageBean().isMine()) {
                        if(talkDetailBean.getTalkMessageBean().getMessageType() != MessageType.PRESENTATION){
                            playBeepSoundAndVibrate(talkId, talkDetailBean, false);
                        }
                    }
                    return;
                }

                // The message is being shown, so this chat's unread count is cleared straight
                // away.
                SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
                if(gsService){
                    simcService.clearCustomChatNotReadMessageCount(this,sessionId);
                }else {
                    simcService.clearChatNotReadMessageCount(this, toChatUserId);
                }

                JXLog.e("ChatState", "newmsgreached" + talkDetailBean.getTalkMessageBean().getMessageState());
                for (TalkDetailBean shown : chatCollection) {
                    if (TextUtils.equals(shown.getTalkMessageBean().getMessageId(), msgBean.getMessageId())) {
                        return; // stored before the list was read, reported after: shown already
                    }
                }

                chatCollection.add(talkDetailBean);
                adapter.notifyDataSetChanged();
                // A message that @s the user joins the pending list. The banner text only changes
                // if it wasn't showing already, so it keeps naming the oldest pending sender.
                if (talkDetailBean.getTalkMessageBean().IsAtMe()) {  // 当有消息@我的时候，显示提醒响应

                    if (atMsgs == null) {
                        atMsgs = new ArrayList<>();
                    }
                    UnReadAtMsg unReadAtMsg = new UnReadAtMsg();
                    unReadAtMsg.setName(talkDetailBean.getMsgFromUserName());
                    UnReadMsg unReadMsg = new UnReadMsg(talkDetailBean.getTalkMessageBean().getMessageId(),
                            talkDetailBean.getMsgFromUserId(), talkDetailBean.getTalkMessageBean().getSortTime());
                    unReadAtMsg.setUnReadMsg(unReadMsg);
                    unReadAtMsg.setPostion(chatCollection.size());
                    atMsgs.add(unReadAtMsg);
                    if (ly_at.getVisibility() != View.VISIBLE) {
                        tv_at.setText(unReadAtMsg.getName() + "@了我");
                        ly_at.setVisibility(View.VISIBLE);
                    }
                }

                // If the user has scrolled up and the message is from someone else, it is counted
                // in the lower button instead of scrolling; otherwise the list jumps to the new
                // last row.
                if (chatList.getLastVisiblePosition() < lastChatCollectionSize
                        && chatList.getLastVisiblePosition() != -1
                        && !talkDetailBean.getTalkMessageBean().isMine()) {//消息位置问题，跳过title以及footer
                    firstNoReadMsgPosition = lastChatCollectionSize + 1;
                    newMsgNoReadCountBelow = newMsgNoReadCountBelow < 0 ? 0 : newMsgNoReadCountBelow;
                    btn_noread_count_below.setVisibility(View.VISIBLE);
                    newMsgNoReadCountBelow++;
                    btn_noread_count_below.setText(String
                            .valueOf(newMsgNoReadCountBelow));
                } else {
                    lastChatCollectionSize = chatCollection.size();
                    chatList.setSelection(lastChatCollectionSize);
                }

                if (talkDetailBean.getTalkMessageBean().isMine()) {
                    return;
                }
                if(talkDetailBean.getTalkMessageBean().getMessageType() == MessageType.PRESENTATION){
                    return;
                }
                // IsCallBack true: the beep and notification only happen when the app is in the
                // background.
                playBeepSoundAndVibrate(talkId, talkDetailBean, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isCurrentSession(String sessionId) {
        // Compares with the session id in gsService mode and the user id otherwise; a null
        // argument never matches.
        String talkId = toChatUserId;
        if (gsService) {
            talkId = gs_session_id;
        }
        if (talkId.equals(sessionId)) {
            return true;
        }
        return false;
    }

    private void handleMsgStateChanged(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String talkId = extras.getString("talkId");
            String msgId = extras.getString("msgId");
            int msgState = extras.getInt("msgState", -1);
            boolean isTransmit = extras.getBoolean("isTransmit", false);

            if (!isCurrentSession(talkId)) {
                return;
            }
            TalkMessageBean newMessageBean = null;
            for (TalkDetailBean talkDetailbean : chatCollection) {
                if (TextUtils.equals(talkDetailbean.getTalkMessageBean().getMessageId(), msgId)) {
                    newMessageBean = talkDetailbean.getTalkMessageBean();
                    break;
                }
            }
            if(newMessageBean == null){
                return;
            }
            // A download success is passed to the message's callback for incoming messages and for
            // forwarded ones.
            if ((msgState == ReceiverMessageState.RECV_DOWNSUCCEED.getKey() && isTransmit)
                || (msgState == ReceiverMessageState.RECV_DOWNSUCCEED.getKey() && !newMessageBean.isMine())) {
                DecodeComplete decode = decodeCompleteMap.get(msgId);
                if (decode != null) {
                    decode.download(msgId, true);
                }
            }
            // For the user's own messages the key is mapped through SenderMessageState, except
            // that download states of a forwarded message don't replace its send state.
            if (newMessageBean.isMine()) { // 发送消息
                if (msgState != -1) {
                    // 对于转发的发送消息，下载消息的状态不更新
                    if (!(isTransmit && (msgState == ReceiverMessageState.RECV_DOWNFAILED.getKey()
                        || msgState == ReceiverMessageState.RECV_DOWNING.getKey() ||
                        msgState == ReceiverMessageState.RECV_DOWNSUCCEED.getKey() ||
                        msgState == ReceiverMessageState.RECV_DOWNLOAD_SUSPEND.getKey()))) {
                        newMessageBean.setMessageState(SenderMessageState.getMessageType(msgState));
                    }
                }
                adapter.notifyDataSetChanged();
            } else {  // 接收消息
                // For incoming messages only burn-after-reading messages take the new state in the
                // list; a download failure is still passed to the callback.
                if (msgState != -1) {
                    if (newMessageBean.isFire()) {
                        // 阅后即焚消息更新状态
                        newMessageBean.setMessageState(ReceiverMessageState
                            .getMessageType(msgState));
                        adapter.notifyDataSetChanged();
                    }
                    if (msgState == ReceiverMessageState.RECV_DOWNFAILED.getKey()) {
                        DecodeComplete decode = decodeCompleteMap.get(msgId);
                        if (decode != null) {
                            decode.download(msgId, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理离线消息已获取完成响应，重新加载消息列表
     */
    private void handleOfflineMsgComplete() {

        // Resets paging and reloads the newest page as a replacement, then rebuilds the unread
        // banner and, for groups, the @ list from stored data.
        lastMsgSortTime = -1;
        hasMore = true;
        handleMsgList(18, null);
        if (newMsgCount >= 10) {
            btn_noread_count_above.setText(newMsgCount + "条新消息");
            btn_noread_count_above.setVisibility(View.VISIBLE);
            getFirstNewMessage();
        }

        if (chatType == ChatType.P2G_CHAT) {  //@
            atMsgs = new ObtainUnReadAtMsgBusImpl(this).obtainUnreadAt(toChatUserId);
            if (atMsgs != null && atMsgs.size() > 0) {
                ly_at.setVisibility(View.VISIBLE);
                tv_at.setText(atMsgs.get(0).getName() + "@了我");
            }
        }
    }

    /**
     * 处理离线消息响应
     */
    private void handleOfflineMsg(OfflineMsgParams param) {

        ObtainOfflineMsgBusiness business = new ObtainOfflineMsgBusinessImpl(JXClientApplication.getJXApplication());
        // The session id sent is empty outside gsService mode. A failure is logged and the list
        // simply stays as it is.
        String sessionId = "";
        try {
            if (gsService) {
                sessionId = gs_session_id;
            }
            business.obtainOfflineMsg(param.getTalkId(), sessionId, param.getChatType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OfflineMsgParams obtainOfflineMsgReq() {
        OfflineMsgParams offlineMsgParams = new OfflineMsgParams();
        // Always keyed by toChatUserId, including in gsService mode.
        offlineMsgParams.setTalkId(toChatUserId);
        offlineMsgParams.setChatType(chatType);
        return offlineMsgParams;
    }

    /**
     * 处理新的离线消息到达响应
     */
    private void handleOfflineMsgArrived(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Compares talkId with toChatUserId, not with the session id, even in gsService mode.
        if(bundle != null && TextUtils.equals(bundle.getString("talkId"), toChatUserId)){
            if(gsService){
                simcService.clearCustomChatNotReceiveMessageCount(this,gs_session_id);
            }else {
                simcService.clearChatNotReceiveMessageCount(this, toChatUserId);
            }
            handleOfflineMsg(obtainOfflineMsgReq());
        }
    }

    private void handleFileDownload(Intent intent) {
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            String talkId = bundle.getString("talkId");
            String msgId = bundle.getString("msgId");
            int size = bundle.getInt("size", 0);
            int length = bundle.getInt("length", 0);

            if (!isCurrentSession(talkId)) {
                return;
            }
            DecodeComplete decode = decodeCompleteMap.get(msgId);
            // The callback gets size as its len argument and length as its newProgress argument.
            if (decode != null) {
                decode.downloadProgress(msgId, size, length);
            }

            for (TalkDetailBean childView : chatCollection) {
                TalkMessageBean talkMsg = childView.getTalkMessageBean();
                if (TextUtils.equals(talkMsg.getMessageId(), msgId)) {
                    // File messages store the transmitted length for the adapter. Any other
                    // message type reporting progress has its download task stopped and removed.
                    if (talkMsg instanceof FileTalkMessageBean) {
                        updateProgressSize((FileTalkMessageBean) talkMsg, length);
                        break;
                    } else {
                        TransmiteManager.errorStopDownloadTask(msgId);
                        TransmiteManager.removeDownloadTask(msgId);
                        break;
                    }
                }
            }


        }
    }

    private void handleFileUpload(Intent intent) {
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            String talkId = bundle.getString("talkId");
            String msgId = bundle.getString("msgId");
            int size = bundle.getInt("size", 0);
            int length = bundle.getInt("length", 0);

            if (!isCurrentSession(talkId)) {
                return;
            }
            DecodeComplete decode = decodeCompleteMap.get(msgId);
            if (decode != null) {
                decode.downloadProgress(msgId, size, length);
            }

            for (TalkDetailBean message : chatCollection) {
                TalkMessageBean talkMsg = message.getTalkMessageBean();
                if (!TextUtils.equals(talkMsg.getMessageId(), msgId)) {
                    continue;
                } else {
                    // Casts straight to FileTalkMessageBean, so upload progress must only be sent
                    // for file-type messages.
                    updateProgressSize((FileTalkMessageBean) talkMsg, length);
                    break;
                }
            }
        }
    }

    private void handleFileDecode(Intent intent) {
        String talkId = intent.getStringExtra("talkId");
        String msgId = intent.getStringExtra("msgId");

        if (!isCurrentSession(talkId)) {
            return;
        }
        DecodeComplete decode = decodeCompleteMap.get(msgId);
        // Decryption finished: the message's callback is told so it can display the decrypted
        // file.
        if (decode != null) {
            decode.changed(msgId, true);
        }
    }

    /**
     * 处理请求消息失败响应
     *
     * @param intent
     */
    private void handleReqMsgFaild(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            ArrayList<String> msgIds = intent.getStringArrayListExtra("REQUESTRESULT");
            if (msgIds != null && msgIds.size() > 0) {
                for (String msgId : msgIds) {
                    for (TalkDetailBean messageBean : chatCollection) {
                        // Each failed id marks its loaded message RECV_FAILED; ids not in the list
                        // are ignored, and the view is refreshed once at the end.
                        if (TextUtils.equals(msgId, messageBean.getTalkMessageBean().getMessageId())) {
                            messageBean.getTalkMessageBean().setMessageState(ReceiverMessageState.RECV_FAILED);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 处理请求消息成功响应
     *
     * @param intent
     */
    private void handleReqMsgSuccess(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            ArrayList<TalkMessageBean> msgs = (ArrayList<TalkMessageBean>) bundle.getSerializable("REQUESTRESULT");
            for (TalkMessageBean msg : msgs) {
                for (TalkDetailBean messageBean : chatCollection) {
                    // The loaded copy is replaced by the fetched message. Name and avatar come
                    // from contacts, or from the customer-service user table in gsService mode,
                    // and the avatar URL is the file agent path plus the head image id.
                    if (TextUtils.equals(msg.getMessageId(), messageBean.getTalkMessageBean().getMessageId())) {
                        try {
                            if(!gsService){
                                ContactsDao contactDao = new ContactsDao(this);
                                PersonBean personBean = contactDao.getPersonInfo(msg.getMessageSender());
                                if (personBean != null) {
                                    messageBean.setUserHeadImg(AddressManager.getInstance().getAddress().getFileAgent_Path()
                                            + personBean.getHeadImgID());
                                    messageBean.setMsgFromUserName(personBean.getName());
                                }
                            }else {
                                WxUserDao wxUserDao = new WxUserDao(this);
                                WxUserBean wxUserBean = wxUserDao.getWxUserInfo(msg.getGroupIDorOwnerID());
                                if (wxUserBean != null) {
                                    messageBean.setUserHeadImg(AddressManager.getInstance().getAddress().getFileAgent_Path()
                                            + wxUserBean.getHeadimg_id());
                                    messageBean.setMsgFromUserName(wxUserBean.getNickname());
                                }
                            }

                            messageBean.setTalkMessageBean(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理撤回消息结果
     *
     * @param isSuccess 是否撤回成功
     * @param intent
     */
    private void handleRevokeMsgResult(boolean isSuccess, Intent intent) {
        // Hides the progress dialog that revokeMessage showed while waiting.
        dismissDialog();
        JXLog.i("TalkDetail", "撤回消息 结果 = " + isSuccess);
        if (!isSuccess) {
            Toast.makeText(this, R.string.revokeMessage_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String talkId = bundle.getString("talkId");
        TalkMessageBean revokedMsg = (TalkMessageBean) bundle.getSerializable("talkDetailBean");
        String sessionId = talkId;
        if (gsService) {
            sessionId = gs_session_id;
        }
        // Swaps the loaded message for its revoked form, stopping playback first if it is the
        // voice being played.
        if (isCurrentSession(sessionId)) {
            for (TalkDetailBean messageBean : chatCollection) {
                if (TextUtils.equals(messageBean.getTalkMessageBean().getMessageId(), revokedMsg.getMessageId())) {
                    // 撤回的是正在播放的语音时停止播放
                    if (TextUtils.equals(revokedMsg.getMessageId(), playMsgId)
                            && VoicePlayClickListener.currentPlayListener != null) {
                        VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                    }
                    messageBean.setTalkMessageBean(revokedMsg);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // A revoked message is also taken out of the pending @ list, and the banner hides when
        // none remain.
        if (ly_at.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < atMsgs.size(); i++) {
                if (TextUtils.equals(atMsgs.get(i).getUnReadMsg().getMessageId(), revokedMsg.getMessageId())) {
                    atMsgs.remove(i);
                }
            }
            if (atMsgs.size() <= 0) {
                ly_at.setVisibility(View.GONE);
            }
        }
        try {
            // 更新通知栏中的消息
            TalkDetailBean noticeBean = new TalkDetailBean();
            ContactsDao contactDao = new ContactsDao(this);
            switch (revokedMsg.getChatType()) {
                case P2P_CHAT: {
                    PersonBean personBean = contactDao.getPersonInfo(talkId);
                    noticeBean.setMsgFromUserName(personBean.getName());
                    noticeBean.setTalkMessageBean(revokedMsg);
                    noticeBean.setTalkName(personBean.getName());
                    break;
                }
                case P2G_CHAT: {
                    PersonBean personBean = contactDao.getPersonInfo(revokedMsg.getMessageSender());
                    noticeBean.setMsgFromUserName(personBean.getName());
                    noticeBean.setTalkMessageBean(revokedMsg);
                    noticeBean.setTalkName(personBean.getName());
                    GroupInfoBean groupInfo = new GroupBusiness().getGroupInfo(this, talkId);
                    noticeBean.setTalkName(groupInfo.getGroupName());
                    noticeBean.setGroupMaxMid(groupInfo.getGroupMaxMid());
                    break;
                }
                default:
                    break;
            }
            SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
            int unReadCount = simcService.getUnReadCount(this, sessionId);
            int unReceiveCount = simcService.getUnReceiveCount(this, sessionId);
            int notifyId = NewMsgArrivedNotice.getNotifyId(sessionId);
            if (unReadCount + unReceiveCount < 1) {
                NewMsgArrivedNotice.cancelNotifyMessage(this, notifyId);
            } else {
                NewMsgArrivedNotice.notifyNewMessage(talkId, noticeBean, this, notifyId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示通知栏以及播放提示声音
     *
     * @param talkId
     * @param msgBean
     */
    private void playBeepSoundAndVibrate(String talkId, TalkDetailBean msgBean, boolean IsCallBack) {
        TAIConfig sharedPreferenceConfig = JXClientApplication.getJXApplication().getCurrentConfig();
        boolean isMsgRemind = sharedPreferenceConfig.getBoolean(R.string.msg_remind, true);    //消息提醒
        boolean isRemindSound = sharedPreferenceConfig.getBoolean(R.string.msg_remind_sound, true);    //声音
        boolean isRemindShake = sharedPreferenceConfig.getBoolean(R.string.msg_remind_shake, true);   //震动
        if (!isMsgRemind) {
            return;
        }
        // IsCallBack true means the message is for the open chat: sound and notification only when
        // the app is in the background. false means another chat: always. Vibration follows its
        // own setting in both cases.
        if (IsCallBack) {
            // 应用在前台时不播放提示音、不显示通知
            if (!isForeground) {
                if (mediaPlayer != null && isRemindSound) {
                    mediaPlayer.start();
                }
                int notifyId;
                // Customer-service messages are notified under the session id; other messages use
                // the talk id.
                if(!msgBean.getTalkMessageBean().isWxMessage()){
                    notifyId = NewMsgArrivedNotice.getNotifyId(talkId);
                }else {
                    notifyId = NewMsgArrivedNotice.getNotifyId(gs_session_id);
                }
                NewMsgArrivedNotice.notifyNewMessage(talkId, msgBean, this,notifyId);
            }
        } else {
            if (mediaPlayer != null && isRemindSound) {
                mediaPlayer.start();
            }
            NewMsgArrivedNotice.notifyNewMessage(talkId, msgBean, this,NewMsgArrivedNotice.getNotifyId(talkId));
        }
        if (isRemindShake) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 发送文字消息
     *
     * @param text
     */
    private void sendText(String text) {
        SendTextMsgParam param = new SendTextMsgParam();
        param.setIsLimitMsg(isFlashLetter);//是否为闪信
        param.setTalkId(toChatUserId);
        param.setTalkType(chatType);
        param.setText(text);
        if (gsService) {
            param.setCsSessionId(gs_session_id);
            param.setIsCustomChat(true);
        }
        // Group messages carry groupMaxMid and the current @ id list.
        if (chatType == ChatType.P2G_CHAT) {
            param.setMaxMID(groupMaxMid);
            List<String> userIds = AtUtil.userIds;
            param.setAtPersonIds(userIds); // @用户集合
        }
        simcService.sendTextMessage(this, param);
    }

    /**
     * 发送图片消息
     *
     * @param filePath
     */
    private void sendPicture(String filePath, boolean deleteFileAfterSend,String miniMap) {
        SendExtendFileMsgParam param = new SendExtendFileMsgParam();
        param.setTalkId(toChatUserId);
        param.setTalkType(chatType);
        // deleteFileAfterSend is true for the scaled copies made by the picker and false for
        // original files.
        param.setDeleteFileAfterSend(deleteFileAfterSend);
        param.setFilePath(filePath);
        param.setFileType(MessageType.IMAGE);
        param.setLimitMsg(isFlashLetter);
        param.setMiniMap(miniMap);
        if (gsService) {
            param.setCsSessionId(gs_session_id);
            param.setIsCustomChat(true);
        }
        if (chatType == ChatType.P2G_CHAT) {
            param.setMaxMID(groupMaxMid);
        }
        JXLog.e("sendPicture",System.currentTimeMillis() + "发送图片开始==>" + filePath);
        simcService.sendExtendFileMessage(this, param);
    }

    /**
     * 发送视频消息
     *
     * @param filePath
     */
    private void sendVideo(String filePath) {

        SendExtendFileMsgParam param = new SendExtendFileMsgParam();
        param.setTalkId(toChatUserId);
        param.setTalkType(chatType);
        param.setDeleteFileAfterSend(false);
        param.setFilePath(filePath);
        param.setFileType(MessageType.VIDEO);
        param.setLimitMsg(false);
        int duration = 0;
        // Duration is read by preparing a throwaway MediaPlayer and is reported in whole seconds,
        // e.g. 12500 ms becomes 12; it stays 0 if the file can't be prepared.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(filePath);
            mp.prepare();
            duration = mp.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mp != null)
                mp.release();
        }
        param.setRecorderTime(duration / 1000);
        // The thumbnail is sent as a Base64 string; getVideoThumbnail returns null when no frame
        // can be made.
        param.setMiniMap(BitmapUtils.getBitmapBase64Str(getVideoThumbnail(filePath)));
        if (chatType == ChatType.P2G_CHAT) {
            param.setMaxMID(groupMaxMid);
        }
        simcService.sendExtendFileMessage(this, param);
    }

    /**
     * 获取视频缩略图
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
            MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            JXLog.d("VideoBitmap", "Failed to generate video preview");
        }
        return bitmap;
    }

    /**
     * 发送文件消息
     *
     * @param filePath
     */
    private void sendFile(String filePath) {

        SendExtendFileMsgParam param = new SendExtendFileMsgParam();
        param.setTalkId(toChatUserId);
        param.setTalkType(chatType);
        param.setDeleteFileAfterSend(false);
        param.setFilePath(filePath);
        param.setFileType(MessageType.FILE);
        param.setLimitMsg(false);
        if (gsService) {
            param.setCsSessionId(gs_session_id);
            param.setIsCustomChat(true);
        }
        if (chatType == ChatType.P2G_CHAT) {
            param.setMaxMID(groupMaxMid);
        }
        simcService.sendExtendFileMessage(this, param);
    }

    /**
     * 发送语音消息
     *
     * @param filePath
     * @param seconds
     */
    private void sendVoice(String filePath, int seconds) {
        SendExtendFileMsgParam param = new SendExtendFileMsgParam();
        param.setLimitMsg(isFlashLetter);
        param.setTalkId(toChatUserId);
        param.setFileType(MessageType.VOICE);
        param.setFilePath(filePath);
        // The recording file is deleted after sending, so each recording is sent only once.
        param.setDeleteFileAfterSend(true);
        param.setRecorderTime(seconds);
        param.setTalkType(chatType);
        if (gsService) {
            param.setCsSessionId(gs_session_id);
            param.setIsCustomChat(true);
        }
        if (chatType == ChatType.P2G_CHAT) {
            param.setMaxMID(groupMaxMid);
        }
        simcService.sendExtendFileMessage(this, param);
    }

    /**
     * 保存或删除草稿
     */
    private void saveDraft() {
        // Non-empty input is saved as a draft together with the @ id list. Empty input deletes any
        // stored draft for this chat. It is called from onDestroy, onSaveInstanceState and
        // onNewIntent before the ids change.
        if (!TextUtils.isEmpty(inputAction.inputEare.getText().toString())) {
            try {
                SpannableString spStr = BitmapUtils.formatSpanContent(inputAction.inputEare.getText().toString(),
                    this, Float.parseFloat(getResources().getString(R.string.faceitem_small)));
                SaveDraftParam param = new SaveDraftParam();
                param.setTalkId(gsService ? gs_session_id : toChatUserId);
                param.setDraftString(spStr.toString());
                param.setChatType(chatType);
                param.setAtPersonList(AtUtil.userIds);
                if (gsService) {
                    simcService.saveCustomerDraft(this, param);
                } else {
                    simcService.saveDraft(this, param);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return;
        }
        if (gsService) {
            simcService.deleteCustomerDraft(this, gs_session_id, chatType.getKey());
        } else {
            simcService.deleteDraft(this, toChatUserId, chatType.getKey());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The message context menu returns the chosen action as its resultCode and the list index
        // as "position".
        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            switch (resultCode) {
                case RESULT_CODE_COPY: // 复制消息
                    TalkDetailBean bean = (TalkDetailBean) adapter.getItem(data
                        .getIntExtra("position", -1));
                    if (bean != null)
                        clipboard.setText(bean.getTalkMessageBean().getContent());
                    break;
                case RESULT_CODE_DELETE: // 删除消息

                    // Deletion asks for confirmation. The row is only removed from the list if the
                    // service deleted the stored message.
                    final int deletePosition = data.getIntExtra("position", -1);
                    if (deletePosition >= 0) {
                        final JXAlertDialog deleteDialog = new JXAlertDialog();
                        deleteDialog.show(this, "取消", "确定", "确定删除该消息吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                                TalkDetailBean bean = (TalkDetailBean) adapter.getItem(deletePosition);
                                if (bean == null) {
                                    return;
                                }
                                if (simcService.deleteMessage(TalkDetailActivity.this, bean.getTalkMessageBean(), true)) {
                                    chatCollection.remove(deletePosition);
                                }
                                adapter.refresh();
                            }
                        });
                    }

                    break;
                case RESULT_CODE_RESEND:// 重发消息
                    resendMessage(data.getIntExtra("position", -1));
                    break;
                case RESULT_CODE_FORWARD:// 转发消息
                    // Images and videos without a decrypted copy are handled by
                    // dealForwardImgOrVideo; the rest go to the person picker in single-choice
                    // forward mode.
                    if (!dealForwardImgOrVideo(data)) {
                        TalkDetailBean item = (TalkDetailBean) adapter.getItem(data.getIntExtra("position", 0));
                        if (item != null) {
                            Intent mIntent = new Intent(TalkDetailActivity.this, SelectPersonsActivity.class);
                            mIntent.putExtra(FORWARDMSG, item.getTalkMessageBean());
                            mIntent.putExtra("SINGLE_CHOOSE", true);
                            mIntent.putExtra("TYPE", "TYPE_TRANSMIT");
                            startActivity(mIntent);
                        } else {
                            return;
                        }
                    }
                    break;
                case RESULT_CODE_VOICE_PLAY_MODE:// 改变语音播放模式
                    voicePlayMode = JXClientApplication.getJXApplication().getCurrentConfig().getBoolean(R.string.voice_play_mode, false);
                    settingVoicePlayMode(voicePlayMode);
                    break;
                case RESULT_CODE_REVOKE_MSG:// 撤回消息通知
                    revokeMessage(data.getIntExtra("position", -1));
                    break;
                default:
                    break;
            }
        }
        if (resultCode == RESULT_OK) { // 清空消息
            if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
                chatCollection.clear();
                adapter.refresh();
                if (btn_noread_count_above.getVisibility() == View.VISIBLE) {
                    btn_noread_count_above.setVisibility(View.GONE);
                    newMsgCount = -1;
                }
            } else if (requestCode == REQUEST_CODE_CAMERA) { // 跳转至拍照拍摄结果界面


                // The photo goes to CameraScanActivity under REQUEST_CODE_LOCAL, so its answer
                // arrives in the picture-sending branch below.
                if (cameraFile != null && cameraFile.exists()) {
                    String fileName = cameraFile.getAbsolutePath();
                    Intent takeIntent = new Intent(TalkDetailActivity.this,
                        CameraScanActivity.class);
                    takeIntent.putExtra("FILE_PATH",
                        fileName);
                    takeIntent.putExtra(GS_SERVICE,gsService);
                    startActivityForResult(takeIntent, REQUEST_CODE_LOCAL);
                }
            } else if (requestCode == REQUEST_CODE_SELECT_VIDEO) { // 发送选中的视频
                // Both the video picker and video capture return paths under this extra; each path
                // is sent as its own message.
                String[] selectedVideos = data.getStringArrayExtra("com.valnofen.extraoutputfilename");
                if (null != selectedVideos) {
                    for (String videoFilePath : selectedVideos) {
                        sendVideo(videoFilePath);
                    }
                }
            } else if (requestCode == REQUEST_CODE_LOCAL) { // 发送选中的图片
                if (data != null) {
                    ArrayList<ImageBean> imageBeanList = (ArrayList<ImageBean>) data
                        .getSerializableExtra("selectedImgs");
                    if (imageBeanList != null) {
                        for (ImageBean imgBean : imageBeanList) {
                            // Original images send their own path and keep the file; scaled ones
                            // send the scaled copy and delete it after sending. In gsService mode
                            // GIF files are refused.
                            if (imgBean.isYt()) {
                                if (imgBean.getPath() != null && gsService && imgBean.getPath().toLowerCase() != null 
                                  && imgBean.getPath().toLowerCase().contains(".gif")) {
                                    showToast("GIF格式图片暂时不支持！");
                                    continue;
                                }
                                sendPicture(imgBean.getPath(), false,imgBean.getMiniMap());
                            } else {
                                if (imgBean.getScalePath() != null && gsService && imgBean.getScalePath().toLowerCase() != null 
                                  && imgBean.getScalePath().toLowerCase().contains(".gif")) {
                                    showToast("GIF格式图片暂时不支持！");
                                    continue;
                                }
                                sendPicture(imgBean.getScalePath(), true,imgBean.getMiniMap());
                            }
                        }
                    }
                }

            } else if (requestCode == REQUEST_CODE_SELECT_FILE) { //发送文件
                if (data != null) {
                    Uri uri = data.getData();
                    JXLog.e("swbg","uri==============>"+uri);
                    if (uri != null) {
                        String path = GetPathFromUri4kitkat.getPath(this,uri);
                        LogUtils.e("getPath==============>"+path);
                        if (TextUtils.isEmpty(path)) {
                            Toast.makeText(TalkDetailActivity.this,"请选择正确的文件类型！",Toast.LENGTH_SHORT).show();
                        } else if (FileUtils.getFileSize(path) > 5 * 1024 * 1024) {
                            Toast.makeText(TalkDetailActivity.this, R.string.file_max_size, Toast.LENGTH_SHORT).show();
                        } else if(FileUtils.getFileSize(path) <= 0){
                            Toast.makeText(TalkDetailActivity.this, R.string.file_min_size, Toast.LENGTH_SHORT).show();
                        } else {
                            // The file type decides the message type, so a picked image or video
                            // is sent as such rather than as a plain file.
                            FileTypeManager.FileType fileType = FileTypeManager.getFileType(path);
                            if (fileType == FileTypeManager.FileType.IMAGE){//图片格式
                                sendPicture(path, false,BitmapUtils.getMiniMap(path));
                            }else if(fileType == FileTypeManager.FileType.VIDEO){//视频格式
                                sendVideo(path);
                            } else {//其他格式
                                sendFile(path);
                            }
                        }
                    }
                }

            } else if (requestCode == REQUEST_CODE_TEXT
                || requestCode == REQUEST_CODE_VOICE
                || requestCode == REQUEST_CODE_PICTURE
                || requestCode == REQUEST_CODE_VIDEO
                || requestCode == REQUEST_CODE_FILE
                || requestCode == REQUEST_CODE_URL) {
                resendMessage(data.getIntExtra("position", -1));

            } else if (requestCode == GROUP_NAME_EDIT) {//群聊修改名称
                if (data != null) {
                    toChatUserName = data.getStringExtra(OWNERNAME);
                    settingVoicePlayMode(voicePlayMode);
                } else {
                    chatCollection.clear();
                    adapter.refresh();
                    if (ly_at.getVisibility() == View.VISIBLE && atMsgs != null) {
                        String talkId = toChatUserId;
                        if (gsService) {
                            talkId = gs_session_id;
                        }
                        for (UnReadAtMsg info : atMsgs) {
                            sendReadReceipt(TalkDetailActivity.this, MessageType.TEXT, talkId, ChatType.P2G_CHAT,
                                    info.getUnReadMsg().getMessageId(), ReceiverMessageState.RECV_REAED);
                        }
                        atMsgs.clear();
                        ly_at.setVisibility(View.GONE);
                    }
                    if (btn_noread_count_above.getVisibility() == View.VISIBLE) {
                        btn_noread_count_above.setVisibility(View.GONE);
                        newMsgCount = -1;
                    }
                }
            } else if (requestCode == GET_CYY) {//获取常用语
                String msg = data.getStringExtra("msg");
                if(!TextUtils.isEmpty(msg)){
                    inputAction.inputEare.setText(msg);
                }
            } else if (requestCode == GET_ZSK) {//获取知识库的内容文本
                String contentText = data.getStringExtra("know_content_key");
                if(!TextUtils.isEmpty(contentText)){
                    sendText(contentText);
                }
            } else if(requestCode == REQUEST_SEND){
                finish();
            }
        }else if(resultCode == ChooseGroupMemberActivity.CHOOSE_AT_PERSON_RESULT_CODE){
            GroupMemberBean memberBean = (GroupMemberBean) data.getParcelableExtra("atData");
            if(memberBean != null){
                if(!AtUtil.userIds.contains("ALL")) {
                    if (TextUtils.equals(memberBean.getPersonId(), "ALL")) {
                        AtUtil.clearAtInfo(inputAction.inputEare);
                    }
                    if (!AtUtil.userIds.contains(memberBean.getPersonId())) {
                        AtUtil.userIds.add(memberBean.getPersonId());
                        AtUtil.userNames.add(memberBean.getPersonName());
                        AtUtil.setAtInfo(this, inputAction.inputEare, memberBean.getPersonId(), memberBean.getPersonName(), false);
                    } else {
                        //getSelectionStart()-1是因为要把@字符串也删掉
                        int cursorPos = inputAction.inputEare.getSelectionStart();
                        inputAction.inputEare.getText().delete(cursorPos-1,cursorPos);
                    }
                }else{
                    int cursorPos = inputAction.inputEare.getSelectionStart();
                    inputAction.inputEare.getText().delete(cursorPos-1,cursorPos);
                }
                displayInputKeyBoard(true, inputAction.inputEare);
            }
        }
    }

    /**
     * 转发图片视频
     *
     * @param data
     * @return true为跳转到图片查看界面处理转发，false为继续执行转发
     */
    private boolean dealForwardImgOrVideo(Intent data) {

        // Looks for a decrypted copy named by the message id. An own message without one starts
        // decryption and returns false, so the normal forward continues. An incoming one without
        // it opens the image viewer in forward mode and returns true.
        TalkDetailBean item = (TalkDetailBean) adapter.getItem(data.getIntExtra("position", 0));
        final TalkMessageBean messageBean = item.getTalkMessageBean();
        final MessageType msgType = messageBean.getMessageType();
        final String msgId = messageBean.getMessageId();

        if (msgType == MessageType.IMAGE || msgType == MessageType.VIDEO) {
            final String fileName = fileFolder + msgId;
            if (messageBean.isMine()) {
                if (!FileUtils.isFileExist(fileName)) {
                    // 自己发送的图片
                    JXLog.i("TalkDetail", "自己发送的图片，开始解密");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            DownLoadFileMsgParam param = new DownLoadFileMsgParam();
                            if (gsService) {
                                param.setTalkId(gs_session_id);
                            } else {
                                param.setTalkId(toChatUserId);
                            }
                            param.setTalkType(messageBean.getChatType());
                            param.setMessageType(msgType);
                            param.setFilePath(fileName);
                            param.setMine(messageBean.getIsMine());
                            param.setMsgId(msgId);

                            simcService.decodeFileMsg(TalkDetailActivity.this, param);

                        }
                    });
                }
            } else {
                if (!FileUtils.isFileExist(fileName)) {
                    Intent mIntent = new Intent(TalkDetailActivity.this, TalkShowImageActivity.class);
                    if (msgType == MessageType.IMAGE) {
                        mIntent.putExtra("type", MessageType.IMAGE);
                    } else {
                        mIntent.putExtra("type", MessageType.VIDEO);
                    }
                    if (gsService) {
                        mIntent.putExtra("talkId", gs_session_id);
                    } else {
                        mIntent.putExtra("talkId", toChatUserId);
                    }
                    mIntent.putExtra("messageId", msgId);
                    mIntent.putExtra("chatType", chatType);
                    mIntent.putExtra("go_to_select_person", true);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(mIntent);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 撤回消息通知
     *
     * @param pos
     */
    private void revokeMessage(final int pos) {
        final JXAlertDialog mDialog = new JXAlertDialog();
        mDialog.show(this, "取消", "确定", "确定撤回该消息吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The progress dialog only shows if the service accepted the request; the result
                // arrives as a revoke_chat broadcast handled by handleRevokeMsgResult.
                boolean isSuccess = simcService.revokeMessage(TalkDetailActivity.this,chatCollection.get(pos).getTalkMessageBean());
                if (isSuccess) {
                    showProgressDialog(getString(R.string.revoking));
                }
            }
        });
    }

    /**
     * 重发消息
     *
     * @param pos
     */
    private void resendMessage(int pos) {
        // pos must be a valid index into chatCollection.
        simcService.reSendMsg(this, chatCollection.get(pos).getTalkMessageBean(), groupMaxMid,gs_session_id);
    }

    /**
     * 选择视频
     */
    private void startChooseVideoActivity() {
        Intent intent = new Intent(this, ChooseVideoActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
    }

    /**
     * 选择图片
     */
    private void startChoosePictureActivity() {
        Intent intent = new Intent(this, ChoosePictureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 选择文件
     */
    private void startChooseFileActivity() {
        // Accepts any openable file type. With no app able to pick files, a hint is shown instead
        // of failing.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置文件类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"), REQUEST_CODE_SELECT_FILE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 关闭惊信客服会话
     *
     */
    private void closeGsChat() {
        // The result arrives as REQUEST_CLOSE_SESSION_* broadcasts, which hide this dialog.
        showProgressDialog("正在关闭会话，请稍后...");
        new SimcService().requestCloseSession(this, toChatUserId, gs_session_id);
    }

    /**
     * 显示结束咨询确认对话框
     *
     */
    private void showCloseConfirmDialog() {
        final JXAlertDialog mDialog = new JXAlertDialog();
        mDialog.show(this, "取消", "结束", "是否要结束当前咨询？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                closeGsChat();
            }
        });
    }

    /**
     * 显示选择图片来源对话框
     */
    private void showDialog() {
        new AlertDialog.Builder(this).setItems(R.array.select_pic_dialog_items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Item 0 takes a photo after the camera permission check; item 1 opens the picture
                // picker.
                switch (which) {
                    case 0: // 直接拍照
                        checkPermissionToCaptureImage();
                        break;
                    case 1: // 相册图片选择
                        startChoosePictureActivity();
                        break;
                    default:
                        break;
                }
            }
        })
            .create().show();
    }

    private void videoShowDialog() {
        new AlertDialog.Builder(this).setItems(R.array.select_vedio_dialog_items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: { //录制视频
                        // Recording a video is refused while a VoIP call is running.
                        boolean isInCall = PhoneManager.isVoIPInCall(TalkDetailActivity.this);
                        if (!isInCall) {
                            checkPermissionToSelectVideoFromCamera();
                        } else {
                            Toast.makeText(TalkDetailActivity.this, "语音通话中，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 1: { //选择视频文件
                        startChooseVideoActivity();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

        })
            .create().show();
    }

    public void selectVideoFromCamera(Context context) {
        if (!DeviceUtil.isExitsSdcard()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍摄", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent videoCaptureIntent = new Intent(context, VideoCaptureActivity.class);
        // Capture results use the same request code as the video picker, so both are sent by the
        // same branch.
        startActivityForResult(videoCaptureIntent, REQUEST_CODE_SELECT_VIDEO);
    }

    public static void removeDecodeAll() {
        decodeCompleteMap.clear();
    }

    public boolean isShowOnTop() {
        return isShowOnTop;
    }

    private void multiBtnEnabled(Boolean isEnabled) {
        // Also enables or disables the settings and more menu items, so nothing can open another
        // page mid-recording.
        toolbar.setEnabled(isEnabled);
        isNavigationMenuEnable = isEnabled;
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.action_settings);
        if (menuItem != null) {
            menuItem.setEnabled(isEnabled);
        }
        if(menuItemMore != null){
            menuItemMore.setEnabled(isEnabled);
        }
    }


    //听筒免提切换时更新标题
    private void settingVoicePlayMode(boolean voicePlayMode) {

        // Toolbar creates its title view only for a non-empty title, so a space is set first; the
        // private mTitleTextView field is then read by reflection to ellipsize long names in the
        // middle.
        toolbar.setTitle(" "); // 先设置非空标题，否则后续获取标题控件为空

        TextView tv = null;
        try {
            Field f = toolbar.getClass()
                    .getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            tv = (TextView) f.get(toolbar);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (tv != null) {
            tv.setEllipsize(TruncateAt.MIDDLE);
        }

        if (ChatType.P2G_CHAT == chatType) {
            GroupInfo groupInfo = null;
            try {
                groupInfo = new SelectGroupBusinessImpl(this).getGroupInfo(toChatUserId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(groupInfo != null){
                toChatUserName = groupInfo.getGroupName() + "(" + groupInfo.getGroupNum() + ")";
            }
        }
        if (voicePlayMode) {
            // A placeholder character is added and replaced by the earpiece icon; e.g. "Alice"
            // becomes "Alice1" with the image span over index 5 to 6.
            SpannableString ss = new SpannableString(toChatUserName + "1");//末尾追加一个占位字符，用来存放听筒图标
            Drawable d = getResources().getDrawable(R.drawable.icon_voice_call);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(span, toChatUserName.length(), (toChatUserName + "1").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            toolbar.setTitle(ss);
        } else {
            toolbar.setTitle(toChatUserName);
        }

    }

    /**
     * 检测相机权限后拍照
     */
    private void checkPermissionToCaptureImage() {
        CheckPermissions.checkCameraPermission(this, new CheckPermissions.OnCheckResult() {
            @Override
            public void onPassed() {
                captureImage();
            }

            @Override
            public void onUnpassed() {

            }
        });
    }

    /**
     * 检测相机权限后录制视频
     */
    private void checkPermissionToSelectVideoFromCamera() {
        CheckPermissions.checkCameraPermission(this, new CheckPermissions.OnCheckResult() {
            @Override
            public void onPassed() {
                selectVideoFromCamera(TalkDetailActivity.this);
            }

            @Override
            public void onUnpassed() {

            }
        });
    }

    /**
     * 检测录音权限后开始录音
     */
    private void checkPermissionToStartRecording() {
        String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};
        // Recording starts at once when the permission is already granted; otherwise it starts
        // from onGranted, and a denial does nothing.
        if (PermissionsManager.getInstance().hasAllPermissions(this, permissions)) {
            startRecording();
            return;
        }
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
            new String[]{"android.permission.RECORD_AUDIO"}, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    startRecording();
                }

                @Override
                public void onDenied(String permission) {

                }
            });
    }

    /**
     * 检测VoIP及录音权限后发起语音通话
     */
    private void checkPermissionToVoipTalk() {
        String[] permissions = new String[]{"android.permission.USE_XDJA_SIP_swbg", "android.permission.RECORD_AUDIO"};
        if (PermissionsManager.getInstance().hasAllPermissions(this, permissions)) {
            startVoipTalk();
            return;
        }
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
            new String[]{"android.permission.USE_XDJA_SIP_swbg", "android.permission.RECORD_AUDIO"},
            new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    startVoipTalk();
                }

                @Override
                public void onDenied(String permission) {

                }
            });
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        try {
            // Order: keep the screen on, stop any playing voice, show the recording overlay, then
            // start. A failure undoes each step and shows a hint.
            wakeLock.acquire();
            if (VoicePlayClickListener.isPlaying) {
                VoicePlayClickListener.currentPlayListener.stopPlayVoice();
            }
            recordingContainer.setVisibility(View.VISIBLE);
            recordingHint.setText(getString(R.string.popup_warning_txt1));
            recordingHint.setBackgroundColor(0);
            voiceRecorder.startRecording(null, toChatUserId, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (voiceRecorder != null) {
                voiceRecorder.discardRecording();
            }
            recordingContainer.setVisibility(View.INVISIBLE);
            Toast.makeText(this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发起加密语音通话
     */
    private void startVoipTalk() {
        new VoipManager().encryptPhoneCall(toChatUserId, this);
    }

    //上方提示框(快速阅读闪信)相关
    private PopupWindow mPopupWindow;
    /**
     * Loaded in initData and set for good by closePopWindow; while true the flash popup never
     * shows.
     */
    private boolean hasUsedSnapShot;

    private void showPopWindow() {
        // Shows only in one-to-one chats outside gsService mode, while the flash toggle is visible
        // and the keyboard is down.
        if (hasUsedSnapShot || chatType != ChatType.P2P_CHAT || gsService || inputAction.shanCheck
                .getVisibility() != View.VISIBLE || isKeyboardShow) {
            return;
        }
        if (mChatBottomLayout == null) {
            return;
        }
        ImageView image = (ImageView) popupView.findViewById(R.id.imgv);
        image.setImageResource(R.drawable.anim_snapshot_pop);
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(this);
        }
        mPopupWindow.setContentView(popupView);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(null);
        anim = (AnimationDrawable) image.getDrawable();
        anim.start();
        // Shown 200 ms later, 10 px from the start edge and 15 px above the bottom bar's top.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mPopupWindow != null) {
                    mPopupWindow.showAtLocation(mChatBottomLayout, Gravity
                        .TOP | Gravity.START, 10, mChatBottomLayout.getTop() - 15);
                }
            }
        }, 200);
    }

    private void hidePopWindow() {
        if (anim != null) {
            anim.stop();
        }
        // The popup is dropped here and showPopWindow makes a new one when needed.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private void closePopWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        if (anim != null) {
            anim.stop();
        }
        // Stored in preferences, so the popup stays closed in later chats and later runs.
        hasUsedSnapShot = true;
        JXClientApplication.getJXApplication().getPreferenceConfig().setBoolean("hasUsedSnapShot", hasUsedSnapShot);
    }

    private void saveChatState() {
        // Stored as "voice,flash", e.g. "true,false", in the talk_state preferences, keyed by the
        // user id or, in gsService one-to-one chats, by the session id.
        String states = String.valueOf(isInputCheckToFalse) + "," + String.valueOf(isFlashLetter);
        SharedPreferences sp = getSharedPreferences("talk_state",MODE_PRIVATE);
        if(chatType == ChatType.P2P_CHAT){
            if(!gsService){
                sp.edit().putString(toChatUserId,states).commit();
            }else {
                sp.edit().putString(gs_session_id,states).commit();
            }
        }else if(chatType == ChatType.P2G_CHAT) {
            sp.edit().putString(toChatUserId,states).commit();
        }
    }
    private void readChatState(){
        SharedPreferences sp = getSharedPreferences("talk_state",MODE_PRIVATE);
        String states = "";
        if(chatType == ChatType.P2P_CHAT){
            if(!gsService) {
                states = sp.getString(toChatUserId, "");
            }else {
                states = sp.getString(gs_session_id,"");
            }
        }else if(chatType == ChatType.P2G_CHAT) {
            states = sp.getString(toChatUserId, "");
        }
        if(!TextUtils.isEmpty(states)) {
            JXLog.i("TalkDetail", "恢复上次聊天状态: " + states);
            String[] s = states.split(",");
            // Only a value with exactly two parts is used; otherwise the earlier flags stay as
            // they were.
            if (s != null && s.length == 2) {
                isLastUseVoice = Boolean.parseBoolean(s[0]);
                isLastUseShanXin = Boolean.parseBoolean(s[1]);
            }
        }
    }
    private void registerReceiver() {
        // Every action handled in ChatBroadCastReceiver has to be added to this filter; a handler
        // without a matching addAction never runs.
        chatBroadCastReceiver = new ChatBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralvalor.swbg.base.action.get.offLine.msgId.completed");
        intentFilter.addAction("com.ralvalor.swbg.base.action.get.offLine.group.msgId.completed");
        intentFilter.addAction("com.ralvalor.swbg.base.action.new.offLine.msg.reached");
        intentFilter.addAction("com.ralvalor.swbg.base.action.new.msg.reached");
        intentFilter.addAction("com.ralvalor.swbg.base.action.msgState.changed");
        intentFilter.addAction("com.ralvalor.swbg.base.action.update.upLoad.file.progress.changed");
        intentFilter.addAction("com.ralvalor.swbg.base.action.update.downLoad.file.progress.changed");
        intentFilter.addAction("com.ralvalor.swbg.base.action.decFile.succeed");
        intentFilter.addAction("com.ralvalor.swbg.base.action.request_offline_message_data_faild");
        intentFilter.addAction("com.ralvalor.swbg.base.action.request_offline_message_data_success");
        intentFilter.addAction("com.ralvalor.swbg.base.action.invalid_account");
        intentFilter.addAction("com.ralvalor.swbg.base.action.GROUP_STATE_CHANGE");
        intentFilter.addAction("com.ralvalor.swbg.messageDestroying");
        intentFilter.addAction("com.ralvalor.swbg.messageDestroyed");
        intentFilter.addAction("com.ralvalor.swbg.base.action.revoke_chat.error");
        intentFilter.addAction("com.ralvalor.swbg.base.action.revoke_chat.success");
        intentFilter.addAction("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_DEL");
        intentFilter.addAction("com.ralvalor.swbg.base.action.DELETE_FRIEND_SECCEED");
        intentFilter.addAction("com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_RESULT");

        //惊信客服
        intentFilter.addAction("com.ralvalor.swbg.base.action.NOTIFY_SESSION_CLOSE");//服务器推送关闭会话
        intentFilter.addAction("com.ralvalor.swbg.base.action.REQUEST_CLOSE_SESSION_FAIL");//用户关闭会话失败
        intentFilter.addAction("com.ralvalor.swbg.base.action.REQUEST_CLOSE_SESSION_SECCEED");//用户关闭会话成功
        intentFilter.addAction("com.ralvalor.swbg.base.action.PROCESS_SET_RETURN_VISIT_FAIL");//再次回访会话失败
        intentFilter.addAction("com.ralvalor.swbg.base.action.PROCESS_SET_RETURN_VISIT_SUCCESS");//再次回访会话成功
        intentFilter.addAction("com.ralvalor.swbg.base.action.PROCESS_SET_RETURN_VISIT_SUCCESS_SYNC");//再次回访会话成功(同步)
        intentFilter.addAction("com.ralvalor.swbg.base.action.PROCESS_BEGIN_VISIT_SUCCESS");//开始访问会话成功
        intentFilter.addAction("com.ralvalor.swbg.base.action.PROCESS_BEGIN_VISIT_SUCCESS_SYNC");//开始访问会话成功(同步)
        intentFilter.addAction("com.ralvalor.swbg.base.action.PROCESS_BEGIN_VISIT_FAIL");//开始访问会话失败
        intentFilter.addAction("com.ralvalor.swbg.base.action.NOTIFY_CANCLE_ATTENTION");//用户取消关注公众号
        intentFilter.addAction("com.ralvalor.swbg.base.action.REQUEST_TRANSMIT_BILL_SUCCEED_SYNC");//转接成功同步消息
        intentFilter.addAction("com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_SUCCEED_SYNC");//接客成功同步消息


        // only senders holding the app's own signature permission (the app itself) reach it
        registerReceiver(chatBroadCastReceiver, intentFilter, "com.ralvalor.swbg.permission.APP_BROADCAST", null);
    }

    private void unregisterReceiver() {
        // Must be called only once per registerReceiver, which happens in onDestroy.
        unregisterReceiver(chatBroadCastReceiver);
    }

    private ChatBroadCastReceiver chatBroadCastReceiver;

    private void updateProgressSize(FileTalkMessageBean msgBean, int transmitSize) {
        // Stores the transmitted length on the file info so the adapter can draw progress; other
        // message types are ignored.
        switch (msgBean.getMessageType()) {
            case IMAGE:
                ImageFileInfo imageInfo = (ImageFileInfo) msgBean.getFileInfo();
                imageInfo.setTransmitLength(transmitSize);
                break;
            case VIDEO:
                VideoFileInfo videoInfo = (VideoFileInfo) msgBean.getFileInfo();
                videoInfo.setTransmitLength(transmitSize);
                break;
            case FILE:
                msgBean.getFileInfo().setTransmitLength(transmitSize);
                break;
            default:
                break;
        }
    }

    private void setListSelection2Last() {
        if (chatList != null
            && chatCollection != null
            && chatList.getLastVisiblePosition() - 1 != chatCollection.size()) {
            chatList.setSelection(chatList.getBottom());
        }
    }

    private void setListScrollState() {
        if (chatList == null || chatCollection == null) {
            return;
        }

        // Normal transcript mode while the newest message is off screen, always-scroll once it is
        // visible; positions count the header.
        if (chatList.getLastVisiblePosition() < chatCollection.size()) {
            chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        } else {
            chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }

    }

}
