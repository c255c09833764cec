/*
 * Takes the text typed in the message dialog when OK is pressed and makes it the scene's message.
 */
package com.quanorel.shwehtoo14;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

final class MessageConfirmListener implements DialogInterface.OnClickListener {
	private final EditText messageInput;
	private MessageEditListener messageListener;
	MessageConfirmListener(MessageEditListener listener, EditText editText){
		messageListener=listener;
		messageInput=editText;
	}
	public final void onClick(DialogInterface dialog,int which){
		Editable message=messageInput.getText();
		// Empty input becomes an empty message. onPause saves this field, so the text outlives the
		// screen.
		this.messageListener.activity.message=message.toString();
	    this.messageListener.activity.messageText.setText(this.messageListener.activity.message);
	    
	}
}
