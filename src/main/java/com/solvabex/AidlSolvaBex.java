/*
 * Adapts the SolvaBex card API to a bound ISafeKey service, so most methods are a single remote
 * call on the device handle held in mTFHandle. setContext must run first to bind the service. The
 * binder arrives later through the static connection callback, and openSTFCardAuto then opens the
 * first enumerated device and stores its handle for later calls. Most wrappers turn a
 * RemoteException into -200. Some methods combine several steps: pkcs7Sign reads a certificate,
 * pads a SHA-1 digest and signs it with a card key; encryptData and decryptData add and strip
 * padding around sm4; calculateKey and genBusinesskey derive keys through SM1 on the card.
 */
package com.solvabex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.http.SslCertificate;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ralvalor.SafeKey.ISafeKey;
import com.ralvalor.SafeKey.XDJA_DEVINFO;
import com.ralvalor.SafeKey.XDJA_FILE;
import com.ralvalor.safedevice.XDJASolvaBexErrorCode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Random;

public class AidlSolvaBex extends SolvaBex {
	
	/**
	 * Handle of the opened device, passed to nearly every remote call; 0 means no device is open,
	 * which closeSTFCard tests before closing.
	 */
	private int mTFHandle = 0;
	/**
	 * Static, so every instance shares one binding; it stays null until onServiceConnected runs
	 * and is cleared on disconnect or by closeSTFCard.
	 */
	private static ISafeKey mSafeKey = null;
	private static Context mContext = null;
	
	/**
	 * bindService returns before the binder exists, so mSafeKey is only filled in here,
	 * asynchronously; callers that use it too early find it null.
	 */
	private static ServiceConnection safeKeyServiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mSafeKey = null;
			Log.d("app", "disconnect safekey servie safekey = " + mSafeKey);
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mSafeKey = ISafeKey.Stub.asInterface(service);
			Log.d("app", "connect safekey servie safekey = " + mSafeKey);
		}
	};
	
	/**
	 * A null context is ignored. Binding is skipped when a binder is already held, so repeated
	 * calls don't bind twice; the stored context is later used by closeSTFCard to unbind.
	 */
	public static void setContext(Context context){
		if(context != null){
			mContext = context;
			if(mSafeKey == null){
				Intent intent = new Intent();
				intent.setClassName("com.ralvalor.safeclient", "com.ralvalor.SafeKey.SafeKeyService");
				boolean res = context.bindService(intent, safeKeyServiceConnection, Context.BIND_AUTO_CREATE);
				Log.d("solvabex", "bindService return " + res);
			}
		}
	}
	
	@Override
	public int openSTFCardAuto() {
		int ret = -1;
		try {
			// Waits one 500 ms period for the asynchronous binding from setContext to finish, then
			// gives up with -1 if the binder still hasn't arrived.
			if(mSafeKey == null){
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(mSafeKey == null){
					return -1;
				}
			}
			
			// 枚举系统中的安全设备，获取安全设备的数量
			int[] devCount = new int[8];
			// Only devCount[0] is read, as the number of devices; a nonzero service code is
			// returned unchanged.
			ret = mSafeKey.EnumDev(0, devCount);
			if (ret != 0) {
				Log.d("solvabex", "枚举安全设备失败"
						+ XDJASolvaBexErrorCode.getErrorInfo(ret));
				return ret;
			}
			if (devCount[0] <= 0) {
				Log.d("solvabex", "枚举安全设备失败: 安全设备数量小于等于0");
				return -1;
			}

			// 打开第一个安全设备
			int[] dev = new int[1];
			// Always opens device index 0; its handle is kept in mTFHandle and used by the card
			// calls that follow.
			ret = mSafeKey.OpenDev(0, dev);
			if (ret != 0) {
				Log.d("solvabex", "打开安全设备失败"
						+ XDJASolvaBexErrorCode.getErrorInfo(ret));
				return ret;
			}
			mTFHandle = dev[0];
		} catch (RemoteException e) {
			Log.d("solvabex", "打开安全设备失败" + e.getMessage());
			ret = -200;
		}
		return ret;
	}

	@Override
	public String getSafeCardPath() {
		int ret;
		int[] busNum = new int[1];
		byte[] szMountPath = new byte[256];
		try {
			// busNum[0] is used as the byte length of the path written into szMountPath. The
			// result is null on a nonzero code or a RemoteException.
			ret = mSafeKey.GetTFMountPath(mTFHandle, szMountPath, busNum);
			if (ret == 0) {
				return new String(szMountPath, 0, busNum[0]);
			}
		} catch (RemoteException e) {
		}
		return null;
	}
	
	@Override
	public void closeSTFCard() {
		// The device handle is closed before unbinding, and mSafeKey is cleared so that a later
		// setContext binds again.
		if (mTFHandle != 0) {
			CloseSTFCard(mTFHandle);
			mTFHandle = 0;
		}
		if(mSafeKey != null){
			mContext.unbindService(safeKeyServiceConnection);
			mSafeKey = null;
		}
	}

	@Override
	public boolean exist() {
		int[] devCount = new int[8];
		int[] dev = new int[1];
		try {
			// Probes with a temporary handle that is closed straight away, so mTFHandle is left
			// untouched.
			if (mSafeKey.EnumDev(0, devCount) != 0) {
				return false;
			}
			// 能打开第一个安全设备即视为存在
			if (devCount[0] > 0) {
				if (mSafeKey.OpenDev(0, dev) != 0) {
					return false;
				}
				mSafeKey.CloseDev(dev[0]);
				return true;
			}
		} catch (RemoteException e) {
		}
		return false;
	}

	@Override
	public int safePin(String pin, int pinIndex) {
		// The PIN is converted with the platform default charset, and its byte count is sent as
		// the PIN length.
		byte[] pinval = pin.getBytes();
		try {
			return mSafeKey.VerifyPIN(mTFHandle, pinIndex,  pinval, pinval.length);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}
	
	@Override
	public int openSTFCard(String path) {
		return 0;
	}

	@Override
	public int modifyPin(String oldPIN, String newPIN, int pinIndex) {
		byte[] oldPINData = oldPIN.getBytes();
		byte[] newPINData = newPIN.getBytes();
		try {
			return mSafeKey.ChangePIN(mTFHandle, pinIndex, oldPINData, oldPINData.length, newPINData, newPINData.length);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	@Override
	public int getRePINCount(int pinIndex) {
		try {
			return mSafeKey.GetPinTryCount(mTFHandle, pinIndex);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	@Override
	public int selectApp(byte[] AID) {
		try {
			return mSafeKey.SelectFile(mTFHandle, AID);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	@Override
	public int createFile(XDJA_FILE xdja_FILE) {
		try {
			// Returns 0 whenever the remote call completes without a RemoteException.
			mSafeKey.CreateFile(mTFHandle, xdja_FILE);
			return 0;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	@Override
	public int writeCardBinFile(byte[] FID, int offset, int len, byte[] buffer) {
		try {
			return mSafeKey.WriteFile(mTFHandle, FID, offset, len, buffer);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	@Override
	public int readCardBinFile(byte[] FID, int offset, int len, byte[] buffer) {
		try {
			return mSafeKey.ReadFile(mTFHandle, FID, offset, len, buffer);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	@Override
	public int genRSAKey(byte[] pubKey, byte[] priKey) {
		try {
			// The key size is fixed at 1024 bits, which matches the 128-byte block that pkcs7Sign
			// builds.
			return mSafeKey.GenRSAKeyPair(mTFHandle, 1024, pubKey, priKey, null, null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	@Override
	public int pubkeyCalculate(byte[] dataIn, byte[] dataOut, int[] dataOutLen,
							   byte[] keyId) {
		try {
			return mSafeKey.RSAPubKeyCalc(mTFHandle, keyId, null, dataIn, dataIn.length, dataOut, dataOutLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	@Override
	public int prikeyCalculate(byte[] dataIn, byte[] dataOut, int[] dataOutLen,
							   byte[] keyId) {
		try {
			return mSafeKey.RSAPriKeyCalc(mTFHandle, keyId, dataIn, dataIn.length, dataOut, dataOutLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	@Override
	public int sm1(byte[] keyId, int ecryptFlag, byte[] input, byte keyLevel,
				   byte[] iv) {
		try {
			// A keyLevel of 0 selects TmpSM1, which takes no level argument; any other level goes
			// to SM1 together with that level.
			if(keyLevel != 0){
				return mSafeKey.SM1(mTFHandle, keyId, keyId.length, ecryptFlag, input, keyLevel, iv);
			} else {
				return mSafeKey.TmpSM1(mTFHandle, keyId, keyId.length, ecryptFlag, input, iv);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;

	}

	@Override
	public int sm1key(byte[] keyId, byte[] keyValue, int keyValueLen,
					  int type, byte[] ENValue, byte[] dataOut) {
		try {
			return mSafeKey.SM1KEY(mTFHandle, keyId, keyValue, keyValueLen, type, ENValue, dataOut);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	@Override
	public int sm1key(byte[] keyId, byte[] ENValue, int encryptFlag, byte[] dataIn, byte[] dataOut) {
		try {
			// This overload sends ENValue in the key-value position with its own length, and
			// encryptFlag in the type position.
			return mSafeKey.SM1KEY(mTFHandle, keyId, ENValue, ENValue.length, encryptFlag, dataIn, dataOut);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	@Override
	public int pkcs7Sign(byte[] message, byte[] signMessageOut,
						 int[] signMessageLen, byte[] dataSignID) {
		// 从安全设备中读取对应的证书
		byte[] cert = new byte[2048];
		int[] certLen = new int[1];
		// Signing-type IDs are laid out as base+1 for the certificate and base+3 for the private
		// key (see GetCertId and getPriKeyId), so the certificate ID is the key ID minus 2. For
		// example, key 0x13 gives certificate 0x11.
		byte[] certId = new byte [] {
			0x00, (byte)(dataSignID[1] - 0x02),
		};
		int ret = getCertContent(cert, certLen, certId);
		if(ret != 0){
			return ret;
		}

		// 计算原文的hash值
		byte[] hash_tmp = null;
		try {
			// A SHA-1 digest is 20 bytes, which fills offsets 108 to 127 of the block below.
			hash_tmp = MessageDigest.getInstance("SHA-1").digest(message);
		} catch (NoSuchAlgorithmException e) {
			hash_tmp = null;
		}

		// 准备数据准备加密, 格式(固长), 00 01 (90个0xFF)  00 参数块  摘要标识符   原文摘要

		// 摘要Id 长度
		byte[] digesInfoId = new byte[] {
				0x30, 0x21, // SEQUENCE:
				0x30, 0x09, // AlgorithmIdentifier SEQUENCE:
				0x06, 0x05, // OID:1.3.14.3.2.26
				0x2B, 0x0E, 0x03, 0x02, 0x1A,
				0x05, 0x00, //NULL:
				0x04, (byte)0x14, // octetstring OCTET STRING: 0X14长度hash值
		};
		// 要签名的
		byte[] merge_data = new byte[128]; //1024 / 8 = 128
		byte[] signData = new byte[128];

		// 填充成0xFF
		Arrays.fill(merge_data, (byte) 0xFF);
		merge_data[0] = 0;
		merge_data[1] = 1;
		merge_data[92] = 0;
		// 15B摘要Id (93 -- 107)
		System.arraycopy(digesInfoId, 0, merge_data, 93, digesInfoId.length);
		// 20B摘要值  (108--127)
		System.arraycopy(hash_tmp, 0, merge_data, 108, hash_tmp.length);

		// 使用安全设备中的私钥签名
		ret = prikeyCalculate(merge_data, signData, signMessageLen, dataSignID);
		if (ret != 0) {
			return ret;
		}

		// 分析证书，然后组装成pkcs7签名信息
		ret = pkcs7signdata(cert, certLen[0], message, message.length, signData,  signMessageOut, signMessageLen);
		if (ret != 0) {
			return ret;
		}
		return 0;
	}
	
	@Override
	public byte[] encryptData(byte[] inputData, byte[] keyId, int keyAlgType) {
		// 补位
		int remain = (inputData.length+1) % 16;
		if (remain > 0) {
			remain = 16 - remain;
		}
		byte[] codeData = new byte[inputData.length + 1 + remain];

		// 加密
		byte[] enData = new byte[codeData.length];
		Arrays.fill(codeData, (byte) remain);
		System.arraycopy(inputData, 0, codeData, 0, inputData.length);
		// Flag 1 is passed to sm4 here for encryption, and decryptData passes 0.
		int errCode = sm4(codeData, codeData.length, keyId, 1, enData, null);
		if (errCode == 0) {
			return enData;
		}
		return null;
	}
	
	@Override
	public byte[] decryptData(byte[] inputData, byte[] keyId, int keyAlgType) {
		// 解密
		byte[] deData = new byte[inputData.length];
		int errCode = sm4(inputData, inputData.length, keyId, 0, deData, null);
		if (errCode == 0) {
			// The last byte is the count of pad bytes beyond the mandatory one, so values outside
			// 0 to 15 are rejected. For example, a 16-byte result ending in 5 keeps 16-1-5 = 10
			// bytes.
			byte remain = deData[deData.length-1];
			if(remain > 15 ||  remain < 0){
				return null;
			}
			// 去补位数据
			int realLen = deData.length - 1 - remain;
			byte[] realData = new byte[realLen];
			System.arraycopy(deData, 0, realData, 0, realLen);
			return realData;
		}
		return null;
	}

	@Override
	public int encryptPkcs7EnvelopedData(byte[] message, int messageLen,
										 byte[] cert, int certLen, byte[] outBuffer, int[] outLen) {
		return -1;
	}
	
	@Override
	public int decryptPkcs7EnvelopedData(byte[] derMessage, byte[] keyId,
										 int averageNum, byte[] message, int[] messageLen) {
		return -1;
	}
	
	@Override
	public int GetCertId(byte certType, byte[] certId, byte[] getId) {
		// IDs are derived by adding offsets to the second byte of the base ID: +1 for a signing
		// certificate and +4 for an encryption certificate. The addition wraps within a byte, and
		// the first byte is always 0.
		if(certType == 0){
			getId[0] = 0x00;
			getId[1] = (byte)(certId[1] + 0x01);
		} else {
			getId[0] = 0x00;
			getId[1] = (byte)(certId[1] + 0x04);
		}
		return 0;
	}

	@Override
	public int getPubKeyId(byte certType, byte[] certId, byte[] getId) {
		// Public-key offsets: +2 for the signing type and +5 for any other type.
		if(certType == 0){
			getId[0] = 0x00;
			getId[1] = (byte)(certId[1] + 0x02);
		} else {
			getId[0] = 0x00;
			getId[1] = (byte)(certId[1] + 0x05);
		}
		return 0;
	}

	@Override
	public int getPriKeyId(byte certType, byte[] certId, byte[] getId) {
		// Private-key offsets: +3 for the signing type and +6 for any other type.
		if(certType == 0){
			getId[0] = 0x00;
			getId[1] = (byte)(certId[1] + 0x03);
		} else {
			getId[0] = 0x00;
			getId[1] = (byte)(certId[1] + 0x06);
		}
		return 0;
	}
	
	@Override
	public int getCertInfo(byte certType, int[] certCount, byte[] certId) {
		// 读取索引文件
		int certIndex = 0;
		byte[] fileData = new byte[50];
		// File 00 03 is read as an index of 10 records of 5 bytes each.
		int ret = readCardBinFile(new byte[] {
				0x00, 0x03, }, 0, fileData.length, fileData);
		if (ret != 0) {
			return ret;
		}

		// Each record holds a 2-byte ID and a flag byte at offset 4. An ID of 0000 is skipped and
		// FFFF ends the scan. Each match writes 2 bytes, so certId needs room for twice the count.
		for (int i = 0; i < fileData.length; i+=5) {
			// 无效证书ID
			if (fileData[i] == 0 && fileData[i + 1] == 0) {
				continue;
			}

			// 后续已经无证书
			if (fileData[i] == (byte) 0xFF && fileData[i + 1] == (byte) 0xFF) {
				break;
			}

			if (certType == 0) {
				// Bit 0 marks a signing certificate and bit 3 marks an encryption certificate; a
				// flag byte of 0x09 matches both types.
				if ((fileData[i+4] & 0x01) == 1) {// 判断签名印
					System.arraycopy(fileData, i, certId, certIndex*2, 2);
					certIndex++;
				}
			} else if (certType == 1) {
				if (((fileData[i+4] >> 3) & 0x01) == 1) {// 判断加密印
					System.arraycopy(fileData, i,  certId, certIndex*2, 2);
					certIndex++;
				}
			}
		}        
		certCount[0] = certIndex;
		return ret;
	}
	
	@Override
	public int getCertOrg(byte[] cerSN, byte[] orgName, int[] orgLen) {
		byte[] cerData = new byte[1024*2];
		int[] cerLen = new int[1];
		// 读取证书
		int ret = getCertContent(cerData, cerLen, cerSN);
		if (ret != 0) {
			return ret;
		}
		X509Certificate x509cert = getX509Certificate(cerData, cerLen[0]);

		// 解析签名证书
		if (x509cert == null) {
			return -1;
		}

		// This takes the organization (O) of the issuer, not the subject. The copy into orgName
		// and the length use default-charset bytes.
		String organizationName = new SslCertificate(x509cert).getIssuedBy().getOName();
		System.arraycopy(organizationName.getBytes(), 0, orgName, 0, organizationName.getBytes().length);
		orgLen[0] = organizationName.getBytes().length;
		return 0;
	}
	
	private X509Certificate getX509Certificate(byte[] cerData, int cerLen) {
		// 解析签名证书
		ByteArrayInputStream inStream = new ByteArrayInputStream(cerData, 0, cerLen);
		CertificateFactory cf;
		try {
			cf = CertificateFactory.getInstance("X.509");
			return (X509Certificate) cf.generateCertificate(inStream);
		} catch (CertificateException e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	@Override
	public int getCertSn(byte[] serialASN, int[] serialLen, byte[] cerSN) {
		byte[] cerData = new byte[1024*2];
		int[] cerLen = new int[1];
		// 读取证书
		int ret = getCertContent(cerData, cerLen, cerSN);
		if (ret != 0) {
			return ret;
		}
		X509Certificate x509cert = getX509Certificate(cerData, cerLen[0]);

		// 解析签名证书
		if (x509cert == null) {
			return -1;
		}

		// toByteArray gives two's complement, so a serial with its high bit set gains a leading
		// 00. For example, 0x80 becomes 00 80 and serialLen is 2.
		byte[] certserialNumber = x509cert.getSerialNumber().toByteArray();
		System.arraycopy(certserialNumber, 0, serialASN, 0, certserialNumber.length);
		serialLen[0] = certserialNumber.length;
		return 0;
	}

	@Override
	public int getCertContent(byte[] certData, int[] certLen, byte[] cerSN) {
		try {
			return mSafeKey.ReadCert(mTFHandle, cerSN, certData, certLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	@Override
	public int getCardId(byte[] cardID, int[] cardIDLen) {
		XDJA_DEVINFO info = new XDJA_DEVINFO();
		int ret = -200;
		try {
			ret = mSafeKey.GetDevInfo(mTFHandle, info);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (ret == 0) {
			// 取实际长度
			int cardIdLen = info.cardid.length;
			for (int i = 0; i < info.cardid.length; i++) {
				if (info.cardid[i] == 0) {
					cardIdLen = i;
					break;
				}
			}
			cardIDLen[0] = cardIdLen / 2;
			// The "10" prefix stops BigInteger from dropping leading zero digits. For example,
			// "00A1" becomes 0x1000A1, toByteArray gives 10 00 A1, and copying from index 1 yields
			// 00 A1. Since 0x10 is positive, no sign byte is added.
			byte[] temp = new BigInteger("10" + new String(info.cardid, 0, cardIdLen), 16).toByteArray();
			System.arraycopy(temp, 1, cardID, 0, cardIDLen[0]);
		}
		return ret;
	}

	@Override
	public int beginTransaction() {
		try {
			// This locks the device for a series of calls, and endTransaction releases it, so
			// callers need to pair the two.
			return mSafeKey.LockDev(mTFHandle);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	@Override
	public int endTransaction() {
		try {
			return mSafeKey.UnlockDev(mTFHandle);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	@Override
	public String getVersion() {
		byte[] versionInfo = new byte[256];
		int[] versionInfolen = new int[1];
		int result = -200;
		try {
			// No device handle is used here, so this works once the service is bound, even before
			// a device is opened.
			result = mSafeKey.GetVersion(versionInfo, versionInfolen);
		} catch (RemoteException e) {
		}
		if(result != 0){
			return null;
		}

		return new String(versionInfo, 0, versionInfolen[0]);
	}
	
	@Override
	public int makeTFCosCmd(byte[] raw) {
		byte[] retRaw = new byte[512];
		int[] retRawLen = new int[1];
		try {
			// The response goes into a local 512-byte buffer that is then discarded; only the
			// status code reaches the caller.
			return mSafeKey.Transmit(mTFHandle, raw, raw.length, retRaw, retRawLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -200;
	}

	/**
	 * 计算密钥
	 * 
	 * @param rand
	 *            随机数因子 16字节
	 * @param pinVersionKey
	 *            计算结果
	 * @return 错误码 0
	 */
	@Override
	public int calculateKey(byte[] rand, byte[] pinVersionKey) {
		final int PIN_VERSION_KEY_LEN = 16;
		int[] ret = new int[1];
		byte[] iv = new byte[16];
		byte[] cleanRand = new byte[16];
		byte[] sm1Key = new byte[32];
		byte[] hashData = new byte[32];

		// 前后8字节对调
		System.arraycopy(rand, 8, cleanRand, 0, 8);
		System.arraycopy(rand, 0, cleanRand, 8, 8);

		// 随机数因子和对调结果异或
		for (int i = 0; i < cleanRand.length; i++) {
			cleanRand[i] = (byte) (rand[i] ^ cleanRand[i]);
			iv[i] = (byte) (i + 1);
		}

		// The 32-byte buffer is the 20-byte SHA-1 digest followed by 12 bytes of 0x06.
		Arrays.fill(hashData, (byte) 0x06);
		byte[] retData = null;
		try {
			retData = MessageDigest.getInstance("SHA-1").digest(cleanRand);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		System.arraycopy(retData, 0, hashData, 0, retData.length);

		try {
			// hashData goes in the key-ID position with level 7 and flag 1. sm1Key is passed as
			// the data buffer, and its first 16 bytes are copied out only on success.
			ret[0] = mSafeKey.SM1(mTFHandle, hashData, hashData.length, 1, sm1Key, (byte) 0x7,
					iv);
		} catch (RemoteException e) {
			e.printStackTrace();
			ret[0] = -200;
		}
		if (ret[0] == 0) {
			System.arraycopy(sm1Key, 0, pinVersionKey, 0, PIN_VERSION_KEY_LEN);
		}

		return ret[0];
	}

	@Override
	public int genFactor(byte[] rand) {
		byte[] os256Rand = new byte[8];
		byte[] sdRand = new byte[8];
		Random ran = new SecureRandom();

		for (int i = 0; i < os256Rand.length; i++) {
			// nextInt(0xff) yields 0 to 254. rand must hold 16 bytes: host bytes come first, then
			// device bytes, and both are written only when GenRandom succeeds.
			os256Rand[i] = (byte) ran.nextInt(0xff);
		}
		int ret = -200;
		try {
			ret = mSafeKey.GenRandom(mTFHandle, sdRand.length, sdRand);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (ret == 0) {
			System.arraycopy(os256Rand, 0, rand, 0, os256Rand.length);
			System.arraycopy(sdRand, 0, rand, os256Rand.length, sdRand.length);
		}
		return ret;
	}

	@Override
	public int genBusinesskey(byte[] businesskey) {
		byte[] cardID = new byte[16];
		int[] cardIDLen = new int[1];
		int ret = getCardId(cardID, cardIDLen);
		if (ret != 0) {
			return ret;
		}

		byte[] md5String = new byte[16];
		try {
			// The digest covers all 16 bytes of cardID, including any zero bytes past the real ID
			// length.
			md5String = MessageDigest.getInstance("MD5").digest(cardID);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Level 7 is nonzero, so the SM1 path is taken with flag 1 and no IV, working on the
		// caller's businesskey buffer.
		ret = sm1(md5String, 1, businesskey, (byte) 0x7, null);
		if (ret != 0) {
			return ret;
		}

		return ret;
	}
	
	@Override
	public int sm3Hash(byte[] message, byte[] hash) {
		return SM3Hash(message, hash);
	}

	@Override
	public int sm4(byte[] message, int messageLen, byte[] key, int flag,
				   byte[] resultData, byte[] resultLen) {
		// The arguments are reordered for SM4KEYEX, with key first; the flag value chooses the
		// direction, as encryptData and decryptData show.
		return SM4KEYEX(key, message, messageLen, flag, resultData, resultLen);
	}

	@Override
	public int aeskey(byte[] keyId, int indicator, byte[] input,
					  byte[] iv, int length, byte[] key) {
		return aes(keyId, indicator, input, iv, length, key);
	}

}
