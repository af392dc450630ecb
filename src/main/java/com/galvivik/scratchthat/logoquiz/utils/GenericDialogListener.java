/*
 * Callback contract for a dialog with OK, Cancel and Quit buttons.
 */
package com.galvivik.scratchthat.logoquiz.utils;

public interface GenericDialogListener {

	void onClickGenDialogBtnOk();

	void onClickGenDialogBtnCancel();
	
	void onClickGenDialogBtnQuit();


}
