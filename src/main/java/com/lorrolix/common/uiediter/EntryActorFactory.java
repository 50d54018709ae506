/*
 * Turns a tree of UiEntry descriptions, whose attributes arrive as strings, into a scene2d actor
 * tree. createActor picks a builder by the entry's runtime type and, for a group, recurses into
 * each child with the new group as the parent, adding the children in list order. Each leaf
 * builder first makes its actor through ActorFactory, AnimationManager or a constructor, then
 * parses its own strings (flips, nine-patch insets, transform, label style), and ends with
 * applyCommonAttributes for name, size, position, visibility, scale, rotation, origin,
 * touchability and actions. Blank attributes keep the actor's value or a fixed default, and small
 * parse helpers map fixed strings to library colours, alignments, touchability and shadow options.
 * All methods are static and no state is kept between calls.
 */
package com.lorrolix.common.uiediter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.entity.style.LabelStyleData;
import com.lorrolix.common.scene2d.font.FontActor;
import com.lorrolix.common.scene2d.font.data.FontData;
import com.lorrolix.common.scene2d.ui.actors.FntLabel;
import com.lorrolix.common.scene2d.ui.actors.LabeledImageButton;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.scene2d.ui.actors.ShapeActor;
import com.lorrolix.common.scene2d.ui.asset.AssetActor;
import com.lorrolix.common.uiediter.entry.AssetEntry;
import com.lorrolix.common.uiediter.entry.FntLabelEntry;
import com.lorrolix.common.uiediter.entry.FontEntry;
import com.lorrolix.common.uiediter.entry.GroupEntry;
import com.lorrolix.common.uiediter.entry.ImageButtonEntry;
import com.lorrolix.common.uiediter.entry.ImageEntry;
import com.lorrolix.common.uiediter.entry.LabelEntry;
import com.lorrolix.common.uiediter.entry.NamedFntLabelEntry;
import com.lorrolix.common.uiediter.entry.ShapeEntry;
import com.lorrolix.common.uiediter.entry.SimpleEntry;
import com.lorrolix.common.uiediter.entry.TextEntry;
import com.lorrolix.common.uiediter.entry.TextLabelEntry;
import com.lorrolix.common.uiediter.entry.UiEntry;
import com.lorrolix.common.utils.ActionUtils;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AnimationManager;
import com.lorrolix.common.utils.TextUtils;

/**
 * 根据UiEntry，创建出Actor结构
 */
public class EntryActorFactory {
    /**
     * Tests the entry's runtime type against GroupEntry and then each leaf type in a fixed order,
     * returning the first match's actor; an entry matching none leaves child null, so null is
     * returned. parent is used only to centre an actor whose entry has no X or Y, and may be null
     * for the root.
     */
    public static Actor createActor(UiEntry entry, Actor parent) {
        Actor child = null;
        if (entry instanceof GroupEntry) {
            GroupEntry groupEntry = (GroupEntry) entry;
            Group group = new Group();
            // Common attributes go on before the children are built, so the group's width and
            // height are already set when each child without X or Y is centred on it.
            applyCommonAttributes(groupEntry, group, parent);

            // A blank transform means true for groups, while the button builders below default to
            // false; any non-blank text other than a case-insensitive true gives false.
            if (TextUtils.isNotBlank(groupEntry.getTransform())) {
                group.setTransform(Boolean.parseBoolean(groupEntry.getTransform()));
            } else {
                group.setTransform(true);
            }

            // Children are built depth-first and added in list order, so later entries draw above
            // earlier ones.
            for (UiEntry itemEntry : groupEntry.getChildren()) {
                Actor ac = createActor(itemEntry, group);
                group.addActor(ac);
            }
            child = group;
        } else if (entry instanceof ImageEntry) {
            child = createImage(entry, parent);
        } else if (entry instanceof ImageButtonEntry) {
            child = createImageButton(entry, parent);
        } else if (entry instanceof LabelEntry) {
            child = createFntLabelWithImage(entry, parent);
        } else if (entry instanceof FntLabelEntry) {
            child = createFntLabel(entry, parent);
        } else if (entry instanceof NamedFntLabelEntry) {
            child = createNamedFntLabel(entry, parent);
        } else if (entry instanceof TextLabelEntry) {
            child = createLabel(entry, parent);
        } else if (entry instanceof ShapeEntry) {
            child = createShapeActor(entry, parent);
        } else if (entry instanceof TextEntry) {
            child = createTextActor(entry, parent);
        } else if (entry instanceof FontEntry) {
            child = createFontActor(entry, parent);
        } else if (entry instanceof AssetEntry) {
            child = createAssetActor(entry, parent);
        } else if (entry instanceof SimpleEntry) {
            child = createSimpleActor(entry, parent);
        }
        return child;
    }

    /**
     * 解析阴影选择
     */
    public static FntLabel.ShadowOption parseShadowOption(String shadowOptionName) {
        FntLabel.ShadowOption result = null;
        // Compares against each constant's toString exactly and case-sensitively; a name with no
        // match, or null, leaves the result null.
        for (FntLabel.ShadowOption item : FntLabel.ShadowOption.values()) {
            if (item.toString().equals(shadowOptionName)) {
                result = item;
                break;
            }
        }

        return result;
    }

    /**
     * 应用标签样式
     */
    public static void applyLabelStyle(FntLabel label, LabelStyleData labelStyle) {
        // The colours here go through ActorFactory.parseColor directly, not through the
        // colour-name table in parseColor of this class.
        if (TextUtils.isNotBlank(labelStyle.getColor())) {
            Color color = ActorFactory.parseColor(labelStyle.getColor());
            label.setColor(color);
        }
        // Stroke needs both a colour and a positive width; the label builders default the width to
        // 0, so a colour alone adds no stroke.
        if (TextUtils.isNotBlank(labelStyle.getStrokeColor()) && labelStyle.getStrokeWidth() > 0) {
            Color color = ActorFactory.parseColor(labelStyle.getStrokeColor());
            float size = labelStyle.getStrokeWidth();
            label.setStroke(color, size);
        }
        if (TextUtils.isNotBlank(labelStyle.getShadowColor())) {
            label.setShadowColor(ActorFactory.parseColor(labelStyle.getShadowColor()));
        }
        // A non-blank name that matches no option is handed to setShadowOption as null.
        if (TextUtils.isNotBlank(labelStyle.getShadowOption())) {
            label.setShadowOption(parseShadowOption(labelStyle.getShadowOption()));
        }
        // Offsets and spacing are applied only when positive; zero or negative values, including
        // the builders' default of 0, keep whatever the label already had.
        if (labelStyle.getShadowOffsetX() > 0) {
            label.setShadowOffsetX(labelStyle.getShadowOffsetX());
        }
        if (labelStyle.getShadowOffsetY() > 0) {
            label.setShadowOffsetY(labelStyle.getShadowOffsetY());
        }
        if (labelStyle.getSpacing() > 0) {
            label.setSpacing(labelStyle.getSpacing());
        }
        // Wrap, alignment and font scale are set on every call; a blank label alignment becomes
        // Align.center and a blank line alignment Align.left, e.g. labelAlign "top" with no
        // lineAlign gives (Align.top, Align.left).
        label.setWrap(labelStyle.isWrap());
        label.setAlignment(TextUtils.isNotBlank(labelStyle.getLabelAlign()) ? parseAlignment(labelStyle.getLabelAlign()) : Align.center,
                TextUtils.isNotBlank(labelStyle.getLineAlign()) ? parseAlignment(labelStyle.getLineAlign()) : Align.left);
        // The builders fill font scale with 1 when the entry leaves it blank, so such labels get
        // setFontScale(1, 1).
        label.setFontScale(labelStyle.getFontScaleX(), labelStyle.getFontScaleY());
    }

    /**
     * Applies the attributes every entry type shares, in an order that matters: size before
     * position and scale, because centring and the scale origin read the actor's width and height.
     * Numbers go through Float.parseFloat, so non-numeric text throws NumberFormatException.
     */
    private static void applyCommonAttributes(UiEntry uiEntry, Actor actor, Actor parent) {
        if (TextUtils.isNotBlank(uiEntry.getName())) {
            actor.setName(uiEntry.getName());
        }
        if (TextUtils.isNotBlank(uiEntry.getWidth())) {
            actor.setWidth(Float.parseFloat(uiEntry.getWidth()));
        }
        if (TextUtils.isNotBlank(uiEntry.getHeight())) {
            actor.setHeight(Float.parseFloat(uiEntry.getHeight()));
        }
        // Without X the actor is centred horizontally in the parent, e.g. parent width 400 and
        // actor width 100 give x = 150; with no parent and no X, x stays as it was.
        if (TextUtils.isNotBlank(uiEntry.getX())) {
            actor.setX(Float.parseFloat(uiEntry.getX()));
        } else {
            if (parent != null) {
                actor.setX(parent.getWidth() / 2 - actor.getWidth() / 2);
            }
        }
        if (TextUtils.isNotBlank(uiEntry.getY())) {
            actor.setY(Float.parseFloat(uiEntry.getY()));
        } else {
            // Same centring on the vertical axis, e.g. parent height 300 and actor height 60 give
            // y = 120.
            if (parent != null) {
                actor.setY(parent.getHeight() / 2 - actor.getHeight() / 2);
            }
        }
        if (TextUtils.isNotBlank(uiEntry.getVisible())) {
            actor.setVisible(Boolean.parseBoolean(uiEntry.getVisible()));
        }
        // The origin is moved to the centre before scaling so the actor grows around its middle,
        // e.g. a 100 by 50 actor gets origin (50, 25).
        if (TextUtils.isNotBlank(uiEntry.getScale())) {
            actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
            actor.setScale(Float.parseFloat(uiEntry.getScale()));
        }
        if (TextUtils.isNotBlank(uiEntry.getRotation())) {
            actor.setRotation(Float.parseFloat(uiEntry.getRotation()));
        }
        // An explicit origin runs after scale and rotation and replaces the centre origin set
        // above; it is taken from the current size, e.g. "left" on a 100 by 50 actor gives (0,
        // 25).
        if (TextUtils.isNotBlank(uiEntry.getOrigin())) {
            actor.setOrigin(parseAlignment(uiEntry.getOrigin()));
        }
        // Only "disabled" and "childrenOnly" restrict touch; any other text enables it.
        if (TextUtils.isNotBlank(uiEntry.getTouchable())) {
            actor.setTouchable(parseTouchable(uiEntry.getTouchable()));
        }
        // Actions are attached last, once size, position, scale, rotation and origin hold their
        // final values.
        if (TextUtils.isNotBlank(uiEntry.getActions())) {
            ActionUtils.applyActions(actor, uiEntry.getActions());
        }
    }

    /**
     * 解析颜色
     * 支持颜色名称，其余交给ActorFactory.parseColor解析
     */
    public static Color parseColor(String colorStr) {
        Color color = null;

        // Only these exact lower-case names are resolved here. Any other string, including null or
        // an empty one, is handed to ActorFactory.parseColor.
        if ("black".equals(colorStr)) {
            // Each name returns the library's shared Color constant itself, not a new instance.
            color = Color.BLACK;
        } else if ("blue".equals(colorStr)) {
            color = Color.BLUE;
        } else if ("clear".equals(colorStr)) {
            color = Color.CLEAR;
        } else if ("cyan".equals(colorStr)) {
            color = Color.CYAN;
        } else if ("dark_gray".equals(colorStr)) {
            color = Color.DARK_GRAY;
        } else if ("gray".equals(colorStr)) {
            color = Color.GRAY;
        } else if ("green".equals(colorStr)) {
            color = Color.GREEN;
        } else if ("light_gray".equals(colorStr)) {
            color = Color.LIGHT_GRAY;
        } else if ("magenta".equals(colorStr)) {
            color = Color.MAGENTA;
        } else if ("maroon".equals(colorStr)) {
            color = Color.MAROON;
        } else if ("navy".equals(colorStr)) {
            color = Color.NAVY;
        } else if ("orange".equals(colorStr)) {
            color = Color.ORANGE;
        } else if ("pink".equals(colorStr)) {
            color = Color.PINK;
        } else if ("purple".equals(colorStr)) {
            color = Color.PURPLE;
        } else if ("red".equals(colorStr)) {
            color = Color.RED;
        } else if ("teal".equals(colorStr)) {
            color = Color.TEAL;
        } else if ("white".equals(colorStr)) {
            color = Color.WHITE;
        } else if ("yellow".equals(colorStr)) {
            color = Color.YELLOW;
        } else {
            color = ActorFactory.parseColor(colorStr);
        }

        return color;
    }

    /**
     * 创建Image
     */
    public static Image createImage(UiEntry uiEntry, Actor parent) {
        ImageEntry imageEntry = (ImageEntry) uiEntry;

        String flipX = imageEntry.getFlipX();
        String flipY = imageEntry.getFlipY();
        // Flip flags default to false when blank; only a case-insensitive true turns one on.
        boolean flipBoolX = TextUtils.isNotBlank(flipX) ? Boolean.parseBoolean(flipX) : false;
        boolean flipBoolY = TextUtils.isNotBlank(flipY) ? Boolean.parseBoolean(flipY) : false;
        Image image = ActorFactory.createFlippedImage(imageEntry.getImage(), flipBoolX, flipBoolY);
        // The colour is checked for null rather than blankness, so an empty string still goes
        // through parseColor on to ActorFactory.parseColor.
        if (imageEntry.getColor() != null) {
            Color color = parseColor(imageEntry.getColor());
            image.setColor(color);
        }

        // Insets are whole numbers parsed with Integer.parseInt and default to 0; text such as 4.5
        // throws NumberFormatException.
        int left = TextUtils.isNotBlank(imageEntry.getPatchLeft()) ? Integer.parseInt(imageEntry.getPatchLeft()) : 0;
        int right = TextUtils.isNotBlank(imageEntry.getPatchRight()) ? Integer.parseInt(imageEntry.getPatchRight()) : 0;
        int top = TextUtils.isNotBlank(imageEntry.getPatchTop()) ? Integer.parseInt(imageEntry.getPatchTop()) : 0;
        int bottom = TextUtils.isNotBlank(imageEntry.getPatchBottom()) ? Integer.parseInt(imageEntry.getPatchBottom()) : 0;
        // A nine-patch replaces the drawable when any inset is positive, e.g. left 12 with the
        // rest blank gives insets 12, 0, 0, 0; with all four at zero the flipped image is kept.
        if (left > 0 || right > 0 || top > 0 || bottom > 0) {
            //开始创建9宫
            Drawable ninePatchDrawable = ActorFactory.createNinePatchDrawable(imageEntry.getImage(), left, right, top, bottom);
            image.setDrawable(ninePatchDrawable);
        }

        // Common attributes come after the drawable is chosen, so a blank width or height keeps
        // the size the image already has when centring runs.
        applyCommonAttributes(imageEntry, image, parent);

        return image;
    }

    /**
     * 解析触摸
     */
    public static Touchable parseTouchable(String touchableStr) {
        // Null also falls through to enabled, as neither string matches it.
        Touchable touchable = null;
        if ("disabled".equals(touchableStr)) {
            touchable = Touchable.disabled;
        } else if ("childrenOnly".equals(touchableStr)) {
            touchable = Touchable.childrenOnly;
        } else {
            touchable = Touchable.enabled;
        }

        return touchable;

    }

    /**
     * 创建图片按钮
     */
    public static ImageButton createImageButton(UiEntry uiEntry, Actor parent) {
        ImageButtonEntry imageButtonEntry = (ImageButtonEntry) uiEntry;
        ImageButton imageButton = null;
        // With a down image the button is made from separate up and down images; otherwise the
        // single-image factory is used.
        if (TextUtils.isNotBlank(imageButtonEntry.getDownImage())) {
            imageButton = ActorFactory.createButton(imageButtonEntry.getImage(), imageButtonEntry.getDownImage());
        } else {
            imageButton = ActorFactory.createLightGrayButton(imageButtonEntry.getImage());
        }

        // A blank transform means false here, unlike groups.
        if (TextUtils.isNotBlank(imageButtonEntry.getTransform())) {
            imageButton.setTransform(Boolean.parseBoolean(imageButtonEntry.getTransform()));
        } else {
            imageButton.setTransform(false);
        }


        int left = TextUtils.isNotBlank(imageButtonEntry.getPatchLeft()) ? Integer.parseInt(imageButtonEntry.getPatchLeft()) : 0;
        int right = TextUtils.isNotBlank(imageButtonEntry.getPatchRight()) ? Integer.parseInt(imageButtonEntry.getPatchRight()) : 0;
        int top = TextUtils.isNotBlank(imageButtonEntry.getPatchTop()) ? Integer.parseInt(imageButtonEntry.getPatchTop()) : 0;
        int bottom = TextUtils.isNotBlank(imageButtonEntry.getPatchBottom()) ? Integer.parseInt(imageButtonEntry.getPatchBottom()) : 0;
        // A nine-patch replaces only the style's imageUp; this code leaves imageDown and the other
        // style drawables as the factory set them.
        if (left > 0 || right > 0 || top > 0 || bottom > 0) {
            //开始创建9宫
            Drawable ninePatchDrawable = ActorFactory.createNinePatchDrawable(imageButtonEntry.getImage(), left, right, top, bottom);

            imageButton.getStyle().imageUp = ninePatchDrawable;
        }

        applyCommonAttributes(imageButtonEntry, imageButton, parent);

        return imageButton;
    }

    /**
     * 解析对齐方式，未知的值按bottomLeft处理
     */
    public static int parseAlignment(String alignmentStr) {
        // The initial Align.left is overwritten by every case, including the default one.
        int alignment = Align.left;
        // Matching is exact and case-sensitive, so "Center" falls to bottomLeft; a null string
        // makes the switch throw NullPointerException, which the callers avoid by checking for
        // blank first.
        switch (alignmentStr) {
            case "top":
                alignment = Align.top;
                break;
            case "bottom":
                alignment = Align.bottom;
                break;
            case "center":
                alignment = Align.center;
                break;
            case "left":
                alignment = Align.left;
                break;
            case "right":
                alignment = Align.right;
                break;
            case "topLeft":
                alignment = Align.topLeft;
                break;
            case "topRight":
                alignment = Align.topRight;
                break;
            case "bottomLeft":
                alignment = Align.bottomLeft;
                break;
            case "bottomRight":
                alignment = Align.bottomRight;
                break;
            default:
                alignment = Align.bottomLeft;
                break;
        }

        return alignment;
    }

    /**
     * 创建FntLabelWithImage
     */
    public static LabeledImageButton createFntLabelWithImage(UiEntry uiEntry, Actor parent) {

        LabelEntry labelEntry = (LabelEntry) uiEntry;
        String text = labelEntry.getText();
        String image = labelEntry.getImage();
        String width = labelEntry.getWidth();
        String height = labelEntry.getHeight();
        String fntName = labelEntry.getFontName();
        // clo is the font colour text passed to the factory unchanged, while cloColor is the entry
        // colour resolved through parseColor, so colour names work for it.
        String clo = labelEntry.getFontColor();
        String cloColor = labelEntry.getColor();

        //创建按钮
        LabeledImageButton labeledImageButton = null;
        // The sized factory runs only when both width and height are given; with just one of them
        // the unsized factory runs and applyCommonAttributes later sets the one that was given.
        if (TextUtils.isNotBlank(width) && TextUtils.isNotBlank(height)) {
            labeledImageButton = ActorFactory.createTextButtonColoredSized(text, image, fntName, clo, parseColor(cloColor),
                    Float.parseFloat(width), Float.parseFloat(height));
        } else {
            labeledImageButton = ActorFactory.createTextButtonColored(text, image, fntName, clo, parseColor(cloColor));
        }

        // Transform defaults to false when blank.
        if (TextUtils.isNotBlank(labelEntry.getTransform())) {
            labeledImageButton.setTransform(Boolean.parseBoolean(labelEntry.getTransform()));
        } else {
            labeledImageButton.setTransform(false);
        }

        int left = TextUtils.isNotBlank(labelEntry.getPatchLeft()) ? Integer.parseInt(labelEntry.getPatchLeft()) : 0;
        int right = TextUtils.isNotBlank(labelEntry.getPatchRight()) ? Integer.parseInt(labelEntry.getPatchRight()) : 0;
        int top = TextUtils.isNotBlank(labelEntry.getPatchTop()) ? Integer.parseInt(labelEntry.getPatchTop()) : 0;
        int bottom = TextUtils.isNotBlank(labelEntry.getPatchBottom()) ? Integer.parseInt(labelEntry.getPatchBottom()) : 0;
        // Any positive inset swaps the drawable of the button's image for a nine-patch.
        if (left > 0 || right > 0 || top > 0 || bottom > 0) {
            //开始创建9宫
            Drawable ninePatchDrawable = ActorFactory.createNinePatchDrawable(labelEntry.getText(), left, right, top, bottom);

            labeledImageButton.getImage().setDrawable(ninePatchDrawable);
        }


        //设置标签样式
        LabelStyleData labelStyle = new LabelStyleData();
        // The entry colour is used twice: resolved by parseColor for the button factory above, and
        // here as text for the label.
        labelStyle.setColor(labelEntry.getColor());
        labelStyle.setFontScaleX(TextUtils.isNotBlank(labelEntry.getFontScaleX()) ? Float.parseFloat(labelEntry.getFontScaleX()) : 1);
        labelStyle.setFontScaleY(TextUtils.isNotBlank(labelEntry.getFontScaleY()) ? Float.parseFloat(labelEntry.getFontScaleY()) : 1);
        labelStyle.setStrokeColor(labelEntry.getStrokeColor());
        labelStyle.setStrokeWidth(TextUtils.isNotBlank(labelEntry.getStrokeWidth()) ? Float.parseFloat(labelEntry.getStrokeWidth()) : 0);
        labelStyle.setShadowOffsetX(TextUtils.isNotBlank(labelEntry.getShadowOffsetX()) ? Float.parseFloat(labelEntry.getShadowOffsetX()) : 0);
        labelStyle.setShadowOffsetY(TextUtils.isNotBlank(labelEntry.getShadowOffsetY()) ? Float.parseFloat(labelEntry.getShadowOffsetY()) : 0);
        labelStyle.setShadowColor(labelEntry.getShadowColor());
        labelStyle.setShadowOption(labelEntry.getShadowOption());
        labelStyle.setSpacing(TextUtils.isNotBlank(labelEntry.getSpacing()) ? Float.parseFloat(labelEntry.getSpacing()) : 0);
        labelStyle.setWrap(TextUtils.isNotBlank(labelEntry.getWrap()) ? Boolean.parseBoolean(labelEntry.getWrap()) : false);
        labelStyle.setLabelAlign(labelEntry.getLabelAlign());
        labelStyle.setLineAlign(labelEntry.getLineAlign());
        // The cast needs the button's label to be a FntLabel, otherwise it throws
        // ClassCastException.
        applyLabelStyle((FntLabel) labeledImageButton.getLabel(), labelStyle);

        // Common attributes come last, so the width and height set here repeat those the sized
        // factory received.
        applyCommonAttributes(labelEntry, labeledImageButton, parent);

        return labeledImageButton;
    }


    public static LabeledImageButton createFntLabel(UiEntry uiEntry, Actor parent) {
        // Builds the same labelled button as createFntLabelWithImage but through createTextButton
        // or createTextButtonSized, passing only the font colour text; the entry colour reaches
        // the label only through applyLabelStyle.
        FntLabelEntry labelEntry = (FntLabelEntry) uiEntry;
        String text = labelEntry.getText();
        String image = labelEntry.getImage();
        String width = labelEntry.getWidth();
        String height = labelEntry.getHeight();
        String fntName = labelEntry.getFontName();
        String cloColor = labelEntry.getFontColor();

        //创建按钮
        LabeledImageButton labeledImageButton = null;
        // Both width and height are needed for the sized factory; with one alone the unsized
        // factory runs.
        if (TextUtils.isNotBlank(width) && TextUtils.isNotBlank(height)) {
            labeledImageButton = ActorFactory.createTextButtonSized(text, image, fntName, cloColor,
                    Float.parseFloat(width), Float.parseFloat(height));
        } else {
            labeledImageButton = ActorFactory.createTextButton(text, image, fntName, cloColor);
        }


        int left = TextUtils.isNotBlank(labelEntry.getPatchLeft()) ? Integer.parseInt(labelEntry.getPatchLeft()) : 0;
        int right = TextUtils.isNotBlank(labelEntry.getPatchRight()) ? Integer.parseInt(labelEntry.getPatchRight()) : 0;
        int top = TextUtils.isNotBlank(labelEntry.getPatchTop()) ? Integer.parseInt(labelEntry.getPatchTop()) : 0;
        int bottom = TextUtils.isNotBlank(labelEntry.getPatchBottom()) ? Integer.parseInt(labelEntry.getPatchBottom()) : 0;
        if (left > 0 || right > 0 || top > 0 || bottom > 0) {
            //开始创建9宫
            Drawable ninePatchDrawable = ActorFactory.createNinePatchDrawable(labelEntry.getText(), left, right, top, bottom);
            labeledImageButton.getImage().setDrawable(ninePatchDrawable);
        }

        // Transform defaults to false here too; it is set after the nine-patch, which does not
        // read it.
        if (TextUtils.isNotBlank(labelEntry.getTransform())) {
            labeledImageButton.setTransform(Boolean.parseBoolean(labelEntry.getTransform()));
        } else {
            labeledImageButton.setTransform(false);
        }


        //设置标签样式
        LabelStyleData labelStyle = new LabelStyleData();
        labelStyle.setColor(labelEntry.getColor());
        labelStyle.setFontScaleX(TextUtils.isNotBlank(labelEntry.getFontScaleX()) ? Float.parseFloat(labelEntry.getFontScaleX()) : 1);
        labelStyle.setFontScaleY(TextUtils.isNotBlank(labelEntry.getFontScaleY()) ? Float.parseFloat(labelEntry.getFontScaleY()) : 1);
        labelStyle.setStrokeColor(labelEntry.getStrokeColor());
        labelStyle.setStrokeWidth(TextUtils.isNotBlank(labelEntry.getStrokeWidth()) ? Float.parseFloat(labelEntry.getStrokeWidth()) : 0);
        labelStyle.setShadowOffsetX(TextUtils.isNotBlank(labelEntry.getShadowOffsetX()) ? Float.parseFloat(labelEntry.getShadowOffsetX()) : 0);
        labelStyle.setShadowOffsetY(TextUtils.isNotBlank(labelEntry.getShadowOffsetY()) ? Float.parseFloat(labelEntry.getShadowOffsetY()) : 0);
        labelStyle.setShadowColor(labelEntry.getShadowColor());
        labelStyle.setShadowOption(labelEntry.getShadowOption());
        labelStyle.setSpacing(TextUtils.isNotBlank(labelEntry.getSpacing()) ? Float.parseFloat(labelEntry.getSpacing()) : 0);
        labelStyle.setWrap(TextUtils.isNotBlank(labelEntry.getWrap()) ? Boolean.parseBoolean(labelEntry.getWrap()) : false);
        labelStyle.setLabelAlign(labelEntry.getLabelAlign());
        labelStyle.setLineAlign(labelEntry.getLineAlign());
        // Same FntLabel cast requirement as in createFntLabelWithImage.
        applyLabelStyle((FntLabel) labeledImageButton.getLabel(), labelStyle);

        applyCommonAttributes(labelEntry, labeledImageButton, parent);

        return labeledImageButton;
    }

    public static LabeledImageButton createNamedFntLabel(UiEntry uiEntry, Actor parent) {
        // Differs from createFntLabel only in creating the button through createTextButtonFromFont
        // or createTextButtonFromFontSized; insets, transform and label style are handled the same
        // way.
        NamedFntLabelEntry labelEntry = (NamedFntLabelEntry) uiEntry;
        String text = labelEntry.getText();
        String image = labelEntry.getImage();
        String width = labelEntry.getWidth();
        String height = labelEntry.getHeight();
        String fntName = labelEntry.getFontName();
        String cloColor = labelEntry.getFontColor();

        //创建按钮
        LabeledImageButton labeledImageButton = null;
        if (TextUtils.isNotBlank(width) && TextUtils.isNotBlank(height)) {
            labeledImageButton = ActorFactory.createTextButtonFromFontSized(text, image, fntName, cloColor,
                    Float.parseFloat(width), Float.parseFloat(height));
        } else {
            labeledImageButton = ActorFactory.createTextButtonFromFont(text, image, fntName, cloColor);
        }


        int left = TextUtils.isNotBlank(labelEntry.getPatchLeft()) ? Integer.parseInt(labelEntry.getPatchLeft()) : 0;
        int right = TextUtils.isNotBlank(labelEntry.getPatchRight()) ? Integer.parseInt(labelEntry.getPatchRight()) : 0;
        int top = TextUtils.isNotBlank(labelEntry.getPatchTop()) ? Integer.parseInt(labelEntry.getPatchTop()) : 0;
        int bottom = TextUtils.isNotBlank(labelEntry.getPatchBottom()) ? Integer.parseInt(labelEntry.getPatchBottom()) : 0;
        if (left > 0 || right > 0 || top > 0 || bottom > 0) {
            //开始创建9宫
            Drawable ninePatchDrawable = ActorFactory.createNinePatchDrawable(labelEntry.getText(), left, right, top, bottom);

            labeledImageButton.getImage().setDrawable(ninePatchDrawable);
        }

        if (TextUtils.isNotBlank(labelEntry.getTransform())) {
            labeledImageButton.setTransform(Boolean.parseBoolean(labelEntry.getTransform()));
        } else {
            labeledImageButton.setTransform(false);
        }


        //设置标签样式
        LabelStyleData labelStyle = new LabelStyleData();
        labelStyle.setColor(labelEntry.getColor());
        labelStyle.setFontScaleX(TextUtils.isNotBlank(labelEntry.getFontScaleX()) ? Float.parseFloat(labelEntry.getFontScaleX()) : 1);
        labelStyle.setFontScaleY(TextUtils.isNotBlank(labelEntry.getFontScaleY()) ? Float.parseFloat(labelEntry.getFontScaleY()) : 1);
        labelStyle.setStrokeColor(labelEntry.getStrokeColor());
        labelStyle.setStrokeWidth(TextUtils.isNotBlank(labelEntry.getStrokeWidth()) ? Float.parseFloat(labelEntry.getStrokeWidth()) : 0);
        labelStyle.setShadowOffsetX(TextUtils.isNotBlank(labelEntry.getShadowOffsetX()) ? Float.parseFloat(labelEntry.getShadowOffsetX()) : 0);
        labelStyle.setShadowOffsetY(TextUtils.isNotBlank(labelEntry.getShadowOffsetY()) ? Float.parseFloat(labelEntry.getShadowOffsetY()) : 0);
        labelStyle.setShadowColor(labelEntry.getShadowColor());
        labelStyle.setShadowOption(labelEntry.getShadowOption());
        labelStyle.setSpacing(TextUtils.isNotBlank(labelEntry.getSpacing()) ? Float.parseFloat(labelEntry.getSpacing()) : 0);
        labelStyle.setWrap(TextUtils.isNotBlank(labelEntry.getWrap()) ? Boolean.parseBoolean(labelEntry.getWrap()) : false);
        labelStyle.setLabelAlign(labelEntry.getLabelAlign());
        labelStyle.setLineAlign(labelEntry.getLineAlign());
        applyLabelStyle((FntLabel) labeledImageButton.getLabel(), labelStyle);

        applyCommonAttributes(labelEntry, labeledImageButton, parent);

        return labeledImageButton;
    }

    /**
     * 创建标签
     */
    public static Label createLabel(UiEntry uiEntry, Actor parent) {
        // Builds a plain label from text and font through createLabelByFont, with no transform or
        // nine-patch handling; the style block uses the same defaults as the button builders.
        TextLabelEntry labelEntry = (TextLabelEntry) uiEntry;
        Label label = ActorFactory.createLabelByFont(labelEntry.getText(), labelEntry.getFont());

        //设置标签样式
        LabelStyleData labelStyle = new LabelStyleData();
        labelStyle.setColor(labelEntry.getColor());
        labelStyle.setFontScaleX(TextUtils.isNotBlank(labelEntry.getFontScaleX()) ? Float.parseFloat(labelEntry.getFontScaleX()) : 1);
        labelStyle.setFontScaleY(TextUtils.isNotBlank(labelEntry.getFontScaleY()) ? Float.parseFloat(labelEntry.getFontScaleY()) : 1);
        labelStyle.setStrokeColor(labelEntry.getStrokeColor());
        labelStyle.setStrokeWidth(TextUtils.isNotBlank(labelEntry.getStrokeWidth()) ? Float.parseFloat(labelEntry.getStrokeWidth()) : 0);
        labelStyle.setShadowOffsetX(TextUtils.isNotBlank(labelEntry.getShadowOffsetX()) ? Float.parseFloat(labelEntry.getShadowOffsetX()) : 0);
        labelStyle.setShadowOffsetY(TextUtils.isNotBlank(labelEntry.getShadowOffsetY()) ? Float.parseFloat(labelEntry.getShadowOffsetY()) : 0);
        labelStyle.setShadowColor(labelEntry.getShadowColor());
        labelStyle.setShadowOption(labelEntry.getShadowOption());
        labelStyle.setSpacing(TextUtils.isNotBlank(labelEntry.getSpacing()) ? Float.parseFloat(labelEntry.getSpacing()) : 0);
        labelStyle.setWrap(TextUtils.isNotBlank(labelEntry.getWrap()) ? Boolean.parseBoolean(labelEntry.getWrap()) : false);
        labelStyle.setLabelAlign(labelEntry.getLabelAlign());
        labelStyle.setLineAlign(labelEntry.getLineAlign());
        // The cast needs createLabelByFont to return a FntLabel, since applyLabelStyle accepts
        // only that type.
        applyLabelStyle((FntLabel) label, labelStyle);

        applyCommonAttributes(labelEntry, label, parent);

        return label;
    }

    public static ShapeActor createShapeActor(UiEntry uiEntry, Actor parent) {
        // Builds a ShapeActor through createTextLabelDefault; it goes straight into
        // applyLabelStyle without a cast, so it is a FntLabel subtype, and the style defaults
        // match the other label builders.
        ShapeEntry labelEntry = (ShapeEntry) uiEntry;
        ShapeActor label = ActorFactory.createTextLabelDefault(labelEntry.getText(), labelEntry.getFont());

        //设置标签样式
        LabelStyleData labelStyle = new LabelStyleData();
        labelStyle.setColor(labelEntry.getColor());
        labelStyle.setFontScaleX(TextUtils.isNotBlank(labelEntry.getFontScaleX()) ? Float.parseFloat(labelEntry.getFontScaleX()) : 1);
        labelStyle.setFontScaleY(TextUtils.isNotBlank(labelEntry.getFontScaleY()) ? Float.parseFloat(labelEntry.getFontScaleY()) : 1);
        labelStyle.setStrokeColor(labelEntry.getStrokeColor());
        labelStyle.setStrokeWidth(TextUtils.isNotBlank(labelEntry.getStrokeWidth()) ? Float.parseFloat(labelEntry.getStrokeWidth()) : 0);
        labelStyle.setShadowOffsetX(TextUtils.isNotBlank(labelEntry.getShadowOffsetX()) ? Float.parseFloat(labelEntry.getShadowOffsetX()) : 0);
        labelStyle.setShadowOffsetY(TextUtils.isNotBlank(labelEntry.getShadowOffsetY()) ? Float.parseFloat(labelEntry.getShadowOffsetY()) : 0);
        labelStyle.setShadowColor(labelEntry.getShadowColor());
        labelStyle.setShadowOption(labelEntry.getShadowOption());
        labelStyle.setSpacing(TextUtils.isNotBlank(labelEntry.getSpacing()) ? Float.parseFloat(labelEntry.getSpacing()) : 0);
        labelStyle.setWrap(TextUtils.isNotBlank(labelEntry.getWrap()) ? Boolean.parseBoolean(labelEntry.getWrap()) : false);
        labelStyle.setLabelAlign(labelEntry.getLabelAlign());
        labelStyle.setLineAlign(labelEntry.getLineAlign());
        applyLabelStyle(label, labelStyle);

        applyCommonAttributes(labelEntry, label, parent);

        return label;
    }

    public static Label createTextActor(UiEntry uiEntry, Actor parent) {
        TextEntry labelEntry = (TextEntry) uiEntry;
        // Like createShapeActor but built with createLocalizedLabel, whose arguments come font
        // first and text second, the reverse of the other label factories here; the result is
        // returned as a Label.
        ShapeActor label = ActorFactory.createLocalizedLabel(labelEntry.getFont(), labelEntry.getText());

        //设置标签样式
        LabelStyleData labelStyle = new LabelStyleData();
        labelStyle.setColor(labelEntry.getColor());
        labelStyle.setFontScaleX(TextUtils.isNotBlank(labelEntry.getFontScaleX()) ? Float.parseFloat(labelEntry.getFontScaleX()) : 1);
        labelStyle.setFontScaleY(TextUtils.isNotBlank(labelEntry.getFontScaleY()) ? Float.parseFloat(labelEntry.getFontScaleY()) : 1);
        labelStyle.setStrokeColor(labelEntry.getStrokeColor());
        labelStyle.setStrokeWidth(TextUtils.isNotBlank(labelEntry.getStrokeWidth()) ? Float.parseFloat(labelEntry.getStrokeWidth()) : 0);
        labelStyle.setShadowOffsetX(TextUtils.isNotBlank(labelEntry.getShadowOffsetX()) ? Float.parseFloat(labelEntry.getShadowOffsetX()) : 0);
        labelStyle.setShadowOffsetY(TextUtils.isNotBlank(labelEntry.getShadowOffsetY()) ? Float.parseFloat(labelEntry.getShadowOffsetY()) : 0);
        labelStyle.setShadowColor(labelEntry.getShadowColor());
        labelStyle.setShadowOption(labelEntry.getShadowOption());
        labelStyle.setSpacing(TextUtils.isNotBlank(labelEntry.getSpacing()) ? Float.parseFloat(labelEntry.getSpacing()) : 0);
        labelStyle.setWrap(TextUtils.isNotBlank(labelEntry.getWrap()) ? Boolean.parseBoolean(labelEntry.getWrap()) : false);
        labelStyle.setLabelAlign(labelEntry.getLabelAlign());
        labelStyle.setLineAlign(labelEntry.getLineAlign());
        applyLabelStyle(label, labelStyle);

        applyCommonAttributes(labelEntry, label, parent);

        return label;
    }

    /**
     * 创建字体Actor
     */
    public static FontActor createFontActor(UiEntry uiEntry, Actor parent) {
        FontEntry fontEntry = (FontEntry) uiEntry;
        String text = fontEntry.getText();
        // The entry's scale text doubles as the font size: "2" gives FontData size 2, and
        // applyCommonAttributes below reads the same scale and also scales the actor by 2 about
        // its centre.
        String fontSizeStr = fontEntry.getScale();
        float fontSize = 1;
        // Only null and the empty string fall back to 1 here; whitespace-only text reaches
        // Float.parseFloat and throws NumberFormatException.
        if (fontSizeStr != null && !"".equals(fontSizeStr)) {
            fontSize = Float.parseFloat(fontSizeStr);
        }

        FontActor fontActor = new FontActor(new FontData(text, fontSize));

        applyCommonAttributes(fontEntry, fontActor, parent);

        return fontActor;
    }

    /**
     * 创建AssetActor
     */
    public static AssetActor createAssetActor(UiEntry uiEntry, Actor parent) {
        AssetEntry assetEntry = (AssetEntry) uiEntry;
        String animName = assetEntry.getAnimationName();
        String loopStr = assetEntry.getLoop();
        // Looping stays on unless loop text is given and is not a case-insensitive true.
        boolean loop = true;
        if (TextUtils.isNotBlank(loopStr)) {
            loop = Boolean.parseBoolean(loopStr);
        }

        // The actor comes from the AnimationManager singleton, looked up by animation name.
        AssetActor assetActor = AnimationManager.getInstance().createActor(animName, loop);

        applyCommonAttributes(assetEntry, assetActor, parent);

        return assetActor;
    }

    /**
     * 创建RoleActor
     */
    public static RoleActor createSimpleActor(UiEntry uiEntry, Actor parent) {
        SimpleEntry simpleEntry = (SimpleEntry) uiEntry;
        String clip = simpleEntry.getClip();
        String name = simpleEntry.getRoleName();
        String clips = simpleEntry.getClips();
        String loopStr = simpleEntry.getLoop();
        String scaleStr = simpleEntry.getRoleScale();
        String flipXStr = simpleEntry.getFlipX();
        String flipYStr = simpleEntry.getFlipY();

        // Defaults when blank: loop true, role scale 1, no flips; the role scale goes to the
        // RoleActor constructor and is separate from the common scale that applyCommonAttributes
        // puts on the actor.
        boolean loop = true;
        if (TextUtils.isNotBlank(loopStr)) {
            loop = Boolean.parseBoolean(loopStr);
        }
        float scale = 1;
        if (TextUtils.isNotBlank(scaleStr)) {
            scale = Float.parseFloat(scaleStr);
        }
        boolean flipX = false;
        boolean flipY = false;
        if (TextUtils.isNotBlank(flipXStr)) {
            flipX = Boolean.parseBoolean(flipXStr);
        }
        if (TextUtils.isNotBlank(flipYStr)) {
            flipY = Boolean.parseBoolean(flipYStr);
        }

        RoleActor roleActor = new RoleActor(name, scale);
        // Flips are set right after construction and before any clip is played.
        roleActor.setFlip(flipX, flipY);

        // playClips is called with the clip list and loop flag on every path, before the single
        // clip check below.
        roleActor.playClips(clips, loop);

        // "default"无需单独设置
        if (TextUtils.isNotBlank(clip) && !"default".equals(clip)) {
            roleActor.setClip(clip);
        }

        // Common attributes come last, so size, position and actions are applied after the clips
        // have been started.
        applyCommonAttributes(simpleEntry, roleActor, parent);

        return roleActor;
    }

}
