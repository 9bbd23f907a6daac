package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The panel under the chat input: a grid of actions (photo, video, file, ...) and the face panel.
 * A tap on an action goes to the ChatActionOnItemClick; the smile-send action opens the face
 * panel, whose faces are typed into the accepted input box.
 */
public class ChatActionView extends LinearLayout {

    public interface ChatActionOnItemClick {
        void onBeforeFacePanelShowCallBack();

        void onItemClickCallBack(AdapterView<?> parent, View view, int position, long id);
    }

    /** An action entry, its picture and name; made as chatAction.new MenuBean(picture, name). */
    public class MenuBean {
        private final int imgRes;
        private final String menuName;

        public MenuBean(int imgRes, String menuName) {
            this.imgRes = imgRes;
            this.menuName = menuName;
        }

        public int getImgRes() {
            return imgRes;
        }

        public String getMenuName() {
            return menuName;
        }
    }

    private final GridView menuGrid;
    private final FaceGridView faceGrid;
    private List<MenuBean> menus;
    private MenuBean selectedMenu;
    private ChatActionOnItemClick listener;
    private EditText inputEdit;

    public ChatActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menuGrid = new GridView(context);
        menuGrid.setNumColumns(4);
        menuGrid.setOnItemClickListener(new ChatActionView$1(this));
        addView(menuGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        faceGrid = new FaceGridView(context, null);
        faceGrid.setOnFaceGridViewItemClick(new ChatActionView$2(this));
        faceGrid.setVisibility(GONE);
        addView(faceGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemClickCallBack(ChatActionOnItemClick listener) {
        this.listener = listener;
    }

    /** The input box the faces are typed into. */
    public void setAcceptInput(EditText input) {
        this.inputEdit = input;
    }

    public void renderMenuView(List<MenuBean> menuList) {
        menus = menuList;
        menuGrid.setAdapter(new ActionMenuAdapter(getContext(), menus));
    }

    public boolean isFacePanelVisiable() {
        return faceGrid.getVisibility() == VISIBLE;
    }

    /** Shows the face panel in place of the actions, or the actions again. */
    public void setFacePanelVisiable(boolean visible) {
        faceGrid.setVisibility(visible ? VISIBLE : GONE);
        menuGrid.setVisibility(visible ? GONE : VISIBLE);
    }

    static List<MenuBean> getMenus(ChatActionView view) {
        return view.menus;
    }

    static void setSelectedMenu(ChatActionView view, MenuBean menu) {
        view.selectedMenu = menu;
    }

    static MenuBean getSelectedMenu(ChatActionView view) {
        return view.selectedMenu;
    }

    static ChatActionOnItemClick getListener(ChatActionView view) {
        return view.listener;
    }

    static EditText getInputEdit(ChatActionView view) {
        return view.inputEdit;
    }

    static String getFaceText(ChatActionView view, int index) {
        return FaceGridView.faceText(index);
    }

    /** The face panel's delete key: removes the face or character before the cursor. */
    static void clearInputText(ChatActionView view) {
        Editable text = view.inputEdit.getEditableText();
        int end = view.inputEdit.getSelectionStart() >= 0 ? view.inputEdit.getSelectionStart() : text.length();
        if (end == 0) {
            return;
        }
        int start = end - 1;
        String before = text.subSequence(0, end).toString();
        if (before.matches("(?s).*\\[emoji_[0-9]{3}\\]")) {
            start = end - FaceGridView.faceText(0).length();
        }
        text.delete(start, end);
    }
}
