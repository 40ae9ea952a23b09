/*
 * Shows a web page in a dialog whose layout is built in code: an optional top button, a scroll
 * view that wraps a WebView loading the given URL, and an OK button at the bottom. The
 * constructors only store settings, and onCreate reads them when it builds the views. When
 * accepted is false, the OK button starts hidden and disabled. It appears once the scroll position
 * reaches the bottom of the page, which is checked on every scroll change and, after loading
 * finishes, on every layout. Reaching the bottom also hides and disables the top button.
 */
package com.valratro.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

public class WebViewDialog extends Dialog {

    /**
     * Only an Activity context is kept, and only through a weak reference, because the default
     * exit label and exit action call Activity methods on it. For any other context type mContext
     * is null.
     */
    public WebViewDialog(Context context, boolean accepted,
                      View.OnClickListener onOK, String url) {
        super(context);
        mAccepted = accepted;
        mURL = url;
        if(context instanceof Activity) {
            this.mContext = new WeakReference<Activity>((Activity)context);
        } else {
            mContext = null;
        }

        this.mOnOK = onOK;
        title = "Privacy Policy";
            
    }

    public WebViewDialog(Context context, boolean accepted,
                      View.OnClickListener onOK, String url, String title,
                      String scrollDownBtnText, View.OnClickListener onScrollDown) {
        // Chains to the four-argument constructor and then replaces the title it set. The top
        // button is shown only when both scrollDownBtnText and onScrollDown are given.
        this(context, accepted, onOK, url);
        this.mOnScrollDown = onScrollDown;
        this.scrollText = scrollDownBtnText;
        this.title = title;
    }

    private String mURL;
    protected String title = "Privacy Policy";
    protected WebView mWebView;
    protected ScrollView mScrollView;
    protected Button mBtnOK;
    boolean mAccepted;

    protected WeakReference<Activity> mContext;
   
    protected View.OnClickListener mOnOK;
    protected View.OnClickListener mOnScrollDown;
    
    protected String scrollText;
    protected Button scrollDownBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout mainLayout =
            new RelativeLayout(getContext());
        
        RelativeLayout.LayoutParams mainLayoutParams = 
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            );

        // The fixed title is set first, so a null title from the longer constructor still leaves
        // this one in place.
        setTitle("Privacy Policy");

        // okay manually setting title again
        if( title != null ) {
            setTitle( title );
        }

        // swallow the release of the back key
        this.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                    KeyEvent event) {
                // Returns true only for the release of the back key, which consumes it. The press
                // and every other key return false and get the dialog's normal handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    return true;
                }
                return false;
            }
        });

        RelativeLayout dialogRootLayout = 
            new RelativeLayout(getContext());
        RelativeLayout.LayoutParams dialogRootLayoutParams =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            );
        dialogRootLayout.setLayoutParams(dialogRootLayoutParams);

        // this is the "scroll down button at top of screen"
        RelativeLayout.LayoutParams buttonLayoutParams =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_TOP );
        buttonLayoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL );

        scrollDownBtn = new Button( getContext() );
        scrollDownBtn.setLayoutParams(buttonLayoutParams);
        
        // Default label: the scroll-to-accept string when accepted is true. Otherwise the exit
        // string, read through the stored Activity.
        if( mAccepted) {
            scrollDownBtn.setText(R.string.dialogs_ScrollDownToAccept);
        } else {
            scrollDownBtn.setText(  mContext.get()
                                            .getResources()
                                            .getString(R.string.dialogs_Exit));
        }

        // override default text
        if( scrollText != null ) {
            // A caller-supplied label replaces whichever default was chosen above.
            scrollDownBtn.setText( scrollText );
        }
        
        scrollDownBtn.setTextAlignment( View.TEXT_ALIGNMENT_CENTER );

        // Default action: when accepted is true, scroll to the web view's bottom edge. Otherwise,
        // finish the activity's task and end the process with status 1.
        if( mAccepted ) {
            scrollDownBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mScrollView.scrollTo(0, mWebView.getBottom());
                }
            });
        } else {
            scrollDownBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.get().finishAffinity();
                    System.exit(1);
                }
            });
        }

        // this overrides above implementation
        if( mOnScrollDown != null ) {
            // A caller-supplied listener replaces both default actions.
            scrollDownBtn.setOnClickListener( mOnScrollDown );
        }

        mScrollView = new ScrollView( getContext() );
        RelativeLayout.LayoutParams scrollViewLayoutParams =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollViewLayoutParams.addRule( RelativeLayout.CENTER_IN_PARENT );

        mScrollView.setLayoutParams( scrollViewLayoutParams );
        
        mWebView = new WebView( getContext() );
        RelativeLayout.LayoutParams webViewLayout =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        webViewLayout.addRule( RelativeLayout.CENTER_IN_PARENT );
        
        mWebView.setLayoutParams(webViewLayout);
        // Loading runs asynchronously, so the web view's real height is only known after later
        // layouts. The bottom checks below depend on that height.
        mWebView.loadUrl(mURL);

        mScrollView.addView( mWebView );
        final ViewTreeObserver.OnScrollChangedListener onScrollChanged =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // enable the OK button once the bottom of the web view is reached
                    if( (mWebView.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY())) == 0 ) {
                        // mBtnOK is created further down in onCreate, but it is only read when
                        // this listener runs, after onCreate has finished. Example: web view
                        // bottom 2400, scroll view height 1600. Only a scrollY of exactly 800
                        // passes, since 2400 - (1600 + 800) = 0.
                        mBtnOK.setEnabled(true);
                        mBtnOK.setVisibility(View.VISIBLE);

                        scrollDownBtn.setEnabled( false );
                        scrollDownBtn.setVisibility( View.INVISIBLE );

                    }
                }

            };
        mScrollView.getViewTreeObserver().addOnScrollChangedListener( onScrollChanged );
        // A page short enough to fit never scrolls, so once the page has loaded its end is also
        // looked for at each layout.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Progress 100 together with a nonzero height means the page has loaded and
                    // been measured, so the bottom check runs against the real page and not an
                    // empty view.
                    if( mWebView.getProgress() == 100 && mWebView.getHeight() > 0 ) {
                        onScrollChanged.onScrollChanged();
                    }
                }
            });

        RelativeLayout.LayoutParams okButtonLayoutParams =
            new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        okButtonLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
        okButtonLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT);

        mBtnOK = new Button( getContext() );
        mBtnOK.setLayoutParams( okButtonLayoutParams );
        // When accepted is true, OK is usable from the start. Otherwise only the bottom check
        // above can reveal and enable it.
        if( mAccepted ) {
            mBtnOK.setEnabled( true );
            mBtnOK.setVisibility( View.VISIBLE );
        } else {
            mBtnOK.setEnabled( false );
            mBtnOK.setVisibility( View.INVISIBLE );
        }

        mBtnOK.setText("Ok");

        // Without onOK the button gets no click listener.
        if( mOnOK != null )
        {
            mBtnOK.setOnClickListener(mOnOK);
        }

       
        // okay now lets just build out main view...

        if( scrollText != null && mOnScrollDown != null ) {
            // Added only when both a label and a listener came from the longer constructor, so the
            // four-argument constructor never shows this button.
            mainLayout.addView( scrollDownBtn );
        }
        mainLayout.addView( mScrollView );

        // Added last, so the OK button draws above the scroll view wherever the two overlap at the
        // bottom.
        mainLayout.addView( mBtnOK );
        
        // The root fills the window, and its background is set to white after it is attached.
        setContentView(mainLayout, mainLayoutParams);
        mainLayout.setBackgroundColor(Color.WHITE);
    }
}
