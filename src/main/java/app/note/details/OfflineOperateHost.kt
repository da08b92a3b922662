package app.note.details

/** A screen that runs the offline note's operations; the origin tab's cancel page checks for it. */
interface OfflineOperateHost
