package com.lorrolix.common.service;

/**
 * The host's lifecycle and the game's analytics events.
 */
public interface LifecycleHandler extends ShareTarget {
}
