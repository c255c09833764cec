package com.quanorel.shwehtoo14;

import android.content.DialogInterface;

/**
 * Does nothing. The dialog closes on its own and the message stays unchanged.
 */
final class MessageCancelListener implements DialogInterface.OnClickListener {
	MessageCancelListener(MessageEditListener context){
	
	}
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {

	}
}
