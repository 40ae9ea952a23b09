/*
 * Callback that receives a list of peers as DeviceDTOs.
 */
package com.valratro.wifidirect.transfer;

import com.valratro.wifidirect.model.DeviceDTO;

import java.util.ArrayList;

public interface IWifiDevicesReceived {
    void onDevicesReceived(ArrayList<DeviceDTO> devices);
}
