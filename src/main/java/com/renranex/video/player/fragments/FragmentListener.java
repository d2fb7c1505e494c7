/*
 * Empty interface with no members, usable only as a type.
 */
package com.renranex.video.player.fragments;

public interface FragmentListener {
}
