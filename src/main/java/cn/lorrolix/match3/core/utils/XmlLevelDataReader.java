/*
 * Reads a level from an XML file under map/. The file text is first passed through
 * StringDecoder.decode and then parsed with libGDX's XmlReader. prepare loads the root element and
 * the board size. The other hooks read "property" children into name/value pairs, and "layer"
 * children, whose text is a ';'-separated list of tiles in row-major order, into grid maps.
 */
package cn.lorrolix.match3.core.utils;

import cn.lorrolix.match3.core.entity.LevelDataDefinition;
import cn.lorrolix.match3.core.entity.PassCondition;
import cn.lorrolix.match3.core.enums.PassConditionType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.lorrolix.common.utils.StringDecoder;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlLevelDataReader extends LevelDataReader2{
	XmlReader xmlReader;
	XmlReader.Element rootElement;
	
	/**
	 * Returns the first "layer" child whose name attribute matches, or null.
	 */
	private XmlReader.Element findLayerElement(String name){
		Array<XmlReader.Element> elements = rootElement.getChildrenByName("layer");
		XmlReader.Element layerElement=null;
		for(XmlReader.Element ele:elements){
			String nameTmp = ele.getAttribute("name", null);
			if(nameTmp!=null && nameTmp.equals(name)){
				layerElement=ele;
				break;
			}
		}
		return layerElement;
	}
	
	/**
	 * Treats "0" the same as a missing cell and returns null for both; a null map also gives null.
	 */
	private String getValueAt(Map<GridPoint2, String> map,int x,int y){
		String s=null;
		if(map!=null){
			s = map.get(new GridPoint2(x,y));
			if(s==null || "0".equals(s)) s=null;
		}
		return s;
	}
	
	/**
	 * The size is updated only when both attributes are present; otherwise the previous width and
	 * height remain.
	 */
	protected void loadSize(){
		String width=rootElement.getAttribute("width", null);
		String height=rootElement.getAttribute("height", null);
		if(width!=null && height!=null) {
			this.width=Integer.parseInt(width);
			this.height=Integer.parseInt(height);
		}
	}
	
	protected String getLevelFilePath() {
		return "map/level_"+num2Str(level)+".bat";
	}
	@Override
	protected Map<String, String> initPropertyMap() {
		Map<String, String> map=new HashMap<String, String>();
		Array<XmlReader.Element> elements = rootElement.getChildrenByName("property");
		String name,value;
		for(XmlReader.Element ele:elements){
			name=ele.getAttribute("name", null);
			value = ele.getAttribute("value", null);
			// The value attribute wins; otherwise the element text is used, and a repeated name
			// overwrites the earlier entry.
			if(value==null) value=ele.getText(); 
			map.put(name, value);
		}
		return map;
		
	}
	
	protected Map<GridPoint2, String> loadLayerDatas(String name){
		XmlReader.Element layerElement = findLayerElement(name);
		Map<GridPoint2, String> map=new HashMap<GridPoint2, String>();
		if(layerElement!=null){
			String width=layerElement.getAttribute("width", null);
			String height=layerElement.getAttribute("height", null);
			String text = layerElement.getText();
			
			if(width==null || height==null || text==null) return map;
			
			int wd=Integer.parseInt(width);
			int hg=Integer.parseInt(height);
			// A tile sits at y*wd+x, so with wd=9 the cell (2,1) reads tiles[11]; "0" tiles are
			// skipped. The text needs at least wd*hg entries.
			String[] tiles=text.split(";");
			for(int y=0;y<hg;y++){
				for(int x=0;x<wd;x++){
					int index=y*wd+x;
					if(!"0".equals(tiles[index]))
						map.put(new GridPoint2(x, y), tiles[index]);
				}
			}
		}
		return map;
		
	}
	@Override
	protected List<String> loadLayerName() {
		List<String> layerNames=new ArrayList<String>();
		Array<XmlReader.Element> elements = rootElement.getChildrenByName("layer");
		for(XmlReader.Element ele:elements){
			layerNames.add(ele.getAttribute("name"));
		}
		return layerNames;
	}
	@Override
	protected List<String> loadSeqsList(){
		List<String> seqsList = new ArrayList<String>();
		Map<GridPoint2, String> tmpMap = loadLayerDatas("seqs");
		String value;
		// Rows run from height-1 down to 0 and left to right, so the bottom row's values come
		// first; the board size is used here, not the layer's own size.
		for(int y=height-1;y>=0;y--){
			for(int x=0;x<width;x++){
				value = getValueAt(tmpMap, x, y);
				if(value!=null) seqsList.add(value);
			}
		}
		return seqsList;
	}
	/**
	 * Exceptions are printed and not rethrown, so read continues with whatever rootElement and
	 * size were set before.
	 */
	protected void prepare(){
		try {
			FileHandle xmlFile=Gdx.files.internal(filePath);
			xmlReader=new XmlReader();
			String text = xmlFile.readString();
			text=StringDecoder.decode(text);
			rootElement = xmlReader.parse(new StringReader(text));
			loadSize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void printAllPassConditionType(){
		for(int i=1;i<=TOTAL_LEVELS;i++){
			LevelDataDefinition ldd = getLevelData(i);
			PassCondition pc = ldd.getPassCondition();
			PassConditionType pct = pc.getPassConditionType();
			System.out.println(i+" "+pct.type);
		}
	}
}
