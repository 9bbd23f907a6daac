/*
 * Replaces the hosting activity's options menu with items the page sends as a JSON array. If the
 * parameter is empty, the call's error callback runs. Otherwise Gson parses the JSON and passes
 * the list to the activity.
 */
package com.test.gr.hybird.handler;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.test.gr.hybird.WebActivity;
import com.test.gr.hybird.bean.CallBackBean;
import com.test.gr.hybird.bean.CallBean;
import com.test.gr.hybird.bean.MenuItemBean;
import com.test.gr.hybird.inter.IHandler;
import com.test.gr.hybird.inter.IWebView;

import java.lang.reflect.Type;
import java.util.List;

public class MenuItemHandler implements IHandler {

	public void handle(Context context, CallBean bean) {
        if(TextUtils.isEmpty(bean.getParamString())){//无参数
        	IWebView iwv = (IWebView)context;
            CallBackBean cbb =CallBackBean.createError(-1, "参数错误", bean.getError());
            iwv.callJs(cbb);    
        }else{
        	   Gson gson = new Gson();
               // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
               // MenuItemBean objects.
               Type type = new TypeToken<List<MenuItemBean>>(){}.getType();
               List<MenuItemBean> menuItems = gson.fromJson(bean.getParamString(),type);//转成menuItem对象
               // This branch needs a WebActivity, a narrower type than the IWebView cast in the
               // error branch.
               WebActivity activity = (WebActivity)context;
               activity.invalidateOptionsMenu();
               activity.setMenu(menuItems);
        }
	}
}
