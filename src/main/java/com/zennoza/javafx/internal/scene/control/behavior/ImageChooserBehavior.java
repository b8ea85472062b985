/*
 * Supplies the two action handlers that an image chooser control's skin attaches to its UI. One
 * clears the control's selected image. The other opens a file dialog filtered to common image
 * extensions and loads the chosen file as the selected image. Both act on the control given to the
 * constructor, reached through getNode(). The file dialog is one static instance shared by every
 * behavior, so its extension filter is added only once, when the class loads.
 */
package com.zennoza.javafx.internal.scene.control.behavior;

import com.zennoza.javafx.scene.control.ImageChooser;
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
    private static final FileChooser FILE_CHOOSER = new FileChooser();

    static {
        FILE_CHOOSER.getExtensionFilters()
                .add(new FileChooser.ExtensionFilter("Images files (*.jpg, *.png, *.gif, *.bmp)", "*.jpg", "*.png", "*.gif", "*.bmp"));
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
            // The control must be in a scene that is shown in a window, because that window
            // becomes the dialog's owner. The call blocks until the dialog closes and returns null
            // when the user cancels.
            File file = FILE_CHOOSER.showOpenDialog(getNode().getScene().getWindow());
            if (file != null) {
                try {
                    // The file is turned into a URL string because Image loads from a URL. Passing
                    // false loads it synchronously on the calling thread, so the image is complete
                    // when it is set.
                    getNode().setSelectedImage(new Image(file.toURI().toURL().toString(), false));
                }
                catch (MalformedURLException ex) {
                    // Only toURL can throw here; when it does, the selection stays as it was.
                    LOG.log(Level.SEVERE, null, ex);
                }
            }
        }
    };

    /**
     * Constructs a new {@code ImageChooserBehavior} instance.
     *
     * @param imageChooser the control
     */
    public ImageChooserBehavior(ImageChooser imageChooser) {
        super(imageChooser);
    }

    // This control maps no keys, so its input map is an empty one.
    @Override
    public InputMap<ImageChooser> getInputMap() {
        return createInputMap();
    }

    // <editor-fold defaultstate="collapsed" desc="Getter / Setter">
    public EventHandler<ActionEvent> getClearEventHandler() {
        return clearEventHandler;
    }

    public EventHandler<ActionEvent> getBrowseEventHandler() {
        return browseEventHandler;
    }
    // </editor-fold>

}
