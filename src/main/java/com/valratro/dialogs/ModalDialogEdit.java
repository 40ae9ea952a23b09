/*
 * Adds an optional text input to the modal dialog. The builder records the input's view id, runs
 * the base build to create or reuse the Dialog and bind its views, and then finds the input in the
 * finished layout so that getEditText can return it.
 */
package com.valratro.dialogs;

import android.app.Activity;
import android.widget.EditText;

/**
 * A Modal dialog expecting user text input
 */
public class ModalDialogEdit  extends ModalDialog {

    /**
     * Boxed so that "never set" (null) differs from an id of 0. When it stays null, build skips
     * the lookup and mEditText stays null.
     */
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
           // The unchecked cast only holds when DIALOG is ModalDialogEdit itself.
           this((DIALOG)new ModalDialogEdit(activity));
        }

        protected Builder(DIALOG dlg) {
            super(dlg);
        }

        public BUILDER EditID(int id) {
            mDialog.mEditTextID = id;
           return getThis();
        }

        public DIALOG build() {
            super.build();

            // super.build must run first, because findViewById only finds views after the base
            // build has set the content view.
            if(mDialog.mEditTextID != null) {
                mDialog.mEditText =
                        mDialog.mModalDialog.findViewById(
                                mDialog.mEditTextID);
            }

            return mDialog;
        }
    }
}
