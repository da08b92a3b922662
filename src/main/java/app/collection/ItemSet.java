/*
 * Marker subtype of Node with no members, so an ItemSet can go anywhere a Node is accepted.
 */
package app.collection;

public interface ItemSet
  extends Node
{}
