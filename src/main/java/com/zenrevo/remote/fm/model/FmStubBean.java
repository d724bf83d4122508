/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.zenrevo.remote.fm.model;

public class FmStubBean {
}
