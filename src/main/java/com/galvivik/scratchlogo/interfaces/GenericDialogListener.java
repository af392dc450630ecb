/*
 * Three no-argument callbacks, one for each of the dialog's buttons: ok, quit and cancel.
 */
package com.galvivik.scratchlogo.interfaces;

public interface GenericDialogListener {
    public void onClickGenDialogBtnOk();
    public void onClickGenDialogBtnQuit();
    public void onClickGenDialogBtnCancel();
}
