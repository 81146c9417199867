/*
 * A zoom step: scale turns a value into a zoom factor, and that value can be read and reset.
 */
package com.elsalia.frac.gui;

interface ZoomStep
{
	public float scale(float value);
	
	public float getValue();
	public void setValue(float value);
}
