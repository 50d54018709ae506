/*
 * Element configuration that holds only a name, set at construction.
 */
package cn.lorrolix.match3.core.entity;

/**
 * 元素配置
 *
 */
public class ElementData {

	//元素名字
	public String name;
	
	public ElementData(String name) {
		this.name = name;
	}
	
}
