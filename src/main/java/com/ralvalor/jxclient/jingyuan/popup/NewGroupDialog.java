/*
 * Full-screen popup that lets the user name a new group made from the persons in
 * SelectPersonsActivity's static SELECT_ITEMS list and NAME_MAP map. The constructor inflates the
 * layout and wires the buttons and the text watcher, and show() then centers the popup. The name
 * field starts as "群聊", and the confirm button is enabled or disabled by the text length. On
 * confirm, a CreateGroupParam is built from the trimmed name, the current user's id as owner and
 * each non-empty selected id. It is passed to GroupBusiness.createGroup, then the popup is
 * dismissed and the callback is called with null.
 */
package com.ralvalor.jxclient.jingyuan.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.groupoperate.business.GroupBusiness;
import com.ralvalor.groupoperate.param.CreateGroupParam;
import com.ralvalor.groupoperate.param.PersonParam;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ClearEditText;
import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;

/**
 * 对话框形式
 */

public class NewGroupDialog implements OnClickListener {
    /**
     * Created once in initPopupWindow; cancel() and the confirm path both dismiss this same
     * instance.
     */
    private PopupWindow popupWindow = null;
    private Context context;
    /**
     * The callback is called only after a group request has been sent, and always with a null
     * array.
     */
    public interface SelectJingyuanCallBack {
        void onCallBack(String[] result);
    }
    private SelectJingyuanCallBack callBack;
    private View popupView = null;
    private Button cancelBtn;
    private Button confirmBtn;
    private ClearEditText editText;

    /**
     * context must be an Activity, because initPopupWindow casts it to inflate the layout; the
     * popup is built here, so show() can be called right after construction.
     */
    public NewGroupDialog(Context context, SelectJingyuanCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        initPopupWindow();
    }

    private void cancel() {
        popupWindow.dismiss();
    }

    /**
     * Builds a hint from the selected names, joined by commas and capped near 10 characters. For
     * example, "张三" and "李四" give "张三,李四," (6 chars); the last comma is cut and "的群" is added,
     * giving "张三,李四的群". At exactly 10 chars "的群" is appended; past 10 the text is cut to 10 chars
     * and "...的群" is added. With no selection it returns an empty string.
     */
    private String getTextHint() {
        String hint = "";
        if (!SelectPersonsActivity.SELECT_ITEMS.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < SelectPersonsActivity.SELECT_ITEMS.size(); i++) {
                    String personId = SelectPersonsActivity.SELECT_ITEMS.get(i);
                    // Null ids are skipped; each non-null id is expected to be a key in NAME_MAP.
                    if (null != personId){
                        sb.append(SelectPersonsActivity.NAME_MAP.get(personId).getName());
                        // This check runs before the comma is added, so a buffer that stops here
                        // ends with a name, and the length branches below do not strip a character
                        // from it.
                        if (sb.toString().length() >= 10){
                            break;
                        }
                        sb.append(",");
                    }
            }
            if (sb.toString().length() < 10){
                sb.delete(sb.toString().length() - 1, sb.toString().length());
                sb.append("的群");
            }else if (sb.toString().length() == 10){
                sb.append("的群");
            }else if (sb.toString().length() > 10){
                sb.delete(10, sb.toString().length());
                sb.append("...的群");
            }
            hint = sb.toString();
        }
        return hint;

    }

    /**
     * The null check stops a second call from creating another window, but the view lookups and
     * listeners below run on every call.
     */
    private void initPopupWindow() {
        if (null == popupWindow) {
            // 获取自定义布局文件的视图
            popupView = ((Activity) context).getLayoutInflater().inflate(R.layout.jingyuan_new_group, null);
            // 创建PopupWindow实例,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Focusable lets the edit text inside the popup take keyboard input; outside touches
            // do not dismiss it, so only the two buttons close it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            // 修改键盘
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            popupView.setOnTouchListener(ontouchListener);
            // 这是一个能获得焦点的PopupWindow
            popupWindow.setFocusable(true);
        }
        confirmBtn = (Button) popupView.findViewById(R.id.dialog_right_btn);
        confirmBtn.setOnClickListener(this);
        cancelBtn = (Button) popupView.findViewById(R.id.dialog_left_btn);
        cancelBtn.setOnClickListener(this);
        editText = (ClearEditText) popupView.findViewById(R.id.dialog_edit);
        // The initial name "群聊" has 2 characters, so the check below enables confirm from the
        // start.
        editText.setText("群聊");
        String str = editText.getText().toString();
        // The enabled colour cor23 and the disabled-text colour keep the button's look in step
        // with its enabled state.
        if (str.trim().length() >= 2 && str.trim().length() <= 12){
            confirmBtn.setEnabled(true);
            confirmBtn.setTextColor(context.getResources().getColor(R.color.cor23));
        }else{
            confirmBtn.setEnabled(false);
            confirmBtn.setTextColor(context.getResources().getColor(R.color.alert_dialog_btn_disable_text_color));
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CharSequence text = s;
                // The watcher checks only for at least 2 untrimmed characters; onClick checks
                // again for a trimmed length of 2 to 12 and shows a toast instead of creating the
                // group.
                if (text.toString().length() >= 2) {
                    confirmBtn.setEnabled(true);
                    confirmBtn.setTextColor(context.getResources().getColor(R.color.cor23));
                } else {
                    confirmBtn.setEnabled(false);
                    confirmBtn.setTextColor(
                            context.getResources().getColor(R.color.alert_dialog_btn_disable_text_color));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The keyboard is hidden for the edit text's window, and then the popup is
            // dismissed.
            case R.id.dialog_left_btn:
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                cancel();
                break;
            case R.id.dialog_right_btn:
                // With no selected persons, a confirm tap does nothing and the popup stays open.
                if (!SelectPersonsActivity.SELECT_ITEMS.isEmpty()) {
                    if (editText.getText().toString().trim().length() <2 || editText.getText().toString().trim().length() >12) {
                        Toast.makeText(context, R.string.lengthShort, Toast.LENGTH_LONG).show();
                    }else{
                        GroupBusiness groupBusiness = new GroupBusiness();
                        CreateGroupParam param = new CreateGroupParam();
                        param.setGroupName(editText.getText().toString().trim());
                        param.setOwnerId(JXClientApplication.getJXApplication().getAppConfig().getPersonId());
                        for (int i = 0; i < SelectPersonsActivity.SELECT_ITEMS.size(); i++) {
                                String personId = SelectPersonsActivity.SELECT_ITEMS.get(i);
                                PersonBean personBean = SelectPersonsActivity.NAME_MAP.get(SelectPersonsActivity.SELECT_ITEMS.get(i));
                                // Empty ids are skipped; for the other ids the name comes from
                                // NAME_MAP.
                                if (!TextUtils.isEmpty(personId)){
                                    param.addPerson(new PersonParam(personId, personBean.getName()));
                                }
                        }
                        // The popup is dismissed and the callback is called as soon as createGroup
                        // returns.
                        groupBusiness.createGroup(context, param);
                        popupWindow.dismiss();
                        callBack.onCallBack(null);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 触摸弹窗时收起软键盘
     */
    private OnTouchListener ontouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed, so the popup's normal touch handling
            // still runs after the keyboard is hidden.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            return false;
        }
    };

    /**
     * A new, unattached View is passed as the parent; the popup is centered with no offset and
     * fills the screen through its MATCH_PARENT size.
     */
    public void show() {

        View vii = new View(context);
        popupWindow.showAtLocation(vii, Gravity.CENTER, 0, 0);
    }

}
