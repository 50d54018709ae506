/*
 * Names the ways a level can be passed, each with a short type key used for lookup and an English
 * description.
 */
package cn.lorrolix.match3.core.enums;

public enum PassConditionType {
	allBubbles("bubble", "Clear All Bubbles"),//消除全部泡泡
	saveBabies("baby", "Save Chick Babies"),//救小动物
	findPath("path", "Rescue Chick Mother"),//救小鸡妈妈
	beatRotateBoss("wheel", "Beat Center Boss"),//打败中心BOSS
    ;

    public String type;
    public String description;

    PassConditionType(String type, String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * Does a linear search on the type key. A null or unknown key matches nothing and returns
     * null.
     */
    public static PassConditionType getType(String typeName) {
        for (PassConditionType type : PassConditionType.values()) {
            if (type.type.equals(typeName)) {
                return type;
            }
        }
        return null;
    }
}
