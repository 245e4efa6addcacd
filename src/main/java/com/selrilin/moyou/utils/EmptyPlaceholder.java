/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.selrilin.moyou.utils;

class EmptyPlaceholder {
}
