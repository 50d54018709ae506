package com.lorrolix.common.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.XmlReader;
import com.lorrolix.common.spine.data.UiAsset;
import com.lorrolix.common.uiediter.entry.GroupEntry;
import com.lorrolix.common.uiediter.entry.UiEntry;

import java.lang.reflect.Field;

/**
 * Reads a UI layout XML file into a UiEntry tree (UiAsset).
 *
 * Format: one element per entry class of com.lorrolix.common.uiediter.entry, named exactly like
 * the class; its attributes are named after the entry's getters (getFontName -> fontName). Every
 * value is text; a missing attribute stays null and EntryActorFactory uses its default. Only a
 * GroupEntry has child elements, which become its children in order. The root element is the
 * actor the layout or template gives.
 * <pre>
 * &lt;GroupEntry name="pauseDialog" width="720" height="1280"&gt;
 *   &lt;ImageEntry name="grayBg" image="cores/gray" width="720" height="1280" color="0,0,0,0.6"/&gt;
 *   &lt;ImageButtonEntry name="close" image="cores/close" x="600" y="900"/&gt;
 *   &lt;TextLabelEntry name="title" text="font/title" font="Pause" y="1000"/&gt;
 * &lt;/GroupEntry&gt;
 * </pre>
 * Attributes of every entry: name, width, height, x, y (blank x/y: centred in the parent),
 * visible, scale, rotation, origin (top, bottom, center, left, right, topLeft, topRight,
 * bottomLeft, bottomRight), touchable (disabled, childrenOnly, enabled), actions (the name of an
 * action template run on the actor, see ActionUtils).
 * <ul>
 * <li>GroupEntry: transform.</li>
 * <li>ImageEntry: image ("atlas/region"), flipX, flipY, color (a colour name or "r,g,b,a"),
 * patchLeft, patchRight, patchTop, patchBottom (nine-patch).</li>
 * <li>ImageButtonEntry: image, downImage, transform, the four patches.</li>
 * <li>LabelEntry (bitmap font), FntLabelEntry and NamedFntLabelEntry (free font, the text an i18n
 * key): text = the up image, image = the down image, fontName = the label font, fontColor = the
 * label text, color, transform, the four patches and the style attributes.</li>
 * <li>TextLabelEntry (bitmap font) and ShapeEntry (free font): text = the font, font = the shown
 * text, color and the style attributes. TextEntry (free font): font = the font, text = an i18n
 * key, color and the style attributes.</li>
 * <li>Style attributes: fontScaleX, fontScaleY, strokeColor, strokeWidth, shadowColor,
 * shadowOption (FntLabel.ShadowOption), shadowOffsetX, shadowOffsetY, spacing, wrap, labelAlign,
 * lineAlign.</li>
 * <li>FontEntry: text = the particle effect name; scale is also its size.</li>
 * <li>AssetEntry: animationName, loop (frame animation of AnimationManager).</li>
 * <li>SimpleEntry: roleName, clip, clips, loop, roleScale, flipX, flipY (a Spine RoleActor).</li>
 * </ul>
 * Layout files are read by path (ui/screen/*.xml, ui/component/*.xml, ui/help/help_N.xml), named
 * templates from ui/template/&lt;key&gt;.xml (see UiEditor).
 */
public class UiLoader extends SynchronousAssetLoader<UiAsset, AssetLoaderParameters<UiAsset>> {

	public UiLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public UiAsset load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters<UiAsset> parameter) {
		return new UiAsset(read(file));
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<UiAsset> parameter) {
		return null;
	}

	public static UiEntry read(FileHandle file) {
		return parse(new XmlReader().parse(file));
	}

	public static UiEntry parse(XmlReader.Element element) {
		UiEntry entry;
		try {
			entry = (UiEntry) Class.forName(UiEntry.class.getPackage().getName() + "." + element.getName()).newInstance();
			if (element.getAttributes() != null) {
				for (String attribute : element.getAttributes().keys()) {
					field(entry.getClass(), attribute).set(entry, element.getAttribute(attribute));
				}
			}
		} catch (Exception e) {
			throw new GdxRuntimeException("bad ui entry: " + element.getName(), e);
		}
		if (entry instanceof GroupEntry) {
			for (int i = 0; i < element.getChildCount(); i++) {
				((GroupEntry) entry).getChildren().add(parse(element.getChild(i)));
			}
		}
		return entry;
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
