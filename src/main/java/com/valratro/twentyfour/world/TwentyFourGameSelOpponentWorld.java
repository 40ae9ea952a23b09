/*
 * Screen world that keeps the list of nearby devices offered as opponents, refreshed through the
 * IWifiDevicesReceived callback.
 */
package com.valratro.twentyfour.world;

import com.valratro.twentyfour.screens.TwentyFourGameSelOpponentScreen;
import com.valratro.wifidirect.model.DeviceDTO;
import com.valratro.wifidirect.transfer.IWifiDevicesReceived;

import java.util.ArrayList;

public class TwentyFourGameSelOpponentWorld extends whwScreenWorld implements IWifiDevicesReceived {
	protected ArrayList<DeviceDTO> opponents;

	public ArrayList<DeviceDTO> getOpponents() {
		return opponents;
	}

	/**
	 * Stores a copy of the given list, so later changes to the caller's list do not show here; a
	 * null argument is ignored and the previous list is kept.
	 */
	public synchronized void setOpponents(ArrayList<DeviceDTO> opponents) {
		if (opponents != null) {
			if (this.opponents == null) {
				this.opponents = new ArrayList<>();
			}
			this.opponents = new ArrayList<>(opponents);
		}
	}


	@Override
	public void onDevicesReceived(ArrayList<DeviceDTO> devices) {
		// Null is ignored before the screen is touched. Otherwise the failed-to-connect flag is
		// cleared only if the opponent selection screen is current, and the list is stored either
		// way.
		if (devices == null){
			return;
		}

		// Devices have arrived, so reset the failed to connect flag
		if (getGLGame().getCurrentScreen() instanceof TwentyFourGameSelOpponentScreen) {
			((TwentyFourGameSelOpponentScreen) getGLGame().getCurrentScreen()).setFailed2Connect(false);
		}

		setOpponents(devices);
	}

	protected void build(){

	}


	public static class Builder<
		WORLD extends TwentyFourGameSelOpponentWorld,
		BUILDER extends TwentyFourGameSelOpponentWorld.Builder<WORLD, BUILDER>
	> extends whwScreenWorld.Builder<WORLD, BUILDER> {
		public Builder() {
		   this((WORLD) new TwentyFourGameSelOpponentWorld());
		}		
		
		protected Builder(WORLD world) {
			super(world);
		}

		public BUILDER Opponents(ArrayList<DeviceDTO> devices){
			// Unlike setOpponents, this keeps the caller's list itself rather than a copy.
			mWorld.opponents = devices;
			return getThis();
		}

		@Override
		public WORLD build() {
			super.build();
			mWorld.build();
			return mWorld;
		}		
	}
}
