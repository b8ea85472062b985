/*
 * Draws the chooser as one button whose graphic shows the selected image, or the no-selection
 * image when nothing is selected, and wires the button to the behavior's handlers. The constructor
 * creates the behavior and builds the node tree once. From then on, bindings keep the image fit
 * size, the button size and the shown image in step with the control's properties, so later
 * property changes need no code here. Activating the button runs the browse handler, and a
 * secondary click opens a context menu whose one item clears the selection.
 */
package com.zennoza.jfx.internal.scene.control.skin;

import com.zennoza.jfx.internal.scene.control.behavior.ImageChooserBehavior;
import com.zennoza.jfx.scene.control.ImageChooser;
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

    /**
     * Only assigned in initComponent, which the constructor calls right after super.
     */
    private GridPane gridPane = null;
    private final Button browseButton = new Button();
    private final ImageView imageView = new ImageView();
    private final MenuItem clearMenuItem = new MenuItem("Clear");
    private final ContextMenu contextMenu = new ContextMenu(clearMenuItem);

    public ImageChooserCaspianSkin(ImageChooser imageChooser) {
        super(imageChooser, new ImageChooserBehavior(imageChooser));
        initComponent();
    }

    private void initComponent() {
        // The image is scaled to fit inside the fit box while keeping its shape: a 200x100 image
        // in a 64x64 box shows at 64x32.
        imageView.setPreserveRatio(true);

        browseButton.setGraphic(imageView);
        imageView.fitWidthProperty().bind(getSkinnable().imageWidthProperty());
        imageView.fitHeightProperty().bind(getSkinnable().imageHeightProperty());
        imageView.imageProperty().bind(
                new ImageBinding(getSkinnable().selectedImageProperty(),
                        getSkinnable().noSelectionImageProperty()));

        // Both bindings depend on the same padding property, so one padding change resizes the
        // button in both directions.
        final SizeBinding widthBinding = new SizeBinding(getSkinnable().imageWidthProperty(),
                getSkinnable().imagePaddingProperty());
        final SizeBinding heightBinding = new SizeBinding(getSkinnable().imageHeightProperty(),
                getSkinnable().imagePaddingProperty());

        // Binding min, max and pref to one value pins the button to exactly that size, so the
        // layout can neither stretch nor shrink it.
        browseButton.minWidthProperty().bind(widthBinding);
        browseButton.maxWidthProperty().bind(widthBinding);
        browseButton.prefWidthProperty().bind(widthBinding);

        browseButton.minHeightProperty().bind(heightBinding);
        browseButton.maxHeightProperty().bind(heightBinding);
        browseButton.prefHeightProperty().bind(heightBinding);

        // The menu item and the button use the behavior's handlers, so the selection logic stays
        // in the behavior.
        clearMenuItem.setOnAction(getBehavior().getClearEventHandler());
        browseButton.setOnAction(getBehavior().getBrowseEventHandler());
        // A secondary click does not fire the button's action, so this separate handler opens the
        // menu at the pointer's screen position instead.
        browseButton.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
            
            @Override
            public void handle(MouseEvent e) {
                if (e.getButton() == MouseButton.SECONDARY) {
                    contextMenu.show(getSkinnable(), e.getScreenX(), e.getScreenY());
                }
            }
        });

        // The grid holds a single cell, so the gap has no visible effect for now.
        gridPane = new GridPane();
        gridPane.setHgap(3);

        gridPane.add(browseButton, 0, 0);

        // Tags the skin with its own simple class name, so stylesheet rules can target this skin.
        getStyleClass().add(getClass().getSimpleName());
        getChildren().add(gridPane);
    }

    // image size plus the padding on both sides
    private static final class SizeBinding extends DoubleBinding {

        /**
         * The properties are kept so computeValue can read them. The bind call only registers the
         * binding for invalidation.
         */
        private final DoubleProperty imageSize;
        private final IntegerProperty padding;

        public SizeBinding(DoubleProperty imageSize, IntegerProperty padding) {
            // After either property changes, the binding turns invalid, and computeValue runs
            // lazily on the next read.
            super.bind(imageSize, padding);
            this.imageSize = imageSize;
            this.padding = padding;
        }

        @Override
        protected double computeValue() {
            // For example, a width of 64 with padding 5 gives 64 + 10 = 74.
            final double value = imageSize.get() + (2 * padding.get());
            // Logged at FINE, so this shows only when the logger is set to that level or finer.
            LOG.log(Level.FINE, "computing size binding: {0}", value);
            return value;
        }

    }

    /**
     * Picks the image the view shows: the selected one if there is one, otherwise the no-selection
     * one.
     */
    private static final class ImageBinding extends ObjectBinding<Image> {

        private final ObjectProperty<Image> selectedImage;
        private final ObjectProperty<Image> noSelectionImage;

        public ImageBinding(ObjectProperty<Image> selectedImage, ObjectProperty<Image> noSelectionImage) {
            // Depending on both properties makes the value recompute when either the selected or
            // the no-selection image changes.
            super.bind(selectedImage, noSelectionImage);
            this.selectedImage = selectedImage;
            this.noSelectionImage = noSelectionImage;
        }

        @Override
        protected Image computeValue() {
            final Image image = selectedImage.get();
            // If both are null, the view shows nothing.
            return image != null ? image : noSelectionImage.get();
        }
    }
}
