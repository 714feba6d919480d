/*
 * Single-method callback whose implementers handle refreshApplockFragment() calls.
 */
package com.example.interfacemethod;

public interface ApplockInterface 
{
	
	public void refreshApplockFragment();

}
