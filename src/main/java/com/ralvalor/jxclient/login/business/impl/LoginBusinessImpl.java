/*
 * Logs the user in with a stored authorization bill and reports each outcome through a Handler.
 * loginIn reads the bill, optionally connects the security client, then posts a jxmsLogin request.
 * The callback turns the reply into a JxmsLoginInfoBean, wipes local data if a different person
 * logged in, and installs a fresh AppConfig on the application. loginOut logs out of the SIMC
 * service and then deletes the bill. The Handler may be null, in which case results are dropped
 * silently.
 */
package com.ralvalor.jxclient.login.business.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.ralvalor.commonutils.DataCleanManager;
import com.ralvalor.commonutils.DefaultConfig;
import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.commonutils.bean.base.JXRequestCallBack;
import com.ralvalor.commonutils.db.MyDbUtil;
import com.ralvalor.commonutils.exception.JXException;
import com.ralvalor.commonutils.safeclient.SafeClientOperation;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.common.http.JXHttpUtils;
import com.ralvalor.jxclient.login.bean.JxmsLoginBean;
import com.ralvalor.jxclient.login.bean.JxmsLoginInfoBean;
import com.ralvalor.jxclient.login.business.LoginBusiness;
import com.ralvalor.jxclient.login.db.BillOperation;

import java.lang.reflect.Type;

public class LoginBusinessImpl implements LoginBusiness
{
    private Context context;
    /**
     * Receives status messages: what 6 on success, 7 on security-client or request failure, and 8
     * when no bill is stored.
     */
    private Handler handler;

    public LoginBusinessImpl(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void loginIn() throws JXException
    {
        // 查询数据库中是否存在票据
        String bill = BillOperation.getBillInfoByCurosr(context);
        // An empty or null bill skips the login and only posts what 8; nothing here retries, so a
        // new loginIn call is needed once a bill exists.
        if (!TextUtils.isEmpty(bill))
        {
            /**
             * 启动安全客户端服务
             */
            if(DefaultConfig.getInstance(context).isUnify_authorize_safeclient_mode())
            {
                //如果设置使用统一认证安全客户端服务模式，并且启动安全客户端失败
                if(!SafeClientOperation.connect())
                {
                    // Security client mode is on and connect failed: report what 7 and return
                    // before any request is sent.
                    if (handler != null)
                    {
                        Message msg = handler.obtainMessage();
                        msg.obj="安全客户端启动失败";
                        msg.what=7;
                        handler.sendMessage(msg);
                    }
                    return;
                }
            }
            // The bill is the only value placed in the request bean.
            JxmsLoginBean jxmsLoginBean = new JxmsLoginBean();
            jxmsLoginBean.setBill(bill);
            // 发送登录请求
            JXHttpUtils.send(
                    "jxmsLogin", jxmsLoginBean, new JXRequestCallBack(){
                        @Override
                        public void onFailure(String msg)
                        {
                            // Failure text from the request is forwarded unchanged as what 7.
                            if (handler != null)
                            {
                                Message message = handler.obtainMessage();
                                message.obj = msg;
                                message.what = 7;
                                handler.sendMessage(message);
                            }
                            // 登录失败
                        }

                        @Override
                        public void onSuccess(Object o)
                        {
                            // Round-trips the untyped response through JSON to rebuild it as a
                            // JxmsLoginInfoBean, since the callback receives only Object.
                            String info = JsonParser.getInstance().obj2Json(o);
                            Type type = new TypeToken<JxmsLoginInfoBean>() {
                            }.getType();
                            JxmsLoginInfoBean jxmsLoginInfoBean = JsonParser.getInstance().json2object(type, info);
                            AppConfig appConfig = JXClientApplication.getJXApplication().getAppConfig();//单例获取用户信息
                            if(appConfig != null)
                            {
                                String loginName = appConfig.getPersonId();
                                // A wipe happens only when a person id was already stored and
                                // differs. For example, stored A and returned B clears the config,
                                // database and cache, while an empty stored id or a matching one
                                // keeps everything.
                                if(!TextUtils.isEmpty(loginName) &&
                                        !loginName.equals(jxmsLoginInfoBean.getPersonId()))
                                {//用户不匹配
                                    //清除账号绑定信息
                                    JXClientApplication.getApplication().getCurrentConfig().clear();
                                    // A failed drop is only printed; the close below still runs
                                    // because it sits outside the try.
                                    try {
                                        MyDbUtil.getDbInstance(context).dropDb();
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    MyDbUtil.getDbInstance(context).close();
                                    //清除应用缓存数据
                                    DataCleanManager.cleanApplicationData(context);
                                }
                            }
                            // The new AppConfig replaces the old one wholesale, so any field not
                            // copied here from the reply is lost, even for the same person.
                            AppConfig aConfig = new AppConfig();
                            aConfig.setPersonId(jxmsLoginInfoBean.getPersonId());
                            aConfig.setPoliceName(jxmsLoginInfoBean.getPoliceName());
                            aConfig.setUtilName(jxmsLoginInfoBean.getUtilName());
                            aConfig.setUtilCode(jxmsLoginInfoBean.getUtilCode());
                            aConfig.setUtilId(jxmsLoginInfoBean.getUtilId());
                            aConfig.setPower(jxmsLoginInfoBean.getPower());
                            aConfig.setPhone(jxmsLoginInfoBean.getPhone());
                            aConfig.setJxSeverSessionId(jxmsLoginInfoBean.getSessionId());
                            aConfig.setPoliceNo(jxmsLoginInfoBean.getPoliceNo());
                            aConfig.setTaxPower(jxmsLoginInfoBean.getTaxPower());
                            // The config is installed before the success message is sent, so a
                            // handler reacting to what 6 sees the new user data.
                            JXClientApplication.getJXApplication().setAppConfig(aConfig);
                            if (handler != null)
                            {
                                Message message = handler.obtainMessage();
                                message.obj = "登录税务办公成功";
                                message.what = 6;
                                handler.sendMessage(message);
                            }
                            // 登录成功
                        }
                    });

        }
        else
        {
            if (handler != null)
            {
                Message message = handler.obtainMessage();
                message.obj = "票据不存在，正在获取票据...";
                message.what = 8;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void loginOut()
    {
        // Logs out of the SIMC service before the bill is removed, with a 500 ms pause in between.
        JXClientApplication.getJXApplication().getSimcService().logout(context);
        try
        {
            // An interrupted sleep only prints its trace; the bill is still deleted.
            Thread.sleep(500);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        // With the bill gone, the next loginIn posts what 8 instead of sending a login request.
        BillOperation.deleteAuthorizeBill(context);
    }
}
