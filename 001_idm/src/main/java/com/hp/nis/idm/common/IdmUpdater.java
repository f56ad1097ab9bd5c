package com.hp.nis.idm.common;

/**
 * Common interface for loading and updating data in IDM.
 */
public interface IdmUpdater
{
    /**
     * Start listening for model changes.
     * This method will be called when an Observer adds itself to an Updater.
     */
    public void start();

    /**
     * Stop listening for model changes.
     * This method will be called when the last Observer removes itself from
     * an Updater.
     */
    public void stop();
}
