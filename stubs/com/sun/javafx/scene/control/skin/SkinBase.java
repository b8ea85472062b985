/*
 * Stand-in for JavaFX 2's internal skin base, which current JavaFX no longer has. It holds only
 * what the ImageChooser skins use: the skin is itself a StackPane, the node that the control shows,
 * and it keeps the control and the behavior it was created with.
 */
package com.sun.javafx.scene.control.skin;

import com.sun.javafx.scene.control.behavior.BehaviorBase;

import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.layout.StackPane;

public class SkinBase<C extends Control, B extends BehaviorBase<C>> extends StackPane implements Skin<C> {

    private C skinnable;
    private B behavior;

    public SkinBase(C skinnable, B behavior) {
        this.skinnable = skinnable;
        this.behavior = behavior;
    }

    @Override
    public C getSkinnable() {
        return skinnable;
    }

    public B getBehavior() {
        return behavior;
    }

    @Override
    public Node getNode() {
        return this;
    }

    @Override
    public void dispose() {
        skinnable = null;
        behavior = null;
    }
}
