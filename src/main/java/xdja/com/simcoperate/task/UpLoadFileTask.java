/*
 * Runs one outgoing file message in the background: it reuses or builds the attachment record,
 * stores the chat message, gets upload and download URLs over XMPP, then either resumes the HTTP
 * upload or, if nothing is left to send, sends the chat message directly. doInBackground drives
 * the whole sequence and calls entryFile, insertMessage and uploadTest in that order. Errors found
 * before the upload starts come back as a message string, and onPostExecute turns that string into
 * a state broadcast built from messageState. Once an upload starts, the upload callbacks do the
 * broadcasting and the cleanup of the in-flight message id instead.
 */
package xdja.com.simcoperate.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.sims.simc.MD5;
import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.iq.UrlResultIQ;

import de.enough.polish.util.base64.Base64;

import java.util.UUID;

import xdja.com.simcoperate.bean.FileInfo;
import xdja.com.simcoperate.bean.SendMsgBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.file.ImageFileInfo;
import xdja.com.simcoperate.bean.file.VideoFileInfo;
import xdja.com.simcoperate.bean.file.VoiceFileInfo;
import xdja.com.simcoperate.bean.group.GroupFileTalkMessageBean;
import xdja.com.simcoperate.bean.single.ChatFileTalkMessageBean;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;
import xdja.com.simcoperate.business.proxy.FileInfoProxy;
import xdja.com.simcoperate.http.SimcFileUploadTask;
import xdja.com.simcoperate.http.SimcUploadParameter;
import xdja.com.simcoperate.http.TransmiteManager;
import xdja.com.simcoperate.msgsend.ChatMsgSend;
import xdja.com.simcoperate.msgsend.GroupMsgSend;
import xdja.com.simcoperate.msgsend.MessageSend;
import xdja.com.simcoperate.utils.ErrCode;
import xdja.com.simcoperate.utils.SimcConfig;
import xdja.com.simcoperate.utils.Utils;

public class UpLoadFileTask extends AsyncTask<Object, Object, Object>
{
	private SendMsgBean mSendMsgBean;
	private Context mContext;
	private FileInfo fileInfo = null;
	private TalkMessageBean smsbean = null;
	/**
	 * Conversation target: the owner id for single chats and the group id for group chats. It is
	 * also the talkId in broadcasts for non-Wx messages, and it stays empty for any other chat
	 * type.
	 */
	String account = "";
	/**
	 * State that onPostExecute broadcasts when doInBackground returns an error string; each
	 * failure branch sets it before returning.
	 */
	private SenderMessageState messageState = SenderMessageState.SEND_SENDING;

	public UpLoadFileTask(Context cxt, SendMsgBean mSendMsgBean)
	{
		this.mContext = cxt;
		this.mSendMsgBean = mSendMsgBean;
	}

	/**
	 * 文件入库
	 */
	private int entryFile()
	{
		int ret = 0;
		// Builds a 16-byte key from the bytes of a random UUID's MD5 string. Longer input is cut
		// to 16 bytes, and shorter input leaves the tail zero-filled: 32 input bytes keep the
		// first 16, while 10 input bytes leave the last 6 at zero.
		byte[] key = new byte[16];
		byte[] fileKey = MD5.getMD5(UUID.randomUUID().toString()).getBytes();
		if (key.length > fileKey.length)
		{
			System.arraycopy(fileKey, 0, key, 0, fileKey.length);
		} else
		{
			System.arraycopy(fileKey, 0, key, 0, key.length);
		}
		String secKey = Base64.encodeBytes(key, 8);

		Utils.createDirs(SimcConfig.FILE_CACHE_PATH);
		// The cached copy is named by message id, so every message gets its own file under the
		// cache directory.
		String targetPath = SimcConfig.FILE_CACHE_PATH + mSendMsgBean.getTalkMessageBean().getMessageId();
		if (FileUtils.copyFile(mSendMsgBean.getFileInfo().getFilePath(), targetPath))
		{
			ret = 0;
		}
		else
		{
			ret = -1;
		}
		if (ret != 0)
		{
			return ret;
		}

		// A zero or negative size after the copy counts as a failed copy, even when copyFile
		// reported success.
		int fileSize = Utils.getFileSize(targetPath);
		if (fileSize <= 0)
		{// 拷贝文件失败
			ret = ErrCode.Err_FileLength;
			return ret;
		}

		// 摘要缓冲区
		byte[] digest = null;
		switch (2)
		{
			case 2:
				digest = new byte[20];
				break;
			default:
				break;
		}

		// 附件信息入库
		switch (mSendMsgBean.getTalkMessageBean().getMessageType())
		{
		case IMAGE:
			fileInfo = new ImageFileInfo();
			break;
		case VOICE:
			fileInfo = new VoiceFileInfo();
			break;
		case FILE:
			fileInfo = new FileInfo();
			break;
		case VIDEO:
			fileInfo = new VideoFileInfo();
			break;
		}
		// Name, extension and media extras come from the caller's FileInfo, while path, size and
		// key describe the cached copy built above.
		FileInfo extraFileInfo = mSendMsgBean.getFileInfo();
		fileInfo.setMessageId(mSendMsgBean.getTalkMessageBean().getMessageId());
		fileInfo.setFileName(extraFileInfo.getFileName());
		fileInfo.setFileExt(extraFileInfo.getFileExt());
		fileInfo.setFileSize(fileSize);
		// Zero transmitted bytes means doInBackground later sees transmitLength below fileSize and
		// starts the upload from the beginning.
		fileInfo.setTransmitLength(0);
		fileInfo.setSecKey(secKey);
		fileInfo.setFilePath(targetPath);
		fileInfo.setEncVersion(2013090501);
		fileInfo.setDigest(Base64.encodeBytes(digest, 8));
		
		// These casts assume the record subclass picked from the message type matches the caller's
		// FileInfo subclass; for example, a VOICE message must carry a VoiceFileInfo.
		if (extraFileInfo instanceof VoiceFileInfo)
		{
			int recorderLength = ((VoiceFileInfo) extraFileInfo)
					.getRecorderLength();
			((VoiceFileInfo) fileInfo).setRecorderLength(recorderLength);
		} 
		else if (extraFileInfo instanceof ImageFileInfo)
		{
			String miniMap = ((ImageFileInfo) extraFileInfo).getMiniMap();
			((ImageFileInfo) fileInfo).setMiniMap(miniMap);
		}
		else if(extraFileInfo instanceof VideoFileInfo)
		{
			int recorderLength = ((VideoFileInfo)extraFileInfo).getRecorderLength();
			((VideoFileInfo)fileInfo).setRecorderLength(recorderLength);
			String miniMap = ((VideoFileInfo)extraFileInfo).getMiniMap();
			((VideoFileInfo)fileInfo).setMiniMap(miniMap);
		}
		ret = 0;
		return ret;
	}

	/**
	 * 插入对话消息表
	 */
	private void insertMessage()
	{
		if (mSendMsgBean.getChatType() == ChatType.P2P_CHAT)
		{
			ChatFileTalkMessageBean tempBean = (ChatFileTalkMessageBean) mSendMsgBean
					.getTalkMessageBean();
			if (!mSendMsgBean.isSendAgain()) 
			{
				// The row is stored as send-failed, and the bean goes back to sending only in
				// memory. The stored record therefore reads failed until a later state change
				// updates it.
				tempBean.setMessageState(SenderMessageState.SEND_SENDFAILED);
				ChatMessageProxy.insert(mContext,
						tempBean);
				tempBean.setMessageState(SenderMessageState.SEND_SENDING);
			}
			// Resends skip both the insert and the new-message broadcast, so a retried message is
			// neither stored twice nor shown twice.
			if (!mSendMsgBean.isSendAgain()) 
			{
				Intent intent = new Intent();
				intent.setAction("com.ralvalor.swbg.base.action.new.msg.reached");
				intent.putExtra("talkId", tempBean.getOwnerId());
				if (tempBean.isWxMessage())
				{
					intent.putExtra("SESSION_ID", tempBean.getCsSessionId());
				}
				intent.putExtra("newChatMessage",
						tempBean);
				mContext.sendBroadcast(intent);
			}
		}
		else if (mSendMsgBean.getChatType() == ChatType.P2G_CHAT)
		{
			GroupFileTalkMessageBean tempBean = (GroupFileTalkMessageBean) mSendMsgBean
					.getTalkMessageBean();
			if (!mSendMsgBean.isSendAgain())
			{
				tempBean.setMessageState(SenderMessageState.SEND_SENDFAILED);
				ChatMessageProxy.insert(mContext,
						tempBean);
				tempBean.setMessageState(SenderMessageState.SEND_SENDING);
			}
			
			if (!mSendMsgBean.isSendAgain())
			{
				Intent intent = new Intent();
				intent.setAction("com.ralvalor.swbg.base.action.new.msg.reached");
				intent.putExtra("talkId", tempBean.getGroupId());
				intent.putExtra("newChatMessage",
						tempBean);
				mContext.sendBroadcast(intent);
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		int ret = 0;
		// Without a message bean, nothing can be looked up or broadcast, so the task stops before
		// touching files or the network.
		if (mSendMsgBean.getTalkMessageBean() == null)
		{
			messageState = SenderMessageState.SEND_FAILURE;
			return ErrCode.getErrMsg(ErrCode.REQ_STATUS_PARAMS_ERROR);
		}
		if (mSendMsgBean.getChatType() == ChatType.P2P_CHAT)
		{
			account = ((ChatFileTalkMessageBean) mSendMsgBean
					.getTalkMessageBean()).getOwnerId();
		} else if (mSendMsgBean.getChatType() == ChatType.P2G_CHAT)
		{
			account = ((GroupFileTalkMessageBean) mSendMsgBean
					.getTalkMessageBean()).getGroupId();
		}
		//根据消息id获取对应的FileInfo
		fileInfo = FileInfoProxy.getFileInfo(mContext, mSendMsgBean
				.getTalkMessageBean().getMessageId(), mSendMsgBean
						.getTalkMessageBean().getMessageType());
		// An existing record (for example, from an earlier interrupted send) is reused with its
		// stored transmit length. Only a missing record triggers copying the file and creating a
		// new key.
		if (fileInfo == null)
		{
			ret = entryFile();
		}
		if (ret != 0)
		{// 文件入库失败
			messageState = SenderMessageState.SEND_FAILURE;
			return ErrCode.getErrMsg(ErrCode.Err_ReadFile);
		} else
		{
			if (mSendMsgBean.getTalkMessageBean() instanceof ChatFileTalkMessageBean)
			{
				((ChatFileTalkMessageBean) mSendMsgBean
						.getTalkMessageBean()).setFileInfo(fileInfo);
			}
			else if(mSendMsgBean.getTalkMessageBean() instanceof GroupFileTalkMessageBean)
			{
				((GroupFileTalkMessageBean) mSendMsgBean
						.getTalkMessageBean()).setFileInfo(fileInfo);
			}
		}
		
		// The source file is deleted only after entryFile has made the cached copy, since the
		// upload works from that copy.
		if (mSendMsgBean.isDeleteSrcFile() 
				&& !TextUtils.isEmpty(mSendMsgBean.getFileInfo().getFilePath()))
		{
			Utils.deleteFile(mSendMsgBean.getFileInfo().getFilePath());
		}

		// 入库消息
		insertMessage();
		//消息放入缓存
		MessageSend.addMsgID(mSendMsgBean.getTalkMessageBean().getMessageId());

		//获取连接状态
		int state = XmppTool.checkConnectState(mContext,"UpLoadFileTask.doInBackground()");
		// After this point, every early return leaves the message marked send-failed rather than
		// failure, and the message has already been inserted.
		if (state != 0)
		{// 网络断开
			messageState = SenderMessageState.SEND_SENDFAILED;
			return ErrCode.getErrMsg(ErrCode.Err_Disconnecte);
		}
		else
		{
			// A stored upload URL means the server address was already obtained, so the URL
			// request is skipped and the existing record is used.
			if (fileInfo != null && fileInfo.getUpLoadUrl() != null
					&& fileInfo.getUpLoadUrl().length() != 0)
			{// 地址存在，直接传输
				
			}
			else
			{
				messageState = SenderMessageState.SEND_SENDING;
				//获取上传和下载地址
				UrlResultIQ urlIQResult = XmppTool.getUploadUrl(account, mSendMsgBean
								.getTalkMessageBean().getMessageId());
				// Both URLs must be non-empty. An empty upload URL or an empty download URL is
				// treated the same as a missing reply.
				if (urlIQResult != null && urlIQResult.getU() != null
						&& urlIQResult.getD() != null
						&& urlIQResult.getU().length() != 0
						&& urlIQResult.getD().length() != 0)
				{// 构造地址成功，更新文件信息的地址
					fileInfo.setUpLoadUrl(urlIQResult.getU());
					fileInfo.setDownLoadUrl(urlIQResult.getD());
					boolean isOk = false;
					// The new URLs must be saved before uploading, because uploadTest reloads the
					// record from storage rather than using this in-memory fileInfo.
					if (FileInfoProxy.updateFileInfo(
							mContext, fileInfo) > -1)
					{// 入库成功
						isOk = true;
					}
					else
					{
						isOk = false;
					}
					if (!isOk)
					{
						messageState = SenderMessageState.SEND_SENDFAILED;
						return ErrCode.getErrMsg(ErrCode.Err_connectHost);
					}
				}
				else
				{
					messageState = SenderMessageState.SEND_SENDFAILED;
					return ErrCode.getErrMsg(ErrCode.Err_connectHost);
				}
			}
		}
		
		// Upload resumes only while transmitted length is below file size. A fully transmitted
		// file goes straight to sending the chat message.
		if(this.fileInfo.getTransmitLength() < this.fileInfo.getFileSize())
		{
			messageState = SenderMessageState.SEND_SENDING;
			// The upload runs through callbacks, so returning null stops onPostExecute from
			// broadcasting; the callbacks report the outcome instead.
			uploadTest(mSendMsgBean,mContext);
			
			return null;
		}
		else
		{
			//文件已上传完成
			MessageSend.removeMsgID(mSendMsgBean.getTalkMessageBean().getMessageId());
			// With all bytes already sent, only the chat message remains to send. The id is
			// removed from the in-flight cache first, and the state is broadcast as sending.
			sendMsgStateChange(mSendMsgBean.getTalkMessageBean().getMessageId(),
					SenderMessageState.SEND_SENDING, null);
			switch (mSendMsgBean.getChatType()) {
			case P2P_CHAT:
				new ChatMsgSend().sendSms(mContext, mSendMsgBean);
				break;
			case P2G_CHAT:
				new GroupMsgSend().sendSms(mContext, mSendMsgBean);
				break;
			default:
				break;
			}
			return null;
		}
	
	}

	@Override
	protected void onPostExecute(Object result)
	{
		// Only error strings reach this branch. A null result means the upload callbacks or the
		// direct send handle the state.
		if(result != null)
		{
			//将缓存中的消息被ID删除
			MessageSend.removeMsgID(mSendMsgBean.getTalkMessageBean().getMessageId());
			sendMsgStateChange(mSendMsgBean.getTalkMessageBean().getMessageId(),
					messageState, null);
		}
	}
	
	private void sendMsgStateChange(String msgId, SenderMessageState state,String info)
	{
		Intent intent = new Intent("com.ralvalor.swbg.base.action.msgState.changed");
		intent.putExtra("msgId", msgId);
		// Wx messages are grouped by their customer-service session id rather than by the chat
		// account.
		if (mSendMsgBean.getTalkMessageBean().isWxMessage())
		{
			intent.putExtra("talkId", mSendMsgBean.getTalkMessageBean()
					.getCsSessionId());
		}
		else
		{
			intent.putExtra("talkId", account);
		}
		intent.putExtra("msgState", state.getKey());
		if (!TextUtils.isEmpty(info))
		{
			intent.putExtra("messageErrorInfo", info);
		}
		mContext.sendBroadcast(intent);
	}
			
	private void uploadTest(final SendMsgBean paramBean,final Context context){
		
		// Reads the record again from storage, so the upload sees the URLs and transmit length
		// saved by doInBackground.
		FileInfo fileI = FileInfoProxy.getFileInfo(mContext, mSendMsgBean
				.getTalkMessageBean().getMessageId(), mSendMsgBean
						.getTalkMessageBean().getMessageType());
		
		final SimcUploadParameter params =new SimcUploadParameter();//参数封装对象
		params.setCxt(context);
		params.setFileInfo(fileI);
		params.setSenderId(account);
		
		//监听器实现
		TransmiteManager.executeUploadTask(params, new SimcFileUploadTask.IUploadFileCallBack() {//提交过程中成功，失败的回调
			
			@Override
			public void onUploadFaild(String errorInfo) {//上传文件失败时调用
				//将缓存中的消息被ID删除
				MessageSend.removeMsgID(mSendMsgBean.getTalkMessageBean().getMessageId());
				// Every terminal callback (failure, completion and suspend) removes the message id
				// from the in-flight cache before broadcasting.
				sendMsgStateChange(params.getFileInfo().getMessageId(),SenderMessageState.SEND_SENDFAILED, errorInfo);
			}
			
			@Override
			public void onUploadComplete() {//上传文件成功时调用
				//将缓存中的消息被ID删除
				MessageSend.removeMsgID(mSendMsgBean.getTalkMessageBean().getMessageId());
				// After a successful upload, the chat message carrying the file is sent. This is
				// the same step doInBackground takes when the file was already fully transmitted.
				sendMsgStateChange(params.getFileInfo().getMessageId(), 
						SenderMessageState.SEND_SENDING, null);
				switch (mSendMsgBean.getChatType()) {
				case P2P_CHAT:
					ChatMsgSend chatMsgSend = new ChatMsgSend();
					chatMsgSend.sendSms(mContext, mSendMsgBean);
					break;
				case P2G_CHAT:
					GroupMsgSend groupMsgSend = new GroupMsgSend();
					groupMsgSend.sendSms(mContext, mSendMsgBean);
					break;
				default:
					break;
				}
			
			}
			
			@Override
			public void onSuspendUpload() {//文件上传暂停时调用
				MessageSend.removeMsgID(mSendMsgBean.getTalkMessageBean().getMessageId());
				sendMsgStateChange(params.getFileInfo().getMessageId(), SenderMessageState.SEND_UPLOAD_SUSPEND, null);
			}
			
			@Override
			public void onProgressUpdate(long total, long progress) {//文件上传进度
				// The stored progress is progress plus one, and the cast applies before the
				// addition: a progress value of 4095 is stored and broadcast as 4096. Values above
				// the int range wrap before the increment.
				FileInfoProxy.updateFileProcess(context, params.getFileInfo().getMessageId(), 
						paramBean.getTalkMessageBean().getMessageType(), (int)progress+1);
				
				//广播上传文件进度
				Intent intent = new Intent("com.ralvalor.swbg.base.action.update.upLoad.file.progress.changed");
				if (mSendMsgBean.getTalkMessageBean().isWxMessage())
				{
					intent.putExtra("talkId", 
							mSendMsgBean.getTalkMessageBean().getCsSessionId());
				}
				else
				{
					intent.putExtra("talkId", account);
				}
				intent.putExtra("msgId", params.getFileInfo().getMessageId());
				intent.putExtra("length", (int)progress+1);
				intent.putExtra("size", params.getFileInfo().getFileSize());
				mContext.sendBroadcast(intent);
			}
			
			@Override
			public void beforeUpload() {//文件上传前调用
				 
			}
		},context);
	}
	
}
