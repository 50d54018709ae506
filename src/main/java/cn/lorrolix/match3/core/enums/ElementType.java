/*
 * Maps each board element to a short code and an image path, and looks up an element from a code.
 * The basic elements use one letter, double elements join two basic codes with a comma, baby codes
 * add a 2, and codes starting with @ stand for random picks. Many entries share the
 * elements/eleBlank image.
 */
package cn.lorrolix.match3.core.enums;

import com.badlogic.gdx.math.MathUtils;

public enum ElementType {
    //基础元素
    eleA("A", "elements/eleA"),
    eleB("B", "elements/eleB"),
    eleC("C", "elements/eleC"),
    eleD("D", "elements/eleD"),
    eleE("E", "elements/eleE"),

    //组合元素
    doubleAB("A,B", "elements/eleBlank"),
    doubleAC("A,C", "elements/eleBlank"),
    doubleAD("A,D", "elements/eleBlank"),
    doubleAE("A,E", "elements/eleBlank"),
    doubleBC("B,C", "elements/eleBlank"),
    doubleBD("B,D", "elements/eleBlank"),
    doubleBE("B,E", "elements/eleBlank"),
    doubleCD("C,D", "elements/eleBlank"),
    doubleCE("C,E", "elements/eleBlank"),
    doubleDE("D,E", "elements/eleBlank"),

    //萌宝
    babyA("A2", "elements/eleBlank"),
    babyB("B2", "elements/eleBlank"),
    babyC("C2", "elements/eleBlank"),
    babyD("D2", "elements/eleBlank"),
    babyE("E2", "elements/eleBlank"),

    //特殊元素
    bomb("G", "elements/eleBlank"),
    horizontal("H", "elements/eleBlank"),
    vertical("I", "elements/eleBlank"),
    tint("J", "elements/eleBlank"),
    mirror("K", "elements/eleBlank"),
    clone("L", "elements/eleClone"),
    directL("M1", "elements/eleBlank"),
    directLT("M2", "elements/eleBlank"),
    directRT("M3", "elements/eleBlank"),
    directR("M4", "elements/eleBlank"),
    same("N", "elements/eleBlank"),

    //特殊物品
    barrier("O", "elements/eleBarrier"),
    barrierStone("P", "elements/eleStone"),
    vortex("Q", "elements/eleVortex"),

    //泡泡生产者
    bubbleProducerL("R1", "elements/eleBlank"),
    bubbleProducerR("R2", "elements/eleBlank"),

    dead("S", "elements/eleDead"),
    threeEye("T", "elements/eleBlank"),
    wheel("U", "elements/eleWheel"),
    rotateboss("V", "elements/eleBlank"),

    helper3("W", "elements/eleBlank"),
    feather("X", "elements/eleFeather"),
    broom("Y", "elements/eleBlank"),
    beehive("Z", "elements/eleBlank"),

    //随机助手
    randomHelper("Z1","elements/eleRandomHelper"),
    jar("Z2", "elements/eleBlank"),

    //增减
    incr5("+5", "elements/eleBlank"),
    incr1("+1", "elements/eleBlank"),
    decr1("-1", "elements/eleBlank"),

    eleNull("", "elements/eleBlank"),

    boosterHorizontal("HORIZONTAL", "elements/eleBoosterHorizontal") ,
    boosterVertical("VERTICAL", "elements/eleBoosterVertical") ,

    //随机代码
    randomAll("@", "elements/eleBlank"),
    randomBaby("@2", "elements/eleBlank"),
    randomDirect("@M", "elements/eleBlank"),
    randomDouble("@D", "elements/eleBlank"),
    randomIncrDecr("@+-", "elements/eleBlank"),
    randomBubbleProducer("@R", "elements/eleBlank"),
    ;
    /**
     * The code is the key that getElementType matches exactly and case-sensitively.
     */
    public String code;///元素唯一代码
    public String imageName;

    ElementType(String code, String imageName) {
        this.code = code;
        this.imageName = imageName;
    }

    public static ElementType getElementType(String code) {
        // Calling contains on a null code throws a NullPointerException.
        if(code.contains(",")){
            String[] aecs = code.split(",");
            // MathUtils.random(int, int) includes both ends, so every part can be chosen. For
            // example, "A,C" gives index 0 or 1, which is eleA or eleC. The parts contain no
            // comma, so the call recurses only once.
            return getElementType(aecs[MathUtils.random(0, aecs.length-1)]);
        }
        // Scans values() in declaration order and returns the first exact match, so "@" gives
        // randomAll and "@2" gives randomBaby.
        for (ElementType eleType : ElementType.values()) {
            if (eleType.code.equals(code)) {
                return eleType;
            }
        }
        // Any code that matches no entry returns null, and callers must handle that.
        return null;
    }

}
