/*
 * Turns one level's layer grids and text properties into a LevelDataDefinition. getLevelData
 * stores the level number and asks getLevelFilePath for the path. read then calls prepare and the
 * loading hooks (loadLayerDatas, loadSeqsList, initPropertyMap, loadLayerName), which a subclass
 * fills in from its file format. read parses star scores, element and partner chances, helper,
 * baby and bad-piece settings and the loop count from the property map, merges the layers into one
 * per-cell map, and builds the pass condition from the target property. The layer maps, width and
 * height are instance state shared by read, buildPasscondition and getTypeCount, so one reader
 * handles one level at a time.
 */
package cn.lorrolix.match3.core.utils;

import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.entity.RowCount;
import cn.lorrolix.match3.core.entity.TargetPair;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.PassConditionType;

import com.badlogic.gdx.math.GridPoint2;
import com.lorrolix.common.utils.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelDataReader2{
	public static final String TARGET = "target";
	public static final String MOVE = "move";
	public static final String SCORES = "scores";
	public static final String TYPE = "type";
	public static final String TILE_SET_ELEMENTS = "elements";
	public static final String TILE_SET_MAGICS = "magics";
	public final static String CHANCE="chance";
	public final static String PARTNER="partner";
	public final static String HELPER_CHANCE="helperChance";
	public final static String BABY_CHANCE="babyChance";
	public final static String LOOP="loop";
	public final static String BAD_FREQUENCY="badFrequency";
	public final static String BAD_CHANCE="badChance";
	public static final String NULL = "";
	
	/**
	 * Set by getLevelData before getLevelFilePath runs, because a subclass builds the path from
	 * it.
	 */
	public int level;
	/**
	 * 格式为map/level_xxx.bat,其中xxx为关卡数的3个字符表示形式，如006
	 */
	public String filePath;
	List<String> layerNames;
	/**
	 * 每层由一个Map组成
	 */
	Map<GridPoint2, String> elementsData;
	/**
	 * Each layer map is keyed by the cell's (x,y) point and holds the raw tile string; a cell
	 * missing from a layer simply has no entry.
	 */
	Map<GridPoint2, String> frozensData;
	Map<GridPoint2, String> coveringsData;
	Map<GridPoint2, String> switchsData;
	Map<GridPoint2, String> masksData;
	Map<GridPoint2, String> flyingsData;
	Map<GridPoint2, String> locksData;
	Map<GridPoint2, String> helpersData;
	Map<GridPoint2, String> producersData;
	Map<GridPoint2, String> wingsData;
	Map<GridPoint2, String> chameleonsData;
	Map<Integer, String> mappingMap;
	/**
	 * 每个关卡的属性
	 */
	Map<String, String> propertyMap;
	/**
	 * 每个关卡的星级分数
	 */
	int[] starScores;
	/**
	 * 每个关卡的移动序列
	 */
	List<String> seqsList;
	/**
	 * Board size, expected to be set by a subclass during prepare; every grid loop runs over
	 * 0..width-1 and 0..height-1, so while both stay 0 the loops do nothing.
	 */
	int width;
	int height;
	
	/**
	 * The move limit comes from the "move" property; without it, the limit is the number of
	 * entries in seqsList.
	 */
	private PassCondition buildPasscondition() {
		PassCondition passCondition=new PassCondition();
		if(propertyMap.get(LevelDataReader2.MOVE)!=null)
			passCondition.setMoveLimit(Integer.parseInt(propertyMap.get(LevelDataReader2.MOVE).toString()));
		else
			passCondition.setMoveLimit(seqsList.size());
		// The "target" property must exist and hold "type:count", or this throws; only the first
		// comma-separated pair is used, so "T:12,U:3" yields type T and count 12.
		String[] targetPairs = propertyMap.get(LevelDataReader2.TARGET).toString().split(",")[0].split(":");//单个
		String type = targetPairs[0];
		String countStr = targetPairs[1];
		passCondition.setPassConditionType(PassConditionType.getType(type));
		int countNum=0;
		// A count of "all" is worked out from the board through getTypeCount instead of being
		// parsed.
		if("all".equals(countStr)){
			countNum = getTypeCount(type);
		}else{
			countNum = Integer.parseInt(countStr);
		}
		passCondition.setTargetPair(new TargetPair(0,type,countNum));
		return passCondition;
	}
	
	/**
	 * Counts grid cells of elementsData that match the target type. allBubbles counts every
	 * non-empty cell, saveBabies counts cells whose code contains any baby code, beatRotateBoss
	 * counts cells containing the rotate boss code, findPath is fixed at 1, and any other type
	 * gives 0. Because contains is used, a cell is counted once even if its string holds several
	 * matching codes.
	 */
	private int getTypeCount(String type){
		int total=0;
		String tmpChar=null;
		if(PassConditionType.allBubbles.type.equals(type)){
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					 tmpChar = elementsData.get(new GridPoint2(x,y));
					 if(tmpChar!=null && !tmpChar.equals("")){
						 total++;
					 }
				}
			}
		}else if(PassConditionType.findPath.type.equals(type)){
			return 1;
		}else if(PassConditionType.saveBabies.type.equals(type)){
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					 tmpChar = elementsData.get(new GridPoint2(x,y));
					 if(tmpChar!=null && (tmpChar.contains(ElementType.babyA.code)||tmpChar.contains(ElementType.babyB.code)
							 ||tmpChar.contains(ElementType.babyC.code)||tmpChar.contains(ElementType.babyD.code)
							 ||tmpChar.contains(ElementType.babyE.code) ||tmpChar.contains(ElementType.randomBaby.code)
							 )){
						 total++;
					 }
				}
			}
		}else if(PassConditionType.beatRotateBoss.type.equals(type)){
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					 tmpChar = elementsData.get(new GridPoint2(x,y));
					 if(tmpChar!=null && tmpChar.contains(ElementType.rotateboss.code)){
						 total++;
					 }
				}
			}
		}
		
		return total;
	}
	/**
	 * 读取某关卡的数据
	 */
	public LevelDataDefinition getLevelData(int level){
		this.level=level;
		LevelDataDefinition levelData;
		this.filePath = this.getLevelFilePath();
		levelData = read();
		levelData.setLevel(level);
		return levelData;
	}
	/**
	 * Runs first in read and does nothing here; a subclass uses it to load its source and set
	 * width and height.
	 */
	protected void prepare(){
		
	}
	protected String getLevelFilePath(){
		return null;
	}
	/**
	 * The print methods walk levels 1 through 780 inclusive.
	 */
	protected final static int TOTAL_LEVELS=780;
	/**
	 * Loads every level in turn and prints its number and pass condition type; each load
	 * overwrites this reader's state.
	 */
	public void printAllPassConditionType(){
		for(int i=1;i<=TOTAL_LEVELS;i++){
			LevelDataDefinition ldd = getLevelData(i);
			PassCondition pc = ldd.getPassCondition();
			PassConditionType pct = pc.getPassConditionType();
			System.out.println(i+" "+pct.type);
		}
	}
	
	/**
	 * Collects the levels whose baby chance is set, which only happens when the "babyChance"
	 * property is present.
	 */
	public void printBabyChanceLevels(){
		System.out.println("printBabyChanceLevels()");
		List<Integer> levels = new ArrayList<Integer>();
		for(int i=1;i<=TOTAL_LEVELS;i++){
			LevelDataDefinition ldd = getLevelData(i);
			if(ldd.getBabyChance()!=null){
				levels.add(i);
			}
		}
		System.out.println(levels);
		System.out.println("printLoopLevels() - size="+levels.size());
	}
	
	public void printHelperChanceLevels(){
		System.out.println("printHelperChanceLevels()");
		List<Integer> levels = new ArrayList<Integer>();
		for(int i=1;i<=TOTAL_LEVELS;i++){
			LevelDataDefinition ldd = getLevelData(i);
			if(ldd.getHelperChance()!=null){
				levels.add(i);
			}
		}
		System.out.println(levels);
		System.out.println("printHelperChanceLevels() - size="+levels.size());
	}
	
	/**
	 * Collects the levels with a loop count above 0.
	 */
	public void printLoopLevels(){
		System.out.println("printLoopLevels()");
		List<Integer> levels = new ArrayList<Integer>();
		for(int i=1;i<=TOTAL_LEVELS;i++){
			LevelDataDefinition ldd = getLevelData(i);
			if(ldd.getLoop()>0){
				levels.add(i);
			}
		}
		System.out.println(levels);
		System.out.println("printLoopLevels() - size="+levels.size());
	}
	/**
	 * The order matters: prepare must run first so the source and size are ready, and the layers
	 * and seqs must be loaded before buildPasscondition, which reads elementsData and seqsList.
	 */
	protected LevelDataDefinition read() {
		prepare();
		LevelDataDefinition levelData=new LevelDataDefinition();
		levelData.setSizeX(width);
		levelData.setSizeY(height);
		elementsData=loadLayerDatas("elements");
		frozensData=loadLayerDatas("frozens");
		coveringsData=loadLayerDatas("coverings");
		switchsData=loadLayerDatas("switchs");
		masksData=loadLayerDatas("masks");
		flyingsData=loadLayerDatas("flyings");
		locksData=loadLayerDatas("locks");
		helpersData=loadLayerDatas("helpers");
		producersData=loadLayerDatas("producers");
		wingsData=loadLayerDatas("wings");
		chameleonsData=loadLayerDatas("chameleons");
		seqsList = loadSeqsList();
		propertyMap = initPropertyMap();
		
		// "scores" must hold at least three comma-separated integers, e.g. "1000,2000,3000" gives
		// {1000,2000,3000}; any further values are ignored.
		String scoreStr = propertyMap.get(LevelDataReader2.SCORES).toString();
		String[] scoreStrs = scoreStr.split(",");
		starScores = new int[] {Integer.parseInt(scoreStrs[0]), Integer.parseInt(scoreStrs[1]), Integer.parseInt(scoreStrs[2])};
		
		
		// The map comes from levelData and is filled in place.
		Map<String, Integer> chanceMap=levelData.getElementChance();
		String chance=propertyMap.get(LevelDataReader2.CHANCE);
		if(TextUtils.isNotBlank(chance)){
			// Pairs are "code:weight", trimmed around each part, e.g. " A:30,B:70" gives A→30 and
			// B→70.
			String[] chances=chance.trim().split(",");
			for(String s:chances){
				String[] tmp=s.split(":");
				chanceMap.put(tmp[0].trim(), Integer.parseInt(tmp[1].trim()));
			}
		}else{
			// Without a chance property, each board code that is a substring of "ABCDE" gets
			// weight 20, set only the first time it is seen; the elements layer is loaded again
			// for this.
			for(String value:loadLayerDatas("elements").values()) {
				if(value==null || value.isEmpty()) continue;
				if("ABCDE".contains(value)) {
					if(!chanceMap.containsKey(value)) {
						chanceMap.put(value, 20);
					}
				}
			}
		}
		
		// Uses the same "code:weight" format as the chance property; when the property is absent,
		// no entries are added.
		Map<String, Integer> partnerMap=levelData.getPartnerMap();
		String partner=propertyMap.get(LevelDataReader2.PARTNER);
		if(TextUtils.isNotBlank(partner)){
			String[] partners=partner.trim().split(",");
			for(String s:partners){
				String[] tmp=s.split(":");
				partnerMap.put(tmp[0].trim(), Integer.parseInt(tmp[1].trim()));
			}
		}
		
		// The format is "rows,count", e.g. "3,2" gives rows 3 and count 2.
		if(propertyMap.get(LevelDataReader2.HELPER_CHANCE)!=null) {
			String[] chs = propertyMap.get(LevelDataReader2.HELPER_CHANCE).toString().split(",");
			RowCount rc = new RowCount();
			rc.rows = Integer.parseInt(chs[0]);
			rc.count = Integer.parseInt(chs[1]);
			levelData.setHelperChance(rc);
		}
		
		if(propertyMap.get(LevelDataReader2.BABY_CHANCE)!=null) {
			String[] chs = propertyMap.get(LevelDataReader2.BABY_CHANCE).toString().split(",");
			RowCount rc = new RowCount();
			rc.rows = Integer.parseInt(chs[0]);
			rc.count = Integer.parseInt(chs[1]);
			levelData.setBabyChance(rc);
		}
		
		// The format is "frequency,min,max". badChance is only read inside this branch, and an
		// empty map is still set when badChance is absent.
		if(propertyMap.get(LevelDataReader2.BAD_FREQUENCY)!=null) {
			String[] chs = propertyMap.get(LevelDataReader2.BAD_FREQUENCY).toString().split(",");
			levelData.setBadFrequency(Integer.parseInt(chs[0]));
			levelData.setBadMinCount(Integer.parseInt(chs[1]));
			levelData.setBadMaxCount(Integer.parseInt(chs[2]));
			Map<String,Integer> badChance = new HashMap<String,Integer>();
			String badChanceStr = propertyMap.get(LevelDataReader2.BAD_CHANCE);
			if(badChanceStr!=null) {
				chs = badChanceStr.split(",");
				for(String s:chs) {
					String[] tmp=s.split(":");
					badChance.put(tmp[0].trim(), Integer.parseInt(tmp[1].trim()));
				}
			}
			levelData.setBadChance(badChance);
		}
		
		
		// Every board cell gets an entry, possibly an empty map, keyed by layer name; layers with
		// no value at that cell are left out.
		Map<GridPoint2, Map<String, String>> dataMap=new HashMap<GridPoint2, Map<String,String>>();
		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				GridPoint2 point=new GridPoint2(x, y);
				Map<String, String> map=new HashMap<String, String>();
				
				String elements=elementsData.get(point);
				String frozens=frozensData.get(point);
				String coverings=coveringsData.get(point);
				String switchs=switchsData.get(point);
				String masks=masksData.get(point);
				String flyings=flyingsData.get(point);
				String locks=locksData.get(point);
				String helpers=helpersData.get(point);
				String producers=producersData.get(point);
				String wings=wingsData.get(point);
				String chameleons=chameleonsData.get(point);
				
				if(elements!=null) map.put("elements", elements);
				if(frozens!=null) map.put("frozens", frozens);
				if(coverings!=null) map.put("coverings", coverings);
				if(switchs!=null) map.put("switchs", switchs);
				if(masks!=null) map.put("masks", masks);
				if(flyings!=null) map.put("flyings", flyings);
				if(locks!=null) map.put("locks", locks);
				if(helpers!=null) map.put("helpers", helpers);
				if(producers!=null) map.put("producers", producers);
				if(wings!=null) map.put("wings", wings);
				if(chameleons!=null) map.put("chameleons", chameleons);
				dataMap.put(point, map);
			}
		}
		if(propertyMap.get(LevelDataReader2.LOOP)!=null) {
			levelData.setLoop(Integer.parseInt(propertyMap.get(LevelDataReader2.LOOP).toString()));
		}
		levelData.setDataMap(dataMap);
		levelData.setSeqsList(seqsList);
		levelData.setStarScores(starScores);
		// Built after everything else has loaded, since it reads seqsList and elementsData.
		levelData.setPassCondition(buildPasscondition());
		layerNames=loadLayerName();
		levelData.setLayerNames(layerNames);
		return levelData;
	}

	/**
	 * These hooks return null here, and read dereferences their results, so a subclass must
	 * override them.
	 */
	protected Map<String, String> initPropertyMap(){
		return null;
	}

	protected List<String> loadLayerName(){
		return null;
	}
	
	protected Map<GridPoint2, String> loadLayerDatas(String name){
		return null;
	}

	protected List<String> loadSeqsList(){
		return null;
	}
	/**
	 * Pads the level number to three digits: 6 gives "006", 42 gives "042", and 123 stays "123".
	 */
	public String num2Str(int levelNum) {
		if (levelNum >= 100) {
			return levelNum + "";
		} else if (levelNum >= 10) {
			return "0" + levelNum;
		} else {
			return "00" + levelNum;
		}
	}
}
