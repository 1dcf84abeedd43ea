/*
 * Declares an adapter class that has no fields or methods.
 */
package com.belritia.view.adapter;

public class AdapterAddr {
}
