/*
 * Declares no members; all its attributes come from ButtonLabelEntry.
 */
package com.lorrolix.common.uiediter.entry;

public class NamedFntLabelEntry extends ButtonLabelEntry {
}
