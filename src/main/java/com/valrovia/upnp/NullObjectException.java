/*
 * Checked exception that has only the default constructor, so it carries no message or cause.
 */
package com.valrovia.upnp;

public class NullObjectException extends Exception {

	private static final long serialVersionUID = 4979502796999997909L;
}
