/*
 * Shows the device's images, grouped by folder, and lets the user select up to MAX_NUM of them,
 * returning their paths. initView creates the "all pictures" pseudo-folder as entry 0 of mDirPaths
 * and sets up the grid and folder list. It then calls getThumbnail, which scans MediaStore once
 * and puts every image path into that pseudo-folder and into a folder for its parent directory.
 * The grid shows currentImageFolder; picking a row in the slide-in folder list swaps
 * currentImageFolder and refreshes the grid. Tapping a grid cell toggles its path in
 * selectedPicture, and setBtnState mirrors the count on the confirm menu item. ok() returns the
 * list.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


/**
 * Both adapters are inner classes that read the activity's folder list, current folder and
 * selection directly.
 */
public class SelectPictureActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * 最多可选择的图片数量
     */
    public static final int MAX_NUM = 9;
    /**
     * 传入的最多选择图片个数
     */
    public static final String INTENT_MAX_NUM = "intent_max_num";
    /**
     * 传递选中的图片返回
     */
    public static final String INTENT_SELECTED_PICTURE = "intent_selected_picture";


    // ui
    private GridView gridview;
    private ListView listview;
    private FolderAdapter folderAdapter;
    private PictureAdapter adapter;
    private Button btn_select;
    private MenuItem confiemItem;
    // data
    /**
     * 已经选中的图片
     */
    private ArrayList<String> selectedPicture;
    /**
     * 所有图片文件夹的集合
     */
    private ArrayList<ImageFloder> mDirPaths = new ArrayList<ImageFloder>();
    /**
     * 文件夹路径与其在文件夹集合中位置的对应关系
     */
    private HashMap<String, Integer> tmpDir = new HashMap<String, Integer>();
    /**
     * 当前选中的文件夹
     */
    private ImageFloder currentImageFolder;
    /**
     * 包含所有图片的文件夹
     */
    private ImageFloder imageAll;
    private Context context;
    private ContentResolver mContentResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        // Unchecked cast of the serializable extra.
        selectedPicture = (ArrayList<String>) getIntent().getSerializableExtra(
                INTENT_SELECTED_PICTURE);
        context = this;
        mContentResolver = getContentResolver();
        initView();

    }

    private void initView() {
        imageAll = new ImageFloder();
        // lastIndexOf("/") is 0 here, so the name shown for this entry is the whole string
        // "/所有图片".
        imageAll.setDir("/所有图片");
        currentImageFolder = imageAll;
        mDirPaths.add(imageAll);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(getString(R.string.select_lianxiren));
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop(), 16, toolbar.getPaddingBottom());
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitle(getString(R.string.select_picture));
        btn_select = (Button) findViewById(R.id.btn_select);
        // 拿到gridview
        gridview = (GridView) findViewById(R.id.gridview);
        adapter = new PictureAdapter();
        gridview.setAdapter(adapter);
        // 拿到list
        listview = (ListView) findViewById(R.id.albumlistview);
        folderAdapter = new FolderAdapter();
        listview.setAdapter(folderAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions match mDirPaths indexes because FolderAdapter reports mDirPaths.size()
                // rows in list order.
                currentImageFolder = mDirPaths.get(position);
                hideListAnimation();
                adapter.notifyDataSetChanged();
                btn_select.setText(currentImageFolder.getName());
            }
        });
        // The media scan runs synchronously inside onCreate, on the main thread.
        getThumbnail();

    }

    /**
     * 循环遍历一波获得所有文件夹
     */
    private void getThumbnail() {
        // Only the file path column is read, newest first by DATE_ADDED, with an empty selection
        // string.
        Cursor mCursor = mContentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media.DATA}, "",
                null, MediaStore.Images.Media.DATE_ADDED + " DESC");

        // With no images, moveToFirst is false and only the empty imageAll entry remains.
        if (mCursor.moveToFirst()) {
            // 获取指定列的索引
            int _dataIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                // 拿到文件路径
                String path = mCursor.getString(_dataIndex);
                // 将该图片存放到所有的文件集合中
                imageAll.images.add(new ImageItem(path));

                // 根据父路径分类放入文件夹
                File parentFile = new File(path).getParentFile();
                if (parentFile != null) {
                    String dir = parentFile.getAbsolutePath();
                    ImageFloder imageFloder = null;
                    // 利用一个HashMap防止多次扫描同一个文件夹
                    if (!tmpDir.containsKey(dir)) {
                        imageFloder = new ImageFloder();
                        imageFloder.setDir(dir);
                        // Because rows arrive newest first, the first path seen for a folder is
                        // its newest image, used as the folder's cover.
                        imageFloder.setFirstImagePath(path);
                        mDirPaths.add(imageFloder);
                        // ImageFloder does not override equals, so indexOf finds this instance at
                        // the last index, e.g. 1 for the first real folder after imageAll at 0.
                        tmpDir.put(dir, mDirPaths.indexOf(imageFloder));
                    }
                    // 若集合中已经包含这个文件夹
                    else {
                        imageFloder = mDirPaths.get(tmpDir.get(dir));
                    }
                    imageFloder.images.add(new ImageItem(path));
                }

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        // 扫描完成，辅助的HashMap也就可以释放内存了
        tmpDir = null;

    }

    /**
     * Needs confiemItem, which onCreateOptionsMenu sets. An empty selection disables the item;
     * otherwise the count is appended, e.g. three selected shows "确定(3)".
     */
    private void setBtnState() {
        if (selectedPicture.isEmpty()) {
            confiemItem.setTitle("确定");
            confiemItem.setEnabled(false);
        } else {
            confiemItem.setEnabled(true);
            confiemItem.setTitle("确定" + "(" + selectedPicture.size() + ")");
        }
    }

    /**
     * Caches a grid cell's image and check views in its tag so recycled cells skip findViewById.
     */
    private static class ViewHolder {
        ImageView iv;
        View checkBox;
    }

    class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The grid always shows the current folder; swapping currentImageFolder and notifying
            // changes what is listed.
            return currentImageFolder.images.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int positon, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.griditem_picture_checked, null);
                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.checkBox = convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 让选中按钮可见
            holder.checkBox.setVisibility(View.VISIBLE);
            final ImageItem picturePath = currentImageFolder.images
                    .get(positon);
            Glide.with(context).load(picturePath.path)
                    .asBitmap()
                    .placeholder(R.drawable.img_pic_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.img_pic_default).into(holder.iv);
            // 设置选中为背景颜色
            holder.checkBox
                    .setBackgroundResource(selectedPicture.contains(
                            picturePath.path) ? R.drawable.cbx_choose_pic_selected
                            : R.drawable.cbx_choose_pic_unselected);
            // A new listener is set on every bind, so a recycled cell always toggles the picture
            // it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 如果点击的pic 不在已经选中的string中
                    if (!selectedPicture.contains(picturePath.path)) {
                        // At the limit a new path is refused with a toast, e.g. with 9 already
                        // chosen a tenth tap does nothing but warn; deselecting is always allowed.
                        if (selectedPicture.size() >= MAX_NUM) {
                            Toast.makeText(context, "最多选择9张图片", Toast.LENGTH_LONG).show();
                        } else {
                            // 添加到数组
                            selectedPicture
                                    .add(picturePath.path);
                        }
                    } else {
                        // 如果已经在选中的数组中，则删除
                        selectedPicture
                                .remove(picturePath.path);
                    }
                    // Redraws every cell's check background and then updates the confirm title and
                    // enabled state.
                    adapter.notifyDataSetChanged();
                    setBtnState();
                }

            });
            return convertView;
        }

    }

    class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDirPaths.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderViewHolder holder = null;
            if (convertView == null) {
                // 拿到文件夹的图标 名字  内容
                convertView = View.inflate(context,
                        R.layout.choose_group_pic_item, null);
                holder = new FolderViewHolder();
                holder.id_dir_item_image = (ImageView) convertView.findViewById(R.id.img_pic);
                holder.id_dir_item_name = (TextView) convertView.findViewById(R.id.tv_file_name);
                holder.id_dir_item_count = (TextView) convertView.findViewById(R.id.tv_file_count);
                holder.choose = (ImageView) convertView.findViewById(R.id.img_selected);
                convertView.setTag(holder);
            } else {
                holder = (FolderViewHolder) convertView.getTag();
            }

            ImageFloder imageFloder = mDirPaths.get(position);
            Glide.with(context).load(imageFloder.getFirstImagePath()).placeholder(R.drawable.img_pic_default).error(R.drawable.img_pic_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.id_dir_item_image);

            // The count text comes from the folder's image list size; for imageAll this is every
            // scanned image.
            holder.id_dir_item_count.setText(imageFloder.images.size() + "张");
            holder.id_dir_item_name.setText(imageFloder.getName());
            // Reference comparison, so only the exact folder object picked in the list shows the
            // check mark.
            holder.choose.setVisibility(currentImageFolder == imageFloder ? View.VISIBLE
                    : View.GONE);
            return convertView;
        }

    }

    /**
     * Takes a View, matching the signature of an XML onClick handler.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_confirm, menu);
        confiemItem = menu.findItem(R.id.action_choose_confirm);
        // 设置确定的状态
        setBtnState();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Any menu item confirms, since the only item comes from menu_choose_confirm.
        ok();
        return false;
    }

    /**
     * 确定按钮
     */
    public void ok() {
        Intent data = new Intent();
        // Returns the same list that came in, with the user's additions and removals applied.
        data.putExtra(INTENT_SELECTED_PICTURE, selectedPicture);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Toggles the folder list; it is refreshed on show so the check mark follows
     * currentImageFolder.
     */
    public void select(View view) {
        if (listview.getVisibility() == View.VISIBLE) {
            hideListAnimation();
        } else {
            listview.setVisibility(View.VISIBLE);
            showListAnimation();
            folderAdapter.notifyDataSetChanged();
        }
    }

    public void showListAnimation() {
        // Slides the list up from one full own height below into place over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);
        listview.startAnimation(animation);
    }

    public void hideListAnimation() {
        // Slides the list down by its own height. Visibility becomes GONE only in onAnimationEnd,
        // so the list stays drawn while it slides out.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(200);
        listview.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listview.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private static class FolderViewHolder {
        ImageView id_dir_item_image;
        TextView id_dir_item_name;
        TextView id_dir_item_count;
        ImageView choose;
    }


    /**
     * One image folder: its path, derived display name, cover image path and the images found in
     * it during the scan.
     */
    class ImageFloder {
        /**
         * 文件夹中的图片
         */
        public List<ImageItem> images = new ArrayList<ImageItem>();

        /**
         * 图片的文件夹路径
         */
        private String dir;

        /**
         * 第一张图片的路径
         */
        private String firstImagePath;

        /**
         * 文件夹的名称
         */
        private String name;

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
            // The name keeps the leading slash, e.g. "/storage/emulated/0/DCIM" gives "/DCIM".
            int lastIndexOf = this.dir.lastIndexOf("/");
            this.name = this.dir.substring(lastIndexOf);
        }

        public String getFirstImagePath() {
            return firstImagePath;
        }

        public void setFirstImagePath(String firstImagePath) {
            this.firstImagePath = firstImagePath;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Wraps one file path; the selection list stores the path strings, not these items.
     */
    class ImageItem {
        String path;

        public ImageItem(String path) {
            this.path = path;
        }
    }
}
