/*
 * Builds board elements from a cell's level configuration map and picks weighted random element
 * types. createFromConfig resolves the "elements" code to an ElementType, drawing one from the
 * level's chance table for the random-all code. It then builds optional overlay helpers from their
 * own config keys and has newElement create the element. Finally it links each helper and the
 * element to each other. The helper factories are independent, and each returns null when its key
 * is absent or holds any other value.
 */
package cn.lorrolix.match3.core.factory;

import cn.lorrolix.match3.core.Chameleon;
import cn.lorrolix.match3.core.Covering;
import cn.lorrolix.match3.core.CoveringProducer;
import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.FlyingHelper;
import cn.lorrolix.match3.core.FrozenHelper;
import cn.lorrolix.match3.core.FrozenProducer;
import cn.lorrolix.match3.core.Helper;
import cn.lorrolix.match3.core.LockCover;
import cn.lorrolix.match3.core.MaskOverlay;
import cn.lorrolix.match3.core.SwitchTile;
import cn.lorrolix.match3.core.WingEffect;
import cn.lorrolix.match3.core.booster.BabyElement;
import cn.lorrolix.match3.core.booster.BarrierElement;
import cn.lorrolix.match3.core.booster.BigBombBooster;
import cn.lorrolix.match3.core.booster.BigHorizontalBooster;
import cn.lorrolix.match3.core.booster.BigVerticalBooster;
import cn.lorrolix.match3.core.booster.PlainElement2;
import cn.lorrolix.match3.core.booster.BubbleProducer;
import cn.lorrolix.match3.core.booster.CommonBooster;
import cn.lorrolix.match3.core.booster.CountdownElement;
import cn.lorrolix.match3.core.booster.CoveringElement;
import cn.lorrolix.match3.core.booster.DirectBooster;
import cn.lorrolix.match3.core.booster.DoubleElement;
import cn.lorrolix.match3.core.booster.EyeElement;
import cn.lorrolix.match3.core.booster.FeatherElement;
import cn.lorrolix.match3.core.booster.HelperBooster;
import cn.lorrolix.match3.core.booster.HorizontalBooster;
import cn.lorrolix.match3.core.booster.IncrDecrMagicElement;
import cn.lorrolix.match3.core.booster.IncrementBooster;
import cn.lorrolix.match3.core.booster.BarrierElement2;
import cn.lorrolix.match3.core.booster.PartnerElement;
import cn.lorrolix.match3.core.booster.PlainElement;
import cn.lorrolix.match3.core.booster.RandomHelperElement;
import cn.lorrolix.match3.core.booster.RotatingBossElement;
import cn.lorrolix.match3.core.booster.SameHelperElement;
import cn.lorrolix.match3.core.booster.StoneBarrierElement;
import cn.lorrolix.match3.core.booster.SwitchingElement;
import cn.lorrolix.match3.core.booster.TrackedElement;
import cn.lorrolix.match3.core.booster.VerticalElement;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementFactory {
	
	/**
	 * 根据类型创建元素
	 */
	private static Element newElement(int posX,int posY,ElementType type,Board board){
		// Maps each ElementType to its concrete element class, several types sharing one class
		// that receives the type itself to tell them apart (for example every doubleXY type and
		// randomDouble go to DoubleElement). A type with no case here leaves tile null, and that
		// null is what the caller gets.
		Element tile=null;
		
		switch (type) {
			case eleA:
			case eleB:
			case eleC:
			case eleD:
			case eleE:tile=new PartnerElement(posX,posY,type,board);break;
			case doubleAB:
			case doubleAC:
			case doubleAD:
			case doubleAE:
			case doubleBC:
			case doubleBD:
			case doubleBE:
			case doubleCD:
			case doubleCE:
			case doubleDE:
			case randomDouble:
				tile=new DoubleElement(posX,posY,type,board);break;
			case babyA:
			case babyB:
			case babyC:
			case babyD:
			case babyE:
			case randomBaby:
				tile=new BabyElement(posX,posY,type,board);break;
			case bomb:tile=new BigBombBooster(posX, posY,type,board);break;
			case horizontal:tile=new HorizontalBooster(posX, posY,type,board);break;
			case vertical:tile=new VerticalElement(posX, posY,type,board);break;
			case tint:tile=new TrackedElement(posX, posY,type,board);break;
			case mirror:tile=new SwitchingElement(posX, posY,type,board);break;
			case clone:tile=new CoveringElement(posX, posY,type,board);break;
			case directL:
			case directR:
			case directLT:
			case directRT:
			case randomDirect:
				tile=new DirectBooster(posX, posY,type,board);break;
			case same:tile=new SameHelperElement(posX, posY,type,board);break;
			case barrier:tile=new BarrierElement(posX, posY,type,board);break;
			case barrierStone:tile=new StoneBarrierElement(posX, posY,type,board);break;
			case feather:tile=new FeatherElement(posX,posY,type,board);break;
			case incr1:
			case decr1:
			case randomIncrDecr:
				tile=new IncrDecrMagicElement(posX, posY,type,board);break;
			case incr5:
				tile=new IncrementBooster(posX, posY,type,board);break;
			case vortex:
				tile=new CountdownElement(posX, posY,type,board);break;
			case wheel:
				tile=new PlainElement(posX, posY,type,board);break;
			case rotateboss:
				tile=new RotatingBossElement(posX, posY,type,board);break;
			case helper3:tile=new HelperBooster(posX,posY,type,board);break;
			case threeEye:tile=new EyeElement(posX,posY,type,board);break;
			case bubbleProducerL:
			case bubbleProducerR:
			case randomBubbleProducer:
				tile=new BubbleProducer(posX, posY,type,board);break;
			case broom:
				tile=new PlainElement2(posX,posY,type,board);break;	
			case beehive:
				tile=new CommonBooster(posX,posY,type,board);break;
			case randomHelper:
				tile=new RandomHelperElement(posX, posY, type, board);break;
			case jar:
				tile=new BarrierElement2(posX, posY, type, board);break;
			case boosterVertical:
				tile=new BigVerticalBooster(posX, posY, type, board);break;
			case boosterHorizontal:
				tile=new BigHorizontalBooster(posX, posY, type, board);break;
			default:break;
		}		
		return tile;
	}
	
	/**
	 * Returns null when the cell has no "elements" entry or its code resolves to no type.
	 * Otherwise it returns a new element with a renderer and every configured helper attached.
	 */
	public static Element createFromConfig(int posX,int posY,Map<String,String> config,Board board){
		
		// The chance table is read up front but used only when the code is randomAll.
		Map<String,Integer> elementChance=board.levelState.levelData.getElementChance();
		
		String elementKey = null;
		// If the lookup throws, the cell position is printed to stderr and elementKey stays null,
		// so the method falls through to return null.
		try {
			elementKey = config.get("elements");
		} catch (Exception e) {
			System.err.println("posX="+posX+",posY="+posY);
		}
		if(elementKey!=null){
			
			//元素
			ElementType type = null;
			
			//解析元素类型
			if(ElementType.randomAll.code.equals(elementKey)){
				// randomAll draws a type weighted by the level's chances, so two cells with the
				// same config can get different types.
				type = randomType(elementChance);
			}else if(ElementType.eleNull.code.equals(elementKey)){
				// eleNull maps to no type, so the cell is left without an element.
				type = null;
			}else{
				type = ElementType.getElementType(elementKey);
			}
			
			// Returning here happens before any helper is built, so an empty cell gets no overlays
			// even if its config names some.
			if(type==null){
				return null;
			}
			
			// Each helper is read from its own key. A missing key or an unrecognised value yields
			// null and that helper is skipped below.
			Helper helper=createHelper(config);
			SwitchTile switchTile=createSwitch(config);
			MaskOverlay mask=createMask(config);
			FrozenHelper frozen=createFrozen(config);
			FlyingHelper flying=createFlying(config);
			Covering covering=createCovering(config);
			LockCover lock=createLock(config);
			FrozenProducer frozenProducer=createProducerI(config);
			CoveringProducer coveringProducer=createProducerJ(config);
			WingEffect wing=createWing(config);
			Chameleon chameleon=createChameleon(config);
			
			// The renderer is initialised before any helper is attached. Each helper is then
			// linked both ways: the element stores the helper and the helper receives the element.
			Element element= newElement(posX,posY,type, board);
			element.initRenderer();
			if(helper!=null){
				element.setHelper(helper);
				helper.attach(element);
			}
			if(switchTile!=null){
				element.setSwitchHelper(switchTile);
				switchTile.attach(element);
			}
			if(mask!=null){
				element.setMaskHelper(mask);
				mask.attach(element);
			}
			// Frozen and flying helpers take their element through setElement rather than attach.
			if(frozen!=null){
				element.setFrozenHelper(frozen);
				frozen.setElement(element);
			}
			if(flying!=null){
				element.setFlyingHelper(flying);
				flying.setElement(element);
			}
			if(covering!=null){
				element.setCoveringHelper(covering);
				covering.attach(element);
			}
			if(lock!=null){
				element.setLockHelper(lock);
				lock.attach(element);
			}
			if(lock!=null){
				element.setLockHelper(lock);
				lock.attach(element);
			}
			if(frozenProducer!=null){
				element.setFrozenProducerHelper(frozenProducer);
				frozenProducer.attach(element);
			}
			if(coveringProducer!=null){
				element.setCoveringProducerHelper(coveringProducer);
				coveringProducer.attach(element);
			}
			// The wing helper is linked through bind rather than attach.
			if(wing!=null){
				element.setWingHelper(wing);
				wing.bind(element);
			}
			if(chameleon!=null){
				element.setChameleonHelper(chameleon);
				chameleon.attach(element);
			}
			
			return element;
			
		}
		
		return null;
	}
	
	/**
	 * Weighted draw over the codes in elementChance. For {A:2, B:3} the sorted codes give
	 * cumulative weights [2,5] and total 5. A roll of 0–1 picks A and a roll of 2–4 picks B.
	 */
	public static ElementType randomType(Map<String,Integer> elementChance){
		int total=0;
		
		List<String> codes=new ArrayList<String>();
		Map<String,Integer> map=new HashMap<String, Integer>();
		for(String code:elementChance.keySet()){
			Integer weight=elementChance.get(code);
			// Codes with zero or negative weight are dropped and can never be drawn.
			if(weight>0){
				total+=weight;
				map.put(code, weight);
				codes.add(code);
			}
		}
		
		// Sorting fixes the order of the cumulative table, so a given roll maps to the same code
		// whatever order the map iterates in.
		Collections.sort(codes);
		
		// weights[i] holds the sum of the weights of codes 0..i, so each code owns the roll range
		// [weights[i-1], weights[i]).
		int[] weights=new int[codes.size()];
		for(int i=0;i<codes.size();i++){
			String key = codes.get(i);
			if(i==0){
				weights[i]=map.get(key);
			}else{
				weights[i]=map.get(key)+weights[i-1];
			}
		}
		
		// MathUtils.random(int,int) includes both ends, so rand covers 0..total-1, one value per
		// unit of weight.
		int rand=MathUtils.random(0,total-1);
		int index=0;
		
		// The first cumulative weight above rand marks the chosen code. Index 0 stays as the
		// default.
		for (int i = 0; i < codes.size(); i++) {
			if(rand<weights[i]){
				index=i;
				break;
			}
		}
		
		return ElementType.getElementType(codes.get(index));
	}
	
	/**
	 * "c" builds a switch that starts off and "d" one that starts on. "e" passes a random boolean
	 * to the constructor. Any other value yields no switch.
	 */
	private static SwitchTile createSwitch(Map<String, String> config) {
		String value = config.get("switchs");
		if (value != null) {
			if (value.equals("c")) {
				SwitchTile switchTile = new SwitchTile(false);
				switchTile.setOn(false);
				return switchTile;
			} else if (value.equals("d")) {
				SwitchTile switchTile = new SwitchTile(true);
				switchTile.setOn(true);
				return switchTile;
			} else if (value.equals("e")) {
				return new SwitchTile(MathUtils.randomBoolean());
			}
		}
		return null;
	}

	/**
	 * The single-value helpers below share one pattern: they return a new instance only for their
	 * one accepted code under their own key, and null otherwise.
	 */
	private static MaskOverlay createMask(Map<String, String> config) {
		String value = config.get("masks");
		if (value != null) {
			if (value.equals("k")) {
				return new MaskOverlay();
			}
		}
		return null;
	}

	private static LockCover createLock(Map<String, String> config) {
		String value = config.get("locks");
		if (value != null) {
			if (value.equals("g")) {
				return new LockCover();
			}
		}
		return null;
	}

	private static Covering createCovering(Map<String, String> config) {
		String value = config.get("coverings");
		if (value != null) {
			if (value.equals("b")) {
				return new Covering();
			}
		}
		return null;
	}

	private static FrozenHelper createFrozen(Map<String, String> config) {
		String value = config.get("frozens");
		if (value != null) {
			if (value.equals("a")) {
				return new FrozenHelper();
			}
		}
		return null;
	}

	private static FlyingHelper createFlying(Map<String, String> config) {
		String value = config.get("flyings");
		if (value != null) {
			if (value.equals("f")) {
				return new FlyingHelper();
			}
		}
		return null;
	}

	private static Helper createHelper(Map<String, String> config) {
		String value = config.get("helpers");
		if (value != null) {
			if (value.equals("h")) {
				return new Helper();
			}
		}
		return null;
	}

	/**
	 * Both producer factories read the same "producers" key, so a cell gets at most one producer:
	 * "i" gives a frozen producer and "j" a covering producer.
	 */
	private static FrozenProducer createProducerI(Map<String, String> config) {
		String value = config.get("producers");
		if (value != null) {
			if (value.equals("i")) {
				return new FrozenProducer();
			}
		}
		return null;
	}

	private static CoveringProducer createProducerJ(Map<String, String> config) {
		String value = config.get("producers");
		if (value != null) {
			if (value.equals("j")) {
				return new CoveringProducer();
			}
		}
		return null;
	}

	private static WingEffect createWing(Map<String, String> config) {
		String value = config.get("wings");
		if (value != null) {
			if (value.equals("l")) {
				return new WingEffect();
			}
		}
		return null;
	}

	private static Chameleon createChameleon(Map<String, String> config) {
		String value = config.get("chameleons");
		if (value != null) {
			if (value.equals("m")) {
				return new Chameleon();
			}
		}
		return null;
	}
	
}
