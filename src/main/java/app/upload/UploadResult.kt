package app.upload

/**
 * What an upload reports: started, progress, success or failure (the classes beside this one).
 * OssManager names the same events UploadEvent, and waits for the success (UploadSuccess, which
 * carries the uploaded object's key) as UploadUrlReady.
 */
abstract class UploadResult

typealias UploadEvent = UploadResult

typealias UploadUrlReady = UploadSuccess
