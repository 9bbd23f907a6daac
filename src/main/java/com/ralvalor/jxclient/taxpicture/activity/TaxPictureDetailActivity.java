/*
 * Shows the recognition and verification details of one invoice picture. The user can either
 * verify the invoice by its code and number, or go on to an analysis screen once recognition or
 * verification has succeeded. onCreate wires the views and picks an entry path: an "FID" extra
 * makes fromNotification fetch the recognition result, whose callback renders it through
 * fromAdapter; otherwise a serialized "tax" extra is rendered by fromAdapter directly. The single
 * button's action depends on its current label, which fromAdapter (on recognition success) or
 * fromChkButton (after verification) switch to the analysis text. Both render methods fill
 * taxprodurce and taxconsumer, and both must be non-empty before the analysis screen opens.
 */
package com.ralvalor.jxclient.taxpicture.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.StringUtils;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel;
import com.ralvalor.jxclient.utils.GlideRoundTransform;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.woxin.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发票详情页
 */

public class TaxPictureDetailActivity extends YdswBaseActivity {
    /**
     * Log tag passed to every JXLog call in this activity.
     */
    final String TAG = "TaxPictureDetail";
    private TextView tvPcState;
    private TextView tvDate;
    private ImageView imageView;
    private TextView tvFpDema;
    private EditText etFpDema;
    private TextView tvFpID;
    private EditText etFpID;
    private TextView tvFPValue;
    private TextView tvFPInvoiceCreatorName;
    private TextView tvFPPasswd;
    private TextView tvFPDate;
    private TextView tvDWDema;
    private TextView tvTaxManCode;
    private TextView tvCompanyBusinessAddress;
    private TextView tvTaxManName;
    private TextView tvfddbrxm;
    private TextView tvjyfw;
    private TextView tvnsrzt;
    private TextView tvzgswjg;
    private TextView tvSWCheckFPReturnInfo;
    private TextView tvSWCheckFPReturnAllInfo;

    /**
     * Seller and buyer value pairs that only fromChkButton fills; each shows "-" when the
     * verification result lacks that value.
     */
    private TextView xfzxd,xfxsbl;
    private TextView gfzxd,gfxsbl;
    private Button btnCheck;
    private RelativeLayout rlFp;
    private RelativeLayout rlSW;

    /**
     * Set only from the "tax" intent extra in onCreate; the verification callback reads its
     * picture file id to save the result, so with no "tax" extra nothing is saved.
     */
    private TaxPictureModel.TaxPictureInfo mTaxPictureInfo;
    /**
     * Becomes true only in fromAdapter when the status is REC_SUCCESS and is never reset. It
     * decides whether code and number are shown as read-only labels or as editable fields, and
     * whether the verification block starts hidden.
     */
    private boolean picCheckState = false;//识别成功时为true
    /**
     * Filled by fromAdapter or fromChkButton from the verification info's producer and customer
     * values, and sent as the "produrce" and "consumer" extras; if either is empty, navigation is
     * refused.
     */
    private String taxprodurce;//连接我们服务器之后后台获取的产值比例
    private String taxconsumer;//连接我们服务其之后后台获取的销值比例


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxpicture_checkresult);

        tvPcState = (TextView) findViewById(R.id.tvState);
        tvDate = (TextView) findViewById(R.id.tvDate);
        imageView = (ImageView) findViewById(R.id.imageView);
        tvFpDema = (TextView) findViewById(R.id.tvFpDema);
        etFpDema = (EditText) findViewById(R.id.etFpDema);
        tvFpID = (TextView) findViewById(R.id.tvFpID);
        etFpID = (EditText) findViewById(R.id.etFpID);
        tvFPValue = (TextView) findViewById(R.id.tvFPValue);
        tvFPInvoiceCreatorName = (TextView) findViewById(R.id.tvFPInvoiceCreatorName);
        tvFPPasswd = (TextView) findViewById(R.id.tvFPPasswd);
        tvFPDate = (TextView) findViewById(R.id.tvFPDate);
        tvDWDema = (TextView) findViewById(R.id.tvDWDema);
        tvTaxManCode = (TextView) findViewById(R.id.tvTaxManCode);
        tvTaxManName = (TextView) findViewById(R.id.tvTaxManName);
        tvCompanyBusinessAddress = (TextView) findViewById(R.id.tvCompanyBusinessAddress);
        tvfddbrxm = (TextView) findViewById(R.id.tvfddbrxm);
        tvjyfw = (TextView) findViewById(R.id.tvjyfw);
        tvnsrzt = (TextView) findViewById(R.id.tvnsrzt);
        tvzgswjg = (TextView) findViewById(R.id.tvzgswjg);
        tvSWCheckFPReturnAllInfo = (TextView) findViewById(R.id.tvSWCheckFPReturnAllInfo);
        xfzxd = (TextView) findViewById(R.id.xfzxd);
        xfxsbl = (TextView) findViewById(R.id.xfxsbl);
        gfzxd = (TextView) findViewById(R.id.gfzxd);
        gfxsbl = (TextView) findViewById(R.id.gfxsbl);

        btnCheck = (Button) findViewById(R.id.btnCheck);
        rlFp = (RelativeLayout) findViewById(R.id.rlFP);
        rlSW = (RelativeLayout) findViewById(R.id.rlSW);

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode comes from the button label: once it equals R.string.tax_anly the click
                // opens the analysis screen, otherwise it runs a verification.
                if (btnCheck.getText().equals(getString(R.string.tax_anly))) {
                    //跳转到下一个页面
                    Intent intent = new Intent(TaxPictureDetailActivity.this, TaxPictureTJActivity.class);
                    // Both values must have been received from a verification result, or the user
                    // only gets a toast and stays here.
                    if (StringUtils.isEmpty(taxprodurce) || StringUtils.isEmpty(taxconsumer)) {
                        ToastUtil.showToast(TaxPictureDetailActivity.this, getString(R.string.input_tj_datas_toast));
                        return;
                    }
                    intent.putExtra("produrce", taxprodurce);
                    intent.putExtra("consumer", taxconsumer);
                    startActivity(intent);
                } else {
                    //发票查验
                    if (StringUtils.isEmpty(etFpID.getText().toString()) || StringUtils.isEmpty(etFpDema.getText().toString()))
                        return;
                    // Reached only when both edit fields are non-empty; an empty field makes the
                    // click do nothing, with no message.
                    errorDeal(etFpDema.getText().toString(), etFpID.getText().toString());
                }
            }
        });

        // Tapping the title area closes the screen.
        findViewById(R.id.title_layout_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Intent
        Intent intent = getIntent();

        // With no intent nothing is rendered and the screen keeps its layout defaults.
        if (intent != null) {
            String mPictureFileId = intent.getStringExtra("FID");
            mTaxPictureInfo = (TaxPictureModel.TaxPictureInfo) intent.getSerializableExtra("tax");
            //从通知消息而来
            if (mPictureFileId != null) {
                // An "FID" extra takes precedence over "tax". The return leaves rendering to the
                // asynchronous recognition callback, so fromAdapter is not run on a possibly null
                // model here.
                fromNotification(mPictureFileId);
                return;
            }

            if (mTaxPictureInfo == null) {
                // Neither extra is usable, so there is nothing to show and the screen closes.
                finish();
                return;
            }


            //从tax图片列表而来
            fromAdapter(mTaxPictureInfo);
        }
    }


    /**
     * Renders a recognition result. It is called directly with the intent's model or from the
     * recognition callback. It only overwrites fields that have data, so on a second call any view
     * left untouched keeps its earlier text.
     */
    private void fromAdapter(TaxPictureModel.TaxPictureInfo taxPictureInfo) {
        TaxPictureModel.TaxRevifyInfo taxRevifyInfo = taxPictureInfo.getmTaxRevifyInfo();
        //处理状态
        if (taxPictureInfo.getmTaxRecStatus() != null) {
            // A null status, or any status other than these three, leaves the state label
            // unchanged and picCheckState false.
            if (taxPictureInfo.getmTaxRecStatus() == TaxPictureModel.IMAGE_REC_STATUS.INIT) {
                tvPcState.setText(getString(R.string.rec_state_init));
            } else if (taxPictureInfo.getmTaxRecStatus() == TaxPictureModel.IMAGE_REC_STATUS.REC_FAILED) {
                tvPcState.setText(getString(R.string.rec_state_failed));
            } else if (taxPictureInfo.getmTaxRecStatus() == TaxPictureModel.IMAGE_REC_STATUS.REC_SUCCESS) {
                tvPcState.setText(getString(R.string.rec_state_sucess));
                btnCheck.setText(getString(R.string.tax_anly));
                picCheckState = true;
            }
        }

        if (!picCheckState) {
            // The verification block stays hidden until recognition succeeds; fromChkButton can
            // show it again after a manual verification.
            rlSW.setVisibility(View.GONE);
        }
        if (taxPictureInfo.getmPicutreFilePath() != null && !TextUtils.isEmpty(taxPictureInfo.getmPicutreFilePath())) {
            // Loads the stored picture path, caching on disk; the default invoice drawable covers
            // both loading and failure.
            Glide.with(this)
                    .load(taxPictureInfo.getmPicutreFilePath())
                    .transform(new GlideRoundTransform(this, 16))
                    .placeholder(R.drawable.img_default_invoice)
                    .error(R.drawable.img_default_invoice)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
        //日期
        if (!StringUtils.isEmpty(taxPictureInfo.getmTime())&&!StringUtils.isEmpty(taxPictureInfo.getmTime())) {
            // The time string is taken as epoch milliseconds. A non-numeric value makes
            // Long.valueOf throw, which is caught and logged, and the date label stays blank.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = new Date(Long.valueOf(taxPictureInfo.getmTime()));
                tvDate.setText(simpleDateFormat.format(date));
            } catch (Exception ex) {
                JXLog.d(TAG, "ex:" + ex.getMessage());
            }
        }

        //识别成功时显示结果，否则显示输入框以便手动查验
        if (!StringUtils.isEmpty(taxPictureInfo.getmTaxCode())) {
            // After a successful recognition the code is shown read-only with the
            // R.string.tax_code prefix. Otherwise the editable field is revealed and prefilled so
            // the user can correct it and verify; an empty code gives an empty field.
            if (picCheckState) {
                tvFpDema.setText(getString(R.string.tax_code) + taxPictureInfo.getmTaxCode());
            } else {
                etFpDema.setVisibility(View.VISIBLE);
                etFpDema.setText(taxPictureInfo.getmTaxCode());
            }
        } else {
            etFpDema.setVisibility(View.VISIBLE);
            etFpDema.setText(taxPictureInfo.getmTaxCode());
        }

        // Same rule as the code above, applied to the invoice number and its edit field.
        if (!StringUtils.isEmpty(taxPictureInfo.getmTaxNumber())) {
            if (picCheckState) {
                tvFpID.setText(getString(R.string.tax_num) + taxPictureInfo.getmTaxNumber());
            } else {
                etFpID.setVisibility(View.VISIBLE);
                etFpID.setText(taxPictureInfo.getmTaxNumber());
            }
        } else {
            etFpID.setVisibility(View.VISIBLE);
            etFpID.setText(taxPictureInfo.getmTaxNumber());
        }

        if (!StringUtils.isEmpty(taxPictureInfo.getmTaxMoney())) {
            try {
                // The parsed value is discarded, so this only checks the amount is numeric:
                // "12.50" is shown after the label, while "abc" throws and leaves just the bare
                // label.
                Double.valueOf(taxPictureInfo.getmTaxMoney());
                tvFPValue.setText(getString(R.string.tax_value) + taxPictureInfo.getmTaxMoney());
            } catch (Exception e) {
                e.printStackTrace();
                tvFPValue.setText(getString(R.string.tax_value));
            }
        } else {
            tvFPValue.setText(getString(R.string.tax_value));
        }

        // With no creator name the label shows only its prefix, so the row is never blank.
        if (!StringUtils.isEmpty(taxPictureInfo.getmInvoiceCreatorName())) {
            tvFPInvoiceCreatorName.setText(getString(R.string.tax_output_name) + taxPictureInfo.getmInvoiceCreatorName());
        } else {
            tvFPInvoiceCreatorName.setText(getString(R.string.tax_output_name));
        }
        //把发票查验的结果显示出来
        if (taxRevifyInfo != null) {
            //开票信息
            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxManCode())) {
                // Each verification field overwrites its label only when non-empty; an empty value
                // leaves the layout's default text in place.
                tvTaxManCode.setText(getString(R.string.tax_people_unique_code) + taxRevifyInfo.getmTaxManCode());
            }

            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxCompanyBusinessAddress())) {
                tvCompanyBusinessAddress.setText(getString(R.string.tax_company_business_address) + taxRevifyInfo.getmTaxCompanyBusinessAddress());
            }

            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxManName())) {
                tvTaxManName.setText(getString(R.string.tax_company) + taxRevifyInfo.getmTaxManName());
            }

            //法定代表人姓名
            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxCompanyLegalPersonName())) {
                tvfddbrxm.setText(getString(R.string.tax_legal_person) + taxRevifyInfo.getmTaxCompanyLegalPersonName());
            }
            //经营范围
            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxCompanyBusinessLimit())) {
                tvjyfw.setText(getString(R.string.company_business_limit) + taxRevifyInfo.getmTaxCompanyBusinessLimit());
            }

            //主管税务机关
            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxLeaderUnit())) {
                tvzgswjg.setText(getString(R.string.tax_leader_unit) + taxRevifyInfo.getmTaxLeaderUnit());
            }
            //纳税人状态
            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxStatus())) {
                tvnsrzt.setText(getString(R.string.tax_state) + taxRevifyInfo.getmTaxStatus());
            }



            // Stores the values the analysis button later needs; they survive even when the rest
            // of the verification block is hidden.
            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxCustomerRecNumber())) {
                taxconsumer = taxRevifyInfo.getmTaxCustomerRecNumber();
            }

            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxProducerRecNumber())) {
                taxprodurce = taxRevifyInfo.getmTaxProducerRecNumber();
            }

            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxMaxTrust())) {
            }
        }
    }

    /**
     * Renders the result of a manual verification. Unlike fromAdapter, it reveals the verification
     * block, but only when the taxpayer code is present. It also fills the seller and buyer pairs
     * and relabels the button, and it leaves the recognition state label as it is.
     */
    private void fromChkButton(TaxPictureModel.TaxRevifyInfo taxRevifyInfo) {
        if (taxRevifyInfo != null) {
            //开票信息
            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxManCode())) {
                //出现查验信息布局
                rlSW.setVisibility(View.VISIBLE);
                // Showing the block is tied to this one field, so a result without a taxpayer code
                // fills hidden views.
                tvTaxManCode.setText(getString(R.string.tax_people_unique_code) + taxRevifyInfo.getmTaxManCode());
            }

            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxCompanyBusinessAddress())) {
                tvCompanyBusinessAddress.setText(getString(R.string.tax_company_business_address) + taxRevifyInfo.getmTaxCompanyBusinessAddress());
            }

            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxManName())) {
                tvTaxManName.setText(getString(R.string.tax_company) + taxRevifyInfo.getmTaxManName());
            }
            //经营范围
            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxCompanyBusinessLimit())) {
                tvjyfw.setText(getString(R.string.company_business_limit) + taxRevifyInfo.getmTaxCompanyBusinessLimit());
            }
            //法定代表人姓名
            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxCompanyLegalPersonName())) {
                tvfddbrxm.setText(getString(R.string.tax_legal_person) + taxRevifyInfo.getmTaxCompanyLegalPersonName());
            }
            //主管税务机关
            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxLeaderUnit())) {
                tvzgswjg.setText(getString(R.string.tax_leader_unit) + taxRevifyInfo.getmTaxLeaderUnit());
            }
            //纳税人状态
            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxStatus())) {
                tvnsrzt.setText(getString(R.string.tax_state) + taxRevifyInfo.getmTaxStatus());
            }

            // Refreshes the values sent to the analysis screen, replacing any set earlier by
            // fromAdapter.
            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxCustomerRecNumber())) {
                taxconsumer = taxRevifyInfo.getmTaxCustomerRecNumber();
            }

            if (!StringUtils.isEmpty(taxRevifyInfo.getmTaxProducerRecNumber())) {
                taxprodurce = taxRevifyInfo.getmTaxProducerRecNumber();
            }

            // These four views always get a value, real or "-", so old text from a previous
            // verification never remains.
            if (!StringUtils.isEmpty(taxRevifyInfo.getXzxd())) {
                xfzxd.setText(taxRevifyInfo.getXzxd());
            } else {
                xfzxd.setText("-");
            }
            if (!StringUtils.isEmpty(taxRevifyInfo.getXbl())) {
                xfxsbl.setText(taxRevifyInfo.getXbl());
            } else {
                xfxsbl.setText("-");
            }
            if (!StringUtils.isEmpty(taxRevifyInfo.getGzxd())) {
                gfzxd.setText(taxRevifyInfo.getGzxd());
            } else {
                gfzxd.setText("-");
            }
            if (!StringUtils.isEmpty(taxRevifyInfo.getGbl())) {
                gfxsbl.setText(taxRevifyInfo.getGbl());
            } else {
                gfxsbl.setText("-");
            }

            // After this the next click on the button opens the analysis screen instead of
            // verifying again.
            btnCheck.setText(getString(R.string.tax_anly));
        }
    }

    private void fromNotification(String mPictureFileId) {
        // The device ID from the telephony service identifies this handset to the recognition
        // request; reading it needs the phone-state permission.
        String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        // The dialog stays up until GetRecgnoizeResult dismisses it.
        showProgressDialog(getString(R.string.progressdialog_msg));
        TaxPictureModel.getTaxPictureModelInstance().doGetRecgonizeResult(imei, mPictureFileId,
                mGetRecgnoizeResult);
    }

    /**
     * 进行发票查验
     *
     * @param inputDmText
     * @param inputIdText
     */
    private void errorDeal(String inputDmText, String inputIdText) {
        // The dialog is dismissed in GetTaxRevifyResult, whatever the outcome.
        showProgressDialog(getString(R.string.progressdialog_msg));
        TaxPictureModel.getTaxPictureModelInstance().doPostVerifyTacCodeInfo(inputDmText,
                inputIdText, mGetTaxRevifyResult);
    }

    /**
     * Receives the recognition result for the notification entry path and renders it through the
     * same fromAdapter used for list entries.
     */
    class GetRecgnoizeResult implements TaxPictureModel.GetRecgnoizeResultCallback {

        @Override
        public void requestEnd(int retCode, String retDesc, TaxPictureModel.TaxPictureInfo taxPictureInfo) {
            dismissDialog();

            JXLog.d(TAG, "GetRecgnoizeResult retCode:" + retCode);

            // An error is shown only when the code is non-zero and a description exists. A
            // non-zero code with a null description falls through and renders whatever info came
            // back.
            if (retCode != 0 && retDesc != null) {
                JXLog.e(TAG, "GetRecgnoizeResult message:" + retDesc);
                ToastUtil.showToast(TaxPictureDetailActivity.this, retDesc);
            } else {
                if (taxPictureInfo != null) {
                    JXLog.d(TAG, "GetRecgnoizeResult:" + taxPictureInfo.toString());
                    fromAdapter(taxPictureInfo);
                }
            }
        }
    }

    /**
     * A single instance per activity, handed to the model in fromNotification.
     */
    GetRecgnoizeResult mGetRecgnoizeResult = new GetRecgnoizeResult();

    /**
     * Receives the verification result started from the button, renders it and asks the model to
     * store the raw response for this picture.
     */
    class GetTaxRevifyResult implements TaxPictureModel.GetTaxRevifyResultCallback {

        @Override
        public void requestEnd(int retCode, String retDesc, TaxPictureModel.TaxRevifyInfo taxRevifyInfo) {
            dismissDialog();

            JXLog.d(TAG, "GetTaxRevifyResult retCode:" + retCode);

            if (retCode != 0 && retDesc != null) {
                JXLog.e(TAG, "GetTaxRevifyResult message:" + retDesc);
                ToastUtil.showToast(TaxPictureDetailActivity.this, retDesc);
            } else {
                // A result with no raw response JSON is ignored silently, so nothing is rendered
                // or saved.
                if (taxRevifyInfo != null && taxRevifyInfo.getmRespJson() != null) {
                    fromChkButton(taxRevifyInfo);
                    if (mTaxPictureInfo != null) {
                        // Saving sends the picture file id with the raw response. The null
                        // callback means its outcome is not observed here.
                        TaxPictureModel.getTaxPictureModelInstance().doPostVerifyInfoToSave(
                                mTaxPictureInfo.getmPictureFileId(), taxRevifyInfo.getmRespJson(), null);
                    }
                    return;
                }
            }
        }
    }

    /**
     * A single instance per activity, handed to the model by errorDeal.
     */
    GetTaxRevifyResult mGetTaxRevifyResult = new GetTaxRevifyResult();


}
