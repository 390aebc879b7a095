/*
 * A class with no members, so nothing in it runs.
 */
package com.dalbero.fightgeek.view;

public class Attribute_popup_window{
}
