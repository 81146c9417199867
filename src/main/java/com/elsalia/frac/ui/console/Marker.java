/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elsalia.frac.ui.console;

final class Marker {}
