package cn.lorrolix.match3.core.enums;

/**
 * The kinds of magic a booster bubble carries; MagicFactory builds the behavior for each.
 */
public enum MagicType {
	bomb, bigBomb, horizontal, bigHorizontal, vertical, bigVertical, same,
	directL, directLT, directRT, directR, incr5, incr1, decr1, common
}
