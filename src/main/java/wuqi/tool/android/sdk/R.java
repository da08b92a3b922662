package wuqi.tool.android.sdk;

public final class R
{
  private R() {}
}
