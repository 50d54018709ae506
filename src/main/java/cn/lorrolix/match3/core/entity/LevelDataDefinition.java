/*
 * Serializable per-level configuration: board size, chance tables for regular, helper, bad and
 * baby elements, star thresholds, the pass condition and per-cell layer data. Cell data lives in
 * dataMap, keyed first by GridPoint2 and then by layer name, and is read through getContext and
 * getLayerValue. Setters store the references they are given, so a caller that keeps and edits a
 * passed map or list changes this definition too.
 */
package cn.lorrolix.match3.core.entity;

import com.badlogic.gdx.math.GridPoint2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关卡配置
 *
 */
public class LevelDataDefinition implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// 关卡号
	private int level;
	
	// 循环序号
	private int loop;
	
	// 棋盘大小
	private int sizeX;
	private int sizeY;
	
	// 元素出现概率
	private Map<String, Integer> elementChance = new HashMap<String, Integer>(); 
	
	// 好元素的出现概率
	private RowCount helperChance;
	
	// 坏元素出现的频率
	private int badFrequency;
	
	// 坏元素的最小数量
	private int badMinCount;
	
	// 坏元素的最大数量
	private int badMaxCount;
	
	// 坏元素出现概率
	private Map<String, Integer> badChance;
	
	// baby 出现概率
	private RowCount babyChance;
	
	// 配对的元素数据
	private Map<String, Integer> partnerMap = new HashMap<String, Integer>();
	
	// 星级分数
	private int[] starScores;
	
	// 过关条件
	private PassCondition passCondition;
	
	// 配置好的序列
	private List<String> seqsList;
	

	// 所有层保存一个map对象
	private Map<GridPoint2, Map<String, String>> dataMap = new HashMap<GridPoint2, Map<String,String>>(); 
	
	//图层名称
	private List<String> layerNames;
	
	
	public RowCount getBabyChance() {
		return babyChance;
	}
	public Map<String, Integer> getBadChance() {
		return badChance;
	}
	public int getBadFrequency() {
		return badFrequency;
	}
	public int getBadMaxCount() {
		return badMaxCount;
	}
	public int getBadMinCount() {
		return badMinCount;
	}
	/**
	 * 获取格子x,y的上下文数据
	 */
	public Map<String, String> getContext(int x,int y){
		// Builds a fresh GridPoint2 key, which finds the entry because GridPoint2 compares by x
		// and y. Returns the live per-layer map, or null if the cell has no entry.
		return dataMap.get(new GridPoint2(x,y));
	}
	public Map<GridPoint2, Map<String, String>> getDataMap() {
		return dataMap;
	}
	/**
	 * Starts as an empty map, as do partnerMap and dataMap. badChance, layerNames, seqsList,
	 * starScores and the RowCount fields stay null until they are set.
	 */
	public Map<String, Integer> getElementChance() {
		return elementChance;
	}
	public RowCount getHelperChance() {
		return helperChance;
	}
	public List<String> getLayerNames() {
		return layerNames;
	}
	public String getLayerValue(int x,int y,String layerName){
		// Returns null when the cell has no entry or its map lacks layerName; for example,
		// (3,5,name) reads dataMap[(3,5)][name].
		Map<String, String> map = dataMap.get(new GridPoint2(x,y));
		return map!=null?map.get(layerName):null;
	}
	public int getLevel() {
		return level;
	}
	public int getLoop() {
		return loop;
	}
	public Map<String, Integer> getPartnerMap() {
		return partnerMap;
	}
	public PassCondition getPassCondition() {
		return passCondition;
	}
	public List<String> getSeqsList() {
		return seqsList;
	}
	public int getSizeX() {
		return sizeX;
	}
	public int getSizeY() {
		return sizeY;
	}
	/**
	 * Returns the array itself, so writing to it changes this definition.
	 */
	public int[] getStarScores() {
		return starScores;
	}
	public boolean hasLayer(String name){
		// layerNames starts null, so calling this before setLayerNames throws
		// NullPointerException.
		return layerNames.contains(name);
	}
	public void setBabyChance(RowCount babyChance) {
		this.babyChance = babyChance;
	}
	public void setBadChance(Map<String, Integer> badChance) {
		this.badChance = badChance;
	}
	public void setBadFrequency(int badFrequency) {
		this.badFrequency = badFrequency;
	}
	public void setBadMaxCount(int badMaxCount) {
		this.badMaxCount = badMaxCount;
	}
	public void setBadMinCount(int badMinCount) {
		this.badMinCount = badMinCount;
	}
	/**
	 * Replaces all cell data at once. Passing null makes getContext and getLayerValue throw
	 * NullPointerException.
	 */
	public void setDataMap(Map<GridPoint2, Map<String, String>> dataMap) {
		this.dataMap = dataMap;
	}
	public void setElementChance(Map<String, Integer> elementChance) {
		this.elementChance = elementChance;
	}
	public void setHelperChance(RowCount helperChance) {
		this.helperChance = helperChance;
	}
	public void setLayerNames(List<String> layerNames) {
		this.layerNames = layerNames;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setLoop(int loop) {
		this.loop = loop;
	}
	public void setPartnerMap(Map<String, Integer> partnerMap) {
		this.partnerMap = partnerMap;
	}
	public void setPassCondition(PassCondition passCondition) {
		this.passCondition = passCondition;
	}
	public void setSeqsList(List<String> seqsList) {
		this.seqsList = seqsList;
	}
	public void setSizeX(int sizeX) {
		this.sizeX = sizeX;
	}
	public void setSizeY(int sizeY) {
		this.sizeY = sizeY;
	}
	public void setStarScores(int[] starScores) {
		this.starScores = starScores;
	}
	
	
}
