package com.ralvalor.jxclient.workcircle.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.workcircle.fragment.ImageDetailFragment;

import java.util.ArrayList;

/**
 * 工作圈图片浏览: the pictures (or the video) of a topic or of a topic being written, one page
 * each (ImageDetailFragment), from extras image_urls (ArrayList of ImageBean) and image_index.
 */
public class GalleryActivity extends BaseActivity {

    private ArrayList<ImageBean> images;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        images = (ArrayList<ImageBean>) getIntent().getSerializableExtra("image_urls");
        if (images == null) {
            images = new ArrayList<ImageBean>();
        }
        int index = getIntent().getIntExtra("image_index", 0);
        indexView = (TextView) findViewById(R.id.gallery_index);
        ViewPager pager = (ViewPager) findViewById(R.id.gallery_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImageDetailFragment.newInstance(images.get(position));
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        indexView.setText((position + 1) + "/" + images.size());
    }
}
