package com.lorrolix.common.utils;

/**
 * Another name of ActionUtils.
 */
public class ActionManager extends ActionUtils {
}
