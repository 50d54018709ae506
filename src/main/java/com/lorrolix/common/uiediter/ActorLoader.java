package com.lorrolix.common.uiediter;

/**
 * Another name of UiEditor.
 */
public class ActorLoader extends UiEditor {
}
