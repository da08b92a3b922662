/*
 * Combines AudioVideoDeviceManagerV2ImplCompanion with Future of Object, so a task can be
 * cancelled, waited on, and read.
 */
package tasks;

import java.util.concurrent.Future;

public interface Task extends AudioVideoDeviceManagerV2ImplCompanion, Future<Object> {
}
