/*
 * Shows a department tree in a ListView as a flat list of TreeElement rows. nodesList holds only
 * the rows now visible, and each row is indented by its level. Tapping a row expands it by
 * inserting its stored children right after it. Tapping it again collapses it by cutting out every
 * following row of deeper level and storing those rows as its children. Ticking a box sets the
 * whole subtree below it, recomputes each ancestor from its children, and then hands the visible
 * list to the callback. The pinned-header methods choose which expanded department to name above a
 * row, and onScroll lets the PinnedHeaderListView redraw that header.
 */
package com.ralvalor.jxclient.workcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.PinnedHeaderListView;
import com.ralvalor.jxclient.jingyuan.bean.TreeElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表
 *
 */
public class DeptTreeItemAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter, OnScrollListener, OnItemClickListener {

    private Context mContext;
    /**
     * The visible rows in display order, shared with the caller and changed in place by expanding
     * and collapsing; a row's index here is also its position and item id.
     */
    private List<TreeElement> nodesList;
    private ListView listView;
    private TreeItemClickCallBack treeItemClickcallBack;

    /**
     * Registers this adapter as the item click listener so row taps reach onItemClick;
     * onHeaderViewClick also scrolls listView, so it expects a non-null list view.
     */
    public DeptTreeItemAdapter(Context pContext, ListView listView, List<TreeElement> list) {
        this.mContext = pContext;
        this.listView = listView;
        if (listView != null) {
            listView.setOnItemClickListener(this);
        }
        this.nodesList = list;
    }

    @Override
    public int getCount() {
        if (nodesList == null) {
            return 0;
        }
        return nodesList.size();
    }

    @Override
    public Object getItem(int position) {

        return nodesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes whenever rows are inserted or removed above
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.jingyuan_mymate_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.treenode_img);
            viewHolder.tel = (TextView) convertView.findViewById(R.id.id_treenode_tel);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            viewHolder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Indentation is 32 pixels per level, so for example a level 3 node gets a left padding of
        // 96.
        final TreeElement node = nodesList.get(position);

        //设置左边距
        viewHolder.item_layout.setPadding(32 * (node.getLevel()), 0, 0, 0);

        // The picture and phone views of the shared layout are hidden on every bind, recycled
        // views included, since department rows never use them.
        viewHolder.img.setVisibility(View.GONE);
        viewHolder.tel.setVisibility(View.GONE);

        // Only nodes flagged as having children show an arrow, and the expanded flag chooses
        // between the open and closed drawable.
        if (node.isHasChild()) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            if (node.isExpanded()) {
                viewHolder.icon.setBackgroundResource(R.drawable.tree_item_open);
            } else {
                viewHolder.icon.setBackgroundResource(R.drawable.tree_item_close);
            }
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }

        // Always the unfolded style: cor5 background and a 14sp label.
        setAttribute(viewHolder, true);

        viewHolder.label.setText(node.getDept().getName());
        //添加CheckBox
        viewHolder.checkBox.setVisibility(View.VISIBLE);
        viewHolder.checkBox.setClickable(true);
        viewHolder.checkBox.setChecked(node.isChoosed());
        // The click handler reads its node from this tag rather than from the enclosing variable,
        // so it acts on the node bound to this view most recently.
        viewHolder.checkBox.setTag(node);

        //CheckBox选择
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                TreeElement treeNode = (TreeElement) cb.getTag();
                treeNode.setChoosed(cb.isChecked());
                if (cb.isChecked()) {
                    // Ticking or unticking cascades down whether the node is expanded or not.
                    // setChildrenChecked then walks the whole subtree below.
                    if (treeNode.isHasChild()) {
                        setChildrenChecked(treeNode.getChildren(), cb.isChecked());
                    }
                } else {
                    if (treeNode.isHasChild()) {
                        setChildrenChecked(treeNode.getChildren(), cb.isChecked());
                    }
                }
                // Once the subtree is set, the parent chain is recomputed upward starting from the
                // clicked node's siblings. The list then redraws, and the callback receives the
                // whole visible list, not just the changed node.
                if (treeNode.getParentNode() != null) {
                    checkParentState(treeNode.getParentNode().getChildren());
                }
                notifyDataSetChanged();
                if (treeItemClickcallBack != null) {
                    treeItemClickcallBack.onDeptItemChecked(nodesList);
                }
            }
        });
        // A disabled node's box still shows its state but cannot be toggled.
        viewHolder.checkBox.setEnabled(node.isEnable());


        return convertView;
    }

    /**
     * Simple RecycleBin
     */
    public final class ViewHolder {
        private ImageView icon;
        private TextView label;
        private TextView tel;
        private ImageView img;
        private CheckBox checkBox;
        private RelativeLayout item_layout;
    }

    /**
     * Only ever called with true here, so every row gets the unfolded look; false would give the
     * selector background and 16sp text.
     */
    private void setAttribute(ViewHolder viewHolder, boolean unFold) {
        if (unFold) {
            viewHolder.item_layout.setBackgroundResource(R.color.cor5);
            viewHolder.label.setTextSize(14);
        } else {
            viewHolder.item_layout.setBackgroundResource(R.drawable.jingyuan_cylxr_list_selector);
            viewHolder.label.setTextSize(16);
        }
    }

    /**
     * Marks the parent of these siblings chosen only if every sibling is chosen, then repeats one
     * level up. Example: with siblings A checked, B checked and C unchecked, the parent becomes
     * unchecked, and so does each ancestor above it. The parent is taken from the first sibling,
     * so the list must hold siblings of one parent.
     */
    private void checkParentState(List<TreeElement> children) {
        if (children == null || children.isEmpty()) {
            return;
        }
        boolean isAll = true;
        for (TreeElement node : children) {
            if (!node.isChoosed()) {
                isAll = false;
            }
        }
        TreeElement parentNode = children.get(0).getParentNode();
        parentNode.setChoosed(isAll);

        if (parentNode.getParentNode() != null) {
            checkParentState(parentNode.getParentNode().getChildren());
        }

    }

    /**
     * Sets every node in the subtree to the same state, depth first, whether or not those nodes
     * are currently in nodesList.
     */
    private void setChildrenChecked(List<TreeElement> children, boolean checked) {
        if (children == null || children.isEmpty()) {
            return;
        }
        for (TreeElement node : children) {
            node.setChoosed(checked);
            if (node.getChildren() != null && !node.getChildren().isEmpty()) {
                setChildrenChecked(node.getChildren(), checked);
            }
        }
    }

    /**
     * Example: with rows [A, B] where B is expanded and has children, position 0 gives 2 because
     * the next row pushes the header. A list of one row always gives 0.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // 0：不显示头部，1：显示头部，2：头部被下一个展开的节点推动
        if (getCount() == 0 || position < 0 || nodesList.size() == 1) {
            return 0;
        } else if (isMove(position)) {
            return 2;
        }
        return 1;
    }

    /**
     * 判断是否要滚动头部
     *
     * @param position
     * @return
     */
    private boolean isMove(int position) {
        if (nodesList == null || nodesList.isEmpty()) {
            return false;
        }
        // Only the row right after position is checked, so the last row never moves the header.
        if (nodesList.size() > position + 1) {
            TreeElement treeNode = nodesList.get(position + 1);
            if (treeNode.getChildren() != null && !treeNode.getChildren().isEmpty() && treeNode.isExpanded()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * The header shows the row's own department if that row is expanded with children. Otherwise
     * it shows the parent's department if the parent is expanded with children. If neither holds,
     * the text stays as it was and the padding resets to 0. Padding is 32 per level of the named
     * node.
     */
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView pinName = (TextView) header.findViewById(R.id.jingyuan_pinned_name);
        TreeElement treeNode = nodesList.get(position);
        int level = 0;
        if (treeNode != null) {
            if (treeNode.getDept() != null) {
                if (treeNode.isExpanded() && treeNode.getChildren() != null && !treeNode.getChildren().isEmpty()) {
                    pinName.setText(treeNode.getDept().getName());
                    level = treeNode.getLevel();
                } else if (treeNode.getParentNode() != null && treeNode.getParentNode().isExpanded() && treeNode.getParentNode().getChildren() != null && !treeNode.getParentNode().getChildren().isEmpty()) {
                    if (treeNode.getParentNode().getDept() != null) {
                        pinName.setText(treeNode.getParentNode().getDept().getName());
                        level = treeNode.getParentNode().getLevel();
                    }
                }
            } else if (treeNode.getParentNode() != null && treeNode.getParentNode().isExpanded() && treeNode.getParentNode().getChildren() != null && !treeNode.getParentNode().getChildren().isEmpty()) {
                if (treeNode.getParentNode().getDept() != null) {
                    pinName.setText(treeNode.getParentNode().getDept().getName());
                    level = treeNode.getParentNode().getLevel();
                }
            }

            pinName.setPadding(32 * (level), 0, 0, 0);
        }

    }

    /**
     * Collapses the node under the header by gathering every following row of deeper level, as a
     * row tap does. The expanded flag is cleared only when at least one row was gathered, and
     * children are replaced only then. A node with no visible descendants therefore keeps its
     * stored children.
     */
    @Override
    public void onHeaderViewClick(View header, int position) {
        TreeElement treeNode = nodesList.get(position);
        if (treeNode != null) {
            if (treeNode.getDept() != null) {
                List<TreeElement> children = new ArrayList<TreeElement>();
                int i = position + 1;
                for (; i < nodesList.size() && treeNode.getLevel() < nodesList.get(i).getLevel(); i++) {
                    children.add(nodesList.get(i));
                    treeNode.setExpanded(false);
                }

                nodesList.removeAll(children);
                if (!children.isEmpty()) {
                    treeNode.setChildren(children);
                }
                listView.smoothScrollToPosition(position);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Scroll state is not used; only the first visible row matters for the header.
     */
    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
        }
    }

    /**
     * view的点击事件，直接对nodesList操作
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (this.nodesList == null) {
            return;
        }
        TreeElement treeNode = this.nodesList.get(position);
        if (treeNode != null) {

            // Collapse: every following row with a deeper level, grandchildren included, is
            // removed and stored as this node's children, so a later expand puts them back in the
            // same order. Example: with rows [A(0), B(1), C(2), D(0)], a tap on A removes B and C
            // and stores [B, C].
            if (treeNode.isExpanded()) {
                treeNode.setExpanded(false);
                ArrayList<TreeElement> children = new ArrayList<TreeElement>();
                int i = position + 1;
                for (; i < this.nodesList.size() && treeNode.getLevel() < nodesList.get(i).getLevel(); i++) {
                    children.add(nodesList.get(i));
                }
                nodesList.removeAll(children);
                treeNode.setChildren(children);

            } else {
                // Expand: the stored children go in directly after the node, one position further
                // each; a node with no children is just flagged expanded.
                treeNode.setExpanded(true);
                boolean remove = false;
                if (treeNode.getChildren() == null || treeNode.getChildren().isEmpty()) {
                    remove = true;
                }
                if (treeNode.getChildren() != null && !treeNode.getChildren().isEmpty()) {
                    int i = 0;
                    for (TreeElement node : treeNode.getChildren()) {
                        if (remove) {
                            node.setExpanded(false);
                        }
                        nodesList.add(position + 1 + i, node);
                        i++;
                    }
                }
            }
        }
        notifyDataSetChanged();
        // Scrolls to two rows past the tapped one, which after an expand brings at least the first
        // inserted child into view.
        listView.smoothScrollToPosition(position + 2);

    }

    /**
     * 注册tree点击事件 用于回调处理
     *
     * @param treeItemClickcallBack
     */
    public void registerTreeItemClickListener(TreeItemClickCallBack treeItemClickcallBack) {
        // A null argument is ignored, so the current callback cannot be cleared this way.
        if (treeItemClickcallBack != null) {
            this.treeItemClickcallBack = treeItemClickcallBack;
        }
    }

    public interface TreeItemClickCallBack {
        void onDeptItemChecked(List<TreeElement> treeList);
    }

}
