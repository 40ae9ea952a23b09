package com.valratro.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A dialog that interrupts the main flow for user interaction.
 */
public class ModalDialog {

    protected int mContentViewID;
    protected Dialog mModalDialog;
    protected int mIconID;
    protected ImageView mivLogo;

    protected int mCaptionID;
    protected String mCaption;
    protected TextView mtvCaption;

    protected int mGameNameID;
    protected TextView mtvMSG;
    protected Integer mDialogGameNameID;
    protected String mDialogGameNameText;
    protected String mMSG;

    protected int mBtnOKID;
    protected Button mbtnPostive;
    protected View.OnClickListener mPositiveCallback;

    protected int mBtnCancelID;
    protected Button mbtnNegatvie;
    protected View.OnClickListener mNegativeCallback;

    protected int mBtnNeutralID;
    protected Button mbtnNeutral;
    protected View.OnClickListener mNeutralCallback;

    protected Activity mActivity;
    protected int mWindowFeature;
    protected boolean mCancelable;
    protected ColorDrawable mBackgroundDrawable;

    /**
     * Only the positive button starts visible. build() makes the negative and neutral buttons
     * invisible unless ShowNegativeBtn or ShowNeutralBtn is called.
     */
    protected boolean mShowPositiveBtn = true;
    protected String mPositvieText;

    protected boolean mShowNegativeBtn = false;
    protected String mNegativeText;

    protected boolean mShowNeutralBtn = false;
    protected String mNeutralText;

    /**
     * Filled by Builder.EditText and keyed by view id, so a repeated id keeps only the last value.
     * controls maps the same ids to the views found in build(), and those views may be null.
     */
    protected final Map<Integer, String> values = new HashMap<Integer, String>();
    protected final Map<Integer, View> controls = new HashMap<Integer, View>();

    /**
     * In seconds. Zero or a negative value means no auto-close, and the positive button keeps its
     * configured visibility.
     */
    protected int mDisplayDuration;
    protected Timer mTimer;

    /**
     * Constructor that automatically sets the default values for the modal dialog.
     */
    protected ModalDialog(Activity activity) {
        mActivity = activity;

        // Defaults: no title bar, not cancelable by back or an outside touch, and a fully
        // transparent background. build() applies them only when it creates the Dialog
        // itself.
        mWindowFeature = Window.FEATURE_NO_TITLE;
        mCancelable = false;
        mBackgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * Gets an interactive window that only blocks the current context/activity.
     * @return
     */
    public Dialog getModalDialog() {
        return mModalDialog;
    }

    public Map<Integer, String> getValues() {
        return values;
    }

    public Map<Integer, View> getControls() {
        return controls;
    }

    /**
     * Runs the caller's listener first, so it still sees the dialog and its views before the
     * dialog closes. dismiss() does not fire a cancel listener.
     */
    protected View.OnClickListener mBasePositiveCallback = new View.OnClickListener() {
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            //call the custom positive callback
            if(mPositiveCallback != null) {
                mPositiveCallback.onClick(v);
            }

            mModalDialog.dismiss();
        }
    };

    /**
     * cancel() rather than dismiss(), so a cancel listener on the Dialog runs before it closes.
     */
    protected View.OnClickListener mBaseNegativeCallback = new View.OnClickListener() {
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            //call the custom negative callback
            if(mNegativeCallback != null) {
                mNegativeCallback.onClick(v);
            }

            mModalDialog.cancel();
        }
    };


    /**
     * Sets the positive callback to perform when clicked
     * @param positiveCallback
     */
    public void setPositiveCallback(View.OnClickListener positiveCallback) {
        mPositiveCallback = positiveCallback;
    }

    /**
     * Sets the negative callback to perform when clicked
     * @param negativeCallback
     */
    public void setNegativeCallback(View.OnClickListener negativeCallback) {
        mNegativeCallback = negativeCallback;
    }

    /**
     * Sets the neutral callback to perform when clicked
     * @param neutralCallback
     */
    public void setNeutralCallback(View.OnClickListener neutralCallback) {
        mNeutralCallback = neutralCallback;
    }


    /**
     * Show the dialog on the screen.
     */
    public void show() {
        // Shows nothing before build() has created or received a Dialog.
        if(mModalDialog != null) {
            mModalDialog.show();
        }

        // Duration is in seconds: 5 gives a cancel about 5000 ms after show. The product is
        // computed as an int, so durations above 2147483 seconds wrap.
        if(mDisplayDuration > 0) {
            mTimer = new Timer();
            mTimer.schedule( new TimerTask() {
                public void run() {
                    // Auto-close uses cancel(), so a cancel listener runs as on the negative path,
                    // but mNegativeCallback is not called.
                    mModalDialog.cancel();
                    mTimer.cancel();
                }
            }, new Date(new Date().getTime() + mDisplayDuration * 1000) );
        }
    }

    /**
     * Dismiss the dialog if it is currently being shown
     */
    public void dismiss() {
        if(mModalDialog != null) {
            // Stops a pending auto-close so it cannot fire after a manual dismiss. When no Dialog
            // exists, nothing happens here, and the timer is not cancelled either.
            if( mTimer != null) {
                mTimer.cancel();
            }

            mModalDialog.dismiss();
        }
    }


    /**
     * Simple Builder for our inherited classes from ModalDialog
     */
    @SuppressWarnings("unchecked")
    public static class Builder<DIALOG extends ModalDialog, BUILDER extends Builder<DIALOG, BUILDER>> {
        /**
         * Subclass builders pass their own dialog type so the casts to DIALOG and BUILDER hold.
         */
        protected DIALOG mDialog;


        /**
         * Always creates a plain ModalDialog. When DIALOG is a subclass, the dialog must come
         * through the protected constructor instead, as ModalDialogEdit.Builder does.
         */
        public Builder(Activity activity){
            //have to cast in this case as the class of DIALOG is not exactly known
            mDialog = (DIALOG) new ModalDialog(activity);
        }

        /**
         * Use this when inheriting from builder to use created dialog object
         * @param dialog
         */
        protected Builder(DIALOG dialog) {
            mDialog = dialog;
        }

        public BUILDER WindowFeature(int windowFeature) {
            mDialog.mWindowFeature = windowFeature;
            return getThis();
        }

        public BUILDER Caption(String caption) {
            mDialog.mCaption = caption;
            return getThis();
        }

        public BUILDER Message(String msg) {
            mDialog.mMSG = msg;
            return getThis();
        }

        /**
         * Sets the resource to load the contents of the ModalDialog off of.
         * @param contentViewID
         * @return
         */
        public BUILDER ContentView(int contentViewID) {
            mDialog.mContentViewID = contentViewID;
            return getThis();
        }

        /**
         *
         * @param cancelable if set the Modal Dialog can be cancelled like an ordinary dialog
         * @return
         */
        public BUILDER Cancelable(boolean cancelable) {
            mDialog.mCancelable = cancelable;
            return getThis();
        }

        /**
         *
         * @param drawable the background of Modal Dialog
         * @return
         */
        public BUILDER Background(ColorDrawable drawable) {
            mDialog.mBackgroundDrawable = drawable;
            return getThis();
        }

        /**
         * Sets the callback when the positive button is selected.
         * @param positiveCallback the method to callback when selected.
         * @return
         */
        public BUILDER PositiveCallback(View.OnClickListener positiveCallback) {
            mDialog.mPositiveCallback = positiveCallback;
            return getThis();
        }

        /**
         * Sets the callback when the negative button is selected.
         * @param negativeCallback the method to callback when selected.
         * @return
         */
        public BUILDER NegativeCallback(View.OnClickListener negativeCallback) {
            mDialog.mNegativeCallback = negativeCallback;
            return getThis();
        }

        /**
         * Sets the callback when the Neutral button is selected.
         * @param neutralCallback the method to callback when selected.
         * @return
         */
        public BUILDER NeutralCallback(View.OnClickListener neutralCallback) {
            mDialog.mNeutralCallback = neutralCallback;
            return getThis();
        }

        /**
         * Sets the text on Positive button.
         * @param positiveText the Positive button text.
         * @return
         */
        public BUILDER PositiveBtnText(String positiveText) {
            mDialog.mPositvieText = positiveText;
            return getThis();
        }

        public BUILDER ShowPositiveBtn() {
            mDialog.mShowPositiveBtn = true;
            return getThis();
        }

        public BUILDER HidePositiveBtn() {
            mDialog.mShowPositiveBtn = false;
            return getThis();
        }

        /**
         * Sets the text on Negative button.
         * @param negativeText the Negative button text.
         * @return
         */
        public BUILDER NegativeBtnText(String negativeText) {
            mDialog.mNegativeText = negativeText;
            return getThis();
        }

        public BUILDER ShowNegativeBtn() {
            mDialog.mShowNegativeBtn = true;
            return getThis();
        }

        public BUILDER HideNegativeBtn() {
            mDialog.mShowNegativeBtn = false;
            return getThis();
        }

        /**
         * Sets the text on Neutral button.
         * @param neutralText the Neutral button text.
         * @return
         */
        public BUILDER NeutralBtnText(String neutralText) {
            mDialog.mNeutralText = neutralText;
            return getThis();
        }

        public BUILDER ShowNeutralBtn() {
            mDialog.mShowNeutralBtn = true;
            return getThis();
        }

        public BUILDER HideNeutralBtn() {
            mDialog.mShowNeutralBtn = false;
            return getThis();
        }

        public BUILDER DisplayDuration(int duration) {
            mDialog.mDisplayDuration = duration;
            return getThis();
        }

        /**
         * Kept on the builder, not on the dialog. build() applies it only together with IconID.
         */
        private Bitmap mBitmap;

        /**
         * Sets the bitmap to show as a logo in the ModalDialog.
         * @param logo
         * @return
         */
        public BUILDER Logo(Bitmap logo) {
            mBitmap = logo;
            return getThis();
        }

        /**
         * Sets the resource id to the image to place as a logo for the ModalDialog
         * @param id
         * @return
         */
        public BUILDER IconID(int id) {
            mDialog.mIconID = id;
            return getThis();
        }

        /**
         * Sets the resource id to the text caption for the ModalDialog
         * @param id
         * @return
         */
        public BUILDER CaptionID(int id) {
            mDialog.mCaptionID = id;
            return getThis();
        }

        /**
         * Sets the resource id to the text view showing the message of the ModalDialog
         * @param id
         * @return
         */
        public BUILDER GameNameID(int id) {
            mDialog.mGameNameID = id;
            return getThis();
        }

        /**
         * Sets the resource id for the okay button or default action button
         * @param id
         * @return
         */
        public BUILDER BtnOKID(int id) {
            mDialog.mBtnOKID = id;
            return getThis();
        }

        /**
         * Sets the resource id for the cancel button
         * @param id
         * @return
         */
        public BUILDER BtnCancelID(int id) {
            mDialog.mBtnCancelID = id;
            return getThis();
        }

        /**
         * Sets the resource id for the neutral button
         * @param id
         * @return
         */
        public BUILDER BtnNeutralID(int id) {
            mDialog.mBtnNeutralID = id;
            return getThis();
        }

        /**
         * Sets an existing Dialog to use instead of creating one in build()
         * @param dialog
         * @return
         */
        public BUILDER Dialog(Dialog dialog) {
            // A Dialog given here skips all window setup in build(), so WindowFeature, Cancelable,
            // ContentView and Background are then ignored. The given Dialog must already hold the
            // views the ids point at.
            mDialog.mModalDialog = dialog;
            return  getThis();
        }

        /**
         * Adds resource id for textview related with Dialog Name
         * @param id
         * @return
         */
        public BUILDER DialogNameTextViewID(int id) {
            mDialog.mDialogGameNameID = id;
            return  getThis();
        }

        /**
         * Adds text of Dialog Name
         * @param text
         * @return
         */
        public BUILDER DialogNameText(String text) {
            mDialog.mDialogGameNameText = text;
            return  getThis();
        }

        /**
         * Adds a value to the ModalDialog for a given id. This allows for top-level data binding
         * but implementers will need to tap into the values via extraction because of Java 'Type
         * Erasure'.
         * @param id
         * @param value
         * @return
         */
        public BUILDER EditText(int id, String value) {
            // A later call with the same id replaces the earlier value.
            mDialog.values.put(id, value);
            return getThis();
        }


        /**
         * Constructs the ModalDialog using the contentID, the capationID, and the iconID
         * @return
         */
        public DIALOG build() {

            // requestWindowFeature comes before setContentView because Android requires features
            // to be requested before content is added. Every findViewById below depends on the
            // content view set here.
            if(mDialog.mModalDialog == null) {
                mDialog.mModalDialog = new Dialog(mDialog.mActivity);
                mDialog.mModalDialog.requestWindowFeature(mDialog.mWindowFeature);
                mDialog.mModalDialog.setCancelable(mDialog.mCancelable);
                mDialog.mModalDialog.setContentView(mDialog.mContentViewID);
                mDialog.mModalDialog.getWindow().setBackgroundDrawable(mDialog.mBackgroundDrawable);
            }

            //Get the image once the content view is set.
            if(mBitmap != null) {
                mDialog.mivLogo = mDialog.mModalDialog.findViewById(mDialog.mIconID);
                if(mDialog.mivLogo != null) {
                    mDialog.mivLogo.setImageBitmap(mBitmap);
                }
            }

            // Without a caption string, the caption view keeps the text from the layout.
            if(mDialog.mCaption != null) {
                mDialog.mtvCaption = mDialog.mModalDialog.findViewById(mDialog.mCaptionID);
                if(mDialog.mtvCaption != null) {
                    mDialog.mtvCaption.setText(mDialog.mCaption);
                }
            }

            // The message view is looked up by GameNameID; there is no separate message id.
            mDialog.mtvMSG = mDialog.mModalDialog.findViewById(mDialog.mGameNameID);
            if((mDialog.mtvMSG != null) && (mDialog.mMSG != null)) {
                mDialog.mtvMSG.setText(mDialog.mMSG);
            }

            mDialog.mbtnPostive = mDialog.mModalDialog.findViewById(mDialog.mBtnOKID);
            if(mDialog.mbtnPostive != null) {
                // Tagged with the dialog so a positive callback can reach it through v.getTag().
                mDialog.mbtnPostive.setTag(mDialog);
                mDialog.mbtnPostive.setOnClickListener(mDialog.mBasePositiveCallback);
                if(mDialog.mPositvieText != null) {
                    mDialog.mbtnPostive.setText(mDialog.mPositvieText);
                }
            }

            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            if((!mDialog.mShowPositiveBtn) && (mDialog.mbtnPostive != null)) {
                mDialog.mbtnPostive.setVisibility(View.INVISIBLE);
            }

            // A timed dialog closes itself, so its positive button is hidden even if
            // ShowPositiveBtn was called.
            if ((mDialog.mDisplayDuration > 0) && (mDialog.mbtnPostive != null)) {
                mDialog.mbtnPostive.setVisibility(View.INVISIBLE);
            }

            mDialog.mbtnNegatvie = mDialog.mModalDialog.findViewById(mDialog.mBtnCancelID);
            if(mDialog.mbtnNegatvie != null) {
                mDialog.mbtnNegatvie.setOnClickListener(mDialog.mBaseNegativeCallback);
                if(mDialog.mNegativeText != null) {
                    mDialog.mbtnNegatvie.setText(mDialog.mNegativeText);
                }
            }

            if((!mDialog.mShowNegativeBtn) && (mDialog.mbtnNegatvie != null)) {
                mDialog.mbtnNegatvie.setVisibility(View.INVISIBLE);
            }

            mDialog.mbtnNeutral = mDialog.mModalDialog.findViewById(mDialog.mBtnNeutralID);
            if(mDialog.mbtnNeutral != null) {
                // The neutral listener is set directly, so pressing the button does not dismiss
                // the dialog. A null callback leaves the button without a listener.
                mDialog.mbtnNeutral.setOnClickListener(mDialog.mNeutralCallback);
                if(mDialog.mNeutralText != null) {
                    mDialog.mbtnNeutral.setText(mDialog.mNeutralText);
                }
            }

            if((!mDialog.mShowNeutralBtn) && (mDialog.mbtnNeutral != null)) {
                mDialog.mbtnNeutral.setVisibility(View.INVISIBLE);
            }

            // From here on, mtvMSG refers to the dialog-name view when one is found, not to the
            // message view.
            if((mDialog.mDialogGameNameID != null) && (mDialog.mDialogGameNameText != null)) {
                mDialog.mtvMSG = mDialog.mModalDialog.findViewById(mDialog.mDialogGameNameID);
                if(mDialog.mtvMSG != null) {
                    mDialog.mtvMSG.setText(mDialog.mDialogGameNameText);
                }
            }

            //now process the collected id/values
            for(Map.Entry<Integer, String> e : mDialog.values.entrySet()) {
                // Only EditText views are filled. Other views, and ids that find nothing (null),
                // are still recorded in controls.
                View v = mDialog.mModalDialog.findViewById(e.getKey());
                if(v instanceof EditText) {
                    ((EditText)v).setText(e.getValue());
                }

                mDialog.controls.put(e.getKey(), v);
            }

            return mDialog;
        }

        /**
         * Unchecked cast; correct only when BUILDER is the concrete builder subclass type.
         */
        BUILDER getThis() {
            return (BUILDER)this;
        }
    }

}
