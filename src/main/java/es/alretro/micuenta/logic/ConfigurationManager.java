/*
 * Holds the activity it is created with and one replaceable listener, whose callback reports a
 * finished flag and a version string.
 */
package es.alretro.micuenta.logic;

import androidx.appcompat.app.AppCompatActivity;

public class ConfigurationManager {

    private final AppCompatActivity                     mAppCompatActivity;

    //Event Listener
    private ConfigurationManagerListener                mConfigurationManagerListener;

    //Callback interface
    public interface ConfigurationManagerListener {
        void onComputingFinished(boolean fin, String version);
    }
    /**
     * Replaces any earlier listener, so only one is kept; passing null clears it.
     */
    public void setConfigurationManagerListener(ConfigurationManagerListener configurationManagerListener) {
        this.mConfigurationManagerListener = configurationManagerListener;
    }

    public ConfigurationManager(AppCompatActivity activity) {

        mAppCompatActivity  = activity;
    }
}
