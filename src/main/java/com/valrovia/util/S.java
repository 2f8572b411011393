/*
 * Declares an empty public class with no fields or methods.
 */
package com.valrovia.util;

public class S {
}
