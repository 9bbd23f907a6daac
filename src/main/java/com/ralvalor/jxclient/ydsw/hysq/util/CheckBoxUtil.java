/*
 * Renders a list of string labels as vertically stacked checkboxes inside a caller-supplied
 * LinearLayout, with a free-text field that appears while the 其它 item is checked. showCheckBox
 * builds one CheckBoxBean per label and draws the boxes. initState then marks beans from a
 * comma-separated selection and fills the text field before redrawing. Each box's listener writes
 * its state back to its bean through the view tag, so getSelectCodes and getOtherDemand read the
 * selection from the beans rather than from the views.
 */
package com.ralvalor.jxclient.ydsw.hysq.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ClearEditText;
import com.ralvalor.jxclient.ydsw.hysq.util.bean.CheckBoxBean;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxUtil {


    private Context mContext;
    /**
     * One bean per label, in display order; it holds each box's checked state and is cleared on
     * every showCheckBox call.
     */
    private List<CheckBoxBean> datas = new ArrayList<>();
    private LinearLayout checkBoxLayout;
    /**
     * Created once per instance and reused across redraws; it is added to or removed from
     * checkBoxLayout as the 其它 box toggles.
     */
    private ClearEditText edit = null;
    private String other_demand=null;


    private CheckBoxUtil(Context context){
        this.mContext = context;
    }



    /**
     * Each call returns a fresh instance, so no selection state is shared between callers.
     */
    public static CheckBoxUtil getInstance(Context context){
        return new CheckBoxUtil(context);
    }


    /**
     * 展示多选框
     * @param checkBoxLayout 布局盒子
     * @param datas  数据
     * @param other_demand  其他事项的内容
     */
    public void showCheckBox(LinearLayout checkBoxLayout,String[]  datas,
                             String other_demand){
        // A null layout or null label array leaves any earlier state untouched.
        if(checkBoxLayout == null  || datas == null){
            return;
        }
        initEditView();

        this.checkBoxLayout = checkBoxLayout;
        // Clears old views up front; addView clears again before drawing.
        this.checkBoxLayout.removeAllViews();
        this.other_demand = other_demand;
        this.datas.clear();
        for (String data:datas){
            CheckBoxBean bean = new CheckBoxBean();
            bean.setLable(data);
            this.datas.add(bean);
        }
        // Starts with every box unchecked and no text field shown; initState can restore a saved
        // selection afterwards.
        addView(false);

    }


    /**
     *
     * @param selectCodes  已选菜单，逗号分割
     * @param other_demand   其他填写的内容
     */
    public void initState(String selectCodes,String other_demand){
        boolean isShowOther=false;
        if(!TextUtils.isEmpty(selectCodes)){
            // Spaces are stripped before splitting, so "a, b" matches the labels "a" and "b". A
            // label that itself contains spaces can then never match.
            String[] codes = selectCodes.replace(" ","").split(",");
            List<String > datas = new ArrayList<>();
            if(codes!=null && codes.length>0) {
                for (CheckBoxBean bean : this.datas) {
                    datas.add(bean.getLable());
                    for (String code : codes) {
                        if (bean.getLable().equals(code)) {
                            bean.setChecked(true);
                        }
                    }
                }
            }
        }

        // A non-empty other_demand checks the 其它 bean and fills the text field. isShowOther then
        // makes addView append that field after the boxes.
        if(!TextUtils.isEmpty(other_demand)){
            isShowOther=true;
            for(CheckBoxBean bean:this.datas){
                if("其它".equals(bean.getLable()) && edit!=null){
                    bean.setChecked(true);
                    edit.setText(other_demand);
                }
            }
        }
        addView(isShowOther);

    }

    /**
     *
     * @param isSearch 是不是加载其他多选框
     */
    private void addView(boolean isSearch){
        // Rebuilds every view from the beans, so each box reflects the bean's current checked
        // state.
        checkBoxLayout.removeAllViews();
        if(datas.isEmpty()){
            return;
        }
        for (int i = 0; i <datas.size(); i++) {
            CheckBoxBean bean = datas.get(i);
            CheckBox checkBox = new CheckBox(mContext);
            checkBox.setTag(bean);
            // The height is a fixed 144 pixels, not a dip value.
            ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 144);
            checkBox.setLayoutParams(llp);

            // Clearing the background and the default button and setting R.drawable.hysq_checkbox
            // as a right-hand compound drawable puts the check mark at the end of the row.
            checkBox.setBackground(null);
            checkBox.setButtonDrawable(null);
            Drawable checkDrawable = mContext.getResources().getDrawable(
                    R.drawable.hysq_checkbox);
            checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(),
                    checkDrawable.getMinimumHeight());
            checkBox.setCompoundDrawables(null, null, checkDrawable, null);
            checkBox.setPadding(8,8,8,8);

            // The checked state is set before the listener is attached, so restoring a state here
            // does not fire addOtherItem. The text field is added only through isSearch.
            checkBox.setChecked(bean.isChecked());
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            checkBox.setText(bean.getLable());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The bean comes from the tag set above, which keeps the bean in step with the
                    // user's clicks.
                    CheckBoxBean checkBoxBean = (CheckBoxBean) compoundButton.getTag();
                    if(checkBoxBean!=null){
                        checkBoxBean.setChecked(b);
                        if("其它".equals(checkBoxBean.getLable())) {
                            addOtherItem(b);
                        }
                    }
                }
            });
            checkBoxLayout.addView(checkBox);
            // A 1-pixel divider goes between boxes but not after the last. Three labels give box,
            // line, box, line, box.
            if(i!=datas.size()-1){
                View line = new View(mContext);
                line.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,1));
                line.setBackgroundColor(mContext.getResources().getColor(R.color.cor3));
                checkBoxLayout.addView(line);
            }

        }

        if(isSearch){
            addOtherItem(true);
        }
    }



    /**
     * 增加和删除“其他项”
     */
    private void addOtherItem(boolean add){
        // The field is appended at the end of the layout, after the last checkbox.
        if(add){
            checkBoxLayout.addView(edit);
        }else{
            checkBoxLayout.removeView(edit);
        }
    }

    private void initEditView(){
        // Built only on the first call. Input is capped at 16 characters by the LengthFilter.
        if(edit==null){
            edit = new ClearEditText(mContext);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            edit.setLayoutParams(llp);
            edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            edit.setTextColor(mContext.getResources().getColor(R.color.cor1));
            edit.setHint("请输入其他事项");
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            if(!TextUtils.isEmpty(other_demand)){
                edit.setText(other_demand);
            }
        }

    }


    /**
     * 获取其他的数据
     */
    public String  getOtherDemand(){
        // Returns the typed text only while the 其它 box is checked; otherwise it returns null.
        if(datas!=null && datas.size()>0) {
            for (int i = 0;i< datas.size(); i++) {
                CheckBoxBean bean = datas.get(i);
                if (bean.isChecked() && "其它".equals(bean.getLable())) {
                    return edit.getText().toString();
                }
            }
        }
        return null;

    }


    /**
     * 获取选中的code
     */
    public String getSelectCodes(){
        List<String > datas = new ArrayList<>();
        if(this.datas!=null && this.datas.size()>0){
            for (int i = 0; i <this.datas.size(); i++) {
                CheckBoxBean bean = this.datas.get(i);
                if(bean.isChecked()){
                    // A checked 其它 item contributes the typed text in place of its label.
                    if(!("其它").equals(bean.getLable())){
                        datas.add(bean.getLable());
                    }else if(edit!=null){
                        datas.add(edit.getText().toString());
                    }
                }
            }
        }
        // List.toString gives "[a, b, c]". Stripping brackets and spaces yields "a,b,c", and an
        // empty selection yields "". Spaces inside labels or typed text are removed as well.
        return datas.toString().replace("[","").replace("]","").replace(" ","");
    }
}
