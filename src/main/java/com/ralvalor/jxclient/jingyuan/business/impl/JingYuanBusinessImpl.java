/*
 * Serves contact data to the UI from two sources: synchronous methods open a ContactsDao and
 * return its results directly, while getPersonsByIDSFromS, getPersonsBySearchFromS and
 * setOffenPerson send requests through JXHttpUtils and answer later. Each async method first
 * stores its command id in mLastCommand, and the shared sendSuccessMsg and sendErrorMsg helpers
 * post a Message whose what is that id and whose arg1 marks success or failure. Those helpers use
 * mHandler, so the async methods rely on an instance built with the Handler constructor.
 * getFirstTreeElement builds the top of the contacts tree from a root department kept in
 * SharedPreferences.
 */
package com.ralvalor.jxclient.jingyuan.business.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.DeptBean;
import com.ralvalor.commonutils.bean.GetPersonByIDSParam;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.bean.base.BaseParams;
import com.ralvalor.commonutils.bean.base.BaseRequestBean;
import com.ralvalor.commonutils.bean.base.Result;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.common.http.IHttpCallBack;
import com.ralvalor.jxclient.common.http.JXHttpUtils;
import com.ralvalor.jxclient.jingyuan.bean.GetPersonBySearchParam;
import com.ralvalor.jxclient.jingyuan.bean.TreeElement;
import com.ralvalor.jxclient.jingyuan.business.JingYuanBusiness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 通信录网络请求接口实现类
 *
 */

public class JingYuanBusinessImpl implements JingYuanBusiness {

    /**
     * Receives every asynchronous result; remains null when the one-argument constructor is used.
     */
    private Handler mHandler;
    /**
     * Shared by all async calls: each sets it just before sending, and the callbacks read it when
     * building the Message.
     */
    private int mLastCommand;
    private Context mContext;

    public JingYuanBusinessImpl(Context context) {
        this.mContext = context;
    }

    public JingYuanBusinessImpl(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Posts a failure: what is the last command id, arg1 is 19 and obj carries the error text.
     */
    private void sendErrorMsg(String errorMsg) {
        Message msg = mHandler.obtainMessage();
        msg.what = mLastCommand;
        // 19: 调用失败
        msg.arg1 = 19;
        msg.obj = errorMsg;
        mHandler.sendMessage(msg);
    }

    /**
     * Posts a success with the same what and arg1 18; obj is the payload, a list or null.
     */
    private void sendSuccessMsg(Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = mLastCommand;
        // 18: 调用成功
        msg.arg1 = 18;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Builds a flat, display-ordered list: the root department first, then its people, then its
     * sub-departments, all at level 1. For example, with two people and one sub-department stored
     * under the root, the result holds four elements and the root's children list holds the last
     * three; sub-departments are not opened further here.
     */
    @Override
    public List<TreeElement> getFirstTreeElement() {
        ContactsDao dao = new ContactsDao(mContext);
        List<TreeElement> treeList = new ArrayList<>();
        JXClientApplication.getJXApplication().getAppConfig();
        // The root department's id and name come from the root_dept preferences; if either is
        // empty the method returns an immutable empty list, so callers must not add to it.
        SharedPreferences preferences = mContext.getSharedPreferences("root_dept", Context.MODE_PRIVATE);
        String rootDeptName = preferences.getString("root_dept_name", "");
        String rootDeptId = preferences.getString("root_dept_id", "");
        JXLog.e("getFirstTreeElement","rootDeptName = " + rootDeptName + " rootDeptId = " + rootDeptId);
        if (TextUtils.isEmpty(rootDeptName) || TextUtils.isEmpty(rootDeptId)) {
            return Collections.emptyList();
        }
        List<DeptBean> deptList = new ArrayList<DeptBean>();
        DeptBean deptBean = new DeptBean();
        deptBean.setDept_id(rootDeptId);
        deptBean.setName(rootDeptName);
        deptList.add(deptBean);
        if (deptList != null && !deptList.isEmpty()) {
            Iterator<DeptBean> deptIt = deptList.iterator();
            // 遍历一级部门
            while (deptIt.hasNext()) {
                DeptBean dept = deptIt.next();
                // 创建树部门节点
                TreeElement deptTreeEle = new TreeElement();
                deptTreeEle.setDept(dept);
                deptTreeEle.setDept(true);
                // Only the root starts expanded, which matches its children already being in the
                // flat list; child departments start collapsed.
                deptTreeEle.setExpanded(true);
                // 设置一级部门级别
                deptTreeEle.setLevel(0);
                treeList.add(deptTreeEle);
                // 声明子树节点
                List<TreeElement> childTreeEleList = new ArrayList<TreeElement>();

                // 添加子节点-人员列表
                List<PersonBean> persionList = dao.getPersonsByDeptID(dept
                        .getDept_id());
                // A null person list from the DAO is treated as no people.
                if (null != persionList) {
                    Iterator<PersonBean> perIt = persionList.iterator();
                    while (perIt.hasNext()) {
                        PersonBean per = perIt.next();
                        // 创建树人员节点
                        TreeElement perTreeEle = new TreeElement();
                        perTreeEle.setPerson(per);
                        perTreeEle.setDept(false);
                        perTreeEle.setExpanded(false);
                        // 设置人员级别
                        perTreeEle.setLevel(1);
                        perTreeEle.setParentNode(deptTreeEle);
                        childTreeEleList.add(perTreeEle);
                        // Each child goes into both the parent's children list and the flat list,
                        // so the same TreeElement object is reachable from both.
                        treeList.add(perTreeEle);
                    }
                }

                // 添加子节点-部门列表
                List<DeptBean> childDeptlist = dao.getDeptByPID(
                        dept.getDept_id());
                if (null != childDeptlist) {
                    Iterator<DeptBean> childIt = childDeptlist.iterator();
                    while (childIt.hasNext()) {
                        DeptBean childDept = childIt.next();
                        // 创建树部门节点
                        TreeElement childTreeEle = new TreeElement();
                        childTreeEle.setDept(childDept);
                        childTreeEle.setDept(true);
                        childTreeEle.setExpanded(false);
                        // 设置部门级别
                        childTreeEle.setLevel(1);
                        childTreeEle.setParentNode(deptTreeEle);
                        childTreeEleList.add(childTreeEle);
                        treeList.add(childTreeEle);
                    }
                }
                // Attached after both loops so the list is complete; it is empty rather than null
                // when the DAO returns nothing.
                deptTreeEle.setChildren(childTreeEleList);
            }
        }
        return treeList;
    }

    /**
     * Each local query opens a fresh ContactsDao and passes its exceptions on to the caller.
     */
    @Override
    public List<PersonBean> getFriends() throws Exception {
        ContactsDao dao = new ContactsDao(mContext);
        return dao.getFriends();
    }

    @Override
    public List<PersonBean> getOftenPsersons() throws Exception {
        ContactsDao dao = new ContactsDao(mContext);
        return dao.getCylxrList();
    }

    @Override
    public List<PersonBean> getPersionsByGroupCondition(String groupId, String groupCondition) throws Exception {
        ContactsDao dao = new ContactsDao(mContext);
        return dao.getPersonsByGroupCondition(groupId, groupCondition);
    }

    @Override
    public List<PersonBean> getPersionsByMobile(String mobile) throws Exception {
        ContactsDao dao = new ContactsDao(mContext);
        return dao.getPersonsByMobile(mobile);
    }

    @Override
    public PersonBean getPersonInfo(String s) throws Exception {
        ContactsDao dao = new ContactsDao(mContext);
        return dao.getPersonInfo(s);
    }

    /**
     * Fetches people by id from the server under command 38; accepted results are written into the
     * local contacts store before the list goes to the handler.
     */
    @Override
    public void getPersonsByIDSFromS(GetPersonByIDSParam param) {
        mLastCommand = 38;
        JXHttpUtils.send("getPersonInfoByIds", param, new IHttpCallBack<Result<List<PersonBean>>>() {

            @Override
            public void onFailure(String errorMessage) {
                sendErrorMsg(errorMessage);
            }

            @Override
            public void onSuccess(Result<List<PersonBean>> data) {
                int sendSuccess = data.isSend_success();
                // A send_success of 0 means the server accepted the call; any other value forwards
                // result_message as the error.
                if (sendSuccess == 0) {
                    List<PersonBean> resultList = data.getResult();
                    ContactsDao dao = new ContactsDao(mContext);
                    // A null or empty result skips the database write but is still reported as
                    // success, with that list as the payload.
                    if (resultList != null && !resultList.isEmpty()) {
                        try {
                            dao.insertPersonsFromS(resultList);
                        } catch (Exception e) {
                            sendErrorMsg(e.getMessage());
                        }
                    }
                    sendSuccessMsg(resultList);
                } else {
                    sendErrorMsg(data.getResult_message());
                }
            }
        });
    }

    @Override
    public List<PersonBean> getPersonsByMobileOrAccount(String mobileOrAccount) throws Exception {
        ContactsDao dao = new ContactsDao(mContext);
        return dao.getPersonsByMobileOrAccount(mobileOrAccount);
    }

    @Override
    public List<PersonBean> getPersonsByName(String name) throws Exception
    {
        ContactsDao dao = new ContactsDao(mContext);
        return dao.getPersonsByName(name);
    }

    /**
     * Server-side fuzzy search under command 37; unlike the id lookup, its results are only
     * forwarded to the handler and not stored locally.
     */
    @Override
    public void getPersonsBySearchFromS(GetPersonBySearchParam param) {
        mLastCommand = 37;

        JXHttpUtils.send("getPersonsBySearch", param, new IHttpCallBack<Result<List<PersonBean>>>() {

            @Override
            public void onFailure(String errorMessage) {
                sendErrorMsg(errorMessage);
            }

            @Override
            public void onSuccess(Result<List<PersonBean>> data) {
                int sendSuccess = data.isSend_success();
                if (sendSuccess == 0) {
                    List<PersonBean> resultList = data.getResult();
                    sendSuccessMsg(resultList);
                } else {
                    sendErrorMsg(data.getResult_message());
                }
            }
        });
    }

    /**
     * Sends a caller-built request under command 23; request must be a BaseRequestBean whose
     * params are BaseParams, since both are cast without checks. After an accepted reply, opr 1
     * stores the application's server friend, opr 0 passes null, and any other value leaves the
     * local store alone.
     */
    @Override
    public void setOffenPerson(Object request, final int opr) {
        BaseRequestBean mRequestObj = (BaseRequestBean) request;
        mLastCommand = 23;
        JXHttpUtils.send(
                mRequestObj.getMethod(),
                (BaseParams) mRequestObj.getParams(),
                new IHttpCallBack<Result<Object>>() {

                    @Override
                    public void onFailure(String errorMessage) {
                        sendErrorMsg(errorMessage);
                    }

                    @Override
                    public void onSuccess(Result<Object> data) {
                        int sendSuccess = data.isSend_success();
                        if (sendSuccess == 0) {
                            if (opr == 1) {
                                PersonBean sBean = JXClientApplication.getJXApplication().getServerFriend();
                                // A failure of the local update is only printed; the success
                                // message is sent regardless.
                                try {
                                    setOftenPserson(sBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (opr == 0) {
                                try {
                                    setOftenPserson(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The application's server friend is cleared on every accepted reply,
                            // whatever opr was, and the success message carries no payload.
                            JXClientApplication.getJXApplication().setServerFriend(null);
                            sendSuccessMsg(null);
                        } else {
                            sendErrorMsg(data.getResult_message());
                        }
                    }
                }
        );
    }

    /**
     * Writes straight to the local store through ContactsDao.setCylxr with no network call;
     * setOffenPerson calls it after the server accepts.
     */
    @Override
    public void setOftenPserson(PersonBean bean) throws Exception {
        ContactsDao dao = new ContactsDao(mContext);
        dao.setCylxr(bean);
    }

}
