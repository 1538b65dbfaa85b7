/*
 * Empty public class with no fields, constructors or methods.
 */
package com.velvolin.sstalkerdata;

public class StalkerPlaceholder {}
