/*
 * Wraps a DeviceDTO as JSON in a TransferModel whose type is the "request" or "response" string
 * that DataHandler.process checks.
 */
package com.valratro.wifidirect.transfer;

import com.valratro.wifidirect.model.DeviceDTO;

public class TransferModelGenerator {

    public static ITransferable generateRequestModel(int requestCode, DeviceDTO deviceDTO) {
        return new TransferModel(requestCode, "request", deviceDTO.toString());
    }

    public static ITransferable generateResponseModel(int requestCode, DeviceDTO deviceDTO) {
        return new TransferModel(requestCode, "response", deviceDTO.toString());
    }
}
