package com.malmstein.fenster.controller;

/**
 * Replacement for the Fenster video library (served by no registry): told when the player's
 * controls show or hide.
 */
public interface FensterPlayerControllerVisibilityListener {

    void onControlsVisibilityChange(boolean value);
}
