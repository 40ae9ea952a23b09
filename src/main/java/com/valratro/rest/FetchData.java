/*
 * Executes a Retrofit call synchronously, retries as the service method's Retry annotation allows,
 * and parses the string body with one shared Gson.
 */
package com.valratro.rest;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Invocation;
import retrofit2.Response;

/**
 * Runs a call on the current thread and reads its body into the given class.
 */
public class FetchData {

	private static final Gson gson = new Gson();

	/*
	 * Returns null on any failure: no response, a non-2xx status (a 404 included), an empty body
	 * or a body that does not parse.
	 * */
	public static <T extends Out> T get(Class<T> type, Call<String> call) {
		try {
			Retry retry = call.request().tag(Invocation.class).method().getAnnotation(Retry.class);
			Response<String> response = null;
			// left counts the retries still allowed: with @Retry(2) and three 503 replies the call
			// runs three times, then breaks with the last 503, which yields null.
			for (int left = retry == null ? 0 : retry.value(); ; left--) {
				try {
					response = call.execute();
					if (response.code() < 500 || left == 0) break;
				} catch (IOException e) {
					if (left == 0) throw e;
				}
				// A Retrofit call executes only once, so each retry needs a fresh clone.
				call = call.clone();
			}
			if (!response.isSuccessful() || response.body() == null || response.body().isEmpty())
				return null;
			return gson.fromJson(response.body(), type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
