/*
 * Supplies the actions behind the image chooser: a clear handler that sets the selected image to
 * null, and a browse handler that opens a file dialog over the control's window and loads the
 * chosen file as the selected image. The skin gets both handlers through the getters and attaches
 * them. Each handler reaches the control through getNode(), so a change flows out through the
 * control's selectedImage property to whatever is bound to it. All instances share one file dialog
 * with an image filter.
 */
package com.zennoza.jfx.internal.scene.control.behavior;

import com.zennoza.jfx.scene.control.ImageChooser;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.inputmap.InputMap;

import java.io.File;
import java.net.MalformedURLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.image.Image;
import javafx.stage.FileChooser;

public class ImageChooserBehavior extends BehaviorBase<ImageChooser> {

    private static final Logger LOG = Logger.getLogger(ImageChooser.class.getName());

    /**
     * Static, so one dialog instance, with its filter, serves every behavior instance.
     */
    private static final FileChooser FILE_CHOOSER = new FileChooser();

    static {
        // A static block runs once per class load, so the filter is added exactly once, not once
        // per control.
        FILE_CHOOSER.getExtensionFilters().add(
                new FileChooser.ExtensionFilter("Images files (*.jpg, *.png, *.gif, *.bmp)",
                        "*.jpg", "*.png", "*.gif", "*.bmp"));
    }

    private final EventHandler<ActionEvent> clearEventHandler = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            getNode().setSelectedImage(null);
        }
    };

    private final EventHandler<ActionEvent> browseEventHandler = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            // Blocks until the dialog closes and returns null on cancel. It needs the control to
            // be in a scene that is shown in a window.
            final File file = FILE_CHOOSER.showOpenDialog(getNode().getScene().getWindow());
            if (file != null) {
                try {
                    // The true flag loads in the background, so the selection changes at once
                    // while the pixels may still be arriving. Load errors end up on the Image
                    // rather than being thrown here.
                    getNode().setSelectedImage(new Image(file.toURI().toURL().toString(), true));
                } catch (MalformedURLException ex) {
                    // If the conversion fails, the error is only logged and the current selection
                    // stays as it was.
                    LOG.log(Level.SEVERE, null, ex);
                }
            }
        }
    };

    public ImageChooserBehavior(ImageChooser imageChooser) {
        super(imageChooser);
    }

    // This control maps no keys, so its input map is an empty one.
    @Override
    public InputMap<ImageChooser> getInputMap() {
        return createInputMap();
    }

    public EventHandler<ActionEvent> getClearEventHandler() {
        return clearEventHandler;
    }

    public EventHandler<ActionEvent> getBrowseEventHandler() {
        return browseEventHandler;
    }

}
