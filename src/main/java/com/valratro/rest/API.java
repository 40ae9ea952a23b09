/*
 * Runs one REST request as an AsyncTask. The CALL gets the input and its JSON, and the CALLBACK
 * gets the Out that comes back, or null if anything fails. Like any AsyncTask, an instance can be
 * executed only once.
 */
package com.valratro.rest;

import android.os.AsyncTask;

/**
 * Runs one request: onPreExecute on the calling (main) thread, the CALL on a background thread,
 * then onPostExecute, which hands the result to the CALLBACK, on the main thread.
 */
public class API extends AsyncTask<Void, Void, Out> {

	public interface CALL {
		Out function(In in, String id);
	}

	public interface CALLBACK {
		void function(Out out);
	}

	private In in;
	private CALL theCall;
	private CALLBACK theCallBack;

	public API(In in, CALL theCall, CALLBACK theCallBack) {
		this.in = in;
		this.theCall = theCall;
		this.theCallBack = theCallBack;
	}

	/*
	 * The request's JSON is the path parameter. Any failure gives a null Out.
	 * */
	@Override
	protected Out doInBackground(Void... voids) {
		try {
			// ToJson runs inside the try, so an exception it throws also ends as a null result.
			return theCall.function(in, in.ToJson());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Out out) {
		theCallBack.function(out);
	}

}
