/*
 * Picks a level reader, loads a level definition, then rewrites its cell data in place before
 * returning it. On levels whose pass condition is saving babies, the looping rows are repeated
 * first, and then baby cells are placed or removed at random to match the target count. Random
 * helpers are added on every level. Each cell is a map from layer name (elements, helpers,
 * flyings, frozens) to a code string. Loop handling uses a fixed width of 11 columns, while the
 * random passes use the level's own sizeX.
 */
package cn.lorrolix.match3.core.utils;

import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.RowCount;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.PassConditionType;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.lorrolix.common.CommonConstants;

import java.util.HashMap;
import java.util.Map;

public class LevelDataReaderAgent {
	/**计算循环次数*/
	private static int caclLoopTimes(LevelDataDefinition def){
		int loopTimes = 0;
		int loop = def.getLoop();
		if(loop>0){
			int babyCount = 0;
			int babiesCount = 0;
			int sizeY = def.getSizeY();
			for(int y=0;y<loop;y++){
				for(int x=0;x<11;x++){
					String value = def.getLayerValue(x, y, "elements");
					if(value!=null && (ElementType.babyA.code.equals(value) || ElementType.babyB.code.equals(value)
							|| ElementType.babyC.code.equals(value) 
							|| ElementType.babyD.code.equals(value) 
							|| ElementType.babyE.code.equals(value) || ElementType.randomBaby.code.equals(value))){
						babiesCount++;
					}
				}
			}
			//如果大于loop的部分有宝贝则须先去除
			if(def.getSizeY()>loop){
				// Babies in the rows above the loop are counted apart, because they do not repeat
				// and count once toward the target.
				for(int y=loop;y<sizeY;y++){
					for(int x=0;x<11;x++){
						String value = def.getLayerValue(x, y, "elements");
						if(value!=null && (ElementType.babyA.code.equals(value) || ElementType.babyB.code.equals(value)
								|| ElementType.babyC.code.equals(value) 
								|| ElementType.babyD.code.equals(value) 
								|| ElementType.babyE.code.equals(value) || ElementType.randomBaby.code.equals(value))){
							babyCount++;
						}
					}
				}
			}
			
			int targetCount = def.getPassCondition().getTargetPair().targetCount;
			RowCount babyChance = def.getBabyChance();
			if(babyChance!=null && babyChance.count>0){
				// The product is divided as integers before the float step. Example: rows 6,
				// target 10, count 2 gives 30; with sizeY 12 and loop 6, (30-12)/6 = 3 repeats.
				loopTimes =  MathUtils.round((babyChance.rows*targetCount/babyChance.count -sizeY)*1f/loop);
			}
			else if(babiesCount>0){
				// Example: target 10, with 2 babies above the loop and 2 inside it, gives 8/2-1 =
				// 3 repeats; the -1 accounts for the loop rows already present once.
				loopTimes = MathUtils.round((targetCount-babyCount)*1f/babiesCount-1);
			}
		}
		return loopTimes;
	}
	/**是否能初始化宝贝类型*/
	private static boolean canInitBaby(Map<String, String> ctx){
		if(ctx==null){
			return false;
		}
		String element = ctx.get("elements");
		String helper = ctx.get("helpers");
		String flying = ctx.get("flyings");
		String frozen = ctx.get("frozens");
		// A baby may only replace a plain element or a random element, and only on a cell with no
		// helper, flying or frozen entry.
		if(element==null || (!ElementType.eleA.code.equals(element) && !ElementType.eleB.code.equals(element)
				&& !ElementType.eleC.code.equals(element) && !ElementType.eleD.code.equals(element)
				&& !ElementType.eleE.code.equals(element) && !ElementType.randomAll.code.equals(element))){
			return false;
		}
		if(helper!=null || flying!=null || frozen!=null){
			return false;
		}
		return true;
	}
	/**是否能初始化帮手对象*/
	private static boolean canInitHelper(Map<String, String> ctx){
		if(ctx==null){
			return false;
		}
		String element = ctx.get("elements");
		String helper = ctx.get("helpers");
		if(element==null || (!ElementType.eleA.code.equals(element) && !ElementType.eleB.code.equals(element)
				&& !ElementType.eleC.code.equals(element) && !ElementType.eleD.code.equals(element)
				&& !ElementType.eleE.code.equals(element) && !ElementType.randomAll.code.equals(element))){
			return false;
		}
		if(helper!=null){
			return false;
		}
		return true;
	}
	/**获取宝贝编码*/
	private static String getBabyCode(String element){
		// Anything other than the five plain elements, randomAll included, becomes a random baby.
		String babyCode = ElementType.randomBaby.code;
		if(ElementType.eleA.code.equals(element)){
			babyCode = ElementType.babyA.code;
		}
		else if(ElementType.eleB.code.equals(element)){
			babyCode = ElementType.babyB.code;
		}
		else if(ElementType.eleC.code.equals(element)){
			babyCode = ElementType.babyC.code;
		}
		else if(ElementType.eleD.code.equals(element)){
			babyCode = ElementType.babyD.code;
		}
		else if(ElementType.eleE.code.equals(element)){
			babyCode = ElementType.babyE.code;
		}
		return babyCode;
	}
	/**获取element编码*/
	private static String getEleCode(String element){
		// The reverse of getBabyCode: unmatched codes, randomBaby included, turn into randomAll.
		String eleCode = ElementType.randomAll.code;
		if(ElementType.babyA.code.equals(element)){
			eleCode = ElementType.eleA.code;
		}
		else if(ElementType.babyB.code.equals(element)){
			eleCode = ElementType.eleB.code;
		}
		else if(ElementType.babyC.code.equals(element)){
			eleCode = ElementType.eleC.code;
		}
		else if(ElementType.babyD.code.equals(element)){
			eleCode = ElementType.eleD.code;
		}
		else if(ElementType.babyE.code.equals(element)){
			eleCode = ElementType.eleE.code;
		}
		return eleCode;
	}
	public static LevelDataDefinition getLevelData(int level){
		LevelDataReader2 reader = null;
		// The flag picks the XML reader or the Tiled map reader; both are used through the
		// LevelDataReader2 type.
		if(CommonConstants.useXmlLevelReader){
			reader= new XmlLevelDataReader();
		}else{
			reader = new LevelDataReader();
		}
		LevelDataDefinition def = reader.getLevelData(level);
		postProcess(def);
		return def;
	}
	/**是否宝贝*/
	private static boolean isBaby(Map<String, String> ctx){
		if(ctx==null){
			return false;
		}
		String element = ctx.get("elements");
		if(element==null || (!ElementType.babyA.code.equals(element) && !ElementType.babyB.code.equals(element)
				&& !ElementType.babyC.code.equals(element) && !ElementType.babyD.code.equals(element)
				&& !ElementType.babyE.code.equals(element) && !ElementType.randomBaby.code.equals(element))){
			return false;
		}
		return true;
	}
	/**后处理*/
	private static void postProcess(LevelDataDefinition def){
		if(def.getPassCondition().getPassConditionType()==PassConditionType.saveBabies){
			//1、处理循环
			processLoop(def);
			//2、处理暗转宝贝
			processRandomBabies(def);
		}
		//3、处理随机帮手
		processRandomHelpers(def);
		
	}
	/**处理存宝贝关卡，设置循环功能*/
	private static void processLoop(LevelDataDefinition def){
		int loop = def.getLoop();
		if(loop>0){
			int sizeY = def.getSizeY();
			int loopTimes = caclLoopTimes(def);
			if(loopTimes>0){
				//原地图数据
				Map<GridPoint2, Map<String,String>> ctxMap = def.getDataMap();
				//此处原地图数据会被破坏，因此需要缓冲
				Map<GridPoint2,Map<String,String>> bufferMap = new HashMap<GridPoint2,Map<String,String>>();
				//超出loop区域的数据需要暂存到缓存区
				
				if(sizeY>loop){
					for(int y=loop;y<sizeY;y++){
						for(int x=0;x<11;x++){
							GridPoint2 p = new GridPoint2(x,y);
							Map<String,String> map = ctxMap.get(p);
							if(map!=null){
								ctxMap.remove(p);
								//缓存
								p = new GridPoint2(x,y+loop*loopTimes);
								bufferMap.put(p, map);
							}
						}
					}
				}
				
				// Example: loop 3, sizeY 5, 2 repeats: rows 0-2 are copied to rows 3-5 and 6-8,
				// the saved rows 3-4 move to 9-10, and the new height is 11.
				for(int n=0;n<loopTimes;n++){
					//将数据复制
					for(int y=0;y<loop;y++){
						for(int x=0;x<11;x++){
							GridPoint2 p = new GridPoint2(x, y);
							Map<String,String> map = ctxMap.get(p);
							if(map!=null){
								p = new GridPoint2(x, y+(n+1)*loop);
								// Each copy gets its own map, so later edits to a copied cell do
								// not change the source row.
								ctxMap.put(p,new HashMap<String, String>(map));
							}
						}
					}
				}
				//缓存区数据重写
				if(bufferMap.size()>0){
					for(GridPoint2 p : bufferMap.keySet()){
						ctxMap.put(p,bufferMap.get(p));
					}
				}
				//重新设置新的高度
				def.setSizeY(loop*loopTimes+sizeY);
			}
		}			
	}
	
	/**处理随机宝贝概率*/
	private static void processRandomBabies(LevelDataDefinition def){
		int sizeX = def.getSizeX();
		int sizeY = def.getSizeY();
		Map<GridPoint2,Map<String,String>>  ctxMap = def.getDataMap();
		//处理某区域特定数量宝贝
		RowCount babyChance = def.getBabyChance();
		if(babyChance!=null && babyChance.count>0){
			// Integer division: trailing rows that do not fill a whole block are left out of this
			// pass.
			int region = sizeY/babyChance.rows;//组数
			for(int i=0;i<region;i++){
				int start = babyChance.rows*i;
				int end = babyChance.rows*(i+1);
				Array<Map<String,String>> canInitList = new Array<Map<String,String>>();
				for(int v=start;v<end;v++){
					if(v>=sizeY){
						break;
					}
					for(int x=0;x<sizeX;x++){
						Map<String, String> ctx = def.getContext(x, v);
						if(canInitBaby(ctx)){
							canInitList.add(ctx);
						}
					}
				}
				// After shuffling, up to count cells in each block are turned into babies, or
				// fewer if the block has fewer candidates.
				if(canInitList.size>0){
					canInitList.shuffle();
					for(int n=0;n<babyChance.count && n<canInitList.size;n++){
						Map<String, String> ctx = canInitList.get(n);
						//修改context
						ctx.put("elements",getBabyCode(ctx.get("elements")));
					}
				}
			}
		}
		//处理总数量
		int targetCount = def.getPassCondition().getTargetPair().targetCount;
		int babyCount = 0;
		for(Map<String, String> ctx: ctxMap.values()){
			if(isBaby(ctx)){
				babyCount++;
			}
		}
		int diff = targetCount-babyCount;
		// Too few babies: more plain cells are converted at random, limited by how many candidates
		// exist.
		if(diff>0){
			Array<Map<String, String>> canInitList = new Array<Map<String,String>>();
			for(Map<String, String> ctx:ctxMap.values()){
				if(canInitBaby(ctx)){
					canInitList.add(ctx);
				}
			}
			if(canInitList.size>0){
				canInitList.shuffle();
				for(int i=0;i<diff && i<canInitList.size;i++){
					Map<String, String> ctx = canInitList.get(i);
					ctx.put("elements",getBabyCode(ctx.get("elements")));
				}
			}
		}
		else if(diff<0){//减去不要的对象
			Array<Map<String, String>> canRemoveList = new Array<Map<String,String>>();
			for(Map<String, String> ctx:ctxMap.values()){
				if(isBaby(ctx)){
					canRemoveList.add(ctx);
				}
			}
			if(canRemoveList.size>0){
				canRemoveList.shuffle();
				for(int i=0;i<Math.abs(diff) && i<canRemoveList.size;i++){
					Map<String, String> ctx = canRemoveList.get(i);
					ctx.put("elements",getEleCode(ctx.get("elements")));
				}
			}
		}
	}
	/**处理随机帮手*/
	private static void processRandomHelpers(LevelDataDefinition def){
		//处理某区域特定数量帮手
		RowCount helperChance = def.getHelperChance();
		// Runs only when helperChance is set with a positive count. It splits the grid into row
		// blocks the same way processRandomBabies does.
		if(helperChance!=null && helperChance.count>0){
			int sizeX = def.getSizeX();
			int sizeY = def.getSizeY();
			int region = sizeY/helperChance.rows;//组数
			for(int i=0;i<region;i++){
				int start = helperChance.rows*i;
				int end = helperChance.rows*(i+1);
				Array<Map<String,String>> canInitList = new Array<Map<String,String>>();
				for(int v=start;v<end;v++){
					if(v>=sizeY){
						break;
					}
					for(int x=0;x<sizeX;x++){
						Map<String, String> ctx = def.getContext(x, v);
						// canInitHelper ignores flying and frozen entries, so a helper may be
						// placed on such cells.
						if(canInitHelper(ctx)){
							canInitList.add(ctx);
						}
					}
				}
				if(canInitList.size>0){
					canInitList.shuffle();
					for(int n=0;n<helperChance.count && n<canInitList.size;n++){
						Map<String, String> ctx = canInitList.get(n);
						//修改context
						ctx.put("helpers","h");
					}
				}
			}
		}
	}
}
