/*
 * Request input that wraps one Device; ToJson returns that Device's own toJson output.
 */
package com.valratro.twentyfour.api;

import com.valratro.rest.In;
import com.valratro.twentyfour.entities.Device;

public class DeviceIn<IN> extends In {

	public String getDeviceID() {return device.getDeviceID();}

	protected  Device device = new Device();

	protected DeviceIn(){

	}

	@Override
	public String ToJson() {
		return device.toJson();
	}



	public static class Builder<IN extends DeviceIn,BUILDER extends Builder<IN,BUILDER>>
			extends In.Builder<IN,BUILDER>
	{

		public Builder()
		{
			this((IN) new DeviceIn());
		}

		protected Builder(IN mIn)
		{
			super(mIn);
		}

		public BUILDER DeviceID(String value)
		{
			this.mIn.device.setDeviceID(value);
			return this.getThis();
		}

		/**
		 * Replaces the whole Device, so a DeviceID set before this call is lost. Call DeviceID
		 * afterwards to set it on the new Device.
		 */
		public BUILDER Device(Device value)
		{
			this.mIn.device = value;
			return this.getThis();
		}

		@Override
		public IN build() {
			super.build();

			return this.mIn;
		}

	}

}
