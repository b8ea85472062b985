package com.zennoza.javafx.scene.control;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Control;
import javafx.scene.image.Image;

public class ImageChooser extends Control {

    // <editor-fold defaultstate="collapsed" desc="Default values">
    private static final int DEFAULT_IMAGE_HEIGHT = 64;
    private static final int DEFAULT_IMAGE_WIDTH = 64;
    private static final int DEFAULT_IMAGE_PADDING = 0;
    /**
     * Loaded once when the class is initialised; if the resource is missing the stream is null and
     * class initialisation fails.
     */
    private static final Image DEFAULT_NO_SELECTION_IMAGE = new Image(ImageChooser.class.getResourceAsStream("/com/zennoza/javafx/internal/scene/control/no-image.png"));
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Fields">
    private final DoubleProperty imageWidth = new SimpleDoubleProperty(DEFAULT_IMAGE_WIDTH);
    private final DoubleProperty imageHeight = new SimpleDoubleProperty(DEFAULT_IMAGE_HEIGHT);
    /**
     * Unlike the other fields this is not final, though nothing here reassigns it.
     */
    private IntegerProperty imagePadding = new SimpleIntegerProperty(DEFAULT_IMAGE_PADDING);
    /**
     * Starts as null, meaning nothing is selected yet.
     */
    private final ObjectProperty<Image> selectedImage = new SimpleObjectProperty<Image>();
    private final ObjectProperty<Image> noSelectionImage = new SimpleObjectProperty<Image>(DEFAULT_NO_SELECTION_IMAGE);
    // </editor-fold>

    /**
     * Creates an {@linkplain ImageChooser} instance.
     */
    public ImageChooser() {
        // The control's style class is its simple class name in lower case, e.g. "imagechooser".
        getStyleClass().add(getClass().getSimpleName().toLowerCase());
    }

    @Override
    public String getUserAgentStylesheet() {
        // The stylesheet is looked up by the runtime class's simple name, so a subclass needs its
        // own CSS file of matching name in this folder, or getResource returns null and toString
        // throws.
        return getClass().getResource("/com/zennoza/javafx/internal/scene/control/" + getClass().getSimpleName() + ".css").toString();
    }

    // <editor-fold defaultstate="collapsed" desc="Getter / Setter / Property">
    /**
     * The width of the image in the button
     *
     * @return the width of the image in the button
     */
    public DoubleProperty imageWidthProperty() {
        return imageWidth;
    }

    public double getImageWidth() {
        return imageWidth.get();
    }

    public void setImageWidth(double imageWidth) {
        this.imageWidth.set(imageWidth);
    }

    /**
     * The height of the image in the button
     *
     * @return the height of the image in the button
     */
    public DoubleProperty imageHeightProperty() {
        return imageHeight;
    }

    public double getImageHeight() {
        return imageHeight.get();
    }

    public void setImageHeight(double imageHeight) {
        this.imageHeight.set(imageHeight);
    }

    /**
     * The padding around the image to layout it in the button
     *
     * @return the padding around the image
     */
    public IntegerProperty imagePaddingProperty() {
        return imagePadding;
    }

    public int getImagePadding() {
        return imagePadding.get();
    }

    public void setImagePadding(int padding) {
        this.imagePadding.set(padding);
    }

    /**
     * The image of the selection
     *
     * @return the image of the selection
     */
    public ObjectProperty<Image> selectedImageProperty() {
        return selectedImage;
    }

    public Image getSelectedImage() {
        return selectedImage.get();
    }

    public void setSelectedImage(Image selectedImage) {
        this.selectedImage.set(selectedImage);
    }

    /**
     * The image to display when there is no selection
     *
     * @return the image to display when there is no selection
     */
    public ObjectProperty<Image> noSelectionImageProperty() {
        return noSelectionImage;
    }

    public Image getNoSelectionImage() {
        return noSelectionImage.get();
    }

    public void setNoSelectionImage(Image noSelectionImage) {
        this.noSelectionImage.set(noSelectionImage);
    }
    // </editor-fold>

}
