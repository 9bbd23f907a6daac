/*
 * Lets the user pick pictures or one video from media grouped by folder, and returns the choice to
 * the calling screen. onCreate reads the mode flags and calls init on the shared
 * ChooseChangeManager singleton before sending the media query. onRequestSuccess then turns the
 * returned folder map into a folder list, with the "all" groups first, and binds the folder and
 * grid adapters. Tapping an image opens ChooseBigPictureActivity for a result, and tapping a video
 * returns it at once. The operate button either returns the selection directly (workCircle) or
 * compresses it on a worker thread that posts the result through mHandler. In scan mode, a grid
 * tap instead starts a media scan of one folder and closes the screen.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.commonutils.ListUtil;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.adapter.ChooseChildPicAdapter;
import com.ralvalor.jxclient.jingxin.adapter.ChooseGroupPicAdapter;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.jingxin.bean.ImageGroupBean;
import com.ralvalor.jxclient.jingxin.manage.ChooseChangeManager;
import com.ralvalor.jxclient.utils.BitmapUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChoosePicVideoActivity extends BaseActivity implements OnClickListener,ChooseChildPicAdapter.OnSelectedChanged, MediaScannerConnectionClient {

    /**
     * Request code for ChooseBigPictureActivity; onActivityResult ignores results that carry any
     * other code.
     */
    private static final int REQUEST_CODE = 4096;
    //选中的图片列表的key值
    public static final String SELECTED_IMGS ="selectedImgs";
    @ViewInject(R.id.tv_title)
    private TextView title;
    @ViewInject(R.id.tv_operate)
    private TextView operate;
    @ViewInject(R.id.imgbtn_back)
    private ImageButton back;
    @ViewInject(R.id.ll_click_area)
    private LinearLayout ll_click_area;
    @ViewInject(R.id.gv_pics)
    private GridView gv_content;
    @ViewInject(R.id.lv_pics)
    private ListView lv_content;
    @ViewInject(R.id.pb_loading)
    private ProgressBar pb_loading;
    /**
     * Folder groups built by subGroupOfImage, null until the query succeeds. An index here matches
     * both an lv_content row and groupPicAdapter's current selection.
     */
    private List<ImageGroupBean> list;
    private ChooseGroupPicAdapter groupPicAdapter;
    private ChooseChildPicAdapter childPicAdapter;
    //判断是图片加密还是闪信
    private boolean isFlashLetter;
    /**
     * When true, grid taps run a media scan and close the screen, and the operate button is
     * hidden.
     */
    private boolean isScan;
    private int currentPosition;
    /**
     * Replaced on each startScan; the scanner callbacks and the scan thread all use whichever
     * instance is current.
     */
    private MediaScannerConnection conn;
    //小圈文章修改
    private boolean workCircle;
    //小圈文章进来，已选中的图片集
    private ArrayList<ImageBean> selectedPicture;
    /**
     * Set in onDestroy and read only once, at the start of CompPicRunable.run.
     */
    private boolean isStopCompress=false;

    /**
     * Folder name to media list from the query result; the same map is handed to
     * ChooseChangeManager, and grid taps read it back from there.
     */
    private Map<String, ArrayList<ImageBean>> mGroupMap;

    /**
     * Called by the child adapter when the selection changes. The label shows the manager's count
     * over a fixed 9, for example 3 chosen in workCircle gives "完成(3/9)", and it is cleared when
     * the count is 0.
     */
    @Override
    public void onChanged() {
        int count = ChooseChangeManager.getInstance().getChoosedCount();
        if (count==0){
            operate.setText("");
        }else {
            if (workCircle){
                operate.setText("完成"+"("+count+"/9)");
            }else {
                operate.setText("发送"+"("+count+"/9)");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on an OK result that has data. In workCircle it returns the manager's whole
        // selection under "intent_selected_picture"; otherwise it forwards the preview's
        // SELECTED_IMGS extra unchanged.
        if (requestCode==REQUEST_CODE){
            if (resultCode==RESULT_OK){
                if (data!=null){
                    Intent intent = new Intent();
                    if (workCircle){
                        intent.putExtra("intent_selected_picture",(ArrayList)ChooseChangeManager.getmSelectedImgs());
                    }else {
                        Serializable serializableExtra = data.getSerializableExtra(SELECTED_IMGS);
                        intent.putExtra(SELECTED_IMGS,serializableExtra);
                    }
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The title toggles the folder panel and flips its arrow; a tap on ll_click_area only
        // closes the panel.
        switch (v.getId()){
            case R.id.tv_title:
                if (ll_click_area.getVisibility()!=View.VISIBLE){
                    ll_click_area.setVisibility(View.VISIBLE);
                    title.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_arrow_up,0);
                }else {
                    ll_click_area.setVisibility(View.GONE);
                    title.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_arrow_down,0);
                }
                break;
            case R.id.tv_operate:
                // workCircle returns the selection without compressing, and only if it is
                // non-empty. Every other tap starts a new compression thread, whose result arrives
                // through mHandler.
                if (workCircle){
                    java.util.List<ImageBean> list=ChooseChangeManager.getmSelectedImgs();
                    if (list != null && list.size()>0) {
                        Intent intent = new Intent();
                        intent.putExtra("intent_selected_picture",(ArrayList)list);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }else {
                    new Thread(new CompPicRunable()).start();
                }
                break;
            case R.id.imgbtn_back:
                finish();
                break;
            case R.id.ll_click_area:
                ll_click_area.setVisibility(View.GONE);
                title.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_arrow_down,0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pic);
        isScan = getIntent().getBooleanExtra("isScan",false);
        isFlashLetter = getIntent().getBooleanExtra("isFire",false);
        workCircle = getIntent().getBooleanExtra("workCircle",false);
        selectedPicture = (ArrayList<ImageBean>)getIntent().getSerializableExtra("intent_selected_picture");
        isStopCompress = false;
        // Injection must happen before any @ViewInject field is used; every view access below
        // depends on it.
        ViewUtils.inject(this);
        ChooseChangeManager.getInstance().init();
        // The tag chooses the media query: no gif for flash letters, images plus video for
        // workCircle, and no tag otherwise. isFlashLetter wins if both flags are set.
        TARequest request = new TARequest();
        if (isFlashLetter){
            request.setTag(R.string.obtain_image_without_gif);
        }else if(workCircle){
            request.setTag(R.string.obtain_image_video);
        }
        doCommand(R.string.choosepiccommand,request,taiResponseListener);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the folder that is already selected does nothing; otherwise the title,
                // the grid contents, the panel and the highlighted row all switch to the new
                // folder.
                if (groupPicAdapter.getCurrentSelected()==position){
                    return;
                }
                title.setText(list.get(position).getFolderName());
                title.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_arrow_down,0);
                childPicAdapter.refresh(list.get(position).getFolderName());
                ll_click_area.setVisibility(View.GONE);
                groupPicAdapter.setCurrentSelected(position);
                groupPicAdapter.refresh();
            }
        });

        gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition = position;
                // Scan mode connects the scanner, which also scans in onMediaScannerConnected, and
                // starts this thread over the same folder. The screen then finishes without
                // setting a result.
                if (isScan){
                    startScan();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                File path = new File(Environment.getExternalStorageDirectory().getPath()+"/jingxin/pic");
                                if (!path.isDirectory()){
                                    return;
                                }
                                File[] files = path.listFiles();//获取文件夹下的所有文件
                                if (files==null){
                                    return;
                                }
                                int length = files.length;
                                for (int i = 0; i < length; i++) {
                                    File file = files[i];
                                    if (!file.isDirectory()){
                                        conn.scanFile(file.getAbsolutePath(), "image/*");
                                    }
                                }
                            } catch (IllegalStateException e) {

                            }
                        }
                    }).start();
                    finish();
                    return;
                }
                // The grid position indexes the media list of the folder currently selected in the
                // group adapter.
                String spath=list.get(groupPicAdapter.getCurrentSelected()).getFolderName();
                ArrayList<ImageBean> picList = ChooseChangeManager.getInstance().getmGroupMap().get(spath);
                ImageBean imageBean = picList.get(position);
                // Images go to the preview screen with their index and folder name; anything else
                // is treated as a video and returned directly.
                if (imageBean.getType() == ImageBean.TYPE.IMAGE){//图片去图片浏览界面
                    Intent intent = new Intent(ChoosePicVideoActivity.this, ChooseBigPictureActivity.class);
                    intent.putExtra("index",position);
                    intent.putExtra("workCircle",workCircle);
                    intent.putExtra("foldername",spath);
                    startActivityForResult(intent, REQUEST_CODE);
                }else {//视频直接发送
                    //已经选择了一张或者多张图片，则不能选择视频
                    ArrayList<ImageBean> imageBeans = ChooseChangeManager.getInstance().getChoosedImg();
                    // A video cannot be combined with pictures that are already chosen.
                    if (imageBeans!=null && imageBeans.size()>0){
                        Toast.makeText(ChoosePicVideoActivity.this,R.string.not_pic_video,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 10485760 bytes is 10 × 1024 × 1024, so a video of 10 MiB or more is refused
                    // with a toast.
                    if (FileUtils.getFileSize(imageBean.getPath()) >= 10485760L) {
                        Toast.makeText(ChoosePicVideoActivity.this, R.string.file_max_size, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The video goes back as a one-element list under the same key that workCircle
                    // uses for pictures.
                    Intent intent = new Intent();
                    ArrayList<ImageBean> videoList = new ArrayList<ImageBean>();
                    videoList.add(imageBean);
                    intent.putExtra("intent_selected_picture",videoList);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        title.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_arrow_down,0);
        title.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.padding_16));
        title.setOnClickListener(this);
        back.setOnClickListener(this);
        // With the operate button hidden in scan mode, only grid taps can end the screen.
        if (isScan){
            operate.setVisibility(View.GONE);
        }else {
            operate.setVisibility(View.VISIBLE);
            operate.setOnClickListener(this);
        }
        ll_click_area.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a compression run that has not started yet; the response listener is also dropped.
        isStopCompress = true;
        taiResponseListener=null;
    }

    @Override
    public void onMediaScannerConnected() {
        // Runs once the connection is up and submits the same files as the grid-tap thread.
        try {
            File path = new File(Environment.getExternalStorageDirectory().getPath()+"/jingxin/pic");
            if (!path.isDirectory()){
                return;
            }
            File[] files = path.listFiles();//获取文件夹下的所有文件
            if (files==null){
                return;
            }
            int length = files.length;
            for (int i = 0; i < length; i++) {
                File file = files[i];
                if (!file.isDirectory()){
                    conn.scanFile(file.getAbsolutePath(), "image/*");
                }
            }
        } catch (IllegalStateException e) {

        }

    }

    @Override
    protected void onRequestStart() {
        super.onRequestStart();
        pb_loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        pb_loading.setVisibility(View.GONE);
        // Unchecked cast: the command's data is taken to be a folder-to-media map.
        mGroupMap = (Map<String, ArrayList<ImageBean>>) response.getData();
        ChooseChangeManager.getInstance().setmGroupMap(mGroupMap);
        // Pictures the caller had already chosen are restored into the manager only in workCircle,
        // and the label is refreshed to show them.
        if (workCircle && selectedPicture!=null && selectedPicture.size() > 0){
            ChooseChangeManager.getInstance().setSelectPic(selectedPicture);
            onChanged();
        }
        // list is null for an empty map. ListUtil.isEmpty then shows the empty title and builds
        // the grid adapter with a null folder.
        list = subGroupOfImage(mGroupMap);
        groupPicAdapter = new ChooseGroupPicAdapter(this,list,true);
        lv_content.setAdapter(groupPicAdapter);
        // The first row is selected by default; subGroupOfImage puts the "all" groups first, so
        // when one exists it opens.
        groupPicAdapter.setCurrentSelected(0);
        groupPicAdapter.refresh();
        if (ListUtil.isEmpty(list)) {
            title.setText("相册里没有图像");
            childPicAdapter = new ChooseChildPicAdapter(this, null, this, isScan);
            gv_content.setAdapter(childPicAdapter);
        } else {
            title.setText(list.get(0).getFolderName());
            childPicAdapter = new ChooseChildPicAdapter(this, list.get(0).getFolderName(), this, isScan);
            gv_content.setAdapter(childPicAdapter);
        }
        childPicAdapter.setIsFlash(isFlashLetter);
    }

    /*
     * Subgroup all images by their parent folder.
     * @return the images group name and list.
     */
    private List<ImageGroupBean> subGroupOfImage(Map<String, ArrayList<ImageBean>> map) {
        // The caller passes mGroupMap itself, so the field check and the parameter refer to the
        // same map. An empty map gives null, not an empty list.
        if (mGroupMap == null || map.size() == 0) {
            return null;
        }
        List<ImageGroupBean> list = new ArrayList<ImageGroupBean>();
        Iterator<Map.Entry<String, ArrayList<ImageBean>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<ImageBean>> entry = it.next();
            String key = entry.getKey();
            List<ImageBean> value = entry.getValue();
            // Folders with no media are skipped; each group's count and cover image come from its
            // list, the cover being the first entry.
            if (value != null && value.size() > 0) {
                ImageGroupBean imageGroupBean = new ImageGroupBean();
                imageGroupBean.setFolderName(key);
                imageGroupBean.setImageCounts(value.size());
                imageGroupBean.setTopImagePath(value.get(0).getPath());
                // Each "all" group is inserted at index 0, so the last one met ends up first. For
                // example, if the iteration yields all pictures, then a folder, then all videos,
                // the list reads all videos, all pictures, folder.
                if(TextUtils.equals(getString(R.string.all_picture),key) || TextUtils.equals(getString(R.string.all_video),key) || TextUtils.equals(getString(R.string.all_pic_video),key)){
                    list.add(0,imageGroupBean);
                }else{
                    list.add(imageGroupBean);
                }
            }
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the label after returning from the preview. A count of 0 leaves the text as it
        // was, whereas onChanged clears it.
        int choosedCount = ChooseChangeManager.getInstance().getChoosedCount();
        if (choosedCount!=0){
            if (workCircle){
                operate.setText("完成"+"("+choosedCount+"/9)");
            }else {
                operate.setText("发送"+"("+choosedCount+"/9)");
            }
        }
        // A non-null list means the adapters exist; the current folder is refreshed so that
        // choices made in the preview show up.
        if (list!=null){
            childPicAdapter.refresh(list.get(groupPicAdapter.getCurrentSelected()).getFolderName());
        }
    }

    /**
     * 开始扫描
     */
    private void startScan(){
        // The old connection is closed before the new one is made, so only the current conn gets
        // callbacks.
        if (conn != null){
            conn.disconnect();
        }
        conn = new MediaScannerConnection(this, this);
        conn.connect();
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnects as soon as any one file reports completion.
        conn.disconnect();
    }

    /**
     * Runs on the main thread. what 0 means no usable picture, -1 means one picture failed to
     * compress (the worker keeps going), and 1 carries the final list.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
          if (msg.what==0){
              Toast.makeText(ChoosePicVideoActivity.this,R.string.pic_invalid,Toast.LENGTH_SHORT).show();
          }
            if (msg.what==-1){
                Toast.makeText(ChoosePicVideoActivity.this,"图片压缩出错，请检查图片是否受损？",Toast.LENGTH_SHORT).show();
            }else if (msg.what==1){
                // Closes the progress dialog that the worker opened, then returns the list under
                // SELECTED_IMGS.
                dismissDialog();
                ArrayList<ImageBean> arrayList = (ArrayList<ImageBean>)msg.obj;
                Intent intent = new Intent();
                intent.putExtra(ChoosePicVideoActivity.SELECTED_IMGS,arrayList);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    };

    /**
     * Runs on a worker thread over the manager's chosen images, compressing them one by one. The
     * original list object is posted with what=1, including entries that were skipped or failed.
     */
    class CompPicRunable implements Runnable{
        @Override
        public void run() {
            if (isStopCompress){
                return;
            }
            ArrayList<ImageBean> arrayList = ChooseChangeManager.getInstance().getChoosedImg();
            if (arrayList!=null && arrayList.size()>0){
                boolean flag=false;//判断是否存在有效的图片
                boolean first=true;//第一张图片
                for (int i = 0; i < arrayList.size(); i++) {
                    ImageBean imageBean = arrayList.get(i);
                    if (!FileUtils.isFileExist(imageBean.getPath())){
                        // A missing file is skipped when several were chosen; if it was the only
                        // one, the run reports 0 and stops.
                        if (arrayList.size()>1){//选择了多个图片，则可以直接跳出本次循环
                            continue;
                        }else {
                            mHandler.sendEmptyMessage(0);
                            return;
                        }
                    }
                    flag=true;
                    // The progress dialog is opened on the UI thread once, at the first file that
                    // exists.
                    if (first){
                        first=false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog("请稍后");
                            }
                        });
                    }
                    String path = imageBean.getPath();
                    // Any path ending in "gif", in any case, is marked yt.
                    if (path.toLowerCase(Locale.getDefault()).endsWith("gif")){
                        imageBean.setYt(true);
                    }
                    // compPicture2 is called for every file, but its returned path is used only
                    // when the bean is not marked yt.
                    String s = BitmapUtils.compPicture2(path,imageBean);
                    if (!imageBean.isYt()){
                        if (s==null){
                            // A failed compression posts -1 and moves on, so that bean keeps no
                            // scalePath.
                            mHandler.sendEmptyMessage(-1);
                            continue;
                        }
                        imageBean.setScalePath(s);
                    }
                }
                if (!flag){//没有一张有效图片
                    mHandler.sendEmptyMessage(0);
                    return;
                }
            }
            // Also reached with a null or empty selection, which then goes back as the result
            // through the same message.
            Message message = mHandler.obtainMessage();
            message.what=1;
            message.obj = arrayList;
            mHandler.sendMessage(message);
        }
    }
}
