/*
 * Shows the pictures of one folder group full screen in a ViewPager, starting at the intent's
 * "index". The user can tick the current picture as selected and set its cbYt flag; both are
 * stored on the ImageBean, and selection also goes into ChooseChangeManager's shared list, capped
 * at 9. showBottomView syncs the footer and both checkboxes to the page shown, while onChanged and
 * onResume rewrite the operate label from the shared count. Tapping operate ends with a result: in
 * work-circle mode the selection, or else the current picture, goes back as
 * "intent_selected_picture"; otherwise CompPicTask compresses off the main thread and returns
 * "selectedImgs". A missing file produces a toast through mHandler instead of a result.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.common.AsyncTask;
import com.ta.util.extend.FileSizeFormat;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.adapter.ChooseBigPicAdapter;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.jingxin.manage.ChooseChangeManager;
import com.ralvalor.jxclient.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooseBigPictureActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, ChooseBigPicAdapter.OnPhotoTapListener {

    @ViewInject(R.id.imgbtn_back)
    private ImageButton back;

    @ViewInject(R.id.tv_title)
    private TextView title;

    @ViewInject(R.id.tv_operate)
    private TextView operate;

    @ViewInject(R.id.vPager)
    private ViewPager vPager;

    @ViewInject(R.id.cb_yt)
    private CheckBox cbYt;

    @ViewInject(R.id.cb_select)
    private CheckBox cbSelected;

    @ViewInject(R.id.title_bar)
    private View titleBar;

    @ViewInject(R.id.ca_menu_layout_rl)
    private View cbPicFoot;

    /**
     * Zero-based page on screen, kept equal to the pager's current item by onPageSelected; every
     * checkbox handler acts on images.get(index).
     */
    private int index;
    private String folderName;
    /**
     * Beans of the group keyed by folderName in ChooseChangeManager's map; if the key is absent
     * this is null and onCreate throws at images.size().
     */
    private List<ImageBean> images;
    /**
     * 是否是创建工作圈
     * true 圈子
     * false  晶芯
     */
    private boolean workCircle;

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there;
     * CompPicTask's background step sends it an empty message to show the invalid-picture toast
     * instead of touching the UI from the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(ChooseBigPictureActivity.this, R.string.pic_invalid, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_big_pic);
        ViewUtils.inject(this);

        index = getIntent().getIntExtra("index", 0);
        folderName = getIntent().getStringExtra("foldername");
        workCircle = getIntent().getBooleanExtra("workCircle", false);
        images = ChooseChangeManager.getInstance().getmGroupMap().get(folderName);
        // Integer addition runs before string concatenation, so index 2 with 7 images shows "3/7".
        title.setText(index + 1 + "/" + images.size());
        if (workCircle) {
            cbYt.setVisibility(View.GONE);
        } else {
            cbYt.setVisibility(View.VISIBLE);
        }

        // This runs before the checkbox listeners are attached, so its setChecked calls only
        // restore saved state and never reach onCheckedChanged.
        showBottomView(index);
        cbYt.setOnCheckedChangeListener(this);
        cbSelected.setOnCheckedChangeListener(this);

        ChooseBigPicAdapter adapter = new ChooseBigPicAdapter(this, images);
        adapter.setOnPhotoTapListener(this);
        vPager.setAdapter(adapter);
        vPager.setCurrentItem(index);
        // The listener is attached after setCurrentItem, so the initial jump does not go through
        // onPageSelected; the title and footer were already set above.
        vPager.setOnPageChangeListener(this);

        back.setOnClickListener(this);
        operate.setOnClickListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        title.setText(position + 1 + "/" + images.size());
        // index must change before showBottomView, because the listeners are live now and its
        // setChecked calls can re-enter onCheckedChanged, which reads images.get(index).
        index = position;
        showBottomView(index);
    }

    @Override
    public void onPhotoTap() {
        if (titleBar.getVisibility() == View.VISIBLE) {
            titleBar.setVisibility(View.GONE);
            cbPicFoot.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            // When the bars come back, the footer stays hidden for video beans, the same rule
            // showBottomView applies.
            if (images.get(index).getType() == ImageBean.TYPE.VIDEO) {
                cbPicFoot.setVisibility(View.GONE);
            } else {
                cbPicFoot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case (R.id.cb_select):
                // Refuses a tenth pick: with 9 chosen and this bean unselected, ticking shows a
                // toast and reverts. The revert re-enters this method with isChecked false, which
                // falls to the last branch and just clears this bean's flag and list entry.
                if (ChooseChangeManager.getInstance().getChoosedCount() >= 9 && isChecked && !images.get(index).isSelected()) {
                    Toast.makeText(this, "最多只能选9张照片", Toast.LENGTH_SHORT).show();
                    cbSelected.setChecked(false);
                    if(cbYt.isChecked()){
                        cbYt.setChecked(false);
                    }
                } else if (FileUtils.getFileSize(images.get(index).getPath()) >= 10485760L && isChecked) {
                    Toast.makeText(this, R.string.file_max_size, Toast.LENGTH_SHORT).show();
                    cbSelected.setChecked(false);
                } else {
                    // Keeps the shared getmSelectedImgs list and the bean's own selected flag in
                    // step. Unticking selection also unticks cbYt, so a bean cannot keep that flag
                    // while unselected.
                    if (isChecked) {
                        ChooseChangeManager.getmSelectedImgs().add(images.get(index));
                    } else {
                        ChooseChangeManager.getmSelectedImgs().remove(images.get(index));
                    }
                    images.get(index).setSelected(isChecked);
                    if (!isChecked) {
                        cbYt.setChecked(false);
                    }
                    // Refreshes the operate label from the new shared count.
                    onChanged();
                }
                break;
            case (R.id.cb_yt):
                // These are the same count and size guards as cb_select, but a refusal only
                // reverts cbYt.
                if (ChooseChangeManager.getInstance().getChoosedCount() >= 9 && isChecked && !images.get(index).isSelected()) {
                    Toast.makeText(this, "最多只能选9张照片", Toast.LENGTH_SHORT).show();
                    cbYt.setChecked(false);
                } else if (FileUtils.getFileSize(images.get(index).getPath()) >= 10485760L && isChecked) {
                    Toast.makeText(this, R.string.file_max_size, Toast.LENGTH_SHORT).show();
                    cbYt.setChecked(false);
                } else {
                    if (isChecked) {
                        // Ticking cbYt also ticks cbSelected, which runs the cb_select branch and
                        // adds the bean. Unticking only clears the bean's flag and leaves it
                        // selected.
                        cbSelected.setChecked(true);
                    }
                    images.get(index).setYt(isChecked);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operate:
                if (workCircle) {
                    ArrayList<ImageBean> selected = ChooseChangeManager.getInstance().getChoosedImg();
                    // With nothing chosen, the picture on screen is returned alone if its file
                    // still exists; otherwise a toast shows and the activity stays open.
                    if(selected == null || selected.size() <= 0){
                        List<ImageBean> images = ChooseChangeManager.getInstance().getmGroupMap().get(folderName);
                        ImageBean imageBean = images.get(vPager.getCurrentItem());
                        if(FileUtils.isFileExist(imageBean.getPath())){
                            if(selected == null){
                                selected = new ArrayList<>();
                            }
                            selected.add(imageBean);
                            Intent data = new Intent();
                            data.putExtra("intent_selected_picture",selected);
                            setResult(RESULT_OK, data);
                            finish();
                        }else{
                            Toast.makeText(this, R.string.pic_invalid,Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent data = new Intent();
                        data.putExtra("intent_selected_picture",selected);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } else {
                    // Other modes check files and compress in the background before returning.
                    new CompPicTask().execute();
                }
                break;
            case R.id.imgbtn_back:
                finish();
                break;
        }
    }

    class CompPicTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("正在发送中");
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            ArrayList<ImageBean> selected = ChooseChangeManager.getInstance().getChoosedImg();
            if(selected != null && selected.size() > 0){
                boolean findInvalid = false;
                for(int i=0; i<selected.size(); i++){
                    ImageBean bean = selected.get(i);
                    // A missing file ends the task only when it is the sole selection; with
                    // several, it is skipped but stays in the returned list.
                    if (!FileUtils.isFileExist(bean.getPath())) {
                        if (selected.size() <= 1) {
                            mHandler.sendEmptyMessage(0);
                            return null;
                        }
                    } else {
                        // findInvalid turns true once any selected file exists, so the list is
                        // returned if at least one of them is on disk.
                        findInvalid = true;
                        // Paths ending in "gif" get the flag forced on, so the check below
                        // attaches no scaled path to them.
                        if(bean.getPath().toLowerCase(Locale.getDefault()).endsWith("gif")){
                            bean.setYt(true);
                        }
                        // compPicture2 runs for every existing file, but its output becomes the
                        // scale path only for beans without the flag.
                        String smallpath = BitmapUtils.compPicture2(bean.getPath(),bean);
                        if(!bean.isYt()){
                            bean.setScalePath(smallpath);
                        }
                    }
                }
                if(!findInvalid){
                    mHandler.sendEmptyMessage(0);
                    return null;
                } else {
                    return selected;
                }
            } else{
                // With a null or empty selection, a fresh bean is built for the current page's
                // picture rather than reusing the group's bean.
                ArrayList results = selected;
                if (results == null) {
                    results = new ArrayList();
                }
                ImageBean targetImg = new ImageBean();
                ArrayList<ImageBean> imgs = ChooseChangeManager.getInstance().getmGroupMap().get(folderName);
                String path = imgs.get(vPager.getCurrentItem()).getPath();
                if (!FileUtils.isFileExist(path)) {
                    mHandler.sendEmptyMessage(0);
                    return null;
                }
                targetImg.setPath(path);
                targetImg.setYt(false);
                if(targetImg.getPath().toLowerCase(Locale.getDefault()).endsWith("gif")){
                    targetImg.setYt(true);
                }
                targetImg.setSelected(true);
                /**设置压缩路径，显示带压缩的原图*/
                String outfullName = BitmapUtils.compPicture2(targetImg.getPath(),targetImg);
                targetImg.setScalePath(outfullName);
                results.add(targetImg);
                return results;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            dismissDialog();
            // A null result means the handler has already shown a toast, so the activity stays
            // open.
            if (result == null) {
                return;
            }
            Intent data = new Intent();
            // The caller reads this list under "selectedImgs", not under the work-circle key
            // "intent_selected_picture".
            data.putExtra("selectedImgs", (ArrayList) result);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is recomputed from the shared count on every resume, with the same rule as
        // onChanged.
        int selected = ChooseChangeManager.getInstance().getChoosedCount();
        if (selected == 0) {
            if (workCircle) {
                operate.setText("完成");
            } else {
                operate.setText("发送");
            }
        } else {
            if (workCircle) {
                operate.setText("完成(" + selected + "/9)");
            } else {
                operate.setText("发送(" + selected + "/9)");
            }
        }
    }

    /**
     * Picks the work-circle or send text for the operate label and appends "(n/9)" only when n >
     * 0. With 3 chosen, the text is followed by "(3/9)"; with 0 chosen, the plain text shows.
     */
    public void onChanged() {
        int selected = ChooseChangeManager.getInstance().getChoosedCount();
        if (selected == 0) {
            if (workCircle) {
                operate.setText("完成");
            } else {
                operate.setText("发送");
            }
        } else {
            if (workCircle) {
                operate.setText("完成(" + selected + "/9)");
            } else {
                operate.setText("发送(" + selected + "/9)");
            }
        }
    }

    public void showBottomView(int position) {
        // The footer rule reads index while the rest reads position; both callers pass index, so
        // they point at the same bean.
        if (images.get(index).getType() == ImageBean.TYPE.VIDEO || titleBar.getVisibility() != View.VISIBLE) {
            cbPicFoot.setVisibility(View.GONE);
        } else {
            cbPicFoot.setVisibility(View.VISIBLE);
        }
        File file = new File(images.get(position).getPath());
        // When the file is missing, the size label keeps the previous page's text.
        if (file.exists()) {
            cbYt.setText("原图(" + FileSizeFormat.getSizeString(file.length()) + ")");
        }
        if (images.get(position).isYt()) {
            cbYt.setChecked(true);
        } else {
            cbYt.setChecked(false);
        }
        if (images.get(position).isSelected()) {
            cbSelected.setChecked(true);
        } else {
            cbSelected.setChecked(false);
        }
    }

}
