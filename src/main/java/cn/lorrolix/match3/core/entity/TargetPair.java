/*
 * A board goal: the target's name, its index, the count to reach and the progress so far.
 */
package cn.lorrolix.match3.core.entity;

/**
 * 棋盘中的目标对象和数量
 *
 */
public class TargetPair {
	//目标对象的名称
	public String type;
	//目标对象的编号
	public int elementIndex;
	//目标对象要达成的目标
	public int targetCount;
	//目标对象消除的进度
	public int progress;
	public TargetPair(){
	}
	/**
	 * Progress starts at 0. toString leaves out elementIndex and progress.
	 */
	public TargetPair(int elementIndex, String type, int targetCount){
		this.elementIndex = elementIndex;
		this.type = type;
		this.targetCount = targetCount;
		this.progress = 0;
	}
	@Override
	public String toString() {
		return "TargetPair{" +
				", type='" + type + '\'' +
				", targetCount=" + targetCount +
				'}';
	}
}
