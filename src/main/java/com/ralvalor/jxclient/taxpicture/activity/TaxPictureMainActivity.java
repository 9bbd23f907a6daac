/*
 * Hosts the tax picture screen: a toolbar that closes the activity, and a two-tab bottom bar whose
 * buttons and surrounding layouts swap a camera-and-upload fragment and a history-and-check
 * fragment into one container. onCreate sets the layout and then runs initView, which styles the
 * first tab as pressed and shows the camera fragment. Tab switches go through changeFragment
 * without a back stack, which first clears any stacked entries, so switching tabs leaves nothing
 * for Back to return to. Successful activity results are passed on by request code to
 * ActivityResultReceiver, and two nested callback classes log responses from TaxPictureModel.
 */
package com.ralvalor.jxclient.taxpicture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.taxpicture.fragment.CameraAndUploadFragment;
import com.ralvalor.jxclient.taxpicture.fragment.HistoryAndCheckFragment;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel;
import com.ralvalor.jxclient.taxpicture.obersver.ActivityResultReceiver;

import java.util.List;

public class TaxPictureMainActivity extends BaseActivity implements View.OnClickListener {
    String TAG = "TaxPictureMainActivity";

    private Toolbar toolbar;
    private Button btnOne;
    private Button btnTwo;
    private TextView tvOne;
    private TextView tvTwo;
    private RelativeLayout rlOne;
    private RelativeLayout rlTwo;

    private static final String CHARSET = "utf-8";
    private static final int TIME_OUT = 10 * 1000;
    private String loginKey;
    ViewGroup container;


    /**
     * Must run after setContentView, because every lookup here reads the inflated layout. The same
     * toolbar view is fetched and set up twice, and the later title and click listener replace the
     * earlier ones, so the title shown is R.string.invoice_title.
     */
    private void initView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.sw_spjy);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnOne = (Button) findViewById(R.id.btnOne);
        btnTwo = (Button) findViewById(R.id.btnTwo);
        tvOne = (TextView) findViewById(R.id.tvOne);
        tvTwo = (TextView) findViewById(R.id.tvTwo);
        rlOne = (RelativeLayout) findViewById(R.id.rlOne);
        rlTwo = (RelativeLayout) findViewById(R.id.rlTwo);
        rlOne.setOnClickListener(this);
        rlTwo.setOnClickListener(this);
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnOne.setBackgroundResource(R.drawable.bottom_nav_icon_cameraandupload_press);
        tvOne.setTextColor(getResources().getColor(R.color.taxpicture_presses));
        changeFragment(new CameraAndUploadFragment(), false);
        btnTwo.setBackgroundResource(R.drawable.bottom_nav_icon_historyandcheck_normal);
        tvTwo.setTextColor(getResources().getColor(R.color.taxpicture_normal));


        Toolbar t1 = (Toolbar) findViewById(R.id.toolbar);
        t1.setNavigationIcon(R.drawable.btn_back);
        t1.setTitle(R.string.invoice_title);

        t1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Replaces whatever fragment sits in containerId with newFragment. With needBackStack the
     * replace is recorded so Back undoes it; without it, all existing back stack entries are
     * popped first, so no earlier fragment remains to return to. commitAllowingStateLoss lets this
     * run even after the activity state was saved, at the cost that the change may be lost if the
     * activity is recreated.
     */
    public void changeFragment(int containerId, Fragment newFragment, boolean needBackStack, boolean needAnimation) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (needAnimation) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        fragmentTransaction.replace(containerId, newFragment);
        if (needBackStack) {
            fragmentTransaction.addToBackStack(null);
        } else {
            clearPopBackStack();
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Defaults to animated, so changeFragment(f, false) resolves to
     * changeFragment(R.id.fragments_contain, f, false, true).
     */
    public void changeFragment(Fragment newFragment, boolean needBackStack) {
        changeFragment(newFragment, needBackStack, true);
    }

    public void changeFragment(Fragment newFragment, boolean needBackStack, boolean needAnimation) {
        changeFragment(R.id.fragments_contain, newFragment, needBackStack, needAnimation);
    }

    public void clearPopBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the pop is queued rather
        // than immediate and runs before a transaction committed after it.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped. For a successful one only the request code is
        // broadcast, so observers must tell their requests apart by code and never see the
        // returned Intent.
        if (resultCode == RESULT_OK) {
            ActivityResultReceiver.notifyObserver(requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tax_picture_main_activity);
        initView();
    }

    @Override
    public void onClick(View v) {
        // A tab's button and its enclosing layout act the same, so a tap on either swaps the
        // highlight and puts a fresh fragment instance into the container, even when that tab is
        // already showing.
        switch (v.getId()) {
            case R.id.rlOne:
                btnOne.setBackgroundResource(R.drawable.bottom_nav_icon_cameraandupload_press);
                tvOne.setTextColor(getResources().getColor(R.color.taxpicture_presses));
                btnTwo.setBackgroundResource(R.drawable.bottom_nav_icon_historyandcheck_normal);
                tvTwo.setTextColor(getResources().getColor(R.color.taxpicture_normal));
                changeFragment(new CameraAndUploadFragment(), false);
                break;
            case R.id.btnOne:
                btnOne.setBackgroundResource(R.drawable.bottom_nav_icon_cameraandupload_press);
                tvOne.setTextColor(getResources().getColor(R.color.taxpicture_presses));
                btnTwo.setBackgroundResource(R.drawable.bottom_nav_icon_historyandcheck_normal);
                tvTwo.setTextColor(getResources().getColor(R.color.taxpicture_normal));
                changeFragment(new CameraAndUploadFragment(), false);
                break;
            case R.id.rlTwo:
                btnOne.setBackgroundResource(R.drawable.bottom_nav_icon_cameraandupload_normal);
                tvOne.setTextColor(getResources().getColor(R.color.taxpicture_normal));
                btnTwo.setBackgroundResource(R.drawable.bottom_nav_icon_historyandcheck_press);
                tvTwo.setTextColor(getResources().getColor(R.color.taxpicture_presses));
                changeFragment(new HistoryAndCheckFragment(), false);
                break;
            case R.id.btnTwo:
                btnOne.setBackgroundResource(R.drawable.bottom_nav_icon_cameraandupload_normal);
                tvOne.setTextColor(getResources().getColor(R.color.taxpicture_normal));
                btnTwo.setBackgroundResource(R.drawable.bottom_nav_icon_historyandcheck_press);
                tvTwo.setTextColor(getResources().getColor(R.color.taxpicture_presses));
                changeFragment(new HistoryAndCheckFragment(), false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Logs the return code, logs message as an error only for a non-zero code, and logs each
     * statistics item; it does nothing else with the response.
     */
    class GetTaxStaticalAnalyze implements TaxPictureModel.GetTaxStaticalAnalyzeCallback {

        @Override
        public void requestEnd(int retCode, String message, List<TaxPictureModel.TaxStaticalInfo> respList) {
            JXLog.d(TAG, "ret:" + retCode);
            if (retCode != 0 && message != null) {
                JXLog.e(TAG, "message:" + message);
            }
            if (respList != null) {
                JXLog.d(TAG, "respList:" + respList.size());
                for (int i = 0; i < respList.size(); i++) {
                    JXLog.d(TAG, "item:" + respList.get(i).toString());
                }
            }
        }
    }

    GetTaxStaticalAnalyze GetTaxStaticalAnalyze = new GetTaxStaticalAnalyze();

    /**
     * Same logging pattern as the statistics callback, for a single verification result object.
     */
    class GetTaxRevifyResult implements TaxPictureModel.GetTaxRevifyResultCallback {

        @Override
        public void requestEnd(int retCode, String message, TaxPictureModel.TaxRevifyInfo revifyInfo) {
            JXLog.d(TAG, "ret:" + retCode);
            if (retCode != 0 && message != null) {
                JXLog.e(TAG, "message:" + message);
            }
            if (revifyInfo != null) {
                JXLog.d(TAG, "revifyInfo:" + revifyInfo.toString());
            }
        }
    }

    GetTaxRevifyResult mGetTaxRevifyResult = new GetTaxRevifyResult();
}
