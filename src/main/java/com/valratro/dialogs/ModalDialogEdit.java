package com.valratro.dialogs;

import android.app.Activity;
import android.widget.EditText;

/**
 * A Modal dialog expecting user text input
 */
public class ModalDialogEdit  extends ModalDialog {

    protected Integer mEditTextID;
    protected EditText mEditText;
    public EditText getEditText() {
        return  mEditText;
    }

    protected ModalDialogEdit(Activity activity) {
        super(activity);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<DIALOG extends ModalDialogEdit, BUILDER extends Builder<DIALOG, BUILDER>>
            extends ModalDialog.Builder<DIALOG, BUILDER> {

        public Builder(Activity activity) {
           // Creates a ModalDialogEdit, so the casts of mDialog to ModalDialogEdit in this builder
           // hold.
           this((DIALOG)new ModalDialogEdit(activity));
        }

        protected Builder(DIALOG dlg) {
            super(dlg);
        }

        public BUILDER EditID(int id) {
            ((ModalDialogEdit)mDialog).mEditTextID = new Integer(id);
           return getThis();
        }

        public DIALOG build() {
            // Must run first because it creates the Dialog and sets the content view the edit
            // field lookup needs. mEditText stays null without EditID or when the id is not found.
            super.build();

            if(((ModalDialogEdit)mDialog).mEditTextID != null) {
                ((ModalDialogEdit)mDialog).mEditText =
                        (EditText) ((ModalDialogEdit)mDialog).mModalDialog.findViewById(
                                ((ModalDialogEdit)mDialog).mEditTextID.intValue());
            }

            return (DIALOG)mDialog;
        }
    }
}
