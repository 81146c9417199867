/*
 * Declares no members; HideDialogListener's constructor takes one as an argument and ignores it.
 */
package com.elsalia.frac.gui;

final class NoOpHolder {
}
