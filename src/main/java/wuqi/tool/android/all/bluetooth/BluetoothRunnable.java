/*
 * Runnable that defers a call on a CBCentralManager: action 0 runs runScheduledTask and any other
 * action runs runDefaultTask, each given the stored manager.
 */
package wuqi.tool.android.all.bluetooth;

public final class BluetoothRunnable
  implements Runnable
{
  public final int action;
  public final CBCentralManager manager;
  
  public BluetoothRunnable(CBCentralManager paramCBCentralManager, int paramInt)
  {
    this.action = paramInt;
    this.manager = paramCBCentralManager;
  }
  
  public final void run()
  {
    switch (this.action)
    {
    case 0: 
      CBCentralManager.runScheduledTask(this.manager);
      return;
    default: 
      CBCentralManager.runDefaultTask(this.manager);
      return;
    }
  }
}
