/*
 * Encrypts and decrypts files in chunks of up to 25600 bytes through an SM4 routine, padding the
 * final chunk up to a multiple of 16 and stripping that padding again on decryption. The first
 * encryptFile overload writes raw ciphertext. The other two reserve room at the start of the
 * output with RandomAccessFile, encrypt the body after it, then seek back and write a
 * tag-length-value header: a fixed string, the digest id, an optional SHA-1 digest, the cipher id
 * and the ciphertext length. deciphFile reads raw ciphertext, while the deciphFile_noCard
 * overloads parse that header first and use its length tag to find the last chunk; the second also
 * checks a Base64 SHA-1 digest of the recovered plaintext. Every method is static and returns 0 or
 * an ErrCode value, and none of them reads the public static role or flag fields.
 */
package xdja.com.simcoperate.utils;

import android.content.Context;
import android.util.Base64;

import com.ralvalor.safedevice.XDJASolvaBex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *  TF卡文件操作接口
 */

public class TFCardOperate {

    /**
     * Role codes, not contiguous: 14 is skipped between ROLE_O and ROLE_P. The encryptFile
     * overloads take their own role argument and hand it to the SM4 call unchanged.
     */
    public static final int ROLE_A = 1;

    public static final int ROLE_B = 2;

    public static final int ROLE_C = 3;

    public static final int ROLE_D = 4;

    public static final int ROLE_E = 5;

    public static final int ROLE_F = 6;

    public static final int ROLE_H = 7;

    public static final int ROLE_J = 8;

    public static final int ROLE_K = 9;

    public static final int ROLE_L = 10;

    public static final int ROLE_M = 11;

    public static final int ROLE_N = 12;

    public static final int ROLE_O = 13;

    public static final int ROLE_P = 15;

    public static final int ROLE_Q = 16;

    public static final int ROLE_R = 17;

    public static final int SM1_BLOCK_PARTICLE_LEN = 16;

    /**
     * Cipher ids. In every switch below only ENCRYPTION_ALGORITHM_SM4 leads to an SM4 call, and
     * the id is stored as one value byte under header tag 0x14.
     */
    public static final int ENCRYPTION_ALGORITHM_SM1 = 1;

    public static final int ENCRYPTION_ALGORITHM_SM4 = 2;

    public static final int ENCRYPTION_ALGORITHM_AES = 3;

    /**
     * Number of bytes the third encryptFile overload copies from the SHA-1 result into the
     * caller's buffer, so that buffer must hold at least 20 bytes.
     */
    public static final int SHA1_RESULT_LEN = 20;

    /**
     * Digest ids, written as a single byte under header tag 0x12 and read back by the decryptors.
     * Only ABSTRACT_SHA1 causes any hashing in this class.
     */
    public static final int ABSTRACT_MD5 = 1;

    public static final int ABSTRACT_SHA1 = 2;

    public static final int ABSTRACT_SM3 = 3;

    public static final int KEY_LEN = 16;

    /**
     * Each method copies exactly this many IV bytes into a fresh local array, so a null IV, or one
     * shorter than 16 bytes, makes System.arraycopy throw before any file is opened.
     */
    public static final int KEY_IV_LEN = 16;

    public static final int PRI_ENC_MAX_LEN = 117;

    public static final int KEY_M_LEN = 128;

    public static final int KEY_XY_LEN = 16;

    public static final int SM3HASH_LEN = 32;

    /**
     * Digest sizes returned by getAbstractLength. In the second encryptFile overload they size the
     * 0x13 tag and therefore the whole header.
     */
    public static final int ABSTRACT_MD5_LENGTH = 16;

    public static final int ABSTRACT_SM3_LENGTH = 32;

    public static final int ABSTRACT_SHA1_LENGTH = 20;

    public static final int CERT_SN_LEN = 16;

    /**
     * Chunk size for all file reads. 25600 = 1600 × 16, so a full chunk is already block-aligned
     * and is encrypted as it is unless it is the last one.
     */
    private static final int SM4_BLOCK_MAX_LEN = 25600;

    public static final int SM4_BLOCK_PARTICLE_LEN = 16;

    public static final byte SM1_KEY_ID = 8;

    /**
     * Both IV arrays are public and mutable, so any write to them changes the starting IV of every
     * later call that copies them.
     */
    public static final byte[] SM1_INIT_IV = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    /**
     * The encryptFile overloads copy this array into a local keyIv before use, so the SM4 call
     * never receives the shared array itself.
     */
    public static final byte[] SM4_INIT_IV = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    /**
     * 46400 = 2900 × 16, a whole number of 16-byte blocks.
     */
    public static final int SM1_BLOCK_MAX_LEN = 46400;

    /**
     * Unlike the ECB and CBC flags below, these two are not final and can be reassigned at run
     * time. They start with the same values as FLAG_CBC_DEC and FLAG_CBC_ENC.
     */
    public static byte FLAG_DEC = 0x10;

    public static byte FLAG_ENC = 0x11;

    /**
     * Byte flags of the same type as the fileDecFlag parameter, which the decryptors forward to
     * the SM4 call unchanged.
     */
    public static final byte FLAG_ECB_DEC = 0;

    public static final byte FLAG_ECB_ENC = 1;

    public static final byte FLAG_CBC_DEC = 0x10;

    public static final byte FLAG_CBC_ENC = 0x11;

    /**
     * Mutable class-wide default. Each encryptFile overload declares a parameter named role that
     * shadows this field, so changing the field has no effect on them.
     */
    public static int role = ROLE_R;


    /**
     * 文件加密
     * @param context
     * @param pathFileSrc
     * @param pathFileDec
     * @param key
     * @param role SM4运算标志
     * @return
     */
    public static int encryptFile(Context context, String pathFileSrc,
                                  String pathFileDec, byte[] key, int role) {

        // Writes raw ciphertext with no header. Chunks are encrypted as they are read, and only
        // the final chunk is padded, so for a non-empty source the output is the plaintext length
        // rounded up to the next multiple of 16, always at least one byte longer. An empty source
        // never enters the loop, which leaves an empty output file and result 0.
        File file = new File(pathFileSrc);
        File fileDec = null;
        int return_value = 0;
        // Local copy of the fixed IV, so each call starts from the same 16 bytes whatever earlier
        // calls did with their own copies.
        byte[] keyIv = new byte[KEY_IV_LEN];

        System.arraycopy(TFCardOperate.SM4_INIT_IV, 0, keyIv, 0, KEY_IV_LEN);

        if (file.exists())// 判断文件是否存在
        {
            // The length is narrowed to int and compared with the running count to recognise the
            // final chunk.
            int contentLenTotal = (int) file.length();// 明文文件总大小
            fileDec = new File(pathFileDec);
            // TODO 如果文件存在，直接删除
            if (fileDec.exists())
                fileDec.delete();

            // If creation fails, the code is set to Err_CreateNewFile and the whole encryption
            // block is skipped, so no stream is opened.
            try {
                fileDec.createNewFile();
            } catch (IOException ie) {
                ie.printStackTrace();
                return_value = ErrCode.Err_CreateNewFile;
            }
            if (return_value == 0) {
                int return_decval = 0;
                byte[] aucBufferOutLast = null;
                byte[] aucBufferLast = null;

                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    fileOutputStream = new FileOutputStream(fileDec);
                    // These buffers are reused for every full chunk; only the final chunk gets
                    // freshly sized arrays.
                    byte[] aucBuffer = new byte[SM4_BLOCK_MAX_LEN];
                    byte[] aucOutBuffer = new byte[SM4_BLOCK_MAX_LEN];

                    int readContentLenOut = 0;
                    int readContentLen;

                    // The loop ends once the running count reaches the size taken before reading,
                    // so bytes appended to the source during the call are not encrypted.
                    while (readContentLenOut < contentLenTotal
                            && (readContentLen = inputStream.read(aucBuffer)) > 0) {
                        readContentLenOut += readContentLen;

                        // Three cases follow: a full non-final chunk is encrypted as it is, a full
                        // final chunk gets a whole extra 16-byte block, and a short final chunk is
                        // padded up to the next multiple of 16.
                        if (readContentLen == SM4_BLOCK_MAX_LEN) {
                            // Example: a 25600-byte file is read in one go and the count equals
                            // the total, so 16 bytes of value 15 are appended and 25616 bytes are
                            // written.
                            if (readContentLenOut == contentLenTotal) {
                                // 最后一块且等于SM4_BLOCK_MAX_LEN，需要补满一块
                                aucBufferLast = new byte[SM4_BLOCK_MAX_LEN
                                        + SM4_BLOCK_PARTICLE_LEN];
                                aucBufferOutLast = new byte[SM4_BLOCK_MAX_LEN
                                        + SM4_BLOCK_PARTICLE_LEN];
                                System.arraycopy(aucBuffer, 0, aucBufferLast, 0,
                                        readContentLen);
                                for (int uiIndex = 0; uiIndex < SM4_BLOCK_PARTICLE_LEN; uiIndex++) {
                                    // Each pad byte holds the pad length minus one (15 here). The
                                    // decryptors read this value from the last byte to know how
                                    // many bytes to drop.
                                    aucBufferLast[readContentLen + uiIndex] = (byte) (SM4_BLOCK_PARTICLE_LEN - 1);
                                }
                                // 加密
                                return_decval = XDJASolvaBex.SM4(aucBufferLast, key, role,
                                        aucBufferOutLast, keyIv);
                                if (return_decval != 0) {
                                    // 加密失败
                                    break;
                                }
                                fileOutputStream.write(aucBufferOutLast, 0,
                                        SM4_BLOCK_MAX_LEN + SM4_BLOCK_PARTICLE_LEN);
                                // The count already equals the total, so the next loop test ends
                                // the loop.
                                continue;
                            }
                            return_decval = XDJASolvaBex.SM4(aucBuffer, key, role, aucOutBuffer, keyIv);
                            if (return_decval != 0) {
                                // 加密失败
                                break;
                            }
                            fileOutputStream.write(aucOutBuffer, 0,
                                    SM4_BLOCK_MAX_LEN);
                        } else if (readContentLenOut == contentLenTotal) {
                            // 不足SM4_BLOCK_MAX_LEN的最后一块，补齐到16字节的倍数
                            int iSM1LastLen = (SM4_BLOCK_PARTICLE_LEN - readContentLen
                                    % SM4_BLOCK_PARTICLE_LEN);
                            int needSM1LastDataLen = readContentLen + iSM1LastLen;
                            aucBufferOutLast = new byte[needSM1LastDataLen];
                            aucBufferLast = new byte[needSM1LastDataLen];
                            System.arraycopy(aucBuffer, 0, aucBufferLast, 0,
                                    readContentLen);
                            for (int uiIndex = 0; uiIndex < iSM1LastLen; uiIndex++) {
                                aucBufferLast[readContentLen + uiIndex] = (byte) (iSM1LastLen - 1);
                            }
                            return_decval = XDJASolvaBex.SM4(aucBufferLast, key, role,
                                    aucBufferOutLast, keyIv);
                            if (return_decval != 0) {
                                // 加密失败
                                break;
                            }
                            fileOutputStream.write(aucBufferOutLast, 0, needSM1LastDataLen);
                            // The final chunk is written; leaving here avoids one more read of an
                            // exhausted stream.
                            break;
                        } else {
                            // 非最后一块却不足SM4_BLOCK_MAX_LEN，停止加密
                            break;
                        }
                    }

                } catch (Exception e1) {
                    // Any exception from opening, reading, writing or the SM4 call sets
                    // Err_OpenFileIOStream, and the partly written output file stays on disk.
                    e1.printStackTrace();
                    return_decval = ErrCode.Err_OpenFileIOStream;
                } finally {
                    // Close failures in this overload are only printed, so they never change the
                    // returned code.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // This is 0, the SM4 routine's non-zero code, or the stream error set above.
                return_value = return_decval;
            }
        } else {
            return_value = ErrCode.Err_FileNotExist;
        }

        return return_value;

    }

    /**
     * 文件加密，密文前写入文件头
     * @param context 上下文
     * @param pathFileSrc 明文文件路径
     * @param pathFileDec 密文文件路径
     * @param key key
     * @param role SM4运算标志
     * @return
     */

    public static int encryptFile(Context context, String pathFileSrc,
                                  String pathFileDec, byte[] key, int role, int iAlgId,
                                  int iEncryptionAlgorithm, int iSaveCertOrKeySN) {
        // Writes a file with a header in front. The output is sized up front and the cursor is
        // placed past the header area. The body is then encrypted as in the raw overload while
        // SHA-1 is fed the plaintext. Only after that is the header built and written at offset 0,
        // because it holds the digest and the final ciphertext length, which are known only after
        // the loop.
        byte[] aucBufferOutLast = null;
        byte[] aucBufferLast = null;
        int return_value = 0;
        int TEMP_HEAD_LEN = 0;
        int return_decval = 0;
        // 20 for SHA-1, 32 for SM3, and 16 for MD5 or any unknown id.
        int abStractLen = getAbstractLength(iAlgId);
        int headLen = getFileHeaderLength(iAlgId);
        // 文件头另含摘要tag：标识、长度及摘要数据
        TEMP_HEAD_LEN = headLen + 5 + 2 + abStractLen;
        byte[] fileHeadBuf = new byte[TEMP_HEAD_LEN];
        // Starts as a zero array of the digest size and only the SHA-1 case replaces it, so for
        // other ids the 0x13 tag still carries abStractLen bytes and the header length stays equal
        // to TEMP_HEAD_LEN.
        byte[] abstractContentBuf = new byte[abStractLen];
        byte[] keyIv = new byte[KEY_IV_LEN];

        System.arraycopy(TFCardOperate.SM4_INIT_IV, 0, keyIv, 0, KEY_IV_LEN);

        File file = new File(pathFileSrc);
        File fileDec = null;
        if (file.exists())// 判断文件是否存在
        {
            int contentLenTotal = (int) file.length();// 明文文件总大小
            fileDec = new File(pathFileDec);
            // TODO 如果文件存在，直接删除
            if (fileDec.exists())
                fileDec.delete();

            try {
                fileDec.createNewFile();
            } catch (IOException ie) {
                ie.printStackTrace();
                return_value = ErrCode.Err_CreateNewFile;
            }
            if (return_value == 0) {

                InputStream inputStream = null;
                RandomAccessFile outRandomAccessFile = null;
                int readContentLenOut = 0;
                int readContentLen;
                long fileDataLenTotalOut = 0;
                try {
                    MessageDigest sha1 = null;
                    // Created on every call, but updated only when iAlgId is ABSTRACT_SHA1.
                    sha1 = MessageDigest.getInstance("SHA-1");
                    inputStream = new FileInputStream(file);
                    outRandomAccessFile = new RandomAccessFile(fileDec, "rw");
                    // Expected final size: header plus plaintext plus 1 to 16 pad bytes, the same
                    // rounding the loop applies. Example: a 10-byte source with a SHA-1 header
                    // gives 48 + 10 + 6 = 64. An empty source gives 48 + 0 + 16 = 64, which
                    // matches the single padding block written below.
                    fileDataLenTotalOut += TEMP_HEAD_LEN + contentLenTotal
                            + (SM4_BLOCK_PARTICLE_LEN - contentLenTotal
                            % SM4_BLOCK_PARTICLE_LEN);
                    // 这里先写入文件作为占位
                    outRandomAccessFile.setLength(fileDataLenTotalOut);
                    // The body starts right after the reserved header area; the header bytes are
                    // filled in last.
                    outRandomAccessFile.seek(TEMP_HEAD_LEN);
                    byte[] aucBuffer = new byte[SM4_BLOCK_MAX_LEN];
                    byte[] aucOutBuffer = new byte[SM4_BLOCK_MAX_LEN];
                    while (readContentLenOut < contentLenTotal
                            && (readContentLen = inputStream.read(aucBuffer)) > 0) {
                        // The digest covers the plaintext as read, before any padding is added.
                        if (iAlgId == ABSTRACT_SHA1)
                            sha1.update(aucBuffer, 0, readContentLen);

                        readContentLenOut += readContentLen;
                        if (readContentLen == SM4_BLOCK_MAX_LEN) {
                            // 判断是否全部文件读完
                            if (readContentLenOut == contentLenTotal) {
                                // 最后一块，且等于SM4_BLOCK_MAX_LEN，需要补满一块
                                readContentLenOut += SM4_BLOCK_PARTICLE_LEN;
                                aucBufferLast = new byte[SM4_BLOCK_MAX_LEN
                                        + SM4_BLOCK_PARTICLE_LEN];
                                aucBufferOutLast = new byte[SM4_BLOCK_MAX_LEN
                                        + SM4_BLOCK_PARTICLE_LEN];
                                System.arraycopy(aucBuffer, 0, aucBufferLast, 0,
                                        readContentLen);
                                for (int uiIndex = 0; uiIndex < SM4_BLOCK_PARTICLE_LEN; uiIndex++) {
                                    aucBufferLast[readContentLen + uiIndex] = (byte) (SM4_BLOCK_PARTICLE_LEN - 1);
                                }
                                // 加密
                                switch (iEncryptionAlgorithm) {
                                    case ENCRYPTION_ALGORITHM_SM4:
                                        return_decval = XDJASolvaBex
                                                .SM4(aucBufferLast, key, role,
                                                        aucBufferOutLast, keyIv);
                                        break;
                                    default:
                                        break;
                                }
                                if (return_decval != 0) {
                                    // 加密失败
                                    break;
                                }
                                // Written at the current file position, which moves forward from
                                // TEMP_HEAD_LEN as each chunk is appended.
                                outRandomAccessFile.write(aucBufferOutLast, 0,
                                        SM4_BLOCK_MAX_LEN + SM4_BLOCK_PARTICLE_LEN);
                                continue;
                            }
                            // 调用SM4接口加密
                            switch (iEncryptionAlgorithm) {
                                case ENCRYPTION_ALGORITHM_SM4:
                                    return_decval = XDJASolvaBex
                                            .SM4(aucBuffer, key, role,
                                                    aucOutBuffer, keyIv);
                                    break;
                                default:
                                    break;
                            }
                            if (return_decval != 0) {
                                // 加密失败
                                break;
                            }
                            outRandomAccessFile.write(aucOutBuffer, 0,
                                    SM4_BLOCK_MAX_LEN);
                            continue;
                        }
                        // A short read that does not complete the file ends encryption here.
                        if (readContentLenOut != contentLenTotal) {
                            // 非最后一块却不足SM4_BLOCK_MAX_LEN，停止加密
                            break;
                        }
                        // 最后一块，不等于SM4_BLOCK_MAX_LEN，补齐到16字节的倍数
                        int iSM1LastLen = (SM4_BLOCK_PARTICLE_LEN - readContentLen
                                % SM4_BLOCK_PARTICLE_LEN);
                        // Example: 10 plaintext bytes make the count 10 + 6 = 16, the ciphertext
                        // length later stored in tag 0x03.
                        readContentLenOut += iSM1LastLen;
                        int needSM1LastDataLen = readContentLen + iSM1LastLen;
                        aucBufferOutLast = new byte[needSM1LastDataLen];
                        aucBufferLast = new byte[needSM1LastDataLen];
                        System.arraycopy(aucBuffer, 0, aucBufferLast, 0,
                                readContentLen);
                        for (int uiIndex = 0; uiIndex < iSM1LastLen; uiIndex++) {
                            aucBufferLast[readContentLen + uiIndex] = (byte) (iSM1LastLen - 1);
                        }
                        // 加密
                        switch (iEncryptionAlgorithm) {
                            case ENCRYPTION_ALGORITHM_SM4:
                                return_decval = XDJASolvaBex.SM4(aucBufferLast, key,
                                        role, aucBufferOutLast, keyIv);
                                break;
                            default:
                                break;
                        }
                        if (return_decval != 0) {
                            // 加密失败
                            break;
                        }

                        outRandomAccessFile.write(aucBufferOutLast, 0,
                                needSM1LastDataLen);
                        break;
                    }

                    // An empty source skips the loop. One block of sixteen bytes of value 15 is
                    // encrypted so the ciphertext is never empty; the decryptor strips all of it
                    // and gives back an empty file.
                    if (contentLenTotal == 0) {
                        // 空文件，需要补满一块
                        aucBufferLast = new byte[SM4_BLOCK_PARTICLE_LEN];
                        aucBufferOutLast = new byte[SM4_BLOCK_PARTICLE_LEN];
                        for (int uiIndex = 0; uiIndex < SM4_BLOCK_PARTICLE_LEN; uiIndex++) {
                            aucBufferLast[uiIndex] = (byte) (SM4_BLOCK_PARTICLE_LEN - 1);
                        }
                        switch (iEncryptionAlgorithm) {
                            case ENCRYPTION_ALGORITHM_SM4:
                                return_decval = XDJASolvaBex.SM4(aucBufferLast, key,
                                        role, aucBufferOutLast, keyIv);
                                break;
                            default:
                                break;
                        }
                        if (return_decval == 0) {
                            outRandomAccessFile.write(aucBufferOutLast, 0,
                                    SM4_BLOCK_PARTICLE_LEN);
                            // The ciphertext length for tag 0x03 is set to 16 only when the SM4
                            // call succeeded.
                            readContentLenOut = SM4_BLOCK_PARTICLE_LEN;
                        }
                    }

                    // 以下为头部增加，算法标识，摘要数据

                    switch (iAlgId) {
                        case ABSTRACT_SHA1:
                            // digest() also resets the MessageDigest. With no update at all (empty
                            // source) it returns the SHA-1 of empty input.
                            abstractContentBuf = sha1.digest();
                            break;
                        case ABSTRACT_MD5:
                            break;
                        case ABSTRACT_SM3:
                            break;
                        default:
                            break;
                    }
                    // The 0x01 length field holds TEMP_HEAD_LEN - 10, for example 38 for the
                    // 48-byte SHA-1 header. toByteArray gives the minimal big-endian
                    // two's-complement form, which is right-aligned into four zero bytes below, so
                    // 38 becomes hex 00 00 00 26.
                    byte[] totalByte = new BigInteger("" + (TEMP_HEAD_LEN - 10),
                            10).toByteArray();

                    byte[] tagDataLen = new byte[4];
                    tagDataLen[0] = 0;
                    tagDataLen[1] = 0;
                    tagDataLen[2] = 0;
                    tagDataLen[3] = 0;
                    System.arraycopy(totalByte, 0, tagDataLen, 4
                            - totalByte.length, totalByte.length);

                    // Tags 0x01 and 0x03 are followed by a four-byte big-endian value with no
                    // length byte. Tags 0x11 to 0x14 are each followed by a length byte and then
                    // that many value bytes.
                    fileHeadBuf[0] = 0x1;
                    System.arraycopy(tagDataLen, 0, fileHeadBuf, 1, 4);

                    int i = 1 + 4;
                    // The fixed eight-character string goes under tag 0x11. Its characters are
                    // ASCII digits, so getBytes gives one byte each, which matches testLen.
                    int testLen = "20130807".length();
                    fileHeadBuf[i++] = 0x11;
                    fileHeadBuf[i++] = (byte) testLen;
                    System.arraycopy("20130807".getBytes(), 0, fileHeadBuf, i,
                            testLen);
                    i += testLen;

                    // Tag 0x12 carries the digest id in one value byte.
                    fileHeadBuf[i++] = 0x12;
                    fileHeadBuf[i++] = 0x1;
                    fileHeadBuf[i++] = (byte) iAlgId;

                    // The length byte is the actual digest array length, which for SHA-1 equals
                    // the 20 bytes reserved in TEMP_HEAD_LEN.
                    fileHeadBuf[i++] = 0x13;
                    fileHeadBuf[i++] = (byte) abstractContentBuf.length;
                    System.arraycopy(abstractContentBuf, 0, fileHeadBuf, i,
                            abstractContentBuf.length);
                    i += abstractContentBuf.length;
                    // Tag 0x14 records the cipher id, which the decryptors use to choose the SM4
                    // branch.
                    fileHeadBuf[i++] = 0x14;
                    fileHeadBuf[i++] = 0x1;
                    fileHeadBuf[i++] = (byte) iEncryptionAlgorithm;
                    // 密文数据长度tag
                    byte[] dataLenByte = new BigInteger("" + readContentLenOut, 10)
                            .toByteArray();
                    tagDataLen = new byte[4];
                    tagDataLen[0] = 0;
                    tagDataLen[1] = 0;
                    tagDataLen[2] = 0;
                    tagDataLen[3] = 0;
                    System.arraycopy(dataLenByte, 0, tagDataLen, 4
                            - dataLenByte.length, dataLenByte.length);

                    // Tag 0x03 comes last because the decryptors stop parsing when they reach it
                    // and treat the next byte as the first ciphertext byte.
                    fileHeadBuf[i++] = 0x3;
                    System.arraycopy(tagDataLen, 0, fileHeadBuf, i, 4);
                    // Rewinds over the reserved area. The header is exactly TEMP_HEAD_LEN bytes
                    // long, so it ends where the body starts.
                    outRandomAccessFile.seek(0);
                    outRandomAccessFile.write(fileHeadBuf);

                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Any exception, including a missing SHA-1 implementation, becomes
                    // Err_OpenFileIOStream; close errors below are only printed.
                    return_decval = ErrCode.Err_OpenFileIOStream;
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outRandomAccessFile != null) {
                            outRandomAccessFile.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return_value = return_decval;
            }
        } else {
            return_value = ErrCode.Err_FileNotExist;
        }

        return return_value;
    }

    /**

     * 文件加密，密文前写入文件头，摘要通过参数返回
     * @param context 上下文
     * @param pathFileSrc 明文文件路径
     * @param pathFileDec 密文文件路径
     * @param key key
     * @param role SM4运算标志
     * @param iAlgId
     * @param iEncryptionAlgorithm
     * @param iSaveCertOrKeySN
     * @param abstractContentBuf 摘要数值
     * @return
     */

    public static int encryptFile(Context context, String pathFileSrc,
                                  String pathFileDec, byte[] key, int role, int iAlgId,
                                  int iEncryptionAlgorithm, int iSaveCertOrKeySN,
                                  byte[] abstractContentBuf) {
        // Same body encryption and late header write as the previous overload, but the header has
        // no 0x13 digest tag. The SHA-1 digest is copied into the caller's abstractContentBuf
        // instead, which makes the header 26 bytes.
        byte[] aucBufferOutLast = null;
        byte[] aucBufferLast = null;
        int return_value = 0;
        int TEMP_HEAD_LEN = 0;
        int return_decval = 0;
        int headLen = getFileHeaderLength(iAlgId);
        // 21 + 5 = 26 bytes: 5 for tag 0x01, 10 for 0x11, 3 each for 0x12 and 0x14, and 5 for
        // 0x03.
        TEMP_HEAD_LEN = headLen + 5;

        byte[] fileHeadBuf = new byte[TEMP_HEAD_LEN];  //字节数组，用于存放文件头信息
        byte[] keyIv = new byte[KEY_IV_LEN];
        System.arraycopy(TFCardOperate.SM4_INIT_IV, 0, keyIv, 0, KEY_IV_LEN);

        File file = new File(pathFileSrc);
        File fileDec = null;
        if (file.exists())  // 判断文件是否存在
        {
            int contentLenTotal = (int) file.length();  // 明文文件总大小
            fileDec = new File(pathFileDec);
            // TODO 如果文件存在，直接删除
            if (fileDec.exists())
                fileDec.delete();

            try {
                fileDec.createNewFile();
            } catch (IOException ie) {
                ie.printStackTrace();
                return_value = ErrCode.Err_CreateNewFile;
            }
            if (return_value == 0) {

                InputStream inputStream = null;
                RandomAccessFile outRandomAccessFile = null;
                int readContentLenOut = 0;
                int readContentLen;
                long fileDataLenTotalOut = 0;
                try {
                    MessageDigest sha1 = null;

                    sha1 = MessageDigest.getInstance("SHA-1");

                    inputStream = new FileInputStream(file);

                    // Example: a 100-byte source gives 26 + 100 + (16 - 100 % 16) = 26 + 100 + 12
                    // = 138 bytes.
                    fileDataLenTotalOut += TEMP_HEAD_LEN
                            + contentLenTotal
                            + (SM4_BLOCK_PARTICLE_LEN - contentLenTotal
                            % SM4_BLOCK_PARTICLE_LEN);


                    outRandomAccessFile = new RandomAccessFile(fileDec, "rw");

                    //这里先写入文件作为占位
                    outRandomAccessFile.setLength(fileDataLenTotalOut);  //写入文件长度
                    // Leaves the first 26 bytes for the header, which is written only after the
                    // body.
                    outRandomAccessFile.seek(TEMP_HEAD_LEN);

                    byte[] aucBuffer = new byte[SM4_BLOCK_MAX_LEN];
                    byte[] aucOutBuffer = new byte[SM4_BLOCK_MAX_LEN];
                    while (readContentLenOut < contentLenTotal
                            && (readContentLen = inputStream.read(aucBuffer)) > 0) {
                        if (iAlgId == ABSTRACT_SHA1)
                            sha1.update(aucBuffer, 0, readContentLen);

                        readContentLenOut += readContentLen;
                        if (readContentLen == SM4_BLOCK_MAX_LEN) {
                            // 判断是否全部文件读完
                            if (readContentLenOut == contentLenTotal) {
                                // 最后一块，且等于SM4_BLOCK_MAX_LEN，需要补满一块
                                readContentLenOut += SM4_BLOCK_PARTICLE_LEN;
                                aucBufferLast = new byte[SM4_BLOCK_MAX_LEN
                                        + SM4_BLOCK_PARTICLE_LEN];
                                aucBufferOutLast = new byte[SM4_BLOCK_MAX_LEN
                                        + SM4_BLOCK_PARTICLE_LEN];

                                System.arraycopy(aucBuffer, 0, aucBufferLast, 0,
                                        readContentLen);
                                for (int uiIndex = 0; uiIndex < SM4_BLOCK_PARTICLE_LEN; uiIndex++) {
                                    aucBufferLast[readContentLen + uiIndex] = (byte) (SM4_BLOCK_PARTICLE_LEN - 1);
                                }
                                // 加密
                                switch (iEncryptionAlgorithm) {
                                    case ENCRYPTION_ALGORITHM_SM4:
                                        return_decval = XDJASolvaBex
                                                .SM4(aucBufferLast, key, role,
                                                        aucBufferOutLast, keyIv);
                                        break;
                                    default:
                                        break;
                                }
                                if (return_decval != 0) {
                                    // 加密失败
                                    break;
                                }
                                outRandomAccessFile.write(aucBufferOutLast, 0,
                                        SM4_BLOCK_MAX_LEN + SM4_BLOCK_PARTICLE_LEN);
                                continue;
                            }
                            //根据算法类型进行SM4加密
                            switch (iEncryptionAlgorithm) {
                                case ENCRYPTION_ALGORITHM_SM4:
                                    return_decval = XDJASolvaBex
                                            .SM4(aucBuffer, key, role,
                                                    aucOutBuffer, keyIv);
                                    break;
                                default:
                                    break;
                            }
                            if (return_decval != 0) {
                                // 加密失败
                                break;
                            }
                            outRandomAccessFile.write(aucOutBuffer, 0,
                                    SM4_BLOCK_MAX_LEN);
                            continue;
                        }
                        // Unlike the other two overloads, this one reports a short non-final read
                        // as Err_ReadFile.
                        if (readContentLenOut != contentLenTotal) {
                            // 非最后一块却不足SM4_BLOCK_MAX_LEN，数据长度错误
                            return_decval = ErrCode.Err_ReadFile;
                            break;
                        }
                        // 最后一块，不等于SM4_BLOCK_MAX_LEN，补齐到16字节的倍数
                        int iSM1LastLen = (SM4_BLOCK_PARTICLE_LEN - readContentLen
                                % SM4_BLOCK_PARTICLE_LEN);
                        readContentLenOut += iSM1LastLen;
                        int needSM1LastDataLen = readContentLen + iSM1LastLen;
                        aucBufferOutLast = new byte[needSM1LastDataLen];
                        aucBufferLast = new byte[needSM1LastDataLen];

                        System.arraycopy(aucBuffer, 0, aucBufferLast, 0,
                                readContentLen);
                        for (int uiIndex = 0; uiIndex < iSM1LastLen; uiIndex++) {
                            aucBufferLast[readContentLen + uiIndex] = (byte) (iSM1LastLen - 1);
                        }
                        // 加密
                        switch (iEncryptionAlgorithm) {
                            case ENCRYPTION_ALGORITHM_SM4:
                                return_decval = XDJASolvaBex.SM4(aucBufferLast, key,
                                        role, aucBufferOutLast, keyIv);
                                break;
                            default:
                                break;
                        }
                        if (return_decval != 0) {
                            // 加密失败
                            break;
                        }
                        outRandomAccessFile.write(aucBufferOutLast, 0,
                                needSM1LastDataLen);
                        break;
                    }

                    if (contentLenTotal == 0) {
                        // 空文件，需要补满一块
                        aucBufferLast = new byte[SM4_BLOCK_PARTICLE_LEN];
                        aucBufferOutLast = new byte[SM4_BLOCK_PARTICLE_LEN];
                        for (int uiIndex = 0; uiIndex < SM4_BLOCK_PARTICLE_LEN; uiIndex++) {
                            aucBufferLast[uiIndex] = (byte) (SM4_BLOCK_PARTICLE_LEN - 1);
                        }
                        switch (iEncryptionAlgorithm) {
                            case ENCRYPTION_ALGORITHM_SM4:
                                return_decval = XDJASolvaBex.SM4(aucBufferLast, key,
                                        role, aucBufferOutLast, keyIv);
                                break;
                            default:
                                break;
                        }
                        if (return_decval == 0) {
                            outRandomAccessFile.write(aucBufferOutLast, 0,
                                    SM4_BLOCK_PARTICLE_LEN);
                            readContentLenOut = SM4_BLOCK_PARTICLE_LEN;
                        }
                    }

                    // 以下为头部增加，算法标识

                    switch (iAlgId) {
                        case ABSTRACT_SHA1:
                            // abstractContentBuf must hold at least 20 bytes. A shorter or null
                            // buffer throws inside the try, so the call returns
                            // Err_OpenFileIOStream and no header is written. For the MD5 and SM3
                            // ids the buffer is left untouched.
                            System.arraycopy(sha1.digest(), 0, abstractContentBuf, 0, SHA1_RESULT_LEN);
                            break;
                        case ABSTRACT_MD5:
                            break;
                        case ABSTRACT_SM3:
                            break;
                        default:
                            break;
                    }
                    // With the 26-byte header this length field holds 16.
                    byte[] totalByte = new BigInteger("" + (TEMP_HEAD_LEN - 10),
                            10).toByteArray();
                    byte[] tagDataLen = new byte[4];
                    tagDataLen[0] = 0;
                    tagDataLen[1] = 0;
                    tagDataLen[2] = 0;
                    tagDataLen[3] = 0;
                    System.arraycopy(totalByte, 0, tagDataLen, 4
                            - totalByte.length, totalByte.length);

                    fileHeadBuf[0] = 0x1;
                    System.arraycopy(tagDataLen, 0, fileHeadBuf, 1, 4);

                    int i = 1 + 4;
                    int testLen = "20130807".length();
                    fileHeadBuf[i++] = 0x11;
                    fileHeadBuf[i++] = (byte) testLen;
                    System.arraycopy("20130807".getBytes(), 0, fileHeadBuf, i,
                            testLen);
                    i += testLen;

                    fileHeadBuf[i++] = 0x12;
                    fileHeadBuf[i++] = 0x1;
                    fileHeadBuf[i++] = (byte) iAlgId;

                    // Tag 0x14 follows 0x12 directly because this layout has no 0x13 tag.
                    fileHeadBuf[i++] = 0x14;
                    fileHeadBuf[i++] = 0x1;
                    fileHeadBuf[i++] = (byte) iEncryptionAlgorithm;
                    // 密文数据长度tag
                    byte[] dataLenByte = new BigInteger("" + readContentLenOut, 10)
                            .toByteArray();
                    // 前文存储为4字节格式
                    tagDataLen = new byte[4];
                    tagDataLen[0] = 0;
                    tagDataLen[1] = 0;
                    tagDataLen[2] = 0;
                    tagDataLen[3] = 0;
                    System.arraycopy(dataLenByte, 0, tagDataLen, 4
                            - dataLenByte.length, dataLenByte.length);

                    fileHeadBuf[i++] = 0x3;
                    System.arraycopy(tagDataLen, 0, fileHeadBuf, i, 4);
                    // The header is written after the body, so a decryptor only finds a valid 0x03
                    // length once the whole body has been encrypted.
                    outRandomAccessFile.seek(0);
                    outRandomAccessFile.write(fileHeadBuf);

                } catch (Exception e1) {
                    e1.printStackTrace();
                    return_decval = ErrCode.Err_OpenFileIOStream;
                } finally {
                    // A close failure returns Err_CloseFileIOStream from inside finally, which
                    // replaces any result or exception from the try block.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return ErrCode.Err_CloseFileIOStream;
                        }
                    }

                    if (outRandomAccessFile != null) {
                        try {
                            outRandomAccessFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return ErrCode.Err_CloseFileIOStream;
                        }
                    }
                }
                return_value = return_decval;
            }
        } else {
            return_value = ErrCode.Err_FileNotExist;
        }

        return return_value;

    }

     /**
     * 文件解密接口
     * @param pathFileSrc 密文文件路径
     * @param pathFileDec 明文文件路径
     * @param fileDecKey 密钥
     * @param fileDecIv 初始向量
     * @param fileDecFlag SM4运算标志
     * @return 0为成功
     * */

    public static int deciphFile(Context context, String pathFileSrc,
                                 String pathFileDec, byte[] fileDecKey, byte[] fileDecIv,
                                 byte fileDecFlag) {
        // Decrypts a raw ciphertext file, with no header expected, using the caller's key, IV and
        // flag. Chunks are decrypted as they are read. Only the chunk that brings the count up to
        // the file length has its padding stripped, using its last decrypted byte as the pad
        // length minus one.
        byte[] aucBufferOutLast = null;
        byte[] aucBufferLast = null;
        int return_value = 0;
        byte[] keyIv = new byte[KEY_IV_LEN];
        // A null IV, or one shorter than 16 bytes, throws here outside any try, so the exception
        // reaches the caller.
        System.arraycopy(fileDecIv, 0, keyIv, 0, KEY_IV_LEN);

        File file = new File(pathFileSrc);
        File fileDec = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        if (file.exists())  //判断文件是否存在
        {
            int contentLenTotal = (int) file.length();
            // A ciphertext whose length is not a multiple of 16 is rejected before the output file
            // is touched.
            if (contentLenTotal % SM4_BLOCK_PARTICLE_LEN != 0) {
                return_value = ErrCode.Err_FileLength;
            } else {
                fileDec = new File(pathFileDec);
                // TODO 如果文件存在，直接删除
                if (fileDec.exists())
                    fileDec.delete();

                byte[] aucBuffer = new byte[SM4_BLOCK_MAX_LEN];
                byte[] aucOutBuffer = new byte[SM4_BLOCK_MAX_LEN];

                try {
                    // If the output cannot be created or either stream cannot be opened, the catch
                    // below reports Err_CreateNewFile.
                    fileDec.createNewFile();
                    inputStream = new FileInputStream(file);  //构造流
                    fileOutputStream = new FileOutputStream(fileDec);

                    int readContentLenOut = 0;
                    int readContentLen;
                    // 循环读取文件内容
                    while ((readContentLen = inputStream.read(aucBuffer)) > 0) {
                        readContentLenOut += readContentLen;
                        // Each read must be a whole number of 16-byte blocks; any other size is
                        // treated as bad data.
                        if (readContentLen % SM4_BLOCK_PARTICLE_LEN != 0) {
                            // 解密数据长度不是16字节的倍数，错误
                            return_value = ErrCode.Err_ReadFile;
                            break;
                        }
                        if (readContentLen == SM4_BLOCK_MAX_LEN)
                        {
                            return_value = XDJASolvaBex.SM4(aucBuffer, fileDecKey, fileDecFlag,
                                    aucOutBuffer, keyIv);

                            if (return_value != 0) {
                                // 解密失败返回错误
                                break;
                            }
                            // A full chunk is the last one when the ciphertext length is a
                            // multiple of 25600.
                            if (readContentLenOut == contentLenTotal) {
                                // 最后一块，去除补位数据
                                byte padLen = aucOutBuffer[SM4_BLOCK_MAX_LEN - 1];
                                if (padLen < 0 || padLen > 15) {
                                    return_value = ErrCode.Err_decFileFailed;
                                    break;
                                }
                                fileOutputStream.write(aucOutBuffer, 0,
                                        SM4_BLOCK_MAX_LEN - padLen - 1);
                                continue;
                            }

                            fileOutputStream.write(aucOutBuffer, 0, readContentLen);
                        } else {
                            // A short chunk is copied into arrays of its exact size, so the SM4
                            // call sees only the bytes actually read.
                            aucBufferLast = new byte[readContentLen];
                            aucBufferOutLast = new byte[readContentLen];
                            System.arraycopy(aucBuffer, 0, aucBufferLast, 0, readContentLen);
                            return_value = XDJASolvaBex.SM4(aucBufferLast, fileDecKey, fileDecFlag,
                                    aucBufferOutLast, keyIv);
                            if (return_value != 0) {
                                // 解密失败返回错误
                                break;
                            }
                            // 判断是否为最后一块，为最后一块去除补数据
                            if (readContentLenOut == contentLenTotal) {
                                // Example: a 16-byte final chunk ending in 5 writes 16 - 5 - 1 =
                                // 10 plaintext bytes.
                                byte padLen = aucBufferOutLast[readContentLen - 1];
                                if (padLen < 0 || padLen > 15) {
                                    return_value = ErrCode.Err_decFileFailed;
                                    continue;
                                }
                                fileOutputStream.write(aucBufferOutLast, 0,
                                        readContentLen - padLen - 1);
                                continue;
                            }

                            fileOutputStream.write(aucBufferOutLast, 0, readContentLen);
                        }
                    }
                } catch (IOException e) {
                    // Any I/O failure, including one during reads or writes, is reported as
                    // Err_CreateNewFile.
                    return_value = ErrCode.Err_CreateNewFile;
                    e.printStackTrace();
                } finally {
                    // A close failure returns Err_CloseFileIOStream directly, which replaces the
                    // decryption result.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return ErrCode.Err_CloseFileIOStream;
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return ErrCode.Err_CloseFileIOStream;
                        }
                    }
                }
            }

        } else {
            return_value = ErrCode.Err_FileNotExist;
        }
        return return_value;
    }


    /**
     * 文件解密，先解析文件头，再解密其后的数据
     *
     * @param pathFileSrc 密文文件路径
     * @param pathFileDec 明文文件路径
     * @param fileDecKey 密钥
     * @param fileDecIv 初始向量
     * @param fileDecFlag SM4运算标志
     * @return 0为成功 else 为错误码
     */
    public static int deciphFile_noCard(Context context, String pathFileSrc,
                                        String pathFileDec, byte[] fileDecKey, byte[] fileDecIv,
                                        byte fileDecFlag) {
        // Decrypts a file that starts with a header. Tags are read one byte at a time until tag
        // 0x03, which gives the ciphertext length. The rest of the stream is then decrypted with
        // the cipher id from tag 0x14, and padding is stripped from the chunk whose running count
        // reaches that length. When tag 0x12 names SHA-1, the plaintext is also fed to a SHA-1
        // digest.
        byte[] aucBufferOutLast = null;
        byte[] aucBufferLast = null;
        int return_value = 0;
        byte[] keyIv = new byte[KEY_IV_LEN];
        System.arraycopy(fileDecIv, 0, keyIv, 0, KEY_IV_LEN);

        File file = new File(pathFileSrc);
        File fileDec = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        if (file.exists())  //判断文件是否存在
        {
            int contentLenTotal = (int) file.length();
            // If Utils.createDirsByFileFullPath returns false, the method returns
            // Err_CreateNewFile before any file is opened.
            if (!Utils.createDirsByFileFullPath(pathFileDec)) {
                return ErrCode.Err_CreateNewFile;
            }

            fileDec = new File(pathFileDec);
            // TODO 如果文件存在，直接删除
            if (fileDec.exists())
                fileDec.delete();

            byte[] aucBuffer = new byte[SM4_BLOCK_MAX_LEN];
            byte[] aucOutBuffer = new byte[SM4_BLOCK_MAX_LEN];

            try {
                fileDec.createNewFile();
                inputStream = new FileInputStream(file);  //构造流
                fileOutputStream = new FileOutputStream(fileDec);

                int readContentLenOut = 0;
                int readContentLen;

                // 解析文件头，读到数据长度tag后结束
                byte[] headerOper = new byte[1];
                String signatureData = "";
                byte abstractType = 0;
                byte algAlgType = 0;
                // Starts as the file length and is replaced by the 0x03 value. Only the ciphertext
                // bytes after the header are counted against it.
                int fileDataLen = contentLenTotal;
                boolean headerEnd = false;
                // The switch has no default, so an unrecognised tag byte is passed over and the
                // next byte is read as a tag.
                while (!headerEnd && inputStream.read(headerOper) > 0) {
                    switch (headerOper[0]) {
                        case 0x01:
                        {
                            byte[] headerDataLen_Count = new byte[4];
                            // Tag 0x01: the four-byte value is read only to move past it.
                            inputStream.read(headerDataLen_Count);
                            int headerDataLen = new BigInteger(headerDataLen_Count).intValue();

                        }
                        break;
                        case 0x03:
                        {
                            byte[] headerDataLen_1 = new byte[4];
                            inputStream.read(headerDataLen_1);
                            // Read as big-endian two's complement, so hex 00 00 00 10 gives 16. A
                            // length that is not a multiple of 16 sets Err_FileLength, and the
                            // decryption loop then never starts.
                            fileDataLen = new BigInteger(headerDataLen_1).intValue();
                            if (fileDataLen % SM4_BLOCK_PARTICLE_LEN != 0) {
                                return_value = ErrCode.Err_FileLength;
                            }
                            headerEnd = true;
                        }
                        break;
                        case 0x11:
                        {
                            byte[] headerDataLen_1 = new byte[1];
                            inputStream.read(headerDataLen_1);
                            // The length byte is read as signed, so lengths 0 to 127 work. Each
                            // value byte is appended to signatureData as one character.
                            int headerDataLen = new BigInteger(headerDataLen_1).intValue();  //流中一段的字节数
                            byte[] signatureDataByte = new byte[headerDataLen];
                            inputStream.read(signatureDataByte);
                            String strSignatureDataLen = "";

                            for(int i = 0 ; i < headerDataLen ; i++) {
                                strSignatureDataLen = String.format("%c", Integer.valueOf(signatureDataByte[i]));
                                signatureData += strSignatureDataLen;
                            }
                        }
                        break;
                        case (byte)0x12:
                        {
                            byte[] headerDataLen_1 = new byte[1];
                            // The first read skips the length byte, which the encryptors always
                            // write as 1; the second keeps the digest id.
                            inputStream.read(headerDataLen_1);
                            inputStream.read(headerDataLen_1);
                            abstractType = headerDataLen_1[0];
                        }
                        break;
                        case (byte)0x13:
                        {
                            //摘要
                            byte[] headerDataLen_1 = new byte[1];
                            // Tag 0x13: the stored digest is read past so that the next tag byte
                            // lines up.
                            inputStream.read(headerDataLen_1);
                            int headerDataLen = new BigInteger(headerDataLen_1).intValue();
                            byte[] tDigestData = new byte[headerDataLen];
                            inputStream.read(tDigestData);

                        }
                        break;
                        case (byte)0x14:
                        {
                            byte[] headerDataLen_1 = new byte[1];
                            //加密算法标识长度
                            inputStream.read(headerDataLen_1);
                            // As with 0x12, the length byte is skipped and the cipher id is kept.
                            inputStream.read(headerDataLen_1);
                            algAlgType = headerDataLen_1[0];
                        }
                        break;
                    }
                }

                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                // 循环读取文件内容
                while (return_value == 0 && (readContentLen = inputStream.read(aucBuffer)) > 0) {
                    readContentLenOut += readContentLen;
                    if (readContentLen % SM4_BLOCK_PARTICLE_LEN != 0) {
                        // 解密数据长度不是16字节的倍数，错误
                        return_value = ErrCode.Err_ReadFile;
                        break;
                    }
                    if (readContentLen == SM4_BLOCK_MAX_LEN) {
                        // Only a 0x14 value equal to the SM4 id leads to a decryption call.
                        switch (algAlgType) {
                            case ENCRYPTION_ALGORITHM_SM4:
                                return_value = XDJASolvaBex.SM4(aucBuffer, fileDecKey, fileDecFlag, aucOutBuffer, keyIv);
                                break;
                            default:
                                break;
                        }

                        if (return_value != 0) {
                            // 解密失败返回错误
                            break;
                        }
                        // Compared with the 0x03 length, not the file size, because header bytes
                        // are not part of the count. Example: 25616 ciphertext bytes are read as
                        // 25600 and then 16. The 16-byte chunk is the last one, and if its final
                        // byte is 15 it adds no more output.
                        if (readContentLenOut == fileDataLen) {
                            // 最后一块，去除补位数据
                            byte padLen = aucOutBuffer[SM4_BLOCK_MAX_LEN - 1];
                            if (padLen < 0 || padLen > 15) {
                                return_value = ErrCode.Err_decFileFailed;
                                break;
                            }
                            int lastLen = SM4_BLOCK_MAX_LEN - padLen - 1;
                            fileOutputStream.write(aucOutBuffer, 0, lastLen);
                            // The hash is updated with exactly the bytes written, so it covers the
                            // unpadded plaintext, the same bytes the encryptors hashed.
                            switch (abstractType) {
                                case ABSTRACT_SHA1:
                                    sha1.update(aucOutBuffer, 0, lastLen);
                                    break;
                                default:
                                    break;
                            }
                            continue;
                        }
                        fileOutputStream.write(aucOutBuffer, 0, readContentLen);
                        switch (abstractType) {
                            case ABSTRACT_SHA1:
                                sha1.update(aucOutBuffer, 0, readContentLen);
                                break;
                            default:
                                break;
                        }
                    } else {
                        aucBufferLast = new byte[readContentLen];
                        aucBufferOutLast = new byte[readContentLen];
                        System.arraycopy(aucBuffer, 0, aucBufferLast, 0, readContentLen);
                        switch (algAlgType) {
                            case ENCRYPTION_ALGORITHM_SM4:
                                return_value = XDJASolvaBex.SM4(aucBufferLast, fileDecKey, fileDecFlag, aucBufferOutLast, keyIv);
                                break;
                            default:
                                break;
                        }
                        if (return_value != 0) {
                            // 解密失败返回错误
                            break;
                        }
                        // 判断是否为最后一块，为最后一块去除补数据
                        if (readContentLenOut == fileDataLen) {
                            byte padLen = aucBufferOutLast[readContentLen - 1];
                            if (padLen < 0 || padLen > 15) {
                                return_value = ErrCode.Err_decFileFailed;
                                // The error is set here and the loop condition then ends the loop.
                                continue;
                            }
                            int lastLen = readContentLen - padLen - 1;
                            fileOutputStream.write(aucBufferOutLast, 0, lastLen);
                            switch (abstractType) {
                                case ABSTRACT_SHA1:
                                    sha1.update(aucBufferOutLast, 0, lastLen);
                                    break;
                                default:
                                    break;
                            }
                            continue;
                        }
                        fileOutputStream.write(aucBufferOutLast, 0, readContentLen);
                        switch (abstractType) {
                            case ABSTRACT_SHA1:
                                sha1.update(aucBufferOutLast, 0, readContentLen);
                                break;
                            default:
                                break;
                        }
                    }
                }
                switch (abstractType) {
                    case ABSTRACT_SHA1:
                        sha1.digest();
                        break;
                    default:
                        break;
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                // Any I/O failure during header parsing or decryption is reported as
                // Err_CreateNewFile.
                return_value = ErrCode.Err_CreateNewFile;
            }
            catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            finally {
                if(inputStream != null)
                {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A close failure returns Err_CloseFileIOStream, which replaces the
                        // earlier result.
                        return ErrCode.Err_CloseFileIOStream;
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return ErrCode.Err_CloseFileIOStream;
                    }
                }
            }
            }else {
            return_value = ErrCode.Err_FileNotExist;
        }
        return return_value;
    }

    /**
     * 文件解密，带摘要认证
     *
     * @param pathFileSrc 密文文件路径
     * @param pathFileDec 明文文件路径
     * @param fileDecKey 密钥
     * @param fileDecIv 初始向量
     * @param fileDecFlag SM4运算标志
     * @param iThumbDigest: 明文SHA-1摘要的Base64字符串，为null时不校验
     * @return 0为成功 else 为错误码
     */
    public static int deciphFile_noCard(Context context, String pathFileSrc,
                                        String pathFileDec, byte[] fileDecKey, byte[] fileDecIv,
                                        byte fileDecFlag, String iThumbDigest) {
        // Same header parsing and chunk decryption as the overload above, followed by a check of a
        // Base64 SHA-1 digest of the plaintext against iThumbDigest. Its header switch has no 0x13
        // case, so it follows the layout written by the encryptFile overload that returns the
        // digest through its argument, where tag 0x14 comes straight after 0x12.
        byte[] aucBufferOutLast = null;
        byte[] aucBufferLast = null;
        int return_value = 0;
        byte[] keyIv = new byte[KEY_IV_LEN];
        System.arraycopy(fileDecIv, 0, keyIv, 0, KEY_IV_LEN);

        File file = new File(pathFileSrc);
        File fileDec = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        if (file.exists())  //判断文件是否存在
        {
            int contentLenTotal = (int) file.length();
            // Unlike the first overload, this one creates no parent directories; if the output's
            // directory is missing, createNewFile throws and the result is Err_CreateNewFile.
            fileDec = new File(pathFileDec);

            if (fileDec.exists()) {
                fileDec.delete();
            }

            byte[] aucBuffer = new byte[SM4_BLOCK_MAX_LEN];
            byte[] aucOutBuffer = new byte[SM4_BLOCK_MAX_LEN];

            try {
                fileDec.createNewFile();
                inputStream = new FileInputStream(file);  //构造流
                fileOutputStream = new FileOutputStream(fileDec);

                String signatureData = "";
                byte digestType = 0;
                byte encryAlgType = 0;

                int readContentLenOut = 0;
                int readContentLen;

                // 解析文件头，读到数据长度tag后结束
                byte[] headerOper = new byte[1];
                // Starts as the file length and is replaced by the 0x03 value, so only the
                // ciphertext bytes after the header are counted against it.
                int fileDataLen = contentLenTotal;
                boolean headerEnd = false;
                // An unrecognised tag byte, including 0x13, falls through the switch, and the next
                // byte is read as a tag.
                while (!headerEnd && inputStream.read(headerOper) > 0) {
                    switch (headerOper[0]) {
                        case 0x01: {
                            byte[] headerDataLen_Count = new byte[4];
                            inputStream.read(headerDataLen_Count);
                            int headerDataLen = new BigInteger(headerDataLen_Count)
                                    .intValue();

                        }
                        break;
                        case 0x03: {
                            byte[] headerDataLen_1 = new byte[4];
                            inputStream.read(headerDataLen_1);
                            // Read as big-endian two's complement. A length that is not a multiple
                            // of 16 sets Err_FileLength, which keeps the decryption loop below
                            // from running.
                            fileDataLen = new BigInteger(headerDataLen_1).intValue();
                            if (fileDataLen % SM4_BLOCK_PARTICLE_LEN != 0) {
                                return_value = ErrCode.Err_FileLength;
                            }
                            headerEnd = true;
                        }
                        break;
                        case 0x11: {
                            byte[] headerDataLen_1 = new byte[1];
                            inputStream.read(headerDataLen_1);
                            int headerDataLen = new BigInteger(headerDataLen_1)
                                    .intValue();
                            byte[] signatureDataByte = new byte[headerDataLen];
                            inputStream.read(signatureDataByte);
                            String strSignatureDataLen = "";
                            for (int tIndex = 0; tIndex < headerDataLen; tIndex++) {
                                strSignatureDataLen = String.format("%c",
                                        Integer.valueOf(signatureDataByte[tIndex]));
                                signatureData += strSignatureDataLen;
                            }
                        }
                        break;
                        case (byte) 0x12: {
                            byte[] headerDataLen_1 = new byte[1];
                            inputStream.read(headerDataLen_1);
                            inputStream.read(headerDataLen_1);
                            byte abstractType = headerDataLen_1[0];
                            digestType = abstractType;
                        }
                        break;
                        case (byte) 0x14: {
                            byte[] headerDataLen_1 = new byte[1];
                            inputStream.read(headerDataLen_1);
                            inputStream.read(headerDataLen_1);
                            byte algAlgType = headerDataLen_1[0];
                            encryAlgType = algAlgType;
                        }
                        break;
                    }
                }

                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                // Decryption stops as soon as any step sets a non-zero code.
                while (return_value == 0 && (readContentLen = inputStream.read(aucBuffer)) > 0) {
                    readContentLenOut += readContentLen;
                    if (readContentLen % SM4_BLOCK_PARTICLE_LEN != 0) {
                        return_value = ErrCode.Err_ReadFile;
                        break;
                    }
                    if (readContentLen == SM4_BLOCK_MAX_LEN) {
                        switch (encryAlgType) {
                            case ENCRYPTION_ALGORITHM_SM4:
                                return_value = XDJASolvaBex.SM4(aucBuffer, fileDecKey, fileDecFlag, aucOutBuffer, keyIv);
                                break;
                            default:
                                break;
                        }

                        if (return_value != 0) {
                            break;
                        }

                        // The final chunk is recognised by the 0x03 length; its last byte gives
                        // the pad length minus one.
                        if (readContentLenOut == fileDataLen) {
                            byte padLen = aucOutBuffer[SM4_BLOCK_MAX_LEN - 1];
                            if (padLen < 0 || padLen > 15) {
                                return_value = ErrCode.Err_decFileFailed;
                                break;
                            }
                            int lastLen = SM4_BLOCK_MAX_LEN - padLen - 1;
                            fileOutputStream.write(aucOutBuffer, 0, lastLen);
                            // The digest is fed exactly the bytes written, which is the unpadded
                            // plaintext.
                            switch (digestType) {
                                case ABSTRACT_SHA1:
                                    sha1.update(aucOutBuffer, 0, lastLen);
                                    break;
                                case ABSTRACT_MD5:
                                    break;
                                case ABSTRACT_SM3:
                                    break;
                                default:
                                    break;
                            }

                            continue;
                        }
                        fileOutputStream.write(aucOutBuffer, 0, readContentLen);
                        switch (digestType) {
                            case ABSTRACT_SHA1:
                                sha1.update(aucOutBuffer, 0, readContentLen);
                                break;
                            case ABSTRACT_MD5:
                                break;
                            case ABSTRACT_SM3:
                                break;
                            default:
                                break;
                        }
                    } else {
                        aucBufferLast = new byte[readContentLen];
                        aucBufferOutLast = new byte[readContentLen];
                        System.arraycopy(aucBuffer, 0, aucBufferLast, 0, readContentLen);
                        switch (encryAlgType) {
                            case ENCRYPTION_ALGORITHM_SM4:
                                return_value = XDJASolvaBex.SM4(aucBufferLast, fileDecKey, fileDecFlag, aucBufferOutLast, keyIv);
                                break;
                            default:
                                break;
                        }

                        if (return_value != 0) {
                            break;
                        }
                        if (readContentLenOut == fileDataLen) {
                            byte padLen = aucBufferOutLast[readContentLen - 1];
                            if (padLen < 0 || padLen > 15) {
                                return_value = ErrCode.Err_decFileFailed;
                                continue;
                            }
                            int lastLen = readContentLen - padLen - 1;
                            fileOutputStream.write(aucBufferOutLast, 0, lastLen);
                            switch (digestType) {
                                case ABSTRACT_SHA1:
                                    sha1.update(aucBufferOutLast, 0, lastLen);
                                    break;
                                case ABSTRACT_MD5:
                                    break;
                                case ABSTRACT_SM3:
                                    break;
                                default:
                                    break;
                            }
                            continue;
                        }
                        fileOutputStream.write(aucBufferOutLast, 0, readContentLen);
                        switch (digestType) {
                            case ABSTRACT_SHA1:
                                sha1.update(aucBufferOutLast, 0, readContentLen);
                                break;
                            case ABSTRACT_MD5:
                                break;
                            case ABSTRACT_SM3:
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Stays null unless tag 0x12 named SHA-1. A null digest never equals a non-null
                // iThumbDigest, so a requested check then fails with Err_DigestError.
                byte[] aucDigest = null;
                switch (digestType) {
                    case ABSTRACT_SHA1:
                        aucDigest = sha1.digest();
                        break;
                    default:
                        break;
                }

                if (iThumbDigest != null) {
                    // Base64.DEFAULT ends the encoding with a line break, so iThumbDigest must be
                    // encoded the same way, trailing newline included, to compare equal.
                    String iThumbDigestByte = aucDigest == null ? null : Base64.encodeToString(aucDigest, Base64.DEFAULT);
                    if (!iThumbDigest.equals(iThumbDigestByte)) {
                        // 校验摘要结果不同
                        return_value = ErrCode.Err_DigestError;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return_value = ErrCode.Err_CreateNewFile;
            } catch (NoSuchAlgorithmException e) {
                // A missing SHA-1 implementation is only printed, so return_value keeps whatever
                // it held before.
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A close failure returns Err_CloseFileIOStream, which replaces both the
                        // decryption and digest results.
                        return ErrCode.Err_CloseFileIOStream;
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return ErrCode.Err_CloseFileIOStream;
                    }
                }
            }
        } else {
            return_value = ErrCode.Err_FileNotExist;
        }
        return return_value;
    }

    /**
     * Maps a digest id to its length: 20 for SHA-1, 32 for SM3, and 16 for MD5 or any unrecognised
     * id, so an unknown id still reserves room in the header.
     */
    private static int getAbstractLength(int iAlgId) {
        int return_value = ABSTRACT_MD5_LENGTH;

        switch (iAlgId) {
            case ABSTRACT_SHA1:
                return_value = ABSTRACT_SHA1_LENGTH;
                break;
            case ABSTRACT_MD5:
                return_value = ABSTRACT_MD5_LENGTH;
                break;
            case ABSTRACT_SM3:
                return_value = ABSTRACT_SM3_LENGTH;
                break;
            default:
                return_value = ABSTRACT_MD5_LENGTH;
                break;
        }

        return return_value;
    }

    /**
     * Ignores iAlgId and returns 8 + 7 + 6 = 21 for every id. Callers add 5 more for the fixed
     * tags, and the second encryptFile overload also adds room for the 0x13 tag.
     */
    private static int getFileHeaderLength(int iAlgId) {
        int return_value = "20130807".length() + 7 + 1 + 1 + 1 + 1 + 1 + 1;

        return return_value;
    }

}
