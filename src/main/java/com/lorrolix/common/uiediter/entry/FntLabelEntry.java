/*
 * Declares nothing; every attribute it has comes from ButtonLabelEntry.
 */
package com.lorrolix.common.uiediter.entry;

public class FntLabelEntry extends ButtonLabelEntry {
}
