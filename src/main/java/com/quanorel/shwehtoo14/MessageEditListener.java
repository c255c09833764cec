/*
 * Opens a dialog to edit the scene message when the text button is clicked.
 */
package com.quanorel.shwehtoo14;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class MessageEditListener implements View.OnClickListener {
	ShweHtooActivity activity;
	MessageEditListener(ShweHtooActivity activity){
		this.activity=activity;
	}
	public final void onClick(View view){
			
		// A fresh input view each time, filled with the current message so editing starts from it.
		EditText editText=new EditText(activity);
		editText.setText(this.activity.message);
	
		AlertDialog.Builder templateDialog = new AlertDialog.Builder(this.activity);
            templateDialog.setTitle("Your Thingyan Message")
            .setView(editText)
            .setPositiveButton("OK", new MessageConfirmListener(this,editText))
            .setNegativeButton("Cancel", new MessageCancelListener(this)).show();

	}
}
