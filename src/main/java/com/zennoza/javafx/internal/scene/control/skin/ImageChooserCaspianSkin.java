/*
 * Draws the control as one button whose graphic is an ImageView showing the selected image, or the
 * no-selection image when nothing is selected. The button's min, pref and max width and height are
 * all bound to the image size plus padding on both sides, which fixes its size. Firing the button
 * runs the behavior's browse handler. A secondary-button click shows a context menu whose Clear
 * item runs the behavior's clear handler. The behavior is created together with the skin in the
 * constructor.
 */
package com.zennoza.javafx.internal.scene.control.skin;

import com.zennoza.javafx.internal.scene.control.behavior.ImageChooserBehavior;
import com.zennoza.javafx.scene.control.ImageChooser;
import com.sun.javafx.scene.control.skin.SkinBase;

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

public class ImageChooserCaspianSkin extends SkinBase<ImageChooser, ImageChooserBehavior> {

    private static final Logger LOG = Logger.getLogger(ImageChooser.class.getName());

    // <editor-fold defaultstate="collapsed" desc="Fields">
    private GridPane gridPane = null;
    private final Button browseButton = new Button();
    private final ImageView imageView = new ImageView();
    private final MenuItem clearMenuItem = new MenuItem("Clear");
    private final ContextMenu contextMenu = new ContextMenu(clearMenuItem);
    // </editor-fold>

    /**
     * Creates a new {@linkplain ImageChooserCaspianSkin} instance.
     *
     * @param imageChooser the ImageChooser for which this is the skin.
     */
    public ImageChooserCaspianSkin(ImageChooser imageChooser) {
        // initComponent must run after super, since it reads getSkinnable() and getBehavior(),
        // which super sets.
        super(imageChooser, new ImageChooserBehavior(imageChooser));

        initComponent();
    }

    private void initComponent() {
        // With the ratio preserved, the fit width and height act as a bounding box, so images are
        // scaled down to fit without being distorted.
        imageView.setPreserveRatio(true);
        browseButton.setGraphic(imageView);

        imageView.fitWidthProperty().bind(getSkinnable().imageWidthProperty());
        imageView.fitHeightProperty().bind(getSkinnable().imageHeightProperty());

        // Going through ImageBinding means a change to either the selected or the no-selection
        // image updates the view.
        imageView.imageProperty().bind(new ImageBinding(getSkinnable().selectedImageProperty(), getSkinnable().noSelectionImageProperty()));

        final SizeBinding widthBinding = new SizeBinding(getSkinnable().imageWidthProperty(), getSkinnable().imagePaddingProperty());
        final SizeBinding heightBinding = new SizeBinding(getSkinnable().imageHeightProperty(), getSkinnable().imagePaddingProperty());

        // Setting min, max and pref to the same value keeps the button at exactly image size plus
        // padding, whatever the parent layout offers.
        browseButton.minWidthProperty().bind(widthBinding);
        browseButton.maxWidthProperty().bind(widthBinding);
        browseButton.prefWidthProperty().bind(widthBinding);
        browseButton.minHeightProperty().bind(heightBinding);
        browseButton.maxHeightProperty().bind(heightBinding);
        browseButton.prefHeightProperty().bind(heightBinding);

        clearMenuItem.setOnAction(getBehavior().getClearEventHandler());
        browseButton.setOnAction(getBehavior().getBrowseEventHandler());

        // This is added alongside the action handler rather than replacing it, so a primary click
        // still browses. The menu opens at the click's screen position, anchored to the control.
        browseButton.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {

            @Override
            public void handle(MouseEvent e) {
                if (e.getButton() == MouseButton.SECONDARY) {
                    contextMenu.show(getSkinnable(), e.getScreenX(), e.getScreenY());
                }
            }
        });

        gridPane = new GridPane();
        gridPane.setHgap(3);
        gridPane.add(browseButton, 0, 0);

        // The skin's simple class name is added as a style class, which the stylesheet can target.
        getStyleClass().add(getClass().getSimpleName());
        getChildren().add(gridPane);
    }

    // <editor-fold defaultstate="collapsed" desc="Static classes">
    private static final class SizeBinding extends DoubleBinding {

        private final DoubleProperty imageSize;
        private final IntegerProperty padding;

        public SizeBinding(DoubleProperty imageSize, IntegerProperty padding) {
            // Listening to both properties marks the binding invalid when either changes;
            // computeValue then runs on the next read.
            super.bind(imageSize, padding);
            this.imageSize = imageSize;
            this.padding = padding;
        }

        @Override
        protected double computeValue() {
            // Padding counts on both sides. For example, a width of 64 with padding 5 gives 64 +
            // 2*5 = 74.
            final double value = imageSize.get() + (2 * padding.get()) ;
            LOG.log(Level.FINE, "computing size binding: {0}", value);
            return value;
        }
    }

    private static final class ImageBinding extends ObjectBinding<Image> {

        private final ObjectProperty<Image> selectedImage;
        private final ObjectProperty<Image> noSelectionImage;

        public ImageBinding(ObjectProperty<Image> selectedImage, ObjectProperty<Image> noSelectionImage) {
            super.bind(selectedImage, noSelectionImage);
            this.selectedImage = selectedImage;
            this.noSelectionImage = noSelectionImage;
        }

        @Override
        protected Image computeValue() {
            final Image image = selectedImage.get();
            // A non-null selection wins. When it is null, the no-selection image is used, and if
            // that is also null the view shows nothing.
            return image != null ? image : noSelectionImage.get();
        }

    }
    // </editor-fold>

}
