/*
 * Declares an empty package-private class with no members.
 */
package com.evbera.adapter;

class Placeholder2 {
}
