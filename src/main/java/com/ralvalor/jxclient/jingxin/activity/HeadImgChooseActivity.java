package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.ListUtil;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.adapter.ChooseGroupPicAdapter;
import com.ralvalor.jxclient.jingxin.adapter.HeadImgAdapter;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.jingxin.bean.ImageGroupBean;
import com.ralvalor.jxclient.jingxin.manage.ChooseChangeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HeadImgChooseActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.pb_loading)
    private ProgressBar pb_loading;
    @ViewInject(R.id.tv_title)
    private TextView title;
    @ViewInject(R.id.tv_operate)
    private TextView operate;
    @ViewInject(R.id.imgbtn_back)
    private ImageButton back;
    @ViewInject(R.id.ll_click_area)
    private LinearLayout ll_click_area;
    @ViewInject(R.id.lv_pics)
    private ListView lv_content;
    @ViewInject(R.id.gv_pics)
    private GridView gv_content;
    private List<ImageGroupBean> list;
    private Map<String, ArrayList<ImageBean>> mGroupMap;
    private ChooseGroupPicAdapter groupPicAdapter;
    private HeadImgAdapter childPicAdapter;

    /**
     * Builds one group entry per map key, with the key as name, the list size as count and the
     * first image as cover. Returns null, not an empty list, when the map is null or empty.
     */
    private List<ImageGroupBean> subGroupOfImage(Map<String, ArrayList<ImageBean>> mGruopMap) {
        if (mGruopMap == null || mGruopMap.size() == 0) {
            return null;
        }
        List<ImageGroupBean> list = new ArrayList<>();

        Iterator<Map.Entry<String, ArrayList<ImageBean>>> it = mGruopMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<ImageBean>> entry = it.next();
            ImageGroupBean mImageFloder = new ImageGroupBean();
            String key = entry.getKey();
            List<ImageBean> value = entry.getValue();

            mImageFloder.setFolderName(key);
            mImageFloder.setImageCounts(value.size());
            // Each image list must hold at least one image, or get(0) throws.
            mImageFloder.setTopImagePath(value.get(0).getPath());
            // The "all pictures" and "all videos" groups are put at index 0, so they lead the
            // list. If both exist, the one visited later ends up first. Other groups keep the
            // map's iteration order.
            if (TextUtils.equals(getString(R.string.all_picture), key) || TextUtils.equals(getString(R.string.all_video), key)) {
                list.add(0, mImageFloder);
            } else {
                list.add(mImageFloder);
            }

        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;
            case R.id.tv_title:
                // The title toggles the group panel; the arrow points up while the panel is open.
                if (ll_click_area.getVisibility() != View.VISIBLE) {
                    ll_click_area.setVisibility(View.VISIBLE);
                    title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
                } else {
                    ll_click_area.setVisibility(View.GONE);
                    title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                }
                break;
            // A tap on the panel area closes it again.
            case R.id.ll_click_area:
                ll_click_area.setVisibility(View.GONE);
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pic);
        ViewUtils.inject(this);
        ChooseChangeManager.getInstance().init();
        // Results arrive in onRequestSuccess. Until then neither list view has an adapter, so the
        // item listeners below cannot fire before list and mGroupMap are filled.
        doCommand(R.string.choosepiccommand, new TARequest(), taiResponseListener);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the group already shown does nothing, so the grid is not rebuilt.
                if (groupPicAdapter.getCurrentSelected() == position) {
                    return;
                }
                title.setText(list.get(position).getFolderName());
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                ll_click_area.setVisibility(View.GONE);

                groupPicAdapter.setCurrentSelected(position);
                groupPicAdapter.refresh();
                // The grid is looked up in mGroupMap by folder name. list and mGroupMap must come
                // from the same response for the lookup to hit.
                childPicAdapter = new HeadImgAdapter(mGroupMap.get(list.get(position).getFolderName()), HeadImgChooseActivity.this);
                gv_content.setAdapter(childPicAdapter);
            }
        });

        gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击了哪张图片
                String filePath = mGroupMap.get(list.get(groupPicAdapter.getCurrentSelected()).getFolderName()).get(position).getPath();
            Intent intent = new Intent(HeadImgChooseActivity.this, CropImgActivity.class);
                intent.putExtra("filePath", filePath);
                // Both flags are passed on from this activity's intent unchanged, defaulting to
                // false.
                intent.putExtra("workCircle",
                        getIntent().getBooleanExtra("workCircle", false));
                intent.putExtra("isTopicActivity",
                        getIntent().getBooleanExtra("isTopicActivity", false));
                startActivity(intent);
            }
        });

        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
        title.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.padding_16));
        title.setOnClickListener(this);
        back.setOnClickListener(this);
        operate.setOnClickListener(this);
        ll_click_area.setOnClickListener(this);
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
        mGroupMap = (Map<String, ArrayList<ImageBean>>) response.getData();
        list = subGroupOfImage(mGroupMap);
        groupPicAdapter = new ChooseGroupPicAdapter(HeadImgChooseActivity.this, list, false);
        lv_content.setAdapter(groupPicAdapter);
        // Selection 0 is set even when list is null or empty; the title then shows the fallback
        // text and the grid gets no images.
        groupPicAdapter.setCurrentSelected(0);
        groupPicAdapter.refresh();
        if (!ListUtil.isEmpty(list)) {
            title.setText(list.get(0).getFolderName());
            childPicAdapter = new HeadImgAdapter(mGroupMap.get(list.get(0).getFolderName()), HeadImgChooseActivity.this);
        } else {
            title.setText("相册没有照片");
            childPicAdapter = new HeadImgAdapter(null, HeadImgChooseActivity.this);
        }
        gv_content.setAdapter(childPicAdapter);
    }
}
