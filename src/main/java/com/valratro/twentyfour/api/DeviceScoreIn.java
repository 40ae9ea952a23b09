package com.valratro.twentyfour.api;

import com.valratro.rest.In;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Score report for one device and level. build() fills in the current time if no date was given.
 */
public class DeviceScoreIn<IN>  extends In {

	protected long mDeviceID;
	protected int level;
	protected int score;
	protected Date date;

	public long getDeviceID() {return mDeviceID;}

	@Override
	public String ToJson() {
		// The fraction is six digits of microseconds: SSS is the milliseconds and '000' pads
		// them, so 42 ms prints as 042000. Z prints +0000 because the zone is UTC.
		SimpleDateFormat format = new  SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS'000'Z");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Built by concatenation with the keys dk, lvl, scr and date. Values are not escaped.
		String json = "{\"dk\":" + mDeviceID +  ",\"lvl\":" + level +  ",\"scr\":" + score  +  ",\"date\":\"" +format.format(date) + "\"}";
		json = json.replace("},]","}]");
		return json;
	}


	public static class Builder<IN extends DeviceScoreIn,BUILDER extends Builder<IN,BUILDER>>
			extends In.Builder<IN,BUILDER>
	{

		public Builder()
		{
			this((IN) new DeviceScoreIn());
		}

		protected Builder(IN mIn)
		{
			super(mIn);
		}

		public BUILDER DeviceID(long value)
		{
			this.mIn.mDeviceID = value;
			return this.getThis();
		}


		public BUILDER Level(int value)
		{
			this.mIn.level = value;
			return this.getThis();
		}


		public BUILDER Score(int value)
		{
			this.mIn.score = value;
			return this.getThis();
		}

		public BUILDER Date(Date value)
		{
			this.mIn.date = value;
			return this.getThis();
		}

		@Override
		public IN build() {
			super.build();

			// Default to the current time when no date was given
			if(this.mIn.date == null)
			{
				this.mIn.date = new Date();
			}


			return this.mIn;
		}

	}

}
