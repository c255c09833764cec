/*
 * Cancel leaves the message as it was; AlertDialog closes itself after the button click.
 */
package com.quanorel.shwehtoo14;

import android.content.DialogInterface;

final class MessageCancelListener implements DialogInterface.OnClickListener {
	MessageCancelListener(MessageEditListener messageListener){
	
	}
	public final void onClick(DialogInterface dialog,
			int which) {

	}
}
