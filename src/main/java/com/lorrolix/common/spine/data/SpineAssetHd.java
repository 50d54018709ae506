package com.lorrolix.common.spine.data;

/**
 * Spine data loaded by SpineDataLoader, whose atlas is a TextureAtlasAsset.
 */
public class SpineAssetHd extends SpineData {
}
