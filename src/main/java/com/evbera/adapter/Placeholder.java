/*
 * Declares an empty package-private class with only a no-argument constructor.
 */
package com.evbera.adapter;

class Placeholder
{
  Placeholder() {}
}
