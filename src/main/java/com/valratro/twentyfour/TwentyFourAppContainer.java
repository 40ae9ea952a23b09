/*
 * Builds, once per process, the shared services the app uses: Gson, the device's Android ID, sound
 * effects, the bundled SQLite database, the Retrofit API and the banner size. It then records the
 * network status and calls onCreate. It also holds game data that is set later, such as products,
 * game costs, the demo puzzle set and a WiFi Direct device. getInstance(Application) must run
 * before getInstance() returns anything but null.
 */
package com.valratro.twentyfour;

import android.app.Application;
import android.provider.Settings;

import com.google.gson.GsonBuilder;
import com.valratro.soundeffect.AudioEffects;
import com.valratro.twentyfour.api.EndPoints;
import com.valratro.twentyfour.db.SQLiteDBH;
import com.valratro.twentyfour.db.entities.Puzzles24v2;
import com.valratro.twentyfour.entities.game.GameCosts;
import com.valratro.twentyfour.entities.game.Products;
import com.valratro.wifidirect.model.DeviceDTO;

import java.io.IOException;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The app's single container, created by the first activity that asks for it.
 */
public class TwentyFourAppContainer extends AppContainer {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built container.
     */
    private volatile static TwentyFourAppContainer INSTANCE = null;

    private List<Products> products;
    private List<GameCosts> gameCosts;
    // The attract-mode demo's puzzles; it fills the empty set from the database.
    private Puzzles24v2 puzzle = new Puzzles24v2();
    private DeviceDTO deviceDTO;

    private TwentyFourAppContainer(Application application) {
        this.application = application;
        gson = new GsonBuilder().create();
        androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        audioEffects = new AudioEffects(application);
        sqliteDB = new SQLiteDBH(application);
        try {
            // A failed copy is only printed; construction goes on with whatever database is
            // present.
            getSqliteDBH().createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closed so the next open reads the copied file, not the handle opened before the copy.
        sqliteDB.close();
        // Scalars first, so Call<String> gets the raw body.
        api = new Retrofit.Builder()
                .baseUrl(BuildConfig.API_BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(EndPoints.TwentyFourAPI.class);
        // Converts the banner height from dp to pixels: 50 dp at density 1.5 gives 75 px.
        bannerHeight = Math.round(BANNER_HEIGHT * getDensity());
        networkStatus = checkConnection() ? NETWORK_STATUS_OK : NETWORK_STATUS_NONETWORK;
        // onCreate runs last, after every field above has been set.
        onCreate();
    }

    /**
     * Only the first caller's application is used.
     */
    public static TwentyFourAppContainer getInstance(Application application) {
        // The unsynchronized check keeps later calls lock-free; the second check stops two threads
        // that both saw null from building two containers.
        if (INSTANCE == null)
            synchronized (TwentyFourAppContainer.class) {
                if (INSTANCE == null)
                    INSTANCE = new TwentyFourAppContainer(application);
            }
        return INSTANCE;
    }

    /**
     * Null until getInstance(Application) has run.
     */
    public static TwentyFourAppContainer getInstance() {
        return INSTANCE;
    }

    /**
     * The server could not be reached; a missing network stays the reported cause.
     */
    public void setServerDown() {
        // A status that is already SERVERDOWN is left as it is; nothing here turns it back to OK.
        if (networkStatus == NETWORK_STATUS_OK)
            networkStatus = NETWORK_STATUS_SERVERDOWN;
    }

    public SQLiteDBH getSqliteDBH() {
        // The cast holds because the constructor stores an SQLiteDBH in sqliteDB.
        return (SQLiteDBH) sqliteDB;
    }

    public List<Products> getProducts() {
        return products;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }

    public void setGameCosts(List<GameCosts> gameCosts) {
        this.gameCosts = gameCosts;
    }

    public Puzzles24v2 getPuzzle() {
        return puzzle;
    }

    public DeviceDTO getDeviceDTO() {
        return deviceDTO;
    }

    public void setDeviceDTO(DeviceDTO deviceDTO) {
        this.deviceDTO = deviceDTO;
    }

    /**
     * Display density: 1.5 at 240 dpi.
     */
    public float getDensity() {
        // Read on each call from the application's current resources.
        return application.getResources().getDisplayMetrics().density;
    }
}
