/*
 * Keeps an AssetManager that also has loaders for the project's own asset types, and queues whole
 * directories or single files of one kind into it, recording a short key for each file. Each load
 * method lists files by extension, maps key to file path in keyToPath, files the keys under the
 * directory in pathToKeys, and marks the directory in loadingPaths so a second call for it is
 * ignored. Callers report a directory finished with setLoaded2 and free it with unload, which
 * unloads its queued or loaded files and forgets the directory. get() turns a key back into an
 * asset, and builds it synchronously when the manager has not finished it.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.loaders.AnimationLoader;
import com.lorrolix.common.loaders.AnimationXmlLoader;
import com.lorrolix.common.loaders.FreeSkeletonPoolLoader;
import com.lorrolix.common.loaders.OnlineConfigLoader;
import com.lorrolix.common.loaders.ParticleLoader;
import com.lorrolix.common.loaders.PixmapReader;
import com.lorrolix.common.loaders.PixmapTextureLoader;
import com.lorrolix.common.loaders.SpineDataLoader;
import com.lorrolix.common.loaders.SpineJsonLoader;
import com.lorrolix.common.loaders.TextureAtlasAssetLoader;
import com.lorrolix.common.loaders.UiLoader;
import com.lorrolix.common.spine.data.AnimationAsset;
import com.lorrolix.common.spine.data.AnimationXmlAsset;
import com.lorrolix.common.spine.data.FreeSkeletonPoolAsset;
import com.lorrolix.common.spine.data.OnlineConfigAsset;
import com.lorrolix.common.spine.data.ParticleAsset;
import com.lorrolix.common.spine.data.PixmapTexture;
import com.lorrolix.common.spine.data.SpineAssetHd;
import com.lorrolix.common.spine.data.SpineData;
import com.lorrolix.common.spine.data.TextureAtlasAsset;
import com.lorrolix.common.spine.data.UiAsset;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 资源异步加载器
 *
 */
public class ResourceLoader implements Disposable {

	//文件名扩展
	public static String batExtension = ".bat";
	/**
	 * The extensions are public, static and mutable, and the load methods read them at call time,
	 * so a change affects later listings and the json-to-atlas path swap.
	 */
	public static String pngExtension = ".png";
	public static String atlasExtension = ".atlas";
	public static String jsonExtension = ".json";
	public static String mp3Extension = ".mp3";
	public static String fontExtension = ".fnt";
	public static String particleExtension = ".p";
	public static String xmlExtension = ".xml";

	/**
	 * Used with atlasExtension to name the single atlas shared by every ParticleAsset:
	 * particlePath plus "particle.atlas".
	 */
	public static String particleDirName = "particle";
	/**
	 * Passed unchanged to PixmapReader and to the atlas, spine and particle loader parameters.
	 */
	public static String digitSequence = "0123456789101112";
	
	/**
	 * Created in initLoaders; this class never calls update on it, so queued files progress only
	 * through the manager handed out by getLoader.
	 */
	protected AssetManager assetManager;
	
	/*
	 * 键名为上级目录的文件路径,值为键名的集合,键名为基类文件名(大小写敏感),不包含扩展名.
	 * 当unload时,需要同时卸载相应的资源
	 */
	protected Map<String,Set<String>> pathToKeys = new HashMap<String,Set<String>>();

	/*
	 * 键名为基类文件名(大小写敏感),不包含扩展名,值为资源文件路径
	 */
	protected Map<String,String> keyToPath = new HashMap<String,String>();

	/*
	 * 已加载的目录
	 */
	protected Set<String> loadedPaths= new HashSet<String>();
	/*
	 * 正在被加载的目录
	 */
	protected Set<String> loadingPaths = new HashSet<String>();
	
	/**
	 * The manager and every custom loader exist from construction, so any load method may be
	 * called right away.
	 */
	public ResourceLoader(){
		initLoaders();
	}
	
	/**
	 * 卸载该路径下的文件
	 * @param path  指定路径
	 * @param removePath 是否同时移除路径索引
	 */
	private void unloadByPath(String path,boolean removePath){
		// Only keys whose file is still loaded or queued are unloaded. With removePath, keyToPath drops only
		// those keys, while pathToKeys and both state sets always forget the path.
		Set<String> fileNames = pathToKeys.get(path);
		// A path that was never loaded, or whose listing was empty, has no key set, so only the
		// bookkeeping below runs for it.
		if(fileNames!=null && fileNames.size()>0){
			for(String fileName : fileNames){
				// Keys are not scoped by directory: if a later load mapped this key to another
				// file, that newer file is the one unloaded here.
				String newPath = keyToPath.get(fileName);
				if(newPath != null){
					if(assetManager.contains(newPath)){
						if(removePath){
							keyToPath.remove(fileName);
						}
						assetManager.unload(newPath);
						Gdx.app.log("lorrolix-common",newPath +" unloaded.");
					}
				}
			}
		}
		if(removePath){
			pathToKeys.remove(path);
			loadedPaths.remove(path);
			loadingPaths.remove(path);
		}
	}
	
	/**
	 * Synchronous fallback for get(). Objects made here are not registered with assetManager, so
	 * the caller owns them and must dispose them. Types not listed here give null, and so does
	 * TextureAtlasAsset while useTextureAtlases is set.
	 */
	private <T> T createResource(String resourcePath,Class<T> resourceType){
		Gdx.app.log("lorrolix-common", "ResourceLoader.createResource() - path="+resourcePath+",type="+resourceType);
		Object resource = null;
		// PixmapTexture is read through PixmapReader with digitSequence when atlases are in use,
		// and is built as a plain Texture otherwise.
		if(resourceType == PixmapTexture.class){
			if(CommonConstants.useTextureAtlases){
				resource = new PixmapTexture(PixmapReader.read(Gdx.files.internal(resourcePath), digitSequence));
			}else{
				resource = new Texture(Gdx.files.internal(resourcePath));
			}
		}else if(resourceType == Texture.class){
			resource = new Texture(Gdx.files.internal(resourcePath));
		}else if(resourceType == TextureAtlasAsset.class){
			if(CommonConstants.useTextureAtlases){
				System.out.println("resource not exists, path="+resourcePath+",type="+resourceType);
			}else{
				return (T)new TextureAtlas(Gdx.files.internal(resourcePath));
			}
		}else if(resourceType == TextureAtlas.class){
			return (T)new TextureAtlas(Gdx.files.internal(resourcePath));
		}else if(resourceType == Music.class){
			return (T)Gdx.audio.newMusic(Gdx.files.internal(resourcePath));
		}else if(resourceType == Sound.class){
			return (T)Gdx.audio.newSound(Gdx.files.internal(resourcePath));
		}else if(resourceType == BitmapFont.class){
			return (T)new BitmapFont(Gdx.files.internal(resourcePath),false);
		}else if(resourceType == ParticleEffect.class){
			resource = new ParticleEffect();
			// The images directory is everything before the last slash, so "particle/fire.p" gives
			// "particle"; with no slash lastIndexOf returns -1 and substring throws.
			String dirName = resourcePath.substring(0, resourcePath.lastIndexOf("/"));
			((ParticleEffect)resource).load(Gdx.files.internal(resourcePath),Gdx.files.internal(dirName));
		}
		// Types matched by no branch reach this point with resource still null.
		return (T)resource;
	}

	/**
	 * One atlas file stands for the whole directory: its path is dirPath plus ".atlas" with no
	 * separator, and its key drops imagePath's length and the extension. If imagePath were
	 * "images/" and dirPath "images/ui", the file would be "images/ui.atlas" and the key "ui".
	 */
	private void loadTextureAtlasEx2(String dirPath,String imagePath){
		Gdx.app.log("lorrolix-common","loadTextureAtlasEx() - path="+dirPath);
		// A path that is queued or already reported loaded is skipped; loadingPaths is filled
		// before any listing, so the same path is never queued twice by this method.
		if(loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)){
			Gdx.app.log("lorrolix-common","resouce is loading, path="+dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		final String filePath = joinPath(dirPath,atlasExtension);
		String atlasName = keyOf(filePath,imagePath);
		keyToPath.put(atlasName, filePath);

		Set<String> keys = pathToKeys.get(dirPath);
		if(keys==null){
			keys = new HashSet<String>();
			pathToKeys.put(dirPath, keys);
		}
		// Filing the atlas key under dirPath is what lets unload(dirPath) find and unload it.
		keys.add(atlasName);
		
		final TextureAtlasAssetLoader.TextureAtlasAssetParameter textureAtlasParameter = new TextureAtlasAssetLoader.TextureAtlasAssetParameter();
		textureAtlasParameter.digitSequence = digitSequence;

		if(!assetManager.isLoaded(filePath, TextureAtlasAsset.class)){
	        assetManager.load(filePath,TextureAtlasAsset.class,textureAtlasParameter);
		}
	}
	
	/**
	 * Queues every png in dirPath as a Texture with linear min and mag filters. A slash is
	 * appended here, so dirPath is given without one: if imagePath were "images/", dirPath
	 * "images/ui" and file "btn.png" give path "images/ui/btn.png" and key "ui/btn".
	 */
	private void loadTextures2(String dirPath){
		Gdx.app.log("lorrolix-common","loadTextures() - path="+dirPath);
		if(loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)){
			Gdx.app.log("lorrolix-common","resouce is loading,path="+dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		
		FileHandle resolvedFile = resolveFile(dirPath);
		FileHandle[] fileHandles = resolvedFile.list(pngExtension);
		// An empty listing returns with dirPath still in loadingPaths, so later calls skip it
		// until setLoaded2 or unload is called.
		if(fileHandles==null||fileHandles.length==0){
			return;
		}
		final TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
		textureParameter.minFilter = Texture.TextureFilter.Linear;
		textureParameter.magFilter = Texture.TextureFilter.Linear;
		
		for(int i=0;i<fileHandles.length;i++){
			String identityName = buildKey(dirPath+"/",CommonConstants.imagePath,fileHandles[i].name());
			String filePath = joinPath(dirPath+"/",fileHandles[i].name());
			keyToPath.put(identityName, filePath);
				
			Set<String> keys = pathToKeys.get(dirPath);
			if(keys==null){
				keys = new HashSet<String>();
				pathToKeys.put(dirPath, keys);
			}
			keys.add(identityName);
					
			if(!assetManager.isLoaded(filePath,Texture.class)){
				assetManager.load(filePath, Texture.class, textureParameter);
			}
		}
	}

	/**
	 * imagePath is the prefix whose length is cut from the atlas path to form its key.
	 */
	private void loadTextureAtlas(String dirPath){
		loadTextureAtlasEx2(dirPath, CommonConstants.imagePath);
	}

	/**
	 * Queues each json in dirPath as a SpineAssetHd; dirPath needs a trailing slash because
	 * joinPath only concatenates. With spinePath "spine/" and dirPath "spine/hero/", "idle.json"
	 * gets key "hero/idle".
	 */
	private void loadSpineSkeletonDatas(String dirPath){
		Gdx.app.log("lorrolix-common","innerLoadSpineDatas() - path="+dirPath);
		if(loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)){
			Gdx.app.log("lorrolix-common","resouce is loading, path="+dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		FileHandle resolvedFile = resolveFile(dirPath);
		FileHandle[] fileHandles = resolvedFile.list(jsonExtension);
		
		if(fileHandles==null||fileHandles.length==0){
			return;
		}
		for(int i=0;i<fileHandles.length;i++){
			String identityName = buildKey(dirPath,CommonConstants.spinePath, fileHandles[i].name());
			String filePath = joinPath(dirPath,fileHandles[i].name());
			keyToPath.put(identityName, filePath);
			
			Set<String> keys = pathToKeys.get(dirPath);
			if(keys==null){
				keys = new HashSet<String>();
				pathToKeys.put(dirPath, keys);
			}
			keys.add(identityName);
			
			// A new parameter per file, because jsonPath and atlasPath differ for each one.
			SpineDataLoader.SpineDataParameter spineDataParameter = new SpineDataLoader.SpineDataParameter();
			spineDataParameter.digitSequence = digitSequence;
			spineDataParameter.jsonPath = filePath;
			// String.replace swaps every ".json" in the path, so "spine/hero/idle.json" expects
			// its atlas at "spine/hero/idle.atlas".
			spineDataParameter.atlasPath = filePath.replace(jsonExtension, atlasExtension);
			
			if(!assetManager.isLoaded(filePath, SpineAssetHd.class)){
				assetManager.load(filePath, SpineAssetHd.class, spineDataParameter);
			}
		}
	}
	
	/**
	 * Same listing, keys and atlas path as loadSpineSkeletonDatas, but queues SpineData through
	 * SpineJsonLoader, whose parameter takes no digitSequence.
	 */
	private void loadSpineJsonDatas(String dirPath){
		Gdx.app.log("lorrolix-common","innerLoadSpineDatas() - path="+dirPath);
		if(loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)){
			Gdx.app.log("lorrolix-common","resouce is loading, path="+dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		FileHandle resolvedFile = resolveFile(dirPath);
		FileHandle[] fileHandles = resolvedFile.list(jsonExtension);
		
		if(fileHandles==null||fileHandles.length==0){
			return;
		}
		for(int i=0;i<fileHandles.length;i++){
			String identityName = buildKey(dirPath,CommonConstants.spinePath, fileHandles[i].name());
			String filePath = joinPath(dirPath,fileHandles[i].name());
			keyToPath.put(identityName, filePath);
			
			Set<String> keys = pathToKeys.get(dirPath);
			if(keys==null){
				keys = new HashSet<String>();
				pathToKeys.put(dirPath, keys);
			}
			keys.add(identityName);
			
			SpineJsonLoader.SpineJsonParameter spineJsonParameter = new SpineJsonLoader.SpineJsonParameter();
			spineJsonParameter.jsonPath = filePath;
			spineJsonParameter.atlasPath = filePath.replace(jsonExtension, atlasExtension);
			
			if(!assetManager.isLoaded(filePath, SpineData.class)){
				assetManager.load(filePath, SpineData.class, spineJsonParameter);
			}
		}
	}
	
	/**
	 * Queues every .p file as a ParticleAsset; all of them share the one atlas under particlePath,
	 * and keys drop particlePath's length and the extension.
	 */
	private void loadParticlesEx2(String dirPath){
		Gdx.app.log("lorrolix-common","loadParticlesEx() - path="+dirPath);
		if(loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)){
			Gdx.app.log("lorrolix-common","resouce is loading, path="+dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		FileHandle resolvedFile = resolveFile(dirPath);
		FileHandle[] fileHandles = resolvedFile.list(particleExtension);

		ParticleLoader.ParticleParameter particleParameter = new ParticleLoader.ParticleParameter();
		particleParameter.atlasPath = joinPath(CommonConstants.particlePath, particleDirName + atlasExtension);
		particleParameter.digitSequence = digitSequence;
		
		// For an empty directory the parameter is built but nothing is queued, and the path stays
		// in loadingPaths.
		if(fileHandles==null || fileHandles.length==0){
			return;
		}
		for(int i=0;i<fileHandles.length;i++){
			String identityName = buildKey(dirPath,CommonConstants.particlePath, fileHandles[i].name());
			String filePath = joinPath(dirPath,fileHandles[i].name());
			keyToPath.put(identityName, filePath);
			
			Set<String> keys = pathToKeys.get(dirPath);
			if(keys==null){
				keys = new HashSet<String>();
				pathToKeys.put(dirPath, keys);
			}
			keys.add(identityName);
			
			if(!assetManager.isLoaded(filePath, ParticleAsset.class)){
				assetManager.load(filePath, ParticleAsset.class,particleParameter);
			}
		}
	}
	
	/**
	 * Queues every .p file as a libGDX ParticleEffect whose images are read from the particlePath
	 * directory, not from dirPath.
	 */
	private void loadParticles2(String dirPath){
		Gdx.app.log("lorrolix-common","loadParticles() - path="+dirPath);
		if(loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)){
			Gdx.app.log("lorrolix-common","resouce is loading, path="+dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		FileHandle resolvedFile = resolveFile(dirPath);
		FileHandle[] fileHandles = resolvedFile.list(particleExtension);

		ParticleEffectLoader.ParticleEffectParameter particleParameter = new ParticleEffectLoader.ParticleEffectParameter();
		particleParameter.imagesDir = Gdx.files.internal(CommonConstants.particlePath);
		if(fileHandles==null || fileHandles.length==0){
			return;
		}
		for(int i=0;i<fileHandles.length;i++){
			String identityName = buildKey(dirPath,CommonConstants.particlePath, fileHandles[i].name());
			String filePath = joinPath(dirPath,fileHandles[i].name());
			keyToPath.put(identityName, filePath);
			
			Set<String> keys = pathToKeys.get(dirPath);
			if(keys==null){
				keys = new HashSet<String>();
				pathToKeys.put(dirPath, keys);
			}
			keys.add(identityName);
			
			if(!assetManager.isLoaded(filePath, ParticleEffect.class)){
				assetManager.load(filePath, ParticleEffect.class,particleParameter);
			}
		}
	}

	/**
	 * Directories are listed through ResourceReader, while the loaders resolve internal files;
	 * being protected, a subclass can change where listings come from.
	 */
	protected FileHandle resolveFile(String fileName){
		return ResourceReader.getFileHandle(fileName);
	}

	/**
	 * 获取资源,未加载时直接创建.
	 * @param fileName 文件名(大小写敏感),不包含扩展名.
	 */
	public <T> T get(String fileName,Class<T> tClass){
		// Keys are case sensitive and carry neither the extension nor the prefix cut off by the
		// load method; an unknown key gives null.
		String path = keyToPath.get(fileName);
		if(path == null || "".equals(path)){
			return null;
		}
		// isLoaded is true only once the manager has finished the file, so a file still queued is
		// built a second time by createResource, and that copy belongs to the caller.
		if(assetManager.isLoaded(path)){
			// AssetManager.get throws when no finished asset of type tClass exists at this path,
			// so the type must match the one the load method queued.
			return assetManager.get(path,tClass);
		}
		return createResource(path,tClass);
	}
	
	/**
	 * Cuts the prefix's length, not its text, off the front, then everything from the last dot:
	 * keyOf("images/ui.atlas", "images/") is "ui". fullName must be at least as long as the prefix
	 * and keep a dot after it, or substring throws.
	 */
	protected String keyOf(String fullName,String parentPathName){
		fullName = fullName.substring(parentPathName.length());
		fullName = fullName.substring(0,fullName.lastIndexOf("."));
		return fullName;
	}
	
	/**
	 * Joins what follows pathName's length in fullPathName with name minus its extension:
	 * buildKey("music/battle/", "music/", "boss.mp3") gives "battle/boss". When the directory
	 * equals the prefix, the key is just the bare file name.
	 */
	protected String buildKey(String fullPathName,String pathName,String name){
		fullPathName = fullPathName.substring(pathName.length());

		String shortName = name.substring(0,name.lastIndexOf("."));
		return fullPathName+shortName;
	}
	
	/**
	 * AssetManager's no-argument constructor already brings the built-in loaders for Texture,
	 * TextureAtlas, Music, Sound, BitmapFont, ParticleEffect and I18NBundle on internal files;
	 * only the project's types are added here. A second call replaces the field and with it every
	 * recorded asset.
	 */
	public void initLoaders(){
		assetManager = new AssetManager();

		assetManager.setLoader(PixmapTexture.class,new PixmapTextureLoader(new InternalFileHandleResolver()));
		assetManager.setLoader(TextureAtlasAsset.class, new TextureAtlasAssetLoader(new InternalFileHandleResolver()));
		assetManager.setLoader(ParticleAsset.class, new ParticleLoader(new InternalFileHandleResolver()));
		assetManager.setLoader(SpineData.class, new SpineJsonLoader(new InternalFileHandleResolver()));
		assetManager.setLoader(SpineAssetHd.class, new SpineDataLoader(new InternalFileHandleResolver()));
		assetManager.setLoader(AnimationAsset.class, new AnimationLoader(new InternalFileHandleResolver()));
		assetManager.setLoader(AnimationXmlAsset.class, new AnimationXmlLoader(new InternalFileHandleResolver()));
		assetManager.setLoader(UiAsset.class, new UiLoader(new InternalFileHandleResolver()));
		assetManager.setLoader(OnlineConfigAsset.class, new OnlineConfigLoader(new InternalFileHandleResolver()));
		assetManager.setLoader(FreeSkeletonPoolAsset.class, new FreeSkeletonPoolLoader(new InternalFileHandleResolver()));
	}

	/**
	 * fileName serves as path, key and directory at once, so get(fileName, I18NBundle.class) and
	 * unload(fileName) both reach it. The parameter keeps what is given: locale and encoding,
	 * locale alone, or loader defaults; an encoding with no locale is dropped.
	 */
	public void loadI18nBundle2(String fileName,Locale locale,String encoding){
		Gdx.app.log("lorrolix-common","loadI18nBundle() - path="+fileName);
		if(loadedPaths.contains(fileName) || loadingPaths.contains(fileName)){
			Gdx.app.log("lorrolix-common","resouce is loading, path="+fileName);
			return;
		}
		loadingPaths.add(fileName);

		// Joining with an empty name leaves fileName unchanged.
		final String path = joinPath(fileName,"");
		keyToPath.put(fileName, path);

		Set<String> keys = pathToKeys.get(fileName);
		if(keys==null){
			keys = new HashSet<String>();
			pathToKeys.put(fileName, keys);
		}
		keys.add(fileName);

		if(!assetManager.isLoaded(path,I18NBundle.class)){
			I18NBundleLoader.I18NBundleParameter i18nParameter;
			Gdx.app.log("lorrolix-common","loadI18nBundle()");
			if(locale!=null && encoding!=null){
				i18nParameter = new I18NBundleLoader.I18NBundleParameter(locale,encoding);
			}else if(locale!=null){
				i18nParameter = new I18NBundleLoader.I18NBundleParameter(locale);
			}else{
				i18nParameter = new I18NBundleLoader.I18NBundleParameter();			
			}
			assetManager.load(path,I18NBundle.class,i18nParameter);
		}		

	}

	/**
	 * Gives callers the manager so they can advance loading and check progress before calling
	 * setLoaded2.
	 */
	public AssetManager getLoader(){
		return assetManager;
	}

	/**
	 * Reloads an i18n bundle in the current locale of localeManager. The old one is unloaded first,
	 * because loadI18nBundle2 returns early for a path it has already loaded.
	 */
	public void loadBundle(String fileName){
		unload(fileName);
		loadI18nBundle2(fileName, LorroLix.localeManager.getLocale(), "UTF-8");
	}

	protected String joinPath(String parentPath,String fileName){
		return parentPath+fileName; 
	}


	/**
	 * useTextureAtlases chooses between one atlas at dirPath plus ".atlas" and every png in the
	 * directory dirPath. Both are looked up by the same keys through get().
	 */
	public void loadByConfig(String dirPath){
		if(CommonConstants.useTextureAtlases){
			loadTextureAtlas(dirPath);
		}else{
			loadTextures2(dirPath);
		}
	}

	/**
	 * Queues each mp3 in dirPath as Music, keyed relative to musicPath; dirPath needs a trailing
	 * slash since joinPath only concatenates.
	 */
	public void loadMusics2(String dirPath){
		Gdx.app.log("lorrolix-common","loadMusics() - path="+dirPath);
		if(loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)){
			Gdx.app.log("lorrolix-common","resouces is loading, path="+dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		FileHandle resolvedFile  = resolveFile(dirPath);
		FileHandle[] fileHandles = resolvedFile.list(mp3Extension);
		
		if(fileHandles == null || fileHandles.length==0){
			return;
		}
		for(int i=0;i<fileHandles.length;i++){
			String identityName = buildKey(dirPath,CommonConstants.musicPath, fileHandles[i].name());
			String filePath = joinPath(dirPath,fileHandles[i].name());
			keyToPath.put(identityName, filePath);
			
			Set<String> keys = pathToKeys.get(dirPath);
			if(keys==null){
				keys = new HashSet<String>();
				pathToKeys.put(dirPath, keys);
			}
			keys.add(identityName);
			
			if(!assetManager.isLoaded(filePath,Music.class)){
				assetManager.load(filePath, Music.class);
			}
		}
	}	

	/**
	 * Queues each mp3 in dirPath as a Sound, keyed relative to soundPath. The guard is keyed by
	 * path alone, so a directory already taken by loadMusics2 is skipped here until it is
	 * unloaded.
	 */
	public void loadSounds2(String dirPath){
		Gdx.app.log("lorrolix-common","loadSounds() - path="+dirPath);
		if(loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)){
			Gdx.app.log("lorrolix-common","resouce is loading, path="+dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		FileHandle resolvedFile = resolveFile(dirPath);
		FileHandle[] fileHandles = resolvedFile.list(mp3Extension);
		
		if(fileHandles == null || fileHandles.length==0){
			return;
		}
		for(int i=0;i<fileHandles.length;i++){
			String identityName = buildKey(dirPath,CommonConstants.soundPath, fileHandles[i].name());
			String filePath = joinPath(dirPath,fileHandles[i].name());
			keyToPath.put(identityName, filePath);
			
			Set<String> keys = pathToKeys.get(dirPath);
			if(keys==null){
				keys = new HashSet<String>();
				pathToKeys.put(dirPath, keys);
			}
			keys.add(identityName);
			
			if(!assetManager.isLoaded(filePath,Sound.class)){
				assetManager.load(filePath, Sound.class);
			}
		}
	}	
	
	/**
	 * Disposes every asset the manager holds and forgets all keys and path states; the disposed
	 * manager stays in the field until initLoaders replaces it.
	 */
	@Override
	public void dispose() {
		Gdx.app.log("lorrolix-common","ResouceLoader.dispose()");
		assetManager.dispose();

		keyToPath.clear();
		pathToKeys.clear();
		loadedPaths.clear();
		loadingPaths.clear();
	}


	/**
	 * Queues each .fnt in dirPath as a BitmapFont; keys are cut relative to stringsPath, so the
	 * directory must start with that prefix for the cut to land on its boundary.
	 */
	public void loadFonts2(String dirPath){
		Gdx.app.log("lorrolix-common","loadFonts() - path="+dirPath);
		if(loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)){
			Gdx.app.log("lorrolix-common","resouce is loading, path="+dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		FileHandle resolvedFile = resolveFile(dirPath);
		FileHandle[] fileHandles = resolvedFile.list(fontExtension);
		
		if(fileHandles == null || fileHandles.length==0){
			return;
		}
		for(int i=0;i<fileHandles.length;i++){
			String identityName = buildKey(dirPath,CommonConstants.stringsPath, fileHandles[i].name());
			String filePath = joinPath(dirPath,fileHandles[i].name());
			keyToPath.put(identityName, filePath);
			
			Set<String> keys = pathToKeys.get(dirPath);
			if(keys==null){
				keys = new HashSet<String>();
				pathToKeys.put(dirPath, keys);
			}
			keys.add(identityName);
			
			if(!assetManager.isLoaded(filePath,BitmapFont.class)){
				assetManager.load(filePath, BitmapFont.class);
			}
		}
	}	
	
	/**
	 * useParticleAtlas picks ParticleAsset with a shared atlas; otherwise ParticleEffect with images
	 * from particlePath. get() must be asked for the matching type.
	 */
	public void loadParticleEffects(String dirPath){
		if(CommonConstants.useParticleAtlas){
			loadParticlesEx2(dirPath);
		}else{
			loadParticles2(dirPath);
		}

	}

	/**
	 * useSpineAssetHd picks SpineAssetHd; otherwise SpineData. Both use the same keys, so get() must
	 * be asked for the type the chosen branch loaded.
	 */
	public void loadSpineDatas(String dirPath){
		if(CommonConstants.useSpineAssetHd){
			loadSpineSkeletonDatas(dirPath);
		}else{
			loadSpineJsonDatas(dirPath);
		}
	}	

	/**
	 * Queues each xml in dirPath as an AnimationAsset, keyed relative to actionPath.
	 */
	public void loadActions2(String dirPath){
		Gdx.app.log("lorrolix-common","loadActions() - path="+dirPath);
		if(loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)){
			Gdx.app.log("lorrolix-common","resouce is loading, path="+dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		FileHandle resolvedFile = resolveFile(dirPath);
		FileHandle[] fileHandles = resolvedFile.list(xmlExtension);
		
		if(fileHandles == null || fileHandles.length==0){
			return;
		}
		for(int i=0;i<fileHandles.length;i++){
			String identityName = buildKey(dirPath,CommonConstants.actionPath, fileHandles[i].name());
			String filePath = joinPath(dirPath,fileHandles[i].name());
			keyToPath.put(identityName, filePath);
			
			Set<String> keys = pathToKeys.get(dirPath);
			if(keys==null){
				keys = new HashSet<String>();
				pathToKeys.put(dirPath, keys);
			}
			keys.add(identityName);
			
			if(!assetManager.isLoaded(filePath,AnimationAsset.class)){
				assetManager.load(filePath, AnimationAsset.class);
			}
		}
	}	


	/**
	 * Same xml listing as loadActions2, but queued as AnimationXmlAsset and keyed relative to
	 * animationPath.
	 */
	public void loadAnimations2(String dirPath){
		Gdx.app.log("lorrolix-common","loadAnimations() - path="+dirPath);
		if(loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)){
			Gdx.app.log("lorrolix-common","resouce is loading, path="+dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		
		FileHandle resolvedFile = resolveFile(dirPath);
		FileHandle[] fileHandles = resolvedFile.list(xmlExtension);
		
		if(fileHandles == null || fileHandles.length==0){
			return;
		}
		for(int i=0;i<fileHandles.length;i++){
			String identityName = buildKey(dirPath,CommonConstants.animationPath, fileHandles[i].name());
			String filePath = joinPath(dirPath,fileHandles[i].name());
			keyToPath.put(identityName, filePath);
			
			Set<String> keys = pathToKeys.get(dirPath);
			if(keys==null){
				keys = new HashSet<String>();
				pathToKeys.put(dirPath, keys);
			}
			keys.add(identityName);
			
			if(!assetManager.isLoaded(filePath,AnimationXmlAsset.class)){
				assetManager.load(filePath, AnimationXmlAsset.class);
			}
		}
	}
	
	/**
	 * Queues each xml in dirPath as a UiAsset, keyed relative to assetPrefix.
	 */
	public void loadUIs2(String dirPath){
		Gdx.app.log("lorrolix-common","loadUIs() - path="+dirPath);
		if(loadedPaths.contains(dirPath) || loadingPaths.contains(dirPath)){
			Gdx.app.log("lorrolix-common","resouce is loading, path="+dirPath);
			return;
		}
		loadingPaths.add(dirPath);
		FileHandle resolvedFile = resolveFile(dirPath);
		FileHandle[] fileHandles = resolvedFile.list(xmlExtension);
		
		if(fileHandles == null || fileHandles.length==0){
			return;
		}
		for(int i=0;i<fileHandles.length;i++){
			String identityName = buildKey(dirPath,CommonConstants.assetPrefix, fileHandles[i].name());
			String filePath = joinPath(dirPath,fileHandles[i].name());
			keyToPath.put(identityName, filePath);
			
			Set<String> keys = pathToKeys.get(dirPath);
			if(keys==null){
				keys = new HashSet<String>();
				pathToKeys.put(dirPath, keys);
			}
			keys.add(identityName);
			
			if(!assetManager.isLoaded(filePath,UiAsset.class)){
				assetManager.load(filePath, UiAsset.class);
			}
		}
	}
	
	/**
	 * Loads one file, not a directory: key, asset path and pathToKeys entry are all fileName, and
	 * it is queued with no loader parameter.
	 */
	public void loadOnlineConfigs2(String fileName){
		Gdx.app.log("lorrolix-common","loadOnlineConfigs() - path="+fileName);
		if(loadedPaths.contains(fileName) || loadingPaths.contains(fileName)){
			Gdx.app.log("lorrolix-common","resouce is loading, path="+fileName);
			return;
		}
		loadingPaths.add(fileName);

		final String path = fileName;
		keyToPath.put(fileName, path);

		Set<String> keys = pathToKeys.get(fileName);
		if(keys==null){
			keys = new HashSet<String>();
			pathToKeys.put(fileName, keys);
		}
		keys.add(fileName);

		if(!assetManager.isLoaded(path,OnlineConfigAsset.class)){
			Gdx.app.log("lorrolix-common","loadOnlineConfigs()");
			assetManager.load(path,OnlineConfigAsset.class,null);
		}
	}
	
	/**
	 * Same single-file pattern as loadOnlineConfigs2, for a FreeSkeletonPoolAsset.
	 */
	public void loadFreeSkeletonPools2(String fileName){
		Gdx.app.log("lorrolix-common","loadFreeSkeletonPools() - path="+fileName);
		if(loadedPaths.contains(fileName) || loadingPaths.contains(fileName)){
			Gdx.app.log("lorrolix-common","resouce is loading, path="+fileName);
			return;
		}
		loadingPaths.add(fileName);

		final String path = fileName;
		keyToPath.put(fileName, path);

		Set<String> keys = pathToKeys.get(fileName);
		if(keys==null){
			keys = new HashSet<String>();
			pathToKeys.put(fileName, keys);
		}
		keys.add(fileName);

		if(!assetManager.isLoaded(path,FreeSkeletonPoolAsset.class)){
			Gdx.app.log("lorrolix-common","loadFreeSkeletonPools()");
			assetManager.load(path,FreeSkeletonPoolAsset.class,null);
		}
	}
	
	/**
	 * Always clears the path's entry in pathToKeys and its loaded and loading marks, so the same
	 * path can be loaded again afterwards.
	 */
	public void unload(String dirPath){
		final boolean removePath = true;
		unloadByPath(dirPath,removePath);
	}

	/**
	 * Nothing in this class calls this; after the caller reports a path finished, load calls for
	 * it stay ignored until unload. The assets themselves are untouched.
	 */
	public void setLoaded2(String dirPath){
		Gdx.app.log("lorrolix-common","setLoaded() - path="+dirPath);
		loadedPaths.add(dirPath);
		loadingPaths.remove(dirPath);
	}
}
