package com.syvitor.play;

/**
 * Subscription states sent to the game by their ordinal.
 */
public enum E_SubscriptionState {
    retain,
    recover,
    cancel,
}
