/*
 * Holds app-wide UI state (chart, market watch, sign-in flag and last state) as a single instance
 * that is persisted with Java serialization to a private app file. initStateFromFileSystem must be
 * called exactly once before getInstance: it restores the saved object, or creates a fresh one
 * when reading fails, and then resets some visibility flags. saveStateToFileSystem writes the
 * whole object back, forcing the filter panel hidden first. The public file-name constants are
 * names for other files in private app storage.
 */
package com.soltevia.ui.state;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ApplicationConfiguration implements Serializable {

    /**
     * Name of the private file that holds the serialized configuration.
     */
    private static final String APPLICATION_STATE_FILE_NAME = "ApplicationConfiguration";
    public static final String FAVORITE_FILE = "favs.sav";
    public static final String COMPANY_DETAILS_VIEWS_ORDER_FILE = "companyOrder.sav";
    public static final String MARKET_DETAILS_VIEWS_ORDER_FILE = "marketDetailsOrder.sav";
    public static final String DRAWS_JSON_FILE = "draws.json";
    public static final String INDICATOR_JSON_FILE = "indicatorsOutput.json";
    public static final String INDICATOR_DRAWS_JSON_FILE = "indicatorsDrawsOutput.json";



    /**
     * Static, so it is not part of the serialized data; it is set only by initStateFromFileSystem.
     */
    private static ApplicationConfiguration instance = null;
    private ChartState chartState;
    private MarketWatchState marketWatchState;

    /**
     * An instance field, so the sign-in flag is saved and restored along with the rest of the
     * state.
     */
    private boolean isAuthenticated = false;
    private AppState lastState = AppState.STARTED;

    private ApplicationConfiguration() {
        this.chartState = new ChartState();
        this.marketWatchState = new MarketWatchState();

    }

    public static ApplicationConfiguration getInstance() {
        if (instance == null){
            // Any read before initStateFromFileSystem fails here instead of returning null.
            throw new RuntimeException("Attempt to access ApplicationConfiguration before init");
        }

        return instance;
    }


    public ChartState getChartState() {
        return chartState;
    }

    public void setChartState(ChartState chartState) {
        this.chartState = chartState;
    }

    public MarketWatchState getMarketWatchState() {
        return marketWatchState;
    }

    public void setMarketWatchState(MarketWatchState marketWatchState) {
        this.marketWatchState = marketWatchState;
    }

    public void saveStateToFileSystem(Context context) {
        try {
            Log.e("SolteViaLog", "saveStateToFileSystem has been called");

            // the market watch filter panel is stored as hidden
            instance.getMarketWatchState().setFiltersVisible(false);

            FileOutputStream fos = context.openFileOutput(APPLICATION_STATE_FILE_NAME, Context.MODE_PRIVATE);
            try {
                ObjectOutputStream out = new ObjectOutputStream(fos);
                // Serializes this object with its ChartState and MarketWatchState; any part that
                // is not Serializable throws an IOException that is only logged below.
                out.writeObject(this);
                out.close();
            } finally {
                // The file stream is closed even when writing fails partway.
                fos.close();
            }
        } catch (IOException e) {
            // A failed save leaves the file as it was and is only logged.
            Log.e("SolteViaLog", e.getMessage(), e);
        }
    }

    public static boolean isInit(){
        return instance != null;
    }

    public static void initStateFromFileSystem(Context context) {
        if (instance != null){
            // A second init is rejected, so the restored instance is never replaced.
            throw new RuntimeException("ApplicationConfiguration is already initialized");
        }
        try {
            Log.e("SolteViaLog", "initStateFromFileSystem has been called");
            // On first run the file does not exist and the resulting FileNotFoundException leads
            // to a fresh configuration.
            FileInputStream fis = context.openFileInput(APPLICATION_STATE_FILE_NAME);
            try {
                ObjectInputStream in = new ObjectInputStream(fis);
                // A stored object that no longer matches the class fails with an
                // InvalidClassException, which is an IOException, so it also falls back to
                // defaults.
                instance = (ApplicationConfiguration) in.readObject();

                // the chart is hidden after restoring the state
                instance.getChartState().setVisible(false);

                // the market watch filter panel is hidden, the market watch itself is shown
                instance.getMarketWatchState().setFiltersVisible(false);
                instance.getMarketWatchState().setVisible(true);

                in.close();
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            // A fresh configuration starts with a new ChartState, the default MarketWatchState,
            // not signed in, and lastState STARTED.
            instance = new ApplicationConfiguration();
            Log.e("SolteViaLog", "A new configuration has been created ...");
        } catch (ClassNotFoundException e) {
            instance = new ApplicationConfiguration();
            Log.e("SolteViaLog", "A new configuration has been created ...");
        }
    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    public void setAuthenticated(boolean isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
    }

    public AppState getLastState() {
        return lastState;
    }

    public void setLastState(AppState lastState) {
        this.lastState = lastState;
    }

    @Override
    public String toString() {
        return "ApplicationConfiguration{" +
                "chartState=" + chartState +
                ", marketWatchState=" + marketWatchState +
                ", isAuthenticated=" + isAuthenticated +
                ", lastState=" + lastState +
                '}';
    }
}
