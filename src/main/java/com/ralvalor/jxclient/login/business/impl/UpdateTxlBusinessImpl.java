/*
 * Downloads the organisation address book (departments, persons and friend relations) page by page
 * and stores it locally, reporting each step to the caller through integer Handler message codes.
 * checkUpdate must run first: it fills infoBean and the three page counts that every later request
 * and loop bound reads. The three update methods share one page cursor, so they run one phase at a
 * time: departments, then persons, then friends. The caller calls each method again per page until
 * it gets that phase's done code. With tmp set, pages go to temp tables and updateDatafromTemp and
 * updateFriendFromTmp merge them into the main tables by delete flag.
 */
package com.ralvalor.jxclient.login.business.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ta.util.config.TAIConfig;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.commonutils.bean.DeptBean;
import com.ralvalor.commonutils.bean.FriendRelationBean;
import com.ralvalor.commonutils.bean.ManualFriendBean;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.bean.base.BaseParams;
import com.ralvalor.commonutils.bean.base.DeptInfoBean;
import com.ralvalor.commonutils.bean.base.DeptTempBean;
import com.ralvalor.commonutils.bean.base.DeptTempInfoBean;
import com.ralvalor.commonutils.bean.base.FriendTmpBean;
import com.ralvalor.commonutils.bean.base.JXRequestCallBack;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.commonutils.exception.JXException;
import com.ralvalor.commonutils.jydownload.WxUserDao;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.http.JXHttpUtils;
import com.ralvalor.jxclient.jingyuan.bean.SetCommonContactParamBean;
import com.ralvalor.jxclient.login.bean.CheckUpdateTxlInfoBean;
import com.ralvalor.jxclient.login.bean.PersonTempBean;
import com.ralvalor.jxclient.login.bean.UpdateCylxrParams;
import com.ralvalor.jxclient.login.bean.UpdateTxlParams;
import com.ralvalor.jxclient.login.business.UpdateTxlBusiness;
import com.ralvalor.jxclient.login.db.DepartTempDao;
import com.ralvalor.jxclient.login.db.FriendTmpDao;
import com.ralvalor.jxclient.login.db.PersonTempDao;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Works only through the caller's Handler: every result, progress text and error is sent as a
 * message, and methods return nothing.
 */
public class UpdateTxlBusinessImpl implements UpdateTxlBusiness {

	/**
	 * Used for the DAOs, the "root_dept" SharedPreferences and the re-login flow.
	 */
	private Context context;
	/**
	 * Receives every outcome as a message code; no code path throws to the caller.
	 */
	private Handler handler;

	/**
	 * Response of the last checkUpdate call; its timestamp and record id go into every paged
	 * request, so it must be set first.
	 */
	private CheckUpdateTxlInfoBean infoBean;
	/**
	 * One-based page cursor shared by the department, person and friend phases; each phase sets it
	 * back to 1 when it ends so the next phase starts at page 1.
	 */
	private int curPage = 1;

	/**
	 * Pages needed for departments at 300 per page; set by checkUpdate and bounds
	 * updateDepartData.
	 */
	private int deptPageCount = 0;
	/**
	 * Pages needed for persons at 200 per page; also tells updateDatafromTemp whether any person
	 * rows changed.
	 */
	private int personPageCount = 0;
	/**
	 * Pages needed for friend relations at 200 per page; bounds updateFriendData and gates
	 * updateFriendFromTmp.
	 */
	private int friendPageCount = 0;

	private ContactsDao contactsDao;
	private DepartTempDao departTempDao;
	private PersonTempDao personTempDao;
	private FriendTmpDao friendTmpDao;
    private WxUserDao wxUserDao;

    /**
     * Holds the last address book and manual-friend update times sent as request start times; some
     * request builders replace it with the application's current config.
     */
    private TAIConfig config;

	public UpdateTxlBusinessImpl(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		// Loaded once here, but getRequestPerson and getManualFriendParam load it again.
		this.config = JXClientApplication.getJXApplication().getCurrentConfig();

		// 数据库操作
		this.contactsDao = new ContactsDao(context);
		this.personTempDao = new PersonTempDao(context);
		this.departTempDao = new DepartTempDao(context);
		this.friendTmpDao = new FriendTmpDao(context);
        this.wxUserDao = new WxUserDao(context);

		// Each DAO is asked to create its tables here, before any delete, save or find call made
		// later.
		contactsDao.createDepart();
		contactsDao.createPerson();
		contactsDao.createFriendRelationTable();

		// Temp tables receive the paged data when tmp is true.
		departTempDao.createDepartTemp();
		personTempDao.createPersonTemp();
		friendTmpDao.createFriendTemp();
        wxUserDao.createWxUserBean();
	}

	/**
	 * Works out how many pages each phase needs. Sends 0x0f when no phase has data and 9
	 * otherwise. On failure it sends 22, or starts a re-login when the error mentions a login
	 * timeout.
	 */
	@Override
	public void checkUpdate(BaseParams params) throws JXException {
		JXHttpUtils.send("addressBookCheck", params, new JXRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				// The response object is turned back into JSON and parsed as
				// CheckUpdateTxlInfoBean; the count fields are strings, so Integer.parseInt throws
				// on null or non-numeric values.
				String str = JsonParser.getInstance().obj2Json(obj);
				Type type = new TypeToken<CheckUpdateTxlInfoBean>() {
				}.getType();
				infoBean = JsonParser.getInstance()
						.json2object(type, str);
				// 部门页数
				int deptCount = Integer.parseInt(infoBean.getDeptCount());
				// Rounds up, e.g. 650 departments: 650 % 300 = 50, so 650 / 300 + 1 = 3 pages,
				// while 600 gives exactly 2. A zero count leaves the field's previous value in
				// place.
				if (deptCount != 0) {
					deptPageCount = deptCount % 300 == 0 ? deptCount / 300
							: deptCount / 300 + 1;
				}
				JXLog.e("response", "deptCount = " + deptCount);
				// 人员页数
				int personCount = Integer.parseInt(infoBean.getPersonCount());
				// Same ceiling rule at 200 per page, e.g. 401 persons gives 3 pages.
				if (personCount != 0) {
					personPageCount = personCount % 200 == 0 ? personCount / 200
							: personCount / 200 + 1;
				}
				JXLog.e("response", "personCount = " + personCount);
				// 好友页数
				int friendCount = Integer.parseInt(infoBean.getFriendCount());
				if (friendCount != 0) {
					friendPageCount = friendCount % 200 == 0 ? friendCount / 200
							: friendCount / 200 + 1;
				}
				JXLog.e("response", "friend Count = " + friendCount);
				// All three counts zero means nothing to download, so the caller gets 0x0f instead
				// of 9.
				if (deptPageCount == 0 && personPageCount == 0
						&& friendPageCount == 0) {
					handler.sendEmptyMessage(0x0f);
				} else {
					handler.sendEmptyMessage(9);
				}
			}

			@Override
			public void onFailure(String error) {
				// A login-timeout error starts ReLoginBusiness and sends no message to the
				// handler.
				if (!TextUtils.isEmpty(error) && error.contains("登录超时")) {// 会话超时后重新登录
					new ReLoginBusiness(context, null).start();
				}else{
					Message msg = handler.obtainMessage();
					msg.what = 22;
					msg.obj = error;
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * The tmp flag chooses the tables: false empties the main department, person and friend
	 * tables, true empties the three temp tables. A JXException is logged and not rethrown.
	 */
	@Override
	public void deletData(boolean tmp) {
		try {
			if (!tmp) {
				contactsDao.deleteDepartAll();
				contactsDao.deletePersonAll();
				contactsDao.deleteFriendAll();
			} else {
				departTempDao.deleteAll();
				personTempDao.deleteAll();
				friendTmpDao.deleteFriendAll();

			}
		} catch (JXException e) {
			e.printStackTrace();
			JXLog.e("UpdateTxlBusinessImpl", "deleteData exception");
		}
	}

	/**
	 * Fetches one department page per call. Each success sends code 10 with a progress text and
	 * advances curPage. When curPage passes deptPageCount it resets to 1 and sends 11. Errors send
	 * 16, except a login timeout, which starts a re-login.
	 */
	@Override
	public void updateDepartData(final boolean tmp) throws JXException {
		// When deptPageCount is 0 this is false on the first call, so 11 is sent at once.
		if (curPage <= deptPageCount) {
			JXHttpUtils.send("updateDeptABInfo", getRequestDepart(curPage),
					new JXRequestCallBack() {

						@Override
						public void onSuccess(Object obj) {
							String json = JsonParser.getInstance()
									.obj2Json(obj);
							// The main path parses DeptInfoBean and writes the main root keys and
							// table. The temp path parses DeptTempInfoBean and writes the tmp_
							// keys and the temp table.
							if (!tmp) {
								Type type = new TypeToken<DeptInfoBean>() {
								}.getType();
								DeptInfoBean deptInfoBean = JsonParser
										.getInstance().json2object(type, json);
								JXLog.e("response",
										"rootDeptName = "
												+ deptInfoBean
														.getRootDeptInfo()
														.getName()
												+ " rootDeptID = "
												+ deptInfoBean
														.getRootDeptInfo()
														.getDept_id());
								// The root department name and id are rewritten on every page, so
								// the last page's values are the ones kept.
								SharedPreferences sp = context
										.getSharedPreferences("root_dept", Context.MODE_PRIVATE);
								sp.edit()
										.putString(
												"root_dept_name",
												deptInfoBean.getRootDeptInfo()
														.getName()).commit();
								sp.edit()
										.putString(
												"root_dept_id",
												deptInfoBean.getRootDeptInfo()
														.getDept_id())
										.commit();
								contactsDao.saveOrUpdateDeptAll(deptInfoBean
										.getDeptList());
							} else {
								Type type = new TypeToken<DeptTempInfoBean>() {
								}.getType();
								DeptTempInfoBean deptTempInfoBean = JsonParser
										.getInstance().json2object(type, json);
								JXLog.e(
										"response",
										"tmprootDeptName = "
												+ deptTempInfoBean
														.getRootDeptInfo()
														.getName()
												+ " rootDeptID = "
												+ deptTempInfoBean
														.getRootDeptInfo()
														.getDept_id());

								// Stored under tmp_ keys; updateDatafromTemp copies them to the
								// main keys after the merge.
								SharedPreferences sp = context
										.getSharedPreferences("root_dept", Context.MODE_PRIVATE);
								sp.edit()
										.putString(
												"tmp_root_dept_name",
												deptTempInfoBean
														.getRootDeptInfo()
														.getName()).commit();
								sp.edit()
										.putString(
												"tmp_root_dept_id",
												deptTempInfoBean
														.getRootDeptInfo()
														.getDept_id()).commit();
								departTempDao
										.saveOrUpdateDeparts(deptTempInfoBean
												.getDeptList());
							}

							// Progress is curPage over the page count as a float, truncated, e.g.
							// page 2 of 3: 2 / 3.0 * 100 = 66.66, shown as 66%.
							Message msg = handler.obtainMessage();
							msg.what = 10;
							msg.obj = "检测到新的通讯录数据，正在更新部门..."
									+ (int) ((curPage / Float
											.valueOf(deptPageCount)
											.floatValue()) * 100) + "%";
							handler.sendMessage(msg);

							// The cursor moves only after a success, so after a failure the next
							// call asks for the same page again.
							curPage++;
						}

						@Override
						public void onFailure(String error) {
							if (!TextUtils.isEmpty(error) && error.contains("登录超时")) {// 会话超时后重新登录
								new ReLoginBusiness(context, null).start();
							}else{
								Message msg = handler.obtainMessage();
								msg.what = 16;
								msg.obj = error;
								handler.sendMessage(msg);
							}
						}
					});
		} else {
			// Resetting here lets updatePersonData start at page 1.
			curPage = 1;
			handler.sendEmptyMessage(11);
		}
	}

	/**
	 * Same paging scheme as updateDepartData for persons: code 12 for progress, 13 when done, 16
	 * on error.
	 */
	@Override
	public void updatePersonData(final boolean tmp) throws JXException {
		if (curPage <= personPageCount) {
			JXHttpUtils.send("updatePersonABInfo", getRequestPerson(curPage),
					new JXRequestCallBack() {

						@Override
						public void onSuccess(Object obj) {
							String json = JsonParser.getInstance()
									.obj2Json(obj);
							// The main path stores PersonBean rows directly; the temp path stores
							// PersonTempBean rows for updateDatafromTemp.
							if (!tmp) {
								Type type = new TypeToken<List<PersonBean>>() {
								}.getType();
								List<PersonBean> personList = JsonParser
										.getInstance().json2object(type, json);
								contactsDao.saveOrUpdatePersonAll(personList);
							} else {
								Type type = new TypeToken<List<PersonTempBean>>() {
								}.getType();
								List<PersonTempBean> personTmpList = JsonParser
										.getInstance().json2object(type, json);
								personTempDao.saveOrUpdatePersons(personTmpList);
							}

							// Same truncated percentage as the department progress, e.g. page 1 of
							// 4 gives 25%.
							Message msg = handler.obtainMessage();
							msg.what = 12;
							msg.obj = "检测到新的通讯录数据，正在更新人员..."
									+ (int) ((curPage / Float
											.valueOf(personPageCount)
											.floatValue()) * 100) + "%";
							handler.sendMessage(msg);
							// As in the department phase, the cursor moves only on success.
							curPage++;
						}

						@Override
						public void onFailure(String error) {
							if (!TextUtils.isEmpty(error) && error.contains("登录超时")) {// 会话超时后重新登录
								new ReLoginBusiness(context, null).start();
							}else{
								Message msg = handler.obtainMessage();
								msg.what = 16;
								msg.obj = error;
								handler.sendMessage(msg);
							}
						}
					});
		} else {
			curPage = 1;
			handler.sendEmptyMessage(13);
		}
	}

	/**
	 * Friend phase: code 20 for progress and 16 on error. It sends no done code itself; after the
	 * last page it saves the check timestamp and calls updateManualFriend, whose success sends 21.
	 */
	@Override
	public void updateFriendData(final boolean tmp) throws JXException {
		if (curPage <= friendPageCount) {
			// Uses the person request builder, so friend pages are also sized 200, matching the
			// divisor used for friendPageCount.
			JXHttpUtils.send("updatePersonFriends", getRequestPerson(curPage),
					new JXRequestCallBack() {

						@Override
						public void onSuccess(Object obj) {
							String json = JsonParser.getInstance()
									.obj2Json(obj);
							// The main path stores FriendRelationBean rows. The temp path stores
							// FriendTmpBean rows and then merges them straight away with
							// updateFriendFromTmp.
							if (!tmp) {
								JXLog.e("response", "updateFriendData 1");
								Type type = new TypeToken<List<FriendRelationBean>>() {
								}.getType();
								List<FriendRelationBean> f_total_list = JsonParser
										.getInstance().json2object(type, json);
								contactsDao.saveOrUpdateFriendAll(f_total_list);
							} else {
								JXLog.e("response", "updateFriendData 2");
								Type type = new TypeToken<List<FriendTmpBean>>() {
								}.getType();
								List<FriendTmpBean> f_tmp_list = JsonParser
										.getInstance().json2object(type, json);
								friendTmpDao.saveOrUpdateTmpFriends(f_tmp_list);

								// The merge reads every row in the friend temp table, not only the
								// page just saved.
								updateFriendFromTmp();
							}

							Message msg = handler.obtainMessage();
							msg.what = 20;
							msg.obj = "检测到新的通讯录数据，正在更新好友..."
									+ (int) ((curPage / Float
											.valueOf(friendPageCount)
											.floatValue()) * 100) + "%";
							handler.sendMessage(msg);
							curPage++;
						}

						@Override
						public void onFailure(String error) {
							JXLog.e("response", "get friend failed : " + error);
							if (!TextUtils.isEmpty(error) && error.contains("登录超时")) {// 会话超时后重新登录
								new ReLoginBusiness(context, null).start();
							}else{
								Message msg = handler.obtainMessage();
								msg.what = 16;
								msg.obj = error;
								handler.sendMessage(msg);
							}
						}
					});
		} else {
			// The check timestamp is stored as txl_last_update_time only once all friend pages are
			// done. Every department and person request of this run therefore used the earlier
			// start time, and the next run starts from this timestamp.
			curPage = 1;
			
			// 更新最后一次更新时间
			config.setString(R.string.txl_last_update_time,
					infoBean.getTimeStamp());
			
			//更新人工加好友信息
			updateManualFriend();
		}
	}

	/**
	 * Merges the department and person temp tables into the main tables. It is skipped for a kind
	 * whose page count is 0. Afterwards the tmp_ root department keys replace the main ones.
	 */
	@Override
	public void updateDatafromTemp() throws JXException {
		if (deptPageCount != 0) {
			// A delete flag of "1" from the check response wipes all main departments before the
			// temp rows are applied; equals throws if the flag is null.
			if (infoBean.getDeptDeleteFlag().equals("1")) {
				contactsDao.deleteDepartAll();
			}

			// 更新部门
			List<DeptTempBean> del_dept_list = departTempDao
					.findDeparts("1");
			// Temp rows found with "1" are removed from the main table; rows found with "0" are
			// saved or updated.
			List<DeptBean> department_d = temp2Dept(del_dept_list);
			contactsDao.deleteDepart(department_d);
			List<DeptTempBean> dept_list = departTempDao
					.findDeparts("0");
			List<DeptBean> department = temp2Dept(dept_list);
			contactsDao.saveOrUpdateDeptAll(department);
		}

		if (personPageCount != 0) {

			// 更新人员
			List<PersonTempBean> del_perosn_list = personTempDao
					.findPersons("1");
			List<PersonBean> persons_d = temp2Person(del_perosn_list);
			// deletCylxrs runs before deletePerson, while these persons still exist locally.
			deletCylxrs(persons_d);
            contactsDao.deletePerson(persons_d);

			List<PersonTempBean> person_list = personTempDao
					.findPersons("0");
			List<PersonBean> persons = temp2Person(person_list);
			// Looked up before the save, so the list reflects the stored rows before this batch is
			// written; updatePersonBeans2Cylxr applies it after the save.
			List<PersonBean> cylxr = contactsDao.findCylxrFromList(persons);

			// 数据库操作
			contactsDao.saveOrUpdatePersonAll(persons);
			contactsDao.updatePersonBeans2Cylxr(cylxr);
		}

		// Both tmp_ values must be non-empty; otherwise the main root department keys stay as they
		// were.
		SharedPreferences sp = context.getSharedPreferences("root_dept", Context.MODE_PRIVATE);
		String tmp_root_dept_name = sp.getString("tmp_root_dept_name", "");
		String tmp_root_dept_id = sp.getString("tmp_root_dept_id", "");
		if (!TextUtils.isEmpty(tmp_root_dept_name)
				&& !TextUtils.isEmpty(tmp_root_dept_id)) {
			sp.edit().putString("root_dept_name", tmp_root_dept_name).commit();
			sp.edit().putString("root_dept_id", tmp_root_dept_id).commit();
		}
	}

	/**
	 * Removes main friend relations matching temp rows found with "1" and saves those found with
	 * "0". It does nothing when friendPageCount is 0.
	 */
	@Override
	public void updateFriendFromTmp() throws JXException {

		if (friendPageCount != 0) {
			// 更新好友
			List<FriendTmpBean> del_friend_list = friendTmpDao
					.findFriendByDelFlag("1");
			List<FriendRelationBean> friends_d = tmp2Friend(del_friend_list);
			contactsDao.deleteFriend(friends_d);

			List<FriendTmpBean> friend_list = friendTmpDao.findFriendByDelFlag("0");
			List<FriendRelationBean> friends = tmp2Friend(friend_list);
			contactsDao.saveOrUpdateFriendAll(friends);
		}
	}

	/**
	 * 更新常用联系人
	 */
	@Override
	public void updateCylxr() {
		// Fetches the current user's common contacts as a list of strings and marks them locally,
		// then sends 14. Failure sends 17 with the error and does not check for a login timeout.
		JXHttpUtils.send("queryCommonContact", getRequestCylxr(),
				new JXRequestCallBack() {

					@Override
					public void onSuccess(Object obj) {
						String json = JsonParser.getInstance().obj2Json(obj);
						Type type = new TypeToken<List<String>>() {
						}.getType();
						List<String> str_list = JsonParser
								.getInstance().json2object(type, json);
						// 本地更新常用联系人信息
						contactsDao.updatePersons2Cylxr(str_list);
						// Sent only after the local update returns.
						handler.sendEmptyMessage(14);
					}

					@Override
					public void onFailure(String error) {
						Message msg = handler.obtainMessage();
						msg.what = 17;
						msg.obj = error;
						handler.sendMessage(msg);
					}
				});

	}

    /**
     * 更新人工加入的好友的信息
     */
    @Override
    public void updateManualFriend(){
        // Requests manual friends changed since manual_last_update_time. Each returned user id is
        // saved as a relation with delete flag "0" and manual flag "1", then 21 is sent.
        JXHttpUtils.send("updateManualPersonFriends", getManualFriendParam(),
                new JXRequestCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        String json = JsonParser.getInstance().obj2Json(obj);
                        Type type = new TypeToken<ManualFriendBean>(){}.getType();
                        ManualFriendBean manualFriendBean = JsonParser.getInstance().json2object(type,json);
                        //设置最后一次更新的时间（用于下次更新）
                        config.setString(R.string.manual_last_update_time,manualFriendBean.getLastUpdateTime());
                        // The for-each loop below dereferences this list, so the response must
                        // include userIds.
                        List<String> userIds = manualFriendBean.getUserIds();
                        List<FriendRelationBean> fs = new ArrayList<FriendRelationBean>();
                        for(String userId : userIds){
                            FriendRelationBean f = new FriendRelationBean(userId);
                            f.setDeleteFlag("0");
                            f.setIsManual("1");
                            fs.add(f);
                        }
                        // Saved after the new manual_last_update_time is already stored, so the
                        // next call starts from the server's time.
                        contactsDao.saveOrUpdateFriendAll(fs);
                        handler.sendEmptyMessage(21);
                    }

                    @Override
                    public void onFailure(String error) {
                        JXLog.e("response", "get friend failed : " + error);
                        if (!TextUtils.isEmpty(error) && error.contains("登录超时")) {// 会话超时后重新登录
                            new ReLoginBusiness(context, null).start();
                        }else{
                            Message msg = handler.obtainMessage();
                            msg.what = 16;
                            msg.obj = error;
                            handler.sendMessage(msg);
                        }
                    }
        });
    }

    /**
     * 更新人员的显示状态
     */
    @Override
    public void updatePerson(){
        // Passes the logged-in person id from AppConfig to the DAO's display update.
        contactsDao.updatePersonIsDisplay(JXClientApplication.getJXApplication().getAppConfig().getPersonId());
    }

	/**
	 * Copies the six department fields into main-table beans; a null list gives an empty list.
	 */
	private List<DeptBean> temp2Dept(List<DeptTempBean> temp_list) {
		List<DeptBean> list = new ArrayList<DeptBean>();
		if (temp_list != null) {
			for (int i = 0; i < temp_list.size(); i++) {
				DeptBean bean = new DeptBean();
				bean.setDept_id(temp_list.get(i).getDept_id());
				bean.setCode(temp_list.get(i).getCode());
				bean.setName(temp_list.get(i).getName());
				bean.setParentID(temp_list.get(i).getParentID());
				bean.setSeq(temp_list.get(i).getSeq());
				bean.setDisplay_flag(temp_list.get(i).getDisplay_flag());
				list.add(bean);
			}
		}

		return list;
	}

	/**
	 * Copies the person fields, including common-contact state and head image id, into main-table
	 * beans; null gives an empty list.
	 */
	private List<PersonBean> temp2Person(List<PersonTempBean> temp_list) {
		List<PersonBean> list = new ArrayList<PersonBean>();
		if (temp_list != null) {
			for (int i = 0; i < temp_list.size(); i++) {
				PersonBean dao = new PersonBean();
				dao.setSeq(temp_list.get(i).getSeq());
				dao.setName(temp_list.get(i).getName());
				dao.setCode(temp_list.get(i).getCode());
				dao.setCylxrstate(temp_list.get(i).getCylxrstate());
				dao.setDep_id(temp_list.get(i).getDep_id());
				dao.setDeptName(temp_list.get(i).getDeptName());
				dao.setDisplay_flag(temp_list.get(i).getDisplay_flag());
				dao.setJxstate(temp_list.get(i).getJxstate());
				dao.setMobile(temp_list.get(i).getMobile());
				dao.setName_jp(temp_list.get(i).getName_jp());
				dao.setOffice_phone(temp_list.get(i).getOffice_phone());
				dao.setPerson_id(temp_list.get(i).getPerson_id());
				dao.setSmobile(temp_list.get(i).getSmobile());
				dao.setHeadImgID(temp_list.get(i).getHeadImgID());
				list.add(dao);
			}
		}
		return list;
	}

	/**
	 * Keeps only the user id and delete flag of each temp friend; null gives an empty list.
	 */
	private List<FriendRelationBean> tmp2Friend(List<FriendTmpBean> temp_list) {
		List<FriendRelationBean> list = new ArrayList<FriendRelationBean>();
		if (temp_list != null) {
			for (int i = 0; i < temp_list.size(); i++) {
				FriendTmpBean f = temp_list.get(i);
				FriendRelationBean dao = new FriendRelationBean();
				dao.setUser_id(f.getUser_id());
				dao.setDeleteFlag(f.getDeleteFlag());
				list.add(dao);
			}
		}
		return list;
	}

	/**
	 * @param curPage
	 * @return 部门请求参数
	 */
	private UpdateTxlParams getRequestDepart(int curPage) {
        if(infoBean == null){
        }
		// Needs infoBean from checkUpdate, because the end time and record id are read from it.
		UpdateTxlParams params = new UpdateTxlParams();
		params.setUserName(JXClientApplication.getJXApplication().getAppConfig().getPersonId());
		params.setCurPage(curPage + "");
		//每页默认数300
		params.setPageSize("300");
		//上次更新时间点
		params.setStartTime(config.getString(
				R.string.txl_last_update_time, "0"));
		//这次更新时间点
		params.setEndTime(infoBean.getTimeStamp());
		// Start time is the stored last update time, or "0" when none is stored. The page size
		// "300" must match the divisor used for deptPageCount.
		params.setRecordId(infoBean.getRecordId());

		return params;
		
	}

    /**
     * @return 查询手动加好友的参数
     */
    private UpdateTxlParams getManualFriendParam(){
        // Carries only the user name and start time, with no page fields, so all manual friends
        // changed since that time come back in one response.
        UpdateTxlParams params = new UpdateTxlParams();
        AppConfig appConfig = JXClientApplication.getJXApplication().getAppConfig();
        // Replaces the shared config field with the application's current config before reading
        // from it.
        config = JXClientApplication
                .getJXApplication().getCurrentConfig();
        params.setUserName(appConfig.getPersonId());

        // Defaults to "0" when no manual update time is stored yet.
        params.setStartTime(config.getString(R.string.manual_last_update_time,"0"));
        return params;
    }

	/**
	 * @param curPage
	 * @return 人员跟好友请求参数
	 */
	private UpdateTxlParams getRequestPerson(int curPage) {
        if(infoBean == null){
        }
		// Used for both the person and the friend phases; it also needs infoBean from checkUpdate.
		UpdateTxlParams params = new UpdateTxlParams();
        AppConfig appConfig = JXClientApplication.getJXApplication().getAppConfig();
        // Reloads the shared config, so the timestamp write in updateFriendData uses the config
        // loaded here.
        config = JXClientApplication
                .getJXApplication().getCurrentConfig();
        params.setUserName(appConfig.getPersonId());
		// Page size "200" must match the divisor used for both personPageCount and
		// friendPageCount.
		params.setCurPage(curPage + "");
		//每页默认数200
		params.setPageSize("200");
		//上次更新时间点
		params.setStartTime(config.getString(
				R.string.txl_last_update_time, "0"));
		//这次更新时间点
		params.setEndTime(infoBean.getTimeStamp());
		params.setRecordId(infoBean.getRecordId());
		return params;
	}

	/**
	 * @return 查询常用联系人请求参数
	 */
	private UpdateCylxrParams getRequestCylxr() {
        // The user's person id is sent as the code.
        AppConfig appConfig = JXClientApplication.getJXApplication().getAppConfig();
		UpdateCylxrParams params = new UpdateCylxrParams();
		params.setCode(appConfig.getPersonId());
		return params;
	}

	/**
	 * 删除常用联系人， code == 离职人的personID
	 * @param personList
	 */
	public void deletCylxrs(List<PersonBean> personList) {

        // Finds which of the given persons are common contacts and asks the server to remove them
        // for the current user. Nothing is sent when the list or the match is empty.
        if (personList != null && personList.size() > 0) {

			List<PersonBean> cylxrs = contactsDao.findCylxrFromList(personList);
			String code = "";
            if(cylxrs!=null && cylxrs.size()>0){
                // Joins ids with commas and no trailing comma, e.g. three matches p1, p2, p3 give
                // "p1,p2,p3".
                for (int i = 0; i < cylxrs.size(); i++) {
                    if (i == cylxrs.size() - 1) {
                        code += cylxrs.get(i).getPerson_id();
                    } else {
                        code += cylxrs.get(i).getPerson_id() + ",";
                    }
                }

                SetCommonContactParamBean params = new SetCommonContactParamBean();
                AppConfig appConfig = JXClientApplication.getJXApplication().getAppConfig();
                params.setCode(appConfig.getPersonId());
                params.setFriendCode(code);
                // Both callbacks are empty, so the result of the removal is neither reported nor
                // retried.
                JXHttpUtils.send("removeCommonContact", params,
                        new JXRequestCallBack() {

                            @Override
                            public void onSuccess(Object obj) {
                            }

                            @Override
                            public void onFailure(String error) {
                            }
                        });
            }

		}
	}
}
