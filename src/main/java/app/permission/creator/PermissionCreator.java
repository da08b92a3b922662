/*
 * Parcelable creator for special-permission objects, where the int kind picks the permission
 * class. createFromParcel and newArray use the same numbering, so each kind decodes and allocates
 * one class. Only kinds 0 and 1 pass the whole parcel to the constructor, and kind 5 reads one
 * string. The other kinds read nothing from the parcel.
 */
package app.permission.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.hjq.permissions.permission.special.BindDeviceAdminPermission;
import com.hjq.permissions.permission.special.BindNotificationListenerServicePermission;
import com.hjq.permissions.permission.special.BindVpnServicePermission;
import com.hjq.permissions.permission.special.ManageExternalStoragePermission;
import com.hjq.permissions.permission.special.ManageMediaPermission;
import com.hjq.permissions.permission.special.NotificationServicePermission;
import com.hjq.permissions.permission.special.PackageUsageStatsPermission;
import com.hjq.permissions.permission.special.PictureInPicturePermission;
import com.hjq.permissions.permission.special.RequestIgnoreBatteryOptimizationsPermission;
import com.hjq.permissions.permission.special.RequestInstallPackagesPermission;
import com.hjq.permissions.permission.special.ScheduleExactAlarmPermission;
import com.hjq.permissions.permission.special.SystemAlertWindowPermission;
import com.hjq.permissions.permission.special.UseFullScreenIntentPermission;
import com.hjq.permissions.permission.special.WriteSettingsPermission;

/**
 *    desc   : 特殊权限创建器实现类
 */
public final class PermissionCreator
    implements Parcelable.Creator {

  /**
   * Fixed at construction; 0 to 12 each map to one class, and every other value, negative or from
   * 13 up, maps to WriteSettingsPermission.
   */
  public final int kind;
  public PermissionCreator(int id) {
    this.kind = id;
  }

  @Override
  public final Object createFromParcel(Parcel source) {
    // A creator must read exactly what the matching class wrote. For example, kind 5 reads one
    // string and passes it on, while kind 3 builds a new object without touching the parcel.
    switch (kind) {
      case 0:
        return new BindDeviceAdminPermission(source);
      case 1:
        return new BindNotificationListenerServicePermission(source);
      case 2:
        return new BindVpnServicePermission();
      case 3:
        return new ManageExternalStoragePermission();
      case 4:
        return new ManageMediaPermission();
      case 5:
        return new NotificationServicePermission(source.readString());
      case 6:
        return new PackageUsageStatsPermission();
      case 7:
        return new PictureInPicturePermission();
      case 8:
        return new RequestIgnoreBatteryOptimizationsPermission();
      case 9:
        return new RequestInstallPackagesPermission();
      case 10:
        return new ScheduleExactAlarmPermission();
      case 11:
        return new SystemAlertWindowPermission();
      case 12:
        return new UseFullScreenIntentPermission();
      default:
        return new WriteSettingsPermission();
    }
  }

  /**
   * Mirrors createFromParcel's numbering, so the array's element type always matches the objects
   * this creator returns. Size 0 gives an empty array.
   */
  @Override
  public final Object[] newArray(int size) {
    switch (kind) {
      case 0:
        return new BindDeviceAdminPermission[size];
      case 1:
        return new BindNotificationListenerServicePermission[size];
      case 2:
        return new BindVpnServicePermission[size];
      case 3:
        return new ManageExternalStoragePermission[size];
      case 4:
        return new ManageMediaPermission[size];
      case 5:
        return new NotificationServicePermission[size];
      case 6:
        return new PackageUsageStatsPermission[size];
      case 7:
        return new PictureInPicturePermission[size];
      case 8:
        return new RequestIgnoreBatteryOptimizationsPermission[size];
      case 9:
        return new RequestInstallPackagesPermission[size];
      case 10:
        return new ScheduleExactAlarmPermission[size];
      case 11:
        return new SystemAlertWindowPermission[size];
      case 12:
        return new UseFullScreenIntentPermission[size];
      default:
        return new WriteSettingsPermission[size];
    }
  }
}
