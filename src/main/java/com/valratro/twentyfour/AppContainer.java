/*
 * Holds app-wide shared state for the game: the lifecycle state, audio effects, JSON and database
 * helpers, REST client, device identity, current activity, billing product details and network
 * status. It also owns the peer networking pieces. onCreate reads a port and builds the TCP
 * server, and then the server and connection-listener methods start and stop on that port.
 * application, audioEffects, gson and api are only read in this class, so they must be assigned
 * before the methods that use them run. mAppState is volatile and setAppState is synchronized, so
 * the state can be read from any thread without a lock.
 */
package com.valratro.twentyfour;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.Gson;
import com.valratro.Preferences;
import com.valratro.opengl.framework.AppState;
import com.valratro.rest.RESTAPI;
import com.valratro.soundeffect.AudioEffects;
import com.valratro.twentyfour.entities.Device;
import com.valratro.twentyfour.wifip2ps.TwentyFourConnectionListener;
import com.valratro.twentyfour.wifip2ps.TwentyFourTCPServer;
import com.valratro.wifidirect.transfer.ConnectionListener;
import com.valratro.wifidirect.utils.ConnectionUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class AppContainer {

    public static final int BANNER_HEIGHT = BuildConfig.BANNER_HEIGHT;
    public static final int NETWORK_STATUS_OK = 0;
    public static final int NETWORK_STATUS_SERVERDOWN = 1;
    public static final int NETWORK_STATUS_NONETWORK = 2;
    protected AudioEffects audioEffects;      // Sound Effects for the game
    protected int networkStatus = NETWORK_STATUS_OK;
    protected Gson gson;

    protected SQLiteOpenHelper sqliteDB;

    private ConnectionListener connectionListener;
    private TwentyFourTCPServer tcpServer;
    private int port;

    /**
     * volatile, so getAppState sees the latest state without taking the lock.
     */
    private volatile AppState mAppState = AppState.Initializing;
    protected RESTAPI api;
    protected String androidId;
    protected Device device;

    private Activity mCurrentActivity;
    protected int bannerHeight;
    private List<ProductDetails> productDetails;

    private boolean isConnectionListenerRunning = false;

    public List<ProductDetails> getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(List<ProductDetails> productDetails) {
        this.productDetails = productDetails;
    }


    protected Application application;
    protected Activity currentActivity;
    protected Preferences preferences;


    public AppState getAppState(){
        return mAppState;
    }

    /**
     * The lock only serializes writers; readers rely on the volatile field.
     */
    public synchronized void setAppState(AppState state) {
        mAppState = state;
    }

    public void AppLoading(){
        setAppState(AppState.Loading) ;
    }
    public void AppRunning(){
        setAppState(AppState.Running) ;
    }

    public void AppLoaded(){
        setAppState(AppState.Loaded) ;
    }
    public void AppInitializing() {
        setAppState(AppState.Initializing);
    }
    public void AppSaving() { setAppState(AppState.Saving) ;}
    public void AppMoving() { setAppState(AppState.Moving) ;}
    public void AppAttacking() {
        setAppState(AppState.Attacking) ;
    }
    public boolean isAppRunning(){
        return mAppState == AppState.Running;
    }
    public boolean isAppLoaded(){
        return mAppState == AppState.Loaded;
    }

    public boolean isAppLoading() { return mAppState == AppState.Loading;}

    public AudioEffects getAudioEffects() {
        return audioEffects;
    }

    public Gson getGson() {
        return gson;
    }
    /**
     * The preferences field is not used here; the singleton is fetched from application on each
     * call.
     */
    public Preferences getPreferences() { return Preferences.getInstance(application);}

    public int getNetworkStatus() {
        return networkStatus;
    }
    public  String getAndroidID(){
        return androidId;
    }
    public void setAndroidID(String android_id) {
        androidId = android_id;
    }

    public RESTAPI getAPI(){
        return api;
    }

    public Device getDevice() {
        return device;
    }
    public void setDevice(Device d) {
        device = d;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        mCurrentActivity = currentActivity;
    }



    public int getBannerHeight() {
        return bannerHeight;
    }

    public boolean isNetworkUp() {
        return (networkStatus == NETWORK_STATUS_OK);
    }

    public boolean checkConnection() {
        boolean isConnected = false;
        ConnectivityManager cm
                = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On API 23 and later, the active network counts as connected only if it has a Wi-Fi,
        // cellular, Ethernet or Bluetooth transport. For example, a network with only a Wi-Fi
        // transport gives true. Having a transport does not prove that the internet is reachable.
        // Older versions fall back to NetworkInfo.isConnected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if(network == null) return false;
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            isConnected = (networkCapabilities != null && ((networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)|| networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))));
        } else {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = activeNetwork != null &&
                    activeNetwork.isConnected();
        }
        return isConnected;
    }

    /**
     * Formats the current time as UTC wall-clock text to the minute, then parses that text as
     * local time. The result is shifted by the local offset and loses its seconds. For example, at
     * 10:30:45 UTC on a UTC+2 device, the text reads 10:30, which parses as 10:30 local, that is
     * 08:30 UTC. A parse error returns the unshifted current time.
     */
    public Date getSeverDateTime()
    {
        Date network = new Date();
        try {
            String net_str;
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            net_str = formatter.format(network);
            formatter.setTimeZone(TimeZone.getDefault());
            network = formatter.parse(net_str);
        } catch (ParseException e) {
        }

        return network;
    }


    public void onCreate() {
        // The port is read before the server is built. startTCPServer and the listener both use
        // it, and startTCPServer does nothing until onCreate has run.
        port = ConnectionUtils.getPort(application);
        tcpServer = new TwentyFourTCPServer(application);
    }

    public void startTCPServer() {
        if(tcpServer == null) return;
        try {
            // An IOException is only printed; the server stays stopped and the caller is not told.
            tcpServer.startServer(port);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopTCPServer() {
        if(tcpServer != null)
            tcpServer.stopServer();
    }


    public void stopConnectionListener() {
        // The flag, not the field, decides: when the flag is false this does nothing, even if a
        // listener object exists.
        if(!isConnectionListenerRunning) return;
        if(connectionListener != null) {
            connectionListener.tearDown();
            connectionListener = null;
        }
        isConnectionListenerRunning = false;

    }

    public void startConnectionListener() {
        if(isConnectionListenerRunning) return;
        if(connectionListener == null)
            connectionListener = new TwentyFourConnectionListener(application, port);
        // A listener created just above has not been started, so isAlive is false and it is
        // interrupted and torn down at once.
        if(!connectionListener.isAlive()) {
            connectionListener.interrupt();
            connectionListener.tearDown();
            connectionListener = null;
        }
        // A new listener is built and started on every path that gets past the running check.
        connectionListener = new TwentyFourConnectionListener(application, port);
        connectionListener.start();
        isConnectionListenerRunning = true;
    }

    public void startConnectionListener(int port) {
        // The port is stored first. If a listener is already running, the start below returns
        // early, so the new port takes effect only after a stop.
        this.port = port;
        startConnectionListener();
    }

    public void restartConnectionListenerWith(int port) {
        // Stopping first clears the running flag, so the start that follows actually builds a
        // listener on the new port.
        stopConnectionListener();
        startConnectionListener( port);
    }

}
