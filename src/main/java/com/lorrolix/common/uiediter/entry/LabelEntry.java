/*
 * Inherits every field from ButtonLabelEntry and declares none of its own.
 */
package com.lorrolix.common.uiediter.entry;

public class LabelEntry extends ButtonLabelEntry {
}
