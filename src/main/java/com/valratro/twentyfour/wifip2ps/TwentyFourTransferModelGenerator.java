/*
 * Wraps a GameDTO's string form in a TransferModel tagged "response" with a per-event code. The
 * codes are the ones TwentyFourWifiP2PSDataHandler.processResponse switches on; for example, 4003
 * reaches processGameActionSurrendered and broadcasts GAME_ACTION_SURRENDERED_RECEIVED.
 */
package com.valratro.twentyfour.wifip2ps;

import com.valratro.wifidirect.model.GameDTO;
import com.valratro.wifidirect.transfer.ITransferable;
import com.valratro.wifidirect.transfer.TransferModel;

public class TwentyFourTransferModelGenerator {

    public static ITransferable generateGameActionTransferModel(GameDTO gameDTO)
    {
        // The receiving handler parses this payload with GameDTO.fromJSON, so gameDTO.toString()
        // has to produce what that parser accepts.
        return new TransferModel(4002, "response", gameDTO.toString());
    }

    public static ITransferable generateGameActionSurrenderTransferModel(GameDTO gameDTO)
    {
        return new TransferModel(4003, "response", gameDTO.toString());
    }

    public static ITransferable generateGameActionCompletedTransferModel(GameDTO gameDTO)
    {
        return new TransferModel(4004, "response", gameDTO.toString());
    }

    public static ITransferable generateGameDataTransferModel(GameDTO gameDTO)
    {
        return new TransferModel(4001, "response", gameDTO.toString());
    }

    public static ITransferable generateGameWinnerTransferModel(GameDTO gameDTO)
    {
        return new TransferModel(4005, "response", gameDTO.toString());
    }
}
