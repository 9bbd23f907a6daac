/*
 * Keeps a dialog's input text valid as it is typed. beforeTextChanged saves the text as it was
 * before each edit. afterTextChanged then checks the new text against PinyinUtil.checkStringRule.
 * If the check fails, the text goes back to the saved copy and a toast is shown. Otherwise,
 * whether _access$200's view is enabled and how it is coloured depends only on the trimmed length.
 */
package com.ralvalor.jxclient.jingyuan.popup;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.ralvalor.jxclient.utils.PinyinUtil;
import com.ralvalor.unifyauthorize.R;

class NewGroupDialog$1 implements TextWatcher {
   /**
    * Text as it was just before the current edit, set by beforeTextChanged; it is the value
    * restored when the new text fails the rule.
    */
   String beforeString;
  final NewGroupDialog dialog;
  NewGroupDialog$1(final NewGroupDialog newGroupDialog) {
    this.dialog = newGroupDialog;
  }

   public void afterTextChanged(Editable s) {
   	boolean b = PinyinUtil.checkStringRule(s.toString());
   	if(!b) {
   		//验证格式  不保存s
		   NewGroupDialog._access$000(this.dialog).setText(beforeString);
		   // setText leaves the cursor at the start, so it is moved to the end of the restored
		   // text.
		   NewGroupDialog._access$000(this.dialog).setSelection(NewGroupDialog._access$000(this.dialog).getText().toString().length());
		   Toast.makeText(NewGroupDialog._access$100(this.dialog), "仅支持中文、字母、数字、下划线以及标点符号", Toast.LENGTH_SHORT).show();
   	}
	   else if(s.toString().trim().length() < 2 || s.toString().trim().length() > 12) {
		   NewGroupDialog._access$200(this.dialog).setEnabled(false);
		   NewGroupDialog._access$200(this.dialog).setTextColor(NewGroupDialog._access$100(this.dialog).getResources().getColor(R.color.cancel_win_name));
		   return;
	   }
	   else {
		   NewGroupDialog._access$200(this.dialog).setEnabled(true);
		   NewGroupDialog._access$200(this.dialog).setTextColor(NewGroupDialog._access$100(this.dialog).getResources().getColor(R.color.cor23));
	   }
  }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	beforeString = s.toString();
  }

   public void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
