/*
 * Names the four sides of a box: top, bottom, left and right.
 */
package net.c306.customcomponents.utils;

public enum Side {TOP, BOTTOM, LEFT, RIGHT}
