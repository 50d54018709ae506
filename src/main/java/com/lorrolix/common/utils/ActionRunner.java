package com.lorrolix.common.utils;

/**
 * Another name of ActionUtils.
 */
public class ActionRunner extends ActionUtils {
}
