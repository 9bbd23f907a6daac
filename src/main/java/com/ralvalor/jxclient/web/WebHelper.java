/*
 * Collects the settings for an embedded browser screen and opens WebActivity with them. Title, url
 * and three flags (isUrl, isScanUrl, showTitle) stay on this instance until openExplorer copies
 * them into the launching Intent's Bundle. Menu visibility, zoom, web clients, the JavaScript
 * bridge and callbacks are instead handed at once to static methods of WebActivity, so they never
 * travel in the Intent. Both constructors run initSetting, which resets those static settings to
 * defaults. The listener overloads wrap simpler callback interfaces into the ITransmitWebInterface
 * and IViewColumnInterface types that WebActivity takes.
 */
package com.ralvalor.jxclient.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvalor.jxclient.web.component.BaseWebChromeClient;
import com.ralvalor.jxclient.web.component.BaseWebViewClient;
import com.ralvalor.jxclient.web.component.WebClientHelper;
import com.ralvalor.jxclient.web.ui.WebActivity;
import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;
import com.ralvalor.jxclient.web.webinterface.IViewColumnInterface;

/**
 * 嵌入浏览器相关操作类
 * <p/>
 */
public class WebHelper {

    /**
     * Used both to build the Intent and to start the activity in openExplorer.
     */
    private Context ctx;//上下文

    private boolean isScanUrl;

    /**
     * Starts true, so the title is shown unless setShowTitle(false) is called before openExplorer.
     */
    private boolean showTitle = true;

    private String title;

    private boolean isUrl;

    private String url;

    public WebHelper(Context context, String title) {
        this.ctx = context;
        this.title = title;
        // Pushes the default WebActivity settings, replacing any set earlier through another
        // helper.
        initSetting();
    }

    public WebHelper(Context context, String title, ITransmitWebInterface transmit, IViewColumnInterface columnInterface) {
        this.ctx = context;
        this.title = title;
        WebActivity.setTransmitListener(transmit);
        WebActivity.setViewColumnListener(columnInterface);
        // Runs after the listeners are set. It leaves the listeners alone but hides the transmit
        // and view-column menus, so callers still need setDisplayTransmitMenu(true) or
        // setDisplayViewColumnMenu(true) after construction.
        initSetting();
    }

    /**
     * Hides the transmit and view-column menus, turns zoom support on with the zoom controls
     * hidden, installs fresh default chrome and view clients, and registers a WebClientHelper
     * under the name "webClientHelper". That helper is built without a context, which its shown
     * methods never read.
     */
    private void initSetting() {
        // 设置是否显示 转发menu
        setDisplayTransmitMenu(false);
        // 设置是否显示 查看栏目menu
        setDisplayViewColumnMenu(false);
        setIsSupportZoom(true);// 是否支持缩放
        setDisplayZoomController(false);// 是否显示缩放控件
        setWebChromeClient(new BaseWebChromeClient());
        setWebViewClient(new BaseWebViewClient());
        addJsInterface(new WebClientHelper(), "webClientHelper");
    }

    /**
     * 添加js支持
     *
     * @param webClientHelper
     * @param jsName
     */
    public void addJsInterface(WebClientHelper webClientHelper, String jsName) {
        // The jsName is the name under which page scripts reach the object.
        WebActivity.addJsInterface(webClientHelper, jsName);
    }


    public String getUrl() {
        return url;
    }

    public boolean isScanUrl() {
        return isScanUrl;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isUrl() {
        return isUrl;
    }

    /**
     * 打开内置浏览器
     */
    public void openExplorer() {

        //打开浏览器
        Intent intent = new Intent();
        // The Bundle keys must match the names WebActivity reads. Values are copied at this
        // moment, so setter calls made later do not reach an activity that is already started. A
        // url never set goes in as null.
        intent.setClass(ctx, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("isScanUrl", isScanUrl);
        bundle.putBoolean("isUrl", isUrl);
        bundle.putBoolean("showTitle", showTitle);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * 是否显示操作menu
     *
     * @param showmenu
     */
    public void setDisplayOperateMenu(boolean showmenu) {
        WebActivity.setOperateMenuVisible(showmenu);
    }

    /**
     * 设置是否显示 分享 menu
     *
     * @param shareShow
     */
    public void setDisplayShareMenu(boolean shareShow, String title) {
        // This title belongs to the share menu and is separate from the helper's own title field.
        WebActivity.setMenuShareVisible(shareShow, title);
    }

    /**
     * 设置是否显示 转发 menu
     *
     * @param transmitShow
     */
    public void setDisplayTransmitMenu(boolean transmitShow) {
        WebActivity.setMenuTransmitVisible(transmitShow);
    }

    /**
     * 设置是否显示 查看栏目 menu
     *
     * @param viewColumnShow
     */
    public void setDisplayViewColumnMenu(boolean viewColumnShow) {
        WebActivity.setMenuViewColumnVisible(viewColumnShow);
    }

    /**
     * 是否显示缩放控件
     *
     * @param isDisplayZoomController
     */
    public void setDisplayZoomController(boolean isDisplayZoomController) {
        WebActivity.setIsDisplayZoomController(isDisplayZoomController);
    }

    /**
     * 设置是否是网址
     *
     * @param isurl
     */
    public void setISUrl(boolean isurl) {
        // Only stored here. openExplorer passes it under the key "isUrl".
        this.isUrl = isurl;
    }

    /**
     * 是否支持缩放
     *
     * @param isSupportZoom
     */
    public void setIsSupportZoom(boolean isSupportZoom) {
        WebActivity.setIsSupportZoom(isSupportZoom);

    }

    /**
     * 设置是否是扫描码
     *
     * @param isScanUrl
     */
    public void setScanUrl(boolean isScanUrl) {
        // Only stored here. openExplorer passes it under the key "isScanUrl".
        this.isScanUrl = isScanUrl;
    }

    /**
     * 设置是否显示 title 默认显示 标题
     *
     * @param showTitle
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }


    /**
     * 设置 转发回调
     *
     * @param iTransmitWebInterface
     */
    public void setTransmitListener(ITransmitWebInterface iTransmitWebInterface) {
        WebActivity.setTransmitListener(iTransmitWebInterface);
    }

    /**
     * 设置 转发回调: the listener hears the page shown (onTransmit) or its title (onTransmitTo)
     */
    public void setTransmitListener(final TransmitListener listener) {
        // url is read when a transmit event fires, not when the listener is registered, so a later
        // setUrl changes what gets reported.
        setTransmitListener(new ITransmitWebInterface() {
            @Override
            public void transmit(Object obj) {
                // obj goes through String.valueOf, so a null becomes the text "null". With url set
                // to u and obj "News", onTransmit gets a WebPageBean(u, "News") and then
                // onTransmitTo gets "News". Both callbacks fire on every event.
                listener.onTransmit(new WebPageBean(url, String.valueOf(obj)));
                listener.onTransmitTo(String.valueOf(obj));
            }

            // Share events are dropped by this adapter.
            @Override
            public void share(Object obj) {
            }
        });
    }

    /**
     * Overrides only onTransmit. onTransmitTo keeps its empty default, so the no-argument callback
     * runs once per transmit event and the page details are discarded.
     */
    public void setTransmitListener(final OnTransmitListener listener) {
        setTransmitListener(new TransmitListener() {
            @Override
            public void onTransmit(WebPageBean webPageBean) {
                listener.onTransmit();
            }
        });
    }

    /**
     * 设置 分享回调
     */
    public void setTransmitListener(final ShareListener listener) {
        // Transmit events are dropped here. This adapter and the transmit adapters all pass
        // through the same WebActivity setter.
        setTransmitListener(new ITransmitWebInterface() {
            @Override
            public void transmit(Object obj) {
            }

            @Override
            public void share(Object obj) {
                listener.startShare();
            }
        });
    }

    /**
     * 设置 url 网址
     *
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置 查看栏目 回调
     *
     * @param iViewColumnInterface
     */
    public void setViewColumnListener(IViewColumnInterface iViewColumnInterface) {
        WebActivity.setViewColumnListener(iViewColumnInterface);
    }

    public void setViewColumnListener(final ViewColumnListener listener) {
        // The object sent by the page is ignored. Only the fact that the entry was chosen reaches
        // the listener.
        setViewColumnListener(new IViewColumnInterface() {
            @Override
            public void viewColumn(Object obj) {
                listener.onViewColumn();
            }
        });
    }

    /**
     * Wraps twice: from OnViewColumnListener to ViewColumnListener to IViewColumnInterface.
     */
    public void setViewColumnListener(final OnViewColumnListener listener) {
        setViewColumnListener(new ViewColumnListener() {
            @Override
            public void onViewColumn() {
                listener.onViewColumn();
            }
        });
    }

    /** Hears the forward entry of the page's menu: the page, or only its title. */
    public interface TransmitListener {
        /**
         * Both methods default to empty bodies, so an implementer overrides only the form it
         * needs.
         */
        default void onTransmit(WebPageBean webPageBean) {
        }

        default void onTransmitTo(String title) {
        }
    }

    public interface OnTransmitListener {
        void onTransmit();
    }

    public interface ShareListener {
        void startShare();
    }

    /** Hears the view-column entry of the page's menu. */
    public interface ViewColumnListener {
        void onViewColumn();
    }

    public interface OnViewColumnListener {
        void onViewColumn();
    }

    /**
     * 设置 WebChrome
     *
     * @param baseWebChromeClient
     */
    public void setWebChromeClient(BaseWebChromeClient baseWebChromeClient) {
        // Replaces the default client installed by initSetting, so call it after construction.
        WebActivity.setWebChromeClient(baseWebChromeClient);
    }

    /**
     * 设置 WebWiew
     *
     * @param baseWebViewClient
     */
    public void setWebViewClient(BaseWebViewClient baseWebViewClient) {
        // Replaces the default client installed by initSetting, so call it after construction.
        WebActivity.setWebViewClient(baseWebViewClient);
    }

}
