/*
 * Lets the user pick one local video, with videos grouped by folder, and hands the chosen path
 * back to the caller. onCreate injects the views, prepares the shared ChooseChangeManager and
 * issues the video-loading command. onRequestSuccess then receives a folder-to-items map, shares
 * it with the manager and builds the group list that feeds both adapters. Tapping a folder
 * switches the grid, tapping a grid item returns that single path, and the send button returns
 * whatever the manager holds as chosen. The fields list, groupPicAdapter and childVideoAdapter are
 * only assigned on success, and the click handlers and onResume read them afterwards.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.ralvalor.jxclient.jingxin.adapter.ChooseChildVideoAdapter;
import com.ralvalor.jxclient.jingxin.adapter.ChooseGroupPicAdapter;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.jingxin.bean.ImageGroupBean;
import com.ralvalor.jxclient.jingxin.manage.ChooseChangeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChooseVideoActivity extends BaseActivity implements View.OnClickListener, ChooseChildVideoAdapter.OnSelectedChanged {

    @ViewInject(R.id.gv_pics)
    private GridView gv_content;
    @ViewInject(R.id.lv_pics)
    private ListView lv_content;
    @ViewInject(R.id.pb_loading)
    private ProgressBar pb_loading;
    @ViewInject(R.id.imgbtn_back)
    private ImageButton back;
    @ViewInject(R.id.tv_title)
    private TextView title;
    @ViewInject(R.id.tv_operate)
    private TextView operate;
    @ViewInject(R.id.ll_click_area)
    private LinearLayout ll_click_area;

    /**
     * Extra key under which onActivityResult forwards the string array returned by the activity
     * started with REQUEST_CODE.
     */
    public static final String SELECTED_IMGS = "selectedImgs";

    private static final int REQUEST_CODE = 0x1000;
    private Map<String, ArrayList<ImageBean>> mGroupMap;
    private ChooseGroupPicAdapter groupPicAdapter;
    private ChooseChildVideoAdapter childVideoAdapter;
    private List<ImageGroupBean> list;

    /**
     * Returns null when the mGroupMap field is null or the given map is empty; otherwise returns
     * one summary per folder that has at least one item, skipping null or empty lists.
     */
    private List<ImageGroupBean> subGroupOfImage(
            Map<String, ArrayList<ImageBean>> map) {
        if (mGroupMap == null || map.size() == 0) {
            return null;
        }
        List<ImageGroupBean> list = new ArrayList<>();
        Iterator<Map.Entry<String, ArrayList<ImageBean>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<ImageBean>> entry = it.next();
            String key = entry.getKey();
            List<ImageBean> value = entry.getValue();

            if (value == null || value.size() <= 0) {
                continue;
            }
            ImageGroupBean mImageGroupBean = new ImageGroupBean();
            mImageGroupBean.setFolderName(key);
            mImageGroupBean.setImageCounts(value.size());
            // The folder's cover is its first item, which is why empty lists are skipped above.
            mImageGroupBean.setTopImagePath(value.get(0).getPath());
            // The "all pictures" or "all videos" group is moved to the front; other folders keep
            // map iteration order, so with A(2) then all-videos(5) the result is [all-videos(5),
            // A(2)].
            if (TextUtils.equals(getString(R.string.all_picture), key) || TextUtils.equals(getString(R.string.all_video), key)) {
                list.add(0, mImageGroupBean);
                continue;
            }

            list.add(mImageGroupBean);
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the child activity's selection unchanged and closes; other request codes, a
        // cancelled result or null data leave this screen open.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Intent mIntent = new Intent();
            mIntent.putExtra(SELECTED_IMGS, data.getStringArrayExtra(SELECTED_IMGS));
            setResult(RESULT_OK, mIntent);

            finish();
        }
    }

    @Override
    public void onChanged() {
        // The limit shown is one, so with one chosen item the label reads "发送(1/1)"; zero clears
        // the label.
        int count = ChooseChangeManager.getInstance().getChoosedCount();
        if (count == 0) {
            operate.setText("");
        } else {
            operate.setText("发送(" + count + "/1)");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                if (ll_click_area.getVisibility() != View.VISIBLE) { // show group list
                    ll_click_area.setVisibility(View.VISIBLE);
                    title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
                } else { // hide group list
                    ll_click_area.setVisibility(View.GONE);
                    title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                }
                break;
            case R.id.ll_click_area:
                ll_click_area.setVisibility(View.GONE);
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                break;
            case R.id.imgbtn_back:
                finish();
                break;
            // Paths go out under the same extra key used by a grid tap; if nothing is chosen, no
            // result is set before finishing.
            case R.id.tv_operate:
                List<ImageBean> choosedImgs = ChooseChangeManager.getInstance().getChoosedImg();
                if (null != choosedImgs && choosedImgs.size() > 0) {
                    String[] videoPaths = new String[choosedImgs.size()];

                    for (int i = 0; i < choosedImgs.size(); i++) {
                        videoPaths[i] = choosedImgs.get(i).getPath();
                    }

                    Intent intent = new Intent();
                    intent.putExtra("com.valnofen.extraoutputfilename", videoPaths);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pic);
        ViewUtils.inject(this);
        // Runs before the command so the manager is ready when the success callback hands it the
        // map and when onChanged, onResume or the send button read its chosen items.
        ChooseChangeManager.getInstance().init();
        doCommand(R.string.choosevideocommand, new TARequest(), taiResponseListener);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping the folder that is already shown does nothing.
                if (groupPicAdapter.getCurrentSelected() == position) {
                    return;
                }
                title.setText(list.get(position).getFolderName());
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                // The grid is refreshed by folder name, so the title, grid and highlighted list
                // row all move to the same group.
                childVideoAdapter.refresh(list.get(position).getFolderName());
                ll_click_area.setVisibility(View.GONE);
                groupPicAdapter.setCurrentSelected(position);
                groupPicAdapter.refresh();
            }
        });

        gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes straight into the manager's list for the current
                // folder, so the grid adapter must show items in that list's order.
                String groupName = list.get(groupPicAdapter.getCurrentSelected()).getFolderName();
                ArrayList<ImageBean> imgList = ChooseChangeManager.getInstance().getmGroupMap().get(groupName);
                String path = imgList.get(position).getPath();
                // 10 * 1024 * 1024 = 10,485,760 bytes; a larger file only shows a toast and the
                // screen stays open.
                if (FileUtils.getFileSize(path) > 10 * 1024 * 1024) {
                    Toast.makeText(ChooseVideoActivity.this, R.string.video_max_size, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("com.valnofen.extraoutputfilename", new String[]{path});
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The title starts with a down arrow because the folder list starts hidden; the title
        // click handler flips it.
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
        title.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.padding_16));
        title.setOnClickListener(this);
        back.setOnClickListener(this);
        operate.setOnClickListener(this);
        // Tapping the area around the folder list hides it, like a second title tap.
        ll_click_area.setOnClickListener(this);
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        pb_loading.setVisibility(View.GONE);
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

        // The command's response data is cast to the folder map; it is shared with the manager so
        // the grid click and adapters can look items up by folder name.
        mGroupMap = (Map<String, ArrayList<ImageBean>>) response.getData();
        ChooseChangeManager.getInstance().setmGroupMap(mGroupMap);

        list = subGroupOfImage(mGroupMap);
        groupPicAdapter = new ChooseGroupPicAdapter(this, list, true);
        lv_content.setAdapter(groupPicAdapter);
        // Row 0 is selected to match the grid, which is built for list.get(0) below; when the
        // all-videos group exists it is that row.
        groupPicAdapter.setCurrentSelected(0);
        groupPicAdapter.refresh();

        if (!ListUtil.isEmpty(list)) {
            title.setText(list.get(0).getFolderName());
            childVideoAdapter = new ChooseChildVideoAdapter(this, list.get(0).getFolderName(), this);
            gv_content.setAdapter(childVideoAdapter);
        } else {
            // With no folders, the title shows a no-local-videos message and the grid adapter gets
            // a null folder name.
            title.setText("本地里没有视频");
            childVideoAdapter = new ChooseChildVideoAdapter(this, null, this);
            gv_content.setAdapter(childVideoAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike onChanged, a zero count leaves the label as it is.
        int count = ChooseChangeManager.getInstance().getChoosedCount();
        if (count != 0) {
            operate.setText("发送(" + count + "/1)");
        }
        // Re-reads the current folder's items so the grid reflects selections changed while the
        // screen was paused.
        if (!ListUtil.isEmpty(list))
            childVideoAdapter.refresh(list.get(groupPicAdapter.getCurrentSelected()).getFolderName());
    }
}
