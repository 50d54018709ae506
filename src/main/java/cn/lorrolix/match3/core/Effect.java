/*
 * Declares a single trigger() hook for effects fired without arguments.
 */
package cn.lorrolix.match3.core;

public interface Effect{
	public void trigger();
}
