package com.brinovex.tef;

/**
 * Holds the event handler registered by the merchant app.
 */
class BrinovexSingleton {

    /**
     * Created on the first getInstance call. brinovexEventHandler stays null until registerContext
     * runs.
     */
    private static BrinovexSingleton instance = null;
    public BrinovexEventHandler brinovexEventHandler;

    public static BrinovexSingleton getInstance() {
        if (instance == null) {
            instance = new BrinovexSingleton();
        }

        return instance;
    }
}
