/*
 * Declares the Java side of the native card API and the handle-free abstract interface built on
 * it. The static initializer loads safekey and then solvabex when the class is first initialised,
 * so every native below is bound before any instance exists. Most natives take the int session
 * handle as their first argument. SM3Hash, SM4KEYEX and SM4KEY are static, and others such as
 * GetVersion, OpenSTFCard, OpenSTFCardAuto, aes and CardReset take no handle. NativeSolvaBex fills
 * in the abstract methods by keeping one handle per instance and forwarding each call to the
 * matching native.
 */
package com.solvabex;

import com.ralvalor.SafeKey.XDJA_FILE;
import com.ralvalor.SafeKey.XDJA_SM2_PRIKEY;
import com.ralvalor.SafeKey.XDJA_SM2_PUBKEY;

/**
 * Declares the JNI bridge to the safekey and solvabex libraries, plus the handle-free interface that
 * subclasses implement.
 */
public abstract class SolvaBex {
	/**
	 * Public, static and mutable, so one assignment changes it for every caller in the process.
	 */
	public static String safeDeviceType = "u";

	static {
        // If either library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and
        // the class fails to initialise.
        System.loadLibrary("safekey");
        System.loadLibrary("solvabex");
    }

    /**
     * Of the natives declared here, only ReadSm2GenerateKey has a dictType parameter.
     */
    public static final int SM2_KEY_GENERATE_DICT_SEND = 0;
    public static final int SM2_KEY_GENERATE_DICT_RECV = 1;

	public SolvaBex() {
    }

	/******以下函数name native修饰的函数均由c代码实现******/

	public native int CheckCertIsExist(int handle, int typeId, int index, int[] pExist);
	/**
	 * These certificate natives have no abstract counterpart; since mTFHandle is private in
	 * NativeSolvaBex, a caller of them must open its own handle with OpenSTFCard or
	 * OpenSTFCardAuto.
	 */
	public native int DelCertRelateInfo(int handle,int type,int certId);
	public native int WriteCert(int handle, int certId, int type, byte[] cert);
	/**
	 * Most natives take the int handle from OpenSTFCard or OpenSTFCardAuto as their first
	 * argument; NativeSolvaBex keeps 0 for no card.
	 */
	public native int GetCert(int handle, byte[] cerByte,int[] sourceCerLen, byte[] desCert);
	/**
	 * Used by getCertInfo, which supplies the handle.
	 */
	public native int GetCertInfo(int handle, byte type, int[] cerLen, byte[] out);
	/**
	 * Takes the serial-number buffer sn before the certificate path cerByte; getCertSn reorders
	 * its arguments to match.
	 */
	public native int GetCertSN(int handle, byte[] sn, byte[] cerByte, int[] ls);
	public native int PriKeyCalculateEx(int handle, byte[] src, int map, byte[] file, int[] srcLen, byte[] dest);
	public native int PubKeyCalculateEx(int handle, byte[] src, int map, byte[] file, int[] srcLen, byte[] dest);
	public native int ReadRSAPubKey(int handle, byte[] certid, byte[] pubKey, int[] pubkey_len_in_out);
	public native int WriteRSAPubKey(int handle, byte[] certid, byte[] pubKey, int pubkey_len);
	public native int ReadSm2GenerateKey(int handle, int dictType, byte[] out);
	/**
	 * None of the SM2 natives has an abstract counterpart, so they are reached only through a
	 * handle the caller opens itself.
	 */
	public native int ReadSM2PubKey(int handle, byte[] keyId, XDJA_SM2_PUBKEY pubKey);
	public native int WriteSM2PubKey(int handle, byte[] keyId, XDJA_SM2_PUBKEY pubKey);
	public native int SM2Encrypt(int handle, byte[] in, XDJA_SM2_PUBKEY publickey, byte[] out, byte[] keyId, int[] out_len_in_out);
	public native int SM2Decrypt(int handle, byte[] in, byte[] privatekeyid, byte[] out, int[] out_len_in_out);
	public native int SM2KeyGenerateInit(int handle, byte[] keyId, byte[] pubkeyId, int[] pubkey_len_out);
	public native int GenerateSM2Key(int handle, byte[] pubKeyId, byte[] priKeyId, XDJA_SM2_PUBKEY pubKey, XDJA_SM2_PRIKEY priKey);
	public native int SM2KeyGenerateCompute(int handle, byte[] pubkeyId, byte[] pubkey, int pubkeylen, byte[] id, int id_len, byte[] ida, int[] sharekeylen, byte flag);
	public native int SM2KeyGenerateVerify(int handle, byte[] sharekey);
	/**
	 * modifyPin passes newPin first and oldPin second, each from String.getBytes().
	 */
	public native int SafeChangePin(int handle, byte[] newPin, byte[] oldPin, int type);
	/**
	 * Both SM2 parameter calls take an XDJA_SM2_PARAM whose six arrays are 32 bytes long once
	 * constructed.
	 */
	public native int SetSM2Param(int handle, XDJA_SM2_PARAM pubkey);
	public native int GetSM2Param(int handle, XDJA_SM2_PARAM pubkey);
	public native int SetSM2Identity(int handle, byte[] id);
	public native int GetSM2Identity(int handle, byte[] id, int[] id_len_in_out);
	public native int GetSafeDeviceType(int handle);
	/**
	 * calculateKey forwards its xdja_key as input.
	 */
	public native int CalculateKey(int handle, byte[] input, byte[] keydata);
	public native int DeleteCardFile(int handle, byte[] fileName);
	/**
	 * createFile passes its XDJA_FILE unchanged.
	 */
	public native int CreateTFFile(int handle, XDJA_FILE pfile);
	public native int ReadIccid(int handle, byte[] iccid, int[] iccid_len);
	public native int GetCardFileAttribute(int handle, byte[] path, XDJA_FILE pfile);
	public native int GetCardDirSize(int handle, int[] size);
	/**
	 * readCardBinFile and writeCardBinFile forward offset and length without checking them against
	 * the buffer.
	 */
	public native int ReadCardBinFile(int handle, byte[] fileName, int offset, int length, byte[] out);
	public native int WriteCardBinFile(int handle, byte[] fileName, int offset, int length, byte[] Buffer);
	public native int GenContextRSAKey(int handle, int contextId, int length);
	/**
	 * NativeSolvaBex keeps no transaction state, so matching BeginTransaction with EndTransaction
	 * is up to the caller.
	 */
	public native int BeginTransaction(int handle);
	public native int EndTransaction(int handle);
	/**
	 * Passes no handle, so getVersion can be called with no session.
	 */
	public native String GetVersion();
	/**
	 * genBusinesskey forwards its in_key here.
	 */
	public native int genKey(int handle, byte[] mk_key);
	public native int GetRSAPriKeyId(int handle, byte type, byte[] bCertPath, byte[] inKey);
	public native int GetRSAPubKeyId(int handle, byte type, byte[] bCertPath, byte[] outKey);
	/**
	 * getSafeCardPath returns this string as is, with the stored handle.
	 */
	public native String GetTFRootPath(int handle);
	 public native int MakeTFCosCmd(int handle, byte[] cmdData);
	 public native int SelectApp(int handle, byte[] bArrAppId);
	 /**
	  * safePin puts its type argument in the pinLength slot and the PIN bytes in bArrPinData.
	  */
	 public native int SafePin(int handle, byte[] bArrPinData, int pinLength);
	 public native int Pin(int handle, byte[] bArrPinData, int pinLength);
	 public native int SM1(int handle, byte[] bArrData, int length, byte[] bArrKeyInfo, byte type, byte[] encryptData);
	 public native int SHA1Calculate(int handle, byte[] bArrData, byte[] bArrSha1Data);
     /**
      * Static, so it can be called on the class without an instance or handle.
      */
     public static native int SM3Hash(byte[] bArrData, byte[] bArrSm3Data);
	 public native int GetCertOrgName(int handle, byte[] bCertPath, byte[] bArrCNdata, int[] iCNLen);
	 public native int GetRePINCount(int handle, int type);
	 /**
	  * Returns nothing, so closeSTFCard and exist cannot tell whether the close succeeded.
	  */
	 public native void CloseSTFCard(int handle);
	 public native int GetCardID(int handle, byte[] bArrCardID, int[] iCardIDLength);
     public native int GenFactor(int handle, byte[] out);
	 public native int GenRandom(int handle, int length, byte[] inKey);
     /**
      * genRSAKey passes its public key buffer first and its private key buffer second.
      */
     public native int GenerateRSAKey(int handle, byte[] mk_key, byte[] mk_key2);
     public native int GenerateRSAKeyEx(int handle, int length, byte[] mk_key, byte[] mk_key2);
     /**
      * Returns the session handle; NativeSolvaBex reads 0 as failure.
      */
     public native int OpenSTFCard(String path);
     /**
      * exist opens a probe handle with this and closes it; openSTFCardAuto keeps the result,
      * treating 0 as failure.
      */
     public native int OpenSTFCardAuto();
     /**
      * pkcs7Sign forwards its arguments in the same order.
      */
     public native int Pkcs7Sign(int handle, byte[] in_data, byte[] cert_id, int[] in_out_data_len, byte[] out_data);
     public native int Pkcs7SignEx(int handle, byte[] in, byte[] cert_id, int[] in_out_len, byte[] out, int mode);
     public native int pkcs7signdata(byte[] in, int in_len, byte[] cert, int cert_len, byte[] key, byte[] out, int[] out_len);
     /**
      * pubkeyCalculate and prikeyCalculate forward their arguments in this order with the stored
      * handle.
      */
     public native int PubKeyCalculate(int handle, byte[] input, byte[] publickeyid, int[] in_out_len, byte[] output);
     public native int PriKeyCalculate(int handle, byte[] input, byte[] privatekeyid, int[] in_out_len, byte[] output);
     public native int CreateCertContext(int handle, int index, byte[] out_param);
     public native int DeleteCertContext(int handle, int certId);
     public native int GenContextSM2Key(int handle, int flag, int type);
     /**
      * The abstract GetCertId shares this name and differs only by lacking the leading handle.
      */
     public native int GetCertId(int handle, byte costype, byte[] in_certpath, byte[] out_defaultpath);
     /**
      * Both sm1key overloads end here with the stored handle.
      */
     public native int SM1KEYEX(int handle, byte[] bArrKeyInfo, byte[] bArrData,int keyLength, int type, byte[] encryptData, byte[] iv);
     public native int GetIdleContextID(int handle, int treeid, byte[] ContextID);
     public native int ImportKey(int handle, int type, byte[] data, byte index);
     public native int OpenUaegis();
     public native void CloseUaegis();
     /**
      * Takes a slot number rather than a session handle.
      */
     public native int CardReset(int slot);
     public native int Signature(int handle, byte[] data, byte[] key, byte[] signature);
     public native int SignatureEx(int handle, byte[] data, byte[] key, byte[] signature);
     public native int IndustryCertification(int handle);
     public native int ImportPkcs12(int handle, int storage, int p12Size, byte[] p12, byte[] password);
     public native int SM2Signature(int handle, byte[] input, byte[] keyId, byte[] output, byte[] sign);
     public native int SM2SignatureVerify(int handle, byte[] input, byte[] sign, XDJA_SM2_PARAM param, XDJA_SM2_PUBKEY publicKey, byte[] keyId, byte[] signature);
     public native int SM2SignatureEx(int handle, byte[] input, byte[] keyId, byte[] sign);
     public native int SM2SignatureVerifyEx(int handle, byte[] input, XDJA_SM2_PUBKEY publicKey, byte[] signature, byte[] sign);
     public native int GetCertCNAndIssuer(int handle, byte storage, byte[] content, byte[] enContent, int[] length, byte[] out_CN, int[] out_CN_len);
     
     /*进行国密sm4加，解密Key配置*/
     public static native int SM4KEYEX(byte[] bArrKeyInfo,byte[] bArrData,int length,int type,byte[] encryptData,byte[] iv);
     
     /*做国密04的加，解密*/
     public static native int SM4KEY(byte[] bArrKeyInfo, byte[] bArrData,int length, byte[] encryptData,byte[] iv);
     
     /*做aes加解密*/
     public native int aes(byte[] bArrKeyInfo,int type, byte[] bArrData, byte[] iv,int max_count, byte[] encryptData);
     
     /*encrypt PKCS#7EnvelopedData data*/
     public native int encryptPkcs7EnvelopedData(int handle, byte[] in_data, int in_data_len, byte[] cert_path, int mode, byte[] out_data, int[] out_data_len);
     
     /*decrypt PKCS#7EnvelopedData data*/
     public native int decryptPkcs7EnvelopedData(int handle, byte[] in_data, byte[] cert_path, int cert_path_len, byte[] out_data, int[] in_out_data_len);
     
     /*SM6加解密*/
	public native int SM6KEY(int handle, byte[] in, byte[] skey1, int type, byte[] out,byte[] outlen);
    
     /**接口函数***/


	 public abstract String getVersion();
	 /**
	  * NativeSolvaBex passes this string to OpenSTFCard as a password, and ignores it while a
	  * session is already open.
	  */
	 public abstract int openSTFCard(String path);
	 /**
	  * Returns 0 both on a fresh open and when a session is already open, and -1 when the native
	  * open returns 0.
	  */
	 public abstract int openSTFCardAuto();
	 /**
	  * Resets the stored handle to 0 after closing, so the next open call fetches a new one.
	  */
	 public abstract void closeSTFCard();
	 public abstract int GetCertId(byte costype, byte[] in_certpath, byte[] out_defaultpath);
	 public abstract int getCertSn(byte[] bCertPath, int[] iSnLen, byte[] bSn);
	 public abstract int getCertOrg(byte[] certpath, byte[] orgname, int[] org_len_in_out);
	 public abstract int getCertContent(byte[] bCertPath, int[] iCertDataLen, byte[] bCertData);
	 public abstract int getCertInfo(byte type, int[] iCertDataLen, byte[] bCertInfoData);
     /**
      * Opens and closes its own handle, so the result says nothing about the stored session.
      */
     public abstract boolean exist();
     public abstract int createFile(XDJA_FILE pfile);
     public abstract int beginTransaction();
     public abstract int endTransaction();
     public abstract int selectApp(byte[] id);
     /**
      * In NativeSolvaBex these two return null on failure instead of a status code.
      */
     public abstract byte[] encryptData(byte[] data, byte[] key, int mode);
     public abstract byte[] decryptData(byte[] data, byte[] key, int mode);
     public abstract int safePin(String newPin, int type);
     public abstract int getRePINCount(int type);
     public abstract int sm3Hash(byte[] bArrData, byte[] bArrHashData);
     public abstract int getPriKeyId(byte type, byte[] bCertPath, byte[] priKeyId);
     public abstract int getPubKeyId(byte type, byte[] bCertPath, byte[] pubKeyId);
     public abstract int getCardId(byte[] cardId,int[] length);
     public abstract int genFactor(byte[] factor);
     public abstract String getSafeCardPath();
     public abstract int makeTFCosCmd(byte[] cmdData);
     public abstract int genRSAKey(byte[] pubkey_data, byte[] prikey_data);
     public abstract int genBusinesskey(byte[] in_key);
     public abstract int pkcs7Sign(byte[] in_data, byte[] cert_id, int[] in_out_data_len, byte[] out_data);
     public abstract int pubkeyCalculate(byte[] input, byte[] publickeyid, int[] in_out_len, byte[] output);
     public abstract int prikeyCalculate(byte[] input, byte[] privatekeyid, int[] in_out_len, byte[] output);
     public abstract int readCardBinFile(byte[] fileName, int offset, int length, byte[] out);
     public abstract int writeCardBinFile(byte[] fileName, int offset, int length, byte[] in);
     public abstract int modifyPin(String newPin, String oldPin, int type);
     /**
      * In NativeSolvaBex keyLength becomes SM4KEYEX's type argument: encryptData passes 1 and
      * decryptData 0.
      */
     public abstract int sm4(byte[] bArrData, int length, byte[] bArrKeyInfo, int keyLength, byte[] bArrSm4Data, byte[] iv);
     public abstract int sm1(byte[] bArrData, int length, byte[] bArrKeyInfo, byte type, byte[] encryptData);
     /**
      * NativeSolvaBex uses the whole of bArrData as the length for this overload.
      */
     public abstract int sm1key(byte[] bArrKeyInfo, byte[] bArrData, int type,byte[] encryptData, byte[] iv);
     public abstract int sm1key(byte[] bArrKeyInfo, byte[] bArrData,int length, int type,byte[] encryptData, byte[] iv);
     public abstract int calculateKey(byte[] xdja_key,byte[] keydata);
     public abstract int aeskey(byte[] bArrKeyInfo, int type,byte[] bArrData, byte[] iv,int max_count, byte[] encryptData);
     /**
      * Implemented with the handle-taking native of the same name, with arguments in the same
      * order.
      */
     public abstract int encryptPkcs7EnvelopedData(byte[] in, int in_len, byte[] cert_path, int mode, byte[] out_data, int[] out_len);
     public abstract int decryptPkcs7EnvelopedData(byte[] in_data, byte[] cert_path,int in_len, byte[] out_data, int[] out_len);
    }
