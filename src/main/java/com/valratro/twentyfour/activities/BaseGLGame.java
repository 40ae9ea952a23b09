/*
 * Base for the Wi-Fi Direct game activities. In onCreate it links the activity to the shared app
 * container, starts the container's TCP server and opens a WifiP2pManager channel.
 * startRegistrationAndDiscovery advertises this device as a DNS-SD service whose TXT record
 * carries its port, then looks for the same service on peers and connects to the first match of
 * each round. The peer's port comes from its TXT record and the group owner's address comes from
 * the connection info, in either order; whichever arrives second sends this device's data through
 * DataSender, once per round. Receivers are registered in onResume and removed in onPause.
 */
package com.valratro.twentyfour.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceRequest;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valratro.opengl.framework.impl.GLGame;
import com.valratro.soundeffect.AudioEffects;
import com.valratro.twentyfour.R;
import com.valratro.twentyfour.TwentyFourAppContainer;
import com.valratro.twentyfour.screens.TwentyFourGameSelOpponentScreen;
import com.valratro.wifidirect.db.DBAdapter;
import com.valratro.wifidirect.model.DeviceDTO;
import com.valratro.wifidirect.model.WiFiP2pServiceHolder;
import com.valratro.wifidirect.notification.NotificationToast;
import com.valratro.wifidirect.p2psd.WiFiP2PSDReceiver;
import com.valratro.wifidirect.transfer.DataSender;
import com.valratro.wifidirect.transfer.IWifiDevicesReceived;
import com.valratro.wifidirect.utils.ConnectionUtils;
import com.valratro.wifidirect.utils.DialogUtils;
import com.valratro.wifidirect.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseGLGame extends GLGame implements WifiP2pManager.ConnectionInfoListener {
    private static final String TAG = "BaseGLGame";
    public AudioEffects getAudioEffects() {return mAudioEffects;}
    /**
     * Singleton container; onCreate records this activity in it as current, and clearReferences
     * removes that link.
     */
    protected TwentyFourAppContainer mApp;
    protected AudioEffects mAudioEffects;
    public TwentyFourAppContainer getApp() { return mApp; }

    protected WifiP2pManager wifiP2pManager;
    protected WifiP2pManager.Channel channel;
    public WifiP2pManager getWifiP2pManager() {
        return wifiP2pManager;
    }

    public WifiP2pManager.Channel getChannel() {
        return channel;
    }
    protected IWifiDevicesReceived devicesReceived;
    protected WiFiP2PSDReceiver wiFiP2PSDReceiver;
    public void setDevicesReceived(IWifiDevicesReceived devicesReceived) {
        this.devicesReceived = devicesReceived;
    }
    public int getGameMode() { return gameMode; }
    /**
     * OK handler for a screen's confirmation dialog: it takes the normal back step, while mCancel
     * leaves the screen as it is.
     */
    protected View.OnClickListener mOK = new View.OnClickListener() {
        public void onClick(View v) {
            goBack();
        }
    };
    protected View.OnClickListener mCancel = new View.OnClickListener() {
        public void onClick(View v) {
        }
    };

    /**
     * Created by discoverService and removed in connectP2p once a peer is chosen; null before the
     * first discovery.
     */
    protected WifiP2pDnsSdServiceRequest serviceRequest = null;
    /**
     * Stops a second send when both onConnectionInfoAvailable and the TXT listener have the
     * address and port; discoverService and the setupWIFIDirect teardown reset it.
     */
    private AtomicBoolean isConnectionInfoSent = new AtomicBoolean(false);
    /**
     * Lets connectP2p act only on the first matching service of a discovery round.
     */
    private AtomicBoolean isConnectP2pCalled = new AtomicBoolean(false);
    /**
     * Set when data is sent from the TXT listener or when the stored device list has entries;
     * discoverService clears it.
     */
    protected AtomicBoolean isWDConnected = new AtomicBoolean(false);
    protected int gameMode = 0;
    private String peerIP = null;
    /**
     * -1 means no TXT record has been seen yet; both send paths require peerPort > 0, so nothing
     * is sent before a port arrives.
     */
    private int peerPort = -1;


    /**
     * Order matters: mApp must be set before its audio effects and TCP server are used, and the
     * manager must exist before onResume hands it to WiFiP2PSDReceiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mApp = TwentyFourAppContainer.getInstance();
        mApp.setCurrentActivity(this);
        mAudioEffects = mApp.getAudioEffects();
        mApp.startTCPServer();
        setupWIFIDirect();

    }

    private void setupWIFIDirect() {
        // Tear down any existing group before reinitialising the manager and channel
        if(wifiP2pManager!=null && channel!=null){
            wifiP2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int reasonCode) {
                    Log.d(TAG, "Disconnect failed. Reason :" + reasonCode);
                }
            });
            wifiP2pManager = null;
            channel = null;
            isConnectP2pCalled.set(false);
            isConnectionInfoSent.set(false);
        }
        // The channel is opened with a null channel listener; every later WifiP2pManager call in
        // this class goes through it.
        wifiP2pManager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        channel = wifiP2pManager.initialize(this, getMainLooper(), null);
    }

    /**
     * Makes two registrations: app-local broadcasts go to localDashReceiver through
     * LocalBroadcastManager, and system P2P connection and this-device changes go to a new
     * WiFiP2PSDReceiver built with the manager, the channel and this activity. onPause removes
     * both, so each resume must register them again.
     */
    protected void RegisterWifiBroadcastReceiver () {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("device_list_updated");
        intentFilter.addAction("game_request_received");
        intentFilter.addAction("game_request_response_received");

        LocalBroadcastManager.getInstance(this).registerReceiver(localDashReceiver, intentFilter);

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        mIntentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);

        wiFiP2PSDReceiver = new WiFiP2PSDReceiver(wifiP2pManager,channel,this);
        registerReceiver(wiFiP2PSDReceiver, mIntentFilter);
    }


    /**
     * Ignored while the container reports the app as not running. A screen with a confirmation
     * gets a dialog whose OK runs goBack and whose cancel does nothing; otherwise goBack runs at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (!mApp.isAppRunning() )
            return;

        if ( getCurrentScreen().getConfirmation() != null )
            getCurrentScreen().getConfirmation().Confirmation(mOK, mCancel);
        else
            goBack();
    }


    /**
     * Steps back through the screen stack; when no screens are left it calls ExitScreen, which is
     * empty in this class.
     */
    protected void goBack() {
        if ( getScreens().isEmpty() == false )
            gotoPreviousScreen();
        else
            ExitScreen();
    }

    /**
     * Clears the container's current activity only while it is still this one, so a newer activity
     * that has already registered itself keeps its place.
     */
    protected void clearReferences() {
        if (this.equals(mApp.getCurrentActivity()))
            mApp.setCurrentActivity(null);
    }

    /**
     * Covers the case where the address arrives after the port. For example, if a TXT record has
     * already set peerPort to 5000, a client gets the owner's address here and sends at once; if
     * no port has come yet, the TXT listener sends later.
     */
    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        android.util.Log.v(Build.MANUFACTURER, ". Conn info available: " + info);
        android.util.Log.v(Build.MANUFACTURER, ". peer port: " + peerPort);
        // peerIP is the group owner's address, so only a client sends; the group owner answers the
        // data that reaches it, at the address it came from.
        if(info.groupFormed && !info.isGroupOwner) {
            peerIP = info.groupOwnerAddress.getHostAddress();
        }
        // The group owner never sends from here, because peerIP is only filled in on a client.
        if (!isConnectionInfoSent.get() && peerPort>0 && info != null && info.groupFormed && !info.isGroupOwner) {
           DataSender.sendCurrentDeviceData(this, peerIP, peerPort, true);
           isConnectionInfoSent.set(true);
        }
    }

    /**
     * The port from ConnectionUtils is also published in the TXT record, so peers learn where to
     * send.
     */
    public void startRegistrationAndDiscovery() {
        startRegistrationAndDiscovery(ConnectionUtils.getPort(this));
    }

    /**
     * Clears the stored device list so entries from an earlier round do not remain. buddyname
     * falls back to the manufacturer when no username is saved.
     */
    private void startRegistrationAndDiscovery(int port) {
        DBAdapter.getInstance(this).clearDatabase();
        final String NAME_KEY = "username";
        String username = Utility.getString(this, NAME_KEY);
        Map<String, String> record = new HashMap<String, String>();
        record.put("buddyname", username!=null?username:android.os.Build.MANUFACTURER);
        record.put("portnumber", String.valueOf(port));
        record.put("devicestatus", "available");
        record.put("wifiip", Utility.getWiFiIPAddress(this));
        final WifiP2pDnsSdServiceInfo service = WifiP2pDnsSdServiceInfo.newInstance(
                getResources().getString(R.string.service_instance),
                getResources().getString(R.string.service_type), record);

        // Removing an identical service first keeps repeated calls from leaving two registrations;
        // a failure, such as when nothing was registered, is ignored.
        wifiP2pManager.removeLocalService(channel, service, new WifiP2pManager.ActionListener() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "Local Service Removed");
            }

            @Override
            public void onFailure(int arg0) {
            }
        });
        wifiP2pManager.addLocalService(channel, service, new WifiP2pManager.ActionListener() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "Added Local Service");
            }

            @Override
            public void onFailure(int error) {
                Log.e(TAG, "ERRORCEPTION: Failed to add a service");
            }
        });
        // Discovery starts right after registration, so advertising and searching run in the same
        // round.
        discoverService();
    }

    private void discoverService() {
        // Each discovery round resets the connection flags and the peer address, so a new peer can
        // be connected to and sent data.
        peerIP = null;
        isWDConnected.set(false);
        isConnectionInfoSent.set(false);
        isConnectP2pCalled.set(false);
        // Two listeners: the service listener picks the peer to connect to, and the TXT listener
        // supplies that peer's port.
        wifiP2pManager.setDnsSdResponseListeners(channel,
                new WifiP2pManager.DnsSdServiceResponseListener() {

                    @Override
                    public void onDnsSdServiceAvailable(String instanceName,
                                                        String registrationType, WifiP2pDevice srcDevice) {

                        Log.d(TAG, instanceName + "####:" + registrationType);
                        // Only peers that advertise the same instance name, compared without case,
                        // are connected; any other service name is just shown in a toast.
                        if (instanceName.equalsIgnoreCase(getResources().getString(R.string.service_instance))) {
                            WiFiP2pServiceHolder iBuddy = new WiFiP2pServiceHolder(srcDevice, registrationType, instanceName);
                            BaseGLGame.this.connectP2p(iBuddy);
                        } else {
                            NotificationToast.showLongGreenToast(BaseGLGame.this, instanceName);
                        }
                    }
                }, new WifiP2pManager.DnsSdTxtRecordListener() {
            @Override
            public void onDnsSdTxtRecordAvailable(String fullDomain, Map<String, String> txtRecordMap, WifiP2pDevice device) {
                // The peer's advertised port; data is sent here once the connection info has
                // supplied peerIP. A record without one (another nearby service) is skipped.
                if (txtRecordMap.get("portnumber") == null)
                    return;
                // For example, a record with portnumber "5000" sets peerPort to 5000; if peerIP is
                // still null at this point, the send waits for onConnectionInfoAvailable.
                peerPort = Integer.parseInt(txtRecordMap.get("portnumber").toString());
                Log.v(TAG, Build.MANUFACTURER + ". peer port received: " + peerPort);

                // Covers the case where the port arrives after the address, and also marks the
                // device as connected.
                if(peerIP!=null && peerPort>0 && !isConnectionInfoSent.get()) {
                    txtRecordMap.get("buddyname").toString();
                    DataSender.sendCurrentDeviceData(BaseGLGame.this, peerIP, peerPort, true);
                    BaseGLGame.this.isWDConnected.set(true);
                    isConnectionInfoSent.set(true);
                }
            }
        });

        // Has no type filter; discoverServices reports DNS-SD responses only after a service
        // request has been added on the channel.
        serviceRequest = WifiP2pDnsSdServiceRequest.newInstance();
        wifiP2pManager.addServiceRequest(channel, serviceRequest,
                new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "Added service discovery request");
                    }

                    @Override
                    public void onFailure(int arg0) {
                        NotificationToast.showLongGreenToast(BaseGLGame.this, "ERRORCEPTION: Failed adding service discovery request");
                        Log.d(TAG, "ERRORCEPTION: Failed adding service discovery request");
                    }
                });
        wifiP2pManager.discoverServices(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "Service discovery initiated");
            }

            @Override
            public void onFailure(int arg0) {
                NotificationToast.showLongGreenToast(BaseGLGame.this, "Service discovery failed: " + arg0);
                Log.d(TAG, "Service discovery failed: " + arg0);
            }
        });
    }

    /**
     * Connects by push-button WPS to the device that advertised the service. The flag is set
     * before the asynchronous connect, so further responses are ignored until discoverService
     * resets it, and the discovery request is removed so the round stops producing responses.
     */
    private void connectP2p(WiFiP2pServiceHolder iBuddy) {
        if (!isConnectP2pCalled.get()) {
            isConnectP2pCalled.set(true);
            WifiP2pConfig config = new WifiP2pConfig();
            config.deviceAddress = iBuddy.getDevice().deviceAddress;
            config.wps.setup = WpsInfo.PBC;
            if (serviceRequest != null)
                wifiP2pManager.removeServiceRequest(channel, serviceRequest,
                        new WifiP2pManager.ActionListener() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure(int arg0) {
                            }
                        });
            wifiP2pManager.connect(channel, config, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    NotificationToast.showLongGreenToast(BaseGLGame.this, "connecting to service");
                }

                @Override
                public void onFailure(int errorCode) {
                    NotificationToast.showLongToast(BaseGLGame.this, "Failed connecting to service");
                    // Only the opponent-selection screen is told about the failure, through
                    // setFailed2Connect(true); any other screen gets just the toast.
                    if (BaseGLGame.this.getCurrentScreen() instanceof TwentyFourGameSelOpponentScreen)
                        ((TwentyFourGameSelOpponentScreen) BaseGLGame.this.getCurrentScreen())
                                .setFailed2Connect(true);
                }
            });
        }
    }

    public void ExitScreen() { }
    /**
     * Undoes onCreate: it stops the connection listener, clears stored preferences, removes
     * persistent and current P2P groups, drops the container's link to this activity and stops the
     * TCP server, all before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        mApp.stopConnectionListener();
        Utility.clearPreferences(this);
        Utility.deletePersistentGroups(wifiP2pManager, channel);
        if(wifiP2pManager!=null && channel!= null){
            wifiP2pManager.removeGroup( channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() { }

                @Override
                public void onFailure(int reasonCode) {
                    Log.d(TAG, "Disconnect failed. Reason :" + reasonCode);
                }
            });
        }
        clearReferences();
        mApp.stopTCPServer();
        super.onDestroy();
    }

    /**
     * Removes both receivers that onResume registered; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, so onPause and onResume must
     * stay paired.
     */
    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(BaseGLGame.this).unregisterReceiver(
                localDashReceiver);
        unregisterReceiver(this.wiFiP2PSDReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        RegisterWifiBroadcastReceiver();
    }

    /**
     * Of these cases, only device_list_updated is in the filter set by
     * RegisterWifiBroadcastReceiver; the two game_request actions in that filter have no case and
     * fall through with no effect.
     */
    protected BroadcastReceiver localDashReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            switch (intent.getAction()) {

                case "chat_response_received":
                    // An accepted response shows the responder's player name followed by the text;
                    // a rejection shows a fixed message.
                    boolean isAccepted = intent.getBooleanExtra("is_chat_request_Accespter", false);
                    if (isAccepted) {
                        DeviceDTO chatRequester = (DeviceDTO) intent
                                .getSerializableExtra("chat_requester_or_responder");
                        NotificationToast.showToast(BaseGLGame.this, chatRequester.getPlayerName() + "Accepted Chat request");

                    } else {
                        NotificationToast.showToast(BaseGLGame.this, "Chat request rejected");
                    }
                    break;

                case "chat_request_received":
                    DeviceDTO chatRequester = (DeviceDTO) intent
                            .getSerializableExtra("chat_requester_or_responder");
                    DialogUtils.getChatRequestDialog(BaseGLGame.this, chatRequester).show();
                    break;
                case "device_list_updated":
                    ArrayList<DeviceDTO> uiDevices = DBAdapter.getInstance(BaseGLGame.this).getDeviceList();
                    // A null list counts as empty. For example, three stored devices give size 3
                    // and mark the link connected, while an empty list leaves the flag as it was
                    // rather than clearing it.
                    int size= uiDevices!=null?uiDevices.size():0;
                    if(size>0){
                        isWDConnected.set(true);
                    }
                    break;
            }
        }
    };

}
