/*
 * Declares a Binder interface for a remote key-device service, with a service-side Stub and a
 * client-side Proxy. A client turns an IBinder into an ISafeKey through Stub.asInterface. Inside
 * the service's own process this returns the Stub itself and calls are direct; from another
 * process it returns a Proxy. The Proxy writes the interface token and the arguments into a Parcel
 * and sends them under a numbered transaction code. Stub.onTransact reads the same fields in the
 * same order, gives the implementation fresh arrays or objects for outputs, and replies with an
 * int result followed by the filled outputs.
 */
package com.ralvalor.SafeKey;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Every method returns an int computed by the service implementation and throws RemoteException
 * when the Binder call fails. Across processes an array parameter works one of two ways. It is
 * either an input whose contents are sent, or an output of which only the length is sent and whose
 * contents are copied back after the call. A parcelable parameter is likewise input only, output
 * only, or in-out, depending on how the Proxy and Stub handle it.
 */
public interface ISafeKey extends IInterface {

	/**
	 * Both arrays are outputs: only their lengths go to the service, and the returned contents are
	 * copied into them. No device handle is passed, so this call needs no prior open.
	 */
	public int GetVersion(byte[] cVersion, int[] lenVersion) throws RemoteException;

	/**
	 * safeHandle goes out as an int. piDevIndexList is an output, so its length, chosen by the
	 * caller, fixes how many ints come back.
	 */
	public int EnumDev(int safeHandle, int[] piDevIndexList) throws RemoteException;

	/**
	 * Same transport as EnumDev under its own transaction code: the handle goes in, and the int
	 * array is filled in place on return.
	 */
	public int OpenDev(int safeHandle, int[] piDevIndexList) throws RemoteException;

	/**
	 * cDevName is sent by content, with null sent as null. piDevIndexList is an output that the
	 * caller must size.
	 */
	public int OpenDevByName(byte[] cDevName, int[] piDevIndexList) throws RemoteException;

	/**
	 * Handle-only call: one int goes in and only the int result comes back. LockDev, UnlockDev,
	 * CardReset, CloseUsbSecuZone, InitUsbHiddZone and If2gKey use the same shape.
	 */
	public int CloseDev(int safeHandle) throws RemoteException;

	/**
	 * No buffers either way; only the handle and the result cross the connection.
	 */
	public int LockDev(int safeHandle) throws RemoteException;

	/**
	 * Mirror of LockDev under a separate code.
	 */
	public int UnlockDev(int safeHandle) throws RemoteException;

	/**
	 * cmdBuf is sent by content and cmdBufLen as its own int, not derived from the array. respBuf
	 * and respBufLen are outputs. For example, a 16-byte respBuf makes the service see a zeroed
	 * byte[16], and exactly 16 bytes are copied back.
	 */
	public int Transmit(int safeHandle, byte[] cmdBuf, int cmdBufLen, byte[] respBuf, int[] respBufLen) throws RemoteException;

	/**
	 * Output only. Nothing from tXDJADevInfo is sent; the service fills a fresh object, and its
	 * parcelled fields are read into the caller's instance, which must therefore be non-null.
	 */
	public int GetDevInfo(int safeHandle, XDJA_DEVINFO tXDJADevInfo) throws RemoteException;

	/**
	 * path is sent by content. No handle is passed, and only the int result returns.
	 */
	public int SetLogPath(byte[] path) throws RemoteException;

	/**
	 * Every argument is an input. Both PIN arrays travel with separate length ints, and nothing is
	 * copied back into either array.
	 */
	public int ChangePIN(int safeHandle, int pinType, byte[] oldPin, int oldPinLen, byte[] newPin, int newPinLen) throws RemoteException;

	/**
	 * Two ints in, the int result out; there are no buffers to size.
	 */
	public int GetPinTryCount(int safeHandle, int pinType) throws RemoteException;

	/**
	 * Inputs only. pin and pinLen are sent as given, and pin is never overwritten by the reply.
	 */
	public int VerifyPIN(int safeHandle, int pinType, byte[] pin, int pinLen) throws RemoteException;

	/**
	 * Inputs only, written in declaration order. The two PIN arrays each carry a separate length
	 * int, and nothing is returned except the result.
	 */
	public int UnlockPIN(int safeHandle, int pinType, byte[] userPin, int userPinLen, byte[] adminPin, int adminPinLen) throws RemoteException;

	/**
	 * The algorithm id travels as a single byte between the handle and data; data is sent by
	 * content.
	 */
	public int ExternAuth(int safeHandle, byte externAuthAlgoId, byte[] data) throws RemoteException;

	/**
	 * Handle-only call; the int result is the only reply value.
	 */
	public int CardReset(int safeHandle) throws RemoteException;

	/**
	 * authResult is the only output: its length goes out and its contents come back. oriData,
	 * encData and keyHash are sent by content, so a remote caller never sees any change the
	 * service makes to them.
	 */
	public int InterAuth(int safeHandle, byte[] oriData, int oriDataLen, int keyLable, byte algoId, byte[] encData, byte[] authResult, byte[] keyHash) throws RemoteException;

	/**
	 * Input-only parcelable. It is written behind a presence flag and is not read back, so the
	 * caller's object is unchanged after the call.
	 */
	public int CreateDir(int safeHandle, XDJA_DIR tXDJADirInfo) throws RemoteException;

	/**
	 * fileId is sent by content; only the int result comes back.
	 */
	public int SelectFile(int safeHandle, byte[] fileId) throws RemoteException;

	/**
	 * Same layout as SelectFile, dispatched under its own code.
	 */
	public int DeleteFile(int safeHandle, byte[] fileId) throws RemoteException;

	/**
	 * piFreeFileSize is an output int array whose caller-chosen length fixes how many ints return.
	 */
	public int GetDirSize(int safeHandle, int[] piFreeFileSize) throws RemoteException;

	/**
	 * Input-only parcelable sent behind a presence flag; it is not updated on return.
	 */
	public int CreateFile(int safeHandle, XDJA_FILE tXDJAFileInfo) throws RemoteException;

	/**
	 * fileId is an input. tXDJAFileInfo is output only and is filled in place from the reply, so
	 * the caller must pass an existing object.
	 */
	public int GetFileInfo(int safeHandle, byte[] fileId, XDJA_FILE tXDJAFileInfo) throws RemoteException;

	/**
	 * data is an output. The service gets a zeroed array of data.length bytes, not byteNum bytes,
	 * and that whole array is copied back. For example, byteNum 10 with a 64-byte data still
	 * returns 64 bytes.
	 */
	public int ReadFile(int safeHandle, byte[] fileId, int offset, int byteNum, byte[] data) throws RemoteException;

	/**
	 * All inputs: data is sent by content, and offset and byteNum travel as separate ints.
	 */
	public int WriteFile(int safeHandle, byte[] fileId, int offset, int byteNum, byte[] data) throws RemoteException;

	/**
	 * keyIdName is an input. rsaPubKey is output only and is filled in place from the reply.
	 */
	public int ReadRsaPubKey(int safeHandle, byte[] keyIdName, XDJA_RSA_PUBKEY rsaPubKey) throws RemoteException;

	/**
	 * rsaPubKey is input only; it is written behind a presence flag and not read back.
	 */
	public int WriteRsaPubKey(int safeHandle, byte[] keyIdName, XDJA_RSA_PUBKEY rsaPubKey) throws RemoteException;

	/**
	 * Same shape as ReadRsaPubKey, but the output object is an XDJA_SM2_PUBKEY filled in place.
	 */
	public int ReadSm2PubKey(int safeHandle, byte[] keyIdName, XDJA_SM2_PUBKEY sm2PubKey) throws RemoteException;

	/**
	 * sm2PubKey is input only, sent behind a presence flag.
	 */
	public int WriteSm2PubKey(int safeHandle, byte[] keyIdName, XDJA_SM2_PUBKEY sm2PubKey) throws RemoteException;

	/**
	 * certIdName is sent by content. cert and certLength are outputs, so both must be sized by the
	 * caller before the call.
	 */
	public int ReadCert(int safeHandle, byte[] certIdName, byte[] cert, int[] certLength) throws RemoteException;

	/**
	 * All inputs. certLength is a plain int sent after the cert bytes.
	 */
	public int WriteCert(int safeHandle, byte[] certIdName, byte[] cert, int certLength) throws RemoteException;

	/**
	 * randomLength goes out as an int. The returned bytes fill random, whose own length decides
	 * the buffer size the service sees and how many bytes are copied back.
	 */
	public int GenRandom(int safeHandle, int randomLength, byte[] random) throws RemoteException;

	/**
	 * keyAttr is input only, sent behind a presence flag.
	 */
	public int CreateKey(int safeHandle, XDJA_KEY_ATTR keyAttr) throws RemoteException;

	/**
	 * keyBuffer is sent by content and pad as one byte after it; only the int result returns.
	 */
	public int ImportKey(int safeHandle, int lable, byte[] keyBuffer, byte pad) throws RemoteException;

	/**
	 * outData is the only output. inData and iv are sent by content, and padding is a single byte
	 * written between the outData length slot and iv.
	 */
	public int SM1(int safeHandle, byte[] inData, int inDataLen, int lable, byte[] outData, byte padding, byte[] iv) throws RemoteException;

	/**
	 * keyBuffer is input only; no handle-based output comes back.
	 */
	public int ImportTmpKey(int safeHandle, byte[] keyBuffer) throws RemoteException;

	/**
	 * Like SM1 without the padding byte: outData is the output, and iv is sent by content after
	 * its length slot.
	 */
	public int TmpSM1(int safeHandle, byte[] inData, int inDataLen, int lable, byte[] outData, byte[] iv) throws RemoteException;

	/**
	 * encKey is the only output. fileId, pubKeyId and keyHash are sent by content, with keyLabel
	 * and algoCode as ints between them.
	 */
	public int SM1KEY(int safeHandle, byte[] fileId, byte[] pubKeyId, int keyLabel, int algoCode, byte[] encKey, byte[] keyHash) throws RemoteException;

	/**
	 * Parcel layout identical to SM1KEY; only the transaction code differs.
	 */
	public int SM4KEY(int safeHandle, byte[] fileId, byte[] pubKeyId, int keyLabel, int algoCode, byte[] encKey, byte[] keyHash) throws RemoteException;

	/**
	 * Parcel layout identical to SM1KEY and SM4KEY under its own code.
	 */
	public int SM6KEY(int safeHandle, byte[] fileId, byte[] pubKeyId, int keyLabel, int algoCode, byte[] encKey, byte[] keyHash) throws RemoteException;

	/**
	 * Both key objects are in-out. Each is sent behind a presence flag, passed to the service,
	 * written back with a flag, and read into the caller's instance. A null object goes out as
	 * flag 0 and comes back as flag 0, so it is skipped.
	 */
	public int GenRSAKeyPair(int safeHandle, int keyBits, byte[] pubId, byte[] priId, XDJA_RSA_PUBKEY rsaPubKey, XDJA_RSA_PRIKEY rsaPriKey) throws RemoteException;

	/**
	 * rsaPubKey is sent as input but not returned. outData and outDataLen are outputs sized by the
	 * caller.
	 */
	public int RSAPubKeyCalc(int safeHandle, byte[] pubId, XDJA_RSA_PUBKEY rsaPubKey, byte[] inData, int inDataLen, byte[] outData, int[] outDataLen) throws RemoteException;

	/**
	 * priId and inData are sent by content. outData and outDataLen are refilled from the reply.
	 */
	public int RSAPriKeyCalc(int safeHandle, byte[] priId, byte[] inData, int inDataLen, byte[] outData, int[] outDataLen) throws RemoteException;

	/**
	 * signature and signatureLen are outputs. priIdLen and inDataLen travel as separate ints, each
	 * after its array.
	 */
	public int RSASign(int safeHandle, int algoId, byte[] priId, int priIdLen, byte[] inData, int inDataLen, byte[] signature, int[] signatureLen) throws RemoteException;

	/**
	 * Inputs only, in this exact order: inDataLen before inData and signatureLen before signature.
	 * The stub reads them the same way, and only the int result returns.
	 */
	public int RSASignVerify(int safeHandle, int algoId, byte[] priId, XDJA_RSA_PUBKEY rsaPubKey, int inDataLen, byte[] inData, int signatureLen, byte[] signature) throws RemoteException;

	/**
	 * sm2Id is sent by content with its length int; nothing is written back.
	 */
	public int SetSM2Id(int safeHandle, byte[] sm2Id, int sm2IdLen) throws RemoteException;

	/**
	 * Both arrays are outputs sized by the caller.
	 */
	public int GetSM2Id(int safeHandle, byte[] sm2Id, int[] sm2IdLen) throws RemoteException;

	/**
	 * Output parcelable filled in place. Its code, 49, comes after SetSM2Param's 48, because codes
	 * are assigned by explicit constants, not by declaration order.
	 */
	public int GetSM2Param(int safeHandle, XDJA_SM2_PARAM sm2Param) throws RemoteException;

	/**
	 * Input parcelable sent behind a presence flag and not read back.
	 */
	public int SetSM2Param(int safeHandle, XDJA_SM2_PARAM sm2Param) throws RemoteException;

	/**
	 * pubId and priId are input byte arrays. Both key objects are in-out, handled exactly as in
	 * GenRSAKeyPair.
	 */
	public int GenSM2KeyPair(int safeHandle, byte[] pubId, byte[] priId, XDJA_SM2_PUBKEY sm2PubKey, XDJA_SM2_PRIKEY sm2PriKey) throws RemoteException;

	/**
	 * Only the last two arrays return: outDataLen (bytes) and pubId (ints) are sent by length and
	 * refilled after the call. outData is written into the request by content and never read from
	 * the reply, so a remote caller sees no service writes to it.
	 */
	public int SM2Encrypt(int safeHandle, byte[] inData, XDJA_SM2_PUBKEY sm2PubKey, byte[] outData, int inDataLen, byte[] outDataLen, int[] pubId) throws RemoteException;

	/**
	 * outData and outDataLen are outputs; inData and priId are sent by content.
	 */
	public int SM2Decrypt(int safeHandle, byte[] inData, byte[] priId, int inDataLen, byte[] outData, int[] outDataLen) throws RemoteException;

	/**
	 * signature and signatureLen are outputs; every other argument is an input.
	 */
	public int SM2Sign(int safeHandle, byte[] priId, byte[] id, int idLen, byte[] inData, int inDataLen, byte[] signature, int[] signatureLen) throws RemoteException;

	/**
	 * Inputs only, with sm2PubKey behind a presence flag; the caller learns the outcome from the
	 * int result alone.
	 */
	public int SM2SignVerify(int safeHandle, byte[] id, int idLen, XDJA_SM2_PUBKEY sm2PubKey, byte[] inData, int inDataLen, byte[] signature) throws RemoteException;

	/**
	 * mId is sent by content. exCert and exCertLen are outputs sized by the caller.
	 */
	public int SM2KeyGenInit(int safeHandle, byte[] mId, byte[] exCert, int[] exCertLen) throws RemoteException;

	/**
	 * sessionId and sessionIdLen are outputs. The two trailing bytes mIdLen and pubIdLen are
	 * written after the output length slots, so the stub reads them last.
	 */
	public int SM2KeyGenCompute(int safeHandle, byte[] exCert, byte[] pubId, byte[] priId, int priIdLen, byte[] sessionId, int[] sessionIdLen, byte mIdLen, byte pubIdLen) throws RemoteException;

	/**
	 * Inputs only: sessionId by content and its length as an int.
	 */
	public int SM2KeyGenVerify(int safeHandle, byte[] sessionId, int sessionIdLen) throws RemoteException;

	/**
	 * hash is the only output. Its length, not dataLen, sets the size of the buffer the service
	 * fills and returns.
	 */
	public int SHA1(int safeHandle, byte[] data, int dataLen, byte[] hash) throws RemoteException;

	/**
	 * Same parcel shape as SHA1 under its own code.
	 */
	public int SM3(int safeHandle, byte[] data, int len, byte[] hash) throws RemoteException;

	/**
	 * Two ints in, result out. Its code, 61, is one above GetUsbMountPath's even though this
	 * method is declared first.
	 */
	public int SetUsbRWMode(int handle, int mode) throws RemoteException;

	/**
	 * diskNum is an int input; partitionpaths is an output sized by the caller.
	 */
	public int GetUsbMountPath(int handle, int diskNum, byte[] partitionpaths) throws RemoteException;

	/**
	 * data is input, sent by content after startSec and secNum.
	 */
	public int WriteUsbNormalSecs(int handle, int startSec, int secNum, byte[] data) throws RemoteException;

	/**
	 * data is an output. Its length, not secNum, fixes how many bytes the service sees and
	 * returns.
	 */
	public int ReadUsbNormalSecs(int handle, int startSec, int secNum, byte[] data) throws RemoteException;

	/**
	 * pinCode is sent by content, with sizeLen as a separate int.
	 */
	public int OpenUsbSecuZone(int handle, byte[] pinCode, int sizeLen) throws RemoteException;

	/**
	 * Handle only; only the result comes back.
	 */
	public int CloseUsbSecuZone(int handle) throws RemoteException;

	/**
	 * All inputs, ending with the permission int; nothing is copied back.
	 */
	public int ChgUsbSecuZonePin(int handle, byte[] oldPinCode, int oldSizeLen, byte[] newPinCode, int newSizeLen, int permission) throws RemoteException;

	/**
	 * All inputs: both PIN arrays by content, each with its own length int.
	 */
	public int UnlockUsbSecuZone(int handle, byte[] pinCode, int sizeLen, byte[] newPinCode, int newSizeLen) throws RemoteException;

	/**
	 * Handle only; the int result is the sole reply value.
	 */
	public int InitUsbHiddZone(int handle) throws RemoteException;

	/**
	 * respBuf and respBufLen are outputs. cmdBuf and pinData go by content, each followed by its
	 * length int.
	 */
	public int ExecUsbScsiCmd(int handle, byte[] cmdBuf, int cmdBufLen, byte[] pinData, int pinDataLen, byte[] respBuf, int[] respBufLen) throws RemoteException;

	/**
	 * Handle-only call whose only answer is the int result.
	 */
	public int If2gKey(int handle) throws RemoteException;

	/**
	 * signature and signatureLen are outputs. padding is written after their length slots, and the
	 * stub reads it last.
	 */
	public int gKeySign(int safeHandle, byte[] keyId, byte[] hash, int hashLen, byte[] signature, int[] signatureLen, int padding) throws RemoteException;

	/**
	 * RemainPower is an output int array whose length the caller chooses.
	 */
	public int GetRemainPower(int handle, int[] RemainPower) throws RemoteException;

	/**
	 * Both arrays are outputs and come back in the order bytes first, then ints.
	 */
	public int GetTFMountPath(int handle, byte[] partitionpaths, int[] partitionLens) throws RemoteException;

	/**
	 * partitionLens is an output int array sized by the caller.
	 */
	public int GetTFZoneSize(int handle, int[] partitionLens) throws RemoteException;

	/**
	 * data is an output. dataLen is written after data's length slot, and the reply always returns
	 * data.length bytes, whatever dataLen holds.
	 */
	public int ReadTFZone(int handle, int offset, byte[] data, int dataLen) throws RemoteException;

	/**
	 * All inputs: data is sent by content between offset and dataLen.
	 */
	public int WriteTFZone(int handle, int offset, byte[] data, int dataLen) throws RemoteException;

	/**
	 * Service-side base: a service subclass implements the ISafeKey methods and hands this binder
	 * to clients. Incoming calls enter onTransact, which unpacks each one and invokes the subclass
	 * through this.
	 */
	public static abstract class Stub extends Binder implements ISafeKey {

		/**
		 * Interface token. The proxy writes it at the start of every request, and each stub case
		 * checks it with enforceInterface. The constructor and asInterface use it to find the
		 * local object, so both sides must use the same string.
		 */
		private static final String DESCRIPTOR = "com.ralvalor.SafeKey.ISafeKey";

		/**
		 * Transaction codes shared by Stub.onTransact and Proxy. Each must stay unique and equal
		 * on both sides. A client holding different numbers would reach a different method with a
		 * parcel layout that method does not expect. Numbering starts at 1, Binder's first user
		 * transaction code.
		 */
		static final int TRANSACTION_GetVersion = 1;
		static final int TRANSACTION_EnumDev = 2;
		static final int TRANSACTION_OpenDev = 3;
		static final int TRANSACTION_OpenDevByName = 4;
		static final int TRANSACTION_CloseDev = 5;
		static final int TRANSACTION_LockDev = 6;
		static final int TRANSACTION_UnlockDev = 7;
		static final int TRANSACTION_Transmit = 8;
		static final int TRANSACTION_GetDevInfo = 9;
		static final int TRANSACTION_SetLogPath = 10;
		static final int TRANSACTION_ChangePIN = 11;
		static final int TRANSACTION_GetPinTryCount = 12;
		static final int TRANSACTION_VerifyPIN = 13;
		static final int TRANSACTION_UnlockPIN = 14;
		/**
		 * CardReset and ExternAuth hold 15 and 16, the reverse of their declaration order. Only
		 * these constants decide dispatch.
		 */
		static final int TRANSACTION_CardReset = 15;
		static final int TRANSACTION_ExternAuth = 16;
		static final int TRANSACTION_InterAuth = 17;
		static final int TRANSACTION_CreateDir = 18;
		static final int TRANSACTION_SelectFile = 19;
		static final int TRANSACTION_DeleteFile = 20;
		static final int TRANSACTION_GetDirSize = 21;
		static final int TRANSACTION_CreateFile = 22;
		static final int TRANSACTION_GetFileInfo = 23;
		static final int TRANSACTION_ReadFile = 24;
		static final int TRANSACTION_WriteFile = 25;
		static final int TRANSACTION_ReadRsaPubKey = 26;
		static final int TRANSACTION_WriteRsaPubKey = 27;
		static final int TRANSACTION_ReadSm2PubKey = 28;
		static final int TRANSACTION_WriteSm2PubKey = 29;
		static final int TRANSACTION_ReadCert = 30;
		static final int TRANSACTION_WriteCert = 31;
		static final int TRANSACTION_GenRandom = 32;
		static final int TRANSACTION_CreateKey = 33;
		static final int TRANSACTION_ImportKey = 34;
		static final int TRANSACTION_SM1 = 35;
		static final int TRANSACTION_ImportTmpKey = 36;
		static final int TRANSACTION_TmpSM1 = 37;
		static final int TRANSACTION_SM1KEY = 38;
		static final int TRANSACTION_SM4KEY = 39;
		static final int TRANSACTION_SM6KEY = 40;
		static final int TRANSACTION_GenRSAKeyPair = 41;
		static final int TRANSACTION_RSAPubKeyCalc = 42;
		static final int TRANSACTION_RSAPriKeyCalc = 43;
		static final int TRANSACTION_RSASign = 44;
		static final int TRANSACTION_RSASignVerify = 45;
		static final int TRANSACTION_SetSM2Id = 46;
		static final int TRANSACTION_GetSM2Id = 47;
		/**
		 * SetSM2Param and GetSM2Param are numbered 48 and 49 in that order, regardless of the
		 * interface's order.
		 */
		static final int TRANSACTION_SetSM2Param = 48;
		static final int TRANSACTION_GetSM2Param = 49;
		static final int TRANSACTION_GenSM2KeyPair = 50;
		static final int TRANSACTION_SM2Encrypt = 51;
		static final int TRANSACTION_SM2Decrypt = 52;
		static final int TRANSACTION_SM2Sign = 53;
		static final int TRANSACTION_SM2SignVerify = 54;
		static final int TRANSACTION_SM2KeyGenInit = 55;
		static final int TRANSACTION_SM2KeyGenCompute = 56;
		static final int TRANSACTION_SM2KeyGenVerify = 57;
		static final int TRANSACTION_SHA1 = 58;
		static final int TRANSACTION_SM3 = 59;
		/**
		 * GetUsbMountPath takes 60 and SetUsbRWMode 61, again independent of declaration order.
		 */
		static final int TRANSACTION_GetUsbMountPath = 60;
		static final int TRANSACTION_SetUsbRWMode = 61;
		static final int TRANSACTION_ReadUsbNormalSecs = 62;
		static final int TRANSACTION_WriteUsbNormalSecs = 63;
		static final int TRANSACTION_OpenUsbSecuZone = 64;
		static final int TRANSACTION_CloseUsbSecuZone = 65;
		static final int TRANSACTION_ChgUsbSecuZonePin = 66;
		static final int TRANSACTION_UnlockUsbSecuZone = 67;
		static final int TRANSACTION_InitUsbHiddZone = 68;
		static final int TRANSACTION_ExecUsbScsiCmd = 69;
		static final int TRANSACTION_If2gKey = 70;
		static final int TRANSACTION_gKeySign = 71;
		static final int TRANSACTION_GetRemainPower = 72;
		static final int TRANSACTION_GetTFMountPath = 73;
		static final int TRANSACTION_GetTFZoneSize = 74;
		static final int TRANSACTION_ReadTFZone = 75;
		static final int TRANSACTION_WriteTFZone = 76;
		
		/**
		 * Registers this object under DESCRIPTOR. queryLocalInterface in the same process then
		 * returns it, and asInterface skips the proxy.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Converts a binder received from a service connection into an ISafeKey; a null binder
		 * yields null.
		 */
		public static ISafeKey asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// In the service's own process this finds the object registered by the constructor.
			// Calls then become direct Java calls, and the implementation works on the caller's
			// own arrays and objects rather than on fresh copies.
			IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof ISafeKey)) {
				return (ISafeKey) iin;
			}
			// A binder from another process gets a new Proxy wrapper on every call; nothing is
			// cached.
			return new Proxy(binder);
		}
		/**
		 * The stub is its own binder, so the base Binder machinery routes transactions straight to
		 * onTransact.
		 */
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		/**
		 * Unpacks one incoming call. Each case checks the token and reads arguments in exactly the
		 * order the matching Proxy method wrote them. It then calls the implementation and writes
		 * the no-exception marker, the int result and any outputs. Output arrays are allocated
		 * here from the length the client sent, start zeroed, and become null when that length is
		 * negative. Returning true marks the code as handled.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Binder's descriptor query is answered with the token, before any token check.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			// Reads two lengths with no handle before them. For example, lengths 32 and 1 give the
			// service a zeroed byte[32] and int[1]. Both are written back after the result, bytes
			// first, which is the order the proxy reads them.
			case TRANSACTION_GetVersion:
				data.enforceInterface(DESCRIPTOR);
				int _arg0_length = data.readInt();
				byte[] _arg0;
				if (_arg0_length < 0) {
					_arg0 = null;
				} else {
					_arg0 = new byte[_arg0_length];
				}
				int _arg1_length = data.readInt();
				int[] _arg1;
				if (_arg1_length < 0) {
					_arg1 = null;
				} else {
					_arg1 = new int[_arg1_length];
				}
				// The implementation fills _arg0 and _arg1 in place; it cannot replace them, so
				// the lengths written back equal those received.
				int _result = this.GetVersion(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				reply.writeByteArray(_arg0);
				reply.writeIntArray(_arg1);
				return true;
			// Handle first, then the output array length; -1 becomes a null array passed to the
			// implementation.
			case TRANSACTION_EnumDev:	
				data.enforceInterface(DESCRIPTOR);
				int _iArg0 = data.readInt();
				int _iArrayLength0 = data.readInt();
				int[] _iArray0;
				if (_iArrayLength0 < 0) {
					_iArray0 = null;
				} else {
					_iArray0 = new int[_iArrayLength0];
				}
				int _nResult0 = this.EnumDev(_iArg0, _iArray0);
				reply.writeNoException();
				reply.writeInt(_nResult0);
				reply.writeIntArray(_iArray0);
				
				return true;
			// Parsed exactly like EnumDev, but dispatched to OpenDev.
			case TRANSACTION_OpenDev:
				data.enforceInterface(DESCRIPTOR);
				int _iArg1 = data.readInt();
				int _iArrayLength1 = data.readInt();
				int[] _iArray1;
				if (_iArrayLength1 < 0) {
					_iArray1 = null;
				} else {
					_iArray1 = new int[_iArrayLength1];
				}
				int _nResult1 = this.OpenDev(_iArg1, _iArray1);
				reply.writeNoException();
				reply.writeInt(_nResult1);
				reply.writeIntArray(_iArray1);
				
				return true;
			// The name arrives by content through createByteArray, which yields null when the
			// client sent null, followed by the output length.
			case TRANSACTION_OpenDevByName:
				data.enforceInterface(DESCRIPTOR);
				byte[] _bArray2 = data.createByteArray();
				int _iArrayLength2 = data.readInt();
				int[] _iArray2;
				if (_iArrayLength2 < 0) {
					_iArray2 = null;
				} else {
					_iArray2 = new int[_iArrayLength2];
				}
				int _nResult2 = this.OpenDevByName(_bArray2, _iArray2);
				reply.writeNoException();
				reply.writeInt(_nResult2);
				reply.writeIntArray(_iArray2);
				
				return true;	
			// Handle-only cases read one int after the token check and reply with the result
			// alone.
			case TRANSACTION_CloseDev:
				data.enforceInterface(DESCRIPTOR);
				int _iArg2 = data.readInt();
				int _nResult3 = this.CloseDev(_iArg2);
				reply.writeNoException();
				reply.writeInt(_nResult3);
				
				return true;
			// Same shape as CloseDev.
			case TRANSACTION_LockDev:
				data.enforceInterface(DESCRIPTOR);
				int _iArg3 = data.readInt();
				int _nResult4 = this.LockDev(_iArg3);
				reply.writeNoException();
				reply.writeInt(_nResult4);
				
				return true;	

			// Same shape as CloseDev and LockDev.
			case TRANSACTION_UnlockDev:
				data.enforceInterface(DESCRIPTOR);
				int _iArg4 = data.readInt();
				int _nResult5 = this.UnlockDev(_iArg4);
				reply.writeNoException();
				reply.writeInt(_nResult5);
				
				return true;	
				
			// Field order: handle, cmdBuf by content, cmdBufLen, the respBuf length, and the
			// respBufLen length. The reply carries the result, then respBuf, then respBufLen.
			case TRANSACTION_Transmit:	
				data.enforceInterface(DESCRIPTOR);
				int _arg5 = data.readInt();
				byte[] _bArray5 = data.createByteArray();
				int _arg6 = data.readInt();
				int _iArrayLength6 = data.readInt();
				byte[] _bArray6;
				if (_iArrayLength6 < 0) {
					_bArray6 = null;
				} else {
					_bArray6 = new byte[_iArrayLength6];
				}
				int _iArrayLength7 = data.readInt();
				int[] _iArray7;
				if (_iArrayLength7 < 0) {
					_iArray7 = null;
				} else {
					_iArray7 = new int[_iArrayLength7];
				}
				int _nResult6 = this.Transmit(_arg5, _bArray5, _arg6, _bArray6, _iArray7);
				reply.writeNoException();
				reply.writeInt(_nResult6);
				reply.writeByteArray(_bArray6);
				reply.writeIntArray(_iArray7);
				
				return true;
			// No object is read from the request. A new XDJA_DEVINFO is built here, so the flag
			// written below is always 1 and the object's fields always follow the result.
			case TRANSACTION_GetDevInfo:
				data.enforceInterface(DESCRIPTOR);
				int _iArg7 = data.readInt();
				XDJA_DEVINFO _tArg1 = new XDJA_DEVINFO();
				int _xResult7 = this.GetDevInfo(_iArg7, _tArg1);
				reply.writeNoException();
				reply.writeInt(_xResult7);
				if (_tArg1 != null) {
					reply.writeInt(1);
					_tArg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				
				return true;	
			// A single byte array and no handle; reply is the result only.
			case TRANSACTION_SetLogPath:
				data.enforceInterface(DESCRIPTOR);
				byte[] _bArg0 = data.createByteArray();
				int _nResult8 = this.SetLogPath(_bArg0);
				reply.writeNoException();
				reply.writeInt(_nResult8);
				return true;
			// Six fields in declaration order: two ints, old PIN bytes, its length, new PIN bytes,
			// its length.
			case TRANSACTION_ChangePIN:
				data.enforceInterface(DESCRIPTOR);
				int _nArg0 = data.readInt();
				int _nArg1 = data.readInt();
				byte[] _bArg1 = data.createByteArray();
				int _nArg2 = data.readInt();
				byte[] _bArg2 = data.createByteArray();
				int _nArg3 = data.readInt();
				int _nResult9 = this.ChangePIN(_nArg0, _nArg1, _bArg1, _nArg2, _bArg2, _nArg3);
				reply.writeNoException();
				reply.writeInt(_nResult9);
				return true;	
			// Two ints in, result out; no arrays.
			case TRANSACTION_GetPinTryCount:
				data.enforceInterface(DESCRIPTOR);
				int _nArg4 = data.readInt();
				int _nArg5 = data.readInt();
				int _nResult10 = this.GetPinTryCount(_nArg4, _nArg5);
				reply.writeNoException();
				reply.writeInt(_nResult10);
				return true;	
				
			// Handle, PIN type, PIN bytes and PIN length, read in that order.
			case TRANSACTION_VerifyPIN:
				data.enforceInterface(DESCRIPTOR);
				int _iArg11 = data.readInt();
				int _iArg12 = data.readInt();
				byte[] _bArg11 = data.createByteArray();
				int _iArg13 = data.readInt();
				int _iResult11 = this.VerifyPIN(_iArg11, _iArg12, _bArg11, _iArg13);
				reply.writeNoException();
				reply.writeInt(_iResult11);
				return true;	
			// Same field order as ChangePIN, but dispatched to UnlockPIN.
			case TRANSACTION_UnlockPIN:
				data.enforceInterface(DESCRIPTOR);
				int _iArg14 = data.readInt();
				int _iArg15 = data.readInt();
				byte[] _bArg12 = data.createByteArray();
				int _iArg16 = data.readInt();
				byte[] _bArg13 = data.createByteArray();
				int _iArg17 = data.readInt();
				int _iResult12 = this.UnlockPIN(_iArg14, _iArg15, _bArg12, _iArg16, _bArg13, _iArg17);
				reply.writeNoException();
				reply.writeInt(_iResult12);
				return true;	
			// Handle-only case.
			case TRANSACTION_CardReset:
				data.enforceInterface(DESCRIPTOR);
				int _iArg18 = data.readInt();
				int _iResult13 = this.CardReset(_iArg18);
				reply.writeNoException();
				reply.writeInt(_iResult13);
				return true;
			// The algorithm id is read with readByte, matching the proxy's writeByte, and sits
			// between the handle and the data bytes.
			case TRANSACTION_ExternAuth:
				data.enforceInterface(DESCRIPTOR);
				int _iArg19 = data.readInt();
				byte _cArg19 = data.readByte();
				byte[] _bArg14 = data.createByteArray();
				int _iResult14 = this.ExternAuth(_iArg19, _cArg19, _bArg14);
				reply.writeNoException();
				reply.writeInt(_iResult14);
				return true;	
				
			// Reads handle, oriData, oriDataLen, keyLable, the algo byte and encData. Then it
			// reads authResult's length slot, and finally keyHash by content. Only authResult is
			// written back; encData and keyHash stay local copies here.
			case TRANSACTION_InterAuth:
				data.enforceInterface(DESCRIPTOR);
				int _iArg20 = data.readInt();
				byte[] _bArg15 = data.createByteArray();
				int _iArg21 = data.readInt();
				int _iArg22 = data.readInt();
				byte _cArg20 = data.readByte();
				byte[] _bArg16 = data.createByteArray();
				int _iArg23 = data.readInt();
				byte[] _bArg17 = null;
				if(_iArg23 < 0){
					_bArg17 = null;
				}else{
					_bArg17 = new byte[_iArg23];
				}
				byte[] _bArg18 = data.createByteArray();
				int _iResult15 = this.InterAuth(_iArg20, _bArg15, _iArg21, _iArg22, _cArg20, _bArg16, _bArg17, _bArg18);
				reply.writeNoException();
				reply.writeInt(_iResult15);
				reply.writeByteArray(_bArg17);
				return true;
			// A nonzero flag means a parcelled XDJA_DIR follows; zero passes null to the service.
			case TRANSACTION_CreateDir:
				data.enforceInterface(DESCRIPTOR);
				int _iArg24 = data.readInt();
				XDJA_DIR _xArg2;
				if((data.readInt()) != 0){
					_xArg2 = (XDJA_DIR) XDJA_DIR.CREATOR.createFromParcel(data);
				}else{
					_xArg2 = null;
				}
				int _iResult16 = this.CreateDir(_iArg24, _xArg2);
				reply.writeNoException();
				reply.writeInt(_iResult16);
				return true;	
				
			// Handle and file id; nothing but the result returns.
			case TRANSACTION_SelectFile:
				data.enforceInterface(DESCRIPTOR);
				int _iArg25 = data.readInt();
				byte[] _bArg19 = data.createByteArray();
				int _iResult17 = this.SelectFile(_iArg25, _bArg19);
				reply.writeNoException();
				reply.writeInt(_iResult17);
				return true;	
			// Same layout as SelectFile.
			case TRANSACTION_DeleteFile:
				data.enforceInterface(DESCRIPTOR);
				int _iArg26 = data.readInt();
				byte[] _bArg20 = data.createByteArray();
				int _iResult18 = this.DeleteFile(_iArg26, _bArg20);
				reply.writeNoException();
				reply.writeInt(_iResult18);
				return true;	
			// One output int array, written back after the result.
			case TRANSACTION_GetDirSize:
				data.enforceInterface(DESCRIPTOR);
				int _iArg27 = data.readInt();
				int _iArrayLength8 = data.readInt();
				int[] _iArray8;
				if (_iArrayLength8 < 0) {
					_iArray8 = null;
				} else {
					_iArray8 = new int[_iArrayLength8];
				}
				int _iResult19 = this.GetDirSize(_iArg27, _iArray8);
				reply.writeNoException();
				reply.writeInt(_iResult19);
				reply.writeIntArray(_iArray8);
				return true;	

			// Handle, then a flagged XDJA_FILE or null; no output.
			case TRANSACTION_CreateFile:
				data.enforceInterface(DESCRIPTOR);
				int _iArg29 = data.readInt();
				XDJA_FILE _xArg4;
				if((data.readInt()) != 0){
					_xArg4 = (XDJA_FILE) XDJA_FILE.CREATOR.createFromParcel(data);
				}else{
					_xArg4 = null;
				}
				int _iResult21 = this.CreateFile(_iArg29, _xArg4);
				reply.writeNoException();
				reply.writeInt(_iResult21);
				return true;	
			// A fresh XDJA_FILE serves as the output, so, as with GetDevInfo, the flag written
			// back is always 1.
			case TRANSACTION_GetFileInfo:
				data.enforceInterface(DESCRIPTOR);
				int _iArg30 = data.readInt();
				byte[] _bArg24 = data.createByteArray();
				XDJA_FILE _xArg5 = new XDJA_FILE();
				int _iResult22 = this.GetFileInfo(_iArg30, _bArg24, _xArg5);
				reply.writeNoException();
				reply.writeInt(_iResult22);
				if (_xArg5 != null) {
					reply.writeInt(1);
					_xArg5.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;	
			// Reads offset and byteNum, then the output length. The buffer returned is the one
			// allocated from that length, independent of byteNum.
			case TRANSACTION_ReadFile:
				data.enforceInterface(DESCRIPTOR);
				int _iArg31 = data.readInt();
				byte[] _bArg25 = data.createByteArray();
				int _iArg32 = data.readInt();
				int _iArg33 = data.readInt();
				int _iArrayLength9 = data.readInt();
				byte[] _bArray9;
				if (_iArrayLength9 < 0) {
					_bArray9 = null;
				} else {
					_bArray9 = new byte[_iArrayLength9];
				}
				int _iResult23 = this.ReadFile(_iArg31, _bArg25, _iArg32, _iArg33, _bArray9);
				reply.writeNoException();
				reply.writeInt(_iResult23);
				reply.writeByteArray(_bArray9);
				return true;
			// All inputs: handle, file id, offset, count and data bytes.
			case TRANSACTION_WriteFile:
				data.enforceInterface(DESCRIPTOR);
				int _iArg34 = data.readInt();
				byte[] _bArg26 = data.createByteArray();
				int _iArg35 = data.readInt();
				int _iArg36 = data.readInt();
				byte[] _bArg27 = data.createByteArray();
				int _iResult24 = this.WriteFile(_iArg34, _bArg26, _iArg35, _iArg36, _bArg27);
				reply.writeNoException();
				reply.writeInt(_iResult24);
				return true;	
				
			// Output-only key read: a new default object goes to the service and is always sent
			// back behind flag 1.
			case TRANSACTION_ReadRsaPubKey:
				data.enforceInterface(DESCRIPTOR);
				int _iArg37 = data.readInt();
				byte[] _bArg28 = data.createByteArray();
				XDJA_RSA_PUBKEY _xArg6 = new XDJA_RSA_PUBKEY();
				int _iResult25 = this.ReadRsaPubKey(_iArg37, _bArg28, _xArg6);
				reply.writeNoException();
				reply.writeInt(_iResult25);
				if (_xArg6 != null){
					reply.writeInt(1);
					_xArg6.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}
				else{
					reply.writeInt(0);
				}
				return true;
			// The key object is decoded only when its flag is nonzero; nothing is returned but the
			// result.
			case TRANSACTION_WriteRsaPubKey:
				data.enforceInterface(DESCRIPTOR);
				int _iArg38 = data.readInt();
				byte[] _bArg29 = data.createByteArray();
				XDJA_RSA_PUBKEY _xArg7;
				if((data.readInt()) != 0){
					_xArg7 = (XDJA_RSA_PUBKEY) XDJA_RSA_PUBKEY.CREATOR.createFromParcel(data);
				}else{
					_xArg7 = null;
				}
				int _iResult26 = this.WriteRsaPubKey(_iArg38, _bArg29, _xArg7);
				reply.writeNoException();
				reply.writeInt(_iResult26);
				return true;	
				
			// Same as ReadRsaPubKey for the SM2 public-key type.
			case TRANSACTION_ReadSm2PubKey:
				data.enforceInterface(DESCRIPTOR);
				int _iArg39 = data.readInt();
				byte[] _bArg30 = data.createByteArray();
				XDJA_SM2_PUBKEY _xArg8 = new XDJA_SM2_PUBKEY();
				
				int _iResult27 = this.ReadSm2PubKey(_iArg39, _bArg30, _xArg8);
				reply.writeNoException();
				reply.writeInt(_iResult27);
				if(_xArg8 != null){
					reply.writeInt(1);
					_xArg8.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}else{
					reply.writeInt(0);
				}
				
				return true;
			// Same as WriteRsaPubKey for the SM2 public-key type.
			case TRANSACTION_WriteSm2PubKey:
				data.enforceInterface(DESCRIPTOR);
				int _iArg40 = data.readInt();
				byte[] _bArg31 = data.createByteArray();
				XDJA_SM2_PUBKEY _xArg9 ;
				if((data.readInt()) != 0 ){
					_xArg9 = (XDJA_SM2_PUBKEY) XDJA_SM2_PUBKEY.CREATOR.createFromParcel(data);
				}else{
					_xArg9 = null;
				}
				int _iResult28 = this.WriteSm2PubKey(_iArg40, _bArg31, _xArg9);
				reply.writeNoException();
				reply.writeInt(_iResult28);
				return true;	
				
			// Two output arrays, each sized from the client's length slot, returned bytes first
			// and ints second.
			case TRANSACTION_ReadCert:
				data.enforceInterface(DESCRIPTOR);
				int _iArg41 = data.readInt();
				byte[] _bArg32 = data.createByteArray();
				int _iArrayLength10 = data.readInt();
				byte[] _bArray10;
				if (_iArrayLength10 < 0) {
					_bArray10 = null;
				} else {
					_bArray10 = new byte[_iArrayLength10];
				}
				int _iArrayLength11 = data.readInt();
				int[] _iArray11;
				if (_iArrayLength11 < 0) {
					_iArray11 = null;
				} else {
					_iArray11 = new int[_iArrayLength11];
				}
				int _iResult29 = this.ReadCert(_iArg41, _bArg32, _bArray10, _iArray11);
				reply.writeNoException();
				reply.writeInt(_iResult29);
				reply.writeByteArray(_bArray10);
				reply.writeIntArray(_iArray11);
				return true;	
				
			// Handle, id bytes, certificate bytes and length, all inputs.
			case TRANSACTION_WriteCert:
				data.enforceInterface(DESCRIPTOR);
				int _iArg42 = data.readInt();
				byte[] _bArg33 = data.createByteArray();
				byte[] _bArg34 = data.createByteArray();
				int _iArg43 = data.readInt();
				int _iResult30 = this.WriteCert(_iArg42, _bArg33, _bArg34, _iArg43);
				reply.writeNoException();
				reply.writeInt(_iResult30);
				return true;	
				
			// randomLength is passed as its own int. The size of the output buffer comes from the
			// next field, the array length the client sent.
			case TRANSACTION_GenRandom:
				data.enforceInterface(DESCRIPTOR);
				int _iArg44 = data.readInt();
				int _iArg45 = data.readInt();
				int _iArrayLength12 = data.readInt();
				byte[] _bArray12;
				if (_iArrayLength12 < 0) {
					_bArray12 = null;
				} else {
					_bArray12 = new byte[_iArrayLength12];
				}
				int _iResult31 = this.GenRandom(_iArg44, _iArg45, _bArray12);
				reply.writeNoException();
				reply.writeInt(_iResult31);
				reply.writeByteArray(_bArray12);
				return true;	
				
			// Handle, then a flagged XDJA_KEY_ATTR or null.
			case TRANSACTION_CreateKey:
				data.enforceInterface(DESCRIPTOR);
				int _iArg28 = data.readInt();
				XDJA_KEY_ATTR _xArg3;
				if((data.readInt()) != 0){
					_xArg3 = (XDJA_KEY_ATTR) XDJA_KEY_ATTR.CREATOR.createFromParcel(data);
				}else{
					_xArg3 = null;
				}
				int _iResult32 = this.CreateKey(_iArg28, _xArg3);
				reply.writeNoException();
				reply.writeInt(_iResult32);
				return true;
				
			// The padding value is read as a byte after the key bytes, matching the proxy's
			// writeByte.
			case TRANSACTION_ImportKey:
				data.enforceInterface(DESCRIPTOR);
				int _iArg46 = data.readInt();
				int _iArg47 = data.readInt();
				byte[] _bArg35 = data.createByteArray();
				byte _iArg48 = data.readByte();
				int _iResult33 = this.ImportKey(_iArg46, _iArg47, _bArg35, _iArg48);
				reply.writeNoException();
				reply.writeInt(_iResult33);
				return true;	
				
			// Order: handle, inData, inDataLen, lable, outData length, padding byte, iv. Reading
			// the padding byte before the length slot would shift every later field.
			case TRANSACTION_SM1:
				data.enforceInterface(DESCRIPTOR);
				int _iArg49 = data.readInt();
				byte[] _bArg36 = data.createByteArray();
				int _iArg50 = data.readInt();
				int _iArg51 = data.readInt();
				int _iArrayLength13 = data.readInt();
				byte[] _bArray13;
				if (_iArrayLength13 < 0) {
					_bArray13 = null;
				} else {
					_bArray13 = new byte[_iArrayLength13];
				}
				byte _iArg52 = data.readByte();
				byte[] _bArg37 = data.createByteArray();
				int _iResult34 = this.SM1(_iArg49, _bArg36, _iArg50, _iArg51, _bArray13, _iArg52, _bArg37);
				reply.writeNoException();
				reply.writeInt(_iResult34);
				reply.writeByteArray(_bArray13);
				return true;
			// Handle and key bytes only.
			case TRANSACTION_ImportTmpKey:
				data.enforceInterface(DESCRIPTOR);
				int _iArg53 = data.readInt();
				byte[] _bArg38 = data.createByteArray();
				int _iResult35 = this.ImportTmpKey(_iArg53, _bArg38);
				reply.writeNoException();
				reply.writeInt(_iResult35);
				return true;	
			// Same order as SM1 minus the padding byte; iv follows the output length slot.
			case TRANSACTION_TmpSM1:
				data.enforceInterface(DESCRIPTOR);
				int _iArg54 = data.readInt();
				byte[] _bArg39 = data.createByteArray();
				int _iArg55 = data.readInt();
				int _iArg56 = data.readInt();
				int _iArrayLength14 = data.readInt();
				byte[] _bArray14;
				if (_iArrayLength14 < 0) {
					_bArray14 = null;
				} else {
					_bArray14 = new byte[_iArrayLength14];
				}
				byte[] _bArg40 = data.createByteArray();
				int _iResult36 = this.TmpSM1(_iArg54, _bArg39, _iArg55, _iArg56, _bArray14, _bArg40);
				reply.writeNoException();
				reply.writeInt(_iResult36);
				reply.writeByteArray(_bArray14);
				return true;	
			// Handle, fileId, pubKeyId, two ints, encKey length, then keyHash by content. Only
			// encKey returns.
			case TRANSACTION_SM1KEY:
				data.enforceInterface(DESCRIPTOR);
				int _iArg57 = data.readInt();
				byte[] _bArg41 = data.createByteArray();
				byte[] _bArg42 = data.createByteArray();
				int _iArg58 = data.readInt();
				int _iArg59 = data.readInt();
				int _iArrayLength15 = data.readInt();
				byte[] _bArray15;
				if (_iArrayLength15 < 0) {
					_bArray15 = null;
				} else {
					_bArray15 = new byte[_iArrayLength15];
				}
				byte[] _bArg43 = data.createByteArray();
				int _iResult37 = this.SM1KEY(_iArg57, _bArg41, _bArg42, _iArg58, _iArg59, _bArray15, _bArg43);
				reply.writeNoException();
				reply.writeInt(_iResult37);
				reply.writeByteArray(_bArray15);
				return true;	
			// Parsed identically to SM1KEY.
			case TRANSACTION_SM4KEY:
				data.enforceInterface(DESCRIPTOR);
				int _iArg60 = data.readInt();
				byte[] _bArg44 = data.createByteArray();
				byte[] _bArg45 = data.createByteArray();
				int _iArg61 = data.readInt();
				int _iArg62 = data.readInt();
				int _iArrayLength16 = data.readInt();
				byte[] _bArray16;
				if (_iArrayLength16 < 0) {
					_bArray16 = null;
				} else {
					_bArray16 = new byte[_iArrayLength16];
				}
				byte[] _bArg46 = data.createByteArray();
				int _iResult38 = this.SM4KEY(_iArg60, _bArg44, _bArg45, _iArg61, _iArg62, _bArray16, _bArg46);
				reply.writeNoException();
				reply.writeInt(_iResult38);
				reply.writeByteArray(_bArray16);
				return true;
			// Parsed identically to SM1KEY and SM4KEY.
			case TRANSACTION_SM6KEY:
				data.enforceInterface(DESCRIPTOR);
				int _iArg63 = data.readInt();
				byte[] _bArg47 = data.createByteArray();
				byte[] _bArg48 = data.createByteArray();
				int _iArg64 = data.readInt();
				int _iArg65 = data.readInt();
				int _iArrayLength17 = data.readInt();
				byte[] _bArray17;
				if (_iArrayLength17 < 0) {
					_bArray17 = null;
				} else {
					_bArray17 = new byte[_iArrayLength17];
				}
				byte[] _bArg49 = data.createByteArray();
				int _iResult39 = this.SM6KEY(_iArg63, _bArg47, _bArg48, _iArg64, _iArg65, _bArray17, _bArg49);
				reply.writeNoException();
				reply.writeInt(_iResult39);
				reply.writeByteArray(_bArray17);
				return true;	
			// Both key objects are decoded if flagged, handed to the service, and written back
			// with their own flags, public key first. A 0 flag in the request leaves the object
			// null and is echoed as 0.
			case TRANSACTION_GenRSAKeyPair:
				data.enforceInterface(DESCRIPTOR);
				int _iArg66 = data.readInt();
				int _iArg67 = data.readInt();
				byte[] _bArg50 = data.createByteArray();
				byte[] _bArg51 = data.createByteArray();
				XDJA_RSA_PUBKEY _xArg10;
				if((data.readInt()) != 0){
					_xArg10 = (XDJA_RSA_PUBKEY) XDJA_RSA_PUBKEY.CREATOR.createFromParcel(data);
				}else{
					_xArg10 = null;
				}
				XDJA_RSA_PRIKEY _xArg11;
				if((data.readInt()) != 0){
					_xArg11 = (XDJA_RSA_PRIKEY) XDJA_RSA_PRIKEY.CREATOR.createFromParcel(data);
				}else{
					_xArg11 = null;
				}
				int _iResult40 = this.GenRSAKeyPair(_iArg66, _iArg67, _bArg50, _bArg51, _xArg10, _xArg11);
				reply.writeNoException();
				reply.writeInt(_iResult40);
				if (_xArg10 != null){
					reply.writeInt(1);
					_xArg10.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}else{
					reply.writeInt(0);
				}
				if (_xArg11 != null){
					reply.writeInt(1);
					_xArg11.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}else{
					reply.writeInt(0);
				}
				return true;	
			// The public key is decoded and passed in but not returned. outData and outDataLen are
			// the outputs, written back in that order.
			case TRANSACTION_RSAPubKeyCalc:	
				data.enforceInterface(DESCRIPTOR);
				int _iArg68 = data.readInt();
				byte[] _bArg52 = data.createByteArray();
				XDJA_RSA_PUBKEY _xArg12;
				if((data.readInt()) != 0){
					_xArg12 = (XDJA_RSA_PUBKEY) XDJA_RSA_PUBKEY.CREATOR.createFromParcel(data);
				}else{
					_xArg12 = null;
				}
				byte[] _bArg53 = data.createByteArray();
				int _iArg69 = data.readInt();
				int _iArrayLength18 = data.readInt();
				byte[] _bArray18;
				if (_iArrayLength18 < 0) {
					_bArray18 = null;
				} else {
					_bArray18 = new byte[_iArrayLength18];
				}
				int _iArrayLength19 = data.readInt();
				int[] _iArray19;
				if (_iArrayLength19 < 0) {
					_iArray19 = null;
				} else {
					_iArray19 = new int[_iArrayLength19];
				}
				int _iResult41 = this.RSAPubKeyCalc(_iArg68, _bArg52, _xArg12, _bArg53, _iArg69, _bArray18, _iArray19);
				reply.writeNoException();
				reply.writeInt(_iResult41);
				reply.writeByteArray(_bArray18);
				reply.writeIntArray(_iArray19);
				return true;
				
			// Handle, priId, inData and its length, then two output length slots.
			case TRANSACTION_RSAPriKeyCalc:	
				data.enforceInterface(DESCRIPTOR);
				int _iArg70 = data.readInt();
				byte[] _bArg54 = data.createByteArray();
				byte[] _bArg55 = data.createByteArray();
				int _iArg71 = data.readInt();
				int _iArrayLength20 = data.readInt();
				byte[] _bArray20;
				if (_iArrayLength20 < 0) {
					_bArray20 = null;
				} else {
					_bArray20 = new byte[_iArrayLength20];
				}
				int _iArrayLength21 = data.readInt();
				int[] _iArray21;
				if (_iArrayLength21 < 0) {
					_iArray21 = null;
				} else {
					_iArray21 = new int[_iArrayLength21];
				}
				int _iResult42 = this.RSAPriKeyCalc(_iArg70, _bArg54, _bArg55, _iArg71, _bArray20, _iArray21);
				reply.writeNoException();
				reply.writeInt(_iResult42);
				reply.writeByteArray(_bArray20);
				reply.writeIntArray(_iArray21);
				return true;	
				
			// Two ints lead (handle and algo id), then priId with its length, then inData with its
			// length, and finally the two output length slots.
			case TRANSACTION_RSASign:	
				data.enforceInterface(DESCRIPTOR);
				int _iArg72 = data.readInt();
				int _iArg73 = data.readInt();
				byte[] _bArg56 = data.createByteArray();
				int _iArg74 = data.readInt();
				byte[] _bArg57 = data.createByteArray();
				int _iArg75 = data.readInt();
				int _iArrayLength22 = data.readInt();
				byte[] _bArray22;
				if (_iArrayLength22 < 0) {
					_bArray22 = null;
				} else {
					_bArray22 = new byte[_iArrayLength22];
				}
				int _iArrayLength23 = data.readInt();
				int[] _iArray23;
				if (_iArrayLength23 < 0) {
					_iArray23 = null;
				} else {
					_iArray23 = new int[_iArrayLength23];
				}
				int _iResult43 = this.RSASign(_iArg72, _iArg73, _bArg56, _iArg74, _bArg57, _iArg75, _bArray22, _iArray23);
				reply.writeNoException();
				reply.writeInt(_iResult43);
				reply.writeByteArray(_bArray22);
				reply.writeIntArray(_iArray23);
				return true;	
				
			// The request interleaves handle, algo id, priId, the flagged public key, inDataLen,
			// inData, signatureLen and signature. Only the result returns.
			case TRANSACTION_RSASignVerify:	
				data.enforceInterface(DESCRIPTOR);
				int _iArg77 = data.readInt();
				int _iArg78 = data.readInt();
				byte[] _bArg59 = data.createByteArray();
				XDJA_RSA_PUBKEY _xArg14;
				if((data.readInt()) != 0){
					_xArg14 = (XDJA_RSA_PUBKEY) XDJA_RSA_PUBKEY.CREATOR.createFromParcel(data);
				}else{
					_xArg14 = null;
				}
				int _iArg79 = data.readInt();
				byte[] _bArg60 = data.createByteArray();
				int _iArg80 = data.readInt();
				byte[] _bArg61 = data.createByteArray();
				int _iResult45 = this.RSASignVerify(_iArg77, _iArg78, _bArg59, _xArg14, _iArg79, _bArg60, _iArg80, _bArg61);
				reply.writeNoException();
				reply.writeInt(_iResult45);
				return true;	
				
			// Handle, id bytes and id length.
			case TRANSACTION_SetSM2Id:
				data.enforceInterface(DESCRIPTOR);
				int _iArg81 = data.readInt();
				byte[] _bArg62 = data.createByteArray();
				int _iArg82 = data.readInt();
				int _iResult46 = this.SetSM2Id(_iArg81, _bArg62, _iArg82);
				reply.writeNoException();
				reply.writeInt(_iResult46);
				return true;	
			// Two outputs sized from the client's lengths.
			case TRANSACTION_GetSM2Id:
				data.enforceInterface(DESCRIPTOR);
				int _iArg83 = data.readInt();
				int _iArrayLength24 = data.readInt();
				byte[] _bArray24;
				if (_iArrayLength24 < 0) {
					_bArray24 = null;
				} else {
					_bArray24 = new byte[_iArrayLength24];
				}
				int _iArrayLength25 = data.readInt();
				int[] _iArray25;
				if (_iArrayLength25 < 0) {
					_iArray25 = null;
				} else {
					_iArray25 = new int[_iArrayLength25];
				}
				int _iResult47 = this.GetSM2Id(_iArg83, _bArray24, _iArray25);
				reply.writeNoException();
				reply.writeInt(_iResult47);
				reply.writeByteArray(_bArray24);
				reply.writeIntArray(_iArray25);
				return true;
			// Code 48 decodes a flagged parameter object and returns only the result.
			case TRANSACTION_SetSM2Param:
				data.enforceInterface(DESCRIPTOR);
				int _iArg84 = data.readInt();
				XDJA_SM2_PARAM _xArg15;
				if((data.readInt())!= 0){
					_xArg15 = (XDJA_SM2_PARAM) XDJA_SM2_PARAM.CREATOR.createFromParcel(data);
				}else{
					_xArg15 = null;
				}
				int _iResult48 = this.SetSM2Param(_iArg84, _xArg15);
				reply.writeNoException();
				reply.writeInt(_iResult48);
				return true;
			// A fresh XDJA_SM2_PARAM is the output and is always sent back behind flag 1.
			case TRANSACTION_GetSM2Param:
				data.enforceInterface(DESCRIPTOR);
				int _iArg85 = data.readInt();
				XDJA_SM2_PARAM _xArg16 = new XDJA_SM2_PARAM();
				int _iResult49 = this.GetSM2Param(_iArg85, _xArg16);
				reply.writeNoException();
				reply.writeInt(_iResult49);
				if(_xArg16 != null){
					reply.writeInt(1);
					_xArg16.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}else{
					reply.writeInt(0);
				}
				return true;	
			// Same in-out handling as GenRSAKeyPair, for the SM2 key types.
			case TRANSACTION_GenSM2KeyPair:
				data.enforceInterface(DESCRIPTOR);
				int _iArg87 = data.readInt();
				byte[] _bArg64 = data.createByteArray();
				byte[] _bArg65 = data.createByteArray();
				XDJA_SM2_PUBKEY _xArg17;
				if((data.readInt()) != 0){
					_xArg17 = (XDJA_SM2_PUBKEY) XDJA_SM2_PUBKEY.CREATOR.createFromParcel(data);
				}else{
					_xArg17 = null;
				}
				XDJA_SM2_PRIKEY _xArg18;
				if((data.readInt()) != 0){
					_xArg18 = (XDJA_SM2_PRIKEY) XDJA_SM2_PRIKEY.CREATOR.createFromParcel(data);
				}else{
					_xArg18 = null;
				}
				int _iResult51 = this.GenSM2KeyPair(_iArg87, _bArg64, _bArg65, _xArg17, _xArg18);
				reply.writeNoException();
				reply.writeInt(_iResult51);
				if (_xArg17 != null){
					reply.writeInt(1);
					_xArg17.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}else{
					reply.writeInt(0);
				}
				if (_xArg18 != null){
					reply.writeInt(1);
					_xArg18.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				}else{
					reply.writeInt(0);
				}
				return true;	
				
			// Reads inData, the flagged public key, a second byte array by content, the inDataLen
			// int, and two output length slots. The reply returns only the byte and int outputs;
			// the by-content array is not written back.
			case TRANSACTION_SM2Encrypt:
				data.enforceInterface(DESCRIPTOR);
				int _iArg88 = data.readInt();
				byte[] _bArg66 = data.createByteArray();
				XDJA_SM2_PUBKEY _xArg19;
				if((data.readInt()) != 0){
					_xArg19 = (XDJA_SM2_PUBKEY) XDJA_SM2_PUBKEY.CREATOR.createFromParcel(data);
				}else{
					_xArg19 = null;
				}
				
				byte[] _bArg67 = data.createByteArray();
				int _iArg89 = data.readInt();
				int _iArrayLength26 = data.readInt();
				byte[] _bArray26;
				if (_iArrayLength26 < 0) {
					_bArray26 = null;
				} else {
					_bArray26 = new byte[_iArrayLength26];
				}
				int _iArrayLength27 = data.readInt();
				int[] _iArray27;
				if (_iArrayLength27 < 0) {
					_iArray27 = null;
				} else {
					_iArray27 = new int[_iArrayLength27];
				}
				int _iResult52 = this.SM2Encrypt(_iArg88, _bArg66, _xArg19, _bArg67, _iArg89, _bArray26, _iArray27);
				reply.writeNoException();
				reply.writeInt(_iResult52);
				reply.writeByteArray(_bArray26);
				reply.writeIntArray(_iArray27);
				return true;	
				
			// Handle, inData, priId, length, then the two output slots.
			case TRANSACTION_SM2Decrypt:
				data.enforceInterface(DESCRIPTOR);
				int _iArg90 = data.readInt();
				byte[] _bArg68 = data.createByteArray();
				byte[] _bArg69 = data.createByteArray();
				int _iArg91 = data.readInt();
				int _iArrayLength28 = data.readInt();
				byte[] _bArray28;
				if (_iArrayLength28 < 0) {
					_bArray28 = null;
				} else {
					_bArray28 = new byte[_iArrayLength28];
				}
				int _iArrayLength29 = data.readInt();
				int[] _iArray29;
				if (_iArrayLength29 < 0) {
					_iArray29 = null;
				} else {
					_iArray29 = new int[_iArrayLength29];
				}
				int _iResult53 = this.SM2Decrypt(_iArg90, _bArg68, _bArg69, _iArg91, _bArray28, _iArray29);
				reply.writeNoException();
				reply.writeInt(_iResult53);
				reply.writeByteArray(_bArray28);
				reply.writeIntArray(_iArray29);
				return true;	
				
			// Handle, priId, id with its length, inData with its length, then the two output
			// slots.
			case TRANSACTION_SM2Sign:
				data.enforceInterface(DESCRIPTOR);
				int _iArg92 = data.readInt();
				byte[] _bArg70 = data.createByteArray();
				byte[] _bArg71 = data.createByteArray();
				int _iArg93 = data.readInt();
				byte[] _bArg72 = data.createByteArray();
				int _iArg94 = data.readInt();
				int _iArrayLength30 = data.readInt();
				byte[] _bArray30;
				if (_iArrayLength30 < 0) {
					_bArray30 = null;
				} else {
					_bArray30 = new byte[_iArrayLength30];
				}
				int _iArrayLength31 = data.readInt();
				int[] _iArray31;
				if (_iArrayLength31 < 0) {
					_iArray31 = null;
				} else {
					_iArray31 = new int[_iArrayLength31];
				}
				int _iResult54 = this.SM2Sign(_iArg92, _bArg70, _bArg71, _iArg93, _bArg72, _iArg94, _bArray30, _iArray31);
				reply.writeNoException();
				reply.writeInt(_iResult54);
				reply.writeByteArray(_bArray30);
				reply.writeIntArray(_iArray31);
				return true;	
				
			// All inputs, including the flagged public key; only the result returns.
			case TRANSACTION_SM2SignVerify:
				data.enforceInterface(DESCRIPTOR);
				int _iArg95 = data.readInt();
				byte[] _bArg73 = data.createByteArray();
				int _iArg96 = data.readInt();
				XDJA_SM2_PUBKEY _xArg20 ;
				if((data.readInt()) != 0){
					_xArg20 = (XDJA_SM2_PUBKEY) XDJA_SM2_PUBKEY.CREATOR.createFromParcel(data);
				}else{
					_xArg20 = null;
				}
				byte[] _bArg74 = data.createByteArray();
				int _iArg97 = data.readInt();
				byte[] _bArg75 = data.createByteArray();
				int _iResult55 = this.SM2SignVerify(_iArg95, _bArg73, _iArg96, _xArg20, _bArg74, _iArg97, _bArg75);
				reply.writeNoException();
				reply.writeInt(_iResult55);
				return true;	
				
			// Handle and mId by content, then two output length slots.
			case TRANSACTION_SM2KeyGenInit:
				data.enforceInterface(DESCRIPTOR);
				int _iArg98 = data.readInt();
				byte[] _bArg76 = data.createByteArray();
				int _iArrayLength32 = data.readInt();
				byte[] _bArray32;
				if (_iArrayLength32 < 0) {
					_bArray32 = null;
				} else {
					_bArray32 = new byte[_iArrayLength32];
				}
				int _iArrayLength33 = data.readInt();
				int[] _iArray33;
				if (_iArrayLength33 < 0) {
					_iArray33 = null;
				} else {
					_iArray33 = new int[_iArrayLength33];
				}
			    int _iResult56 = this.SM2KeyGenInit(_iArg98, _bArg76, _bArray32, _iArray33);
			    reply.writeNoException();
			    reply.writeInt(_iResult56);
			    reply.writeByteArray(_bArray32);
			    reply.writeIntArray(_iArray33);
				return true;	
			// Three byte arrays by content, then priIdLen and two output length slots, then the
			// two trailing bytes. The bytes must stay last to match the proxy.
			case TRANSACTION_SM2KeyGenCompute:
				data.enforceInterface(DESCRIPTOR);
				int _iArg99 = data.readInt();
				byte[] _bArg77 = data.createByteArray();
				byte[] _bArg78 = data.createByteArray();
				byte[] _bArg79 = data.createByteArray();
				int _iArg100 = data.readInt();
				int _iArrayLength34 = data.readInt();
				byte[] _bArray34;
				if (_iArrayLength34 < 0) {
					_bArray34 = null;
				} else {
					_bArray34 = new byte[_iArrayLength34];
				}
				int _iArrayLength35 = data.readInt();
				int[] _iArray35;
				if (_iArrayLength35 < 0) {
					_iArray35 = null;
				} else {
					_iArray35 = new int[_iArrayLength35];
				}
				byte _bArg80 = data.readByte();
				byte _bArg81 = data.readByte();
				int _iResult57 = this.SM2KeyGenCompute(_iArg99, _bArg77, _bArg78, _bArg79, _iArg100, _bArray34, _iArray35, _bArg80, _bArg81);
				reply.writeNoException();
				reply.writeInt(_iResult57);
				reply.writeByteArray(_bArray34);
				reply.writeIntArray(_iArray35);
				return true;	
				
			// Handle, session id bytes and length.
			case TRANSACTION_SM2KeyGenVerify:
				data.enforceInterface(DESCRIPTOR);
				int _iArg102 = data.readInt();
				byte[] _bArg82 = data.createByteArray();
				int _iArg103 = data.readInt();
				int _iResult58 = this.SM2KeyGenVerify(_iArg102, _bArg82, _iArg103);
				reply.writeNoException();
				reply.writeInt(_iResult58);
				return true;	
			// The digest output size comes from the length the client sent for hash, not from
			// dataLen.
			case TRANSACTION_SHA1:
				data.enforceInterface(DESCRIPTOR);
				int _iArg104 = data.readInt();
				byte[] _bArg83 = data.createByteArray();
				int _iArg105 = data.readInt();
				int _iArrayLength37 = data.readInt();
				byte[] _bArray37;
				if (_iArrayLength37 < 0) {
					_bArray37 = null;
				} else {
					_bArray37 = new byte[_iArrayLength37];
				}
				int _iResult59 = this.SHA1(_iArg104, _bArg83, _iArg105, _bArray37);
				reply.writeNoException();
				reply.writeInt(_iResult59);
				reply.writeByteArray(_bArray37);
				return true;	
			// Same parsing as SHA1.
			case TRANSACTION_SM3:
				data.enforceInterface(DESCRIPTOR);
				int _iArg106 = data.readInt();
				byte[] _bArg84 = data.createByteArray();
				int _iArg107 = data.readInt();
				int _iArrayLength38 = data.readInt();
				byte[] _bArray38;
				if (_iArrayLength38 < 0) {
					_bArray38 = null;
				} else {
					_bArray38 = new byte[_iArrayLength38];
				}
				int _iResult60 = this.SM3(_iArg106, _bArg84, _iArg107, _bArray38);
				reply.writeNoException();
				reply.writeInt(_iResult60);
				reply.writeByteArray(_bArray38);
				return true;	
				
			// Handle, disk number, then the output buffer length.
			case TRANSACTION_GetUsbMountPath:
				data.enforceInterface(DESCRIPTOR);
				int _iArg108 = data.readInt();
				int _iArg109 = data.readInt();
				int _iArrayLength39 = data.readInt();
				byte[] _bArray39;
				if (_iArrayLength39 < 0) {
					_bArray39 = null;
				} else {
					_bArray39 = new byte[_iArrayLength39];
				}
				int _iResult61 = this.GetUsbMountPath(_iArg108, _iArg109, _bArray39);
				reply.writeNoException();
				reply.writeInt(_iResult61);
				reply.writeByteArray(_bArray39);
				return true;	
				
			// Two ints, result only.
			case TRANSACTION_SetUsbRWMode:
				data.enforceInterface(DESCRIPTOR);
				int _iArg110 = data.readInt();
				int _iArg111 = data.readInt();
				int _iResult62 = this.SetUsbRWMode(_iArg110, _iArg111);
				reply.writeNoException();
				reply.writeInt(_iResult62);
				return true;		
				
			// Sector read: start and count ints, then the output buffer length, whose value alone
			// sets the returned byte count.
			case TRANSACTION_ReadUsbNormalSecs:
				data.enforceInterface(DESCRIPTOR);
				int _iArg112 = data.readInt();
				int _iArg113 = data.readInt();
				int _iArg114 = data.readInt();
				int _iArrayLength40 = data.readInt();
				byte[] _bArray40;
				if (_iArrayLength40 < 0) {
					_bArray40 = null;
				} else {
					_bArray40 = new byte[_iArrayLength40];
				}
				int _iResult63 = this.ReadUsbNormalSecs(_iArg112, _iArg113, _iArg114, _bArray40);
				reply.writeNoException();
				reply.writeInt(_iResult63);
				reply.writeByteArray(_bArray40);
				return true;
			// Sector write: start and count ints, then the data bytes.
			case TRANSACTION_WriteUsbNormalSecs:
				data.enforceInterface(DESCRIPTOR);
				int _iArg115 = data.readInt();
				int _iArg116 = data.readInt();
				int _iArg117 = data.readInt();
				byte[] _bArg85 = data.createByteArray();
				int _iResult64 = this.WriteUsbNormalSecs(_iArg115, _iArg116, _iArg117, _bArg85);
				reply.writeNoException();
				reply.writeInt(_iResult64);
				return true;	
			// Handle, PIN bytes and size int.
			case TRANSACTION_OpenUsbSecuZone:
				data.enforceInterface(DESCRIPTOR);
				int _iArg118 = data.readInt();
				byte[] _bArg86 = data.createByteArray();
				int _iArg119 = data.readInt();
				int _iResult65 = this.OpenUsbSecuZone(_iArg118, _bArg86, _iArg119);
				reply.writeNoException();
				reply.writeInt(_iResult65);
				return true;	
				
			// Handle-only case.
			case TRANSACTION_CloseUsbSecuZone:
				data.enforceInterface(DESCRIPTOR);
				int _iArg120 = data.readInt();
				int _iResult66 = this.CloseUsbSecuZone(_iArg120);
				reply.writeNoException();
				reply.writeInt(_iResult66);
				return true;
				
			// Handle, old PIN with its size, new PIN with its size, then permission.
			case TRANSACTION_ChgUsbSecuZonePin:
				data.enforceInterface(DESCRIPTOR);
				int _iArg121 = data.readInt();
				byte[] _bArg87 = data.createByteArray();
				int _iArg122 = data.readInt();
				byte[] _bArg88 = data.createByteArray();
				int _iArg123 = data.readInt();
				int _iArg124 = data.readInt();
				int _iResult67 = this.ChgUsbSecuZonePin(_iArg121, _bArg87, _iArg122, _bArg88, _iArg123, _iArg124);
				reply.writeNoException();
				reply.writeInt(_iResult67);
				return true;	
			
			// Handle, PIN with its size, new PIN with its size.
			case TRANSACTION_UnlockUsbSecuZone:
				data.enforceInterface(DESCRIPTOR);
				int _iArg125 = data.readInt();
				byte[] _bArg89 = data.createByteArray();
				int _iArg126 = data.readInt();
				byte[] _bArg90 = data.createByteArray();
				int _iArg127 = data.readInt();
				int _iResult68 = this.UnlockUsbSecuZone(_iArg125, _bArg89, _iArg126, _bArg90, _iArg127);
				reply.writeNoException();
				reply.writeInt(_iResult68);
				return true;	
			// Handle-only case.
			case TRANSACTION_InitUsbHiddZone:
				data.enforceInterface(DESCRIPTOR);
				int _iArg128 = data.readInt();
				int _iResult69 = this.InitUsbHiddZone(_iArg128);
				reply.writeNoException();
				reply.writeInt(_iResult69);
				return true;	
				
			// Two input buffers, each followed by its int, then two output slots. respBuf and
			// respBufLen return.
			case TRANSACTION_ExecUsbScsiCmd:
				data.enforceInterface(DESCRIPTOR);
				int _iArg129 = data.readInt();
				byte[] _bArg91 = data.createByteArray();
				int _iArg130 = data.readInt();
				byte[] _bArg92 = data.createByteArray();
				int _iArg131 = data.readInt();
				int _iArrayLength41 = data.readInt();
				byte[] _bArray41;
				if (_iArrayLength41 < 0) {
					_bArray41 = null;
				} else {
					_bArray41 = new byte[_iArrayLength41];
				}
				int _iArrayLength42 = data.readInt();
				int[] _iArray42;
				if (_iArrayLength42 < 0) {
					_iArray42 = null;
				} else {
					_iArray42 = new int[_iArrayLength42];
				}
				int _iResult70 = this.ExecUsbScsiCmd(_iArg129, _bArg91, _iArg130, _bArg92, _iArg131, _bArray41, _iArray42);
				reply.writeNoException();
				reply.writeInt(_iResult70);
				reply.writeByteArray(_bArray41);
				reply.writeIntArray(_iArray42);
				return true;	
				
			// Handle-only case; the result is the whole reply.
			case TRANSACTION_If2gKey:
				data.enforceInterface(DESCRIPTOR);
				
				int _iArg132 = data.readInt();
				int _iResult71 = this.If2gKey(_iArg132);
				reply.writeNoException();
				reply.writeInt(_iResult71);
				return true;	
				
			// padding is read after the two output length slots, matching where the proxy writes
			// it.
			case TRANSACTION_gKeySign:
				data.enforceInterface(DESCRIPTOR);
				int _iArg133 = data.readInt();
				byte[] _bArg93 = data.createByteArray();
				byte[] _bArg94 = data.createByteArray();
				int _iArg134 = data.readInt();
				
				int _iArrayLength43 = data.readInt();
				byte[] _bArray43;
				if (_iArrayLength43 < 0) {
					_bArray43 = null;
				} else {
					_bArray43 = new byte[_iArrayLength43];
				}
				int _iArrayLength44 = data.readInt();
				int[] _iArray44;
				if (_iArrayLength44 < 0) {
					_iArray44 = null;
				} else {
					_iArray44 = new int[_iArrayLength44];
				}
				int _iArg135 = data.readInt();
				int _iResult72 = this.gKeySign(_iArg133, _bArg93, _bArg94, _iArg134, _bArray43, _iArray44, _iArg135);
				reply.writeNoException();
				reply.writeInt(_iResult72);
				reply.writeByteArray(_bArray43);
				reply.writeIntArray(_iArray44);
				return true;	
			// Handle and one output int array.
			case TRANSACTION_GetRemainPower:
				data.enforceInterface(DESCRIPTOR);
				int _iArg136 = data.readInt();
				int _iArrayLength45 = data.readInt();
				int[] _iArray45;
				if (_iArrayLength45 < 0) {
					_iArray45 = null;
				} else {
					_iArray45 = new int[_iArrayLength45];
				}
				int _iResult73 = this.GetRemainPower(_iArg136, _iArray45);
				reply.writeNoException();
				reply.writeInt(_iResult73);
				reply.writeIntArray(_iArray45);
				return true;	
				
			// Handle, then two output length slots; bytes and ints return in that order.
			case TRANSACTION_GetTFMountPath:
				data.enforceInterface(DESCRIPTOR);
				int _iArg137 = data.readInt();
				int _iArrayLength46 = data.readInt();
				byte[] _bArray46;
				if (_iArrayLength46 < 0) {
					_bArray46 = null;
				} else {
					_bArray46 = new byte[_iArrayLength46];
				}
				int _iArrayLength47 = data.readInt();
				int[] _iArray47;
				if (_iArrayLength47 < 0) {
					_iArray47 = null;
				} else {
					_iArray47 = new int[_iArrayLength47];
				}
				int _iResult74 = this.GetTFMountPath(_iArg137, _bArray46, _iArray47);
				reply.writeNoException();
				reply.writeInt(_iResult74);
				reply.writeByteArray(_bArray46);
				reply.writeIntArray(_iArray47);
				return true;	
				
			// Handle and one output int array.
			case TRANSACTION_GetTFZoneSize:	
				data.enforceInterface(DESCRIPTOR);
				int _iArg138 = data.readInt();
				int _iArrayLength48 = data.readInt();
				int[] _iArray48;
				if (_iArrayLength48 < 0) {
					_iArray48 = null;
				} else {
					_iArray48 = new int[_iArrayLength48];
				}
				int _iResult75 = this.GetTFZoneSize(_iArg138, _iArray48);
				reply.writeNoException();
				reply.writeInt(_iResult75);
				reply.writeIntArray(_iArray48);
				return true;	
				
			// dataLen comes after the output buffer length slot. The reply sends back the whole
			// allocated buffer.
			case TRANSACTION_ReadTFZone:	
				data.enforceInterface(DESCRIPTOR);
				int _iArg139 = data.readInt();
				int _iArg140 = data.readInt();
				int _iArrayLength49 = data.readInt();
				byte[] _bArray49;
				if (_iArrayLength49 < 0) {
					_bArray49 = null;
				} else {
					_bArray49 = new byte[_iArrayLength49];
				}
				int _iArg141 = data.readInt();
				int _iResult76 = this.ReadTFZone(_iArg139, _iArg140, _bArray49, _iArg141);
				reply.writeNoException();
				reply.writeInt(_iResult76);
				reply.writeByteArray(_bArray49);
				return true;	
				
			// Handle, offset, data bytes and dataLen, all inputs.
			case TRANSACTION_WriteTFZone:	
				data.enforceInterface(DESCRIPTOR);
				int _iArg142 = data.readInt();
				int _iArg143 = data.readInt();
				byte[] _bArg146 = data.createByteArray();
				int _iArg144 = data.readInt();
				int _iResult77 = this.WriteTFZone(_iArg142, _iArg143, _bArg146, _iArg144);
				reply.writeNoException();
				reply.writeInt(_iResult77);
				return true;	
			}
			
			
			// Any other code, including unknown ones, falls through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		/**
		 * Client side for binders in other processes. Each method packs its arguments into a
		 * pooled Parcel, makes a blocking transact call under the matching code, and unpacks the
		 * reply. Output arrays go out only as lengths and are refilled in place, so callers must
		 * allocate them at the size they expect back.
		 */
		private static class Proxy implements ISafeKey {
			/**
			 * The remote binder that every call goes through.
			 */
			private IBinder mRemote;
			Proxy(IBinder remote) {
				mRemote = remote;
			}
			/**
			 * Returns the wrapped remote binder, not this proxy.
			 */
			@Override
			public IBinder asBinder() {
				return mRemote;
			}
			
			/**
			 * Reports the same token this proxy writes into each request.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			/**
			 * Sets the pattern every proxy method follows: write the token and arguments,
			 * transact, check for an exception, read the result, copy the outputs back, and
			 * recycle both parcels in finally.
			 */
			@Override
			public int GetVersion(byte[] cVersion, int[] lenVersion) throws RemoteException {
				// Parcels are taken from a shared pool and returned with recycle; they must not be
				// touched after the finally block.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					// The token goes first, because the stub's enforceInterface reads it before
					// any argument.
					_data.writeInterfaceToken(DESCRIPTOR);
					// -1 stands for a null output array, which the stub turns back into null.
					if (cVersion == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(cVersion.length);
					}
					if (lenVersion == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(lenVersion.length);
					}
					// Flag 0 makes the call synchronous, so it blocks until the stub has written
					// its reply.
					mRemote.transact(Stub.TRANSACTION_GetVersion, _data, _reply, 0);
					// Rethrows an exception carried in the reply. On success it consumes the
					// no-exception marker, so the next read is the result.
					_reply.readException();
					_result = _reply.readInt();
					// Copies the returned bytes into the caller's array. The stub echoes the
					// length it was sent, so the sizes agree.
					_reply.readByteArray(cVersion);
					_reply.readIntArray(lenVersion);
				} finally {
					// Runs even when transact or a read throws, and always after _result has been
					// read.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Writes the handle and then the output length, in the order the stub reads them.
			 */
			@Override
			public int EnumDev(int safeHandle, int[] piDevIndexList) throws RemoteException{
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					int _result;
					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeInt(safeHandle);
						if (piDevIndexList == null) {
							_data.writeInt(-1);
						} else {
							_data.writeInt(piDevIndexList.length);
						}
						mRemote.transact(Stub.TRANSACTION_EnumDev, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
						_reply.readIntArray(piDevIndexList);
					} finally {
						_reply.recycle();
						_data.recycle();
					}
					return _result;
					
			}

			/**
			 * Same parcel shape as EnumDev, but sent under OpenDev's code.
			 */
			@Override
			public int OpenDev(int safeHandle, int[] piDevIndexList) throws RemoteException {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					int _result;
					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeInt(safeHandle);
						if (piDevIndexList == null) {
							_data.writeInt(-1);
						} else {
							_data.writeInt(piDevIndexList.length);
						}
						mRemote.transact(Stub.TRANSACTION_OpenDev, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
						_reply.readIntArray(piDevIndexList);
					} finally {
						_reply.recycle();
						_data.recycle();
					}
					return _result;
				
			}

			/**
			 * writeByteArray sends the name's length and bytes, so the stub can rebuild it with
			 * createByteArray.
			 */
			@Override
			public int OpenDevByName(byte[] cDevName, int[] piDevIndexList) throws RemoteException {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					int _result;
					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeByteArray(cDevName);
						if (piDevIndexList == null) {
							_data.writeInt(-1);
						} else {
							_data.writeInt(piDevIndexList.length);
						}
						mRemote.transact(Stub.TRANSACTION_OpenDevByName, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
						_reply.readIntArray(piDevIndexList);
					} finally {
						_reply.recycle();
						_data.recycle();
					}
					return _result;
				
			}

	
			
			/**
			 * Handle-only pattern shared by LockDev, UnlockDev and the other single-int calls:
			 * write the token and handle, transact, and return the int.
			 */
			@Override
			public int CloseDev(int safeHandle) throws RemoteException {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(safeHandle);
                        mRemote.transact(Stub.TRANSACTION_CloseDev, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
			}

			@Override
			public int LockDev(int safeHandle) throws RemoteException {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(safeHandle);
                        mRemote.transact(Stub.TRANSACTION_LockDev, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
			}

			
			@Override
			public int UnlockDev(int safeHandle) throws RemoteException {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(safeHandle);
                        mRemote.transact(Stub.TRANSACTION_UnlockDev, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
			}
			
			/**
			 * cmdBuf goes by content and the two outputs by length. After the call respBuf and
			 * then respBufLen are refilled, the order the stub wrote them.
			 */
			@Override
			public int Transmit(int safeHandle, byte[] cmdBuf, int cmdBufLen,byte[] respBuf, int[] respBufLen) throws RemoteException {
                        Parcel _data = Parcel.obtain();
                        Parcel _reply = Parcel.obtain();
                        int _result;
                        try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeInt(safeHandle);
                            _data.writeByteArray(cmdBuf);
                            _data.writeInt(cmdBufLen);
    						if (respBuf == null) {
    							_data.writeInt(-1);
    						} else {
    							_data.writeInt(respBuf.length);
    						}
    						if (respBufLen == null) {
    							_data.writeInt(-1);
    						} else {
    							_data.writeInt(respBufLen.length);
    						}
                            mRemote.transact(Stub.TRANSACTION_Transmit, _data, _reply, 0);
                            _reply.readException();
                            _result = _reply.readInt();
    						_reply.readByteArray(respBuf);
    						_reply.readIntArray(respBufLen);
                        } finally {
                            _reply.recycle();
                            _data.recycle();
                        }
                        return _result;
				
			}

			/**
			 * Nothing about tXDJADevInfo is sent. After the result, a nonzero flag means its
			 * fields follow, and readFromParcel fills the caller's object. readFromParcel must
			 * consume exactly what writeToParcel produced.
			 */
			@Override
			public int GetDevInfo(int safeHandle, XDJA_DEVINFO tXDJADevInfo) throws RemoteException {
                        Parcel _data = Parcel.obtain();
                        Parcel _reply = Parcel.obtain();
                        int _result;
                        try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeInt(safeHandle);
                            mRemote.transact(Stub.TRANSACTION_GetDevInfo, _data, _reply, 0);
                            _reply.readException();
                            _result = _reply.readInt();
                            if ((_reply.readInt()) != 0){
                            	tXDJADevInfo.readFromParcel(_reply);
                            }
                        } finally {
                            _reply.recycle();
                            _data.recycle();
                        }
                        return _result;
			}

			/**
			 * Sends only the token and the path bytes.
			 */
			@Override
			public int SetLogPath(byte[] path) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
            
                try {
                	
                	_data.writeInterfaceToken(DESCRIPTOR);
            		_data.writeByteArray(path);
                    mRemote.transact(Stub.TRANSACTION_SetLogPath, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            
                return _result;
			}
			
			/**
			 * Six fields written in declaration order; the stub reads them in the same order.
			 */
			@Override
			public int ChangePIN(int safeHandle, int pinType, byte[] oldPin, int oldPinLen,	byte[] newPin, int newPinLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
            
                try {
                	_data.writeInterfaceToken(DESCRIPTOR);
            		_data.writeInt(safeHandle);
            		_data.writeInt(pinType);
            		_data.writeByteArray(oldPin);
            		_data.writeInt(oldPinLen);
            		_data.writeByteArray(newPin);
            		_data.writeInt(newPinLen);
                    mRemote.transact(Stub.TRANSACTION_ChangePIN, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                
                return _result;
			}

			/**
			 * Two ints out, one int back.
			 */
			@Override
			public int GetPinTryCount(int safeHandle, int pinType) throws RemoteException {
				 Parcel _data = Parcel.obtain();
                 Parcel _reply = Parcel.obtain();
                 int _result;
                 try {
                     _data.writeInterfaceToken(DESCRIPTOR);
                     _data.writeInt(safeHandle);
                     _data.writeInt(pinType);
                     mRemote.transact(Stub.TRANSACTION_GetPinTryCount, _data, _reply, 0);
                     _reply.readException();
                     _result = _reply.readInt();
                 } finally {
                     _reply.recycle();
                     _data.recycle();
                 }
                 return _result;
			}

			
			/**
			 * PIN bytes and their length are written separately, so pinLen is not checked against
			 * pin.length here.
			 */
			@Override
			public int VerifyPIN(int safeHandle, int pinType, byte[] pin, int pinLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(safeHandle);
                    _data.writeInt(pinType);
                    _data.writeByteArray(pin);
                    _data.writeInt(pinLen);
                    mRemote.transact(Stub.TRANSACTION_VerifyPIN, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
			}

			
			/**
			 * Same field order as ChangePIN under UnlockPIN's code.
			 */
			@Override
			public int UnlockPIN(int safeHandle, int unlockType, byte[] userPin, int userPinLen, byte[] adminPin,	int adminPinLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                	_data.writeInterfaceToken(DESCRIPTOR);
            		_data.writeInt(safeHandle);
            		_data.writeInt(unlockType);
            		_data.writeByteArray(userPin);
            		_data.writeInt(userPinLen);
            		_data.writeByteArray(adminPin);
            		_data.writeInt(adminPinLen);
                    mRemote.transact(Stub.TRANSACTION_UnlockPIN, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                
                return _result;
			}

			/**
			 * Handle-only call.
			 */
			@Override
			public int CardReset(int safeHandle) throws RemoteException {
				 Parcel _data = Parcel.obtain();
                 Parcel _reply = Parcel.obtain();
                 int _result;
                 try {
                     _data.writeInterfaceToken(DESCRIPTOR);
                     _data.writeInt(safeHandle);
                     mRemote.transact(Stub.TRANSACTION_CardReset, _data, _reply, 0);
                     _reply.readException();
                     _result = _reply.readInt();
                 } finally {
                     _reply.recycle();
                     _data.recycle();
                 }
                 return _result;
			}

			/**
			 * writeByte keeps the algorithm id as a byte, which the stub reads back with readByte.
			 */
			@Override
			public int ExternAuth(int safeHandle, byte externAuthAlgoId,byte[] data) throws RemoteException {
				 Parcel _data = Parcel.obtain();
                 Parcel _reply = Parcel.obtain();
                 int _result;
                 try {
                     _data.writeInterfaceToken(DESCRIPTOR);
                     _data.writeInt(safeHandle);
                     _data.writeByte(externAuthAlgoId);
                     _data.writeByteArray(data);
                     mRemote.transact(Stub.TRANSACTION_ExternAuth, _data, _reply, 0);
                     _reply.readException();
                     _result = _reply.readInt();
                 } finally {
                     _reply.recycle();
                     _data.recycle();
                 }
                 return _result;
			}

	

			/**
			 * Only authResult's length is sent, and keyHash follows by content. After the reply
			 * only authResult is refilled.
			 */
			@Override
			public int InterAuth(int safeHandle, byte[] oriData, int oriDataLen,int keyLable, byte algoId, byte[] encData, byte[] authResult,	byte[] keyHash) throws RemoteException  {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result ;
                try{
                	_data.writeInterfaceToken(DESCRIPTOR);
                	_data.writeInt(safeHandle);
                	_data.writeByteArray(oriData);
                	_data.writeInt(oriDataLen);
                	_data.writeInt(keyLable);
                	_data.writeByte(algoId);
                	_data.writeByteArray(encData);
                	
                	if(authResult == null){
    					_data.writeInt(-1);
    				}else{
    					_data.writeInt(authResult.length);
    				}
    				_data.writeByteArray(keyHash);
    				mRemote.transact(Stub.TRANSACTION_InterAuth, _data, _reply, 0);
    				_reply.readException();
    				
    				_result = _reply.readInt();
    				_reply.readByteArray(authResult);
                
                }finally{
                	_reply.recycle();
                    _data.recycle();
                }
                return _result;		
			}	

			/**
			 * The directory description is written with flags 0 as a call argument, after a
			 * presence flag of 1, or as a lone 0 when null.
			 */
			@Override
			public int CreateDir(int safeHandle, XDJA_DIR tXDJADirInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result ;
                try{
                	_data.writeInterfaceToken(DESCRIPTOR);
                	_data.writeInt(safeHandle);
                	if(tXDJADirInfo != null){
    					_data.writeInt(1);
    					tXDJADirInfo.writeToParcel(_data, 0);
    				}else{
    					_data.writeInt(0);
    				}
    				mRemote.transact(Stub.TRANSACTION_CreateDir, _data, _reply, 0);
    				_reply.readException();
    				
    				_result = _reply.readInt();
                
                }finally{
                	_reply.recycle();
                    _data.recycle();
                }
                return _result;		
			}

		    /**
		     * Handle and file id by content.
		     */
		    @Override
			public int SelectFile(int safeHandle, byte[] fileId) throws RemoteException {
				 Parcel _data = Parcel.obtain();
                 Parcel _reply = Parcel.obtain();
                 int _result;
                 try {
                     _data.writeInterfaceToken(DESCRIPTOR);
                     _data.writeInt(safeHandle);
                     _data.writeByteArray(fileId);
                     mRemote.transact(Stub.TRANSACTION_SelectFile, _data, _reply, 0);
                     _reply.readException();
                     _result = _reply.readInt();
                 } finally {
                     _reply.recycle();
                     _data.recycle();
                 }
                 return _result;
			}

			/**
			 * Same parcel shape as SelectFile.
			 */
			@Override
			public int DeleteFile(int safeHandle, byte[] fileId) throws RemoteException {
				 Parcel _data = Parcel.obtain();
                 Parcel _reply = Parcel.obtain();
                 int _result;
                 try {
                     _data.writeInterfaceToken(DESCRIPTOR);
                     _data.writeInt(safeHandle);
                     _data.writeByteArray(fileId);
                     mRemote.transact(Stub.TRANSACTION_DeleteFile, _data, _reply, 0);
                     _reply.readException();
                     _result = _reply.readInt();
                 } finally {
                     _reply.recycle();
                     _data.recycle();
                 }
                 return _result;
			}

			/**
			 * The caller's int array length goes out, and the array is refilled after the result.
			 */
			@Override
			public int GetDirSize(int safeHandle, int[] piFreeFileSize) throws RemoteException {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();
					int _result;
					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeInt(safeHandle);
						if (piFreeFileSize == null) {
							_data.writeInt(-1);
						} else {
							_data.writeInt(piFreeFileSize.length);
						}
						mRemote.transact(Stub.TRANSACTION_GetDirSize, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
						_reply.readIntArray(piFreeFileSize);
					} finally {
						_reply.recycle();
						_data.recycle();
					}
					return _result;
				
			}

			/**
			 * Same flagged-parcelable pattern as CreateDir, with an XDJA_FILE.
			 */
			@Override
			public int CreateFile(int safeHandle, XDJA_FILE tXDJAFileInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result ;
                try{
                	_data.writeInterfaceToken(DESCRIPTOR);
                	_data.writeInt(safeHandle);
                	if(tXDJAFileInfo != null){
    					_data.writeInt(1);
    					tXDJAFileInfo.writeToParcel(_data, 0);
    				}else{
    					_data.writeInt(0);
    				}
    				mRemote.transact(Stub.TRANSACTION_CreateFile, _data, _reply, 0);
    				_reply.readException();
    				
    				_result = _reply.readInt();
                
                }finally{
                	_reply.recycle();
                    _data.recycle();
                }
                return _result;		
			}

			/**
			 * Only the file id goes out. The file info comes back into the caller's object when
			 * the reply flag is nonzero, which the stub always sets.
			 */
			@Override
			public int GetFileInfo(int safeHandle, byte[] fileName,	XDJA_FILE tXDJAFileInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(safeHandle);
                    _data.writeByteArray(fileName);
                    mRemote.transact(Stub.TRANSACTION_GetFileInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    if((_reply.readInt() )!= 0){
                    	tXDJAFileInfo.readFromParcel(_reply);	
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
			}
	
			/**
			 * The returned byte count equals data.length from the caller's array, not byteNum.
			 */
			@Override
			public int ReadFile(int safeHandle, byte[] fileId, int from,int byteNum, byte[] data) throws RemoteException {
				 Parcel _data = Parcel.obtain();
                 Parcel _reply = Parcel.obtain();
                 int _result;
                 try {
                     _data.writeInterfaceToken(DESCRIPTOR);
                     _data.writeInt(safeHandle);
                     _data.writeByteArray(fileId);
                     _data.writeInt(from);
                     _data.writeInt(byteNum);
                     if (data == null) {
 						_data.writeInt(-1);
 					} else {
 						_data.writeInt(data.length);
 					}

                     mRemote.transact(Stub.TRANSACTION_ReadFile, _data, _reply, 0);
                     _reply.readException();
                     _result = _reply.readInt();
                     _reply.readByteArray(data);
                  
                 } finally {
                     _reply.recycle();
                     _data.recycle();
                 }
                 return _result;
			}
			/**
			 * All inputs; data is written by content after the offset and count.
			 */
			@Override
			public int WriteFile(int safeHandle, byte[] fileId, int from,
					int byteNum, byte[] data) throws RemoteException {
				  Parcel _data = Parcel.obtain();
                  Parcel _reply = Parcel.obtain();
                  int _result;
                  try {
                      _data.writeInterfaceToken(DESCRIPTOR);
                      _data.writeInt(safeHandle);
                      _data.writeByteArray(fileId);
                      _data.writeInt(from);
                      _data.writeInt(byteNum);
                      _data.writeByteArray(data);    
                      mRemote.transact(Stub.TRANSACTION_WriteFile, _data, _reply, 0);
                      _reply.readException();
                      _result = _reply.readInt();
                  } finally {
                      _reply.recycle();
                      _data.recycle();
                  }
                  return _result;
			}
			
			/**
			 * Only the id goes out. The caller's key object is filled from the reply when the flag
			 * is nonzero.
			 */
			@Override
			public int ReadRsaPubKey(int safeHandle, byte[] rsaPubKeyId,XDJA_RSA_PUBKEY rsaPubKey) throws RemoteException {
				 Parcel _data = Parcel.obtain();
                 Parcel _reply = Parcel.obtain();
                 int _result;
                 try {
                     _data.writeInterfaceToken(DESCRIPTOR);
                     _data.writeInt(safeHandle);
                     _data.writeByteArray(rsaPubKeyId);
                     
                     mRemote.transact(Stub.TRANSACTION_ReadRsaPubKey, _data, _reply, 0);
                     _reply.readException();
                     _result = _reply.readInt();
                     if((_reply.readInt() )!= 0){
                    	rsaPubKey.readFromParcel(_reply);
                     }
                     }finally {
                     _reply.recycle();
                     _data.recycle();
                 }
                 return _result;
			}



			
			/**
			 * The key object is written with flags 0 behind a presence flag; nothing comes back
			 * besides the result.
			 */
			@Override
			public int WriteRsaPubKey(int safeHandle, byte[] rsaPubKeyId,XDJA_RSA_PUBKEY rsaPubKey) throws RemoteException {
					Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeByteArray(rsaPubKeyId);
                    	if(rsaPubKey != null){
                    		_data.writeInt(1);
                    		rsaPubKey.writeToParcel(_data, 0);
                    	}else{
                    		_data.writeInt(0);
                    	}
                        
                    	mRemote.transact(Stub.TRANSACTION_WriteRsaPubKey, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
			}

			/**
			 * Same as ReadRsaPubKey for the SM2 public-key type.
			 */
			@Override
			public int ReadSm2PubKey(int safeHandle, byte[] sm2PubKeyId,XDJA_SM2_PUBKEY sm2PubKey) throws RemoteException {
				 Parcel _data = Parcel.obtain();
                 Parcel _reply = Parcel.obtain();
                 int _result;
                 try {
                     _data.writeInterfaceToken(DESCRIPTOR);
                     _data.writeInt(safeHandle);
                     _data.writeByteArray(sm2PubKeyId);
                     
                     mRemote.transact(Stub.TRANSACTION_ReadSm2PubKey, _data, _reply, 0);
                     _reply.readException();
                     _result = _reply.readInt();
                     if((_reply.readInt() )!= 0){
                    	 sm2PubKey.readFromParcel(_reply);
                     }
                 } finally {
                     _reply.recycle();
                     _data.recycle();
                 }
                 return _result;
				
			}

			/**
			 * Same as WriteRsaPubKey for the SM2 public-key type.
			 */
			@Override
			public int WriteSm2PubKey(int safeHandle, byte[] sm2PubKeyId,XDJA_SM2_PUBKEY sm2PubKey) throws RemoteException {
					Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeByteArray(sm2PubKeyId);
                    	if(sm2PubKey != null){
                    		_data.writeInt(1);
                    		sm2PubKey.writeToParcel(_data, 0);
                    	}else{
                    		_data.writeInt(0);
                    	}
                    	
                        mRemote.transact(Stub.TRANSACTION_WriteSm2PubKey, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
				
			}

			/**
			 * The lengths of cert and certLen are sent, and both arrays are refilled in that order
			 * after the result.
			 */
			@Override
			public int ReadCert(int safeHandle, byte[] certId, byte[] cert,	int[] certLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(safeHandle);
                    _data.writeByteArray(certId);
                    if (cert == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(cert.length);
					}
					if (certLen == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(certLen.length);
					}
                    
                    mRemote.transact(Stub.TRANSACTION_ReadCert, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(cert);
                    _reply.readIntArray(certLen);
                    
                  
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
			}

			/**
			 * All inputs: id bytes, certificate bytes and length int.
			 */
			@Override
			public int WriteCert(int safeHandle, byte[] certId, byte[] cert,	int certLen) throws RemoteException {
					Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeByteArray(certId);
                    	_data.writeByteArray(cert);
                    	_data.writeInt(certLen);
                    	
                        mRemote.transact(Stub.TRANSACTION_WriteCert, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
			}
	

			/**
			 * random's length, not randomLen, fixes how many bytes come back. For example,
			 * randomLen 8 with a 16-byte random returns 16 bytes.
			 */
			@Override
			public int GenRandom(int safeHandle, int randomLen, byte[] random)	throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(safeHandle);
                    _data.writeInt(randomLen);
                    if (random == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(random.length);
					}
                    
                    mRemote.transact(Stub.TRANSACTION_GenRandom, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(random);
                    
                  
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
			}
			
			/**
			 * Same flagged-parcelable pattern as CreateDir, with the key attributes.
			 */
			@Override
			public int CreateKey(int safeHandle, XDJA_KEY_ATTR keyAttr)	throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result ;
                try{
                	_data.writeInterfaceToken(DESCRIPTOR);
                	_data.writeInt(safeHandle);
                	if(keyAttr != null){
    					_data.writeInt(1);
    					keyAttr.writeToParcel(_data, 0);
    				}else{
    					_data.writeInt(0);
    				}
    				mRemote.transact(Stub.TRANSACTION_CreateKey, _data, _reply, 0);
    				_reply.readException();
    				
    				_result = _reply.readInt();
                
                }finally{
                	_reply.recycle();
                    _data.recycle();
                }
                return _result;		
			}

			/**
			 * The padding tag is written with writeByte after the key bytes.
			 */
			@Override
			public int ImportKey(int safeHandle, int iAlgoID, byte[] pbKeyBuffer, byte byPaddingTag) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(safeHandle);
                    _data.writeInt(iAlgoID);
                    _data.writeByteArray(pbKeyBuffer);
                    _data.writeByte(byPaddingTag);
                    
                    mRemote.transact(Stub.TRANSACTION_ImportKey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    
                  
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
			}

	

			/**
			 * The padding byte is written after pbOutData's length slot and before the IV,
			 * matching the stub's read order.
			 */
			@Override
			public int SM1(int safeHandle, byte[] pbInData, int iInDataLen,	int iLable, byte[] pbOutData, byte byPad, byte[] pbIV) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result ;
                try{
                	_data.writeInterfaceToken(DESCRIPTOR);
                	_data.writeInt(safeHandle);
                	_data.writeByteArray(pbInData);
                	_data.writeInt(iInDataLen);
                	_data.writeInt(iLable);
                	if(pbOutData == null){
						_data.writeInt(-1);
					}else{
						_data.writeInt(pbOutData.length);
					}
					_data.writeByte(byPad);
					_data.writeByteArray(pbIV);
					
					mRemote.transact(Stub.TRANSACTION_SM1, _data, _reply, 0);
					_reply.readException();
					
					_result = _reply.readInt();
					_reply.readByteArray(pbOutData);
                
                }finally{
                	_reply.recycle();
                    _data.recycle();
                }
                return _result;		
			}

			/**
			 * Handle and key bytes only.
			 */
			@Override
			public int ImportTmpKey(int safeHandle, byte[] pbKeyBuffer) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(safeHandle);
                    _data.writeByteArray(pbKeyBuffer);
                    
                    mRemote.transact(Stub.TRANSACTION_ImportTmpKey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                  
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
			}

			/**
			 * Like SM1 without the padding byte; only pbOutData is refilled.
			 */
			@Override
			public int TmpSM1(int safeHandle, byte[] pbInData, int iInDataLen, int iLable, byte[] pbOutData, byte[] pbIV) throws RemoteException {
					Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeByteArray(pbInData);
                    	_data.writeInt(iInDataLen);
                    	_data.writeInt(iLable);
                    	if(pbOutData ==null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(pbOutData.length);
    					}
    					_data.writeByteArray(pbIV);
    					mRemote.transact(Stub.TRANSACTION_TmpSM1, _data, _reply, 0);
    					_reply.readException();
    					
    					_result = _reply.readInt();
    					_reply.readByteArray(pbOutData);
                    
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}

			/**
			 * enkey's length goes out and its contents come back. cry_key is sent by content after
			 * the length slot and is not refilled.
			 */
			@Override
			public int SM1KEY(int safeHandle, byte[] filedId, byte[] pubKeyId,
					int keyId, int byKeyFlg, byte[] enkey, byte[] cry_key) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result ;
                try{
                	_data.writeInterfaceToken(DESCRIPTOR);
                	_data.writeInt(safeHandle);
                	_data.writeByteArray(filedId);
                	_data.writeByteArray(pubKeyId);
                	_data.writeInt(keyId);
                	_data.writeInt(byKeyFlg);
                	if(enkey ==null){
						_data.writeInt(-1);
					}else{
						_data.writeInt(enkey.length);
					}
					_data.writeByteArray(cry_key);
					
					mRemote.transact(Stub.TRANSACTION_SM1KEY, _data, _reply, 0);
					_reply.readException();
					
					_result = _reply.readInt();
					_reply.readByteArray(enkey);
                
                }finally{
                	_reply.recycle();
                    _data.recycle();
                }
                return _result;		

			}

			/**
			 * Same layout as SM1KEY under SM4KEY's code.
			 */
			@Override
			public int SM4KEY(int safeHandle, byte[] filedId, byte[] signKeyId,
					int keyId, int byKeyFlg, byte[] enkey, byte[] cry_key) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result ;
                try{
                	_data.writeInterfaceToken(DESCRIPTOR);
                	_data.writeInt(safeHandle);
                	_data.writeByteArray(filedId);
                	_data.writeByteArray(signKeyId);
                	_data.writeInt(keyId);
                	_data.writeInt(byKeyFlg);
                	if(enkey ==null){
						_data.writeInt(-1);
					}else{
						_data.writeInt(enkey.length);
					}
					_data.writeByteArray(cry_key);
					
					mRemote.transact(Stub.TRANSACTION_SM4KEY, _data, _reply, 0);
					_reply.readException();
					
					_result = _reply.readInt();
					_reply.readByteArray(enkey);
                
                }finally{
                	_reply.recycle();
                    _data.recycle();
                }
                return _result;		
			}

			/**
			 * Same layout as SM1KEY under SM6KEY's code.
			 */
			@Override
			public int SM6KEY(int safeHandle, byte[] filedId, byte[] signKeyId,
					int keyId, int byKeyFlg, byte[] enkey, byte[] cry_key) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result ;
                try{
                	_data.writeInterfaceToken(DESCRIPTOR);
                	_data.writeInt(safeHandle);
                	_data.writeByteArray(filedId);
                	_data.writeByteArray(signKeyId);
                	_data.writeInt(keyId);
                	_data.writeInt(byKeyFlg);
                	if(enkey ==null){
						_data.writeInt(-1);
					}else{
						_data.writeInt(enkey.length);
					}
					_data.writeByteArray(cry_key);
					
					mRemote.transact(Stub.TRANSACTION_SM6KEY, _data, _reply, 0);
					_reply.readException();
					
					_result = _reply.readInt();
					_reply.readByteArray(enkey);
                
                }finally{
                	_reply.recycle();
                    _data.recycle();
                }
                return _result;		
			}

			/**
			 * Both key objects go out behind flags and are refilled in place when the reply flag
			 * is nonzero. A null argument gets flag 0 going out and 0 coming back, so
			 * readFromParcel runs only for objects that were sent.
			 */
			@Override
			public int GenRSAKeyPair(int safeHandle, int byKeyFlg, byte[] pubKeyId,
					byte[] priKeyId, XDJA_RSA_PUBKEY rsaPubKey,	XDJA_RSA_PRIKEY rsaPriKey) throws RemoteException {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(safeHandle);
                        _data.writeInt(byKeyFlg);
                        _data.writeByteArray(pubKeyId);
                        _data.writeByteArray(priKeyId);
                        
                        if (rsaPubKey != null){
                        	_data.writeInt(1);
        					rsaPubKey.writeToParcel(_data, 0);
                        }else{
                        	_data.writeInt(0);
                        }
                        if (rsaPriKey != null){
                        	_data.writeInt(1);
        					rsaPriKey.writeToParcel(_data, 0);
                        }else{
                        	_data.writeInt(0);
                        }
                        
                        mRemote.transact(Stub.TRANSACTION_GenRSAKeyPair, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                        if((_reply.readInt()) != 0)
        					rsaPubKey.readFromParcel(_reply);
                        if((_reply.readInt()) != 0)
        					rsaPriKey.readFromParcel(_reply);
                      
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
			}

			/**
			 * rsaPubKey is sent but not read back. outData and outDataLen are refilled in that
			 * order.
			 */
			@Override
			public int RSAPubKeyCalc(int safeHandle, byte[] pubKeyId,	XDJA_RSA_PUBKEY rsaPubKey, byte[] inData, int inDataLen,	byte[] outData, int[] outDataLen) throws RemoteException {
					Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeByteArray(pubKeyId);
                    	if(rsaPubKey != null){
							_data.writeInt(1);
							rsaPubKey.writeToParcel(_data, 0);
						}else{
							_data.writeInt(0);
						}
    					_data.writeByteArray(inData);
    					_data.writeInt(inDataLen);
    					
    					if (outData == null) {
    						_data.writeInt(-1);
    					} else {
    						_data.writeInt(outData.length);
    					}
    					if (outDataLen == null) {
    						_data.writeInt(-1);
    					} else {
    						_data.writeInt(outDataLen.length);
    					}
    					
					mRemote.transact(Stub.TRANSACTION_RSAPubKeyCalc, _data, _reply, 0);
					_reply.readException();
					
					_result = _reply.readInt();
					_reply.readByteArray(outData);
					_reply.readIntArray(outDataLen);
                    
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}

			/**
			 * Two arrays by content, the input length, then the two output slots.
			 */
			@Override
			public int RSAPriKeyCalc(int safeHandle, byte[] priKeyId, byte[] inData, int inDataLen, byte[] outData, int[] outDataLen) throws RemoteException {
						Parcel _data = Parcel.obtain();
                        Parcel _reply = Parcel.obtain();
                        int _result;
                        try {
                            _data.writeInterfaceToken(DESCRIPTOR);
                            _data.writeInt(safeHandle);
                            _data.writeByteArray(priKeyId);
                            _data.writeByteArray(inData);
                            _data.writeInt(inDataLen);
                            if (outData == null){
                            	_data.writeInt(-1);
                            }else{
                            	_data.writeInt(outData.length);
                            }
                            if (outDataLen == null){
                            	_data.writeInt(-1);
                            }else {
    							_data.writeInt(outDataLen.length);
							}
                            mRemote.transact(Stub.TRANSACTION_RSAPriKeyCalc, _data, _reply, 0);
                            _reply.readException();
                            _result = _reply.readInt();
                            _reply.readByteArray(outData);
                            _reply.readIntArray(outDataLen);
                            }   finally{
                            _reply.recycle();
                            _data.recycle();
                        }
                        	return _result;
			}

			/**
			 * Arguments are written in declared positions, and the two outputs are refilled after
			 * the result.
			 */
			@Override
			public int RSASign(int safeHandle, int byKeyFlg, byte[] priKeyId, int id_length,byte[] plain, int plain_len, byte[] cry_key,	int[] cry_key_len) throws RemoteException {
				 Parcel _data = Parcel.obtain();
                 Parcel _reply = Parcel.obtain();
                 int _result ;
                 try{
                 	_data.writeInterfaceToken(DESCRIPTOR);
                 	_data.writeInt(safeHandle);
                 	_data.writeInt(byKeyFlg);
                 	_data.writeByteArray(priKeyId);
                 	_data.writeInt(id_length);
                 	_data.writeByteArray(plain);
                 	_data.writeInt(plain_len);
                 	
                 	if (cry_key == null){
                 		_data.writeInt(-1);
     				}else{
    					_data.writeInt(cry_key.length);
    				}
                 	
    				if (cry_key_len == null){
    					_data.writeInt(-1);
     				}else{
     					_data.writeInt(cry_key_len.length);
     				}
                 	
					mRemote.transact(Stub.TRANSACTION_RSASign, _data, _reply, 0);
					_reply.readException();
					
					_result = _reply.readInt();
					_reply.readByteArray(cry_key);
					_reply.readIntArray(cry_key_len);
                 }finally{
                 	_reply.recycle();
                     _data.recycle();
                 }
                 return _result;		
			}

			/**
			 * Each argument is written in its declared position, which is all the stub relies on.
			 * Only the int result is read back.
			 */
			@Override
			public int RSASignVerify(int safeHandle, int mID,	byte[] plain, XDJA_RSA_PUBKEY rsaPubKey, int plain_len,byte[] cry_key, int cry_key_len, byte[] result)	throws RemoteException {
					Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeInt(mID);
                    	_data.writeByteArray(plain);
                    	if(rsaPubKey != null){
    						_data.writeInt(1);
    						rsaPubKey.writeToParcel(_data, 0);
    					}else{
    						_data.writeInt(0);
    					}
    					_data.writeInt(plain_len);
    					_data.writeByteArray(cry_key);
    					_data.writeInt(cry_key_len);
    					_data.writeByteArray(result);
	
						mRemote.transact(Stub.TRANSACTION_RSASignVerify, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
						
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}

			/**
			 * Handle, id bytes and length; no outputs.
			 */
			@Override
			public int SetSM2Id(int safeHandle, byte[] Id, int IdLen) throws RemoteException {
					Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(safeHandle);
                        _data.writeByteArray(Id);
                        _data.writeInt(IdLen);
                        
                        
                        mRemote.transact(Stub.TRANSACTION_SetSM2Id, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                       
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
			}

			/**
			 * Two output lengths go out, and both arrays are refilled from the reply.
			 */
			@Override
			public int GetSM2Id(int safeHandle, byte[] Id, int[] IdLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	if(  Id == null){
                    		_data.writeInt(-1);
                    	}else{
                    		_data.writeInt(Id.length);
                    	}
                        if( IdLen == null){
                        	_data.writeInt(-1);
                        }else{
                        	_data.writeInt( IdLen.length);
                        }
    					
    					mRemote.transact(Stub.TRANSACTION_GetSM2Id, _data, _reply, 0);
    					_reply.readException();
    					
    					_result = _reply.readInt();
    					_reply.readByteArray(Id);
    					_reply.readIntArray(IdLen);
                    
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}


			/**
			 * Same flagged-parcelable pattern as CreateDir, with the parameter object.
			 */
			@Override
			public int SetSM2Param(int safeHandle, XDJA_SM2_PARAM tXDJASM2Param) throws RemoteException {
				Parcel _data = Parcel.obtain();
				 Parcel _reply = Parcel.obtain();
				 int _result ;
				 try{
					 _data.writeInterfaceToken(DESCRIPTOR);
					 _data.writeInt(safeHandle);
					 if(tXDJASM2Param != null){
     					_data.writeInt(1);
     					tXDJASM2Param.writeToParcel(_data, 0);
     				}else{
     					_data.writeInt(0);
     				}
					 
					 mRemote.transact(Stub.TRANSACTION_SetSM2Param, _data, _reply, 0);
					 _reply.readException();
					 _result = _reply.readInt();
				 } finally{
					 _reply.recycle();
					 _data.recycle();
				 }
				 return _result;
			}

			/**
			 * Only the handle goes out. The parameter object is filled in place when the reply
			 * flag is nonzero.
			 */
			@Override
			public int GetSM2Param(int safeHandle, XDJA_SM2_PARAM tXDJASM2Param) throws RemoteException {
				Parcel _data = Parcel.obtain();
				 Parcel _reply = Parcel.obtain();
				 int _result ;
				 try{
					 _data.writeInterfaceToken(DESCRIPTOR);
					 _data.writeInt(safeHandle);
					 
					 mRemote.transact(Stub.TRANSACTION_GetSM2Param, _data, _reply, 0);
					 _reply.readException();
					 _result = _reply.readInt();
					 if( (_reply.readInt()) != 0){
						 tXDJASM2Param.readFromParcel(_reply);
					 }
					 
				 } finally{
					 _reply.recycle();
					 _data.recycle();
				 }
				 return _result;
			}

			/**
			 * The two id arrays go out in the second and third positions as passed. The key
			 * objects are in-out, as in GenRSAKeyPair.
			 */
			@Override
			public int GenSM2KeyPair(int safeHandle, byte[] sm2PriKeyId, byte[] sm2PubKeyId,
					XDJA_SM2_PUBKEY sm2PubKey, XDJA_SM2_PRIKEY sm2PriKey) throws RemoteException {
					Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeByteArray(sm2PriKeyId);
                    	_data.writeByteArray(sm2PubKeyId);
                    	if(sm2PubKey != null){
    						_data.writeInt(1);
    						sm2PubKey.writeToParcel(_data, 0);
    					}else{
    						_data.writeInt(0);
    					}
                    	if(sm2PriKey != null){
    						_data.writeInt(1);
    						sm2PriKey.writeToParcel(_data, 0);
    					}else{
    						_data.writeInt(0);
    					}
                        
                        mRemote.transact(Stub.TRANSACTION_GenSM2KeyPair, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                        if( (_reply.readInt()) != 0)
                        sm2PubKey.readFromParcel(_reply);
                        if( (_reply.readInt()) != 0)
                        sm2PriKey.readFromParcel(_reply);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
			}

			/**
			 * cry_key is written by content and is not refilled. Results come back through
			 * cry_key_len (bytes) and pubKeyId (ints), the two arrays whose lengths are sent.
			 */
			@Override
			public int SM2Encrypt(int safeHandle, byte[] plain,	XDJA_SM2_PUBKEY sm2PubKey, byte[] cry_key, int plain_len,	byte[] cry_key_len, int[] pubKeyId) throws RemoteException {
						Parcel _data = Parcel.obtain();
                        Parcel _reply = Parcel.obtain();
                        int _result ;
                        try{
                        	_data.writeInterfaceToken(DESCRIPTOR);
                        	_data.writeInt(safeHandle);
                        	_data.writeByteArray(plain);
                        	
                        	if(sm2PubKey != null){
								_data.writeInt(1);
								sm2PubKey.writeToParcel(_data, 0);
							}else{
								_data.writeInt(0);
							}
							
							_data.writeByteArray(cry_key);
							_data.writeInt(plain_len);
							if(cry_key_len == null){
								_data.writeInt(-1);
							}else{
								_data.writeInt(cry_key_len.length);
							}
							
							if(pubKeyId == null){
        						_data.writeInt(-1);
        					}else{
        						_data.writeInt(pubKeyId.length);
        					}
        					
						mRemote.transact(Stub.TRANSACTION_SM2Encrypt, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
						_reply.readByteArray(cry_key_len);
						_reply.readIntArray(pubKeyId);
                        }finally{
                        	_reply.recycle();
                            _data.recycle();
                        }
                        return _result;		
			}

			/**
			 * cry_data and cry_data_len are the outputs; cry_key and priKeyId are sent by content.
			 */
			@Override
			public int SM2Decrypt(int safeHandle, byte[] cry_key, byte[] priKeyId,	int cry_key_len, byte[] cry_data, int[] cry_data_len) throws RemoteException {
					Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeByteArray(cry_key);
                    	_data.writeByteArray(priKeyId);
                    	_data.writeInt(cry_key_len);
						if(cry_data == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(cry_data.length);
    					}
    					if(cry_data_len == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(cry_data_len.length);
    					}
    					
    					mRemote.transact(Stub.TRANSACTION_SM2Decrypt, _data, _reply, 0);
    					_reply.readException();
    					
    					_result = _reply.readInt();
    					_reply.readByteArray(cry_data);
    					_reply.readIntArray(cry_data_len);
                    
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}

			/**
			 * cry_result and plain_len2 are the outputs, refilled after the result.
			 */
			@Override
			public int SM2Sign(int safeHandle, byte[] signKeyId, byte[] Id, int id_length,byte[] plain, int plain_len, byte[] cry_result, int[] plain_len2) throws RemoteException {
				Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeByteArray(signKeyId);
                    	_data.writeByteArray(Id);
                    	_data.writeInt(id_length);
                    	_data.writeByteArray(plain);
                    	_data.writeInt(plain_len);
						if(cry_result == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(cry_result.length);
    					}
    					if(plain_len2 == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(plain_len2.length);
    					}
						
					mRemote.transact(Stub.TRANSACTION_SM2Sign, _data, _reply, 0);
					_reply.readException();
					
					_result = _reply.readInt();
					_reply.readByteArray(cry_result);
					_reply.readIntArray(plain_len2);
                    
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}

			/**
			 * All inputs, with the public key behind a presence flag; only the result returns.
			 */
			@Override
			public int SM2SignVerify(int safeHandle, byte[] Id, int idLen, XDJA_SM2_PUBKEY sm2PubKey, byte[] plain,int plainLen, byte[] cry_result) throws RemoteException {
				Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeByteArray(Id);
                    	_data.writeInt(idLen);
    					
						if(sm2PubKey != null){
    						_data.writeInt(1);
    						sm2PubKey.writeToParcel(_data, 0);
    					}else{
    						_data.writeInt(0);
    					}
						
						_data.writeByteArray(plain);
    					_data.writeInt(plainLen);
    					_data.writeByteArray(cry_result);
    					
						mRemote.transact(Stub.TRANSACTION_SM2SignVerify, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
						
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}

			/**
			 * tmpKeyId goes by content, and exCert and exCertLen are refilled.
			 */
			@Override
			public int SM2KeyGenInit(int safeHandle, byte[] tmpKeyId, byte[] exCert, int[] exCertLen) throws RemoteException {
					Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeByteArray(tmpKeyId);
                    	
                    	if(exCert == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(exCert.length);
    					}
    					if(exCertLen == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(exCertLen.length);
    					}
    					
    					mRemote.transact(Stub.TRANSACTION_SM2KeyGenInit, _data, _reply, 0);
    					_reply.readException();
    					
    					_result = _reply.readInt();
    					_reply.readByteArray(exCert);
    					_reply.readIntArray(exCertLen);
                    
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}

			/**
			 * The two trailing bytes are written after the session output length slots, exactly
			 * where the stub reads them.
			 */
			@Override
			public int SM2KeyGenCompute(int safeHandle, byte[] IDB, byte[] inPayBKey,byte[] outPayAKey, int keyLen, byte[] sessionID, int[] sessionIDLen,byte paramInLen, byte paramOutLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(safeHandle);
                        _data.writeByteArray(IDB);
                        _data.writeByteArray(inPayBKey);
                        _data.writeByteArray(outPayAKey);
                        _data.writeInt(keyLen);
                        
                        if(sessionID == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(sessionID.length);
    					}
    					if(sessionIDLen == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(sessionIDLen.length);
    					}
    					
    					_data.writeByte(paramInLen);
    					_data.writeByte(paramOutLen);
                       
                        mRemote.transact(Stub.TRANSACTION_SM2KeyGenCompute, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                        _reply.readByteArray(sessionID);
                        _reply.readIntArray(sessionIDLen);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
			}

			/**
			 * Session id bytes and length; result only.
			 */
			@Override
			public int SM2KeyGenVerify(int safeHandle, byte[] sessionID, int sessionIDLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeByteArray(sessionID);
                    	_data.writeInt(sessionIDLen);
                    	
						mRemote.transact(Stub.TRANSACTION_SM2KeyGenVerify, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}

			/**
			 * dgst's length sets how many digest bytes come back.
			 */
			@Override
			public int SHA1(int safeHandle, byte[] in, int inLenth, byte[] dgst)	throws RemoteException {
					Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeByteArray(in);
                    	_data.writeInt(inLenth);
                    	if(dgst == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(dgst.length);
    					}
    					mRemote.transact(Stub.TRANSACTION_SHA1, _data, _reply, 0);
    					_reply.readException();
    					
    					_result = _reply.readInt();
    					_reply.readByteArray(dgst);
                    
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}

			/**
			 * Same shape as SHA1 under SM3's code.
			 */
			@Override
			public int SM3(int safeHandle, byte[] inData, int inDataLen, byte[] outData) throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result ;
                try{
                	_data.writeInterfaceToken(DESCRIPTOR);
                	_data.writeInt(safeHandle);
                	_data.writeByteArray(inData);
                	_data.writeInt(inDataLen);
                	if(outData == null){
						_data.writeInt(-1);
					}else{
						_data.writeInt(outData.length);
					}
					mRemote.transact(Stub.TRANSACTION_SM3, _data, _reply, 0);
					_reply.readException();
					
					_result = _reply.readInt();
					_reply.readByteArray(outData);
                
                }finally{
                	_reply.recycle();
                    _data.recycle();
                }
                return _result;		
			}

			/**
			 * partitionpath's length goes out, and its bytes are refilled.
			 */
			@Override
			public int GetUsbMountPath(int safeHandle, int diskNum,	byte[] partitionpath) throws RemoteException {
				Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeInt(diskNum);
                    	if(partitionpath == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(partitionpath.length);
    					}
    					mRemote.transact(Stub.TRANSACTION_GetUsbMountPath, _data, _reply, 0);
    					_reply.readException();
    					
    					_result = _reply.readInt();
    					_reply.readByteArray(partitionpath);
                    
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}

			/**
			 * Two ints, result only.
			 */
			@Override
			public int SetUsbRWMode(int safeHandle, int mode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				 Parcel _reply = Parcel.obtain();
				 int _result ;
				 try{
					 _data.writeInterfaceToken(DESCRIPTOR);
					 _data.writeInt(safeHandle);
					 _data.writeInt(mode);
					 
					 mRemote.transact(Stub.TRANSACTION_SetUsbRWMode, _data, _reply, 0);
					 _reply.readException();
					 _result = _reply.readInt();
				 } finally{
					 _reply.recycle();
					 _data.recycle();
				 }
				 return _result;
			}

			/**
			 * data's length, not len, decides how many bytes are returned.
			 */
			@Override
			public int ReadUsbNormalSecs(int safeHandle, int from, int len,	byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeInt(from);
                    	_data.writeInt(len);
                    	if(data == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(data.length);
    					}
						
					mRemote.transact(Stub.TRANSACTION_ReadUsbNormalSecs, _data, _reply, 0);
					_reply.readException();
					
					_result = _reply.readInt();
					_reply.readByteArray(data);
                    
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}

			/**
			 * All inputs; buf is written by content last.
			 */
			@Override
			public int WriteUsbNormalSecs(int safeHandle, int idx, int idxLen,	byte[] buf) throws RemoteException {
				Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(safeHandle);
                    	_data.writeInt(idx);
                    	_data.writeInt(idxLen);
                    	_data.writeByteArray(buf);
                    	
						mRemote.transact(Stub.TRANSACTION_WriteUsbNormalSecs, _data, _reply, 0);
						_reply.readException();
						_result = _reply.readInt();
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}

			/**
			 * PIN bytes with a separate size int.
			 */
			@Override
			public int OpenUsbSecuZone(int safeHandle, byte[] pin, int sizeLen)	throws RemoteException {
				Parcel _data = Parcel.obtain();
				 Parcel _reply = Parcel.obtain();
				 int _result ;
				 try{
					 _data.writeInterfaceToken(DESCRIPTOR);
					 _data.writeInt(safeHandle);
					 _data.writeByteArray(pin);
					 _data.writeInt(sizeLen);
					 mRemote.transact(Stub.TRANSACTION_OpenUsbSecuZone, _data, _reply, 0);
					 _reply.readException();
					 _result = _reply.readInt();
				 } finally{
					 _reply.recycle();
					 _data.recycle();
				 }
				 return _result;
			}

			/**
			 * Handle-only call.
			 */
			@Override
			public int CloseUsbSecuZone(int handle) throws RemoteException {
				Parcel _data = Parcel.obtain();
			 Parcel _reply = Parcel.obtain();
			 int _result ;
			 try{
				 _data.writeInterfaceToken(DESCRIPTOR);
				 _data.writeInt(handle);
				 
				 mRemote.transact(Stub.TRANSACTION_CloseUsbSecuZone, _data, _reply, 0);
				 _reply.readException();
				 _result = _reply.readInt();
			 } finally{
				 _reply.recycle();
				 _data.recycle();
			 }
			 return _result;
			}

			/**
			 * Old and new PIN with their sizes, then permission, all inputs.
			 */
			@Override
			public int ChgUsbSecuZonePin(int safeHandle, byte[] oldpin,	int oldpinsizeLen, byte[] newpin, int newsizeLen, int permission)throws RemoteException {
				Parcel _data = Parcel.obtain();
				 Parcel _reply = Parcel.obtain();
				 int _result ;
				 try{
					 _data.writeInterfaceToken(DESCRIPTOR);
					 _data.writeInt(safeHandle);
					 _data.writeByteArray(oldpin);
					 _data.writeInt(oldpinsizeLen);
					 _data.writeByteArray(newpin);
					 _data.writeInt(newsizeLen);
					 _data.writeInt(permission);
					 
					 mRemote.transact(Stub.TRANSACTION_ChgUsbSecuZonePin, _data, _reply, 0);
					 _reply.readException();
					 _result = _reply.readInt();
				 } finally{
					 _reply.recycle();
					 _data.recycle();
				 }
				 return _result;
			}

			/**
			 * PIN and new PIN with their sizes; nothing is refilled.
			 */
			@Override
			public int UnlockUsbSecuZone(int handle, byte[] pin, int sizeLen,byte[] newPin, int newSizeLen) throws RemoteException {
				Parcel _data = Parcel.obtain();
				 Parcel _reply = Parcel.obtain();
				 int _result ;
				 try{
					 _data.writeInterfaceToken(DESCRIPTOR);
					 _data.writeInt(handle);
					 _data.writeByteArray(pin);
					 _data.writeInt(sizeLen);
					 _data.writeByteArray(newPin);
					 _data.writeInt(newSizeLen);
					 mRemote.transact(Stub.TRANSACTION_UnlockUsbSecuZone, _data, _reply, 0);
					 _reply.readException();
					 _result = _reply.readInt();
				 } finally{
					 _reply.recycle();
					 _data.recycle();
				 }
				 return _result;
			}

			/**
			 * Handle-only call.
			 */
			@Override
			public int InitUsbHiddZone(int safeHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				 Parcel _reply = Parcel.obtain();
				 int _result ;
				 try{
					 _data.writeInterfaceToken(DESCRIPTOR);
					 _data.writeInt(safeHandle);
					 
					 mRemote.transact(Stub.TRANSACTION_InitUsbHiddZone, _data, _reply, 0);
					 _reply.readException();
					 _result = _reply.readInt();
				 } finally{
					 _reply.recycle();
					 _data.recycle();
				 }
				 return _result;
			}

			/**
			 * Two input buffers with their length ints, then two output length slots; retData and
			 * retLen are refilled.
			 */
			@Override
			public int ExecUsbScsiCmd(int handle, byte[] cdbBuf, int cdbLen,byte[] dataBuf, int dataLen, byte[] retData, int[] retLen)throws RemoteException {
				Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(handle);
                    	_data.writeByteArray(cdbBuf);
                    	_data.writeInt(cdbLen);
                    	_data.writeByteArray(dataBuf);
                    	_data.writeInt(dataLen);
                    	if(retData == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(retData.length);
    					}
    					if(retLen == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(retLen.length);
    					}
    					
    					mRemote.transact(Stub.TRANSACTION_ExecUsbScsiCmd, _data, _reply, 0);
    					_reply.readException();
    					
    					_result = _reply.readInt();
    					_reply.readByteArray(retData);
    					_reply.readIntArray(retLen);
                    
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}

			/**
			 * Handle-only call.
			 */
			@Override
			public int If2gKey(int mID) throws RemoteException {
					Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeInt(mID);
                        mRemote.transact(Stub.TRANSACTION_If2gKey, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                    return _result;
			}

			/**
			 * emID is written last, after the two output length slots, where the stub expects it.
			 */
			@Override
			public int gKeySign(int mID, byte[] signKeyId, byte[] Id,int id_length, byte[] sig, int[] sig_len, int emID) throws RemoteException {
				Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result ;
                    try{
                    	_data.writeInterfaceToken(DESCRIPTOR);
                    	_data.writeInt(mID);
                    	_data.writeByteArray(signKeyId);
						_data.writeByteArray(Id);
						_data.writeInt(id_length);
						if(sig == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(sig.length);
    					}
						if(sig_len == null){
    						_data.writeInt(-1);
    					}else{
    						_data.writeInt(sig_len.length);
    					}
    					_data.writeInt(emID);
    							
					mRemote.transact(Stub.TRANSACTION_gKeySign, _data, _reply, 0);
					_reply.readException();
					
					_result = _reply.readInt();
					_reply.readByteArray(sig);
					_reply.readIntArray(sig_len);
                    
                    }finally{
                    	_reply.recycle();
                        _data.recycle();
                    }
                    return _result;		
			}
 
			/**
			 * The output int array's length goes out, and its contents are refilled.
			 */
			@Override
			public int GetRemainPower(int safeHandle, int[] remainPower) throws RemoteException {
				Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            int _result ;
            try{
            	_data.writeInterfaceToken(DESCRIPTOR);
           	    _data.writeInt(safeHandle);
            	    
            	if (remainPower == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(remainPower.length);
				}

					
				mRemote.transact(Stub.TRANSACTION_GetRemainPower, _data, _reply, 0);
				_reply.readException();
					
				_result = _reply.readInt();
				_reply.readIntArray(remainPower);
            }finally{
            	_reply.recycle();
                _data.recycle();
            }
            return _result;		
			}

			/**
			 * Both arrays are outputs, refilled bytes first and then ints.
			 */
			@Override
			public int GetTFMountPath(int safeHandle, byte[] partitionpath, int[] partitionpathlen)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result ;
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(safeHandle);
					if (partitionpath == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(partitionpath.length);
					}
					if (partitionpathlen == null){
						_data.writeInt(-1);
					} else {
						_data.writeInt(partitionpathlen.length);
					}
					
					mRemote.transact(Stub.TRANSACTION_GetTFMountPath, _data, _reply, 0);
					_reply.readException();
					
					_result = _reply.readInt();
					_reply.readByteArray(partitionpath);
					_reply.readIntArray(partitionpathlen);
				}finally{
					_reply.recycle();
					_data.recycle();
				}
				return _result;		
			}

			/**
			 * One output int array, refilled after the result.
			 */
			@Override
			public int GetTFZoneSize(int safeHandle,	int[] remainPower) throws RemoteException {
				Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            int _result ;
            try{
            	_data.writeInterfaceToken(DESCRIPTOR);
           	    _data.writeInt(safeHandle);
            	    
            	if (remainPower == null) {
						_data.writeInt(-1);
					} else {
						_data.writeInt(remainPower.length);
				}

					
				mRemote.transact(Stub.TRANSACTION_GetTFZoneSize, _data, _reply, 0);
				_reply.readException();
					
				_result = _reply.readInt();
				_reply.readIntArray(remainPower);
            }finally{
            	_reply.recycle();
                _data.recycle();
            }
            return _result;		
			}

			/**
			 * The output buffer's length slot precedes len, and data is refilled with the full
			 * length that was sent.
			 */
			@Override
			public int ReadTFZone(int safeHandle, int zone, byte[] data, int len)
					throws RemoteException {
				 Parcel _data = Parcel.obtain();
	                Parcel _reply = Parcel.obtain();
	                int _result;
	                try {
	                	_data.writeInterfaceToken(DESCRIPTOR);
		           	    _data.writeInt(safeHandle);
                        _data.writeInt(zone);
		            	if (data == null) {
							_data.writeInt(-1);
						} else {
							_data.writeInt(data.length);
						}
		            	_data.writeInt(len);

	                    mRemote.transact(Stub.TRANSACTION_ReadTFZone, _data, _reply, 0);
	                    _reply.readException();
	                    _result = _reply.readInt();
	                    _reply.readByteArray(data);
	                  
	                } finally {
	                    _reply.recycle();
	                    _data.recycle();
	                }
	                return _result;
			}

			/**
			 * All inputs: offset, data by content, then len.
			 */
			@Override
			public int WriteTFZone(int safeHandle, int zone, byte[] data, int len)
					throws RemoteException {
	                 Parcel _data = Parcel.obtain();
	                 Parcel _reply = Parcel.obtain();
	                 int _result;
	                 try {
	                	 _data.writeInterfaceToken(DESCRIPTOR);
			           	 _data.writeInt(safeHandle);
	                   	 _data.writeInt(zone);
			            _data.writeByteArray(data);
		                _data.writeInt(len);
			            
	                     mRemote.transact(Stub.TRANSACTION_WriteTFZone, _data, _reply, 0);
	                     _reply.readException();
	                     _result = _reply.readInt();
	                 } finally {
	                     _reply.recycle();
	                     _data.recycle();
	                 }
	                 return _result;	}

		}



		}
	
}
