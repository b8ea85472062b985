/*
 * Runs the same four parameterized checks against both ImageChooser classes, each paired with the
 * skin class it is expected to get. Every test builds its control and Stage on the FX thread
 * through onFx, which blocks the test thread until that work finishes, and hide closes the window
 * afterwards through the shared chooser field. Parts of the skin are reached by looking up the
 * .button node and its ImageView graphic. The browse test drives the file dialog from the test
 * thread with browse and until, and lastDialog carries the previous dialog's window id from one
 * call to the next.
 */
package com.zennoza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import javafx.application.Platform;
import javafx.beans.property.Property;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Drives each of the two ImageChooser versions, shown in a Stage as the example shows it. Both have
 * the same property names, so the tests reach them by name. The file dialog is GTK's own: while it
 * is open the FX thread is inside it, so the tests type into it with xdotool from their own thread.
 */
class ImageChooserTest {

    /**
     * The test Stage's title, which lets browse tell that Stage apart from the dialog when it
     * checks the active window's name.
     */
    private static final String TITLE = "ImageChooserTest";
    /**
     * Static, so it survives across tests; it starts as null, so on the first call any active
     * window not named TITLE counts as the dialog.
     */
    private static String lastDialog;

    static {
        // Starts the FX toolkit once for the class, since no Application is launched here; a
        // second startup call in the same JVM would throw.
        Platform.startup(() -> { });
        // Without this, hiding the last Stage in hide would stop the toolkit, and the work the
        // next test posts with runLater would never run.
        Platform.setImplicitExit(false);
    }

    private Control chooser;

    @TempDir
    Path dir;

    /**
     * Tests that declare only the control type use the first argument, and the skin class goes
     * unused.
     */
    static Stream<Arguments> choosers() {
        return Stream.of(
                arguments(com.zennoza.javafx.scene.control.ImageChooser.class,
                        com.zennoza.javafx.internal.scene.control.skin.ImageChooserCaspianSkin.class),
                arguments(com.zennoza.jfx.scene.control.ImageChooser.class,
                        com.zennoza.jfx.internal.scene.control.skin.ImageChooserCaspianSkin.class));
    }

    /**
     * Exceptions thrown by the work, including failed assertions, come back wrapped in an
     * ExecutionException, and a task that takes more than 30 seconds gives a TimeoutException. It
     * must not be called from the FX thread, which would wait on itself until that timeout.
     */
    static <T> T onFx(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        Platform.runLater(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    static <T> Property<T> property(Control control, String name) throws Exception {
        // Calls the public method named name plus "Property", so "selectedImage" finds
        // selectedImageProperty(); an unknown name throws NoSuchMethodException.
        return (Property<T>) control.getClass().getMethod(name + "Property").invoke(control);
    }

    Control show(Class<? extends Control> type) throws Exception {
        chooser = onFx(() -> {
            Control control = type.getDeclaredConstructor().newInstance();
            Stage stage = new Stage();
            stage.setTitle(TITLE);
            stage.setScene(new Scene(new HBox(control)));
            stage.show();
            return control;
        });
        return chooser;
    }

    /** Polls until the probe gives a value other than null, within a generous bound. */
    static <T> T until(Callable<T> probe) throws Exception {
        // The deadline is checked before each probe, and the loop sleeps 100 ms after each null,
        // so it makes about 600 tries; an exception from the probe ends the loop at once.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(60); System.nanoTime() < end; Thread.sleep(100)) {
            T value = probe.call();
            if (value != null) {
                return value;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Runs xdotool and gives what it prints, or null when it fails. */
    static String xdotool(String... args) throws Exception {
        // Stderr is discarded, and stdout is read to its end before waitFor, so the process cannot
        // stall on a full pipe.
        Process process = new ProcessBuilder(Stream.concat(Stream.of("xdotool"), Stream.of(args)).toList())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        // A non-zero exit, such as getactivewindow finding no active window, gives null.
        return process.waitFor() == 0 ? out : null;
    }

    /** Clicks the button, waits for a new dialog to take the focus, then types the path and presses the key. */
    static void browse(Control control, String path, String key) throws Exception {
        // runLater is used rather than onFx because fire opens the dialog and does not return
        // until it closes, so onFx would wait until it timed out.
        Platform.runLater(() -> button(control).fire());
        // Example: on the first call the test Stage may be active, but its name equals TITLE, so
        // polling goes on until the dialog's window id appears.
        lastDialog = until(() -> {
            String window = xdotool("getactivewindow");
            return window != null && !window.equals(lastDialog)
                    && !TITLE.equals(xdotool("getwindowname", window)) ? window : null;
        });
        // Keys that come while the dialog is still settling, or while "/" opens its location field,
        // are lost: so pause, open the field, then select what it holds and type the path.
        Thread.sleep(1000);
        // An empty path types nothing, which lets a caller just press a key such as Escape.
        if (!path.isEmpty()) {
            xdotool("type", "/");
            Thread.sleep(500);
            xdotool("key", "ctrl+a");
            xdotool("type", "--delay", "20", path);
        }
        xdotool("key", key);
    }

    static Button button(Control control) {
        // Takes the first node in the skin with the button style class; the Stage is already
        // showing, so the skin is in place.
        return (Button) control.lookup(".button");
    }

    static Image shown(Control control) {
        return ((ImageView) button(control).getGraphic()).getImage();
    }

    @AfterEach
    void hide() throws Exception {
        // Only the window is hidden; the toolkit keeps running for the next test.
        onFx(() -> {
            chooser.getScene().getWindow().hide();
            return null;
        });
    }

    @ParameterizedTest
    @MethodSource("choosers")
    void showsTheNoSelectionImageOnAFixedSizeButtonThroughItsSkin(Class<? extends Control> type, Class<?> skin) throws Exception {
        Control control = show(type);
        onFx(() -> {
            assertEquals(skin, control.getSkin().getClass());
            // With default properties the button measures 64 by 64 after layout.
            assertEquals(64, button(control).getWidth());
            assertEquals(64, button(control).getHeight());
            assertNotNull(shown(control));
            assertSame(property(control, "noSelectionImage").getValue(), shown(control));
            return null;
        });
    }

    @ParameterizedTest
    @MethodSource("choosers")
    void sizesTheButtonAndShowsTheSelectionSetFromCode(Class<? extends Control> type) throws Exception {
        Control control = show(type);
        onFx(() -> {
            // The padding is added on each side: 100 + 2 × 5 = 110 wide and 50 + 2 × 5 = 60 high,
            // and min, pref and max all match, which fixes the size.
            property(control, "imageWidth").setValue(100.0);
            property(control, "imageHeight").setValue(50.0);
            property(control, "imagePadding").setValue(5);
            Button button = button(control);
            for (double width : new double[]{button.getMinWidth(), button.getPrefWidth(), button.getMaxWidth()}) {
                assertEquals(110, width);
            }
            for (double height : new double[]{button.getMinHeight(), button.getPrefHeight(), button.getMaxHeight()}) {
                assertEquals(60, height);
            }

            Image selected = new WritableImage(8, 8);
            property(control, "selectedImage").setValue(selected);
            assertSame(selected, shown(control));
            Image noSelection = (Image) property(control, "noSelectionImage").getValue();
            property(control, "selectedImage").setValue(null);
            assertSame(noSelection, shown(control));
            Image other = new WritableImage(4, 4);
            // Replacing the no-selection image while nothing is selected changes what is shown at
            // once.
            property(control, "noSelectionImage").setValue(other);
            assertSame(other, shown(control));
            return null;
        });
    }

    @ParameterizedTest
    @MethodSource("choosers")
    void browsePicksTheTypedImageFileAndCancelKeepsTheSelection(Class<? extends Control> type) throws Exception {
        Path file = dir.resolve("picked.png");
        // A 20 by 10 image is written so that the size checks prove this file was the one loaded.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
        Control control = show(type);

        browse(control, file.toString(), "Return");
        // The jfx version loads the picked file in the background.
        Image picked = until(() -> {
            // The property is read on the FX thread at each poll, and a progress of 1 means the
            // image has finished loading.
            Image image = (Image) onFx(() -> property(control, "selectedImage").getValue());
            return image != null && image.getProgress() == 1 ? image : null;
        });
        assertEquals(file.toUri().toURL().toString(), picked.getUrl());
        assertEquals(20, picked.getWidth());
        assertEquals(10, picked.getHeight());
        assertSame(picked, onFx(() -> shown(control)));

        // Cancelling the dialog must leave the earlier selection in place.
        browse(control, "", "Escape");
        assertSame(picked, onFx(() -> property(control, "selectedImage").getValue()));
    }

    @ParameterizedTest
    @MethodSource("choosers")
    void clearFromTheContextMenuShowsTheNoSelectionImage(Class<? extends Control> type) throws Exception {
        Control control = show(type);
        onFx(() -> {
            property(control, "selectedImage").setValue(new WritableImage(8, 8));
            Button button = button(control);
            // A synthetic secondary-button click flagged as a popup trigger, sent straight to the
            // button.
            button.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.SECONDARY, 1,
                    false, false, false, false, false, false, true, false, true, true, null));
            // Finds the first showing ContextMenu among all open windows; orElseThrow fails the
            // test if none opened.
            ContextMenu menu = (ContextMenu) Window.getWindows().stream()
                    .filter(window -> window instanceof ContextMenu && window.isShowing()).findFirst().orElseThrow();
            // Expects "Clear" to be the menu's first item.
            MenuItem clear = menu.getItems().get(0);
            assertEquals("Clear", clear.getText());
            clear.fire();
            assertNull(property(control, "selectedImage").getValue());
            assertSame(property(control, "noSelectionImage").getValue(), shown(control));
            return null;
        });
    }
}
