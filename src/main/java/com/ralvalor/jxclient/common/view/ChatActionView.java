package com.ralvalor.jxclient.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.jxclient.R;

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
        menuGrid.setOnItemClickListener(new MenuItemClickListener(this));
        addView(menuGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        faceGrid = new FaceGridView(context, null);
        faceGrid.setOnFaceGridViewItemClick(new FaceItemClickListener(this));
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

    private static class MenuItemClickListener implements OnItemClickListener {
        final ChatActionView chatActionView;

        MenuItemClickListener(ChatActionView chatactionview) {
            super();
            this.chatActionView = chatactionview;
        }

        /**
         * A null menu list or null entry ignores the click. A bad position is not checked here.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (ChatActionView.getMenus(this.chatActionView) != null) {
                if (ChatActionView.getMenus(this.chatActionView).get(position) != null) {
                    ChatActionView.setSelectedMenu(this.chatActionView,
                            ChatActionView.getMenus(this.chatActionView)
                                    .get(position));
                    // The smile-send entry tells the listener first and then opens the face panel.
                    // Every other entry is handed to the listener.
                    if (ChatActionView.getSelectedMenu(this.chatActionView)
                            .getImgRes() == R.drawable.xdja_selector_chat_action_smile_send_bg) {
                        if (ChatActionView.getListener(this.chatActionView) != null) {
                            ChatActionView.getListener(this.chatActionView)
                                    .onBeforeFacePanelShowCallBack();
                        }

                        this.chatActionView.setFacePanelVisiable(true);
                    } else {
                        if (ChatActionView.getListener(this.chatActionView) != null) {
                            ChatActionView.getListener(this.chatActionView)
                                    .onItemClickCallBack(parent, view, position, id);
                            return;
                        }

                        return;
                    }
                }

            }
        }
    }

    private static class FaceItemClickListener implements FaceGridView.OnFaceGridViewItemClick {
        final ChatActionView chatActionView;

        FaceItemClickListener(ChatActionView chatActionView) {
            super();
            this.chatActionView = chatActionView;
        }

        /**
         * Without an input box there is nothing to clear.
         */
        public void onClear() {
            if (ChatActionView.getInputEdit(this.chatActionView) == null) {
                return;
            }

            ChatActionView.clearInputText(this.chatActionView);
        }

        public void onItemClick(int index) {
            if (ChatActionView.getInputEdit(this.chatActionView) != null) {
                try {
                    // Needs room for 11 more characters within the 680 cap that ChatInputView.InputWatcher trims
                    // to. At 670 characters, 681 > 680, so the face is dropped.
                    if ((ChatActionView.getInputEdit(this.chatActionView)
                            .getVisibility() == View.VISIBLE)
                            && ((ChatActionView.getInputEdit(this.chatActionView)
                                    .getText().length() + 11) <= 680)) {
                        int selectionStart = ChatActionView.getInputEdit(this.chatActionView)
                                .getSelectionStart();
                        Editable editable = ChatActionView.getInputEdit(
                                this.chatActionView).getEditableText();
                        // A cursor at the end, or -1 when there is none, appends instead of inserting.
                        if ((selectionStart >= 0) && (selectionStart < editable.length())) {
                            editable.insert(selectionStart,
                                    ChatActionView.getFaceText(
                                            this.chatActionView, index));
                            return;
                        }

                        editable.append(ChatActionView.getFaceText(this.chatActionView,
                                index));
                        return;
                    }

                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Grid adapter over the action menu list. Ids are just positions.
     */
    private static class ActionMenuAdapter extends BaseAdapter {
        private ViewHolder holder;
        private LayoutInflater inflater;
        private ChatActionView.MenuBean menu;
        private List<ChatActionView.MenuBean> menus;

        public ActionMenuAdapter(Context context, List<ChatActionView.MenuBean> menus) {
            super();
            this.menus = menus;
            // With a null context no inflater exists, and getView returns null for every row.
            if (context != null) {
                this.inflater = LayoutInflater.from(context);
            }
        }

        public int getCount() {
            return this.menus.size();
        }

        public Object getItem(int position) {
            return this.menus.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (this.inflater == null) {
                return null;
            }

            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.xdja_chat_action_menu_item,
                        null);
                // The holder field only holds the current row during one getView call.
                this.holder = new ViewHolder(convertView);
                convertView.setTag(this.holder);
            } else {
                this.holder = ((ViewHolder) convertView.getTag());
            }

            // A null menu entry gives no row view.
            this.menu = this.menus.get(position);
            if (this.menu == null) {
                return null;
            }

            this.holder.button.setBackgroundResource(this.menu.getImgRes());
            // An empty name clears the row's text.
            if (!TextUtils.isEmpty(this.menu.getMenuName())) {
                this.holder.menuName.setText(this.menu.getMenuName());
            } else {
                this.holder.menuName.setText("");
            }

            return convertView;
        }
    }

    private static class ViewHolder {
        public ImageView button;
        public TextView menuName;

        /**
         * The view must contain action_menu_item and action_menu_item_name, as
         * xdja_chat_action_menu_item does.
         */
        public ViewHolder(View view) {
            super();
            this.button = ((ImageView) view.findViewById(R.id.action_menu_item));
            this.menuName = ((TextView) view
                    .findViewById(R.id.action_menu_item_name));
        }
    }
}
