/*
 * Reads one level from a Tiled map file and turns it into plain strings for the base reader.
 * prepare loads the map from filePath, takes the grid size from the elements layer, and builds a
 * table from tile id to type name using the elements and magics tile sets. The layer, sequence and
 * property loaders all rely on those three results, so prepare must run before any of them. Every
 * tile cell is turned into a type name through that table.
 */
package cn.lorrolix.match3.core.utils;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TiledMapTileSets;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LevelDataReader extends LevelDataReader2{
	/**地图对象*/
	TiledMap map;
	/**tileId和类型名称的映射map*/
	Map<Integer, String> mappingMap;
	/**根据tileId返回类型名称*/
	private String getCellValue(TiledMapTileLayer layer, int x, int y,Map<Integer, String> map){
		String eTypeName;
		// A missing layer or an empty cell gives null, which callers skip. A filled cell whose
		// tile id has no mapped type throws instead of being skipped.
		if(layer!=null){
			TiledMapTileLayer.Cell cell = layer.getCell(x, y);
			if(cell!=null){
				int tileId = cell.getTile().getId();
				eTypeName = (String) map.get(tileId);
				if(eTypeName==null){
					throw new IllegalStateException("id ="+tileId+" not defined!");
				}
			}else{
				eTypeName = null;
			}
		}else{
			eTypeName = null;
		}
		return eTypeName;
	}
	/**加载元素类型映射*/
	private void loadMapping(TiledMapTileSet elemTileSet,Map<Integer, String> mappingMap){
		if(elemTileSet!=null){
		 for(TiledMapTile mapTile:elemTileSet){
			Object type = mapTile.getProperties().get("type");
			// Only tiles that carry a type property are added to the table; tiles without one are
			// left out.
			if(type!=null){
				mappingMap.put(mapTile.getId(), type.toString());
			}
		 }
		}
	}
	/**加载元素类型映射*/
	private Map<Integer, String> loadMappings(){
	 TiledMapTileSets tileSets = map.getTileSets();
	 Map<Integer, String> mappingMap = new HashMap<Integer,String>();
	 TiledMapTileSet elemTileSet = tileSets.getTileSet("elements");
	 TiledMapTileSet magicTileSet = tileSets.getTileSet("magics");
	 // magics is loaded after elements, so a tile id found in both sets keeps the magics type.
	 loadMapping(elemTileSet, mappingMap);
	 loadMapping(magicTileSet, mappingMap);
	 return mappingMap;
	} 
	/**获取关卡在内部的文件路径*/
	@Override
	protected String getLevelFilePath(){
		return "map/level_"+num2Str(level)+".tmx";
	}
	/**配置Map*/
	@Override
	@SuppressWarnings("rawtypes")
	protected Map<String, String> initPropertyMap() {
		Map<String,String> map = new HashMap<String,String>();
		MapProperties properties = this.map.getProperties();
		Iterator it = properties.getKeys();
		while(it.hasNext()){
			String key = (String) it.next();
			// Each property value is stored as its toString text, so callers get strings whatever
			// type the map declared.
			map.put(key, properties.get(key).toString());
		}
		return map;
	}
	/**初始化宽与高*/
	protected void initWH(){
		// Width and height come only from the elements layer, and every other layer is scanned
		// within these bounds. That layer must exist and must be a tile layer.
		TiledMapTileLayer layer = (TiledMapTileLayer) map.getLayers().get("elements");
		width = layer.getWidth();
		height = layer.getHeight();
	}
	/**加载一个层的数据*/
	@Override
	protected Map<GridPoint2, String> loadLayerDatas(String layerName){
		Map<GridPoint2, String> dataMap = new HashMap<GridPoint2, String>();
		TiledMapTileLayer layer = (TiledMapTileLayer) map.getLayers().get(layerName);
		if(layer!=null){
			for(int y=0;y<height;y++){
				for(int x=0;x<width;x++){
					String eTypeName = getCellValue(layer, x, y, mappingMap);
					if(eTypeName!=null){
						// The row index is flipped: with height 9, cell row 0 is stored as row 8
						// and cell row 8 as row 0.
						dataMap.put(new GridPoint2(x, height-1-y), eTypeName);
					}
				}
			}
		}
		return dataMap;
	}
	/**加载所有层名称*/
	@Override
	protected List<String> loadLayerName(){
		List<String> list = new ArrayList<String>();
		for(MapLayer layer : map.getLayers()){
			list.add(layer.getName());
		}
		return list;
	}
	/**加载排序元素*/
	@Override
	protected List<String> loadSeqsList(){
		List<String> list = new ArrayList<String>();
		TiledMapTileLayer layer = (TiledMapTileLayer) map.getLayers().get("seqs");
		if(layer!=null){
			// Rows are read from height-1 down to 0, left to right within each row, so the list
			// follows the same flipped row order as loadLayerDatas; empty cells add nothing.
			for(int y=height-1;y>=0;y--){
				for(int x=0;x<width;x++){
					String eTypeName = getCellValue(layer, x, y, mappingMap);
					if(eTypeName!=null){
						list.add(eTypeName);
					}
				}
			}
		}
		return list;
		
	}
	/**准备*/
	@Override
	protected void prepare() {
		TmxMapLoader.Parameters parameter = new TmxMapLoader.Parameters();
		TmxMapLoader tmxMapLoader = new TmxMapLoader();
		// The map is stored before initWH and loadMappings run, because both read it.
		map  = tmxMapLoader.load(filePath, parameter );
		initWH();
		mappingMap = loadMappings();
	}
}
