/*
 * Abstract holder that binds one DeviceConnection to a fixed set of CharacteristicRef handles,
 * which subclasses supply once through the constructor. Every field is public and final, so the
 * set cannot change after construction. The constructor stores most arguments under the field of
 * the same name. It maps the five trailing handles, in order, to the status, config, battery,
 * version and error fields.
 */
package app.device.profile;

import app.device.connection.CharacteristicRef;
import app.device.connection.DeviceConnection;

public abstract class CharacteristicSet {
    public final CharacteristicRef readCharacteristic;
    public final CharacteristicRef writeCharacteristic;
    public final CharacteristicRef notifyCharacteristic;
    public final CharacteristicRef indicateCharacteristic;
    public final CharacteristicRef descriptor;
    public final CharacteristicRef serviceUuid;
    public final CharacteristicRef charUuid;
    public final CharacteristicRef extraHandleI;
    public final CharacteristicRef extraHandleJ;
    public final CharacteristicRef extraHandleK;
    public final CharacteristicRef statusCharacteristic;
    public final CharacteristicRef configCharacteristic;
    public final CharacteristicRef batteryCharacteristic;
    public final CharacteristicRef versionCharacteristic;
    public final CharacteristicRef errorCharacteristic;
    public final DeviceConnection connection;

    public CharacteristicSet(DeviceConnection connection, CharacteristicRef handleA, CharacteristicRef readCharacteristic, CharacteristicRef writeCharacteristic, CharacteristicRef notifyCharacteristic, CharacteristicRef descriptor, CharacteristicRef serviceUuid, CharacteristicRef charUuid, CharacteristicRef handleB, CharacteristicRef handleC, CharacteristicRef handleD, CharacteristicRef handleE, CharacteristicRef handleF) {
        this.connection = connection;
        this.readCharacteristic = readCharacteristic;
        this.writeCharacteristic = writeCharacteristic;
        this.notifyCharacteristic = notifyCharacteristic;
        // indicateCharacteristic and the three extraHandle fields receive no argument, so they are
        // null on every instance built through this only constructor; callers must null-check
        // them.
        indicateCharacteristic = null;
        this.descriptor = descriptor;
        this.serviceUuid = serviceUuid;
        this.charUuid = charUuid;
        extraHandleI = null;
        extraHandleJ = null;
        extraHandleK = null;
        statusCharacteristic = handleB;
        configCharacteristic = handleC;
        batteryCharacteristic = handleD;
        versionCharacteristic = handleE;
        errorCharacteristic = handleF;
    }
}
