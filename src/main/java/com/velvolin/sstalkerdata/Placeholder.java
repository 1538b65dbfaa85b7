/*
 * Declares an empty public class with no fields or methods.
 */
package com.velvolin.sstalkerdata;

public class Placeholder {
}
