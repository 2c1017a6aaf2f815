/*
 * Declares an empty class with no fields or methods.
 */
package com.rallevik.teacher.bean;

public class Path {
}
