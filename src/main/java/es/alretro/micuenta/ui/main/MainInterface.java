/*
 * Callback through which a host reloads its main web view.
 */
package es.alretro.micuenta.ui.main;

public interface MainInterface {

    public void loadInitWebView();

}
