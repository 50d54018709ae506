// Stand-in for Vungle Publisher SDK: ad play configuration (no options used).
package com.vungle.publisher;

public class AdConfig {
}
