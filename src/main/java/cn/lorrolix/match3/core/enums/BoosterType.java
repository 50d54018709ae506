/*
 * Describes the two booster items, each with a code, an image path, name and description keys, a
 * price and an unlock level. Their codes and image paths match the boosterHorizontal and
 * boosterVertical entries of ElementType.
 */
package cn.lorrolix.match3.core.enums;

public enum BoosterType {
	//道具
	boosterVertical("VERTICAL", "elements/eleBoosterVertical", "booster_vertical" ,"booster_vertical_desc", 50, 7),
	boosterHorizontal("HORIZONTAL", "elements/eleBoosterHorizontal","booster_horizontal", "booster_horizontal_desc" ,60, 11)

	;
    public String code;
    public String image;
    public String name;
    public String desc;
    public int price;
    public int unlockedLevel;

    BoosterType(String code, String image, String name, String desc, int price, int unlockedLevel) {
        this.code = code;
        this.image = image;
        this.name = name;
        this.desc = desc;
        this.price = price;
        this.unlockedLevel = unlockedLevel;
    }
}
