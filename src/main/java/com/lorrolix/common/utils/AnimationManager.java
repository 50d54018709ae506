/*
 * Reads animation definitions from XML files, builds their frame regions on first use, and hands
 * them out as AssetActor actors or Animation objects. load parses a file once and stores each
 * child of the root as a definition under its name. load must therefore run before createActor,
 * createAnimation or getAnimation ask for that name; otherwise they throw. Regions are built
 * lazily by buildRegions and kept on the definition, and getAnimation also caches the Animation.
 * dispose clears the definitions and caches so that files can be loaded again.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.lorrolix.common.scene2d.ui.animation.AssetActor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnimationManager {
	/**
	 * Created eagerly when the class loads, so getInstance returns this same object.
	 */
	private static AnimationManager instance = new AnimationManager();
	
	private FileHandleResolver resolver;
	private Map<String, Animation> animationCache;
	
	private Map<String, AnimationDef> animationDefs = new HashMap<String, AnimationDef>();
	/**
	 * Names of files already parsed. load checks this set so each file is read at most once until
	 * dispose.
	 */
	private Set<String> loadedFiles = new HashSet<String>(2);
	
	/**
	 * Maps each loaded file to the names of the animations it defined, in file order.
	 */
	private Map<String,List<String>> groupNames = new HashMap<String,List<String>>();
	
	private AnimationManager(){
		this.resolver = new InternalFileHandleResolver();
		animationDefs=new HashMap<String, AnimationDef>();
		animationCache = new HashMap<String, Animation>();
		loadedFiles = new HashSet<String>(2);
	}
	
	/**
	 * One key frame. index is its slot in the frame array, value is a tile number in the sheet,
	 * and img is a separate region name that takes precedence over value.
	 */
	class Frame{
		int index;
		String value;
		String img;
	}

	/**
	 * Parsed form of one animation element. columns and rows are only ever set together, and
	 * regions stays null until buildRegions fills it.
	 */
	class AnimationDef{
		String name;
		Float frameDuration;
		Animation.PlayMode playMode;
		String image;
		Integer columns;
		Integer rows;
		Integer frameCount;
		Frame[] frames;
		TextureRegion[] regions;
	}

	public synchronized static AnimationManager getInstance(){
		if(instance == null ){
			instance = new AnimationManager();
		}             
			
		return instance;		
	}
	
	private AnimationDef parseAnimationDef(Element element){
		AnimationDef def = new AnimationDef();
		
		// name and frameDuration have no default, so getAttribute throws when either is missing.
		// frameDuration must also parse as a float.
		String name = element.getAttribute("name");
		
		String frameDuration = element.getAttribute("frameDuration");
		
		String image = element.getAttribute("img",null);
		
		String playMode = element.getAttribute("playMode",null);
		
		String sizeX = element.getAttribute("sizeX",null);
		String sizeY = element.getAttribute("sizeY",null);
		
		String frameCount = element.getAttribute("frameNum",null);
		
		def.name = name;
		def.frameDuration = Float.parseFloat(frameDuration);
		def.image = image;
		def.playMode = parsePlayMode(playMode);
		
		// sizeX gives the column count and sizeY the row count. With either one blank, the
		// definition has no sheet, and every frame then needs its own img.
		if(TextUtils.isNotBlank(sizeX) && TextUtils.isNotBlank(sizeY)){
			def.columns = Integer.parseInt(sizeX);
			def.rows = Integer.parseInt(sizeY);
		}
		
		if(TextUtils.isNotBlank(frameCount)){
			def.frameCount = Integer.parseInt(frameCount);
		}
		
		int frameCounts = element.getChildCount();
		if(frameCounts>0){
			def.frames = new Frame[frameCounts]; 
			for(int i=0;i<frameCounts;i++){
				Element frameElement = element.getChild(i);
				Frame frame = new Frame();
				
				int index = Integer.parseInt(frameElement.getAttribute("index"));
				String value = frameElement.getAttribute("value",null);
				String img = frameElement.getAttribute("img",null);
				
				frame.index = index;
				frame.value = value;
				frame.img = img;
				
				def.frames[i] = frame;
			}
		}
		
		return def;
	}

	private void loadGroup(Element element,String file) {
		int animationCounts = element.getChildCount();
		List<String> animationNames = new ArrayList<String>();
		groupNames.put(file, animationNames);
		
		for(int i=0;i<animationCounts;i++){
			Element animationElement = element.getChild(i);
			AnimationDef def = parseAnimationDef(animationElement);
			
			// Names are shared across files, so a later definition with the same name replaces the
			// earlier one.
			animationDefs.put(def.name, def);
			animationNames.add(def.name);
		}
	}

	private TextureRegion[] buildRegions(AnimationDef def) {
		Frame[] frames;
		TextureRegion[] regions = null; 
		
		// Sheet mode: the image is split into columns*rows tiles numbered row by row, as in
		// ActorFactory.flattenRegions.
		if(TextUtils.isNotBlank(def.image) && def.columns!=null && def.rows!=null){
			TextureRegion[] sourceRegions = ActorFactory.flattenRegions(def.image, def.columns, def.rows);
			
			frames = def.frames;
			
			if(frames!=null){
				// The array length is the last frame's index plus one. Each key frame fills its
				// own slot and the empty ones before the next key frame. Frames 0, 3 and 5 give
				// six slots: frame 0 fills 0 to 2, frame 3 fills 3 and 4, and frame 5 fills 5. The
				// fill assumes the frames are listed by ascending index, starting at 0.
				regions = new TextureRegion[frames[frames.length-1].index+1];
			
				int index = 0;
				for(int i=0;i<frames.length;i++){
					Frame frame = frames[i];
					TextureRegion temp = null;
					
					if(frame.img!=null){
						//文件帧
						temp = ActorFactory.loadRegion(frame.img);
					}else{
						//图集帧
						temp = sourceRegions[Integer.parseInt(frame.value)];
					}
					
					// Each slot gets its own TextureRegion copy, so repeated slots do not share
					// one object.
					regions[index++] = new TextureRegion(temp);
					
					// 用当前帧填充到下一个关键帧之间的空位
					if(i<frames.length-1){
						int repeats = frames[i+1].index-frame.index-1;
						for(int j=0;j<repeats;j++){
							regions[index++] = new TextureRegion(temp);
						}
					}
				}
			}else{
				// Without frames, frameCount takes the first tiles in order and must not exceed
				// columns*rows. Without frameCount, every tile is used. These entries are the
				// split tiles themselves, not copies.
				if(def.frameCount!=null){
					regions = new TextureRegion[def.frameCount];
					for(int i=0;i<def.frameCount;i++){
						regions[i] = sourceRegions[i];
					}
				}else{
					regions = sourceRegions;
				}
			}
		}else{
			// Without a sheet, frames must be present and every frame must name an img, which is
			// loaded through ActorFactory.loadRegion.
			frames = def.frames;
			
			regions = new TextureRegion[frames[frames.length-1].index+1];

			int index = 0;
			for(int i=0;i<frames.length;i++){
				Frame frame = frames[i];
				TextureRegion temp = ActorFactory.loadRegion(frame.img);
				
				regions[index++] = new TextureRegion(temp);
				
				if(i<frames.length-1){
					int repeats = frames[i+1].index-frame.index-1;
					
					for(int j=0;j<repeats;j++){
						regions[index++] = new TextureRegion(temp);
					}
				}
			}
		}
		
		return regions;
	}
	 
	public AssetActor createActor(String name,boolean loop){
		AnimationDef def = this.animationDefs.get(name);
		
		if(def!=null){
			// Regions are built once per definition, and every actor for this name then shares the
			// same array.
			if(def.regions == null){
				def.regions = buildRegions(def);
			}
			
			return new AssetActor(def.regions, def.frameDuration, loop);
		}else{
			throw new RuntimeException("Animation is not define,name="+name);
		}
	}
	
	public void load(String name) {
		if(!loadedFiles.contains(name)){
			loadedFiles.add(name);
			
			FileHandle fileHandle = resolver.resolve(name);
			String text = fileHandle.readString();
			
			XmlReader reader = new XmlReader();
			Element animations;
			
			animations = reader.parse(text);
			
			loadGroup(animations,name);
		}
	}
	
    public Animation.PlayMode parsePlayMode(String s){
        // Matching ignores case. Null or any unrecognized text gives NORMAL, so the result is
        // never null and createAnimation always applies a mode.
        Animation.PlayMode result=Animation.PlayMode.NORMAL;
        if("REVERSED".equalsIgnoreCase(s)){
            result=Animation.PlayMode.REVERSED;
        }else if("LOOP".equalsIgnoreCase(s)){
            result=Animation.PlayMode.LOOP;
        }else if("LOOP_REVERSED".equalsIgnoreCase(s)){
            result=Animation.PlayMode.LOOP_REVERSED;
        }else if("LOOP_PINGPONG".equalsIgnoreCase(s)){
            result=Animation.PlayMode.LOOP_PINGPONG;
        }else if("LOOP_RANDOM".equalsIgnoreCase(s)){
            result=Animation.PlayMode.LOOP_RANDOM;
        }else{
        	result=Animation.PlayMode.NORMAL;
        }
        
        return result;
    }
	
	/**
	 * Only the maps are cleared. After this, load reads a file again and getAnimation builds new
	 * Animation objects.
	 */
	public void dispose() {
		Gdx.app.log("lorrolix-common", "AnimationManager.innerDispose()");

	    if (this.animationDefs != null) {
            this.animationDefs.clear();
        }
	    
	    if (this.animationCache != null) {
            this.animationCache.clear();
        }
	    
	    if (this.loadedFiles != null) {
	        this.loadedFiles.clear();
	    }
	}

    public Animation getAnimation(String name) {
    	// Cached per name, so repeated calls return the same Animation object.
    	Animation animation = animationCache.get(name);
    	if(animation == null)
    	{
    		animation = createAnimation(name);
    		animationCache.put(name, animation);
    	}
    	
		return animation;
	}

	public Animation createAnimation(String name) {
		AnimationDef def = this.animationDefs.get(name);
		
		if(def!=null){
			if(def.regions == null){
				def.regions = buildRegions(def);
			}
			
			Animation animation = new Animation(def.frameDuration,def.regions);
			
			if(def.playMode!=null){
				animation.setPlayMode(def.playMode);
			}
			
			return animation;
		}else{
			throw new RuntimeException("Animation is not define,name="+name);
		}
	}
}
