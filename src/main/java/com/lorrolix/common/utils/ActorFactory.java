/*
 * Static helpers that turn asset names into scene2d actors. Regions, atlases and fonts come from
 * LorroLix.resourceUtils, or from fontManager for the labels built on ShapeActor. Textures get
 * linear filtering as they load, and the results are wrapped in drawables, images, labels and
 * buttons. Most image paths go through loadRegion, whose reading of a name depends on
 * CommonConstants.useTextureAtlases. Two font paths exist side by side: loadExFont feeds
 * ShapeActor labels and loadFont feeds FntLabel labels. The remaining helpers center or place
 * actors, parse colors, and add FontActor and TextButtonActor children to a group or stage root.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectSet;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.font.FontActor;
import com.lorrolix.common.scene2d.font.data.FontData;
import com.lorrolix.common.scene2d.ui.actors.FntLabel;
import com.lorrolix.common.scene2d.ui.actors.LabeledImageButton;
import com.lorrolix.common.scene2d.ui.actors.ShapeActor;
import com.lorrolix.common.scene2d.ui.actors.TextButtonActor;
import com.lorrolix.common.spine.data.TextureAtlasAsset;
import java.util.HashMap;
import java.util.Map;

/**
 * 一些控件快捷创建的工具类
 */
public class ActorFactory {
	/**
	 * Cache of names already split, keyed by the full "atlas/region" name. Only read when
	 * useTextureAtlases is on.
	 */
	private static Map<String,String> atlasNameCache = new HashMap<String, String>();
	/**
	 * Holds the part after the first '/' for the same keys as atlasNameCache. Both maps are
	 * written together in loadRegion and are static, so they live as long as the class and are
	 * shared by every caller.
	 */
	private static Map<String,String> regionNameCache = new HashMap<String, String>();

	/**
	 * The font comes from loadExFont, so it is looked up in fontManager, and a missing one throws
	 * RuntimeException.
	 */
	public static ShapeActor createTextLabel(String fntName, String content, Color color) {
	    return createTextLabelWithFont(loadExFont(fntName), content, color);
	}

	public static ShapeActor createTextLabelDefault(String fntName, String content){
	    return createTextLabel(fntName, content, Color.WHITE);
	}

	/**
	 * Every ShapeActor label in this class is built here, with a new LabelStyle per call.
	 */
	private static ShapeActor createTextLabelWithFont(BitmapFont font, String content, Color color) {
	    return new ShapeActor(content, new LabelStyle(font, color));
	}

	/**
	 * Fonts come from fontManager, not resourceUtils. A missing font throws instead of
	 * returning null.
	 */
	public static BitmapFont loadExFont(String fntName){
		BitmapFont font = LorroLix.fontManager.getBitmapFontEx(fntName);
		if(font==null){
			throw new RuntimeException("font not exist,name="+fntName);
		}
		return font;
	}

	/**
	 * With useTextureAtlases the name must be "atlas/region", split at the first '/', so "ui/btn"
	 * gives atlas "ui" and region "btn". A name without '/' throws from substring. Otherwise the name is
	 * a Texture asset and the region covers the whole texture. A missing asset or region throws
	 * RuntimeException.
	 */
	public static TextureRegion loadRegion(String name) {
		TextureRegion region = null;
		if(CommonConstants.useTextureAtlases){
			String atlasName = atlasNameCache.get(name);
			String regionName = regionNameCache.get(name);
			// A cached split is reused only when both maps hold the name. A miss in either splits
			// the name again and rewrites both entries.
			if(atlasName==null||regionName==null){
				int index = name.indexOf("/");
				atlasName = name.substring(0,index);
				regionName = name.substring(index+1);

				atlasNameCache.put(name, atlasName);
				regionNameCache.put(name, regionName);
			}
			// loadAtlas throws by itself when the atlas asset is missing, and it sets linear
			// filtering on the atlas textures on each call.
			TextureAtlas atlas = loadAtlas(atlasName);
			if(atlas!=null){
				// findRegion returns the atlas's own region object, so every caller asking for the
				// same name gets that same instance. Anything that changes it, such as a flip,
				// must work on a copy.
				region = atlas.findRegion(regionName);
				if(region==null){
					throw new RuntimeException("region not exist,name="+name);
				}
			}else{
				throw new RuntimeException("region not exist,name="+name+",atlasName="+atlasName);
			}
		}else{
			Texture texture = loadAsset(name, Texture.class);
	        if(texture==null) throw new RuntimeException("texture not exist,name="+name);
	        // The filter is set each time this branch runs, and each call wraps the texture in a
	        // new region that covers all of it.
	        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	        region = new TextureRegion(texture);
		}
		return region;
	}

    public static Image createImage(String name) {
        return new Image(loadRegion(name));
    }

    /**
     * Copies the split tiles row by row into one array of length columns*rows.
     */
    public static TextureRegion[] flattenRegions(String name,int columns,int rows) {
    	TextureRegion[][] regions = splitRegion(name,columns,rows);
    	TextureRegion[] result = new TextureRegion[columns*rows];
    	int index = 0;
    	// Tiles are taken row by row, so the tile at row i, column j lands at i*columns+j. With
    	// columns 3 and rows 2, row 1 column 2 lands at index 5.
    	for (int i = 0; i < regions.length; i++) {
			for (int j = 0; j < regions[i].length; j++) {
				result[index] = regions[i][j];
				index++;
			}
		}
    	return result;
    }

    /**
     * Tile size uses integer division, so leftover pixels are dropped. A region 100 wide with
     * columns 3 gives tiles 33 wide.
     */
    public static TextureRegion[][] splitRegion(String name,int columns,int rows) {
    	TextureRegion region = loadRegion(name);
    	// A columns or rows value of 0 makes the integer division throw ArithmeticException.
    	return region.split(region.getRegionWidth()/columns, region.getRegionHeight()/rows);
    }


    /**
     * Builds a white FntLabel whose font is a BitmapFont asset named by file, not a fontManager
     * font.
     */
    public static Label createLabelByFont(String file, String text) {
        return createLabel(file, text, Color.WHITE);
    }

    /**
     * The font comes from loadFont (resourceUtils), so this label differs from createTextLabel,
     * which uses fontManager.
     */
    public static Label createLabel(String name, String caption, Color color) {
        return createFntLabel(loadFont(name), caption, color);
    }

    public static LabeledImageButton createTextButtonFromFont(String up, String down, String labelName, String labelText) {
    	return createTextButtonFromFontSized(up, down, labelName, labelText, 0, 0);
    }

    public static LabeledImageButton createTextButtonFromFontSized(String up, String down, String labelName, String labelText, float w, float h) {
        Drawable dw = createDrawable(up);
        // A null down name leaves the pressed drawable null. up must name a loadable region, or
        // loadRegion throws.
        Drawable dd = down != null ? createDrawable(down) : null;
        // labelText is a key resolved through localeManager.getText. createTextButtonSized shows it
        // as given instead.
        ShapeActor label = createLocalizedLabel(labelName, labelText);
        return new LabeledImageButton(dw, dd, label, w, h);
    }

    public static LabeledImageButton createTextButton(String up, String down, String labelName, String labelText) {
    	return createTextButtonSized(up, down, labelName, labelText, 0, 0);
    }

    public static LabeledImageButton createTextButtonSized(String up, String down, String labelName, String labelText, float w, float h) {
        Drawable dw = createDrawable(up);
        Drawable dd = down != null ? createDrawable(down) : null;
        // The label font comes from fontManager, and the text is shown in white exactly as passed.
        ShapeActor label = createTextLabelDefault(labelName, labelText);
        return new LabeledImageButton(dw, dd, label, w, h);
    }

    public static LabeledImageButton createTextButtonColored(String up, String down, String labelName, String labelText, Color color) {
    	return createTextButtonColoredSized(up, down, labelName, labelText, color, 0, 0);
    }

    public static LabeledImageButton createTextButtonColoredSized(String up, String down, String labelName, String labelText, Color color, float w, float h) {
        // Unlike the other text buttons, the label here is a FntLabel with a BitmapFont asset font
        // and the given color.
        return createImageLabelButton(up, down, loadFont(labelName), labelText, color, w, h);
    }

    private static Label createFntLabel(BitmapFont font, String caption, Color color) {
        return new FntLabel(caption, new LabelStyle(font, color));
    }

    public static Drawable createDrawable(String name) {
        // Each call builds a new drawable around the region from loadRegion. In atlas mode,
        // several drawables can share one atlas region.
        return new TextureRegionDrawable(loadRegion(name));
    }

	private static <T> T loadAsset(String name,Class<T> clazz) {
	    // The callers here treat a null result as a missing asset and throw their own
	    // RuntimeException.
	    return LorroLix.resourceUtils.get(name, clazz);
	}

	public static TextureAtlas loadAtlas(String name) {
		TextureAtlas atlas = loadAsset(name, TextureAtlasAsset.class);
		if(atlas==null) throw new RuntimeException("TextureAtlasEx not exist,name="+name);
		ObjectSet<Texture> textures = atlas.getTextures();
		if(textures.size>0){
			// Every texture page of the atlas gets linear filtering on each call, so a filter
			// changed elsewhere is set back the next time the atlas loads through here.
			for (Texture texture : textures) {
		        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}
		}
	    return atlas;
	}

	public static BitmapFont loadFont(String name) {
	    BitmapFont font = loadAsset(name, BitmapFont.class);
	    if(font==null) throw new RuntimeException("font not exist,name="+name);
	    // getRegion gives the font's first page region, and that page's texture is the one
	    // switched to linear filtering here.
	    font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
	    return font;
	}

	public static ShapeActor createLocalizedLabel(String file, String caption) {
	    // The caption is a localization key, the font comes from fontManager and the text is
	    // white.
	    return createLocalizedTextLabel(file, caption, Color.WHITE);
	}

	public static ShapeActor createLocalizedTextLabel(String file, String caption, Color color) {
	    // The caption is resolved with localeManager.getString before the label is built, so the
	    // label shows the looked-up text rather than the key.
	    return createTextLabelWithFont(loadExFont(file), LorroLix.localeManager.getString(caption), color);
	}

	/**
	 * Loads an image from local storage, outside resourceUtils. A null or blank path, a missing
	 * file, or an exception while loading gives null, and an exception is also logged. The Texture
	 * is created here and is not handed to any manager in this class, so disposing it is left to
	 * the caller.
	 */
	public static Drawable loadLocalDrawable(String filePath){
		Drawable result = null;
		try{
			if(filePath!=null&&!"".equals(filePath.trim())){
				FileHandle file = Gdx.files.local(filePath);
				if(file.exists()){
					Texture texture = new Texture(file);
					result = new TextureRegionDrawable(new TextureRegion(texture));
				}
			}
		}catch(Exception e){
			Gdx.app.error("lorrolix-common", "getLocalDrawable() - error,e="+e.getMessage(), e);
			result = null;
		}
		return result;
	}

    public static Image createFlippedImage(String name, boolean flipX, boolean flipY) {
    	TextureRegion region = loadRegion(name);
    	// The region is copied before flipping when either flag is set, because in atlas mode
    	// loadRegion returns the atlas's shared region, and flipping it in place would flip it for
    	// every other user. With both flags false, the flip changes nothing.
    	if (flipX || flipY) region = new TextureRegion(region);
    	region.flip(flipX, flipY);
    	return new Image(region);
    }
    /**
     * Color.CLEAR has zero alpha, so the image is fully transparent at the given size.
     */
    public static Image createTransparentImage(int width, int height) {
    	return createSolidImage(Color.CLEAR,width,height);
    }

    /**
     * A new Texture is made from a pixmap filled with the color, and the image is sized to match,
     * so 64 by 32 gives a 64 by 32 image. The Texture is not disposed here, so it goes with
     * whoever keeps the image.
     */
    public static Image createSolidImage(Color color, int width, int height) {
    	Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
    	pixmap.setColor(color);
    	pixmap.fillRectangle(0, 0, width, height);
    	Image image = new Image(new Texture(pixmap));
    	image.setSize(width, height);
    	// The pixmap can be disposed at this point because its pixels have already been uploaded
    	// into the Texture.
    	pixmap.dispose();
        return image;
    }

    /**
     * Replaces the size the Image took from its region with the given width and height.
     */
    public static Image createImageSized(String name, float width, float height) {
    	Image result = createImage(name);
    	result.setSize(width,height);
    	return result;
    }

    /**
     * Builds a button for createTextButtonColoredSized; the label is a FntLabel with the given
     * font and color.
     */
    private static LabeledImageButton createImageLabelButton(String up, String down, BitmapFont font, String caption, Color color, float w, float h) {
        Drawable dw = createDrawable(up);
        Drawable dd = down != null ? createDrawable(down) : null;
        Label label = createFntLabel(font, caption, color);
        return new LabeledImageButton(dw, dd, label, w, h);
    }

    /**
     * The four sizes are pixel border widths of the region. The borders keep their size while the
     * middle stretches when the drawable is resized.
     */
    public static Drawable createNinePatchDrawable(String path, int leftWidth, int rightWidth, int topHeight, int bottomHeight) {
        return new NinePatchDrawable(createNinePatch(path, leftWidth, rightWidth, topHeight, bottomHeight));
    }

	public static NinePatch createNinePatch(String path, int leftWidth, int rightWidth, int topHeight, int bottomHeight) {
	    return new NinePatch(loadRegion(path), leftWidth, rightWidth, topHeight, bottomHeight);
	}

	public static ImageButton createTintedButtonByName(String name, final Color color) {
		return createTintedButton(createDrawable(name), color);
	}

    /**
     * Tints the button image while it is pressed. touchDown applies color, and touchUp always sets
     * the image back to white rather than to any earlier tint.
     */
    public static ImageButton createTintedButton(Drawable dw, final Color color) {
        final ImageButton button = new ImageButton(dw);
        button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int mouseButton) {
                button.getImage().setColor(color);
                // Calling super keeps ClickListener's press and click tracking working, and its
                // return value decides whether touchUp is delivered to this listener.
                return super.touchDown(event, x, y, pointer, mouseButton);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int mouseButton) {
                button.getImage().setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, mouseButton);
            }
        });
        return button;
    }

    public static ImageButton createButton(String normalName, String pressedName) {
        return new ImageButton(createDrawable(normalName), createDrawable(pressedName));
    }

    /**
     * Loads the texture straight from an internal file path on each call, bypassing resourceUtils,
     * loadRegion and the linear filter.
     */
    public static Drawable createSpriteDrawable(String name){
        return new SpriteDrawable(new Sprite(loadTexture(name)));
    }

    /**
     * Uses the same pressed tint as createTintedButton, but the drawable is a Sprite over a raw
     * internal file.
     */
    public static ImageButton createSpriteTintedButton(String name, final Color color) {
        final ImageButton button = new ImageButton(createSpriteDrawable(name));
        button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int mouseButton) {
                button.getImage().setColor(color);
                return super.touchDown(event, x, y, pointer, mouseButton);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int mouseButton) {
                button.getImage().setColor(Color.WHITE);
                super.touchUp(event, x, y, pointer, mouseButton);
            }
        });
        return button;
    }

    /**
     * Each call makes a new Texture that nothing here caches or disposes, so the caller owns it.
     */
    public static Texture loadTexture(String name) {
        return new Texture(Gdx.files.internal(name));
    }

    /**
     * name is an internal file path here, while createLightGrayButton takes a resource name
     * resolved by loadRegion.
     */
    public static ImageButton createGrayButton(String name) {
        return createSpriteTintedButton(name, Color.GRAY);
    }

    public static ImageButton createLightGrayButton(String name) {
        return createTintedButtonByName(name, Color.LIGHT_GRAY);
    }

    /**
     * The label must already have a parent, or getParent() gives null and this throws. It uses the
     * preferred text width: with a parent 200 wide and a pref width of 50, x becomes 75.
     */
    public static void centerLabelX(Label label){
    	label.setX(label.getParent().getWidth()/2-label.getPrefWidth()/2);
    }

    /**
     * Uses the actor's current size, so size the actor first. A 100 by 50 actor on an 800 by 480
     * stage goes to (350, 215).
     */
    public static void centerInStage(Actor actor, Stage stage){
    	actor.setPosition(stage.getWidth()/2-actor.getWidth()/2, stage.getHeight()/2-actor.getHeight()/2);
    }

    /**
     * Puts the origin at the middle so that rotation and scaling happen around the center. It
     * reads the current size, so call it after sizing.
     */
    public static void centerOrigin(Actor actor){
    	actor.setOrigin(actor.getWidth()/2, actor.getHeight()/2);
    }

    /**
     * Parses "r,g,b,a", with r, g and b on a 0 to 255 scale and a already on 0 to 1:
     * "255,128,0,0.5" gives about (1, 0.502, 0, 0.5). Null, empty or comma-free input, or a part
     * count other than four, gives black. A part that is not a number throws
     * NumberFormatException.
     */
    public static Color parseColor(String value){
    	Color result = Color.BLACK;
    	if(value!=null&&!"".equals(value)&&value.contains(",")){
			String[] arr = value.split(",");
			if(arr.length!=4){
				result = Color.BLACK;
			}else{
				result = new Color(Float.parseFloat(arr[0])/255,Float.parseFloat(arr[1])/255,Float.parseFloat(arr[2])/255,Float.parseFloat(arr[3]));
			}
    	}
    	return result;
    }


    /**
     * The FontActor is built from a new FontData for fontName on each call. The Stage overload
     * below adds it to the stage root instead.
     */
    public static void addPositionedActor(String fontName,float centerX,float centerY,Group group){
    	FontActor child = new FontActor(new FontData(fontName));
    	child.setPosition(centerX, centerY);
    	group.addActor(child);
    }
    
    public static void addPositionedActor(String fontName,float centerX,float centerY,Stage stage){
    	addPositionedActor(fontName, centerX, centerY, stage.getRoot());
    }
    
    /**
     * runnable may be null. The overloads without it pass null, and the ones without a skin also
     * pass scale 1 and a null skinName.
     */
    public static void addButton(String skeletonName,float scale,String skinName,String animationName,float centerX,float centerY,Group group,Runnable runnable){
    	TextButtonActor child = new TextButtonActor(skeletonName, scale, skinName, animationName, runnable);
    	child.setPosition(centerX, centerY);
    	
    	group.addActor(child);
    }

    
    public static void addButton(String skeletonName,float scale,String skinName,String animationName,float centerX,float centerY,Stage stage){
    	addButton(skeletonName, scale, skinName, animationName, centerX, centerY, stage.getRoot(),null);
    }

	public static void addButton(String skeletonName,String animationName,float centerX,float centerY,Group group){
		addButton(skeletonName, 1, null,animationName, centerX, centerY, group,null);
	}
	
	public static void addButton(String skeletonName,String animationName,float centerX,float centerY,Stage stage){
		addButton(skeletonName, 1,null, animationName, centerX, centerY, stage.getRoot(),null);
	}
}
