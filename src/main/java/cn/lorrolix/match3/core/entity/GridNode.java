/*
 * Node for a path search over a grid whose rows are offset by half a cell. Each node keeps its
 * coordinates, its G and H costs, a parent link and a map of nodes keyed "x,y". Neighbours are
 * found through that map, so all nodes of one grid need the same map and keys in exactly that
 * format. Nodes order by their G+H total, so a sorted collection puts the cheapest node first.
 */
package cn.lorrolix.match3.core.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网格中的点元素（计算用）
 *
 */
public class GridNode implements Comparable{
	public int posX;
	
	public int posY;
	
	public int hCost;//靠近目标的代价

	public int gCost;//靠近起点的代价

	public Map<String, GridNode> nodeMap;
	
	public boolean linked;
	
	public GridNode parent;
	
	public GridNode(int posX, int posY, Map<String, GridNode> nodeMap){
		this.posX = posX;
		this.posY = posY;
		this.nodeMap = nodeMap;
		this.linked = false;
	}
	
	//按G+H总代价比较两个节点
	public int compareCost(GridNode node){
		// A null node makes this one compare as smaller (-1). Otherwise the G+H totals are
		// compared: for example, 3+4=7 against 2+6=8 gives -1.
		int result = -1;
		if(node != null){
			if(this.gCost + this.hCost > node.gCost + node.hCost){
				result = 1;
			}else if(this.gCost + this.hCost < node.gCost + node.hCost){
				result = -1;
			}else{
				result = 0;
			}
		}
		return result;
	}
	
	//按坐标从节点表中查找节点
	public GridNode findNode(int posX, int posY){
		return nodeMap.get(posX+","+posY);
	}
	
	/**
	 * Even rows link to x-1 and x in the rows above and below, and odd rows link to x and x+1. For
	 * example, (2,4) gives (1,3), (2,3), (1,4), (3,4), (1,5) and (2,5). Coordinates missing from
	 * the map are skipped, so edge nodes have fewer than six neighbours.
	 */
	public List<GridNode> getNeighbors(){
		List<GridNode> nodeList = new ArrayList<GridNode>();
		if(posY%2 == 0) {
			if(findNode(posX-1, posY-1) != null){nodeList.add(findNode(posX-1, posY-1));}
			if(findNode(posX, posY-1) != null){nodeList.add(findNode(posX, posY-1));}
			if(findNode(posX-1, posY) != null){nodeList.add(findNode(posX-1, posY));}
			if(findNode(posX+1, posY) != null){nodeList.add(findNode(posX+1, posY));}
			if(findNode(posX-1, posY+1) != null){nodeList.add(findNode(posX-1, posY+1));}
			if(findNode(posX, posY+1) != null){nodeList.add(findNode(posX, posY+1));}
		}else {
			if(findNode(posX, posY-1) != null){nodeList.add(findNode(posX, posY-1));}
			if(findNode(posX+1, posY-1) != null){nodeList.add(findNode(posX+1, posY-1));}
			if(findNode(posX-1, posY) != null){nodeList.add(findNode(posX-1, posY));}
			if(findNode(posX+1, posY) != null){nodeList.add(findNode(posX+1, posY));}
			if(findNode(posX, posY+1) != null){nodeList.add(findNode(posX, posY+1));}
			if(findNode(posX+1, posY+1) != null){nodeList.add(findNode(posX+1, posY+1));}
		}
		return nodeList;
	}

	/**
	 * Raw Comparable: passing anything that is not a GridNode throws ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		return compareCost((GridNode) o);
	}

	@Override
	public String toString() {
		return "EleState{" +
				"posX=" + posX +
				", posY=" + posY +
				", linked=" + linked +
				", H=" + hCost +
				", G=" + gCost +
				", parent="+parent+
				'}';
	}
}
