/*
 * Collects a leader's instruction on a pending document item and posts it with the action
 * "oa_dbspyjtj". The user picks a reading opinion from options passed in the launching Intent,
 * types or dictates the instruction text, and enters a signature password. initView must run
 * before initData, because initData attaches a listener to the opinion field that initView looks
 * up. Dictation results arrive through either the dialog listener or the plain recognizer
 * listener; both route into printResult, which gathers the fragments in mIatResults and rewrites
 * the instruction box each time. On a successful reply the screen broadcasts an update action,
 * sets RESULT_OK and finishes.
 */
package com.ralvalor.jxclient.ydsw.dbgw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ClearEditText;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.dbgw.bean.CommonSuccessResponse;
import com.ralvalor.jxclient.ydsw.dbgw.bean.SubmitSpyjRequest;
import com.ralvalor.jxclient.ydsw.yhscx.speech.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领导批示
 */
public class LdpsActivity extends YdswBaseActivity implements OnClickListener {

    private Button                   confirmBtn,  // 提交按钮
                                     cancelBtn;   // 取消按钮
    private EditText                 ldps_cyyj;   // 存阅意见
    private ClearEditText            spmm_edit,   // 签名密码
                                     spyj_edit;   // 批示内容
    
    private ImageView                voiceBtn;   // 语音输入按钮
    private String                   type,        // 类型
                                     itemKey,     // 事项ID
                                     nodeId;      // 环节编号
    /**
     * Request code passed to httpPost in submitSpyj and matched against msg.what in onReceiveMsg.
     */
    private final int                TYPE_SPYJTJ = 110;   // 审批意见提交
    /**
     * Default options, replaced in initData by the "SPYJ" Intent extra; if that extra is absent
     * the array becomes null and tapping the field shows a toast instead of the dialog.
     */
    private String[]                 PZBZ_DATA = {"已阅", "拟同意"};   // 存阅意见数据数组
    private ArrayAdapter<CharSequence> psbzAdapter;       // 选择框适配器
    /**
     * The chosen option, sent as the request's Yj; showDialog sets it together with the field
     * text, so the field check in submitSpyj also covers this value.
     */
    private String                   yjResult = "";       // 选择结果

    // 语音听写
    private SpeechRecognizer         mIat;
    // 语音听写UI界面
    private RecognizerDialog         mIatDialog;
    // 缓存
    private SharedPreferences        mSharedPreferences;
    // 用HashMap存储听写结果
    private HashMap<String, String>  mIatResults = new LinkedHashMap<String, String>();
    
    /**
     * Read only by setParam as the engine type.
     */
    private String                   mEngineType = "cloud";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there depends on it.
        setContentView(R.layout.dbgw_spyj_sp);
        initToolBar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any dictation still running before the recognizer is released, so no listener
        // callback reaches a destroyed activity.
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * 获取数据
     */
    private void initData () {
        Intent intent = getIntent();
        nodeId = intent.getStringExtra("NODE_ID");
        itemKey = intent.getStringExtra("ITEM_KEY");
        type = intent.getStringExtra("TYPE");
        // The dialog in showDialog reads this array directly, so the opinion list comes entirely
        // from the caller.
        PZBZ_DATA = intent.getStringArrayExtra("SPYJ");
        ldps_cyyj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PZBZ_DATA == null || PZBZ_DATA.length == 0) {
                    showToast("数据初始化失败，请关闭页面重试");
                    return;
                }
                showDialog();
            }
        });
    }
    
    /**
     * 获取控件
     */
    private void initView () {
        ldps_cyyj = (EditText) findViewById(R.id.ldps_cyyj);
        spyj_edit = (ClearEditText) findViewById(R.id.spyj_edit);
        spmm_edit = (ClearEditText) findViewById(R.id.spmm_edit);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        voiceBtn = (ImageView) findViewById(R.id.voice_btn);
        voiceBtn.setOnClickListener(this);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        // 语音听写
        mIat = SpeechRecognizer.createRecognizer(LdpsActivity.this, mInitListener);
        // Both the recognizer and its dialog share mInitListener, so an init failure from either
        // one is reported by the same toast.
        mIatDialog = new RecognizerDialog(LdpsActivity.this, mInitListener);
        // Preference file read by voiceAction and setParam for the dictation settings.
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);
        
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }
    
    /**
     * 结果展示
     * 
     * @param results
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // The "sn" value identifies the result fragment; if parsing throws, sn stays null, and
            // LinkedHashMap accepts a null key, so all such results share one entry.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // A repeated sn replaces its earlier text, and the LinkedHashMap keeps insertion order, so
        // the joined text follows arrival order: sn "1" → "同意", sn "2" → "。" joins to "同意。", and
        // the trimmed display is "同意".
        mIatResults.put(sn, text);
        
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        
        // 去掉末尾一个字符后显示
        if (resultBuffer.length() > 0) {
            spyj_edit.setText(resultBuffer.toString().substring(0, resultBuffer.toString().length()-1));
        }
        // Moves the cursor to the end of the rewritten text.
        spyj_edit.setSelection(spyj_edit.length());
    }
    
    /**
     * 初始化语音识别监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            JXLog.e("rrr---", "SpeechRecognizer init() code = " + code);
            // Only a code of 0 is treated as success.
            if (code != 0) {
                showToast("初始化失败，错误码：" + code);
            }
        }
    };
    
    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            showToast("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            showToast(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
        }
        
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            JXLog.e("rrr---", results.getResultString());
            // isLast is ignored, so every partial result rewrites the whole instruction box from
            // the accumulated map.
            LdpsActivity.this.printResult(results);
        }
        
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            JXLog.e("返回音频数据：", data.length+"");
        }
        
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    
    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            JXLog.e("----", results+"");
            LdpsActivity.this.printResult(results);
        }
        
        @Override
        public void onError(SpeechError error) {
            showToast(error.getPlainDescription(true));
        }
    };
    
    /**
     * 存阅意见对话框处理
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // which is the tapped row's index into PZBZ_DATA.
        builder.setItems(PZBZ_DATA, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                yjResult = PZBZ_DATA[which];
                ldps_cyyj.setText(yjResult);
            }
        });
        AlertDialog dialog = builder.create();
        // Tapping outside closes the dialog and leaves the earlier selection unchanged.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    /**
     * 提交批示意见
     */
    private void submitSpyj () {
        // The opinion is checked first, then the password; the instruction text itself may be
        // empty.
        if (TextUtils.isEmpty(ldps_cyyj.getText().toString())) {
            showJxAlertDialog("请选择审批说明", false);
            return;
        }
        
        if (TextUtils.isEmpty(spmm_edit.getText().toString())) {
            showJxAlertDialog("请输入签名密码", false);
            return;
        }
        
        // The progress dialog is dismissed in onReceiveMsg, whether the reply succeeds or fails.
        showProgressDialog("正在提交，请稍后...");
        SubmitSpyjRequest request = new SubmitSpyjRequest();
        // The session id comes from the shared cache filled by the login in MyDbgwActivity.
        request.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
        request.setItemKey(itemKey);
        request.setNodeID(nodeId);
        request.setSignatureCode(spmm_edit.getText().toString());
        request.setYj(yjResult);
        request.setSpsm(spyj_edit.getText().toString());
        
        // objType tells the base class which response type to deserialize into, so it must be set
        // before httpPost.
        objType = new TypeToken<CommonSuccessResponse>(){}.getType();
        httpPost(request, "oa_dbspyjtj", TYPE_SPYJTJ);
    }

    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        // A negative arg1 marks a failed request; only the alert is shown and the screen stays
        // open.
        if (msg.arg1 < 0) {
            showJxAlertDialog("加载失败，请稍后再试！", true);
        } else if (msg.what == TYPE_SPYJTJ) {
            CommonSuccessResponse response = (CommonSuccessResponse) msg.obj;
            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                showToast(response.getMessage());
            }
            // 发送更新主页面的广播
            sendBroadCast("com.ralvalor.gsbg.dbgw.ldsp.success");
            // RESULT_OK lets the launching screen refresh, while the broadcast above reaches other
            // receivers.
            setResult(RESULT_OK);
            finish();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cancelBtn:
            finish();
            break;
        case R.id.confirmBtn:
            submitSpyj();
            break;
        case R.id.voice_btn:   // 语音输入
            voiceAction();
            break;
        default:
            break;
        }
    }
    
    /**
     * 语音输入
     */
    private void voiceAction() {
        // Clearing both the text box and the result map keeps a new dictation from appending to an
        // earlier one.
        spyj_edit.setText(null);// 清空显示内容
        mIatResults.clear();
        // With no stored preference, the default is true, which selects the dialog form.
        boolean isShowDialog = mSharedPreferences.getBoolean(getString(R.string.pref_key_iat_show), true);
        
        if (isShowDialog) {
            // 显示听写对话框
            mIatDialog.setListener(mRecognizerDialogListener);
            mIatDialog.show();
            showToast(getString(R.string.text_begin));
        } else {
            // 不显示听写对话框
            ret = mIat.startListening(mRecognizerListener);
            // A nonzero return from startListening is the recognizer's error code and is shown
            // as-is.
            if (ret != 0) {
                showToast("听写失败,错误码：" + ret);
            } else {
                showToast(getString(R.string.text_begin));
            }
        }
    }
    
    /**
     * Holds the last startListening return code read in voiceAction.
     */
    int ret = 0;// 函数调用返回值
    
    /**
     * Resets all recognizer parameters and then reapplies them from mSharedPreferences, falling
     * back to the defaults given here.
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        
        // Example: a stored "en_us" sets English with no accent; anything else, such as the
        // default "mandarin", sets zh_cn with that value as the accent.
        String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));
        
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));
        
        // 设置标点符号:设置是否返回标点符号
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));
        
        // 设置音频保存格式和路径
        mIat.setParameter("audio_format", "wav");
        // The recorded audio is written as a wav file under the external storage root.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
        
        mIat.setParameter("asr_dwa", mSharedPreferences.getString("iat_dwa_preference", "0"));
    }
}
