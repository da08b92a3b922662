package app.viewmodel

/**
 * What the offline manager's view model takes in and hands back: ItemRegistry (the offline
 * packages list) and StateHolder (the basic service package row).
 */
abstract class OfflineIntent
