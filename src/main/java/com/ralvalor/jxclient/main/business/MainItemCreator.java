/*
 * Builds the fixed list of tab entries for the main screen: five beans, each with an id, the fully
 * qualified name of the fragment class to show, an icon, a title and a position index. Each index
 * matches the order in which its bean is added, 0 through 4.
 */
package com.ralvalor.jxclient.main.business;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.main.bean.MainItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面项目创建
 * 
 *
 */
public class MainItemCreator {


    /**
     * Base value for the tab ids. The five public ids are the base plus 1 to 5, so RB_JINGXIN_ID
     * is 0x1010 + 1 = 0x1011 (4113) and RB_MINE_ID is 0x1015 (4117).
     */
    private static final int USER_ID = 0x1010;

    public final static int RB_JINGXIN_ID = USER_ID + 1;
    public final static int RB_JINGYUAN_ID = USER_ID + 2;
    public final static int RB_JINGWU_ID = USER_ID + 3;
    public final static int RB_JINGXUN_ID = USER_ID + 4;
    public final static int RB_MINE_ID = USER_ID + 5;


    /**
     * Returns a new list on every call, so a caller may change it without affecting later calls.
     */
    public static List<MainItemBean> getMainItems(){
        List<MainItemBean> userItems = new ArrayList<>();

        MainItemBean jingxinBean = new MainItemBean();
        jingxinBean.setId(RB_JINGXIN_ID);
        // The fragment is named by a string, so renaming or moving that class is not caught at
        // compile time.
        jingxinBean.setName("com.ralvalor.jxclient.jingxin.fragment.JingXinFragment");
        jingxinBean.setLogo(R.drawable.main_jingxin);
        jingxinBean.setTitle("税信");
        jingxinBean.setIndex(0);
        userItems.add(jingxinBean);

        MainItemBean jingyuanBean = new MainItemBean();
        jingyuanBean.setId(RB_JINGYUAN_ID);
        jingyuanBean.setName("com.ralvalor.jxclient.jingyuan.fragment.JingYuanFragment");
        jingyuanBean.setLogo(R.drawable.main_jingyuan);
        jingyuanBean.setTitle("通讯录");
        jingyuanBean.setIndex(1);
        userItems.add(jingyuanBean);

        MainItemBean jingwuBean = new MainItemBean();
        jingwuBean.setId(RB_JINGWU_ID);
        jingwuBean.setName("com.ralvalor.jxclient.jingwu.fragment.JingWuFragment");
        jingwuBean.setLogo(R.drawable.main_jingwu);
        jingwuBean.setTitle("税务");
        jingwuBean.setIndex(2);
        userItems.add(jingwuBean);

        MainItemBean jingxunBean = new MainItemBean();
        jingxunBean.setId(RB_JINGXUN_ID);
        jingxunBean.setName("com.ralvalor.jxclient.jingxun.fragment.JingXunFragment");
        jingxunBean.setLogo(R.drawable.main_jingxun);
        jingxunBean.setTitle("税讯");
        jingxunBean.setIndex(3);
        userItems.add(jingxunBean);

        MainItemBean mineBean = new MainItemBean();
        mineBean.setId(RB_MINE_ID);
        mineBean.setName("com.ralvalor.jxclient.jingxin.fragment.PersonIndexFragment");
        mineBean.setLogo(R.drawable.main_mine);
        mineBean.setTitle("我");
        mineBean.setIndex(4);
        userItems.add(mineBean);


        return  userItems;
    }

}
