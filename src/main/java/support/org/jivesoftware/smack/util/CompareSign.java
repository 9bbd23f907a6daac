/*
 * Decides whether two installed Android packages are signed with the same certificate key.
 * compareSign checks its arguments and looks up each package's signatures through the package
 * manager. It then parses the first signature of each package as an X.509 certificate via
 * getPublicKey and compares the two public keys. Each outcome maps to a COMPARE_RESULT code: zero
 * means a match, and a distinct negative value marks each kind of failure.
 */
package support.org.jivesoftware.smack.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class CompareSign {
    /**
     * 相同
     */
    public static final int COMPARE_RESULT_SAME = 0;
    /**
     * 第一个APK不存在
     */
    public static final int COMPARE_RESULT_FIRST_PKG_NOT_EXIST = -1;
    /**
     * 第二个APK不存在
     */
    public static final int COMPARE_RESULT_SECOND_PKG_NOT_EXIST = -2;
    /**
     * 参数出错
     */
    public static final int COMPARE_RESULT_PARAM_ERROR = -3;
    /**
     * 签名不同
     */
    public static final int COMPARE_RESULT_NOT_SAME = -4;
    /**
     * 出错
     */
    public static final int COMPARE_RESULT_EXCEPTION = -5;

    /**
     * Parses raw signature bytes as an X.509 certificate and returns its public key. Malformed
     * bytes reach the caller as a CertificateException.
     */
    private PublicKey getPublicKey(byte[] sign)
            throws CertificateException {
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        InputStream is = new ByteArrayInputStream(sign);
        Certificate cert = certFactory.generateCertificate(is);
        PublicKey publicKey = cert.getPublicKey();
        return publicKey;
    }

    /**
     * 比较两个调用不同APK
     * 在调用这个函数中传入两个APK的包名
     *
     * @return  比较结果码，COMPARE_RESULT_SAME 表示为同一个证书标识
     */
    public int compareSign(Context context, String target1, String target2) {

        PackageInfo packageInfo1;
        PackageInfo packageInfo2;
        if (context == null) {
            return COMPARE_RESULT_PARAM_ERROR;
        }

        if (target1 == null || target2 == null) {
            return COMPARE_RESULT_PARAM_ERROR;
        }

        // Empty names are rejected just like null ones, so a package lookup is never tried with a
        // blank name.
        if (target1.equals("") || target2.equals("")) {
            return COMPARE_RESULT_PARAM_ERROR;
        }
        try {
            // The method returns -1 before the second package is looked up, so when both packages
            // are missing the result is -1, not -2.
            packageInfo1 = context.getApplicationContext().getPackageManager().getPackageInfo(target1, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return COMPARE_RESULT_FIRST_PKG_NOT_EXIST;
        }
        try {
            packageInfo2 = context.getApplicationContext().getPackageManager().getPackageInfo(target2, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return COMPARE_RESULT_SECOND_PKG_NOT_EXIST;
        }
        Signature[] sig1 = packageInfo1.signatures;
        Signature[] sig2 = packageInfo2.signatures;

        boolean result;
        try {
            // Only the first signature of each package is compared, so any further signatures have
            // no effect on the result.
            PublicKey s1 = getPublicKey(sig1[0].toByteArray());
            PublicKey s2 = getPublicKey(sig2[0].toByteArray());
            // Public keys are compared rather than the raw certificate bytes, so two different
            // certificates that carry the same key count as the same.
            result = s1.equals(s2);
        } catch (CertificateException e) {
            e.printStackTrace();
            return COMPARE_RESULT_EXCEPTION;
        }

        return result ? COMPARE_RESULT_SAME : COMPARE_RESULT_NOT_SAME;
    }
}
