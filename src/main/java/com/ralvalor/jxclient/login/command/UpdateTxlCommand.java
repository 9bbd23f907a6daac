/*
 * Checks for new contact data and applies it as a chain of steps. executeCommand sends a check
 * with the user's person id and a stored start time. Each message the business object then posts
 * to this command's handler starts the next step: departments, then persons, then friends, then
 * frequent contacts. Progress text goes out as running messages, and failures are reported, with
 * some of them also deleting data. A preference flag records whether a first full update has
 * succeeded, and it is passed to the department, person, friend and delete steps.
 */
package com.ralvalor.jxclient.login.command;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;

import com.ta.TAApplication;
import com.ta.mvc.command.TACommand;
import com.ta.util.config.TAIConfig;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.commonutils.exception.JXException;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.login.bean.CheckUpdateTxlParams;
import com.ralvalor.jxclient.login.business.MyBusiness;
import com.ralvalor.jxclient.login.business.UpdateTxlBusiness;
import com.ralvalor.jxclient.login.business.impl.MyBusinessImpl;
import com.ralvalor.jxclient.login.business.impl.UpdateTxlBusinessImpl;

public class UpdateTxlCommand extends TACommand
{

    private UpdateTxlBusiness updateTxlBusiness;

    private TAIConfig config;

    private SharedPreferences updateTxlInfo;

    private boolean isFirst;

    @Override
    protected void executeCommand()
    {
        try {
            // onHandleMsg reads the flag from these preferences, so they must be loaded before any
            // step message arrives.
            updateTxlInfo = JXClientApplication.getApplication().getSharedPreferences("update_info", Context.MODE_PRIVATE);

            TAApplication application = JXClientApplication.getApplication();

            getRequest();

            // Kept in a field because onHandleMsg calls it again for each later step. Its results
            // arrive on the handler passed in here.
            updateTxlBusiness = new UpdateTxlBusinessImpl(application, handler);


            CheckUpdateTxlParams updateTxlParams = new CheckUpdateTxlParams();
            AppConfig appConfig = JXClientApplication.getJXApplication().getAppConfig();

            config = JXClientApplication.getApplication().getCurrentConfig();
            updateTxlParams.setUserName(appConfig.getPersonId());

            // When no start time is stored, "0" is sent.
            updateTxlParams.setStarttime(config.getString(R.string.starttime, "0"));

            updateTxlBusiness.checkUpdate(updateTxlParams);

        } catch (JXException e) {
            // A JXException is reported as a failure. Any other exception is only printed, so the
            // caller receives no result for it.
            sendFailureMessage(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preference key for the first-update flag. It stays false until a run reaches message 21, and
     * after that the flag stays true.
     */
    public static final String FIRST_UPDATETXL_SUCCESS = "first_updatetxl_success";

    @Override
    protected void onHandleMsg(Message msg)
    {
        super.onHandleMsg(msg);
        try {
            PersonBean personBean = null;
            AppConfig appConfig = null;
            switch (msg.what) {
                // Codes 9 and 10 both run the department update; 9 shows a fixed progress text,
                // while 10 shows the text carried in msg.obj.
                case 9:

                    sendRuntingMessage("检测到新的通讯录数据，正在更新部门...");
                    updateTxlBusiness.updateDepartData(updateTxlInfo.getBoolean(FIRST_UPDATETXL_SUCCESS, false));
                    break;
                case 10:

                    sendRuntingMessage(msg.obj.toString());
                    updateTxlBusiness.updateDepartData(updateTxlInfo.getBoolean(FIRST_UPDATETXL_SUCCESS, false));
                    break;
                // Codes 11 and 12 repeat the pattern for persons; 11 uses a fixed text and 12 uses
                // msg.obj.
                case 11:

                    sendRuntingMessage("检测到新的通讯录数据，正在更新人员...");
                    updateTxlBusiness.updatePersonData(updateTxlInfo.getBoolean(FIRST_UPDATETXL_SUCCESS, false));
                    break;
                case 12:

                    sendRuntingMessage(msg.obj.toString());
                    updateTxlBusiness.updatePersonData(updateTxlInfo.getBoolean(FIRST_UPDATETXL_SUCCESS, false));
                    break;
                // When a first update has already succeeded, updateDatafromTemp runs first.
                // updatePerson then always runs before the friend update starts.
                case 13:

                    sendRuntingMessage("检测到新的通讯录数据，正在更新好友...");
                    if (updateTxlInfo.getBoolean(FIRST_UPDATETXL_SUCCESS, false)) updateTxlBusiness.updateDatafromTemp();
                    updateTxlBusiness.updatePerson();
                    updateTxlBusiness.updateFriendData(updateTxlInfo.getBoolean(FIRST_UPDATETXL_SUCCESS, false));
                    break;
                case 20:

                    sendRuntingMessage(msg.obj.toString());
                    updateTxlBusiness.updateFriendData(updateTxlInfo.getBoolean(FIRST_UPDATETXL_SUCCESS, false));
                    break;
                case 14:
                    // Code 14 ends the chain with success under the updatetxlcommand id.
                    sendSuccessMessage("通讯录数据更新成功", R.string.updatetxlcommand);
                    break;
                case 21:
                    // On later runs, listeners are told through the UPDATE_TXL broadcast that the
                    // contacts changed. On the first run the flag is set instead, so the broadcast
                    // begins with the second completed run.
                    if (updateTxlInfo.getBoolean(FIRST_UPDATETXL_SUCCESS, false)) {
                        Intent intent = new Intent();
                        JXLog.e("BoardcastAction","JXClientConstans.BoardcastAction.UPDATE_TXL");
                        intent.setAction(JXClientConstans.BoardcastAction.UPDATE_TXL);
                        JXClientApplication.getJXApplication().sendBroadcast(intent);
                    } else {
                        // commit writes synchronously, so the flag is stored before the
                        // frequent-contact step runs.
                        SharedPreferences.Editor editor = updateTxlInfo.edit();
                        editor.putBoolean(FIRST_UPDATETXL_SUCCESS, true).commit();
                    }
                    // falls through to load the frequent contacts
                case 15:
                    // Reached from 21 or directly through 15. The frequent contacts are updated,
                    // and then the user's head image id is copied from their person record into
                    // the app config.
                    sendRuntingMessage("获取常用联系人...");
                    updateTxlBusiness.updateCylxr();
                    appConfig = JXClientApplication.getJXApplication().getAppConfig();
                    MyBusiness myBusiness = new MyBusinessImpl();
                    // If the lookup fails, the error is printed and personBean stays null. The old
                    // head image id is then kept, but the config is still stored again.
                    try {
                        personBean = myBusiness.getPersonInfo(appConfig.getPersonId());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (personBean != null) {
                        appConfig.setHeadImgId(personBean.getHeadImgID());
                    }
                    JXClientApplication.getJXApplication().setAppConfig(appConfig);
                    break;
                case 16:
                    sendFailureMessage(msg.obj.toString(), R.string.updatetxlcommand);
                    // Failure 16 also deletes data according to the flag, while failures 17 and 22
                    // only report.
                    updateTxlBusiness.deletData(updateTxlInfo.getBoolean(FIRST_UPDATETXL_SUCCESS, false));
                    break;
                case 17:
                    sendFailureMessage(msg.obj.toString(), R.string.updatetxlcommand);
                    break;
                case 22:
                    sendFailureMessage("检测通讯录更新异常，您可以选择重新登录或者退出本软件", R.string.updatetxlcommand);
                    break;
            }
        } catch (JXException e) {
            // A JXException in any step reports a failure and runs the same delete as message 16.
            sendFailureMessage(e.getMessage(), R.string.updatetxlcommand);

            updateTxlBusiness.deletData(updateTxlInfo.getBoolean(FIRST_UPDATETXL_SUCCESS, false));
        }
    }


}
