/*
 * Shows a text box with cancel and confirm buttons for an approval step. The intent extra "type"
 * chooses what confirm does: 1 agrees, 2 rejects and 3 reports.
 */
package com.ralvalor.jxclient.ydsw.hysq;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ClearEditText;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;

public class ReportActivity extends YdswBaseActivity implements View.OnClickListener
{
  private int type = 0;   //0表示无意义，1表示审批同意，2表示审批不同意，3表示上报
  private Button btn_cancel, btn_confirm;
  /**
   * ID and VID come from the intent as longs and default to 0 when absent.
   */
  private long ID = 0;
  private long VID = 0;
  private ClearEditText content;
  private final int TYPE_SPYJ = 101;
  private final int TYPE_REPORT = 102;

  public void initView()
  {
    content = (ClearEditText) findViewById(R.id.et_content);
    btn_cancel = (Button) findViewById(R.id.btn_cancel);
    btn_confirm = (Button) findViewById(R.id.btn_confirm);
    btn_cancel.setOnClickListener(this);
    btn_confirm.setOnClickListener(this);
  }

  @Override
  public void onClick(View v)
  {
    int id = v.getId();
    switch (id)
    {
      case R.id.btn_cancel:
        cancel();
        break;
      case R.id.btn_confirm:
        confirm();
        break;
    }
  }

  private void cancel()
  {
    finish();
  }

  private void confirm()
  {
    // For type 0 or any value outside 1 to 3, confirm does nothing and the screen stays open.
    if (type == 1) {
      agreeOperate();
    } else if (type == 2) {
      rejectOperate();
    } else if (type == 3) {
      reportOperate();
    }
  }

  private void getData()
  {
    type = getIntent().getIntExtra("type", 0);
    ID = getIntent().getLongExtra("ID", 0);
    VID = getIntent().getLongExtra("VID", 0);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.report_layout);
    // getData runs before initView, so type is set before any click can reach confirm.
    getData();
    initView();
  }

  /**
   * 审批同意
   */
  private void agreeOperate()
  {
    // Agreement and rejection share spOperate and differ only by model 1 or 2.
    spOperate(1);
  }

  /**
   * 审批拒绝
   */
  private void rejectOperate()
  {
    spOperate(2);
  }

  /**
   * 上报
   */
  private void reportOperate()
  {
  }


  /**
   * 审批
   *
   * @param model 1表示同意
   *              2表示拒绝
   */
  private void spOperate(int model)
  {
  }
}
