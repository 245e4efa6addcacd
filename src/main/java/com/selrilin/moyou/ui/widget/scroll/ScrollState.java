/*
 * Scroll direction: UP as scroll Y grows, DOWN as it shrinks.
 */
package com.selrilin.moyou.ui.widget.scroll;

public enum ScrollState {

    STOP,
    UP,
    DOWN;

}
