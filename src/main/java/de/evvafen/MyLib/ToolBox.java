/*
 * Holds a single static helper that returns a fixed string literal.
 */
package de.evvafen.MyLib;

public class ToolBox {
	public static String Format2()
	{
		return "sdfsdfs";
	}
}
