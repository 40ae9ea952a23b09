/*
 * First splash step: it makes sure the privacy text has been accepted, then looks this device up
 * on the server by its Android ID. If the lookup returns nothing, it registers the device; it
 * stores the result in the app container and moves on to SplashGame. The accepted flag lives in
 * private shared preferences, and onStart either shows the privacy dialog or goes straight to the
 * lookup. Callbacks chain the steps: the get callback may start a put request, and both paths end
 * in start().
 */
package com.valratro.twentyfour.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.valratro.dialogs.ModalDialog;
import com.valratro.dialogs.WebViewDialog;
import com.valratro.rest.API;
import com.valratro.rest.Out;
import com.valratro.twentyfour.R;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.api.DeviceIn;
import com.valratro.twentyfour.api.EndPoints;
import com.valratro.twentyfour.api.GameOut;
import com.valratro.twentyfour.api.TwentyFourAPI;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SplashCompany extends BaseActivity {
	private SharedPreferences mSharedPreferences;
	/**
	 * Kept in a field so the OK handler can close it and onDestroy can dismiss it.
	 */
	protected WebViewDialog mPrivacyDlg = null;
	private Boolean mPrivacyRead = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreferences = getSharedPreferences(getPrivacyPreference(), Context.MODE_PRIVATE);
		// Read once here and set when the dialog is accepted; onStart() decides from this value.
		mPrivacyRead = mSharedPreferences.getBoolean(PRIVACY_PREFERENCE, false);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Checked on every start, so the dialog comes back on each start until it is accepted.
		if ( mPrivacyRead == false )
			ShowPrivacy();
        else
            getDevice();
		
	}


    /**
     * Asynchronous; mGetDeviceCALLBACK receives the reply and chooses between registering the
     * device and moving on.
     */
    protected void getDevice() {
        DeviceIn deviceIn = new DeviceIn.Builder<>()
                .DeviceID(getAppContainer().getAndroidID())
                .build();

        new TwentyFourAPI(deviceIn, EndPoints.getDevice(), mGetDeviceCALLBACK).execute();
    }

    /**
     * The same lookup as one RxJava chain: a reply with no device is replaced by the putDevice
     * reply, so onNext sees either result. start() runs only from onComplete; onError just prints
     * the trace and stays on this screen.
     */
    protected void xgetDevice() {
        final DeviceIn deviceIn = new DeviceIn.Builder<>()
                .DeviceID(getAppContainer().getAndroidID())
                .build();

        EndPoints.TwentyFourAPI myApiService = (EndPoints.TwentyFourAPI) getAppContainer().getAPI();

        myApiService.getDevice(deviceIn.ToJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<GameOut, Observable<GameOut>>) out -> {
                    if (out.getDevice() == null) {
                        return ((EndPoints.TwentyFourAPI) TwentyFourAppContainer.getInstance().getAPI())
                                .putDevice(deviceIn.ToJson())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io());
                    } else {
                        return Observable.just(out);
                    }
                })
                .subscribe(new DisposableObserver<GameOut>() {
                    @Override
                    public void onNext(GameOut out) {
                        TwentyFourAppContainer.getInstance().setDevice(out.getDevice());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {
                        start();
                    }
                });
    }


	/**
	 * finishAffinity closes this activity and those below it in the task, so back from the next
	 * screen does not return to the splash.
	 */
	protected void start() {
		Intent i = new Intent(this, SplashGame.class);
		startActivity(i);
		finishAffinity();
	}

	//*************************************  ShowPrivacy *************************************
	public void ShowPrivacy () {
		// Dialogs must be built and shown on the UI thread, so the whole setup is posted there.
		runOnUiThread(new Runnable() {
			public void run() {
				View.OnClickListener okCallback = new View.OnClickListener() {
					public void onClick(View v) {
						mPrivacyDlg.dismiss();
						mPrivacyRead = true;
						SharedPreferences.Editor editor = mSharedPreferences.edit();
						// Writes the flag only the first time, and mirrors it into the container
						// preferences; the dialog closes, so getDevice() runs once.
						if ( mSharedPreferences.getBoolean(PRIVACY_PREFERENCE,false) == false) {
							editor.putBoolean(PRIVACY_PREFERENCE,true);
							editor.commit();
							getAppContainer().getPreferences().setPrivacyRead(true);

						}
                        getDevice();
					}
				};
				mPrivacyDlg  = new WebViewDialog(SplashCompany.this, false, okCallback, getString(R.string.PRIVACY));
				// The web dialog is wrapped in a modal that has a no-op positive button and a
				// negative button; only the web dialog's own OK accepts the policy.
				ModalDialog modal = new ModalDialog.Builder<>(SplashCompany.this)
				.Caption("14 + .free")
				.PositiveCallback(new View.OnClickListener() {  public void onClick(View takeThisOut)	{   }  }
				).ShowNegativeBtn()
				.Dialog(mPrivacyDlg)
				.build();
				modal.show();
			}
		});
	}

	/**
	 * A null reply is taken to mean an unknown device and starts a registration with the same
	 * Android ID. Any other reply moves on, and the device is stored only when the reply is a
	 * GameOut.
	 */
	private API.CALLBACK mGetDeviceCALLBACK = new API.CALLBACK() {
		@Override
		public void function(Out out) {
			if ( out == null ) {
				DeviceIn deviceIn = new DeviceIn.Builder<>()
						.DeviceID(getAppContainer().getAndroidID())
						.build();

				new TwentyFourAPI(deviceIn, EndPoints.putDevice(), mPutDeviceCALLBACK).execute();
			} else {
				if ( out instanceof GameOut )
					getAppContainer().setDevice( ((GameOut) out).getDevice() );
				start();
			}
		}
	};

	/**
	 * start() runs whether or not registration returned anything, so a null reply still moves on
	 * with no device stored.
	 */
	private API.CALLBACK mPutDeviceCALLBACK = new API.CALLBACK() {
		@Override
		public void function(Out out) {
			if ( out != null ) {
				TwentyFourAppContainer.getInstance().setDevice( ((GameOut) out).getDevice() );
			}

			start();
		}
	};

	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog does not outlive the activity's window.
		if ( mPrivacyDlg != null )
			mPrivacyDlg.dismiss();
		super.onDestroy();
	}

}
