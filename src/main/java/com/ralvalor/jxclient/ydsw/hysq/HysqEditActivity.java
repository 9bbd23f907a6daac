/*
 * Edits a meeting application passed in the intent as a DbrwItemBean, saves it and then sends it
 * for approval. onCreate binds the views, fills them from the bean and loads four dictionaries.
 * Those dictionary lists feed MultipleChooseActivity when the type, room, scope or demand field is
 * tapped, and each choice comes back through onActivityResult into both the field and its *_value
 * string. Saving goes through check and then submitData, and every server reply arrives in
 * onReceiveMsg keyed by its request code. After a successful save the send path runs in a fixed
 * order: button state, then approver list, then the user chooser, then send.
 */
package com.ralvalor.jxclient.ydsw.hysq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ClearEditText;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwDealRequest;
import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwItemBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.DealOperateBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.DicItemBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.GetDicRequest;
import com.ralvalor.jxclient.ydsw.hysq.bean.HysqAddResponse;
import com.ralvalor.jxclient.ydsw.hysq.bean.QueryTjanztResponse;
import com.ralvalor.jxclient.ydsw.hysq.bean.QueryUserRequest;
import com.ralvalor.jxclient.ydsw.hysq.bean.SqdtjanQueryBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.SubmitJsjsbwxApply;
import com.ralvalor.jxclient.ydsw.hysq.bean.UserItemBean;
import com.ralvalor.jxclient.ydsw.hysq.dialog.MultipleChooseActivity;
import com.ralvalor.jxclient.ydsw.widget.DateTimePickerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HysqEditActivity extends YdswBaseActivity implements View.OnClickListener
{
  private ClearEditText hymc;
  /**
   * Each of the four time fields is bound to its own DateTimePickerHelper in initViews.
   */
  private EditText hykssj, hyjssj, ltkssj, ltjssj;
  private DateTimePickerHelper hykssjHelper;
  private DateTimePickerHelper hyjssjHelper;
  private DateTimePickerHelper ltkssjHelper;
  private DateTimePickerHelper ltjssjHelper;
  private EditText hyzl, hys, chfw, hyxq, bz;
  private Button confirmBtn, cancelBtn;
  private DbrwItemBean applyBean;

  /**
   * These *_value strings hold what is submitted for the four chooser fields; fillView and
   * onActivityResult always set each one together with its EditText text.
   */
  private String hys_value;
  private String cyfw_value;
  private String hyxq_value;
  private String hyzl_value = null;
  /**
   * REQ_SAVE_HYSQ, INIT_ACTION, SELECT_ANZT, QUERY_USERS and SUBMIT_APPLY tag lcspPost calls and
   * come back as msg.what. SELECT_DIALOG is the startActivityForResult code shared by every
   * chooser, and the returned TYPE tells the choosers apart.
   */
  private final int REQ_SAVE_HYSQ = 101;
  private final int INIT_ACTION = 110;
  private final int SELECT_DIALOG = 119;
  private final int SELECT_ANZT = 120;
  private final int QUERY_USERS = 122;
  private final int SUBMIT_APPLY = 133;
  /**
   * First entry of the button-state reply; queryUsers reads its group id and task key, so it must
   * be set before that call.
   */
  private QueryTjanztResponse btnState;
  /**
   * Null until the dictionary reply arrives; keyed by dictionary type and read by startDialog.
   */
  private Map<String, ArrayList<DicItemBean>> maps = null;
  /**
   * applyID is set by the save reply and read by send; userID is the approver picked in the user
   * chooser.
   */
  private String applyID, userID;

  public HysqEditActivity()
  {
    hys_value = null;
  }

  private void initViews ()
  {
    hymc = (ClearEditText) findViewById(R.id.et_hymc);
    hykssj = (EditText) findViewById(R.id.et_hykssj);
    hyjssj = (EditText) findViewById(R.id.et_hyjssj);
    ltkssj = (EditText) findViewById(R.id.et_ltkssj);
    ltjssj = (EditText) findViewById(R.id.et_ltjssj);
    confirmBtn = (Button) findViewById(R.id.btn_cfim);
    cancelBtn = (Button) findViewById(R.id.btn_cancel);

    hykssjHelper = new DateTimePickerHelper(this, hykssj);
    hykssjHelper.showDateTime();

    hyjssjHelper = new DateTimePickerHelper(this, hyjssj);
    hyjssjHelper.showDateTime();

    ltkssjHelper = new DateTimePickerHelper(this, ltkssj);
    ltkssjHelper.showDateTime();

    ltjssjHelper = new DateTimePickerHelper(this, ltjssj);
    ltjssjHelper.showDateTime();

    hyzl = (EditText) findViewById(R.id.et_hyzl);
    // Only the four chooser fields route their clicks to onClick.
    hyzl.setOnClickListener(this);
    hys = (EditText) findViewById(R.id.et_hys);
    hys.setOnClickListener(this);
    chfw = (EditText) findViewById(R.id.et_chfw);
    chfw.setOnClickListener(this);
    hyxq = (EditText) findViewById(R.id.et_hyxq);
    hyxq.setOnClickListener(this);
    bz = (EditText) findViewById(R.id.et_bz);
  }

  private String getDicType ()
  {
    // Comma-joined list of the four dictionary keys. The same strings are the types onClick passes
    // to startDialog and the ones onActivityResult matches on return.
    return "sphy_scope," +
        "sphy_type," +
        "sphy_room," +
        "sphy_demand";
  }

  /**
   * 加载字典数据
   */
  private void loadDic()
  {
    showProgressDialog("正在初始化数据，请稍后...");
    GetDicRequest reqCmd = new GetDicRequest();
    reqCmd.setType(getDicType());
    // objType is one shared field set just before each lcspPost, so it holds the type of the most
    // recently sent request.
    objType = new TypeToken<Map<String, ArrayList<DicItemBean>>>(){}.getType();
    lcspPost(reqCmd, "getCommonCode", INIT_ACTION);
  }

  private void getData ()
  {
    // Without the Serializable DATA extra, the screen shows an error and skips both filling and
    // dictionary loading.
    applyBean = (DbrwItemBean) getIntent().getSerializableExtra("DATA");
    if (applyBean == null)
    {
      showJxAlertDialog("参数错误，请重试！", true);
      return;
    }
    // fillView runs before loadDic, so the stored values are already set even if the dictionary
    // fails to load.
    fillView();
    loadDic();
  }

  private void fillView ()
  {
    hymc.setText(applyBean.getName());
    hykssj.setText(applyBean.getStartDate());
    hyjssj.setText(applyBean.getEndDate());
    ltkssj.setText(applyBean.getTestStartDate());
    ltjssj.setText(applyBean.getTestEndDate());
    hyzl_value = applyBean.getType();
    hyzl.setText(hyzl_value);
    hys_value = applyBean.getRoom();
    hys.setText(hys_value);
    cyfw_value = applyBean.getScope();
    chfw.setText(cyfw_value);
    hyxq_value = applyBean.getDemand();
    hyxq.setText(hyxq_value);
  }

  private void queryUsers ()
  {
    QueryUserRequest request = new QueryUserRequest();
    // The current user id is sent both as the user and as the applicant.
    request.setUserId(getUserID());
    request.setApplyUserId(getUserID());
    request.setGroupId(btnState.getGroupId());
    request.setTaskKey(btnState.getTaskKey());
    objType = new TypeToken<ArrayList<UserItemBean>>(){}.getType();
    lcspPost(request, "getSphyFlowUser", QUERY_USERS);
  }

  private boolean check ()
  {
    // Checks run in order and stop at the first failure, so only one alert shows. The name and the
    // four times are read from the field text.
    if (TextUtils.isEmpty(hymc.getText().toString()))
    {
      showJxAlertDialog("会议名称不能为空！", "知道了", false);
      return false;
    }
    if (TextUtils.isEmpty(hykssj.getText().toString()))
    {
      showJxAlertDialog("会议开始时间不能为空！", "确定", false);
      return false;
    }
    if (TextUtils.isEmpty(hyjssj.getText().toString()))
    {
      showJxAlertDialog("会议结束时间不能为空！", false);
      return false;
    }
    if (TextUtils.isEmpty(ltkssj.getText().toString()))
    {
      showJxAlertDialog("联调开始时间不能为空！", false);
      return false;
    }
    if (TextUtils.isEmpty(ltjssj.getText().toString()))
    {
      showJxAlertDialog("联调结束时间不能为空！", false);
      return false;
    }
    // The scope and demand checks read the stored values, not the field text. fillView seeds them
    // from the loaded application and the chooser replaces them. Room and type are not
    // required.
    if (TextUtils.isEmpty(cyfw_value))
    {
      showJxAlertDialog("请选择参会范围！", false);
      return false;
    }
    if (TextUtils.isEmpty(hyxq_value))
    {
      showJxAlertDialog("请选择会议要求！", false);
      return false;
    }

    return true;
  }

  private void save ()
  {
    if (check()) {
      submitData();
    }
  }

  private void submitData ()
  {
    showProgressDialog("提交中，请稍后...");
    DbrwDealRequest dealRequest = new DbrwDealRequest();
    DbrwItemBean item = new DbrwItemBean();
    // The applicant id is carried over from the loaded bean, not taken from the current user.
    item.setApplyUserId(applyBean.getApplyUserId());
    item.setName(hymc.getText().toString());
    item.setStartDate(hykssj.getText().toString());
    item.setEndDate(hyjssj.getText().toString());
    item.setTestStartDate(ltkssj.getText().toString());
    item.setTestEndDate(ltjssj.getText().toString());
    // Type, room, scope and demand come from the chooser results. A field left unpicked keeps the
    // value fillView loaded.
    item.setType(hyzl_value);
    item.setRoom(hys_value);
    item.setScope(cyfw_value);
    item.setDemand(hyxq_value);
    DealOperateBean operateBean = new DealOperateBean();
    // The operate part carries the id of the application being edited.
    operateBean.setApplyId(applyBean.getId());
    dealRequest.setApply(item);
    dealRequest.setOperate(operateBean);
    objType = new TypeToken<HysqAddResponse>(){}.getType();
    lcspPost(dealRequest, "saveSphy", REQ_SAVE_HYSQ);
  }

  @Override
  public void onClick (View v)
  {
    int id = v.getId();
    switch (id)
    {
      case R.id.et_hys:
        startDialog(false, "sphy_room", "请选择会议室");
        break;
      case R.id.et_hyzl:
        startDialog(false, "sphy_type", "请选择会议类型");
        break;
      case R.id.et_chfw:
        startDialog(false, "sphy_scope", "请选择参会范围");
        break;
      case R.id.et_hyxq:
        // Only the demand chooser allows several selections (isMore true).
        startDialog(true, "sphy_demand", "请选择会议需求");
        break;
    }
  }

  private void startDialog (boolean isMore, String type, String title)
  {
    // Taps before the dictionary reply arrives, or after an empty reply, do nothing. A key missing
    // from the map passes a null list to the chooser.
    if (maps != null && !maps.isEmpty())
    {
      startChooseActivity(isMore, type, title, maps.get(type));
    }
  }

  private void startChooseActivity (boolean isMore, String type,
      String title, ArrayList<?> objs)
  {
    Intent intent = new Intent(HysqEditActivity.this,
        MultipleChooseActivity.class);
    Bundle bundle = new Bundle();
    // The chooser gets the list as DATA along with MORE, TYPE and TITLE. It returns TYPE with
    // RESULT, which onActivityResult dispatches on.
    bundle.putSerializable("DATA", objs);
    bundle.putBoolean("MORE", isMore);
    bundle.putString("TYPE", type);
    bundle.putString("TITLE", title);
    intent.putExtras(bundle);
    startActivityForResult(intent, SELECT_DIALOG);
  }

  @Override
  protected void onActivityResult (int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled chooser leaves every stored value and field unchanged.
    if (resultCode != RESULT_OK)
    {
      return;
    }
    switch (requestCode)
    {
      case SELECT_DIALOG:
        String type = data.getStringExtra("TYPE");
        String result = data.getStringExtra("RESULT");
        if ("sphy_room".equals(type))
        {
          hys_value = result;
          hys.setText(hys_value);
        }
        else if ("sphy_type".equals(type))
        {
          hyzl_value = result;
          hyzl.setText(hyzl_value);
        }
        else if ("sphy_scope".equals(type))
        {
          cyfw_value = result;
          chfw.setText(cyfw_value);
        }
        else if ("sphy_demand".equals(type))
        {
          hyxq_value = result;
          hyxq.setText(hyxq_value);
        }
        else if ("user".equals(type))
        {
          // The "user" type comes only from the approver chooser opened in onReceiveMsg, and
          // picking one sends at once.
          userID = result;
          send();
        }
        break;
    }
  }

  private void showMsgTip ()
  {
    showJxAlertDialog("请先确定会议室是否被占用，以免冲突！", false);
  }

  @Override
  protected void onCreate (Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hysq_edit_layout);
    initToolBar();
    // 初始化基本控件信息
    initViews();
    getData();
  }

  @Override
  public boolean onCreateOptionsMenu (Menu menu)
  {
    getMenuInflater().inflate(R.menu.save_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected (MenuItem item)
  {
    int id = item.getItemId();
    // Only the push item saves; the call still falls through to the base handler.
    if (id == R.id.action_push)
    {
      save();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onConfirmAction ()
  {
    // Starts the send path by fetching the submit-button state for the current user; the
    // SELECT_ANZT reply continues it.
    super.onConfirmAction();
    showProgressDialog("数据读取中，请稍后...");
    SqdtjanQueryBean queryBean = new SqdtjanQueryBean();
    queryBean.setUserId(getUserID());
    objType = new TypeToken<List<QueryTjanztResponse>>(){}.getType();
    lcspPost(queryBean, "getSphySubmitBtn", SELECT_ANZT);
  }

  @Override
  protected void onReceiveMsg (Message msg)
  {
    super.onReceiveMsg(msg);
    // Every reply first closes the progress dialog. A negative arg1 marks a failed request of any
    // kind, and only the generic alert shows.
    dismissDialog();
    if (msg.arg1 < 0)
    {
      showJxAlertDialog("请求失败，请稍后再试", false);
      return;
    }
    switch (msg.what)
    {
      case REQ_SAVE_HYSQ:
        HysqAddResponse rsp = (HysqAddResponse) msg.obj;
        if (rsp != null)
        {
          applyID = rsp.getId();
          // A later save of this screen updates the saved request instead of creating another.
          applyBean.setId(applyID);
          showJxConfirmDialog("取消", "发送", "保存成功，是否发送审批？");
        }
        break;
      case INIT_ACTION:
        maps = (Map<String, ArrayList<DicItemBean>>)msg.obj;
        if (maps == null)
        {
          showJxAlertDialog("数据字典初始化失败，请稍后再试", true);
          return;
        }
        // The room-conflict reminder appears only after a non-null dictionary reply.
        showMsgTip();
        break;
      case SUBMIT_APPLY:
        showJxAlertDialog("发送成功！", true);
        break;
      case SELECT_ANZT:
        List<QueryTjanztResponse> rsp1 = (List<QueryTjanztResponse>)msg.obj;
        if (rsp1 != null && !rsp1.isEmpty())
        {
          // Only the first button state in the list is used.
          btnState = rsp1.get(0);
          queryUsers();
        } else {
          showJxAlertDialog("数据获取失败，请稍后再试", true);
        }
        break;
      case QUERY_USERS:
        ArrayList<UserItemBean> rsp2 = (ArrayList<UserItemBean>)msg.obj;
        // A null or empty approver list closes the progress dialog with no message and no chooser.
        if (rsp2 != null && !rsp2.isEmpty())
        {
          startChooseActivity(true, "user", "请选择人员", rsp2);
        }
        break;
    }
  }

  private void send ()
  {
    showProgressDialog("正在提交，请稍等...");
    SubmitJsjsbwxApply request = new SubmitJsjsbwxApply();
    request.setUserId(getUserID());
    // The user name comes from the application config's police name.
    request.setUserName(JXClientApplication.getJXApplication().getAppConfig().getPoliceName());
    // applyID comes from the save reply, so sending depends on a save having succeeded first.
    request.setApplyId(applyID);
    request.setFlowUser(userID);
    lcspPost(request, "submitSphyApply", SUBMIT_APPLY);
  }
}
