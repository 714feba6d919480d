/*
 * Single-method callback whose implementers handle refreshFragment() calls.
 */
package com.example.interfacemethod;

public interface NewWallPaperInterface 
{
	
	public void refreshFragment();

}
