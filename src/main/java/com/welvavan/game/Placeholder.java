/*
 * Declares an empty class with no fields or methods.
 */
package com.welvavan.game;

public class Placeholder {

}
