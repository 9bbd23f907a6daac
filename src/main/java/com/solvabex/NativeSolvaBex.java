/*
 * Implements the abstract SolvaBex methods by forwarding each one to its matching native,
 * inserting the card handle kept in mTFHandle wherever the native takes one. openSTFCard or
 * openSTFCardAuto obtains that handle, and closeSTFCard releases it and sets it back to 0.
 * Handle-taking calls made before an open, or after a close, therefore pass 0. exist probes with
 * its own short-lived handle and leaves the session alone. encryptData and decryptData wrap the
 * static SM4KEYEX routine with a pad-count byte scheme, and the SM3, SM4, AES and version calls
 * pass no handle.
 */
package com.solvabex;

import android.util.Log;

import com.ralvalor.SafeKey.XDJA_FILE;

import java.util.Arrays;

/**
 * Binds the handle-free SolvaBex operations to one card session. mTFHandle is 0 while no card is
 * open and nonzero while one is open.
 */
public class NativeSolvaBex extends SolvaBex{
	/**
	 * Apart from the constructor, written only by the two open methods and closeSTFCard.
	 */
	private int mTFHandle;
	private String TAG;
	
	public NativeSolvaBex() {
		mTFHandle = 0;
		this.TAG = "app.NativeSolvaBex";
	}

	@Override
	public int beginTransaction() {
		return this.BeginTransaction(mTFHandle);
	}

	@Override
	public int calculateKey(byte[] xdja_key, byte[] keydata) {
		return this.CalculateKey(mTFHandle, xdja_key, keydata);
	}

	@Override
	public void closeSTFCard() {
		Log.d(this.TAG, "closeSTFCard,mTFHandle = " + mTFHandle);
		// The native close runs even when mTFHandle is already 0; the reset that follows is what
		// makes the next open call fetch a new handle instead of returning early.
		this.CloseSTFCard(mTFHandle);
		mTFHandle = 0;
	}

	@Override
	public int createFile(XDJA_FILE pfile) {
		return this.CreateTFFile(mTFHandle, pfile);
	}

	@Override
	public int endTransaction() {
		return this.EndTransaction(mTFHandle);
	}
	
	@Override
	public int GetCertId(byte certtype, byte[] CAName, byte[] certid) {
		// The call has no this. but still resolves to the native overload, which takes a leading
		// int handle, so it does not recurse.
		return GetCertId(mTFHandle, certtype, CAName, certid);
	}

	@Override
	public int genFactor(byte[] factor) {
		return this.GenFactor(mTFHandle, factor);
	}

	@Override
	public int genRSAKey(byte[] pubkey_data, byte[] prikey_data) {
		return this.GenerateRSAKey(mTFHandle, pubkey_data, prikey_data);
	}

	@Override
	public boolean exist() {
		int handle;

		// Opens and closes a separate handle, so mTFHandle and an open session are unchanged; a 0
		// handle means no card.
		handle = OpenSTFCardAuto();
		if (0 == handle) {
			return false;
		}
		else {
			CloseSTFCard(handle);
			return true;
		}
	}

	@Override
	public int selectApp(byte[] id) {
		return this.SelectApp(mTFHandle, id);
	}

	@Override
	public int getCertOrg(byte[] certpath, byte[] orgname, int[] org_len_in_out) {
		return this.GetCertOrgName(mTFHandle, certpath, orgname, org_len_in_out);
	}

	@Override
	public int getCardId(byte[] cardId,int[] length) {
		return this.GetCardID(mTFHandle, cardId,length);
	}

	@Override
	public int getRePINCount(int type) {
		return this.GetRePINCount(mTFHandle, type);
	}

	@Override
	public int genBusinesskey(byte[] in_key) {
		return this.genKey(mTFHandle, in_key);
	}
	
	/**
	 * Pads data to a multiple of 16 and fills every added byte with rem, so the final byte tells
	 * decryptData how much to strip. For example, 20 bytes give rem = 21 % 16 = 5, then 11, so
	 * out_len is 32 and bytes 20..31 are all 11. A 15-byte input gets one 0 byte, and an empty
	 * array becomes sixteen 15s.
	 */
	@Override
	public byte[] encryptData(byte[] data, byte[] key, int mode) {
		byte[] temp;
		byte[] out;
		int rem;
		int out_len;
		
		rem = (data.length + 1) % 16;
		if (rem > 0) {
			rem = 16 - rem;
		}
		
		out_len = data.length + 1 + rem;
		
		temp = new byte[out_len];
		out = new byte[out_len];
		
		Arrays.fill(temp, (byte)rem);
		System.arraycopy(data, 0, temp, 0, data.length);
		
		// The 1 passes through sm4's keyLength slot into SM4KEYEX's type; any nonzero status
		// yields null.
		if (sm4(temp, temp.length, key, 1, out, null) != 0) {
			return null;
		}
		
		return out;
	}
	
	/**
	 * Decrypts the whole input with type 0 via sm4, then drops the final byte and the pad-count
	 * bytes before it; for 32 bytes ending in 11, out_len = 32 - 1 - 11 = 20.
	 */
	@Override
	public byte[] decryptData(byte[] data, byte[] key, int mode) {
		byte[] temp;
		byte[] out;
		byte arr_len;
		int out_len;
		
		temp = new byte[data.length];
		
		if (sm4(data, data.length, key, 0, temp, null) != 0) {
			return null;
		}
		
		arr_len = temp[temp.length - 1];
		
		// A pad count outside 0..15 is one encryptData never writes, so null is returned.
		if ((arr_len > 15) || (arr_len < 0)) {
			return null;
		}
		
		out_len = temp.length - 1 - arr_len;
		
		out = new byte[out_len];
		
		System.arraycopy(temp, 0, out, 0, out_len);
		
		return out;
	}

	@Override
	public String getVersion() {
		return this.GetVersion();
	}

	@Override
	public int getPriKeyId(byte type, byte[] bCertPath, byte[] priKeyId) {
		return this.GetRSAPriKeyId(mTFHandle, type, bCertPath, priKeyId);
	}

	@Override
	public int getPubKeyId(byte type, byte[] bCertPath, byte[] pubKeyId) {
		return this.GetRSAPubKeyId(mTFHandle, type, bCertPath, pubKeyId);
	}

	@Override
	public String getSafeCardPath() {
		return this.GetTFRootPath(mTFHandle);
	}

	@Override
	public int makeTFCosCmd(byte[] cmdData) {
		return this.MakeTFCosCmd(mTFHandle, cmdData);
	}

	/**
	 * Both PINs must be non-null and are encoded with the platform default charset.
	 */
	@Override
	public int modifyPin(String newPin, String oldPin, int type) {
		return this.SafeChangePin(mTFHandle, newPin.getBytes(), oldPin.getBytes(), type);
	}

	@Override
	public int openSTFCard(String password) {
		if (mTFHandle != 0) {
			return 0;
		}
		else {			
			mTFHandle = this.OpenSTFCard(password);
			// A 0 native handle is reported as -1 and leaves mTFHandle at 0, so the next call
			// retries the native open.
			if (0 == mTFHandle) {
				mTFHandle = 0;
				return -1;
			}
			
			return 0;
		}
	}

	/**
	 * Same contract as openSTFCard but with no password: it returns 0 when opened or already open,
	 * and -1 when the native returns 0.
	 */
	@Override
	public int openSTFCardAuto() {
		if (mTFHandle != 0) {
			Log.d(this.TAG, "OpenSTFCardAuto,mTFHandle = " + mTFHandle);
			
			return 0;
		}
		else {
			mTFHandle = this.OpenSTFCardAuto();
			Log.d(this.TAG, "OpenSTFCardAuto,after,mTFHandle = " + mTFHandle);
			
			if (0 == mTFHandle) {
				mTFHandle = 0;
				return -1;
			}
			
			return 0;
		}
	}

	@Override
	public int pkcs7Sign(byte[] in_data, byte[] cert_id, int[] in_out_data_len, byte[] out_data) {
		return this.Pkcs7Sign(mTFHandle, in_data, cert_id, in_out_data_len, out_data);
	}
	
	@Override
	public int pubkeyCalculate(byte[] input, byte[] publickeyid, int[] in_out_len, byte[] output) {
		return this.PubKeyCalculate(mTFHandle, input, publickeyid, in_out_len, output);
	}

	@Override
	public int prikeyCalculate(byte[] input, byte[] privatekeyid, int[] in_out_len, byte[] output) {
		return this.PriKeyCalculate(mTFHandle, input, privatekeyid, in_out_len, output);
	}

	@Override
	public int readCardBinFile(byte[] fileName, int offset, int length, byte[] out) {
		return this.ReadCardBinFile(mTFHandle, fileName, offset, length, out);
	}

	@Override
	public int safePin(String newPin, int type) {
		return this.SafePin(mTFHandle, newPin.getBytes(), type);
	}

	@Override
	public int sm1(byte[] bArrData, int length, byte[] bArrKeyInfo, byte type, byte[] encryptData) {
		return this.SM1(mTFHandle, bArrData, length, bArrKeyInfo, type, encryptData);
	}

	/**
	 * Calls the static native and passes no handle.
	 */
	@Override
	public int sm3Hash(byte[] bArrData, byte[] bArrHashData) {
		return this.SM3Hash(bArrData, bArrHashData);
	}

	/**
	 * The key array moves to SM4KEYEX's first slot and keyLength becomes its type argument.
	 */
	@Override
	public int sm4(byte[] bArrData, int length, byte[] bArrKeyInfo, int keyLength, byte[] bArrSm4Data, byte[] iv) {
		return this.SM4KEYEX(bArrKeyInfo, bArrData, length, keyLength, bArrSm4Data, iv);
	}

	@Override
	public int writeCardBinFile(byte[] fileName, int offset, int length, byte[] in) {
		return this.WriteCardBinFile(mTFHandle, fileName, offset, length,in);
	}

	/**
	 * The native takes the output buffer bSn before the certificate path, hence the reordering.
	 */
	@Override
	public int getCertSn(byte[] bCertPath, int[] iSnLen, byte[] bSn) {
		return this.GetCertSN(mTFHandle, bSn, bCertPath, iSnLen);
	}

	@Override
	public int getCertContent(byte[] bCertPath, int[] iCertDataLen, byte[] bCertData) {
		return this.GetCert(mTFHandle, bCertPath, iCertDataLen, bCertData);
	}

	@Override
	public int getCertInfo(byte type, int[] iCertDataLen, byte[] bCertInfoData) {
		return this.GetCertInfo(mTFHandle, type, iCertDataLen, bCertInfoData);
	}
	
	@Override
	public int sm1key(byte[] bArrKeyInfo, byte[] bArrData,int keyLength, int type, byte[] encryptData, byte[] iv) {
		return this.SM1KEYEX(mTFHandle, bArrKeyInfo, bArrData, keyLength, type, encryptData, iv);
	}
	
	@Override
	public int sm1key(byte[] bArrKeyInfo, byte[] bArrData, int type,byte[] encryptData, byte[] iv) {
		return this.SM1KEYEX(mTFHandle, bArrKeyInfo, bArrData, bArrData.length, type, encryptData, iv);
	}
	
	/**
	 * Passes no handle; length fills the native's max_count slot.
	 */
	@Override
	public int aeskey(byte[] bArrKeyInfo, int type, byte[] bArrData, byte[] iv, int length, byte[] encryptData) {
		return this.aes(bArrKeyInfo, type, bArrData, iv, length, encryptData);
	}

	@Override
	public int encryptPkcs7EnvelopedData(byte[] in, int in_len,byte[] cert_path, int mode, byte[] out_data, int[] out_len) {
		return this.encryptPkcs7EnvelopedData(mTFHandle, in, in_len, cert_path, mode, out_data, out_len);
	}

	@Override
	public int decryptPkcs7EnvelopedData(byte[] in_data, byte[] cert_path,int in_len, byte[] out_data, int[] out_len) {
		return this.decryptPkcs7EnvelopedData(mTFHandle, in_data, cert_path, in_len, out_data, out_len);
	}
}
