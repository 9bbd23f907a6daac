/*
 * Wraps a SolvaBex security-card backend in a lazily created singleton and exposes card operations
 * that return integer error codes or code-plus-value result objects. getInstance first opens the
 * card through the native backend. On API 19 and above it can fall back to a storage path found by
 * setContext, or to content-provider and then AIDL backends, depending on the mode set by
 * setCallSafeCardAppCount, so both setters must run before getInstance. Most card operations use
 * the shared static backend mSolvaBex inside a beginTransaction/endTransaction bracket, and many
 * of them retry once after verifying the PIN with safePin. The key operations add and strip PKCS#1
 * v1.5 style padding on 128-byte blocks, and freeResource closes the card and clears the singleton
 * so that the next getInstance reopens it.
 */
package com.ralvalor.safedevice;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solvabex.AidlSolvaBex;
import com.solvabex.ContentProviderSolvaBex;
import com.solvabex.NativeSolvaBex;
import com.solvabex.SolvaBex;
import com.ralvalor.SafeKey.XDJA_FILE;

import de.enough.polish.util.base64.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

public class XDJASolvaBex {

	/**
	 * Backend shared by the instance methods and the static SM3/SM4 helpers. getInstance replaces
	 * it with each way of opening it tries, so after a failed open it holds the last backend
	 * attempted.
	 */
	private static SolvaBex mSolvaBex = null;
	/**
	 * Singleton returned by getInstance. It stays null until some backend opens the card with
	 * result 0, so a failed getInstance returns null and the next call tries the whole sequence
	 * again.
	 */
	private static XDJASolvaBex mXdjaSolvaBex = null;
	/**
	 * Android API level 19 (Android 4.4). Below it, getInstance tries only the automatic native
	 * open and setContext merely stores the context.
	 */
	private final static int ANDROID_4_4_2 = 19;
	/**
	 * 单应用调用安全卡
	 */
	public final static int SINGLE_APP = 1;
	/**
	 * 多应用调用安全卡
	 */
	public final static int MANY_APP = 2;
	/**
	 * 单应用或多应用. 默认单应用调用
	 */
	private static int mAppCount = SINGLE_APP;
	/**
	 * Set by setContext and handed to the content-provider and AIDL backends in getInstance; it is
	 * null if setContext was never called.
	 */
	private static Context mContext = null;
	/**
	 * Directory, ending in a slash, where a native open succeeded during setContext. It stays
	 * empty if no candidate worked or setContext was skipped, and getInstance passes it to
	 * openSTFCard in single-app mode.
	 */
	private static String mSdcardPrivatePath = "";
	/**
	 * Source of the random filler bytes in the public-key padding.
	 */
	private static final SecureRandom mRandom = new SecureRandom();

	/**
	 * Private so that instances are created only by getInstance after a successful open.
	 */
	private XDJASolvaBex() {

	}

	/**
	 * Drops both references without closing the card. freeResource calls closeSTFCard first and
	 * then this, so the next getInstance performs a fresh open.
	 */
	private static void destory() {
		mSolvaBex = null;
		mXdjaSolvaBex = null;
	}

	/**
	 * 获取外部存储卡上与当前app对应的私有目录
	 */
	private static ArrayList<String> findSdcardPrivatePath(String packageName) {

		// Scans the mount table. For each mount point it checks whether the app's external files
		// directory exists under it, and collects the ones that do in mount-table order. If
		// reading fails with an IOException, the paths found up to that point are returned.
		ArrayList<String> privatePaths = new ArrayList<String>();
		try {
			BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				String[] mounts = line.split(" ");
				// Field 1 of a /proc/mounts line is the mount point. For example, mount point
				// /storage/sdcard1 yields candidate /storage/sdcard1/Android/data/<package>/files;
				// lines with four or fewer fields are skipped.
				if (mounts != null && (mounts.length > 3)) {
					String mountPath = mounts[1];
					String privatePath = mountPath + "/Android/data/" + packageName + "/files";
					File file = new File(privatePath);
					if (file.exists()) {
						privatePaths.add(privatePath);
					}
				}
			}
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return privatePaths;
	}

	/**
	 * 生成无卡状态下的业务密钥 getDeviceId()并进行MD5运算得到业务密钥,
	 * getDeviceId()不可得时使用全0的设备号
	 */
	public static byte[] genNoCardBusinessKey(Context context) {
		// Returns the 16-byte MD5 digest of the device id, the same length as the 16-byte key
		// buffer used by genBusinessKey. A null or empty id is replaced by a fixed fifteen-digit
		// string, and null is returned only when MD5 is unavailable.
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telManager.getDeviceId();

		if (deviceId != null) {
			if (deviceId.equals("")) {
				deviceId = "000000000000000";
			}
		} else {
			deviceId = "000000000000000";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset to turn the id string into the digest
			// input.
			byte[] md5 = digest.digest(deviceId.getBytes());
			return md5;

		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	public static XDJASolvaBex getInstance() {

		// The whole open sequence runs under the class lock, so concurrent first calls do not open
		// the card twice. No other method in the class takes this lock.
		synchronized (XDJASolvaBex.class) {
			if (null == mXdjaSolvaBex) {

				/**
				 * 1. 通过jni调用安全卡
				 */
				mSolvaBex = new NativeSolvaBex();

				Log.d("app", "NativeSolvaBex, mSolvaBex = " + mSolvaBex.toString());

				// Result 0 means the card is open. Any nonzero code starts the fallbacks below,
				// but only on API 19 and above.
				int nres = mSolvaBex.openSTFCardAuto();

				Log.d("app", "NativeSolvaBex, nres = " + nres);
				Log.d("app", "VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
				Log.d("app", "mAppCount = " + mAppCount);
				if ((nres != 0) && (Build.VERSION.SDK_INT >= ANDROID_4_4_2)) {
					// Single-app mode retries the same native backend with the directory saved by
					// setContext, which is empty if setContext found none.
					if (mAppCount == SINGLE_APP) {
						/**
						 * 2. 调用openSTFCard(String)打开安全卡
						 */
						nres = mSolvaBex.openSTFCard(mSdcardPrivatePath);
					} else if (mAppCount == MANY_APP) {
						/**
						 * 3. 通过ContentProvider调用安全卡
						 */
						ContentProviderSolvaBex.setContext(mContext);
						// Multi-app mode abandons the native backend. Each fallback replaces
						// mSolvaBex, and the AIDL attempt runs only when the content-provider open
						// also returns nonzero.
						mSolvaBex = new ContentProviderSolvaBex();

						Log.d("app", "ContentProviderSolvaBex, mSolvaBex = " + mSolvaBex.toString());

						nres = mSolvaBex.openSTFCardAuto();
						if (nres != 0) {
							/**
							 * 4. 通过AIDL调用安全卡
							 */
							AidlSolvaBex.setContext(mContext);
							mSolvaBex = new AidlSolvaBex();

							Log.d("app", "AidlSolvaBex, mSolvaBex = " + mSolvaBex.toString());

							nres = mSolvaBex.openSTFCardAuto();
						}
					}
				}
				// Only a zero result creates the singleton. Otherwise null is returned, and
				// mSolvaBex keeps the last backend tried, which the static SM3/SM4 helpers would
				// then use.
				if (nres == 0) {

					mXdjaSolvaBex = new XDJASolvaBex();

					Log.d("app", "XDJASolvaBex, mXdjaSolvaBex = " + mXdjaSolvaBex.toString());
				}
			}
			return mXdjaSolvaBex;
		}
	}

	/**
	 * 如果需要以多应用的方式调用安全卡，需要在调用此类中其他接口之前调用此接口传入 XDJASolvaBex.MANY_APP
	 * 
	 * @param appCount
	 *            XDJASolvaBex.MANY_APP XDJASolvaBex.SINGLE_APP
	 */
	public static void setCallSafeCardAppCount(int appCount) {

		// Read at call time by setContext and by getInstance. Once the singleton exists,
		// getInstance returns it without reading this value, so a change takes effect only after
		// freeResource.
		mAppCount = appCount;
	}

	/**
	 * 调用此接口传入app的context,用以记录能够打开安全卡的外部存储卡私有目录
	 * 在android4.4.2以前的版本无需调用此接口
	 * @param context
	 *            app的context
	 */
	public static void setContext(Context context) {

		// Stored before the early return, so multi-app mode still receives the context its
		// content-provider and AIDL backends need.
		mContext = context;
		/**
		 * 如果用户通过此接口传入context,但却没有通过
		 * setCallSafeCardAppCount(int)设置applicationCount为单app调用安全卡， 则在该接口中直接返回，不做任何操作
		 */
		if ((Build.VERSION.SDK_INT < ANDROID_4_4_2) || (mAppCount != SINGLE_APP) || (context == null)) {
			return;
		}
		/**
		 * 调用context.getExternalFilesDir(null)函数，使外部存储卡上的私有目录被创建，为后续查找做准备.
		 */
		context.getExternalFilesDir(null);

		/**
		 * 获取外部存储卡各个私有目录
		 */
		ArrayList<String> privatePaths = findSdcardPrivatePath(context.getPackageName());
		// Each candidate is probed with a throwaway native backend. The first one that opens with
		// 0 is closed again at once and remembered so getInstance can reopen it later. If none
		// opens, mSdcardPrivatePath keeps its previous value.
		int privatePathCount = privatePaths.size();
		SolvaBex tempSolvaBex = new NativeSolvaBex();
		/**
		 * 找到能够打开安全卡的分区目录并保存
		 */
		for (int i = 0; i < privatePathCount; ++i) {
			// The trailing slash becomes part of the saved path, so getInstance passes the
			// directory to openSTFCard in exactly the form that succeeded here.
			String privatePath = privatePaths.get(i) + "/";
			int result = tempSolvaBex.openSTFCard(privatePath);
			if (result == 0) {
				tempSolvaBex.closeSTFCard();
				mSdcardPrivatePath = privatePath;
				break;
			}
		}
	}

	/*******************************
	 * 自定义的接口
	 *******************************/
	/**
	 * 私钥计算
	 * 
	 * @param safeCardPin
	 * @param safeCardPinLen
	 * @param data
	 *            输入数据
	 * @param result
	 *            计算后的结果
	 * @param resultLen
	 *            计算后的结果长度
	 * @param priKeyType
	 *            私钥类型 0 或 4
	 * @param priKeyUsage
	 *            私钥用途
	 * @return 错误码
	 */
	public int PriKeyCalculate(String safeCardPin, int safeCardPinLen, byte[] data, byte[] result, int[] resultLen, int priKeyType, int priKeyUsage) {

		// Builds the two-byte key selector passed as flag from priKeyType 0 or 4 and from whether
		// priKeyUsage equals 1. Any other priKeyType leaves both bytes 0.
		byte[] flag = new byte[2];
		byte[] tmpData = new byte[128];
		byte[] tempResult = new byte[128];
		int[] tempResultLen = new int[1];

		if (priKeyType == 0)
		{
			if (priKeyUsage == 1) {
				flag[0] = 0x00;
				flag[1] = 0x2b;
			} else {
				flag[0] = 0x00;
				flag[1] = 0x2e;
			}
		} else if (priKeyType == 4)
		{
			if (priKeyUsage == 1) {
				flag[0] = 0x00;
				flag[1] = 0x47;
			} else {
				flag[0] = 0x00;
				flag[1] = 0x4a;
			}
		}

		// Shared bracket: begin a transaction, run the operation, and end the transaction whenever
		// it began. On failure the end result is discarded so the caller sees the operation's own
		// code; on success endTransaction's code is returned.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			boolean bTryPin = false; // 是否已经验证过Pin
			// Retry loop: if the operation fails, the PIN is verified once and the operation is
			// repeated. A failed PIN check replaces the operation's code with safePin's and ends
			// the loop; a second failure after a good PIN ends the loop with that failure's code.
			do {
				byte[] data_temp;
				if (data.length < tempResult.length) //pkcs1
				{
					// For inputs shorter than 128 bytes this builds a PKCS#1 v1.5 type-1 block: 00
					// 01, then 125 - n bytes of FF, then 00, then the data, giving 2 + (125 - n) +
					// 1 + n = 128 bytes. For example, 36 bytes get 89 FF bytes, the separator
					// lands at index 91 and the data at 92..127. Inputs of 128 bytes or more are
					// sent unchanged.
					int fill_1_num = 125 - data.length;
					tmpData[0] = 0;
					tmpData[1] = 1;
					for (int i = 2; i < fill_1_num + 2; i++) {
						tmpData[i] = (byte) 0xff;
					}
					tmpData[fill_1_num + 2] = 0;
					data_temp = tmpData;
					// tmpData is rebuilt on every pass, so the retry after the PIN check sends the
					// same block.
					System.arraycopy(data, 0, data_temp, fill_1_num + 3, data.length);
					nRes = mSolvaBex.prikeyCalculate(data_temp, tempResult, tempResultLen, flag);
				} else {
					nRes = mSolvaBex.prikeyCalculate(data, tempResult, tempResultLen, flag);
				}

				if (nRes == 0) {
					break;
				}

				if (!bTryPin) {
					nRes = mSolvaBex.safePin(safeCardPin, safeCardPinLen);
					if (nRes == 0) {
						bTryPin = true; // 已经验证过Pin, 只验证一次.
						continue;
					}
				}
				break;
			} while (true);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		if (nRes != 0) {
			return nRes;
		}

		/*
		 * 校验填充1
		 */
		boolean unpadded = false;
		// If the card returns a full 128-byte type-02 block (00 02 ...), the first zero from index
		// 2 onward is taken as the separator and only the bytes after it are returned. For
		// example, a zero at index 91 leaves 128 - 92 = 36 bytes. With no zero, or a result of any
		// other shape, the raw result is copied instead.
		if (tempResultLen[0] == tmpData.length && tempResult[0] == 0 && tempResult[1] == 0x02) {
			int zero_pos = tmpData.length;
			for (int i = 2; i < zero_pos; i++) {
				if (tempResult[i] == 0x00) {
					zero_pos = i;
					break;
				}
			}
			if (tmpData.length != zero_pos) {
				resultLen[0] = tempResultLen[0] - (zero_pos + 1);
				System.arraycopy(tempResult, zero_pos + 1, result, 0, resultLen[0]);
				unpadded = true;
			}
		}

		if (!unpadded) {
			resultLen[0] = tempResultLen[0];
			System.arraycopy(tempResult, 0, result, 0, resultLen[0]);
		}

		return nRes;
	}

	/**
	 * 公钥算法
	 * 
	 * @param data
	 *            输入的数据
	 * @param result
	 *            计算后的结果
	 * @param resultLen
	 *            计算后的结果长度
	 * @param pubKeyType
	 *            公钥类型 0 或 4
	 * @param pubKeyUsage
	 *            公钥用途
	 * @return 错误码
	 */
	public int PubKeyCalculate(byte[] data, byte[] result, int[] resultLen, int pubKeyType, int pubKeyUsage) {

		// Uses the same selector scheme as the flag-based PriKeyCalculate but with its own byte
		// pairs for public-key use. An unknown pubKeyType leaves the selector 00 00.
		byte[] tmpData = new byte[128];
		byte[] tmpResult = new byte[128];
		byte[] flag = new byte[2];
		int[] tmpResultLen = new int[1];

		if (pubKeyType == 0)
		{
			if (pubKeyUsage == 1) {
				flag[0] = 0x00;
				flag[1] = 0x2a;
			} else {
				flag[0] = 0x00;
				flag[1] = 0x2d;
			}
		} else if (pubKeyType == 4)
		{
			if (pubKeyUsage == 1) {
				flag[0] = 0x00;
				flag[1] = 0x46;
			} else {
				flag[0] = 0x00;
				flag[1] = 0x49;
			}
		}

		// There is no PIN retry here: the public-key operation runs once inside the transaction.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {
			byte[] data_temp;
			if (data.length < tmpResult.length) {
				// Builds a PKCS#1 v1.5 type-2 block: 00 02, then 125 - n random bytes, then 00,
				// then the data, for 128 bytes in total. For example, 20 bytes of data take 105
				// random bytes, the separator sits at index 107 and the data at 108..127.
				int fill_1_num = 125 - data.length;
				tmpData[0] = 0;
				tmpData[1] = 0x02;
				for (int i = 2; i < fill_1_num + 2; i++) {
					// nextInt(0xfe) + 1 yields values 1..254, so no filler byte is zero and the
					// first zero after the header is always the separator.
					tmpData[i] = (byte) (mRandom.nextInt(0xfe) + 1);
				}

				tmpData[fill_1_num + 2] = 0;
				data_temp = tmpData;
				System.arraycopy(data, 0, data_temp, fill_1_num + 3, data.length);
				nRes = mSolvaBex.pubkeyCalculate(data_temp, tmpResult, tmpResultLen, flag);
			} else {
				nRes = mSolvaBex.pubkeyCalculate(data, tmpResult, tmpResultLen, flag);
			}

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		if (nRes != 0) {
			return nRes;
		}

		boolean needUntilFillOne = false;
		// Strips a returned 128-byte type-01 block (00 01 ... 00 payload). needUntilFillOne turns
		// true only when a separator zero is found; otherwise, or for any other shape, the raw
		// tmpResultLen[0] bytes are copied.
		if (tmpResultLen[0] == 128 && tmpResult[0] == 0 && tmpResult[1] == 1) {
			/*
			 * 校验填充1
			 */
			int zero_pos = 128;
			for (int i = 2; i < 128; i++) {
				if (tmpResult[i] == 0) {
					needUntilFillOne = true;
					zero_pos = i;
					break;
				}
			}

			// Here zero_pos differs from 128 exactly when needUntilFillOne was set, so the two
			// branches never both write the result.
			if (128 != zero_pos) {
				resultLen[0] = tmpResultLen[0] - (zero_pos + 1);
				System.arraycopy(tmpResult, zero_pos + 1, result, 0, resultLen[0]);
			}
		}

		if (!needUntilFillOne) {
			resultLen[0] = tmpResultLen[0];
			System.arraycopy(tmpResult, 0, result, 0, resultLen[0]);
		}

		return nRes;
	}

	/**
	 * SM1加密算法
	 * 
	 * @param safeCardPin
	 *            安全卡PIN
	 * @param safeCardPinLen
	 *            安全卡PIN长度
	 * @param data
	 *            待加密数据
	 * @param dataLen
	 *            待加密数据长度
	 * @param iv
	 *            向量
	 * @param result
	 *            加密后的结果
	 * @return 错误码
	 */
	public int SM1(String safeCardPin, int safeCardPinLen, byte[] data, int dataLen, byte[] iv, byte en_type, byte[] result) {

		// Runs sm1 inside a transaction with the same verify-PIN-once retry used by
		// PriKeyCalculate, passing data, iv, en_type and result to the backend unchanged.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {
			boolean bTryPin = false; // 是否已经验证过Pin
			do {
				nRes = mSolvaBex.sm1(data, dataLen, iv, en_type, result);

				if (nRes == 0) {
					break;
				}

				if (!bTryPin) {
					nRes = mSolvaBex.safePin(safeCardPin, safeCardPinLen);
					if (nRes == 0) {
						bTryPin = true; // 已经验证过Pin, 只验证一次.
						continue;
					}
				}
				break;
			} while (true);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		return nRes;
	}

	/**
	 * 生成对称密钥，且不需要私钥输入
	 * 
	 * @param cryptMethod
	 *            加密算法
	 * @param key
	 *            加密密钥
	 * @param iv
	 *            初始向量
	 * @param keyType
	 *            密钥类型
	 * @param resultKey
	 *            输出密钥
	 * @return 错误码
	 */
	public int SM1KEY(byte[] cryptMethod, byte[] key, int keyType, byte[] iv, byte[] resultKey) {

		// A single attempt inside a transaction with no PIN retry. endTransaction's code is
		// returned only when sm1key succeeds.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			nRes = mSolvaBex.sm1key(cryptMethod, key, keyType, iv, resultKey);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		return nRes;
	}

	/**
	 * 生成对称密钥，需要私钥输入
	 * 
	 * @param cryptMethod
	 *            加密算法
	 * @param keyCipher
	 *            输入密钥密文
	 * @param keyLen
	 *            输入密文长度
	 * @param keyType
	 *            输入密钥类型
	 * @param resultKey
	 *            输出密钥明文
	 * @param resultIV
	 *            初始向量
	 * @return 错误码
	 */
	public int SM1KEY(byte[] cryptMethod, byte[] keyCipher, int keyLen, int keyType, byte[] resultKey, byte[] resultIV) {

		// Uses the same bracket as the other SM1KEY overload; this one forwards the key ciphertext
		// with its length instead of a plain key.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			nRes = mSolvaBex.sm1key(cryptMethod, keyCipher, keyLen, keyType, resultKey, resultIV);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		return nRes;
	}

	/**
	 * AES密钥运算, 不开启事务直接调用
	 * 
	 * @return 错误码
	 */
	public int aeskey(byte[] data, int dataLen, byte[] key, byte[] iv, int type, byte[] result) {

		// The backend's code is returned unchanged, so a card error reaches the caller as is.
		return mSolvaBex.aeskey(data, dataLen, key, iv, type, result);
	}

	/**
	 * 密钥计算, 失败时验证一次Pin后重试
	 * 
	 * @param safeCardPin
	 * @param safeCardPinLen
	 * @param indata
	 * @param outdata
	 * @return 错误码
	 */
	public int calculateKey(String safeCardPin, int safeCardPinLen, byte[] indata, byte[] outdata) {

		// Runs calculateKey inside a transaction with the verify-PIN-once retry. A wrong PIN ends
		// the call with safePin's code rather than calculateKey's.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {
			boolean bTryPin = false; // 是否已经验证过Pin
			do {
				nRes = mSolvaBex.calculateKey(indata, outdata);

				if (nRes == 0) {
					break;
				}

				if (!bTryPin) {
					nRes = mSolvaBex.safePin(safeCardPin, safeCardPinLen);
					if (nRes == 0) {
						bTryPin = true; // 已经验证过Pin, 只验证一次.
						continue;
					}
				}
				break;
			} while (true);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		return nRes;
	}

	/**
	 * 生成因子
	 * 
	 * @param factor
	 *            因子
	 * @return 错误码
	 */
	public int genFactor(byte[] factor) {

		// A single attempt with no PIN retry; factor is handed to the backend as is.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			nRes = mSolvaBex.genFactor(factor);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		return nRes;
	}

	/**
	 * 生成RSA密钥, 失败时验证一次Pin后重试
	 * 
	 * @param safeCardPin
	 * @param safeCardPinLen
	 * @param keyId
	 * @param pubKey
	 * @return 错误码
	 */
	public int genRSAKey(String safeCardPin, int safeCardPinLen, byte[] keyId, byte[] pubKey) {

		// Runs genRSAKey inside a transaction with the verify-PIN-once retry. keyId and pubKey are
		// forwarded untouched on both attempts.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {
			boolean bTryPin = false; // 是否已经验证过Pin
			do {
				nRes = mSolvaBex.genRSAKey(keyId, pubKey);

				if (nRes == 0) {
					break;
				}

				if (!bTryPin) {
					nRes = mSolvaBex.safePin(safeCardPin, safeCardPinLen);
					if (nRes == 0) {
						bTryPin = true; // 已经验证过Pin, 只验证一次.
						continue;
					}
				}
				break;
			} while (true);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		return nRes;
	}

	/**
	 * 获取安全卡的版本
	 */
	public String getVersion() {

		// Reads from whichever backend getInstance settled on, without a transaction.
		return mSolvaBex.getVersion();
	}

	/**
	 * 创建文件
	 * 
	 * @param safeCardPin
	 *            安全卡PIN
	 * @param safeCardPinLen
	 *            安全卡PIN长度
	 * @param xdjaFile
	 *            文件元素
	 * @return 错误码
	 */
	public int createFile(String safeCardPin, int safeCardPinLen, XDJA_FILE xdjaFile) {

		// One transaction covers the first attempt, the PIN check and the retry. The XDJA_FILE
		// descriptor is passed through unchanged.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			boolean bTryPin = false; // 是否已经验证过Pin
			do {
				nRes = mSolvaBex.createFile(xdjaFile);

				if (nRes == 0) {
					break;
				}

				if (!bTryPin) {
					nRes = mSolvaBex.safePin(safeCardPin, safeCardPinLen);
					if (nRes == 0) {
						bTryPin = true; // 已经验证过Pin, 只验证一次.
						continue;
					}
				}
				break;
			} while (true);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		return nRes;
	}

	/**
	 * 读文件
	 * 
	 * @param safeCardPin
	 *            安全卡Pin
	 * @param safeCardPinLen
	 *            安全卡Pin长度
	 * @param buffer
	 *            读取到的数据
	 * @param size
	 *            需要读取的字节数
	 * @param offset
	 *            文件偏移
	 * @param fileId
	 *            文件号
	 * @return 错误码
	 */
	public int readFile(String safeCardPin, int safeCardPinLen, byte[] buffer, int size, int offset, byte[] fileId) {

		// The first read, the PIN check and the second read all happen inside one transaction.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			boolean bTryPin = false; // 是否已经验证过Pin
			do {
				nRes = mSolvaBex.readCardBinFile(buffer, size, offset, fileId);

				if (nRes == 0) {
					break;
				}

				if (!bTryPin) {
					nRes = mSolvaBex.safePin(safeCardPin, safeCardPinLen);
					if (nRes == 0) {
						bTryPin = true; // 已经验证过Pin, 只验证一次.
						continue;
					}
				}
				break;
			} while (true);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		return nRes;
	}

	/**
	 * 读文件,上层自行验证Pin
	 * 
	 * @param buffer
	 *            读取到的数据
	 * @param size
	 *            需要读取的字节数
	 * @param offset
	 *            文件偏移
	 * @param fileId
	 *            文件号
	 * @return 错误码
	 */
	public int readFile(byte[] buffer, int size, int offset, byte[] fileId) {

		// No PIN retry: a failure is returned directly, for callers that verify the PIN
		// themselves, for example with safeCardVerify.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {
			nRes = mSolvaBex.readCardBinFile(buffer, size, offset, fileId);

			if (nRes == 0) {
				nRes = mSolvaBex.endTransaction();
			} else {
				mSolvaBex.endTransaction();
			}
		}

		return nRes;
	}

	/**
	 * 写文件
	 * 
	 * @param safeCardPin
	 *            安全卡Pin
	 * @param safeCardPinLen
	 *            安全卡Pin长度
	 * @param buffer
	 *            待写入的数据
	 * @param size
	 *            需要写入的字节数
	 * @param offset
	 *            文件偏移
	 * @param fileId
	 *            文件号
	 * @return 错误码
	 */
	public int writeFile(String safeCardPin, int safeCardPinLen, byte[] buffer, int size, int offset, byte[] fileId) {

		// Mirrors the PIN-retrying readFile, calling writeCardBinFile with the same buffer, size,
		// offset and file id on both attempts.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			boolean bTryPin = false; // 是否已经验证过Pin
			do {
				nRes = mSolvaBex.writeCardBinFile(buffer, size, offset, fileId);

				if (nRes == 0) {
					break;
				}

				if (!bTryPin) {
					nRes = mSolvaBex.safePin(safeCardPin, safeCardPinLen);
					if (nRes == 0) {
						bTryPin = true; // 已经验证过Pin, 只验证一次.
						continue;
					}
				}
				break;
			} while (true);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		return nRes;
	}

	/**
	 * 写文件,上层自行验证Pin
	 * 
	 * @param buffer
	 *            待写入的数据
	 * @param size
	 *            需要写入的字节数
	 * @param offset
	 *            文件偏移
	 * @param fileId
	 *            文件号
	 * @return 错误码
	 */
	public int writeFile(byte[] buffer, int size, int offset, byte[] fileId) {

		// A single write attempt inside a transaction; the caller handles any PIN verification.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			nRes = mSolvaBex.writeCardBinFile(buffer, size, offset, fileId);

			if (nRes == 0) {
				nRes = mSolvaBex.endTransaction();
			} else {
				mSolvaBex.endTransaction();
			}
		}

		return nRes;
	}

	/**
	 * 检测安全卡是否存在
	 * 
	 * @return 安全卡存在则返回true,否则返回false
	 */
	public boolean detectSafeCard() {

		// Asks the backend directly, without a transaction.
		return mSolvaBex.exist();
	}

	/**
	 * 选择应用
	 * 
	 * @param applicationID
	 *            应用id
	 * @return 错误码
	 */
	public int selectApp(byte[] applicationID) {

		// A single attempt inside a transaction; applicationID is forwarded unchanged.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			nRes = mSolvaBex.selectApp(applicationID);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		return nRes;
	}

	/**
	 * 修改安全卡PIN码
	 * 
	 * @param oldPin
	 *            旧PIN
	 * @param newPin
	 *            新PIN
	 * @param remainCount
	 *            安全卡剩余重试次数
	 * @return 错误码
	 */
	public int changeSafeCardPin(String oldPin, String newPin, int remainCount) {

		// A single attempt inside a transaction with no PIN retry; oldPin, newPin and remainCount
		// go to modifyPin as given.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			nRes = mSolvaBex.modifyPin(oldPin, newPin, remainCount);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		return nRes;
	}

	/**
	 * 计算证书ID
	 * 
	 * @param keyId
	 *            密钥对标识号
	 * @param pubCert
	 *            公钥证书或者私钥ID
	 * @param certId
	 *            计算得到的证书ID
	 * @return 错误码
	 */
	public int getCertId(byte keyId, byte[] pubCert, byte[] certId) {

		// Returns at once, without calling endTransaction, when the transaction cannot begin. Once
		// it has begun, it is always ended.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes != 0) {
			return nRes;
		}
		nRes = mSolvaBex.GetCertId(keyId, pubCert, certId);
		if (nRes == 0) {
			nRes = mSolvaBex.endTransaction();
		} else {
			mSolvaBex.endTransaction();
		}

		return nRes;
	}

	/**
	 * 获取证书主体的信息
	 * 
	 * @param keyId
	 *            密钥标识
	 * @param infoLen
	 *            返回证书主体信息的长度
	 * @param Info
	 *            返回证书主体信息
	 * @return 错误码
	 */
	public int getCertInfo(byte keyId, int[] infoLen, byte[] Info) {

		// Uses the same early-return bracket as getCertId. infoLen and Info are handed to the
		// backend for it to fill.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes != 0) {
			return nRes;
		}
		nRes = mSolvaBex.getCertInfo(keyId, infoLen, Info);
		if (nRes == 0) {
			nRes = mSolvaBex.endTransaction();
		} else {
			mSolvaBex.endTransaction();
		}

		return nRes;
	}

	/**
	 * 获取证书机构信息
	 * 
	 * @param keyId
	 * @return 错误码及机构字符串
	 */
	public StringResult getCertOrg(byte[] keyId) {

		// Output is read into a 512-byte buffer. On success the first outLen[0] bytes are decoded
		// with the platform default charset; on any failure org stays empty.
		byte[] outData = new byte[512];
		int[] outLen = new int[1];
		String org = "";

		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			nRes = mSolvaBex.getCertOrg(keyId, outData, outLen);
			if (nRes == 0) {
				org = new String(outData, 0, outLen[0]);
			}

			if (nRes == 0) {
				nRes = mSolvaBex.endTransaction();
			} else {
				mSolvaBex.endTransaction();
			}
		}

		return new StringResult(nRes, org);
	}

	/**
	 * 根据公钥ID获取私钥ID
	 * 
	 * @param keyId
	 *            私钥密钥标识
	 * @param pubKeyId
	 *            公钥标识
	 * @param priKeyId
	 *            输出参数 返回私钥ID
	 * @return 错误码
	 */
	public int getPriKeyId(byte keyId, byte[] pubKeyId, byte[] priKeyId) {

		// Uses the same early-return bracket as getCertId; priKeyId is handed to the backend for
		// it to fill.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes != 0) {
			return nRes;
		}
		nRes = mSolvaBex.getPriKeyId(keyId, pubKeyId, priKeyId);
		if (nRes == 0) {
			nRes = mSolvaBex.endTransaction();
		} else {
			mSolvaBex.endTransaction();
		}

		return nRes;
	}

	/**
	 * 根据私钥ID 获取公钥ID
	 * 
	 * @param keyType
	 *            未使用
	 * @param usage
	 * @param priKeyId
	 *            密钥标识
	 * @param pubKeyId
	 *            输出参数 返回公钥ID
	 * @return 错误码
	 */
	public int getPubKeyId(int keyType, byte usage, byte[] priKeyId, byte[] pubKeyId) {

		// Uses the same early-return bracket as getCertId and forwards usage, priKeyId and
		// pubKeyId.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes != 0) {
			return nRes;
		}

		nRes = mSolvaBex.getPubKeyId(usage, priKeyId, pubKeyId);

		if (nRes == 0) {
			nRes = mSolvaBex.endTransaction();
		} else {
			mSolvaBex.endTransaction();
		}

		return nRes;
	}

	/**
	 * 私钥计算, 私钥标识由调用者传入
	 */
	public int PriKeyCalculate(String safeCardPIN, int safeCardPINLen, byte[] indata, byte[] outdata, int[] outdataLen, byte[] priKeyId) {

		// Works like the flag-based PriKeyCalculate, with the same padding, PIN retry and
		// unpadding, except that the caller's priKeyId is passed where that method builds a
		// selector from key type and usage.
		byte[] tmpData = new byte[128];
		byte[] tempResult = new byte[128];
		int[] tempResultLen = new int[1];

		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {
			boolean bTryPin = false; // 是否已经验证过Pin
			do {
				byte[] data_temp;
				if (indata.length < tempResult.length) //pkcs1
				{
					// For n input bytes the layout is 00 01, then (125 - n) FF bytes, then 00,
					// then the data. For example, 100 bytes get 25 FF bytes, a separator at index
					// 27 and data starting at index 28.
					int fill_1_num = 125 - indata.length;
					tmpData[0] = 0;
					tmpData[1] = 1;
					for (int i = 2; i < fill_1_num + 2; i++) {
						tmpData[i] = (byte) 0xff;
					}
					tmpData[fill_1_num + 2] = 0;
					data_temp = tmpData;
					System.arraycopy(indata, 0, data_temp, fill_1_num + 3, indata.length);
					nRes = mSolvaBex.prikeyCalculate(data_temp, tempResult, tempResultLen, priKeyId);
				} else {
					nRes = mSolvaBex.prikeyCalculate(indata, tempResult, tempResultLen, priKeyId);
				}

				if (nRes == 0) {
					break;
				}

				if (!bTryPin) {
					nRes = mSolvaBex.safePin(safeCardPIN, safeCardPINLen);
					if (nRes == 0) {
						bTryPin = true; // 已经验证过Pin, 只验证一次.
						continue;
					}
				}
				break;
			} while (true);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		if (nRes != 0) {
			return nRes;
		}

		/*
		 * 校验填充1
		 */
		boolean unpadded = false;
		// Removes a type-02 block only when the result is exactly 128 bytes. For example, a
		// separator at index 43 leaves 128 - 44 = 84 payload bytes.
		if (tempResultLen[0] == tmpData.length && tempResult[0] == 0 && tempResult[1] == 0x02) {
			int zero_pos = tmpData.length;
			for (int i = 2; i < zero_pos; i++) {
				if (tempResult[i] == 0x00) {
					zero_pos = i;
					break;
				}
			}
			if (tmpData.length != zero_pos) {
				outdataLen[0] = tempResultLen[0] - (zero_pos + 1);
				System.arraycopy(tempResult, zero_pos + 1, outdata, 0, outdataLen[0]);
				unpadded = true;
			}
		}

		if (!unpadded) {
			outdataLen[0] = tempResultLen[0];
			System.arraycopy(tempResult, 0, outdata, 0, outdataLen[0]);
		}

		return nRes;
	}

	/**
	 * 公钥计算, 密钥标识由调用者传入
	 */
	public int PubKeyCalculate(byte[] indata, byte[] outdata, int[] outdataLen, byte[] priKeyId) {

		// Mirrors the flag-based PubKeyCalculate: random type-2 padding below 128 bytes, a single
		// attempt, and type-01 stripping, with priKeyId passed as the key selector.
		byte[] tmpData = new byte[128];
		byte[] tmpResult = new byte[128];
		int[] tmpResultLen = new int[1];

		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {
			byte[] data_temp;
			if (indata.length < tmpResult.length) {
				int fill_1_num = 125 - indata.length;
				tmpData[0] = 0;
				tmpData[1] = 0x02;
				for (int i = 2; i < fill_1_num + 2; i++) {
					// Filler bytes range over 1..254 and are never zero, so the separator search
					// stops at the intended zero.
					tmpData[i] = (byte) (mRandom.nextInt(0xfe) + 1);
				}

				tmpData[fill_1_num + 2] = 0;
				data_temp = tmpData;
				System.arraycopy(indata, 0, data_temp, fill_1_num + 3, indata.length);
				nRes = mSolvaBex.pubkeyCalculate(data_temp, tmpResult, tmpResultLen, priKeyId);
			} else {
				nRes = mSolvaBex.pubkeyCalculate(indata, tmpResult, tmpResultLen, priKeyId);
			}

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		if (nRes != 0) {
			return nRes;
		}

		boolean needUntilFillOne = false;
		if (tmpResultLen[0] == 128 && tmpResult[0] == 0 && tmpResult[1] == 1) {
			/*
			 * 校验填充1
			 */
			int zero_pos = 128;
			for (int i = 2; i < 128; i++) {
				if (tmpResult[i] == 0) {
					needUntilFillOne = true;
					zero_pos = i;
					break;
				}
			}

			if (128 != zero_pos) {
				outdataLen[0] = tmpResultLen[0] - (zero_pos + 1);
				System.arraycopy(tmpResult, zero_pos + 1, outdata, 0, outdataLen[0]);
			}
		}

		if (!needUntilFillOne) {
			outdataLen[0] = tmpResultLen[0];
			System.arraycopy(tmpResult, 0, outdata, 0, outdataLen[0]);
		}

		return nRes;
	}

	/**
	 * 解密数据
	 */
	public byte[] decryptData(byte[] indata, byte[] outdata, int cresSaveType) {

		// Pass-through without a transaction; the array the backend returns is handed back as is.
		return mSolvaBex.decryptData(indata, outdata, cresSaveType);
	}

	/**
	 * 加密数据
	 */
	public byte[] encryptData(byte[] indata, byte[] outdata, int cresSaveType) {

		// Pass-through without a transaction, like decryptData.
		return mSolvaBex.encryptData(indata, outdata, cresSaveType);
	}

	/**
	 * 生成业务密钥
	 * 
	 * @param safeCardPin
	 * @param safeCardPinLen
	 * @return 错误码及业务密钥
	 */
	public ByteArrayResult genBusinessKey(String safeCardPin, int safeCardPinLen) {

		// businesskey stays null unless genBusinesskey succeeds, so callers must check the code
		// before using the key. The 16-byte buffer matches the length of genNoCardBusinessKey's
		// MD5 digest.
		byte[] businesskey = null;
		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {
			boolean bTryPin = false; // 是否已经验证过Pin
			byte[] tmpKey = new byte[16];
			do {
				// A failure triggers one PIN verification and retry. A failed PIN check returns
				// safePin's code with a null key.
				nRes = mSolvaBex.genBusinesskey(tmpKey);
				if (nRes == 0) {
					businesskey = new byte[tmpKey.length];
					System.arraycopy(tmpKey, 0, businesskey, 0, businesskey.length);
					break;
				}

				if (!bTryPin) {
					nRes = mSolvaBex.safePin(safeCardPin, safeCardPinLen);
					if (nRes == 0) {
						bTryPin = true; // 已经验证过Pin, 只验证一次.
						continue;
					}
				}
				break;
			} while (true);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		return new ByteArrayResult(nRes, businesskey);
	}

	/**
	 * 签名数据
	 * 
	 * @param safeCardPin
	 * @param safeCardPinLen
	 * @param data
	 *            待签名数据
	 * @param usage
	 * @param cres_save_type
	 * @param signType
	 *            未使用
	 * @return 错误码及签名结果
	 */
	public ByteArrayResult signData(String safeCardPin, int safeCardPinLen, byte[] data, int usage, int cres_save_type, int signType) {

		// Uses the same selector pairs as the flag-based PriKeyCalculate, chosen by usage 0 or 4
		// and by whether cres_save_type is 1. Other usage values leave the selector 00 00.
		byte[] sFlag = new byte[2];
		if (usage == 0) {
			if (cres_save_type == 1) {
				sFlag[0] = 0x00;
				sFlag[1] = 0x2b;
			} else {
				sFlag[0] = 0x00;
				sFlag[1] = 0x2e;
			}
		} else if (usage == 4) {
			if (cres_save_type == 1) {
				sFlag[0] = 0x00;
				sFlag[1] = 0x47;
			} else {
				sFlag[0] = 0x00;
				sFlag[1] = 0x4a;
			}
		}

		// The output buffer allows the input length plus 1024 bytes; on success the signature is
		// trimmed to outLen[0] bytes.
		byte[] outData = new byte[data.length + 1024];
		int[] outLen = new int[1];
		byte[] signResult = null;

		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {
			boolean bTryPin = false; // 是否已经验证过Pin
			do {
				nRes = mSolvaBex.pkcs7Sign(data, outData, outLen, sFlag);
				if (nRes == 0) {
					signResult = new byte[outLen[0]];
					System.arraycopy(outData, 0, signResult, 0, signResult.length);
					break;
				}

				if (!bTryPin) {
					nRes = mSolvaBex.safePin(safeCardPin, safeCardPinLen);
					if (nRes == 0) {
						bTryPin = true; // 已经验证过Pin, 只验证一次.
						continue;
					}
				}
				break;
			} while (true);

			if (nRes != 0) {
				mSolvaBex.endTransaction();
			} else {
				nRes = mSolvaBex.endTransaction();
			}
		}

		return new ByteArrayResult(nRes, signResult);
	}

	/**
	 * 获取cardID
	 * 
	 * @return 错误码及cardID
	 */
	public ByteArrayResult getCardID() {
		// Returns the full 16-byte buffer whatever length the backend reports in tempCardIDLen,
		// and returns it even when a call fails. Bytes the backend does not write stay 0.
		int nRes = 0;
		byte[] tempCardID = new byte[16];
		int[] tempCardIDLen = new int[1];

		nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {
			Arrays.fill(tempCardID, (byte) 0);
			nRes = mSolvaBex.getCardId(tempCardID, tempCardIDLen);
			if (nRes == 0) {
				nRes = mSolvaBex.endTransaction();
			} else {
				mSolvaBex.endTransaction();
			}
		}

		return new ByteArrayResult(nRes, tempCardID);
	}

	/**
	 * 拼接回调流程
	 * 
	 * @param arg
	 * @return 错误码
	 */
	public int makeTFCosCmd(byte[] arg) {
		int ret = 0;

		// Uses the same early-return bracket as getCertId; arg is forwarded unchanged.
		ret = mSolvaBex.beginTransaction();
		if (ret != 0) {
			return ret;
		}

		ret = mSolvaBex.makeTFCosCmd(arg);
		if (ret == 0) {
			ret = mSolvaBex.endTransaction();
		} else {
			mSolvaBex.endTransaction();
		}

		return ret;
	}

	/**
	 * 关闭安全卡资源
	 */
	public void freeResource() {
		// Closes the card through whichever backend is current, then clears both statics. Instance
		// methods dereference mSolvaBex, so after this call getInstance must run again before
		// using them.
		if (mSolvaBex != null) {
			mSolvaBex.closeSTFCard();
		}
		destory();
	}

	/**
	 * SM3摘要算法
	 * 
	 * @param plain
	 *            待计算数据
	 * @param digest
	 *            输出的摘要
	 * @return 错误码
	 */
	public static int SM3Hash(byte[] plain, byte[] digest) {

		// Static, so it can hash without getInstance. It creates a native backend on demand and
		// stores it in the shared field, which a later getInstance replaces when it opens the
		// card.
		if (mSolvaBex == null) {
			mSolvaBex = new NativeSolvaBex();
		}
		return mSolvaBex.sm3Hash(plain, digest);
	}

	/**
	 * SM4算法
	 * 
	 * @return 错误码
	 */
	public static int SM4(byte[] data, int dataLen, byte[] key, int type, byte[] iv, byte[] result) {

		// Uses the current shared backend, which may be a content-provider or AIDL backend after a
		// multi-app open, or a new native one if none exists yet.
		if (mSolvaBex == null) {
			mSolvaBex = new NativeSolvaBex();
		}
		return mSolvaBex.sm4(data, dataLen, key, type, iv, result);
	}

	/**
	 * SM4算法, 数据长度取data.length
	 * 
	 * @return 错误码
	 */
	public static int SM4(byte[] data, byte[] key, int type, byte[] iv, byte[] result) {

		if (mSolvaBex == null) {
			mSolvaBex = new NativeSolvaBex();
		}
		// Equivalent to the other SM4 overload with dataLen set to data.length; for example, a
		// 32-byte array is processed as 32 bytes.
		return mSolvaBex.sm4(data, data.length, key, type, iv, result);
	}

	/**
	 * 加密数据(数字信封混合加密)
	 * 
	 * @param safeCardPin
	 *            未使用
	 * @param safeCardPinLen
	 *            未使用
	 * @param indata
	 *            输入的数据
	 * @param keyType
	 *            加密类型
	 * @param keyValue
	 *            加密密钥
	 * @param certListLen
	 * @return 错误码及加密数据
	 */
	public ByteArrayResult encryptPkcs7EnvelopedData(String safeCardPin, int safeCardPinLen, byte[] indata, int keyType, byte[] keyValue, int certListLen) {

		byte[] outData = null;
		int[] outDataLen = new int[1];

		// Unlike decryptPkcs7EnvelopedData, there is no PIN retry and safeCardPin is never used.
		// The first call passes a null output to learn the size and the second fills an array of
		// exactly that size; any failure yields a null payload.
		int nRes = mSolvaBex.beginTransaction();
		if (nRes != 0) {
			return new ByteArrayResult(nRes, null);
		}

		// 第一次调用获取输出长度, 第二次调用取得数据
		nRes = mSolvaBex.encryptPkcs7EnvelopedData(indata, keyType, keyValue, certListLen, null, outDataLen);
		if (nRes == 0) {
			outData = new byte[outDataLen[0]];
			nRes = mSolvaBex.encryptPkcs7EnvelopedData(indata, keyType, keyValue, certListLen, outData, outDataLen);
		}
		if (nRes == 0) {
			nRes = mSolvaBex.endTransaction();
		} else {
			mSolvaBex.endTransaction();
		}

		if (nRes == 0) {
			return new ByteArrayResult(nRes, outData);
		} else {
			return new ByteArrayResult(nRes, null);
		}
	}

	/**
	 * 解密数据(数字信封混合解密)
	 * 
	 * @param safeCardPin
	 * @param safeCardPinLen
	 * @param indata
	 *            输入的数据
	 * @param keyValue
	 * @param keyType
	 * @return 错误码及解密数据
	 */
	public ByteArrayResult decryptPkcs7EnvelopedData(String safeCardPin, int safeCardPinLen, byte[] indata, byte[] keyValue, int keyType) {

		// Both the size query and the decryption sit inside the verify-PIN-once loop, so after a
		// PIN check the size is queried again before the second decryption.
		byte[] decryptedData = null;
		int[] decrypDataLen = new int[1];

		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {
			boolean bTryPin = false; // 是否已经验证过Pin
			do {
				// 第一次调用获取输出长度, 第二次调用取得数据
				nRes = mSolvaBex.decryptPkcs7EnvelopedData(indata, keyValue, keyType, null, decrypDataLen);
				if (nRes == 0) {
					decryptedData = new byte[decrypDataLen[0]];
					nRes = mSolvaBex.decryptPkcs7EnvelopedData(indata, keyValue, keyType, decryptedData, decrypDataLen);
				}

				if (nRes == 0) {
					break;
				}

				if (!bTryPin) {
					nRes = mSolvaBex.safePin(safeCardPin, safeCardPinLen);
					if (nRes == 0) {
						bTryPin = true; // 已经验证过Pin, 只验证一次.
						continue;
					}
				}
				break;
			} while (true);

			if (nRes == 0) {
				nRes = mSolvaBex.endTransaction();
			} else {
				mSolvaBex.endTransaction();
			}
		}

		if (nRes == 0) {
			// The final call's reported length is used, which may be smaller than the size first
			// allocated, so the result is trimmed to decrypDataLen[0].
			byte[] result = new byte[decrypDataLen[0]];
			System.arraycopy(decryptedData, 0, result, 0, decrypDataLen[0]);
			return new ByteArrayResult(nRes, result);
		} else {
			return new ByteArrayResult(nRes, null);
		}
	}

	/**
	 * Delegates to the current backend without a transaction.
	 */
	public String getSafeCardPath() {
		return mSolvaBex.getSafeCardPath();
	}

	/**
	 * 获取错误码对应的描述信息
	 */
	public String getErrorInfo(int errorCode) {
		// Formats as "[code]:description"; for example, code 5 gives "[5]:" followed by the text
		// XDJASolvaBexErrorCode returns for 5.
		return "[" + errorCode + "]" + ":" + XDJASolvaBexErrorCode.getErrorInfo(errorCode);
	}

	/**
	 * 获取安全卡证书所有者证书
	 */
	public ByteArrayResult getSafeCardBinaryCertification(int usage, int cres_save_type) {

		// These selector pairs differ from the signing ones: usage 0 or 4 combined with whether
		// cres_save_type is 1 picks one, and any other usage leaves 00 00. The backend writes into
		// a 2048-byte buffer, and the result is trimmed to outLen[0].
		byte[] sFlag = new byte[2];
		byte[] cert = null;
		byte[] outData = new byte[2048];
		int[] outLen = new int[1];

		if (usage == 0) {
			if (cres_save_type == 1) {
				sFlag[0] = 0x00;
				sFlag[1] = 0x29;
			} else {
				sFlag[0] = 0x00;
				sFlag[1] = 0x2C;
			}
		} else if (usage == 4) {
			if (cres_save_type == 1) {
				sFlag[0] = 0x00;
				sFlag[1] = 0x45;
			} else {
				sFlag[0] = 0x00;
				sFlag[1] = 0x48;
			}
		}

		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			nRes = mSolvaBex.getCertContent(outData, outLen, sFlag);
			if (nRes == 0) {
				cert = new byte[outLen[0]];
				System.arraycopy(outData, 0, cert, 0, outLen[0]);
			}

			if (nRes == 0) {
				nRes = mSolvaBex.endTransaction();
			} else {
				mSolvaBex.endTransaction();
			}
		}

		return new ByteArrayResult(nRes, cert);
	}

	/**
	 * 获取安全卡证书所有者证书
	 * 
	 * @param sFlag
	 *            证书标识
	 * @return 安全卡证书所有者证书
	 */
	public ByteArrayResult getSafeCardBinaryCertification(byte[] sFlag) {

		// Same as the other overload, but the caller supplies the selector. A failed begin returns
		// without calling endTransaction.
		byte[] outData = new byte[2048];
		int[] outLen = new int[1];
		byte[] cert = null;

		int nRes = mSolvaBex.beginTransaction();
		if (nRes != 0) {
			return new ByteArrayResult(nRes, null);
		}

		nRes = mSolvaBex.getCertContent(outData, outLen, sFlag);
		if (nRes == 0) {
			cert = new byte[outLen[0]];
			System.arraycopy(outData, 0, cert, 0, cert.length);
		}

		if (nRes == 0) {
			nRes = mSolvaBex.endTransaction();
		} else {
			mSolvaBex.endTransaction();
		}

		return new ByteArrayResult(nRes, cert);
	}

	/**
	 * 获取安全卡证书所有者证书
	 * 
	 * @param usage
	 *            用法
	 * @param cres_save_type
	 *            用法(类型)
	 * @return 安全卡证书所有者证书(Base64)
	 */
	public StringResult getSafeCardCertification(int usage, int cres_save_type) {

		// Uses the same selectors and buffer as getSafeCardBinaryCertification, but returns the
		// certificate Base64-encoded with the library option value 8. On failure the string stays
		// empty.
		byte[] sFlag = new byte[2];
		String cert = "";
		byte[] outData = new byte[2048];
		int[] outLen = new int[1];

		if (usage == 0) {
			if (cres_save_type == 1) {
				sFlag[0] = 0x00;
				sFlag[1] = 0x29;
			} else {
				sFlag[0] = 0x00;
				sFlag[1] = 0x2C;
			}
		} else if (usage == 4) {
			if (cres_save_type == 1) {
				sFlag[0] = 0x00;
				sFlag[1] = 0x45;
			} else {
				sFlag[0] = 0x00;
				sFlag[1] = 0x48;
			}
		}

		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			nRes = mSolvaBex.getCertContent(outData, outLen, sFlag);
			if (nRes == 0) {
				cert = Base64.encodeBytes(outData, 0, outLen[0], 8);
			}

			if (nRes == 0) {
				nRes = mSolvaBex.endTransaction();
			} else {
				mSolvaBex.endTransaction();
			}
		}

		return new StringResult(nRes, cert);
	}

	/**
	 * Reads the card id into a 32-byte buffer and renders tempCardIDLen[0] bytes as lowercase hex,
	 * two digits per byte; for example, bytes 0x0A and 0xF3 give "0af3". Unlike getCardID, only
	 * the reported bytes appear, and a failure yields an empty string.
	 */
	public StringResult getSafeCardID() {
		int nRes = 0;
		String cardID = "";
		byte[] tempCardID = new byte[32];
		int[] tempCardIDLen = new int[1];

		nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {
			nRes = mSolvaBex.getCardId(tempCardID, tempCardIDLen);
			if (nRes == 0) {
				for (int i = 0; i < tempCardIDLen[0]; i++) {
					cardID += String.format("%02x", tempCardID[i]);
				}
			}

			if (nRes == 0) {
				nRes = mSolvaBex.endTransaction();
			} else {
				mSolvaBex.endTransaction();
			}
		}

		return new StringResult(nRes, cardID);
	}

	/**
	 * Uses the same selector pairs as getSafeCardCertification and renders the certificate serial
	 * as lowercase hex; for example, bytes 01 9C give "019c". An empty string is returned on
	 * failure.
	 */
	public StringResult getSafeCardSn(int usage, int cres_save_type) {

		byte[] sFlag = new byte[2];
		String sn = "";
		byte[] outData = new byte[512];
		int[] outLen = new int[1];

		if (usage == 0) {
			if (cres_save_type == 1) {
				sFlag[0] = 0x00;
				sFlag[1] = 0x29;
			} else {
				sFlag[0] = 0x00;
				sFlag[1] = 0x2C;
			}
		} else if (usage == 4) {
			if (cres_save_type == 1) {
				sFlag[0] = 0x00;
				sFlag[1] = 0x45;
			} else {
				sFlag[0] = 0x00;
				sFlag[1] = 0x48;
			}
		}

		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			// outLen[0] is preset to the 512-byte capacity before getCertSn; the other calls in
			// this class pass their length holder unset.
			outLen[0] = outData.length;
			nRes = mSolvaBex.getCertSn(outData, outLen, sFlag);
			if (nRes == 0) {
				for (int i = 0; i < outLen[0]; i++) {
					sn += String.format("%02x", outData[i]);
				}
			}

			if (nRes == 0) {
				nRes = mSolvaBex.endTransaction();
			} else {
				mSolvaBex.endTransaction();
			}
		}

		return new StringResult(nRes, sn);
	}

	/**
	 * Verifies the PIN once inside its own transaction with no retry. This suits callers of the
	 * PIN-less readFile and writeFile overloads that check the PIN beforehand.
	 */
	public int safeCardVerify(String safeCardPin, int safeCardPinLen) {

		int nRes = mSolvaBex.beginTransaction();
		if (nRes == 0) {

			nRes = mSolvaBex.safePin(safeCardPin, safeCardPinLen);

			if (nRes == 0) {
				nRes = mSolvaBex.endTransaction();
			} else {
				mSolvaBex.endTransaction();
			}
		}

		return nRes;
	}

}
