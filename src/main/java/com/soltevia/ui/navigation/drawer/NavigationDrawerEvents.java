package com.soltevia.ui.navigation.drawer;

public class NavigationDrawerEvents {

    /**
     * Payload-free signal, posted sticky after a broker or virtual-trading session is switched
     * off.
     */
    public static class ReloadDrawerItemsEvent {

        public ReloadDrawerItemsEvent() {

        }
    }
}
