package com.zennoza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.property.Property;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Drives each of the two ImageChooser versions, shown in a Stage as the example shows it. Both have
 * the same property names, so the tests reach them by name.
 */
class ImageChooserTest {

    static {
        Platform.startup(() -> { });
        Platform.setImplicitExit(false);
    }

    private Control chooser;

    static Stream<Arguments> choosers() {
        return Stream.of(
                arguments(com.zennoza.javafx.scene.control.ImageChooser.class,
                        com.zennoza.javafx.internal.scene.control.skin.ImageChooserCaspianSkin.class),
                arguments(com.zennoza.jfx.scene.control.ImageChooser.class,
                        com.zennoza.jfx.internal.scene.control.skin.ImageChooserCaspianSkin.class));
    }

    static <T> T onFx(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        Platform.runLater(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    static <T> Property<T> property(Control control, String name) throws Exception {
        return (Property<T>) control.getClass().getMethod(name + "Property").invoke(control);
    }

    Control show(Class<? extends Control> type) throws Exception {
        chooser = onFx(() -> {
            Control control = type.getDeclaredConstructor().newInstance();
            Stage stage = new Stage();
            stage.setScene(new Scene(new HBox(control)));
            stage.show();
            return control;
        });
        return chooser;
    }

    static Button button(Control control) {
        return (Button) control.lookup(".button");
    }

    static Image shown(Control control) {
        return ((ImageView) button(control).getGraphic()).getImage();
    }

    @AfterEach
    void hide() throws Exception {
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
            property(control, "noSelectionImage").setValue(other);
            assertSame(other, shown(control));
            return null;
        });
    }
}
