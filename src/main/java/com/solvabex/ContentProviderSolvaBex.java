/*
 * Implements the SolvaBex card operations by forwarding each request through ContentResolver.call
 * to the provider at SolvabexContentPrividerUtil.SOLVABEX_URI, with arguments packed into a Bundle
 * and an int "ret" status read back (0 means success), plus an optional "result" value. A static
 * Context and ContentResolver are set through setContext and shared by every instance, so that
 * call must come before any card operation. A failed provider call, including a null reply bundle,
 * is caught, triggers a service-not-exist broadcast and returns an error value such as -1100, -1,
 * false or null. Some operations add local steps on top of the forwarded ones: SM4 padding,
 * SHA-1/MD5 plus SM1 key derivation, fid arithmetic for key ids, PKCS#1 signing blocks and X.509
 * parsing of stored certificates.
 */
package com.solvabex;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralvalor.SafeKey.XDJA_DEVINFO;
import com.ralvalor.SafeKey.XDJA_FILE;
import com.ralvalor.SafeKey.XDJA_RSA_PRIKEY;
import com.ralvalor.SafeKey.XDJA_RSA_PUBKEY;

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

import javax.security.auth.x500.X500Principal;

public class ContentProviderSolvaBex extends SolvaBex
{
	/**
	 * Shared by all instances and set only by setContext; it is the sender of the not-exist
	 * broadcast.
	 */
	private static Context mContext = null;
	/**
	 * Every provider call goes through this resolver. If setContext has not run, each call throws
	 * NullPointerException, and the catch blocks turn that into their error return.
	 */
	private static ContentResolver mContentResolver = null;
	
	/**
	 * Every catch block around a provider call comes here, so callers' receivers learn the
	 * provider could not be reached. It does nothing when no Context has been set, so error
	 * returns still happen without a broadcast.
	 */
	private void uriNotExistBroadcast()
	{
		if (null == mContext)
		{
			return;
		}
		
		Intent intent = new Intent();
		intent.setAction("com.ralvalor.solvabex.action.SAFEKEY_SERVICE_NOT_EXIST");
		Log.d("app", "sendBroadcast , " + "com.ralvalor.solvabex.action.SAFEKEY_SERVICE_NOT_EXIST");
		mContext.sendBroadcast(intent);
	}
	
	@Override
    public int openSTFCard(String iFMountPath)
    {
        return 0;
    }

    /**
     * Opens the card through the safe client's provider; -1 when the provider is not there, so
     * XDJASolvaBex falls back to the AIDL service.
     */
    @Override
    public int openSTFCardAuto()
    {
        try
        {
            return mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI,
                    SolvabexContentPrividerUtil.METHOD_OPENDEV, null, null).getInt("ret");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
            return -1;
        }
    }

    /**
     * Any status the provider returns for closing is discarded. Only an exception has an effect,
     * through the broadcast.
     */
    @Override
    public void closeSTFCard()
    {
    	try
    	{
    		mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_CLOSEDEV, null, null);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		
    		uriNotExistBroadcast();
    	}
    }

    /**
     * The pin is sent as the bytes of String.getBytes() in the platform default charset. "pinlen"
     * is the byte count, which can differ from the character count for non-ASCII pins. Returns
     * -1100 when the provider call fails.
     */
    @Override
    public int safePin(String pinStr, int pinType)
    {
    	Bundle data = new Bundle();
		data.putInt("pinrole", pinType);
		data.putByteArray("pin", pinStr.getBytes());
		data.putInt("pinlen", pinStr.getBytes().length);
        try
        {
            return mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_VERIFYPIN, null, data)
                    .getInt("ret");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }
        
        return -1100;
    }

    /**
     * Both pins use the default-charset byte encoding, and each length is that encoding's byte
     * count. The provider's "ret" is returned unchanged, or -1100 if the call throws.
     */
    @Override
    public int modifyPin(String oldPin, String newPin, int pinType)
    {
    	Bundle data = new Bundle();
		data.putInt("pinrole", pinType);
		data.putByteArray("oldpin", oldPin.getBytes());
		data.putInt("oldlen", oldPin.getBytes().length);
		data.putByteArray("newpin", newPin.getBytes());
		data.putInt("newlen", newPin.getBytes().length);
        
        try
        {
            return mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_CHANGEPIN, null, data)
                    .getInt("ret");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }
        return -1100;
    }

	/**
	 * Forwards the file id for selection and passes back the provider's status.
	 */
	@Override
	public int selectApp(byte[] fid)
	{
		Bundle data = new Bundle();
        data.putByteArray("fid", fid);
        try
        {
            return mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_SELECTFILE, null, data)
                    .getInt("ret");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            
            uriNotExistBroadcast();
        }
        return -1100;
	}

	/**
	 * Builds the factor from two sources: 8 bytes from a local SecureRandom go to factor[0..7],
	 * and the provider's random bytes (8 requested) follow at offset 8. factor must therefore hold
	 * at least 8 plus the returned length, 16 when the provider honours "len". On a nonzero ret,
	 * factor is left untouched.
	 */
	@Override
	public int genFactor(byte[] factor)
    {
        SecureRandom rand = new SecureRandom();//生成随机数
        byte[] seed = new byte[8];
        byte[] iv = new byte[8];
        rand.nextBytes(seed);
        
        Bundle data = new Bundle();
        data.putInt("len", 8);
        try
        {
            Bundle resultBundle = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI,
                    SolvabexContentPrividerUtil.METHOD_GENRANDOM,
                    null,
                    data);
            int ret = resultBundle.getInt("ret");

            if (ret == 0)
            {
                byte[] randData = resultBundle.getByteArray("result");
                System.arraycopy(seed, 0, factor, 0, seed.length);
                System.arraycopy(randData, 0, factor, seed.length, randData.length);
            }
            return ret;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }
        return -1100;
    }

	/**
	 * Derives a 16-byte operation key from a 16-byte factor. Halves A and B are swapped and XORed
	 * with the original, so both halves of sm1Data become A^B. That data is hashed with SHA-1, and
	 * the 20-byte digest is placed at the front of a 32-byte block whose last 12 bytes stay 0x06.
	 * The block is encrypted by the provider's SM1 with key id 7, flag 1 and IV 01..10. The first
	 * 16 result bytes become operationKey.
	 */
	@Override
	public int calculateKey(byte[] factor, byte[] operationKey)
	{
		// factor with its two 8-byte halves swapped
		byte[] snR = new byte[16];
        byte[] sm1Data = new byte[16];
        byte[] padding = new byte[32];
        byte[] iv = new byte[16];
        
        System.arraycopy(factor, 8, snR, 0, 8);
        System.arraycopy(factor, 0, snR, 8, 8);

        // The IV is the sequence 1, 2, …, 16, so the same factor always yields the same key.
        for (int i = 0; i < 16; i++)
        {
            sm1Data[i] = (byte) (factor[i] ^ snR[i]);
            iv[i] = (byte) (i + 1);
        }
        // Only bytes 20..31 keep this value after the digest copy below.
        Arrays.fill(padding, (byte) 6);

        byte[] hashData;
        try
        {
            hashData = MessageDigest.getInstance("SHA-1").digest(sm1Data);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            hashData = null;
        }

        System.arraycopy(hashData, 0, padding, 0, hashData.length);
        
        Bundle data = new Bundle();
        data.putByteArray("datain", padding);
        data.putInt("inlen", padding.length);
        data.putInt("flag", 1);
        data.putInt("kid", 7);
        data.putByteArray("iv", iv);
        
        try
        {
            Bundle resultBundle = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_SM1, null, data);
            int ret = resultBundle.getInt("ret");
            if (ret == 0)
            {
                byte[] sm1Result = resultBundle.getByteArray("result");
                System.arraycopy(sm1Result, 0, operationKey, 0, 16);
            }
            return ret;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }
        return -1100;
	}

	@Override
	public int aeskey(byte[] businesskey, int factorLen, byte[] in,
			byte[] out, int flag, byte[] gIv)
	{
		return aes(businesskey, factorLen, in, out, flag, gIv);
	}

	/**
	 * The card id comes from getCardId into a 16-byte buffer. MD5 runs over all 16 buffer bytes,
	 * so trailing zero bytes beyond cardIdLen are part of the input. The 16-byte digest is then
	 * SM1-encrypted with flag 1 and card key 7 into businesskey. A nonzero status from either step
	 * is returned as is.
	 */
	@Override
	public int genBusinesskey(byte[] businesskey)
	{
		byte[] localCardId = new byte[16];
        byte[] md5cardid = new byte[16];
        int ret;
        int[] cardIdLen = new int[1];

        ret = getCardId(localCardId, cardIdLen);
        if (ret != 0)
        {
            return ret;
        }

        try
        {
            md5cardid = MessageDigest.getInstance("MD5").digest(localCardId);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        // keyId 7 is nonzero, so sm1 uses METHOD_SM1 rather than the temporary-key method.
        ret = sm1(md5cardid, 1, businesskey, (byte) 7, null);
        if (ret != 0)
        {
            return ret;
        }

        return ret;
	}

	/**
	 * Pads to a multiple of 16 with at least one pad byte, and every pad byte holds the pad count
	 * minus one. For 20 input bytes, (20+1)%16 = 5 gives paddingLen 11, so the output is 32 bytes
	 * with bytes 20..31 set to 11. For 15 input bytes, paddingLen is 0 and a single 0x00 byte is
	 * appended. Encryption is SM4 with flag 1 and no IV; null is returned on failure. inlen is not
	 * used.
	 */
	@Override
	public byte[] encryptData(byte[] in, byte[] key, int inlen)
	{
		int paddingLen = (in.length + 1) % 16;
        paddingLen = (paddingLen > 0) ? (16 - paddingLen) : paddingLen;
        int len = in.length + 1 + paddingLen;
        byte[] source = new byte[len];
        byte[] buffer = new byte[len];
                
        // The array is filled first, then the input is copied over the front. This leaves the pad
        // value only in the tail.
        Arrays.fill(source, (byte) paddingLen);
        System.arraycopy(in, 0, source, 0, in.length);

        int ret = sm4(source, source.length, key, 1, buffer, null);
        if (ret != 0)
        {
            return null;
        }
        
        return buffer;
	}

	/**
	 * Reverses encryptData. After SM4 with flag 0, the last byte gives the number of extra pad
	 * bytes, and that count plus one byte are removed. A 32-byte block ending in 11 yields 32-1-11
	 * = 20 bytes. Returns null if SM4 fails or the last byte is outside 0..15.
	 */
	@Override
	public byte[] decryptData(byte[] in, byte[] key, int inlen)
	{
		byte[] buffer = new byte[in.length];
        byte[] destBuffer = null;
        int ret = sm4(in, in.length, key, 0, buffer, null);
        if (ret == 0)
        {
            int len = buffer[buffer.length - 1];
            // The byte is signed, so values 0x80 and above read as negative and are rejected too.
            if (len > 15 || len < 0)
            {
                return null;
            }
            else
            {
                len = buffer.length - 1 - len;
                destBuffer = new byte[len];
                System.arraycopy(buffer, 0, destBuffer, 0, len);
            }
        }
        return destBuffer;
	}

	/**
	 * The provider returns a XDJA_DEVINFO whose cardid holds ASCII hex digits, zero-terminated or
	 * filling the array. The class loader must be set before getParcelable so that type can be
	 * unmarshalled.
	 */
	@Override
	public int getCardId(byte[] cardid, int[] cardIdLen)
	{
		try
        {
            Bundle resultBundle = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI,
                    SolvabexContentPrividerUtil.METHOD_GETDEVINFO,
                    null,
                    null);
            resultBundle.setClassLoader(XDJA_DEVINFO.class.getClassLoader());
            int ret = resultBundle.getInt("ret");
            if (ret == 0)
            {
                XDJA_DEVINFO devInfo = resultBundle.getParcelable("result");
                int i = 0;
                for (i = 0; i < devInfo.cardid.length; i++)
                {
                    if (devInfo.cardid[i] == 0)
                    {
                        break;
                    }
                }
                // Two hex digits make one byte, so cardIdLen is half the digit count. An odd digit
                // count drops the last half byte.
                cardIdLen[0] = i / 2;

                // The "10" prefix gives the number a nonzero, non-negative leading byte, so
                // toByteArray keeps leading zero bytes of the id and adds no sign byte. For digits
                // "00AB", "1000AB" gives bytes 10 00 AB, and copying from index 1 yields 00 AB.
                BigInteger localCardIdTemp = new BigInteger("10"
                        + new String(devInfo.cardid, 0, i), 16);

                System.arraycopy(localCardIdTemp.toByteArray(), 1, cardid, 0, cardIdLen[0]);
            }
            else
            {
                return ret;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
            return -1100;
        }
        return 0;
	}

	@Override
	public String getVersion()
	{
        try
    	{
    		Bundle resultBundle = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_GETVERSION, null, null);
            return resultBundle.getString("result");
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
            uriNotExistBroadcast();
            
            return null;
    	}
	}

	/**
	 * On success, returns the provider's "result" (the remaining try count) in place of ret.
	 * Otherwise it returns the provider's error status, or -1100 if the call throws.
	 */
	@Override
	public int getRePINCount(int pinType)
	{
        try
        {
            Bundle data = new Bundle();
            data.putInt("pinrole", pinType);
            Bundle result = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI,
                    SolvabexContentPrividerUtil.METHOD_GETPINTRYCOUNT,
                    null,
                    data);
            int ret = result.getInt("ret");
            if (ret == 0)
            {
                ret = result.getInt("result");
            }
            return ret;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }
        return -1100;
	}
	
	/**
	 * Reads 50 bytes from card file 00 03 and scans them as ten 5-byte entries. Entries with fid
	 * 0000 are skipped, and FFFF ends the scan. For cardType 0 an entry is kept when bit 0 of its
	 * fifth byte is set; for cardType 1, when bit 3 is set. Any other cardType selects nothing.
	 * Each kept fid is packed as 2 bytes into fidList, so a flag byte 0x09 qualifies for both
	 * types. fidList needs room for 2 bytes per match, up to 20.
	 */
	@Override
    public int getCertInfo(byte cardType,int[] certNum,byte[] fidList)
    {
        byte[] fidBuff = new byte[50];
        int certCount = 0;

        int ret = readCardBinFile(new byte[] { 0x00, 0x03 }, 0, fidBuff.length, fidBuff);
        if (ret != 0)
        {
            return ret;
        }

        // 5-byte entries: 2-byte fid, flag byte at offset 4; 0xFFFF ends the list
        for (int i = 0; i < fidBuff.length; i = i + 5)
        {
            if (fidBuff[i] == 0 && fidBuff[i + 1] == 0)
            {
                continue;
            }
            else if (fidBuff[i] == (byte) 0xFF && fidBuff[i + 1] == (byte) 0xFF)
            {
                break;
            }
            else if (cardType == 0 && ((fidBuff[i + 4] & 0x01) == 1))
            {
                System.arraycopy(fidBuff, i, fidList, 2 * certCount, 2);
                certCount++;
            }
            else if (cardType == 1 && (((fidBuff[i + 4] >> 3) & 0x01) == 1))
            {
                System.arraycopy(fidBuff, i, fidList, 2 * certCount, 2);
                certCount++;
            }
        }
        certNum[0] = certCount;
        return ret;
    }

	/**
	 * The returned certificate's length goes into certLen[0] and its bytes into FidCert. FidCert
	 * must be large enough; callers here pass 2048 bytes.
	 */
	@Override
	public int getCertContent(byte[] FidCert, int[] certLen, byte[] Fid)
	{
		Bundle data = new Bundle();
        data.putByteArray("fid", Fid);

        try
        {
            Bundle resultBundle = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_READCERT, null, data);
            int ret = resultBundle.getInt("ret");
            if (ret == 0)
            {
            	byte[] resultData = resultBundle.getByteArray("result");
                certLen[0] = resultData.length;
                System.arraycopy(resultData, 0, FidCert, 0, resultData.length);
            }
            return ret;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }
        return -1100;
	}

	/**
	 * buff is sent whole as "datain", and starByte and length go along as the write position and
	 * length.
	 */
	@Override
	public int writeCardBinFile(byte[] cardFid, int starByte, int length, byte[] buff)
	{
		Bundle data = new Bundle();
		data.putByteArray("fid", cardFid);
		data.putInt("writepos", starByte);
		data.putInt("writelen", length);
		data.putByteArray("datain", buff);
		
        try
        {
            Bundle result = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_WRITEFILE, null, data);
            return result.getInt("ret");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }
        return -1100;
	}

	/**
	 * The provider's result is copied into buff at offset 0 with its own length, not with the
	 * requested length. buff must hold whatever comes back.
	 */
	@Override
	public int readCardBinFile(byte[] cardFid, int starByte, int length, byte[] buff)
	{
		Bundle data = new Bundle();
		data.putByteArray("fid", cardFid);
		data.putInt("readpos", starByte);
		data.putInt("readlen", length);
		
        try
        {
            Bundle result = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_READFILE, null, data);
            int ret = result.getInt("ret");
            if(ret == 0)
        	{
            	byte[] byteArray = result.getByteArray("result");
            	System.arraycopy(byteArray, 0, buff, 0, byteArray.length);
        	}
            return ret;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }
        
        return -1100;
	}

	/**
	 * Key ids are offsets from a base fid byte. With KUD 0 they are certificate +1, public key +2,
	 * private key +3; with any other KUD, +4, +5 and +6. For base 0x10 and KUD 0 this gives 0x13.
	 * The addition wraps within a byte.
	 */
	@Override
	public int getPriKeyId(byte KUD, byte[] Fid, byte[] KID)
	{
		if (KUD == 0)
        {
            KID[0] = 0x00;
            KID[1] = (byte) (Fid[1] + 3);
        }
        else
        {
            KID[0] = 0x00;
            KID[1] = (byte) (Fid[1] + 6);
        }
        return 0;
	}

	/**
	 * Encrypts or decrypts with a caller-supplied key sent as "tmpkey". inlen is ignored and
	 * in.length is sent instead. The result is copied to out at its returned length.
	 */
	@Override
	public int sm1key(byte[] key, byte[] in, int inlen, int flag, byte[] out,
			byte[] ivIn)
	{
		Bundle data = new Bundle();
	    data.putByteArray("tmpkey", key);
	    data.putByteArray("datain", in);
	    data.putInt("inlen", in.length);
	    data.putInt("flag", flag);
	    data.putByteArray("iv", ivIn);
	    
		try
	    {
	        Bundle result = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_SM1KEY, null, data);
	        int ret = result.getInt("ret");
	        if (ret == 0)
	        {
	        	byte[] byteArray = result.getByteArray("result");
	        	System.arraycopy(byteArray, 0, out, 0, byteArray.length);
	        }
	        return ret;
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	        uriNotExistBroadcast();
	    }
	    return -1100;
	}

	@Override
	public int sm1key(byte[] key, byte[] in, int flag, byte[] out, byte[] ivIn)
	{
		return sm1key(key, in, in.length, flag, out, ivIn);
	}
	
	/**
	 * Uses the same offset scheme as getPriKeyId: +2 for KUD 0 and +5 otherwise.
	 */
	@Override
	public int getPubKeyId(byte KUD, byte[] Fid, byte[] KID)
	{
		if (KUD == 0)
        {
            KID[0] = 0x00;
            KID[1] = (byte) (Fid[1] + 2);
        }
        else
        {
            KID[0] = 0x00;
            KID[1] = (byte) (Fid[1] + 5);
        }
        return 0;
	}

	/**
	 * Uses the same offset scheme as getPriKeyId: +1 for KUD 0 and +4 otherwise.
	 */
	@Override
	public int GetCertId(byte KUD, byte[] Fid, byte[] KID)
	{
		if (KUD == 0)
        {
            KID[0] = 0x00;
            KID[1] = (byte) (Fid[1] + 1);
        }
        else
        {
            KID[0] = 0x00;
            KID[1] = (byte) (Fid[1] + 4);
        }
        return 0;
	}

	/**
	 * A keyId of 0 routes to the temporary-key SM1 method, and any other id uses the card key with
	 * that id. The full result is copied into out, so out must be at least as long as the result.
	 */
	@Override
	public int sm1(byte[] in, int flag, byte[] out, byte keyId, byte[] ivIn)
	{
		Bundle data = new Bundle();
        data.putByteArray("datain", in);
        data.putInt("inlen", in.length);
        data.putInt("flag", flag);
        data.putInt("kid", keyId);
        data.putByteArray("iv", ivIn);
        
        try
        {
            Bundle resultBundle;
            if (keyId == 0)
            {
                resultBundle = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI,
                        SolvabexContentPrividerUtil.METHOD_TMPSM1,
                        null,
                        data);
            }
            else
            {
                resultBundle = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI,
                        SolvabexContentPrividerUtil.METHOD_SM1,
                        null,
                        data);
            }
            int ret;
            ret = resultBundle.getInt("ret");
            if (ret == 0)
            {
                byte[] resultData = resultBundle.getByteArray("result");
                System.arraycopy(resultData, 0, out, 0, resultData.length);
            }
            return ret;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }
        return -1100;
	}

	/**
	 * The key size is fixed at 1024 bits, matching the 128-byte block that pkcs7Sign builds. Only
	 * the status is read from the reply.
	 */
	@Override
	public int genRSAKey(byte[] pubFid, byte[] priFid)
	{
		Bundle data = new Bundle();
        data.putInt("bits", 1024);
        data.putByteArray("pubfid", pubFid);
        data.putByteArray("prifid", priFid);
        
        try
        {
        	Bundle result = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_GENRSAKEYPAIR, null, data);
        	result.setClassLoader(XDJA_RSA_PUBKEY.class.getClassLoader());
        	result.setClassLoader(XDJA_RSA_PRIKEY.class.getClassLoader());
            return result.getInt("ret");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }
        return -1100;
	}

	@Override
	public int encryptPkcs7EnvelopedData(byte[] cert, int certLen, byte[] in, int inLen,
			byte[] envelopedData, int[] envelopedDataLen)
	{
		return -1;
	}

	@Override
	public int decryptPkcs7EnvelopedData(byte[] pfxCert, byte[] password, int envelopedDataLen,
			byte[] envelopedData, int[] rawLen)
	{
		return -1;
	}
	
	/**
	 * Runs the public-key operation on the card for the key at Fid. The result length goes into
	 * outlen[0] and its bytes into out.
	 */
	@Override
	public int pubkeyCalculate(byte[] in, byte[] out, int[] outlen, byte[] Fid)
	{
		Bundle data = new Bundle();
		data.putByteArray("fid", Fid);
        data.putByteArray("datain", in);
        data.putInt("inlen", in.length);
        try
        {
            Bundle resultBundle = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI,
                    SolvabexContentPrividerUtil.METHOD_RSAPUBKEYCALC,
                    null,
                    data);
            int ret = resultBundle.getInt("ret");
            if (ret == 0)
            {
                byte[] resultData = resultBundle.getByteArray("result");
                outlen[0] = resultData.length;
                System.arraycopy(resultData, 0, out, 0, resultData.length);
            }
            return ret;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }

        return -1100;
	}
	
	/**
	 * Runs the private-key operation on the card for the key at Fid. The result length goes into
	 * outlen[0] and its bytes into out.
	 */
	@Override
    public int prikeyCalculate(byte[] in, byte[] out, int[] outlen, byte[] Fid)
    {
        Bundle data = new Bundle();
        data.putByteArray("fid", Fid);
        data.putByteArray("datain", in);
        data.putInt("inlen", in.length);

        try
        {
            Bundle resultBundle = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI,
                    SolvabexContentPrividerUtil.METHOD_RSAPRIKEYCALC,
                    null,
                    data);
            int ret = resultBundle.getInt("ret");
            if (ret == 0)
            {
                byte[] resultData = resultBundle.getByteArray("result");
                outlen[0] = resultData.length;
                System.arraycopy(resultData, 0, out, 0, resultData.length);
            }
            return ret;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }
        return -1100;
    }

	/**
	 * Signs with the card private key at Fid, and finds the matching certificate at Fid[1]-2. With
	 * the getPriKeyId offsets, base 0x10 gives key 0x13 and certificate 0x11 for KUD 0, or key
	 * 0x16 and certificate 0x14 otherwise. The SHA-1 of inRaw is wrapped in a 128-byte PKCS#1
	 * block. The card's private-key operation turns that block into the raw signature, and
	 * pkcs7signdata packages the certificate, data and signature into envelopedData.
	 */
	@Override
	public int pkcs7Sign(byte[] inRaw, byte[] envelopedData, int[] envelopedDataLen, byte[] Fid)
	{
		byte[] cert = new byte[2048];
        int[] certlen = new int[1];
        byte[] certFid = { 0x00, (byte) (Fid[1] - 2) };

        int ret = getCertContent(cert, certlen, certFid);
        if (ret != 0)
        {
            return ret;
        }

        byte[] tmpBuf = null;
        try
        {
            tmpBuf = java.security.MessageDigest.getInstance("SHA-1").digest(inRaw);
        }
        catch (NoSuchAlgorithmException e)
        {
        }
        
        // PKCS#1 v1.5 block type 1 for a 1024-bit key: 00 01 FF..FF 00 DigestInfo(SHA-1) hash
        byte[] digestInfo = { 0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2B, 0x0E, 0x03, 0x02, 0x1A, 0x05, 0x00,
                0x04, 0x14 };
        // Layout: bytes 0..1 are 00 01, 2..91 are FF, 92 is 00, 93..107 hold the 15-byte
        // DigestInfo and 108..127 the 20-byte SHA-1 digest.
        byte[] srcData = new byte[128];
        byte[] destData = new byte[128];
        Arrays.fill(srcData, (byte) 0xFF);
        srcData[0] = 0x00;
        srcData[1] = 0x01;
        srcData[92] = 0x00;
        System.arraycopy(digestInfo, 0, srcData, 93, digestInfo.length);
        System.arraycopy(tmpBuf, 0, srcData, 108, tmpBuf.length);

        // envelopedDataLen temporarily receives the raw signature length here. pkcs7signdata then
        // gets the same array for the final length.
        ret = prikeyCalculate(srcData, destData, envelopedDataLen, Fid);
        if (ret != 0)
        {
            return ret;
        }

        ret = pkcs7signdata(cert, certlen[0], inRaw, inRaw.length, destData, envelopedData,
                envelopedDataLen);
        return ret;
	}

	@Override
	public int sm3Hash(byte[] in, byte[] hash)
	{
		return SM3Hash(in, hash);
	}

	/**
	 * Returns the provider's card mount path, or null when the call fails.
	 */
	@Override
	public String getSafeCardPath()
	{
		try
		{
			Bundle resultBundle = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_GETTFMOUNTPATH, null, null);
			return resultBundle.getString("result");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
            uriNotExistBroadcast();
            
            return null;
		}
	}

	/**
	 * The XDJA_FILE is passed as a Parcelable, so the provider must be able to unmarshal that
	 * type.
	 */
	@Override
	public int createFile(XDJA_FILE file)
	{
		Bundle data = new Bundle();
        data.putParcelable("file", file);
        try
        {
            Bundle result = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_CREATEFILE, null, data);
            return result.getInt("ret");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }
        return -1100;
	}
	
	/**
	 * The call is reordered into SM4KEYEX's parameter order, with the key first. Flag 1 encrypts
	 * and flag 0 decrypts, as encryptData and decryptData use it.
	 */
	@Override
	public int sm4(byte[] in, int inlen, byte[] key, int flag, byte[] out, byte[] iv)
	{
		return SM4KEYEX(key, in, inlen, flag, out, iv);
	}
	
	/**
	 * Sends a raw command to the card. Only the "ret" status comes back to the caller.
	 */
	@Override
    public int makeTFCosCmd(byte[] cos_cmd)
    {
        Bundle bundle = new Bundle();
        bundle.putByteArray("cmd", cos_cmd);
        bundle.putInt("cmdlen", cos_cmd.length);
        try
        {
            Bundle result = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_TRANSMIT, null, bundle);
            return result.getInt("ret");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }
        
        return -1100;
    }
	
	/**
	 * Reports true only when the provider answers with status 0. A failed call keeps the initial
	 * -1 and gives false.
	 */
	@Override
    public boolean exist()
    {
        int ret = -1;
        try
        {
            ret = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_ISEXISTDEV, null, null)
                    .getInt("ret");
        }
        catch (Exception e)
        {

            e.printStackTrace();
            
            uriNotExistBroadcast();
        }
        
        return (ret == 0) ? true : false;
    }

    /**
     * Locks the device through the provider. The matching endTransaction unlocks it, and -1100
     * means the call itself failed.
     */
    @Override
    public int beginTransaction()
    {
        int ret = -1100;
        try
        {
            ret = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_LOCKDEV, null, null)
                    .getInt("ret");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uriNotExistBroadcast();
        }
        
    
        return ret;
    
    }

    @Override
    public int endTransaction()
    {
        int ret = -1100;
        try
        {
            ret = mContentResolver.call(SolvabexContentPrividerUtil.SOLVABEX_URI, SolvabexContentPrividerUtil.METHOD_UNLOCKDEV, null, null)
                    .getInt("ret");
        }
        catch (Exception e)
        {

            e.printStackTrace();
            uriNotExistBroadcast();

        }
        
        return ret;
    }

    /**
     * Parses only the first certLen bytes as X.509 DER or PEM. Returns null if parsing fails, and
     * closes the stream in every case.
     */
    private X509Certificate getX509Certificate(byte[] cert, int certLen) {
        X509Certificate x509Cert = null;
        ByteArrayInputStream inStream = null;
        try
        {
            inStream = new ByteArrayInputStream(cert, 0, certLen);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            x509Cert = (X509Certificate) cf.generateCertificate(inStream);

        }
        catch (CertificateException e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (inStream != null)
            {
                try
                {
                    inStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return x509Cert;
    }

    /**
     * Extracts the O value from the issuer DN, not the subject DN, in RFC 2253 form. Without an O
     * attribute, orgLen becomes 0. If the certificate does not parse, org and orgLen are left
     * unset, but the read status is still returned.
     */
    @Override
    public int getCertOrg(byte[] fid, byte[] org, int[] orgLen)
    {
        byte[] cert = new byte[2048];
        int[] certlen = new int[1];
        int ret = getCertContent(cert, certlen, fid);
        if (ret == 0)
        {
            X509Certificate x509Cert = getX509Certificate(cert, certlen[0]);
            if (x509Cert != null)
            {
                /* 获取颁发者 DN: */
                X500Principal subjectIP = x509Cert.getIssuerX500Principal();
                String component = getDnValue(subjectIP.getName(X500Principal.RFC2253), "O");

                // The bytes use the default charset, and org must be long enough for them.
                System.arraycopy(component.getBytes(), 0, org, 0, component.getBytes().length);
                orgLen[0] = component.getBytes().length;

            }

        }

        return ret;
    }

    @Override
    public int getCertSn(byte[] sn, int[] snLen, byte[] fid)
    {
        byte[] cert = new byte[2048];
        int[] certlen = new int[1];
        int ret = getCertContent(cert, certlen, fid);
        if (ret == 0)
        {
            X509Certificate x509Cert = getX509Certificate(cert, certlen[0]);
            if (x509Cert != null)
            {

                // toByteArray is two's complement, so a serial with its top bit set gains a
                // leading 00. For example, serial 0x80 gives 00 80 and snLen 2.
                BigInteger serialNumber = x509Cert.getSerialNumber();
                byte[] bigIntegerBuff = serialNumber.toByteArray();
                System.arraycopy(bigIntegerBuff, 0, sn, 0, bigIntegerBuff.length);
                snLen[0] = bigIntegerBuff.length;
            }

        }
        return ret;
    }
	
	/**
	 * Splits a DN at commas not preceded by a backslash and trims each part. Returns the value of
	 * the first part that starts with key and "=", or "" if none does. Escapes stay in the value:
	 * "CN=a,O=X\, Y" with key O yields "X\, Y". The loop runs to i == length so the last part is
	 * checked too.
	 */
	private static String getDnValue(String dn, String key)
	{
		int start = 0;
		for (int i = 0; i <= dn.length(); i++)
		{
			if (i == dn.length() || (dn.charAt(i) == ',' && (i == 0 || dn.charAt(i - 1) != '\\')))
			{
				String rdn = dn.substring(start, i).trim();
				if (rdn.startsWith(key + "="))
				{
					return rdn.substring(key.length() + 1);
				}
				start = i + 1;
			}
		}
		return "";
	}

	/**
	 * Must run before any provider call. The value replaces the shared static context for every
	 * instance.
	 */
	public static void setContext(Context paramContext){
		mContext = paramContext;
		mContentResolver = mContext.getContentResolver();
	}
}
