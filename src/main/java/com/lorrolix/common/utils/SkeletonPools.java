/*
 * Caches Spine Skeleton instances in libGDX pools keyed by asset name and scale, behind a lazily
 * created singleton. obtain finds the pool for a key, or first builds and registers a default pool
 * whose newObject creates a Skeleton from SkeletonData cached per key. That data is loaded once
 * per key through the resource utils, as SpineAssetHd or SpineData depending on a global flag.
 * dispose empties both maps and drops the singleton, so the next call starts from fresh, empty
 * caches.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.spine.data.SpineAssetHd;
import com.lorrolix.common.spine.data.SpineData;

/**
 * skeleton对象池
 */
public class SkeletonPools {

	private static SkeletonPools instance;
	
	/**
	 * One pool per key; registerPool overwrites any pool already stored under an equal key.
	 */
	private ObjectMap<PoolKey, Pool<Skeleton>> pools = new ObjectMap<PoolKey, Pool<Skeleton>>();
	/**
	 * Shared by every Skeleton made for the same key, so asset loading and JSON parsing happen at
	 * most once per key until dispose.
	 */
	private ObjectMap<PoolKey, SkeletonData> skeletonDatas = new ObjectMap<PoolKey, SkeletonData>();
	
	private SkeletonPools(){
	}
	
	/**
	 * 从池中获取Skeleton实例，如果有语预期的实例，直接拿
	 * 否则，自动创建一个注册到池中
	 */
	public static Skeleton obtain(PoolKey poolKey){
		return getInstance().obtainFromPool(poolKey);
	}
	
	public static void dispose(){
		Gdx.app.log("lorrolix-common", "SkeletonPools.dispose()");
		if(instance!=null){
			instance.clearPools();
			instance = null;
		}
	}

	/**
	 * 注册一个池
	 */
	public static void registerPool(final PoolKey poolKey,Pool<Skeleton> pool){
		getInstance().putPool(poolKey, pool);
	}
	
	private Skeleton obtainFromPool(final PoolKey poolKey){
		Pool<Skeleton> pool = pools.get(poolKey);
		if(pool==null){
			// libGDX Pool with initial capacity 10 that keeps at most 40 freed skeletons.
			pool = new Pool<Skeleton>(10,40) {//默认skeleton池
				protected Skeleton createSkeleton () {
					SkeletonData skeletonData = skeletonDatas.get(poolKey);
					if(skeletonData==null){
						SpineData sd = null;
						if(CommonConstants.useSpineAssetHd){
							sd = LorroLix.resourceUtils.get(poolKey.name,SpineAssetHd.class);
						}else{
							sd = LorroLix.resourceUtils.get(poolKey.name,SpineData.class);
						}
						// Exact float comparison: only a scale of exactly 1 reuses the asset's own
						// data; a scale such as 0.5 parses the JSON file again with scaled values.
						if(poolKey.scale==1){//加载skeleton原大小的数据
							skeletonData = sd.getSkeletonData();
						}else{//加载缩放后的数据
							SkeletonJson json = new SkeletonJson(sd.getAtlas());
							json.setScale(poolKey.scale);
				            skeletonData = json.readSkeletonData(sd.getJsonFile());
						}
						skeletonDatas.put(poolKey, skeletonData);
					}
					return new Skeleton(skeletonData);
				}
				
				@Override
				protected Skeleton newObject() {
					return createSkeleton();
				}
			};
			// Stored before obtaining, so later calls with an equal key reuse this pool and its
			// cached data.
			registerPool(poolKey, pool);
		}
		return pool.obtain();
	}
	
	private synchronized static SkeletonPools getInstance(){
		if(instance==null){
			instance = new SkeletonPools();
		}
		return instance;
	}
	
	private void putPool(final PoolKey poolKey,Pool<Skeleton> pool){
		pools.put(poolKey, pool);
	}

	private void clearPools(){
		pools.clear();
		skeletonDatas.clear();
	}
	
	/**
	 * 池对应的key，可以用来区分所缓存的skeleton是否一致
	 *
	 */
	public static class PoolKey{
		String name;
		float scale;
		
		public PoolKey(String name, float scale) {
			super();
			this.name = name;
			this.scale = scale;
		}

		@Override
		public boolean equals(Object obj) {
			boolean result = true;
			if (this == obj) {
				result = true;
			}else if (obj == null) {
				result = false;
			}else if (getClass() != obj.getClass()) {
				result = false;
			}else{
				PoolKey other = (PoolKey) obj;
				if (name == null) {
					if (other.name != null){
						return false;
					}
				} else if (!name.equals(other.name)){
					return false;
				}
				// Bit-pattern comparison matches hashCode, so NaN equals NaN while 0.0 and -0.0
				// count as different keys.
				if (Float.floatToIntBits(scale) != Float.floatToIntBits(other.scale)) {
					result = false;
				}
			}
			return result;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			result = prime * result + Float.floatToIntBits(scale);
			return result;
		}
		
	}
	
}
