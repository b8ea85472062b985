/*
 * Opens a window holding the two ImageChooser controls in a row, so both can be compared.
 */
package com.zennoza.example;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

/**
 * Shows one ImageChooser of each package side by side.
 */
public class ImageChooserExample extends Application {

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage stage) {
        // Each ImageChooser is created with its default constructor, and the HBox sizes the scene
        // to fit both.
        stage.setScene(new Scene(new HBox(new com.zennoza.javafx.scene.control.ImageChooser(),
                new com.zennoza.jfx.scene.control.ImageChooser())));
        stage.setTitle("ImageChooser");
        stage.show();
    }
}
