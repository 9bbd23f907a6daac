/*
 * Shows an organisation tree of departments and persons as one flat ListView list, where each
 * row's level gives its indent and a department's visible rows are the rows after it with a higher
 * level. Tapping a department expands it by inserting its children after it, loading them from
 * ContactsDao on first use. Tapping it again collapses it: the following deeper rows are cut out
 * and stored back as its children. A tap on the pinned header also collapses. Chosen flags spread
 * down through setChildrenChecked and are recomputed upward by checkParentState each time a row is
 * bound or a person is tapped. The pinned header shows the name of the department whose section
 * holds the row passed to it.
 */
package com.ralvalor.jxclient.jingyuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.R;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.bean.DeptBean;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.jxclient.common.view.PinnedHeaderListView;
import com.ralvalor.jxclient.jingyuan.bean.TreeElement;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 精元自定义树结构adapter
 */
public class TreeItemAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Used to inflate rows, open ContactsDao and start Glide loads.
     */
    private Context mContext;
    /**
     * 数据列表源文件
     */
    private List<TreeElement> nodesList;

    private int lastPosition = 0;

    /**
     * Static, so every adapter instance shares it; keys are department ids and values are the
     * child lists stored by initCache.
     */
    public static final HashMap<String, List<TreeElement>> DATA_CACHE = new HashMap<>();

    private final HashMap<String, String> MAP_ARRAY = new HashMap<>();

    /**
     * Receives this adapter as its item-click listener and is scrolled after taps on rows and on
     * the header.
     */
    private ListView listView;

    /**
     * 标记是否显示选择框(是否是选择成员操作)
     */
    private boolean showCheckBox = false;
    /**
     * 是否有头部（搜索栏）
     */
    private boolean hasHeaderView = false;
    /**
     * CheckBox单选多选
     */
    private boolean singleChoose = false;

    /**
     * Stays null until registerTreeItemClickListener gets a non-null value; every call site checks
     * it before use.
     */
    private TreeItemClickCallBack treeItemClickcallBack;

    private CheckBox checkBox;


    /**
     * The given list is kept by reference, so expanding and collapsing insert and remove rows in
     * the caller's own list.
     */
    public TreeItemAdapter(Context mContext, ListView listView, List<TreeElement> nodesList) {
        this.mContext = mContext;
        this.listView = listView;
        if (listView != null) {
            this.listView.setOnItemClickListener(this);
        }
        this.nodesList = nodesList;
        initCache();
    }

    /**
     * 检查部门是否被选中
     *
     * @param treeElement
     */
    private void checkParentState(TreeElement treeElement) {
        // Updates only the parent's flag; the element's own flag is left unchanged.
        if (treeElement == null || treeElement.getParentNode() == null) return;
        List<TreeElement> children = treeElement.getParentNode().getChildren();
        if (children == null || children.isEmpty()) return;
        // Starts true, so a parent whose children hold no active person and no department with
        // active persons ends up chosen.
        boolean isDeptChecked = true;
        for (TreeElement element : children) {
            if (element.isDept()) {
                // Departments without active persons are ignored, so an empty sub-department
                // cannot keep its parent unchosen.
                if (hasPersons(element)) {
                    if (!element.isChoosed()) {
                        isDeptChecked = false;
                    }
                }
            } else {
                //只判断在职人员，非在职人员不参与判断
                if (element == null || element.getPerson() == null) continue;
                // Persons whose state is not "1" do not count, so one unchosen inactive person
                // leaves the parent chosen.
                if (!TextUtils.equals("1", element.getPerson().getJxstate())) {
                    continue;
                }
                if (!element.isChoosed()) {
                    isDeptChecked = false;
                    break;
                }
            }
        }
        if (isDeptChecked) {
            treeElement.getParentNode().setChoosed(true);
        } else {
            treeElement.getParentNode().setChoosed(false);
        }
    }

    /**
     * 清除组织结构缓存，主要用于刷新
     */
    public void clearCache() {
        // Clears the static map for every adapter instance, not just this one.
        DATA_CACHE.clear();
    }

    /**
     * 判断部门是否有人员
     *
     * @param tree
     * @return
     */
    private boolean hasPersons(TreeElement tree) {
        // Only children already loaded are searched, so a department that was never expanded
        // reports no persons until loadChildData fills it.
        if (tree.getChildren() == null || tree.getChildren().isEmpty()) return false;
        for (TreeElement element : tree.getChildren()) {
            if (element == null) continue;
            if (element.getPerson() != null) {
                if (TextUtils.equals("1", element.getPerson().getJxstate())) {
                    return true;
                }
            }
            // Searches depth-first and returns on the first active person at any depth.
            if (element.isDept()) {
                boolean result = hasPersons(element);
                if (result) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 初始化缓存数据
     */
    private void initCache() {
        // Caches only when the first row is a department; its children are stored under that
        // department's id.
        if (nodesList != null && !nodesList.isEmpty()) {
            TreeElement tree = nodesList.get(0);
            if (tree != null && tree.isDept()) {
                DATA_CACHE.put(tree.getDept().getDept_id(), tree.getChildren());
            }
        }
    }

    /**
     * 判断是否是滑动
     *
     * @param position 点击事件返回的position
     * @return
     */
    private boolean isMove(int position) {
        // The pinned header has to be pushed up when the next row begins a new expanded section;
        // with nothing after this row it cannot be.
        if (nodesList == null || nodesList.isEmpty() || nodesList.size() <= position + 1) {
            // 最后一项
            return false;
        }
        //直接返回当前条目的下一个
        TreeElement tree = nodesList.get(position + 1);
        //如果下个条目是：1，行政部门  2，有数据  3，可见
        if (tree.isDept() && tree.getChildren() != null && !tree.getChildren().isEmpty() && tree.isExpanded()) {
            //滑动
            return true;
        } else {
            //没滑动
            return false;
        }
    }

    private void loadChildData(TreeElement tree) {
        // Each call builds a new child list and replaces whatever children the node had before.
        if (tree == null || tree.getDept() == null) return;
        List<TreeElement> datas = new ArrayList<>();
        List<PersonBean> listBeens;
        // A new ContactsDao is opened per call; persons are read first and sub-departments second,
        // and the list keeps that order.
        ContactsDao contactsDao = new ContactsDao(mContext);
        listBeens = contactsDao.getPersonsByDeptID(tree.getDept().getDept_id());
        List<DeptBean> deptBeen = contactsDao.getDeptByPID(tree.getDept().getDept_id());
        for (PersonBean b : listBeens) {
            TreeElement t = new TreeElement();
            // New children copy the parent's chosen flag, so expanding a chosen department shows
            // its children as chosen.
            t.setChoosed(tree.isChoosed());
            //子节点层级比父节点高一级
            t.setLevel(tree.getLevel() + 1);
            t.setPerson(b);
            t.setDept(false);
            t.setParentNode(tree);
            datas.add(t);
        }

        //添加子部门
        for (DeptBean b : deptBeen) {
            TreeElement t = new TreeElement();
            t.setChoosed(tree.isChoosed());
            t.setLevel(tree.getLevel() + 1);
            t.setDept(b);
            t.setParentNode(tree);
            // setDept is called twice: the DeptBean overload stores the bean and the boolean
            // overload marks the node as a department.
            t.setDept(true);
            datas.add(t);
        }
        // Marked as having children even when both queries return empty lists.
        tree.setHasChild(true);
        tree.setChildren(datas);
    }


    private void setAttribute(final ViewHolder holder, boolean deptText) {
        // Department rows get a fixed background colour and 14sp text; person rows get the click
        // selector and 16sp text.
        if (deptText) {
            holder.item_layout.setBackgroundResource(R.color.jxContactsDeptBg);
            holder.label.setTextSize(14);
        } else {
            holder.item_layout.setBackgroundResource(R.drawable.jxcontacts_list_item_click_selector);
            holder.label.setTextSize(16);
        }
    }


    /**
     * 设置多选选中
     *
     * @param treeList treeList
     * @param checked  是否选中
     */
    private void setChildrenChecked(List<TreeElement> treeList, boolean checked) {
        if (treeList == null || treeList.isEmpty()) return;
        for (TreeElement tree : treeList) {
            if (tree == null) {
                continue;
            }
            // 不能设置离职员工
            if (tree.isDept() == false && tree.getPerson() != null && "2".equals(tree.getPerson().getJxstate())) {
                continue;
            }

            if (tree.isDept()) {
                // A department with no active persons is always cleared, even when checked is
                // true, matching getView hiding its checkbox.
                if (!hasPersons(tree)) {
                    tree.setChoosed(false);
                } else {
                    tree.setChoosed(checked);
                }
            } else {
                tree.setChoosed(checked);
            }
            //递归
            if (tree.getChildren() != null && !tree.getChildren().isEmpty()) {
                // Recurses into every node's children, including those of departments that were
                // just forced to false.
                setChildrenChecked(tree.getChildren(), checked);
            }
        }
    }

    /**
     * 当是单选操作时，设置其他选项全部取消选中
     */
    private void setSingleChooseOperate(TreeElement targetTree, List<TreeElement> treeList) {
        // Clears every node in the list that is not the target and recurses into their children;
        // the target's own children are not visited.
        if (treeList != null && !treeList.isEmpty()) {
            for (TreeElement t : treeList) {
                if (!t.equals(targetTree)) {
                    t.setChoosed(false);
                    setSingleChooseOperate(targetTree, t.getChildren());
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return nodesList == null ? 0 : nodesList.size();
    }

    @Override
    public Object getItem(int position) {
        return nodesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jxcontacts_tree_listview_node, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.img = (ImageView) convertView.findViewById(R.id.portrait);
            holder.tel = (TextView) convertView.findViewById(R.id.tel);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TreeElement tree = nodesList.get(position);

        // Recomputes the parent's chosen flag on every bind, so a parent row drawn after its
        // children shows their current state.
        checkParentState(tree);
        if (tree.isDept()) {
            //组织结构item设置左缩进
            holder.item_layout.setPadding(tree.getLevel() * 32, 0, 0, 0);
            holder.img.setVisibility(View.GONE);
            holder.tel.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            if (tree.isExpanded()) {
                holder.icon.setBackgroundResource(R.drawable.jxgroup_left_arrow_down);
            } else {
                holder.icon.setBackgroundResource(R.drawable.jxgroup_left_arrow_right);
            }
            setAttribute(holder, true);

            holder.label.setText(tree.getDept().getName());
        } else {
            //人员按层级减一进行左缩进，最小为0
            int real_level = tree.getLevel() - 1;
            if (real_level < 0) real_level = 0;
            holder.item_layout.setPadding(real_level * 32, 28, 0, 28);
            holder.icon.setVisibility(View.GONE);
            holder.img.setVisibility(View.VISIBLE);
            holder.tel.setVisibility(View.VISIBLE);
            setAttribute(holder, false);
            holder.label.setText(tree.getPerson().getName());
            holder.tel.setText(tree.getPerson().getMobile());
            // Active persons ("1") get a rounded avatar from the file-agent path joined with the
            // image id, or the default head when the id is empty.
            if ("1".equals(tree.getPerson().getJxstate())) {
                if (!TextUtils.isEmpty(tree.getPerson().getHeadImgID())) {
                    Glide.with(mContext).load(AddressManager.getInstance().getAddress().getFileAgent_Path()
                            + tree.getPerson().getHeadImgID()).transform(new GlideRoundTransform(mContext, 16))
                            .placeholder(R.drawable.default_head).error(R.drawable.default_head)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img);
                } else {
                    //设置默认头像
                    holder.img.setImageResource(R.drawable.default_head);
                }
            } else if ("2".equals(tree.getPerson().getJxstate())) {
                // 加载离职状态
                Glide.clear(holder.img);
                holder.img.setImageResource(R.drawable.portrait_gray_bg);
            }
        }
        //是否显示选择框(成员选择页面)。离职员工、单选时的组织、无人员的组织不显示checkbox
        if (showCheckBox) {
            // All three conditions are checked in turn; any one of them hides the box.
            if (//员工是离职状态，不显示
                    (tree.isDept() == false && tree.getPerson() != null && "2".equals(tree.getPerson().getJxstate())) ||
                            //单选情况下，组织不显示
                            (isSingleChoose() && tree.isDept()) ||
                            //空组织不显示
                            (tree.isDept() && !hasPersons(tree))) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        if (!tree.isDept()) {
            // Person boxes do not react to touches; a person's flag is toggled by the row click in
            // onItemClick.
            holder.checkBox.setClickable(false);
        } else {
            holder.checkBox.setClickable(true);
            // The tag holds the node bound right now, so a recycled view's listener acts on the
            // current row rather than the one it was made for.
            holder.checkBox.setTag(tree);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    TreeElement tree = (TreeElement) v.getTag();
                    tree.setChoosed(cb.isChecked());
                    // Checking a department spreads the same value to every loaded descendant
                    // before the list is redrawn.
                    setChildrenChecked(tree.getChildren(), cb.isChecked());
                    // 单选不执行回调
                    if (!singleChoose) {
                        //回调选择结果
                        if (treeItemClickcallBack != null) {
                            treeItemClickcallBack.onDeptItemChecked(tree.getChildren(), tree.isChoosed());
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
        // Set after the listener is attached; setChecked does not fire an OnClickListener, so
        // binding does not change any flag.
        holder.checkBox.setChecked(tree.isChoosed());
        holder.checkBox.setEnabled(tree.isEnable());

        return convertView;
    }

    @Override
    public void configurePinnedHeader(View headerView, int position, int alpha) {
        // The label's text and padding are set from the row at the given position; if neither
        // branch matches, the text keeps its earlier value and the padding becomes 0.
        TextView header_label = (TextView) headerView.findViewById(R.id.header_label);
        TreeElement tree = nodesList.get(position);
        if (tree == null) {
            return;
        }
        int pad = 0;
        TreeElement tempTree = null;
        // The row names the header itself when it is an expanded department with children;
        // otherwise the header shows its expanded parent department.
        if (tree.isDept() && tree.getDept() != null) {
            //是组织机构
            if (tree.isExpanded() && tree.getChildren() != null && !tree.getChildren().isEmpty()) {
                //展开，且有子item
                //获取组织机构名称，获取组织机构层级
                tempTree = tree;
                header_label.setText(tree.getDept().getName());
            } else if (tree.getParentNode() != null && tree.getParentNode().isExpanded() && tree.getParentNode().getChildren() != null
                    && !tree.getParentNode().getChildren().isEmpty() && tree.getParentNode().getDept() != null) {
                //关闭或者无子item
                //获取组织机构名称，获取组织机构层级
                tempTree = tree.getParentNode();
                header_label.setText(tree.getParentNode().getDept().getName());
            }
        } else if (tree.getParentNode() != null && tree.getParentNode().isExpanded() && tree.getParentNode().getChildren() != null
                && !tree.getParentNode().getChildren().isEmpty() && tree.getParentNode().getDept() != null) {
            //还在人员的展开状态
            tempTree = tree.getParentNode();
            //获取组织机构名称，获取组织机构层级
            header_label.setText(tree.getParentNode().getDept().getName());
        }
        // Example: a header for a level-3 department gets 96 px of left padding.
        if (tempTree != null) {
            //设置间距，左缩进
            pad = 32 * tempTree.getLevel();
        }
        header_label.setPadding(pad, 0, 0, 0);
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // 0 means there is no data or only one row, 2 means the header is being pushed up, and 1
        // means it is fully shown.
        if (getCount() == 0 || position < 0) {// 空数据
            return 0;
        } else if (nodesList.size() == 1) {
            return 0;
        } else {
            if (isMove(position)) {
                //悬浮条处于滑动状态
                return 2;
            } else {
                //悬浮条处于完整显示状态
                return 1;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Passes the first visible position so the list can update its pinned header while
        // scrolling.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Caches a row's child views in the row's tag so getView looks them up only when it inflates a
     * new row.
     */
    class ViewHolder {
        ImageView icon;
        ImageView img;
        TextView label;
        TextView tel;
        CheckBox checkBox;
        RelativeLayout item_layout;

    }

    public boolean isHasHeaderView() {
        return hasHeaderView;
    }

    public void setHasHeaderView(boolean hasHeaderView) {
        this.hasHeaderView = hasHeaderView;
    }

    public boolean isSingleChoose() {
        return singleChoose;
    }

    /**
     * 是否单选CheckBox（默认为多选）
     */
    public void setSingleChoose(boolean singleChoose) {
        this.singleChoose = singleChoose;
    }


    @Override
    public void onHeaderViewClick(View targetView, int position) {
        //点击悬浮条，收起当前展开的条目
        TreeElement tree = nodesList.get(position);
        // A department row is collapsed directly; a person row collapses its parent department.
        if (tree != null) {
            if (tree.getDept() != null) {
                List<TreeElement> ts = new ArrayList<>();
                int i = position + 1;
                //判断点击的tree的下一个的level是否大于点击的tree，大于则加入到集合等待移除
                while (i < nodesList.size() && tree.getLevel() < nodesList.get(i).getLevel()) {
                    ts.add(nodesList.get(i));
                    tree.setExpanded(false);
                    i++;
                }
                //合并收起，并且将其指向列表顶部
                nodesList.removeAll(ts);
                // Children are replaced only when rows were removed, so a department with no
                // visible rows keeps its loaded children.
                if (!ts.isEmpty()) {
                    tree.setChildren(ts);
                }
                listView.smoothScrollToPosition(position);
            } else {
                if (tree.getPerson() != null) {
                    tree = tree.getParentNode();
                    if (tree != null) {
                        List<TreeElement> ts = new ArrayList<>();
                        if (tree.getChildren() != null && tree.isExpanded()) {
                            // ts starts with the parent's current children, so the rows found
                            // after the parent are appended behind them.
                            ts.addAll(tree.getChildren());
                            int i = nodesList.indexOf(tree) + 1;
                            // indexOf returns -1 when the parent is not in the list, which makes i
                            // zero and skips the loop. Example: 2 children, one of them expanded
                            // over 3 persons, gives ts = 2 + 5 = 7, and the new children are
                            // subList(2, 7), the five removed rows.
                            while (i > 0 && i < nodesList.size() && tree.getLevel() < nodesList.get(i).getLevel()) {
                                ts.add(nodesList.get(i));
                                i++;
                            }
                            nodesList.removeAll(ts);
                            tree.setExpanded(false);
                            // Keeps the rows removed after the parent as its children, as a tap's collapse does.
                            if (ts.size() > tree.getChildren().size()) {
                                tree.setChildren(new ArrayList<>(ts.subList(tree.getChildren().size(), ts.size())));
                            }
                        }
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
        if (nodesList == null) return;
        int position = p;
        // A header view added to the ListView shifts click positions by one, so p is moved back to
        // index nodesList.
        if (isHasHeaderView()) {
            position = p - 1;
        }
        TreeElement tree = nodesList.get(position);
        if (tree != null) {
            //人员item处理
            if (tree.isDept() == false) {
                // Only active persons toggle, and only when checkboxes are shown; the parent
                // refresh and the callback still run for every person tap.
                if (showCheckBox && tree.getPerson() != null && TextUtils.equals(tree.getPerson().getJxstate(), "1")) {
                    tree.setChoosed(!tree.isChoosed());
                    if (singleChoose) {
                        //设置除当前选中选项以外其他选项全都不被选中
                        setSingleChooseOperate(tree, nodesList);
                    }
                }
                //刷新父级菜单
                checkParentState(tree);
                //回调人员点击
                if (treeItemClickcallBack != null) {
                    treeItemClickcallBack.onTreeItemClick(view, tree);
                }
            } else if (tree.isDept()) {
                if (tree.isExpanded()) {
                    tree.setExpanded(false);
                    List<TreeElement> ts = new ArrayList<>();
                    int i = position + 1;
                    //判断点击的tree的下一个的level是否大于点击的tree，大于则加入到集合等待移除
                    while (i < nodesList.size() && tree.getLevel() < nodesList.get(i).getLevel()) {
                        ts.add(nodesList.get(i));
                        i++;
                    }
                    nodesList.removeAll(ts);
                    tree.setChildren(ts);
                } else {
                    tree.setExpanded(true);
                    //如果当前层级没有请求数据，直接请求当前层级数据
                    int is_version = 0;
                    if (tree.getChildren() == null || tree.getChildren().isEmpty()) {
                        loadChildData(tree);
                        is_version++;
                    }
                    if (tree.getChildren() != null && !tree.getChildren().isEmpty()) {
                        int is_more = 0;
                        for (TreeElement t : tree.getChildren()) {
                            if (is_version != 0) {
                                t.setExpanded(false);
                            }
                            // 针对点击该树结构的逻辑处理，使用回调
                            if (treeItemClickcallBack != null) {
                                treeItemClickcallBack.onDeptTreeItemClick(t);
                            }
                            // Children go in right after the department in order. Example: a
                            // department at index 4 with 3 children places them at 5, 6 and 7.
                            nodesList.add(position + (++is_more), t);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
        // Scrolls two rows past the tapped one so the start of an expanded section comes into
        // view.
        listView.smoothScrollToPosition(position + 2);
    }

    /**
     * 树结构item点击回调接口
     */
    public interface TreeItemClickCallBack {
        /**
         * 叶子节点（人员）点击事件后返回数据（保留）
         *
         * @param view view
         * @param t    返回选择的人员或部门的树结构节点对象
         */
        void onTreeItemClick(View view, TreeElement t);

        /**
         * 部门选择框点击后返回其子节点数据
         *
         * @param t         返回的节点
         * @param isChecked 返回选择的状态，选中true，未被选中false
         */
        void onDeptItemChecked(List<TreeElement> t, boolean isChecked);

        /**
         * 相应树结构展开操作
         *
         * @param treeElement 树结构元素
         */
        void onDeptTreeItemClick(TreeElement treeElement);

    }

    /**
     * 注册树节点点击回调接口
     */
    public void registerTreeItemClickListener(TreeItemClickCallBack treeItemClickcallBack) {
        // A null argument is ignored, so a callback once registered cannot be cleared through this
        // method.
        if (treeItemClickcallBack != null) {
            this.treeItemClickcallBack = treeItemClickcallBack;
        }

    }

    /**
     * 标记是否显示选择框
     *
     * @param showCheckBox 是否可以选择
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    /***
     * 设置checkBox并显示
     * @param checkBox
     */
    public void setCheckBox(CheckBox checkBox) {
        // The given checkbox is stored and made visible; the row checkboxes are driven by
        // showCheckBox instead.
        this.checkBox = checkBox;
        if (this.checkBox != null) {
            this.checkBox.setVisibility(View.VISIBLE);
        }
    }
}
