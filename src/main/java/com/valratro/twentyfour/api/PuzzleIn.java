/*
 * Request input for the puzzles route, filled through Builder and turned into a JSON string by
 * ToJson.
 */
package com.valratro.twentyfour.api;

import com.valratro.rest.In;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PuzzleIn<IN> extends In {

	public Date getDate() {
		return  mDate;
	}
	public String getDeviceId() {
		return deviceId;
	}


	protected Date mDate;
	protected String deviceId;

	@Override
	public String ToJson() {
		// Formats in the default locale and the default time zone, so the same instant can yield
		// different days on different devices. mDate must be set, since Builder gives it no
		// default.
		SimpleDateFormat format = new  SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

		return "{\"date\":\"" +format.format(mDate) + "\",\"did\":\"" + deviceId + "\"}";
	}


	public static class Builder<IN extends PuzzleIn,BUILDER extends Builder<IN,BUILDER>>
			extends In.Builder<IN,BUILDER>
	{

		public Builder()
		{
			this((IN) new PuzzleIn());
		}

		protected Builder(IN mIn)
		{
			super(mIn);
		}

		public BUILDER Date(Date value)
		{
			this.mIn.mDate = value;
			return this.getThis();
		}

		public BUILDER Device(String value)
		{
			this.mIn.deviceId = value;
			return this.getThis();
		}

		@Override
		public IN build() {
			super.build();

			return this.mIn;
		}

	}

}
