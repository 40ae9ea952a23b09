package com.valratro.twentyfour.api;

import com.valratro.rest.API;
import com.valratro.rest.In;
import com.valratro.rest.Out;
import com.valratro.twentyfour.TwentyFourAppContainer;

/**
 * API call that switches the app into the loading state around each request.
 */
public class TwentyFourAPI extends API {
	/*
	 * Init the class with its inputs.
	 * */
	public TwentyFourAPI(In in, CALL theCall, CALLBACK theCallBack) {
		super(in, theCall, theCallBack);

	}

	/*
	 * Runs before the API call.
	 * FYI: Dont forget to call super.onPreExecute();
	 * */
	@Override
	protected void onPreExecute() {
		//Show app loading
		TwentyFourAppContainer.getInstance().AppLoading();
		// Loading is shown before the base class starts the request.
		super.onPreExecute();
	}

	/*
	 * Runs after the API call.
	 * FYI: Dont forget to call super.onPostExecute(out);
	 * */
	@Override
	protected void onPostExecute(Out out) {
		// Show app running
		TwentyFourAppContainer.getInstance().AppRunning();
		// The app returns to running before the base class delivers out.
		super.onPostExecute(out);
	}

}
