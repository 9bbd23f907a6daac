/*
 * Shows statistics from TaxPictureModel in a list: onCreate reads two party strings from the
 * launching Intent, binds the adapter to the activity's own list and starts one request. A
 * progress dialog covers the request, and the callback closes it, then either toasts a server
 * message or appends the returned rows to the shared list and refreshes the adapter. Because the
 * adapter holds the same list object, appending and calling notifyDataSetChanged is all it takes
 * to update the view.
 */
package com.ralvalor.jxclient.taxpicture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.taxpicture.adapter.TaxPictureTJListAdpater;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.woxin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TaxPictureTJActivity extends YdswBaseActivity {
    private String consumer;
    private String produrce;
    private TaxPictureTJListAdpater adpater;
    private List<TaxPictureModel.TaxStaticalInfo> lists = new ArrayList<>();
    private ListView tjLv;
    private String TAG="TaxPictureTJActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxpicture_tj);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(getResources().getString(R.string.sw_sptj));
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tjLv = (ListView) findViewById(R.id.tjLv);
        Intent it = getIntent();
        // The extra named "produrce" goes into consumer and the one named "consumer" into
        // produrce; the call below passes consumer first, so doPostAnalyzeStatistics receives the
        // "produrce" extra as its first argument and the "consumer" extra as its second.
        consumer = it.getStringExtra("produrce");//买方
        produrce = it.getStringExtra("consumer");//卖方
        adpater = new TaxPictureTJListAdpater(this, lists);
        tjLv.setAdapter(adpater);
        GetTaxStaticalAnalyzeDatas(consumer, produrce);
    }

    private void GetTaxStaticalAnalyzeDatas(String produrce, String consumer) {
        showProgressDialog(getString(R.string.progressdialog_msg));

        TaxPictureModel.getTaxPictureModelInstance().doPostAnalyzeStatistics(
                produrce, consumer, new TaxPictureModel.GetTaxStaticalAnalyzeCallback() {

                    @Override
                    public void requestEnd(int retCode, String message, List<TaxPictureModel.TaxStaticalInfo> respList) {
                        JXLog.d(TAG, "GetRecgnoizeResult retCode:" + retCode);
                        // Dismissed before the result is checked, so the dialog closes on every
                        // outcome.
                        dismissDialog();

                        // A non-zero code with a null message skips the toast and falls through to
                        // the list branch; a null or empty list leaves the view unchanged.
                        if (retCode != 0 && message != null) {
                            JXLog.e(TAG, "GetTaxStaticalAnalyzeCallback message:" + message);
                            ToastUtil.showToast(TaxPictureTJActivity.this, message);
                        } else if (respList != null && respList.size() > 0) {
                            JXLog.d(TAG, "GetTaxStaticalAnalyzeCallback:" + respList.toString());
                            lists.addAll(respList);
                            adpater.notifyDataSetChanged();
                        }
                    }
                });
    }
}
