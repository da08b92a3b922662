package app.permission;

/** 空实现——仅占位，不做任何处理 */
public final class NoOpPermissionCallback implements DialogResultListener {}
