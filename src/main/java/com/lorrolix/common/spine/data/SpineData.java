/*
 * Holder that pairs a Spine skeleton's JSON file with its loaded SkeletonData and TextureAtlas.
 * The setters fill the fields independently, and nothing checks that they match.
 */
package com.lorrolix.common.spine.data;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;

public class SpineData {
	
	FileHandle jsonFile;
	SkeletonData skeletonData;
	TextureAtlas atlas;

	public TextureAtlas getAtlas() {
		return atlas;
	}
	public void setJsonFile(FileHandle jsonFile) {
		this.jsonFile = jsonFile;
	}
	public void setAtlas(TextureAtlas atlas) {
		this.atlas = atlas;
	}
	public void setSkeletonData(SkeletonData skeletonData) {
		this.skeletonData = skeletonData;
	}
	public FileHandle getJsonFile() {
		return jsonFile;
	}
	public SkeletonData getSkeletonData() {
		return skeletonData;
	}
	@Override
	public String toString() {
		// skeletonData is left out of the text, which shows only the atlas and the JSON file.
		return "SpineData [atlas=" + atlas + ", jsonFile=" + jsonFile + "]";
	}
}
