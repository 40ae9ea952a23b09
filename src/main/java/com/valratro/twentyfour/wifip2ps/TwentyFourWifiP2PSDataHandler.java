/*
 * Turns a received ITransferable into a local broadcast. The request code picks a branch, the
 * payload is parsed into a DeviceDTO or GameDTO, the sender's IP is written onto it, and an Intent
 * with a fixed action and extra key is sent through the inherited broadcaster. processRequest and
 * processResponse are the two entry points the DataHandler base calls, and codes that neither
 * switch knows fall through to the base behaviour. Receivers must use the action and key constants
 * here to read the result.
 */
package com.valratro.twentyfour.wifip2ps;

import android.content.Context;
import android.content.Intent;

import com.valratro.wifidirect.model.DeviceDTO;
import com.valratro.wifidirect.model.GameDTO;
import com.valratro.wifidirect.transfer.DataHandler;
import com.valratro.wifidirect.transfer.ITransferable;

public class TwentyFourWifiP2PSDataHandler extends DataHandler {
    // Broadcast actions sent to receivers when data arrives
    public static final String GAME_ACTION_RECEIVED = "game_action_received";
    public static final String GAME_ACTION_SURRENDERED_RECEIVED = "game_action_surrendered_received";
    public static final String GAME_ACTION_COMPLETED_RECEIVED = "game_action_completed_received";
    public static final String GAME_ACTION_SENT = "game_action_sent";
    public static final String GAME_DATA_RECEIVED = "game_data_received";
    public static final String GAME_DATA_SENT = "game_data_sent";
    public static final String GAME_REQUEST_RESPONSE_RECEIVED = "game_request_response_received";
    public static final String GAME_REQUEST_RECEIVED = "game_request_received";
    public static final String GAME_WINNER_RECEIVED = "game_winner_received";

    /**
     * Every GameDTO broadcast carries its payload under this extra; KEY_GAME_REQUEST carries the
     * DeviceDTO for request and response broadcasts.
     */
    public static final String KEY_GAME_DATA = "game_data_key";
    public static final String KEY_GAME_REQUEST = "game_request_or_responder";
    public static final String KEY_IS_GAME_REQUEST_ACCEPTED = "is_game_request_Accespter";

    public TwentyFourWifiP2PSDataHandler(Context applicationContext, String senderIp, ITransferable data)
    {
        super(applicationContext, senderIp, data);
    }

    @Override
    protected void processRequest()
    {
        // Requests and responses share one code space, and the same number can be handled
        // differently in each branch, as 4001 shows.
        int request = getData().getRequestCode();

        switch (request)
        {
            // Codes 1 and 2 are dropped here, so the base processRequest never sees them.
            case 1:
            case 2:
                // ignored
                break;

            // Broadcasts GAME_REQUEST_RECEIVED first and then still runs the base handling, so
            // both happen for a chat request.
            case CHAT_REQUEST:
                processGameRequestReceipt();
                super.processRequest();
                break;

            // As a request, 4001 is swallowed; only a 4001 response broadcasts GAME_DATA_RECEIVED.
            case 4001:
                break;

            // 4002 is broadcast as GAME_ACTION_RECEIVED whether it arrives as a request or as a
            // response.
            case 4002:
                processGameAction();
                break;

            default:
                super.processRequest();
                break;
        }
    }

    @Override
    protected void processResponse()
    {
        int request = getData().getRequestCode();

        switch (request)
        {
            // Both chat answers share one broadcast action and are told apart by the boolean under
            // KEY_IS_GAME_REQUEST_ACCEPTED.
            case CHAT_ACCEPTED:
                processGameRequestResponse(true);
                break;

            case CHAT_REJECTED:
                processGameRequestResponse(false);
                break;

            case 4002:
                processGameAction();
                break;

            case 4003:
                processGameActionSurrendered();
                break;

            case 4004:
                processGameActionOpponentCompleted();
                break;

            case 4001:
                processGameDataReceived();
                break;

            case 4005:
                processGameWinner();
                break;

            // Any other response code is left to the base class's response handling.
            default:
                super.processResponse();
                break;
        }
    }

    private void processGameRequestReceipt()
    {
        DeviceDTO game_request = DeviceDTO.fromJSON(getData().getData());
        // Overwrites any IP in the JSON with the socket's sender address, so receivers can reply
        // to the device that actually sent it.
        game_request.setIp(getSenderIP());

        Intent intent = new Intent(GAME_REQUEST_RECEIVED);
        intent.putExtra(KEY_GAME_REQUEST, game_request);

        getBroadcaster().sendBroadcast(intent);
    }

    private void processGameRequestResponse(boolean isGameRequestAccespter)
    {
        DeviceDTO game_request = DeviceDTO.fromJSON(getData().getData());
        game_request.setIp(getSenderIP());

        Intent intent = new Intent(GAME_REQUEST_RESPONSE_RECEIVED);
        intent.putExtra(KEY_GAME_REQUEST, game_request);
        intent.putExtra(KEY_IS_GAME_REQUEST_ACCEPTED, isGameRequestAccespter);

        getBroadcaster().sendBroadcast(intent);
    }

    private void processGameDataReceived()
    {
        GameDTO game_data = GameDTO.fromJSON(getData().getData());
        // Same stamping as for device requests; every GameDTO branch below repeats this parse,
        // stamp and broadcast pattern with a different action.
        game_data.setFromIP(getSenderIP());

        Intent intent = new Intent(GAME_DATA_RECEIVED);
        intent.putExtra(KEY_GAME_DATA, game_data);

        getBroadcaster().sendBroadcast(intent);
    }

    private void processGameAction()
    {
        GameDTO game_action = GameDTO.fromJSON(getData().getData());
        game_action.setFromIP(getSenderIP());

        Intent intent = new Intent(GAME_ACTION_RECEIVED);
        intent.putExtra(KEY_GAME_DATA, game_action);

        getBroadcaster().sendBroadcast(intent);
    }

    private void processGameActionSurrendered()
    {
        GameDTO game_action = GameDTO.fromJSON(getData().getData());
        game_action.setFromIP(getSenderIP());

        Intent intent = new Intent(GAME_ACTION_SURRENDERED_RECEIVED);
        intent.putExtra(KEY_GAME_DATA, game_action);

        getBroadcaster().sendBroadcast(intent);
    }

    private void processGameActionOpponentCompleted()
    {
        GameDTO game_action = GameDTO.fromJSON(getData().getData());
        game_action.setFromIP(getSenderIP());

        Intent intent = new Intent(GAME_ACTION_COMPLETED_RECEIVED);
        intent.putExtra(KEY_GAME_DATA, game_action);

        getBroadcaster().sendBroadcast(intent);
    }

    private void processGameWinner()
    {
        GameDTO game_data = GameDTO.fromJSON(getData().getData());
        game_data.setFromIP(getSenderIP());

        // Code 4005, built by generateGameWinnerTransferModel, ends here as GAME_WINNER_RECEIVED.
        Intent intent = new Intent(GAME_WINNER_RECEIVED);
        intent.putExtra(KEY_GAME_DATA, game_data);

        getBroadcaster().sendBroadcast(intent);
    }
}
