/*
 * Holds the chooser's state as JavaFX properties: the size of the image box, the padding, the
 * selected image and the image shown when nothing is selected. The skin and the behavior read and
 * write these through the property accessors, so setting or binding any of them updates the
 * display. Defaults are a 64x64 box, zero padding, no selection, and a no-selection image loaded
 * from the classpath once. The constructor adds a style class, and a stylesheet named after the
 * class gives the default look.
 */
package com.zennoza.jfx.scene.control;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Control;
import javafx.scene.image.Image;

public class ImageChooser extends Control {

    private static final int DEFAULT_IMAGE_HEIGHT = 64;
    private static final int DEFAULT_IMAGE_WIDTH = 64;
    private static final int DEFAULT_PADDING = 0;
    /**
     * Loaded once, when the class initializes, and shared by every chooser that keeps the default.
     */
    private static final Image DEFAULT_NO_SELECTION_IMAGE = new Image(
            ImageChooser.class.getResourceAsStream("/com/zennoza/jfx/internal/scene/control/no-image.png"));

    private final DoubleProperty imageWidth = new SimpleDoubleProperty(DEFAULT_IMAGE_WIDTH);
    private final DoubleProperty imageHeight = new SimpleDoubleProperty(DEFAULT_IMAGE_HEIGHT);
    /**
     * In whole pixels. The skin adds it on both sides of the image box.
     */
    private IntegerProperty padding = new SimpleIntegerProperty(DEFAULT_PADDING);

    /**
     * Starts empty. Null means nothing is selected, and the skin then shows the no-selection
     * image.
     */
    private final ObjectProperty<Image> selectedImage = new SimpleObjectProperty<>();
    private final ObjectProperty<Image> noSelectionImage = new SimpleObjectProperty<>(DEFAULT_NO_SELECTION_IMAGE);

    public ImageChooser() {
        // Lower-cases the runtime class name, so ImageChooser becomes the style class
        // imagechooser; a subclass gets its own name.
        getStyleClass().add(getClass().getSimpleName().toLowerCase());
    }

    @Override
    public String getUserAgentStylesheet() {
        // The path is built from the runtime class name. ImageChooser loads ImageChooser.css from
        // this folder, so a subclass needs a stylesheet there under its own simple name.
        return getClass().getResource("/com/zennoza/jfx/internal/scene/control/" + getClass().getSimpleName() + ".css")
                .toString();
    }
    
    public DoubleProperty imageWidthProperty() {
        return this.imageWidth;
    }

    public double getImageWidth() {
        return this.imageWidth.get();
    }

    public void setImageWidth(double imageWidth) {
        this.imageWidth.set(imageWidth);
    }

    public DoubleProperty imageHeightProperty() {
        return this.imageHeight;
    }

    public double getImageHeight() {
        return this.imageHeight.get();
    }

    public void setImageHeight(double imageHeight) {
        this.imageHeight.set(imageHeight);
    }

    public IntegerProperty imagePaddingProperty() {
        return this.padding;
    }

    public int getImagePadding() {
        return this.padding.get();
    }

    public void setImagePadding(int padding) {
        this.padding.set(padding);
    }

    public ObjectProperty<Image> selectedImageProperty() {
        return this.selectedImage;
    }

    public Image getSelectedImage() {
        return this.selectedImage.get();
    }

    /**
     * Null clears the selection, which is what the clear handler sends.
     */
    public void setSelectedImage(Image selectedImage) {
        this.selectedImage.set(selectedImage);
    }

    public ObjectProperty<Image> noSelectionImageProperty() {
        return this.noSelectionImage;
    }

    public Image getNoSelectionImage() {
        return this.noSelectionImage.get();
    }

    /**
     * Setting null while nothing is selected leaves the image view empty.
     */
    public void setNoSelectionImage(Image noSelectionImage) {
        this.noSelectionImage.set(noSelectionImage);
    }

}
